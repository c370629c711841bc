/*
 * Builds a new GradientDrawable on every call, in one accent colour, a light tint and white. Each
 * view therefore gets its own instance and can change it without affecting others.
 */
package com.com.wechat.special.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class ShapeDrawables {
    /**
     * ARGB values with full alpha.
     */
    private static final int ACCENT = 0xFFFF5A7E;
    private static final int LIGHT = 0xFFFFF0F3;
    private static final int WHITE = 0xFFFFFFFF;

    /**
     * Sizes in the methods without a Context are raw pixels: a 6 px stroke here, and 20 px corners
     * and 2 px strokes below, so they look smaller on dense screens.
     */
    public static Drawable thickStrokeDrawable() {
        GradientDrawable d = new GradientDrawable();
        d.setStroke(6, ACCENT);
        return d;
    }

    public static Drawable strokedRoundedDrawable() {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(20);
        d.setStroke(2, ACCENT);
        return d;
    }

    public static Drawable strokedFilledDrawable() {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(20);
        d.setColor(LIGHT);
        d.setStroke(2, ACCENT);
        return d;
    }

    public static Drawable fillDrawable() {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(20);
        d.setColor(ACCENT);
        return d;
    }

    /**
     * The Context variants convert dp to pixels through DensityUtils, so the corners and stroke
     * keep their size across screen densities.
     */
    public static Drawable roundedDrawable(Context context) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(DensityUtils.dpToPxWithContext(context, 8));
        d.setColor(WHITE);
        return d;
    }

    public static Drawable filledStrokedDrawable(Context context) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(DensityUtils.dpToPxWithContext(context, 20));
        d.setColor(ACCENT);
        d.setStroke(DensityUtils.dpToPxWithContext(context, 1), WHITE);
        return d;
    }
}
