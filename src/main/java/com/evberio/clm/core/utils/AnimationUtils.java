/*
 * Builds scale animations in code.
 */
package com.evberio.clm.core.utils;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 代码创建的动画
 */
public class AnimationUtils {

    private AnimationUtils() {
    }

    /**
     * 以自身中心为原点的缩放动画
     */
    public static Animation createSelfCenterScaleAnimation(float fromX, float toX, float fromY, float toY) {
        // The pivot is at 0.5 of the view's own width and height, so the view scales around its
        // centre.
        return new ScaleAnimation(fromX, toX, fromY, toY,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    }
}
