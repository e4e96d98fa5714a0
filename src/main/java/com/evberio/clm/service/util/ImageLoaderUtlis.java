/*
 * Wraps Glide 4 requests for URLs, file paths, resource ids, avatars and GIFs. Each public method
 * first asks with() for a RequestManager. It does nothing when it gets null or when the ImageView
 * is null, so loads started from callbacks that arrive after the screen has closed are skipped.
 * The URL loads share one options builder for disk caching and placeholders.
 */
package com.evberio.clm.service.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载（Glide 4）：网络图片、本地资源、头像与 GIF
 */
public class ImageLoaderUtlis {

    private ImageLoaderUtlis() {
    }

    /**
     * 界面已销毁时 Glide 不能再开始加载
     */
    private static RequestManager with(Context context) {
        // Glide.with throws for a destroyed Activity, so a finishing or destroyed one yields null
        // instead. isDestroyed exists only from API 17.
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return null;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return null;
            }
        }
        return Glide.with(context);
    }

    private static RequestOptions options(int placeholderResId) {
        // ALL caches both the original download and the resized result on disk.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        if (placeholderResId != 0) {
            // The same image serves as both placeholder and error image. A value of 0 skips both.
            options = options.placeholder(placeholderResId).error(placeholderResId);
        }
        return options;
    }

    /**
     * 加载网络或本地路径的图片
     */
    public static void displayImage(Context context, String url, ImageView imageView) {
        displayImage(context, url, 0, imageView);
    }

    /**
     * 加载网络或本地路径的图片
     *
     * @param placeholderResId 加载中与加载失败时显示的图片，0 表示不显示
     */
    public static void displayImage(Context context, String url, int placeholderResId, ImageView imageView) {
        RequestManager manager = with(context);
        if (manager == null || imageView == null) {
            return;
        }
        manager.load(url).apply(options(placeholderResId)).into(imageView);
    }

    /**
     * 加载资源图片
     */
    public static void displayImage(Context context, int resId, ImageView imageView) {
        RequestManager manager = with(context);
        if (manager == null || imageView == null) {
            return;
        }
        // No options are applied here, so Glide's default caching is used and no placeholder is
        // shown.
        manager.load(resId).into(imageView);
    }

    /**
     * 加载头像。头像控件（CircleImageView）自己画成圆形，不能使用渐显动画
     *
     * @param defaultResId 默认头像
     */
    public static void displayHeadImage(Context context, String url, int defaultResId, ImageView imageView) {
        RequestManager manager = with(context);
        if (manager == null || imageView == null) {
            return;
        }
        // dontAnimate removes the default cross-fade.
        manager.load(url).apply(options(defaultResId).dontAnimate()).into(imageView);
    }

    /**
     * 加载 GIF 资源图片
     */
    public static void displayGIFImage(Context context, int resId, ImageView imageView) {
        RequestManager manager = with(context);
        if (manager == null || imageView == null) {
            return;
        }
        manager.asGif().load(resId).into(imageView);
    }
}
