/*
 * Holds one screen-and-keyboard wake lock per instance, created on the first acquire and reused
 * afterwards, so acquire and release must be paired on the same instance.
 */
package com.evberio.clm.core.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * 电源锁工具类
 */

public class PowerUtils {

    /**
     * 电源管理类
     */
    private PowerManager mPowerManager;

    /**
     * 屏锁管理类的实例
     */
    private PowerManager.WakeLock mWakeLock;

    public PowerUtils(Context context) {
        // 获取电源管理类的实例
        mPowerManager = SystemServiceUtils.getPowerManager(context);
    }

    /**
     * 请求电源
     *
     * @param tag
     */
    public void acquire(String tag) {
        // 测试当前的电源锁是否激活状态，进一步判断采取什么操作步骤。
        if (mWakeLock == null) {
                /*采用保持屏幕，键盘灯全亮的状态。
                * ON_AFTER_RELEASE：释放此屏锁后屏幕仍保持点亮一段时间
                * */
            mWakeLock = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                    tag);
        }
        if (mWakeLock != null) {
            // Wake locks are reference-counted by default, so skipping an already held lock keeps
            // a single release enough to free it; the tag from the first acquire is kept for later
            // calls.
            if (!mWakeLock.isHeld()) {
                mWakeLock.acquire();
            }
        }
    }

    /**
     * 释放电源
     */
    public void release() {
        // Releasing a lock that is not held throws, so a release before acquire, or a second
        // release, does nothing.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }
}
