package com.evberio.imageloader;

/**
 * Describes how an image should be resized to fit its allocated space.
 */
public enum ScaleType {
    /**
     * Scales the image so that it fills the requested bounds of the target ImageView completely (some of the image
     * may be clipped).
     */
    CENTER_CROP,

    /**
     * Scales the image so that it fits within the requested bounds of the target ImageView.
     */
    FIT_CENTER
}
