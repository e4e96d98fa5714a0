/*
 * An ImageView that hands its loading to the shared ImageLoaderManager. The setters collect an
 * optional listener and placeholder and error resource ids, setImageUrl starts a load with them,
 * and detaching from the window cancels any pending request for this view. init caches whatever
 * getInstance returns at construction, so ImageLoaderManager.initialize must run before any of
 * these views is built. The setters only take effect for later setImageUrl calls.
 */
package com.evberio.imageloader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AsyncLoaderImageView extends ImageView {

    private ImageLoaderManager mImageLoaderManager;

    private ImageLoaderManager.ImageConfig mImageConfig;
    private ImageLoaderManager.ImageLoadListener mListener;

    public AsyncLoaderImageView(Context context) {
        super(context);
        init();
    }

    public AsyncLoaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AsyncLoaderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mImageLoaderManager = ImageLoaderManager.getInstance();
    }

    public void setImageLoadListener(final ImageLoaderManager.ImageLoadListener imageLoadListener) {
        mListener = imageLoadListener;
    }

    public void setImageUrl(final String url) {
        // With no id set, mImageConfig is still null and the manager falls back to its default
        // config.
        mImageLoaderManager.displayImage(this, url, mImageConfig, mListener);
    }

    /**
     * Creates the config on first use, so a view with no custom ids keeps the manager's default
     * config.
     */
    private void initImageConfig() {
        if (mImageConfig == null) {
            mImageConfig = new ImageLoaderManager.ImageConfig();
        }
    }

    public void setDefaultImageResId(final int defaultImage) {
        initImageConfig();
        mImageConfig.defaultImageId = defaultImage;
    }

    public void setErrorImageResId(final int errorImage) {
        initImageConfig();
        mImageConfig.errorImageId = errorImage;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops any in-flight load for this view so its result is not delivered after the view
        // leaves the window.
        mImageLoaderManager.cancelRequest(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
}
