/*
 * Converts dp to pixels by multiplying by the screen density and adding 0.5 before truncating, so
 * 15 dp at density 1.5 gives 23 px.
 */
package com.evberio.clm.ui.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtils {

    private DensityUtils() {
    }

    /**
     * dp 转 px
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
