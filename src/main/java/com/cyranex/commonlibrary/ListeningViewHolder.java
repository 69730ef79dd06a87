package com.cyranex.commonlibrary;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * This is a convenience view holder that reports clicks to an ItemListener
 */
public class ListeningViewHolder extends RecyclerView.ViewHolder {

    ItemListener itemListener;

    public ListeningViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * By default, attaches a click listener to the entire item view. If optionalViewIds are
     * not null, attaches it only to the matching nested views instead. The click listener is
     * not attached if a matching nested view could not be found
     *
     * @param optionalViewIds View IDs that must be searched inside itemView and update if found
     */
    private void attachClickListeners(int[] optionalViewIds) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so replacing or clearing it takes
                // effect without re-attaching.
                if (itemListener != null)
                    itemListener.onItemClick(v, getAdapterPosition());
            }
        };

        if (optionalViewIds == null)  // by default, attach to item view
            itemView.setOnClickListener(clickListener);
        else // attach to custom views
            for (int id : optionalViewIds) {
                View v = itemView.findViewById(id);
                if (v != null)
                    v.setOnClickListener(clickListener);
            }
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
        // Each call replaces the click listener on the whole item view.
        attachClickListeners(null); // by default, attach to item view
    }

}
