package com.cyranex.quotes;

import android.animation.Animator;
import android.util.Log;
import android.view.View;

import com.cyranex.commonlibrary.BaseAnimationListener;
import com.cyranex.quotes.data_model.Quote;

/**
 * Runs when the swipe-out ends. It hides the pager, flips the favorite flag, refreshes the pages,
 * then slides the new current card in.
 */
class CardAdapter$2 extends BaseAnimationListener {
    final CardAdapter adapter;
    final CardAdapter$ViewHolder holder;
    final int position;
    final Quote quote;

    CardAdapter$2(CardAdapter cardAdapter, CardAdapter$ViewHolder viewHolder, int itemPosition, Quote itemQuote) {
        adapter = cardAdapter;
        holder = viewHolder;
        position = itemPosition;
        quote = itemQuote;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        adapter.scrollManager.setDispatchEnabled(false);
        // Clears the slide so the view sits in place when it is recycled.
        holder.itemView.setTranslationY(0.0F);
        adapter.pager.setVisibility(View.INVISIBLE);
        // Removing the last card advances the gradient base index by one.
        if (this.position == adapter.quotes.size() - 1) {
            MyColors.setBaseIndex(1 + MyColors.getBaseIndex());
        }
        adapter.realm.beginTransaction();
        quote.setFavorite(!quote.getFavorite());
        adapter.realm.commitTransaction();
        adapter.notifyDataSetChanged();
        Log.d("myLogs", "anim end realm result " + adapter.quotes.size() + " position " + this.position);
        // With no quotes left there is no card to slide in, so the pager and dispatch are restored
        // here.
        if (adapter.quotes.size() == 0) {
            adapter.pager.setVisibility(View.VISIBLE);
            adapter.scrollManager.setDispatchEnabled(true);
        } else {
            Log.d("myLogs", "after condition");
            // Posted so the slide-in runs after the pager has rebuilt its pages.
            adapter.pager.post(new CardAdapter$2$1(this));
        }
    }
}
