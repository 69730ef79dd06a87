/*
 * An ImageView that holds a Paint whose color callers can set. Every constructor creates the
 * Paint, so setColor never meets a null field. onDraw only delegates to ImageView, so the paint
 * color does not change what this view draws.
 */
package com.cyranex.quotes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class QuoteImageView extends ImageView {

    Paint paint;

    public QuoteImageView(Context context) {
        super(context);
        initPaint();
    }

    public QuoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public QuoteImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }
}
