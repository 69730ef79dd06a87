/*
 * Presents each quote of a Realm result set as a card page in a ViewPager, and reuses page views
 * through a stack of detached views and a list of every ViewHolder created. createPage inflates a
 * view or pops a detached one, stores the position in its holder and binds text, typeface, colors
 * and icon tints from that position; destroyItem clears the position and pushes the view back. One
 * ButtonClickListener serves every card's buttons. Toggling a favorite either updates the icon in
 * place or, when animateRemoval is set, runs SwipeOutListener, which slides the card off, commits
 * the change and rebuilds all pages before SlideIn brings the new current card in.
 */
package com.cyranex.quotes;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ShareEvent;
import com.mopub.nativeads.MoPubStreamAdPlacer;
import com.cyranex.commonlibrary.BaseAnimationListener;
import com.cyranex.commonlibrary.FontsManager;
import com.cyranex.commonlibrary.SizeManager;
import com.cyranex.quotes.data_model.Quote;
import com.velritec.sizeadjustingtextview.SizeAdjustingTextView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;

public class CardAdapter extends PagerAdapter {
    RealmResults<Quote> quotes;
    ViewPager pager;
    Context context;
    LayoutInflater inflater;
    String ofLabel;
    ZoomOutPageTransformer pageTransformer;
    Realm realm;
    final PageScrollManager scrollManager;
    ArrayList<MyColors.Gradient> gradients;
    /**
     * Views detached by destroyItem wait here, newest on top, until createPage pops them for
     * another position; the 3 is only an initial capacity.
     */
    ArrayDeque<View> recycledViews = new ArrayDeque<>(3);
    /**
     * Every holder ever inflated is added here and never removed, so findHolder and the fav button
     * also scan detached holders; those carry position -1 and never match a real page.
     */
    ArrayList<ViewHolder> holders = new ArrayList<>(3);
    ArrayList<Typeface> typefaces;
    MoPubStreamAdPlacer adPlacer;
    /**
     * When true, toggling a favorite slides the card away and rebuilds the pager; when false, only
     * the heart icon changes.
     */
    boolean animateRemoval;

    CardAdapter(RealmResults<Quote> quotes, ViewPager pager, Context context,
                Realm realm, PageScrollManager scrollManager, boolean animateRemoval,
                MoPubStreamAdPlacer adPlacer) {
        gradients = MyColors.getGradients();
        this.quotes = quotes;
        this.scrollManager = scrollManager;
        this.realm = realm;
        this.animateRemoval = animateRemoval;
        this.pager = pager;
        pageTransformer = new ZoomOutPageTransformer();
        // The true flag makes the pager draw its pages in reverse order while the transformer is
        // in use.
        this.pager.setPageTransformer(true, pageTransformer);
        inflater = LayoutInflater.from(context);
        typefaces = FontsManager.getInstance(context.getApplicationContext()).getFonts();
        this.context = context;
        this.adPlacer = adPlacer;
        // Loaded once so that bindHolder can build each position label without a resource lookup
        // per page.
        ofLabel = context.getString(R.string.of);
    }

    /**
     * One listener is shared by all cards, and it picks the quote from the pager's current item,
     * not from the card whose button was clicked.
     */
    View.OnClickListener clickListener = new ButtonClickListener(this);

    // Slides the card down off the screen, then toggles its favorite state
    void animateSwipeOut(final ViewHolder holder) {
        // Captured now so that SwipeOutListener works with the values from the moment of the
        // click.
        final int position = holder.getPosition();
        final Quote quote = quotes.get(position);

        DisplayMetrics metrics = SizeManager.getDisplayMetrics(context);

        // Animating y to the display height moves the card's top edge to the bottom of the screen,
        // for example from 0 to 1920 on a display 1920 pixels high, so the card leaves downward.
        int animVerticalValue = metrics.heightPixels;
        String animProperty = "y";

        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(holder.itemView,
                animProperty, animVerticalValue);

        slideAnimator.addListener(new SwipeOutListener(this, holder, position, quote));
        slideAnimator.start();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page View itself is the key object, and isViewFromObject matches it by identity.
        return createPage(container, position);
    }

