/*
 * A process-wide singleton over Glide. initialize stores a context and a default ImageConfig once,
 * and getInstance returns null until then. Both displayImage families resolve a config (the given
 * one or the default) and apply its placeholder and error drawables, an optional crop or fit, and
 * a transformation, then load into a target built around the view and an optional listener.
 * downloadImage fetches bitmaps one at a time on a single background thread and calls the listener
 * from there. clearPhotoCache clears the disk cache on the caller's thread and memory on the main
 * thread.
 */
package com.evberio.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoaderManager {

    private static final String TAG = ImageLoaderManager.class.getSimpleName();

    /**
     * Set only by the first initialize call; later calls keep the first context and config.
     */
    private static ImageLoaderManager sInstance;
    public final static String IMAGE_CACHE_DIR = "img";

    /**
     * 图片缓存目录默认为250MB
     */
    public final static int DEFAULT_DISK_CACHE_SIZE = 250 * 1024 * 1024;

    private Glide mGlide;
    private Context mContext;
    private ImageConfig mDefaultConfig;

    /**
     * One worker thread, so downloads run in submission order and never in parallel.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();


    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Glide's clearMemory must run on the main thread, so this task is posted through mHandler.
     */
    private final Runnable mCacheMemoryTask = new Runnable() {
        public void run() {
            mGlide.clearMemory();
        }
    };

    private ImageLoaderManager(final Context context, final ImageConfig defaultConfig) {
        mContext = context;
        mDefaultConfig = defaultConfig;
        mGlide = Glide.get(mContext);
        // Makes Glide store its request on the view under this id, leaving the view's plain tag
        // free for other code.
        ViewTarget.setTagId(R.id.image_loader);
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized void initialize(final Context context, final ImageConfig defaultConfig) {
        if (sInstance == null) {
            sInstance = new ImageLoaderManager(context, defaultConfig);
        }
    }

    public static ImageLoaderManager getInstance() {
        return sInstance;
    }

    public void displayImage(final ImageView imageView, final String url, final ImageConfig loaderConfig) {
        displayImage(imageView, url, loaderConfig, null);
    }

    public void displayImage(final ImageView imageView, final String url, final ImageConfig loaderConfig, final ImageLoadListener imageLoadListener) {

        ImageConfig imageConfig = loaderConfig;

        // Callers must pass a config or have initialized with a non-null default, because the
        // fields below are read without a check.
        if (imageConfig == null) {
            imageConfig = mDefaultConfig;
        }

        ImageViewTargetImpl imageViewTarget = ImageViewTargetImpl.create(imageView, imageLoadListener);

        // 加载配置
        DrawableRequestBuilder drawableRequestBuilder = Glide.with(mContext).load(url).dontAnimate()
                .placeholder(imageConfig.defaultImageId).error(imageConfig.errorImageId);

        // A null scaleType applies neither, leaving Glide's default sizing.
        if (imageConfig.scaleType == ScaleType.CENTER_CROP) {
            drawableRequestBuilder.centerCrop();
        } else if (imageConfig.scaleType == ScaleType.FIT_CENTER) {
            drawableRequestBuilder.fitCenter();
        }

        // 自定义图片处理
        Transformation transformation = null;
        // An explicit transformation overrides the mode; with neither set, the factory returns
        // null and no transformation is applied.
        if (imageConfig.transformation == null) {
            transformation = TransformationFactory.getTransformation(mContext, imageConfig.transformationMode);

        } else {
            transformation = imageConfig.transformation;
        }

        if (transformation != null) {
            drawableRequestBuilder.bitmapTransform(transformation);
        }

        // Starts the request; Glide delivers the result into the target rather than directly into
        // the ImageView.
        drawableRequestBuilder.into(imageViewTarget);
    }

    public void displayImage(final ImageView imageView, final String url) {

        displayImage(imageView, url, null);
    }

    public void displayImage(final ImageView imageView, final int resourceId) {
        displayImage(imageView, resourceId, null, null);
    }

    public void displayImage(final ImageView imageView, final int resourceId, final ImageConfig loaderConfig) {
        displayImage(imageView, resourceId, loaderConfig, null);
    }

    /**
     * Same pipeline as the URL version, but it loads a drawable resource id.
     */
    public void displayImage(final ImageView imageView, final int resourceId, final ImageConfig loaderConfig, final ImageLoadListener imageLoadListener) {

        ImageConfig imageConfig = loaderConfig;

        if (imageConfig == null) {
            imageConfig = mDefaultConfig;
        }

        ImageViewTargetImpl imageViewTarget = ImageViewTargetImpl.create(imageView, imageLoadListener);

        // 加载配置
        DrawableRequestBuilder drawableRequestBuilder = Glide.with(mContext).load(resourceId).dontAnimate()
                .placeholder(imageConfig.defaultImageId).error(imageConfig.errorImageId);

        if (imageConfig.scaleType == ScaleType.CENTER_CROP) {
            drawableRequestBuilder.centerCrop();
        } else if (imageConfig.scaleType == ScaleType.FIT_CENTER) {
            drawableRequestBuilder.fitCenter();
        }

        // 自定义图片处理
        Transformation transformation = null;
        if (imageConfig.transformation == null) {
            transformation = TransformationFactory.getTransformation(mContext, imageConfig.transformationMode);

        } else {
            transformation = imageConfig.transformation;
        }

        if (transformation != null) {
            drawableRequestBuilder.bitmapTransform(transformation);
        }

        drawableRequestBuilder.into(imageViewTarget);
    }

    /**
     * 下载图片，采用原始大小
     *
     * @param url
     * @param imageLoadListener
     */
    public void downloadImage(final String url, final ImageLoadListener imageLoadListener) {

        // Integer.MIN_VALUE for both sides is Glide's original-size marker, so the bitmap is
        // decoded at its full size.
        downloadImage(url, Integer.MIN_VALUE, Integer.MIN_VALUE, imageLoadListener);

    }

    /**
     * 下载图片
     *
     * @param url
     * @param width
     * @param height
     * @param imageLoadListener
     */
    public void downloadImage(final String url, final int width, final int height, final ImageLoadListener imageLoadListener) {

        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // get() blocks until Glide finishes, which is why this runs on the executor
                    // and not on the caller's thread.
                    Bitmap myBitmap = Glide.with(mContext).load(url).asBitmap().into(width, height).get();

                    // Both callbacks run on the executor thread, so a listener must post any UI
                    // work back to the main thread.
                    if (imageLoadListener != null) {
                        imageLoadListener.onSuccess(myBitmap);
                    }

                } catch (InterruptedException | ExecutionException e) {
                    Log.e(TAG, e.getMessage());

                    if (imageLoadListener != null) {
                        imageLoadListener.onFailed();
                    }
                }
            }
        });
    }


    public void cancelRequest(final ImageView imageView) {
        Glide.clear(imageView);
    }

    public void clearPhotoCache() {
        // Clears disk first on this thread, then posts the memory clear to the main thread.
        mGlide.clearDiskCache();

        mHandler.post(mCacheMemoryTask);
    }

    /**
     * 获取图片缓存目录
     *
     * @return 图片缓存目录
     */
    public File getPhotoCache() {

        // Returns the "img" folder inside Glide's cache directory, the same folder name
        // CustomGlideModule uses.
        return Glide.getPhotoCacheDir(mContext, IMAGE_CACHE_DIR);
    }

    /**
     * 图片加载回调
     */
    public interface ImageLoadListener {
        void onSuccess(Bitmap bitmap);

        void onFailed();
    }

    /**
     * 图片加载配置
     */
    public static class ImageConfig {
        /**
         * 0 is the unset value kept by the no-argument constructor.
         */
        public int defaultImageId = 0;
        public int errorImageId = 0;
        /**
         * A null scaleType leaves sizing to Glide, and a non-null transformation takes precedence
         * over transformationMode.
         */
        public ScaleType scaleType;
        public TransformationMode transformationMode;
        public Transformation transformation;

        public ImageConfig() {
            super();
        }

        public ImageConfig(@DrawableRes final int defaultImage, @DrawableRes final int errorImage) {
            defaultImageId = defaultImage;
            errorImageId = errorImage;
        }
    }

}
