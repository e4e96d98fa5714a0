/*
 * Builds the random flight of a "like" heart: a small random tilt, plus a path of two joined cubic
 * Bézier curves that rises from near the bottom of the parent view. The path is longer when more
 * hearts are counted as flying. Subclasses implement start to animate a child view along such a
 * path. Config holds every size used here in pixels, and fromTypeArray fills it with
 * density-scaled defaults.
 */
package com.evberio.clm.ui.live.like;

import android.content.res.TypedArray;
import android.graphics.Path;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 点赞爱心的飘动动画：从 HeartLayout 底部向上的两段贝塞尔随机路径
 */
public abstract class AbstractPathAnimator {

    private final Random mRandom;
    protected final Config mConfig;

    public AbstractPathAnimator(Config config) {
        mConfig = config;
        mRandom = new Random();
    }

    /**
     * 随机旋转角度(-14.3 ~ 14.3 度)
     */
    public float randomRotation() {
        // nextFloat is in [0, 1), so the result is in [-14.3, 14.3); for example, 0.5 gives 0.0.
        return mRandom.nextFloat() * 28.6F - 14.3F;
    }

    /**
     * 生成爱心的飘动路径；同时飘动的爱心越多(counter)，路径越长
     */
    public Path createPath(AtomicInteger counter, ViewGroup view, int factor) {
        Random r = mRandom;
        // nextInt needs a positive bound; Config.dp never returns less than 1, so the default
        // xRand is valid.
        int x = r.nextInt(mConfig.xRand);
        int x2 = r.nextInt(mConfig.xRand);
        int y = view.getHeight() - mConfig.initY;
        // Total rise height; for example, counter 2, animLength 400, factor 1 and a random 50 give
        // 30 + 400 + 50 = 480.
        int y2 = counter.intValue() * 15 + mConfig.animLength * factor + r.nextInt(mConfig.animLengthRand);
        // The factor parameter is reused as the control-point offset: 480 / 6 = 80.
        factor = y2 / mConfig.bezierFactor;
        x = mConfig.xPointFactor + x;
        x2 = mConfig.xPointFactor + x2;
        // The end point sits the full rise above the start, and the midpoint sits half of it (y -
        // 240 in the example).
        int y3 = y - y2;
        y2 = y - y2 / 2;
        Path p = new Path();
        // The first curve goes from (initX, y) to (x, y2), with control points pulled vertically
        // by factor.
        p.moveTo(mConfig.initX, y);
        p.cubicTo(mConfig.initX, y - factor, x, y2 + factor, x, y2);
        // Starts the second curve exactly at the first curve's end, so the two segments join.
        p.moveTo(x, y2);
        p.cubicTo(x, y2 - factor, x2, y3 + factor, x2, y3);
        return p;
    }

    public abstract void start(View child, ViewGroup parent);

    /**
     * 动画参数(像素)
     */
    public static class Config {
        public int initX;
        public int initY;
        public int xRand;
        public int animLengthRand;
        public int bezierFactor;
        public int xPointFactor;
        public int animLength;
        public int heartWidth;
        public int heartHeight;
        public int animDuration;

        /**
         * HeartLayout 的属性未声明取值时使用默认值(按屏幕密度换算)
         */
        public static Config fromTypeArray(TypedArray typedArray) {
            DisplayMetrics dm = typedArray.getResources().getDisplayMetrics();
            Config config = new Config();
            config.initX = dp(dm, 30);
            config.initY = dp(dm, 25);
            config.xRand = dp(dm, 20);
            config.animLengthRand = dp(dm, 150);
            config.bezierFactor = 6;
            config.xPointFactor = dp(dm, 30);
            config.animLength = dp(dm, 400);
            config.heartWidth = dp(dm, 32);
            config.heartHeight = dp(dm, 27);
            config.animDuration = 3000;
            return config;
        }

        private static int dp(DisplayMetrics dm, float value) {
            // Converts dp to pixels, truncates, and clamps to at least 1 so that low densities
            // never yield 0.
            return Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, dm));
        }
    }
}