    public int backgroundColorAt(int position) {
        // The color comes from the gradient that MyColors maps to this position; bindHolder uses
        // it for both the text and the icon tint.
        return gradients.get(MyColors.getGradientIndex(position)).getMidColor();
    }

    public View createPage(ViewGroup container, int position) {
        ViewHolder holder;
        View rv;
        if (recycledViews.size() == 0) {
            // attachToRoot is false because addView below attaches the view; only a freshly
            // inflated view gets its listeners wired, and recycled views keep theirs.
            rv = inflater.inflate(R.layout.page_lay, container, false);
            holder = new ViewHolder(rv);

            holders.add(holder);
            // The tag is how recycled views and destroyItem get their holder back.
            rv.setTag(holder);

            holder.favButton.setOnClickListener(clickListener);
            holder.backButton.setOnClickListener(clickListener);
            holder.nextButton.setOnClickListener(clickListener);
            holder.copyButton.setOnClickListener(clickListener);
            holder.shareButton.setOnClickListener(clickListener);
        } else {
            rv = recycledViews.pop();
            holder = (ViewHolder) rv.getTag();
        }
        // Position must be set before bindHolder, which reads it from the holder.
        holder.setPosition(position);
        bindHolder(holder);
        container.addView(rv);
        return rv;
    }


