package com.cyranex.quotes;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.nativeads.MoPubStreamAdPlacer;
import com.cyranex.commonlibrary.FontsManager;
import com.cyranex.commonlibrary.SizeManager;
import com.cyranex.quotes.data_model.Quote;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Pager adapter that recycles page views. Destroyed pages are pushed onto recycledViews and
 * rebound on reuse, so only a few views are ever inflated. holders keeps every inflated holder so
 * a card can be found by position.
 */
public class CardAdapter extends PagerAdapter {
    RealmResults quotes;
    ViewPager pager;
    Context context;
    LayoutInflater inflater;
    String ofLabel;
    ZoomOutPageTransformer pageTransformer;
    Realm realm;
    final PageScrollManager scrollManager;
    ArrayList<MyColors.Gradient> gradients;
    ArrayDeque recycledViews = new ArrayDeque(3);
    ArrayList holders = new ArrayList(3);
    ArrayList typefaces;
    MoPubStreamAdPlacer adPlacer;
    boolean animateRemoval;

    CardAdapter(RealmResults quotes, ViewPager pager, Context context,
                Realm realm, PageScrollManager scrollManager, boolean animateRemoval,
                MoPubStreamAdPlacer adPlacer) {
        gradients = MyColors.getGradients();
        this.quotes = quotes;
        this.scrollManager = scrollManager;
        this.realm = realm;
        this.animateRemoval = animateRemoval;
        this.pager = pager;
        pageTransformer = new ZoomOutPageTransformer();
        // The true argument makes the pager draw pages in reverse order while the transformer
        // runs.
        this.pager.setPageTransformer(true, pageTransformer);
        inflater = LayoutInflater.from(context);
        typefaces = FontsManager.getInstance(context.getApplicationContext()).getFonts();
        this.context = context;
        this.adPlacer = adPlacer;
        ofLabel = context.getString(R.string.of);
    }

    /**
     * One listener serves every card button and dispatches on view id.
     */
    View.OnClickListener clickListener = new CardAdapter$3(this);

    // Slides the card down off the screen, then toggles its favorite state
    void animateSwipeOut(final CardAdapter$ViewHolder holder) {
        // Position and quote are captured now and handed to the end listener by value.
        final int position = holder.getPosition();
        final Quote quote = (Quote) quotes.get(position);

        DisplayMetrics metrics = SizeManager.getDisplayMetrics2(context);

        int animHorizontalValue = metrics.heightPixels;
        String animProperty = "y";

        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(holder.itemView,
                animProperty, animHorizontalValue);

        slideAnimator.addListener(new CardAdapter$2(this, holder, position, quote));
        slideAnimator.start();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }

    public int backgroundColorAt(int position) {
        return gradients.get(MyColors.getGradientIndex(position)).getMidColor();
    }

    public View createPage(ViewGroup container, int position) {
        CardAdapter$ViewHolder holder;
        View rv;
        // Inflate only when the stack is empty. A new holder is added to holders and tagged on its
        // view, so reuse can find it again through getTag.
        if (recycledViews.size() == 0) {
            rv = inflater.inflate(R.layout.page_lay, container, false);
            holder = new CardAdapter$ViewHolder(rv);

            holders.add(holder);
            rv.setTag(holder);

            holder.favButton.setOnClickListener(clickListener);
            holder.backButton.setOnClickListener(clickListener);
            holder.nextButton.setOnClickListener(clickListener);
            holder.copyButton.setOnClickListener(clickListener);
            holder.shareButton.setOnClickListener(clickListener);
        } else {
            rv = (View) recycledViews.pop();
            holder = (CardAdapter$ViewHolder) rv.getTag();
        }
        // The position must be set before bindHolder, which reads it back from the holder.
        holder.setPosition(position);
        bindHolder(holder);
        container.addView(rv);
        return rv;
    }


    public void bindHolder(CardAdapter$ViewHolder holder) {
        int position = holder.getPosition();
        View rv = holder.itemView;

        Quote quote;
        quote = (Quote) quotes.get(position);

        holder.setTextColors(backgroundColorAt(position));
        // The typeface cycles with position. With 3 fonts, position 4 uses font 1. An empty font
        // list makes this modulo throw.
        int typefaceNumber = position % typefaces.size();
        holder.quoteText.setTypeface((Typeface) typefaces.get(typefaceNumber));
        holder.quoteText.setPaintFlags(holder.quoteText.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

        StringBuilder positionText = new StringBuilder();
        // The label is 1-based: position 0 of 12 quotes shows "1 <of> 12".
        positionText.append(position + 1)
                .append(" ")
                .append(ofLabel)
                .append(" ")
                .append(getCount());

        holder.quotesCount.setText(positionText.toString());
        holder.author.setText("—" + " " + quote.getAuthor().getName());
        holder.quoteText.setText(quote.getQuote());
        holder.quoteText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        holder.updateFavorite(quote.getFavorite());
        holder.setTintColor(backgroundColorAt(position));

        // Scale is reset so a recycled view never keeps the scale from its earlier use.
        rv.setScaleX(1);
        rv.setScaleY(1);
    }

    @Override
    public int getCount() {
        return quotes.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View rv = (View) object;
        CardAdapter$ViewHolder holder = (CardAdapter$ViewHolder) rv.getTag();
        // -1 marks the holder as unbound, so findHolder and the favorite click loop skip it.
        holder.setPosition(-1);
        container.removeView(rv);
        recycledViews.push(rv);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on refresh, so all cards
        // are rebound with the new count and colors.
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        // The new size is posted before the pager rebuilds its pages.
        BusProvider.getBus().post(new MainFragment.RealmResultsChangeEvent(quotes.size()));
        // Zoom stays off while pages are rebuilt. CardAdapter$1 turns it back on in a later
        // message-loop pass.
        pageTransformer.setZoomEnabled(false);
        super.notifyDataSetChanged();
        pager.post(new CardAdapter$1(this));
    }

    /**
     * Returns the holder currently bound to position, or null when no card shows it.
     */
    public CardAdapter$ViewHolder findHolder(int position) {
        for (Object holder : holders) {
            if (position == ((CardAdapter$ViewHolder) holder).getPosition()) {
                return (CardAdapter$ViewHolder) holder;
            }
        }
        return null;
    }
}
