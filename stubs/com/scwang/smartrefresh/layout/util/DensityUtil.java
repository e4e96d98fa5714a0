/** Stand-in for SmartRefreshLayout 1.x (not served by any registry here): dp/px conversion. */
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

/**
 * Converts between dp and px with the system display density.
 */
public class DensityUtil {

    public float density = Resources.getSystem().getDisplayMetrics().density;

    /**
     * dp to px, rounded.
     */
    public static int dp2px(float dpValue) {
        return (int) (0.5f + dpValue * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * px to dp.
     */
    public static float px2dp(int pxValue) {
        return pxValue / Resources.getSystem().getDisplayMetrics().density;
    }
}
