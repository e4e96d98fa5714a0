/**
 * Stand-in for lib_zxing's ZXingLibrary (cn.yipianfengye.android:zxing-library is not served by
 * any registry here): records the screen metrics the scanner sizes its frame from.
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

public class ZXingLibrary {

    static float density = 1f;
    static int screenWidthPx;
    static int screenHeightPx;

    private ZXingLibrary() {
    }

    public static void initDisplayOpinion(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        screenWidthPx = dm.widthPixels;
        screenHeightPx = dm.heightPixels;
    }
}
