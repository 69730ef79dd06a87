/*
 * A vertical fast-scroll strip shown beside a RecyclerView. A press or drag moves a bubble and a
 * handle along the strip and scrolls the list to the matching item. ScrollListener feeds list
 * scrolls back through setPosition, so the bubble follows the list and the header letter updates.
 * The handle appears on press and hides with an animation one second after lift. handleAnimator
 * holds any running hide animation so that a new touch can cancel it before showing the handle
 * again.
 */
package com.cyranex.fastscroller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FastScroller extends LinearLayout {

    /**
     * Created once per instance and registered on the list in setRecyclerView; it reads
     * recyclerView, headerDelegate, headerText and height directly.
     */
    private final ScrollListener scrollListener;
    /**
     * Posted after ACTION_UP and removed on the next press or move, so the handle hides only after
     * a full second without touch.
     */
    private final HandleHider handleHider;

    TextView headerText;
    private ImageView bubbleView;
    private ImageView handleView;
    View handle;
    /**
     * Non-null only while a hide animation runs; both the end and the cancel callbacks reset it to
     * null.
     */
    AnimatorSet handleAnimator;

    /**
     * View height in pixels, set only in onSizeChanged; every mapping between touch y, bubble
     * position and list position scales by it.
     */
    int height;
    RecyclerView recyclerView;
    /**
     * May stay null, in which case ScrollListener leaves the header text unchanged.
     */
    HeaderDelegate headerDelegate;

    public FastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handleHider = new HandleHider(this);
        scrollListener = new ScrollListener(this);
        handleAnimator = null;
        initViews(context);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleHider = new HandleHider(this);
        scrollListener = new ScrollListener(this);
        handleAnimator = null;
        initViews(context);
    }


    /**
     * For example, clamp(0, 9, 12) gives 9 and clamp(0, 9, -3) gives 0; if max is below min, the
     * result is max.
     */
    private int clamp(int min, int max, int value) {
        return Math.min(Math.max(value, min), max);
    }

    private void showHandle() {
        AnimatorSet animatorSet = new AnimatorSet();
        // The pivot is at the right-bottom corner, so the handle grows out of the corner nearest
        // the bubble's edge.
        handle.setPivotX(handle.getWidth());
        handle.setPivotY(handle.getHeight());
        // The handle must be made visible first, because hideHandle leaves it INVISIBLE.
        handle.setVisibility(View.VISIBLE);
        ObjectAnimator growerX = ObjectAnimator.ofFloat(handle, "scaleX", 0f, 1f).setDuration(100);
        ObjectAnimator growerY = ObjectAnimator.ofFloat(handle, "scaleY", 0f, 1f).setDuration(100);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(handle, "alpha", 0f, 1f).setDuration(100);
        animatorSet.playTogether(growerX, growerY, alphaAnimator);
        animatorSet.start();
    }

    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        setClipChildren(false);
        // Inflating with this as root attaches the layout's children, so the findViewById lookups
        // below can reach them.
        LayoutInflater.from(context).inflate(R.layout.fastscroller, this);
        bubbleView = (ImageView) findViewById(R.id.fastscroller_bubble);
        handle = findViewById(R.id.fastscroller_handle);
        handleView = (ImageView) handle.findViewById(R.id.handle_view);
        headerText = (TextView) findViewById(R.id.header_text);
    }

    final void hideHandle() {
        handleAnimator = new AnimatorSet();
        // The same corner pivot as showHandle, so the shrink reverses the grow.
        handle.setPivotX(handle.getWidth());
        handle.setPivotY(handle.getHeight());
        ObjectAnimator shrinkerX = ObjectAnimator.ofFloat(handle, "scaleX", 1f, 0f).setDuration(100);
        ObjectAnimator shrinkerY = ObjectAnimator.ofFloat(handle, "scaleY", 1f, 0f).setDuration(100);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(handle, "alpha", 1f, 0f).setDuration(100);
        handleAnimator.playTogether(shrinkerX, shrinkerY, alphaAnimator);
        handleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The handle is left INVISIBLE rather than GONE, so the strip keeps its layout and
                // onTouchEvent can test for INVISIBLE to re-show it.
                handle.setVisibility(View.INVISIBLE);
                handleAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // A cancel also hides the handle, so a touch that interrupts the shrink still sees
                // INVISIBLE and re-runs showHandle.
                handle.setVisibility(View.INVISIBLE);
                handleAnimator = null;
            }
        });
        handleAnimator.start();
    }

    final void setPosition(float y) {
        // Maps the fraction of the strip onto each view's travel range. For example, with height
        // 1000, a bubble of 100 and y 500, position is 0.5 and the bubble top goes to 450.
        float position = y / height;
        int bubbleHeight = bubbleView.getHeight();
        bubbleView.setY(clamp(0, height - bubbleHeight, (int) ((height - bubbleHeight) * position)));
        int handleHeight = handle.getHeight();
        handle.setY(clamp(0, height - handleHeight, (int) ((height - handleHeight) * position)));
    }

    private void setRecyclerViewPosition(float y) {
        if (recyclerView != null) {
            // The list must already have an adapter set.
            int itemCount = recyclerView.getAdapter().getItemCount();
            float proportion;
            // Snap to the first or last item when the bubble touches an edge
            if (bubbleView.getY() == 0) {
                proportion = 0f;
            } else if (bubbleView.getY() + bubbleView.getHeight() >= height - 5) {
                proportion = 1f;
            } else {
                proportion = y / height;
            }
            // A proportion of 1 yields itemCount, which the clamp pulls back to the last index.
            // For example, 50 items, height 1000 and y 300 give 0.3, which targets item 15.
            int targetPos = clamp(0, itemCount - 1, (int) (proportion * itemCount));
            recyclerView.scrollToPosition(targetPos);
        }
    }

    public void setHeaderDelegate(HeaderDelegate delegate) {
        headerDelegate = delegate;
    }

    public void setTintColor(int color) {
        // The colour is set to alpha 35 of 255 and composited over white, giving a pale opaque
        // shade; the bubble and the handle get the same tint.
        int handleColor = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(color, 35), Color.WHITE);
        Drawable drawableBubble = DrawableCompat.wrap(bubbleView.getDrawable());
        DrawableCompat.setTint(drawableBubble, handleColor);
        Drawable drawableHandle = DrawableCompat.wrap(handleView.getDrawable());
        DrawableCompat.setTint(drawableHandle, handleColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN ||
                event.getAction() == MotionEvent.ACTION_MOVE) {
            setPosition(event.getY());
            if (handleAnimator != null) {
                // The cancel must come before the visibility check: its listener sets the handle
                // INVISIBLE, so showHandle then runs.
                handleAnimator.cancel();
            }
            getHandler().removeCallbacks(handleHider);
            if (handle.getVisibility() == INVISIBLE) {
                showHandle();
            }
            setRecyclerViewPosition(event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Hide one second after lift; the next press or move removes this callback.
            getHandler().postDelayed(handleHider, 1000);
        } else {
            // Other actions, such as ACTION_CANCEL, go to LinearLayout and schedule no hide.
            result = super.onTouchEvent(event);
        }
        return result;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    public interface HeaderDelegate {
        char getHeaderLetter(int position);
    }
}
