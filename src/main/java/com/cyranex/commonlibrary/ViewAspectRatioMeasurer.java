/*
 * Computes a width and height that keep a fixed width-to-height ratio within a view's measure
 * specs. Either measure or measureWithRatio must run before the getters, which throw
 * IllegalStateException until then. The results persist until the next measure call.
 */
package com.cyranex.commonlibrary;

import android.view.View;

public class ViewAspectRatioMeasurer {
    private double aspectRatio;
    /**
     * These stay null until a measure call; they are Integer rather than int so the unmeasured
     * state can be detected.
     */
    private Integer measuredWidth = null;
    private Integer measuredHeight = null;

    public ViewAspectRatioMeasurer(double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public int getMeasuredWidth() {
        if (measuredWidth == null) {
            throw new IllegalStateException("You need to run measure() before trying to " +
                    "get measured dimensions");
        }
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        if (measuredHeight == null) {
            throw new IllegalStateException("You need to run measure() before trying to " +
                    "get measured dimensions");
        }
        return measuredHeight;
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        measureWithRatio(widthMeasureSpec, heightMeasureSpec, aspectRatio);
    }

    public void measureWithRatio(final int widthMeasureSpec, final int heightMeasureSpec,
                                 final double ratio) {
        // Obtain the available size from the measure specs
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        // UNSPECIFIED becomes Integer.MAX_VALUE, so the min() calls below fall to the size derived
        // from the other dimension.
        int widthSize = widthMode == View.MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE :
                View.MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = heightMode == View.MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE :
                View.MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode == View.MeasureSpec.EXACTLY &&
                widthMode == View.MeasureSpec.EXACTLY) {
            // Both size specifications are exact. Adjust neither.
            measuredWidth = widthSize;
            measuredHeight = heightSize;

        } else if (heightMode == View.MeasureSpec.EXACTLY) {
            // Width is not exact. Match height.
            measuredWidth = (int) Math.min(widthSize, heightSize * ratio);
            // Height is recomputed from the capped width, so it drops below the exact height when
            // the width cap wins. For example, ratio 1.5 with height 200 and width AT_MOST 240
            // gives 240x160.
            measuredHeight = (int) (measuredWidth / ratio);

        } else if (widthMode == View.MeasureSpec.EXACTLY) {
            // Height is not exact. Match width.
            measuredHeight = (int) Math.min(heightSize, widthSize / ratio);
            measuredWidth = (int) (measuredHeight * ratio);

        } else {
            // With neither side exact, the result fits inside both limits. For example, ratio 1.5
            // with limits 500x200 gives 300x200, because 500 > 300.
            if (widthSize > heightSize * ratio) {
                measuredHeight = heightSize;
                measuredWidth = (int) (measuredHeight * ratio);
            } else {
                measuredWidth = widthSize;
                measuredHeight = (int) (measuredWidth / ratio);
            }
        }
    }
}
