/** Stand-in for xUtils 2 (not served by any registry here): how a bitmap is shown (placeholders, size). */
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Drawables shown while loading and after a failure, and the largest size a bitmap is decoded at
 * (0 means the screen size).
 */
public class BitmapDisplayConfig {

    private Drawable loadingDrawable;
    private Drawable loadFailedDrawable;
    private int bitmapMaxWidth;
    private int bitmapMaxHeight;
    private boolean showOriginal = false;
    private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

    public Drawable getLoadingDrawable() {
        return loadingDrawable;
    }

    public void setLoadingDrawable(Drawable loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
    }

    public Drawable getLoadFailedDrawable() {
        return loadFailedDrawable;
    }

    public void setLoadFailedDrawable(Drawable loadFailedDrawable) {
        this.loadFailedDrawable = loadFailedDrawable;
    }

    public int getBitmapMaxWidth() {
        return bitmapMaxWidth;
    }

    public int getBitmapMaxHeight() {
        return bitmapMaxHeight;
    }

    public void setBitmapMaxSize(int width, int height) {
        this.bitmapMaxWidth = width;
        this.bitmapMaxHeight = height;
    }

    public boolean isShowOriginal() {
        return showOriginal;
    }

    public void setShowOriginal(boolean showOriginal) {
        this.showOriginal = showOriginal;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public void setBitmapConfig(Bitmap.Config bitmapConfig) {
        this.bitmapConfig = bitmapConfig;
    }

    /**
     * Key suffix so that the same URL decoded at different sizes is cached apart.
     */
    @Override
    public String toString() {
        return isShowOriginal() ? "" : bitmapMaxWidth + "_" + bitmapMaxHeight;
    }

    public BitmapDisplayConfig cloneNew() {
        BitmapDisplayConfig config = new BitmapDisplayConfig();
        config.loadingDrawable = loadingDrawable;
        config.loadFailedDrawable = loadFailedDrawable;
        config.bitmapMaxWidth = bitmapMaxWidth;
        config.bitmapMaxHeight = bitmapMaxHeight;
        config.showOriginal = showOriginal;
        config.bitmapConfig = bitmapConfig;
        return config;
    }
}
