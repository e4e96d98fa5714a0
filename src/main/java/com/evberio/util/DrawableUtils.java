/*
 * Builds backgrounds in code: a filled, outlined rounded rectangle, and a selector that switches
 * between two such drawables when pressed.
 */
package com.evberio.util;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 代码生成的背景图
 */
public class DrawableUtils {

    private DrawableUtils() {
    }

    /**
     * 圆角矩形背景
     *
     * @param contentColor 填充色
     * @param strokeColor  边框色
     * @param radius       圆角半径（px）
     */
    public static GradientDrawable createDrawable(int contentColor, int strokeColor, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setGradientType(GradientDrawable.RECTANGLE);
        drawable.setColor(contentColor);
        // The stroke width is a fixed 1 pixel and is not scaled by density.
        drawable.setStroke(1, strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * 按下时显示 pressedDrawable，其他时候显示 normalDrawable
     */
    public static StateListDrawable createSelector(GradientDrawable normalDrawable, GradientDrawable pressedDrawable) {
        StateListDrawable selector = new StateListDrawable();
        // Order matters because StateListDrawable uses the first matching state set: pressed must
        // come before enabled, and the empty set comes last to catch disabled views.
        selector.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedDrawable);
        selector.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        selector.addState(new int[]{}, normalDrawable);
        return selector;
    }
}