    public void bindHolder(ViewHolder holder) {
        int position = holder.getPosition();
        View rv = holder.itemView;

        Quote quote = quotes.get(position);

        holder.setTextColors(backgroundColorAt(position));
        // Fonts cycle with the position: with 4 typefaces, position 6 uses typeface 6 % 4 = 2.
        int typefaceNumber = position % typefaces.size();
        holder.quoteText.setTypeface(typefaces.get(typefaceNumber));
        holder.quoteText.setPaintFlags(holder.quoteText.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

        StringBuilder positionText = new StringBuilder();
        // Shown one-based: position 5 out of 20 quotes reads 6, then the of label, then 20.
        positionText.append(position + 1)
                .append(" ")
                .append(ofLabel)
                .append(" ")
                .append(getCount());

        holder.quotesCount.setText(positionText.toString());
        holder.author.setText("—" + " " + quote.getAuthor().getName());
        holder.quoteText.setText(quote.getQuote());
        // Reset to 30sp on every bind so that a recycled view does not start from a size set for
        // an earlier quote.
        holder.quoteText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        holder.updateFavorite(quote.getFavorite());
        holder.setTintColor(backgroundColorAt(position));

        // Clears any scale left on the view from its previous use.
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
        ViewHolder holder = (ViewHolder) rv.getTag();
        // Position -1 keeps findHolder and the fav button from matching a page that is no longer
        // attached.
        holder.setPosition(-1);
        container.removeView(rv);
        // Pushed here so that the next createPage reuses the view instead of inflating a new one.
        recycledViews.push(rv);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and re-create every attached page on each
        // notifyDataSetChanged, so all pages rebind against the current results.
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        // Subscribers receive the new size before the pages are rebuilt.
        BusProvider.getBus().post(new MainFragment.RealmResultsChangeEvent(quotes.size()));
        // Zoom stays off while pages are rebuilt. ZoomEnabler turns it back on in a later
        // message-loop pass.
        pageTransformer.setZoomEnabled(false);
        super.notifyDataSetChanged();
        pager.post(new ZoomEnabler(this));
    }

    public ViewHolder findHolder(int position) {
        // Linear scan that returns the first holder with this position, or null if no attached
        // page shows it.
        for (ViewHolder holder : holders) {
            if (position == holder.getPosition()) {
                return holder;
            }
        }
        return null;
    }

    /**
     * Holds one card's views together with its own wrapped icon drawables, so tinting the icons of
     * one card leaves the other cards unchanged.
     */
    static class ViewHolder {
        TextView author;
        ImageView backButton;
        CardView card;
        ImageView copyButton;
        private Drawable copyIcon;
        View itemView;
        ViewGroup buttonsParent;
        /**
         * Pager position shown by this card, or -1 once the card is detached.
         */
        private int position;
        private Drawable arrowLeftIcon;
        private Drawable arrowRightIcon;
        private Drawable shareIcon;
        private Drawable favActiveIcon;
        private Drawable favOutlineIcon;

        ImageView favButton;
        ImageView nextButton;
        TextView quotesCount;
        SizeAdjustingTextView quoteText;
        ImageView shareButton;
        View separator;

        ViewHolder(View view) {
            itemView = view;
            card = (CardView) view.findViewById(R.id.card_view);
            separator = view.findViewById(R.id.separator);
            quotesCount = (TextView) view.findViewById(R.id.quotes_count);
            author = (TextView) view.findViewById(R.id.autor);
            quoteText = (SizeAdjustingTextView) view.findViewById(R.id.quote);
            backButton = (ImageView) view.findViewById(R.id.back_button);
            nextButton = (ImageView) view.findViewById(R.id.next_button);
            copyButton = (ImageView) view.findViewById(R.id.buffer_exchange);
            shareButton = (ImageView) view.findViewById(R.id.share_quote);
            favButton = (ImageView) view.findViewById(R.id.fav);
            Resources resources = view.getResources();
            // Each holder decodes its own bitmaps and wraps them, which lets DrawableCompat tint
            // them per card.
            arrowLeftIcon = createIcon(resources, BitmapFactory.decodeResource(resources, R.drawable.ic_action_hardware_keyboard_arrow_left));
            arrowRightIcon = createIcon(resources, BitmapFactory.decodeResource(resources, R.drawable.ic_action_hardware_keyboard_arrow_right));
            copyIcon = createIcon(resources, BitmapFactory.decodeResource(resources, R.drawable.ic_action_content_content_copy));
            shareIcon = createIcon(resources, BitmapFactory.decodeResource(resources, R.drawable.ic_action_social_share));
            favActiveIcon = createIcon(resources, BitmapFactory.decodeResource(resources, R.drawable.ic_action_action_favorite_active));
            favOutlineIcon = createIcon(resources, BitmapFactory.decodeResource(resources, R.drawable.ic_action_action_favorite_outline));
            backButton.setImageDrawable(arrowLeftIcon);
            nextButton.setImageDrawable(arrowRightIcon);
            copyButton.setImageDrawable(copyIcon);
            shareButton.setImageDrawable(shareIcon);
            favButton.setImageDrawable(favOutlineIcon);

            // Its children are the button containers whose ripple color setTintColor changes.
            buttonsParent = (ViewGroup) view.findViewById(R.id.buttons_parent);
        }

        private Drawable createIcon(Resources resources, Bitmap bitmap) {
            return DrawableCompat.wrap(new BitmapDrawable(resources, bitmap));
        }

        public int getPosition() {
            return this.position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setTextColors(int color) {
            quotesCount.setTextColor(color);
            author.setTextColor(color);
            quoteText.setTextColor(color);
            separator.setBackgroundColor(color);
        }

        public void setTintColor(int color) {
            DrawableCompat.setTint(favActiveIcon, color);
            DrawableCompat.setTint(favOutlineIcon, color);
            DrawableCompat.setTint(arrowLeftIcon, color);
            DrawableCompat.setTint(arrowRightIcon, color);
            DrawableCompat.setTint(copyIcon, color);
            DrawableCompat.setTint(shareIcon, color);

            int i;
            // Before Lollipop each child of buttonsParent must be a MaterialRippleLayout; from
            // Lollipop on, each child's background must be a RippleDrawable, or the casts throw.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                MaterialRippleLayout rippleLayout;
                for (i = 0; i < this.buttonsParent.getChildCount(); i++) {
                    rippleLayout = (MaterialRippleLayout) this.buttonsParent.getChildAt(i);
                    rippleLayout.setRippleColor(color);
                }
            } else {
                RippleDrawable rippleDrawable;
                for (i = 0; i < this.buttonsParent.getChildCount(); i++) {
                    // An alpha of 80 out of 255 gives a ripple in the card's color that is about
                    // 31% opaque.
                    int rippleColor = ColorUtils.setAlphaComponent(color, 80);
                    ColorStateList rippleColorList = ColorStateList.valueOf(rippleColor);
                    rippleDrawable = (RippleDrawable) this.buttonsParent.getChildAt(i).getBackground();
                    rippleDrawable.setColor(rippleColorList);
                }
            }
        }

        public void updateFavorite(boolean isFavorite) {
            if (isFavorite)
                this.favButton.setImageDrawable(this.favActiveIcon);
            else
                this.favButton.setImageDrawable(this.favOutlineIcon);
        }
    }

    static class ZoomEnabler implements Runnable {
        final CardAdapter adapter;

        ZoomEnabler(CardAdapter cardAdapter) {
            adapter = cardAdapter;
        }

        @Override
        public void run() {
            adapter.pageTransformer.setZoomEnabled(true);
        }
    }

    /**
     * Finishes a swipe-out when the slide animation ends: it toggles the favorite, rebuilds the
     * pager and hands off to SlideIn.
     */
    static class SwipeOutListener extends BaseAnimationListener {
        final CardAdapter adapter;
        final ViewHolder holder;
        final int position;
        final Quote quote;

        SwipeOutListener(CardAdapter cardAdapter, ViewHolder viewHolder, int itemPosition, Quote itemQuote) {
            adapter = cardAdapter;
            holder = viewHolder;
            position = itemPosition;
            quote = itemQuote;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Scroll dispatch stays off until the pager is visible again, either below when no
            // quotes remain or at the end of SlideIn.
            adapter.scrollManager.setDispatchEnabled(false);
            // Undoes the slide so that the view sits in place when it is reused.
            holder.itemView.setTranslationY(0.0F);
            // Hidden so that the rebuild and the card's jump to its start offset cannot be seen.
            adapter.pager.setVisibility(View.INVISIBLE);
            // When the removed card was the last one, the MyColors base index moves up by one.
            if (this.position == adapter.quotes.size() - 1) {
                MyColors.setBaseIndex(1 + MyColors.getBaseIndex());
            }
            // The toggle is committed before notifyDataSetChanged so that the rebuilt pages and
            // the posted size see the new state.
            adapter.realm.beginTransaction();
            quote.setFavorite(!quote.getFavorite());
            adapter.realm.commitTransaction();
            adapter.notifyDataSetChanged();
            Log.d("myLogs", "anim end realm result " + adapter.quotes.size() + " position " + this.position);
            // With no quotes left there is no card to slide in, so the pager is shown and dispatch
            // is re-enabled right away.
            if (adapter.quotes.size() == 0) {
                adapter.pager.setVisibility(View.VISIBLE);
                adapter.scrollManager.setDispatchEnabled(true);
            } else {
                Log.d("myLogs", "after condition");
                // Posted so that it runs after the pager has laid out the rebuilt pages.
                adapter.pager.post(new SlideIn(this));
            }
        }

        /**
         * Slides the new current card in from beside the pager.
         */
        static class SlideIn implements Runnable {
            final SwipeOutListener listener;

            SlideIn(SwipeOutListener animationListener) {
                listener = animationListener;
            }

            @Override
            public void run() {
                int currentItem = listener.adapter.pager.getCurrentItem();
                int pagerWidth = listener.adapter.pager.getWidth();
                // Starts the card just past the pager's edge: with a 1080-pixel pager and a
                // 960-pixel card, the side gap is (1080 - 960) / 2 = 60 and the offset is 1080 -
                // 60 = 1020.
                int offset = pagerWidth - (pagerWidth - listener.holder.itemView.getWidth()) / 2;
                // If the pager landed before the removed position, the card comes in from the
                // left; otherwise it comes in from the right.
                if (currentItem < listener.position) {
                    offset = -offset;
                }
                // Requires a holder attached at the current item, because findHolder returns null
                // otherwise.
                ViewHolder currentHolder = listener.adapter.findHolder(currentItem);
                currentHolder.itemView.setX(offset);
                listener.adapter.pager.setVisibility(View.VISIBLE);
                // Clearing the listener stops an earlier listener on this view's animator from
                // firing.
                currentHolder.itemView.animate().x(0.0F).setListener(null);
                listener.adapter.scrollManager.setDispatchEnabled(true);
            }
        }
    }

    static class ButtonClickListener implements View.OnClickListener {
        final CardAdapter adapter;

        ButtonClickListener(CardAdapter cardAdapter) {
            adapter = cardAdapter;
        }

        @Override
        public void onClick(View view) {
            int currentItem;
            Quote quote;
            ViewHolder holder;
            switch (view.getId()) {
                default:
                    break;
                case R.id.back_button:
                    currentItem = adapter.pager.getCurrentItem();
                    // Moves back only when an earlier page exists.
                    if (currentItem - 1 >= 0)
                        adapter.pager.setCurrentItem(currentItem - 1, true);
                    break;
                case R.id.next_button:
                    currentItem = adapter.pager.getCurrentItem();
                    // Moves forward only while a later page exists.
                    if (currentItem + 1 < adapter.pager.getAdapter().getCount())
                        adapter.pager.setCurrentItem(currentItem + 1, true);
                    break;
                case R.id.share_quote:
                    currentItem = adapter.pager.getCurrentItem();
                    // Shares the current page's quote as the quote text, a dash and the author.
                    quote = adapter.quotes.get(currentItem);
                    String shareText = quote.getQuote() + " - " + quote.getAuthor().getName();
                    // Logs the share with the quote's number before opening the chooser.
                    Answers.getInstance().logShare(new ShareEvent().putContentName("share quote").putCustomAttribute("quoteId", quote.getNumber()));
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, shareText);
                    view.getContext().startActivity(Intent.createChooser(intent, "Share quote"));
                    break;
                case R.id.buffer_exchange:
                    currentItem = adapter.pager.getCurrentItem();
                    Quote copiedQuote = adapter.quotes.get(currentItem);
                    String copiedText = copiedQuote.getQuote() + " - " + copiedQuote.getAuthor().getName();
                    ((ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", copiedText));
                    // Confirms the copy with a short Snackbar on the pager.
                    Snackbar.make(adapter.pager, adapter.pager.getResources().getString(R.string.clipboard_message), Snackbar.LENGTH_SHORT).show();
                    break;
                case R.id.fav:
                    currentItem = adapter.pager.getCurrentItem();
                    quote = adapter.quotes.get(currentItem);
                    // Each holder that shows the current item is handled; detached holders have
                    // position -1 and are skipped.
                    Iterator<ViewHolder> iterator = adapter.holders.iterator();
                    while (iterator.hasNext()) {
                        holder = iterator.next();
                        if (holder.getPosition() != currentItem)
                            continue;
                        if (adapter.animateRemoval) {
                            // The Realm change happens only when the slide finishes, in
                            // SwipeOutListener.
                            adapter.animateSwipeOut(holder);
                        } else {
                            // Without the animation, the toggle is committed and the icon is
                            // updated at once.
                            adapter.realm.beginTransaction();
                            quote.setFavorite(!quote.getFavorite());
                            adapter.realm.commitTransaction();
                            holder.updateFavorite(quote.getFavorite());
                        }
                    }
            }
        }
    }
}
