/*
 * Throttles clicks across the whole process with one shared timestamp: a call passes only when at
 * least one second has elapsed since the last call that passed.
 */
package com.evberio.clm.service.util;

import android.os.SystemClock;

public class OperationUtils {

    private static final long CLICK_SECTION_TIME = 1000L;
    private static long sLastClickTime;

    /**
     * 距上次记录的点击已超过1秒时返回true并记录本次时间，否则返回false
     */
    public static boolean isDoubleClick() {
        long time = SystemClock.elapsedRealtime();

        if (time - sLastClickTime >= CLICK_SECTION_TIME) {
            sLastClickTime = time;
            return true;
        } else {
            return false;
        }
    }
}
