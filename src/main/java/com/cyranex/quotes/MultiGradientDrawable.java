/*
 * Paints a background that fills its bounds and cross-fades between two of the MyColors gradients.
 * Callers pick a pair of gradient indexes and a mix fraction; storeMix records them and
 * invalidates. draw swaps the paints' shaders only when the requested pair differs from the one
 * they hold, then paints the first gradient and lays the second over it with alpha taken from the
 * fraction. One shader per gradient is rebuilt on every bounds change, so bounds must be set
 * before the first draw.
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
import android.util.Log;

import java.util.ArrayList;

public class MultiGradientDrawable extends Drawable {

    Paint gradientPaint1 = new Paint();
    Paint gradientPaint2 = new Paint();
    ArrayList<Shader> shaders = new ArrayList<>();
    /**
     * Requested pair; -1 until a caller sets one.
     */
    private int gradientIndex1 = -1;
    private int gradientIndex2 = -1;
    float mixDelta;
    /**
     * Pair whose shaders the paints hold; a mismatch with the requested pair makes draw call
     * applyShaders.
     */
    private int shaderIndex1 = -1;
    private int shaderIndex2 = -1;

    private void applyShaders(int gradient1, int gradient2) {
        gradientPaint1.setShader(shaders.get(gradient1));
        gradientPaint2.setShader(shaders.get(gradient2));
        shaderIndex1 = gradient1;
        shaderIndex2 = gradient2;
    }

    private void storeMix(int gradient1, int gradient2, float delta) {
        gradientIndex1 = gradient1;
        gradientIndex2 = gradient2;
        mixDelta = delta;
        invalidateSelf();
    }

    public void setGradientPosition(int gradientNum, float delta) {
        int nextGradient = 0;
        // Wraps to gradient 0 after the last one; with 8 gradients, position 7 blends with 0.
        if ( gradientNum + 1 < MyColors.getGradientCount() ) {
            nextGradient = gradientNum + 1;
        }
        Log.d("myLogs", "set gradient number position " + gradientNum + " delata " + delta + " grad1 " + gradientNum + " grad2 " + nextGradient );
        storeMix(gradientNum, nextGradient, delta);
    }

    public void setMixGradient(int gradientNum1, int gradientNum2, float delta) {
        Log.d("myLogs", "set mixGradient num1 " + gradientNum1 + " num2 " + gradientNum2 + " delta " + delta);
        storeMix(gradientNum1, gradientNum2, delta);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void draw(Canvas canvas) {
        if ( gradientIndex1 != shaderIndex1 || gradientIndex2 != shaderIndex2 ) {
            applyShaders(gradientIndex1, gradientIndex2);
            Log.d("myLogs", "needDr " + gradientIndex1 + " shader1id " + shaderIndex1);
        }
        Log.d("myLogs", "draw shader need " + gradientIndex1 + " " + gradientIndex2 + " " + shaderIndex1 + " " + shaderIndex2);

        // A delta of 0.5 gives alpha 127; 0 shows only the first gradient and 1 only the second.
        int alpha = (int) (mixDelta * 255f);
        gradientPaint2.setAlpha(alpha);
        canvas.drawRect(getBounds(), gradientPaint1);
        canvas.drawRect(getBounds(), gradientPaint2);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        // The first rect covers the whole bounds, so the result has no transparent pixels.
        return PixelFormat.OPAQUE;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        shaders.clear();
        // The paints still hold the old shaders, so the next draw applies the new ones.
        shaderIndex1 = -1;
        shaderIndex2 = -1;
        for ( MyColors.Gradient gradient : MyColors.getGradients() ) {
            // Each gradient runs along the y axis over 1.2 times the bottom edge and is then
            // rotated by its angle about the origin.
            Shader shader = new LinearGradient(0, 0, 0, bounds.bottom * 1.2f, gradient.getStartColor(), gradient.getEndColor(), Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            matrix.postRotate(gradient.getAngle());
            shader.setLocalMatrix(matrix);
            shaders.add(shader);
        }
    }
}
