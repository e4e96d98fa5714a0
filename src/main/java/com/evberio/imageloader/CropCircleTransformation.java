/*
 * A Glide bitmap transformation that crops images to a circle using Glide's own circleCrop. It has
 * a fixed identity, so every instance counts as the same transformation for memory and disk
 * caching.
 */
package com.evberio.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 圆形裁剪（Glide 4）
 */
public class CropCircleTransformation extends BitmapTransformation {

    private static final String ID = "com.evberio.imageloader.CropCircleTransformation";

    public CropCircleTransformation(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    /**
     * All instances are equal because nothing varies between them, which keeps equals consistent
     * with hashCode and the disk key, since both come from ID.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CropCircleTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The ID is encoded as UTF-8 so the disk cache key does not depend on the platform's
        // default charset.
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
    }
}
