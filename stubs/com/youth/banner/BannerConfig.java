/** Stand-in for the Banner library fork (com.youth.banner, not served by any registry here): style, gravity and timing constants. */
package com.youth.banner;

public class BannerConfig {
    /** Indicator styles (setBannerStyle). */
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;

    /** Indicator gravity (setIndicatorGravity). */
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    /** Page effects (setBannerEffect). */
    public static final int EFFECT_NONE = 0;
    public static final int EFFECT_GALLERY = 1;

    public static final int TIME = 2000;
    public static final int DURATION = 800;
    public static final boolean IS_AUTO_PLAY = true;
}
