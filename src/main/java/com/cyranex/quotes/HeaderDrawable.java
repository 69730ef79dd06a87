/*
 * A Drawable that fills its bounds with one of several linear gradients, one for each MyColors
 * gradient. onBoundsChange rebuilds the shader list for the new size, setCurrentIndex picks the
 * shader to show and requests a redraw when the index changes, and draw wraps the index around the
 * list.
 */
package com.cyranex.quotes;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class HeaderDrawable extends Drawable {
    Paint paint;
    ArrayList<Shader> shaders;
    int currentIndex;

    public HeaderDrawable() {
        paint = new Paint();
        shaders = new ArrayList<>();
        currentIndex = 0;
    }

    public void setCurrentIndex (int index) {
        if (currentIndex != index) {
            invalidateSelf();
            currentIndex = index;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Needs the shaders built by onBoundsChange first; index 7 with 5 shaders draws shader 2.
        int gradientIndex = currentIndex % shaders.size();
        paint.setShader(shaders.get(gradientIndex));
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }


    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        shaders.clear();
        for (MyColors.Gradient gradient : MyColors.getGradients()) {
            // A vertical gradient runs from the top to 1.2 times the bottom edge, for example from
            // 0 to 240 for a bottom of 200; beyond its ends it holds the end colors, and it is
            // then turned by half the gradient's angle.
            Shader shader = new LinearGradient(0, 0,
                    0, bounds.bottom * 1.2f,
                    gradient.getStartColor(),
                    gradient.getEndColor(),
                    Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            matrix.postRotate(gradient.getAngle()/2);
            shader.setLocalMatrix(matrix);
            shaders.add(shader);
        }
    }
}
