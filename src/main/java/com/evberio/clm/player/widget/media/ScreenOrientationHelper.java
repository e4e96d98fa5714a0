package com.evberio.clm.player.widget.media;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.OrientationEventListener;
import android.widget.ImageView;

/**
 * Keeps a video screen's orientation in step with the device: once sensor orientation is
 * enabled, turning the device to landscape switches the screen to landscape and turning it back
 * switches to portrait (only when the sensed orientation changes, so a choice made with the
 * switch buttons is kept until the device is turned). The two switch-screen buttons are marked
 * selected while the screen is landscape. The sensor is listened to between postOnStart and
 * postOnStop.
 */
public class ScreenOrientationHelper {

    private static final int SENSED_UNKNOWN = 0;
    private static final int SENSED_PORTRAIT = 1;
    private static final int SENSED_LANDSCAPE = 2;
    private static final int SENSED_REVERSE_LANDSCAPE = 3;

    private final Activity mActivity;
    private final ImageView mPortraitSwitchView;
    private final ImageView mLandscapeSwitchView;
    private final OrientationEventListener mOrientationListener;
    private boolean mSensorEnabled = false;
    private int mLastSensed = SENSED_UNKNOWN;

    public ScreenOrientationHelper(Context context, ImageView portraitSwitchView, ImageView landscapeSwitchView) {
        mActivity = (Activity) context;
        mPortraitSwitchView = portraitSwitchView;
        mLandscapeSwitchView = landscapeSwitchView;
        mOrientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                onSensorOrientation(orientation);
            }
        };
        syncSwitchViews(isLandscape());
    }

    /**
     * 开启跟随重力感应切换横竖屏
     */
    public void enableSensorOrientation() {
        mSensorEnabled = true;
        mLastSensed = SENSED_UNKNOWN;
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        }
    }

    /**
     * 页面可见(onStart)或解除锁屏时调用：恢复监听
     */
    public void postOnStart() {
        if (mSensorEnabled && mOrientationListener.canDetectOrientation()) {
            mLastSensed = SENSED_UNKNOWN;
            mOrientationListener.enable();
        }
    }

    /**
     * 页面不可见(onStop)或锁屏时调用：停止监听
     */
    public void postOnStop() {
        mOrientationListener.disable();
    }

    /**
     * 切换为竖屏
     */
    public void portrait() {
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        syncSwitchViews(false);
    }

    private void landscape(boolean reverse) {
        mActivity.setRequestedOrientation(reverse ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        syncSwitchViews(true);
    }

    private void onSensorOrientation(int orientation) {
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        int sensed;
        if (orientation >= 340 || orientation <= 20) {
            sensed = SENSED_PORTRAIT;
        } else if (orientation >= 250 && orientation <= 290) {
            sensed = SENSED_LANDSCAPE;
        } else if (orientation >= 70 && orientation <= 110) {
            sensed = SENSED_REVERSE_LANDSCAPE;
        } else {
            // Between the zones: keep the current orientation.
            return;
        }
        if (sensed == mLastSensed) {
            return;
        }
        boolean first = mLastSensed == SENSED_UNKNOWN;
        mLastSensed = sensed;
        // The first reading only records where the device is, so it does not undo the screen's
        // current orientation.
        if (first || mActivity.isFinishing()) {
            return;
        }
        if (sensed == SENSED_PORTRAIT) {
            portrait();
        } else {
            landscape(sensed == SENSED_REVERSE_LANDSCAPE);
        }
    }

    private boolean isLandscape() {
        return mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void syncSwitchViews(boolean landscape) {
        if (mPortraitSwitchView != null) {
            mPortraitSwitchView.setSelected(landscape);
        }
        if (mLandscapeSwitchView != null) {
            mLandscapeSwitchView.setSelected(landscape);
        }
    }
}
