/*
 * A FrameLayout whose size follows a fixed aspect ratio read from the dimen resource
 * custom_layout_aspect. The constructor chain ends in one constructor, which builds a
 * ViewAspectRatioMeasurer from that float; onMeasure asks the measurer for a width and height from
 * the parent's specs and then measures itself and its children at exactly that size.
 */
package com.cyranex.quotes;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.cyranex.commonlibrary.ViewAspectRatioMeasurer;

public class CustomLayout extends FrameLayout {
    ViewAspectRatioMeasurer aspectMeasurer;

    public CustomLayout(Context context) {
        this(context, null);
    }

    public CustomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedValue aspectValue = new TypedValue();
        // The true flag resolves references so that the final value can be read as a float.
        getResources().getValue(R.dimen.custom_layout_aspect, aspectValue, true);
        aspectMeasurer = new ViewAspectRatioMeasurer(aspectValue.getFloat());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectMeasurer != null) {
            aspectMeasurer.measure(widthMeasureSpec, heightMeasureSpec);
            int measuredWidth = aspectMeasurer.getMeasuredWidth();
            int measuredHeight = aspectMeasurer.getMeasuredHeight();

            // Children always get the exact size computed by the measurer.
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
            );
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
