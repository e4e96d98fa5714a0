/*
 * Reads the screen width in pixels from the context's display metrics.
 */
package com.teltalia.photoselector;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class CommonUtils {

    private CommonUtils() {
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
