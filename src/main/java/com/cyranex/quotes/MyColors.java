/*
 * Holds the gradient palette as a static list built on first use, along with two shared indexes.
 * The selected index follows the gradient on screen. The base index is copied from the selected
 * one by applySelection. getGradientIndex adds a pager position to the base and wraps at the
 * palette size, so a newly created pager continues from the gradient last shown. blendColors mixes
 * two packed ARGB ints channel by channel and is used for each gradient's middle color.
 */
package com.cyranex.quotes;

import android.graphics.Color;

import java.util.ArrayList;

public class MyColors {

    private static ArrayList<Gradient> gradients;
    private static int baseIndex = 0;
    private static int selectedIndex = 0;

    public static void applySelection() {
        // Called when a pager is created, so that pager's page 0 maps to the gradient selected
        // before it.
        baseIndex = selectedIndex;
    }

    public static void setBaseIndex(int baseIndex) {
        MyColors.baseIndex = baseIndex;
    }

    public static int getBaseIndex() {
        return baseIndex;
    }

    public static int getGradientIndex(int position) {
        int index = 0;
        if ( gradients != null ) {
            // With base 6, position 3 and 8 gradients, the result is 1; before getGradients has
            // built the list, the result is 0.
            index = ( baseIndex + position ) % gradients.size();
        }
        return index;
    }

    // color1 is weighted by ratio, color2 by (1 - ratio)
    static int blendColors(int color1, int color2, float ratio) {
        // Each 8-bit channel is unpacked, mixed and repacked; with ratio 0.7, red channels 200 and
        // 100 give 140 + 30 = 170.
        float iRatio = 1.0f - ratio;

        int a1 = (color1 >> 24 & 0xff);
        int r1 = ((color1 & 0xff0000) >> 16);
        int g1 = ((color1 & 0xff00) >> 8);
        int b1 = (color1 & 0xff);

        int a2 = (color2 >> 24 & 0xff);
        int r2 = ((color2 & 0xff0000) >> 16);
        int g2 = ((color2 & 0xff00) >> 8);
        int b2 = (color2 & 0xff);

        // The int cast truncates, so a mixed channel of 170.9 becomes 170.
        int a = (int)((a1 * ratio) + (a2 * iRatio)) & 0xff;
        int r = (int)((r1 * ratio) + (r2 * iRatio)) & 0xff;
        int g = (int)((g1 * ratio) + (g2 * iRatio)) & 0xff;
        int b = (int)((b1 * ratio) + (b2 * iRatio)) & 0xff;

        return a << 24 | r << 16 | g << 8 | b;
    }

    public static class Gradient {

        private final int startColor;
        private final int endColor;
        private final int angle;
        private final int midColor;

        public Gradient(String startColor, String endColor, int angle) {
            this(startColor, endColor, angle, startColor);
        }

        // The fourth color is not used; the middle color is blended from start and end
        public Gradient(String startColor, String endColor, int angle, String ignoredColor) {
            this.startColor = Color.parseColor(startColor);
            this.endColor = Color.parseColor(endColor);
            this.angle = angle;
            // The start color weighs 0.7 and the end color 0.3.
            this.midColor = blendColors(this.startColor, this.endColor, 0.7f);
        }

        public int getStartColor() {
            return startColor;
        }

        public int getEndColor() {
            return endColor;
        }

        public int getAngle() {
            return angle;
        }

        public int getMidColor() {
            return midColor;
        }
    }

    public static ArrayList<Gradient> getGradients() {
        // Built only on the first call; every later call returns the same list object.
        if ( gradients == null ) {
            gradients = new ArrayList<>();
            gradients.add(new Gradient("#1a5a78", "#11c7b8", -15));
            gradients.add(new Gradient("#ff6633", "#cc0066", -15, "#cc0066"));
            gradients.add(new Gradient("#0b3134", "#ced8c5", -15));
            gradients.add(new Gradient("#19224f", "#f792a0", -15));
            gradients.add(new Gradient("#16222a", "#3a6073", -15));
            gradients.add(new Gradient("#133d79", "#00bcb1", -15));
            gradients.add(new Gradient("#b13138", "#0f0431", -15));
            gradients.add(new Gradient("#16222a", "#3a6073", -15));
        }
        return gradients;
    }

    public static void setSelectedIndex(int selectedIndex) {
        MyColors.selectedIndex = selectedIndex;
    }

    public static int getGradientCount() {
        return getGradients().size();
    }

    /**
     * Reads the field directly, so getGradients must have run first.
     */
    public static Gradient getSelectedGradient() {
        return gradients.get(selectedIndex);
    }

    public static int getSelectedIndex() {
        return selectedIndex;
    }
}
