/*
 * TextView that shrinks its font one pixel at a time until the text, laid out at the view's inner
 * width, fits its inner height, stopping at minTextSize. Text or size changes set pendingResize,
 * and the following onLayout measures trial layouts with a copy of the paint. The result is
 * applied without touching baseTextSize, which is the size last set by callers. New text first
 * restores baseTextSize, so each fit starts from the full size.
 */
package com.velritec.sizeadjustingtextview;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

public class SizeAdjustingTextView extends TextView{

    // Fields -----------------------------------------------------------------------------------

    private boolean pendingResize = false;

    private float maxTextSize = 0;
    private float minTextSize = 16;

    private float lineSpacingMultiplier = 1;
    private float lineSpacingExtra = 0;

    private boolean addEllipsis = true;
    /**
     * Field initializers run after the TextView constructor, so this captures the size set from
     * XML attributes.
     */
    private float baseTextSize = getTextSize();

    // Constructors -----------------------------------------------------------------------------

    public SizeAdjustingTextView(Context context) {
        this(context, null);
    }

    public SizeAdjustingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SizeAdjustingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Methods ----------------------------------------------------------------------------------

    private float findTextSize(int width, int height, CharSequence text) {
        float targetTextSize = 0;
        // Works on a copy so that trial sizes don't change the view's own paint.
        TextPaint paint = new TextPaint(getPaint());
        targetTextSize = paint.getTextSize();

        int textHeight = measureHeight(text, paint, width, targetTextSize);

        // Example: starting at 40 with min 16, and text that fits at 32, it tries 39 down to 32
        // and returns 32. If nothing fits it stops at 16, and a start below the minimum is
        // returned unchanged.
        while ((textHeight > height) && (targetTextSize > minTextSize)) {
            targetTextSize = Math.max(targetTextSize - 1, minTextSize);
            textHeight = measureHeight(text, paint, width, targetTextSize);
        }

        Log.d("myLogs","find new text size " + textHeight);
        return targetTextSize;
    }

    private int measureHeight(CharSequence text, TextPaint paint, int constraintWidth, float textSize){
        paint.setTextSize(textSize);

        // Uses the spacing recorded by setLineSpacing, so trial heights follow the view's spacing.
        StaticLayout layout = new StaticLayout(text, paint, constraintWidth,
                Layout.Alignment.ALIGN_CENTER, lineSpacingMultiplier, lineSpacingExtra, true);

        return layout.getHeight();
    }

    private void applyTextSize(float targetTextSize){
        // Through super, so the fitted size does not replace baseTextSize.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
        // Re-applies the stored spacing through the override, which records the same values again.
        setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
    }

    public void resetTextSize(){
        // Restores the caller-set size so shrinking restarts from it; this is skipped while
        // baseTextSize is zero.
        if (baseTextSize > 0) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
            maxTextSize = baseTextSize;
        }
    }

    public void adjustTextSize(int width, int height){
        CharSequence text = getText();
        // On an early return pendingResize stays set, so a later layout retries the fit.
        if (text == null || text.length() == 0 || height <= 0 || width <= 0 || baseTextSize == 0)
            return;
        applyTextSize(findTextSize(width, height, text));
        pendingResize = false;
    }

    // getters --------------------------------------------------------------------------------

    public boolean getAddEllipsis() {
        return addEllipsis;
    }

    public float getMaxTextSize(){
        return maxTextSize;
    }

    public float getMinTextSize(){
        return minTextSize;
    }

    // Overridden -------------------------------------------------------------------------------

    /**
     * Resize the text size with specified width and height
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed || pendingResize) {
            // The usable box excludes compound padding, which is padding plus drawables. For
            // example, 300 wide with 10 on each side leaves 280.
            int widthLimit = (right - left) - getCompoundPaddingLeft()
                    - getCompoundPaddingRight();
            int heightLimit = (bottom - top) - getCompoundPaddingBottom()
                    - getCompoundPaddingTop();

            Log.d("myLogs","getCompoundPadding " + getCompoundPaddingTop() + " " +
                    getPaddingTop());

            adjustTextSize(widthLimit, heightLimit);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            // Only a real change marks a refit; onLayout's changed flag also triggers one.
            pendingResize = true;
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        pendingResize = true;
        // Restoring the base size before the next layout matters: otherwise findTextSize would
        // start from the shrunk size, and the text could never grow back.
        resetTextSize();
    }

    // setters ----------------------------------------------------------------------------------

    public void setAddEllipsis(boolean addEllipsis) {
        this.addEllipsis = addEllipsis;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);

        lineSpacingMultiplier = mult;
        lineSpacingExtra = add;
    }

    public void setMaxTextSize(float size) {
        // The value is stored and returned by the getter, and resetTextSize overwrites it with
        // baseTextSize.
        maxTextSize = size;
        requestLayout();
        invalidate();
    }

    public void setMinTextSize(float minTextSize) {
        // The next findTextSize run reads this value as the floor.
        this.minTextSize = minTextSize;
        requestLayout();
        invalidate();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // getTextSize returns pixels, so baseTextSize is in px whatever unit was passed, which
        // matches the COMPLEX_UNIT_PX used when it is restored.
        baseTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        baseTextSize = getTextSize();
    }

}
