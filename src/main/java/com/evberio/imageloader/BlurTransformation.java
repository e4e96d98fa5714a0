/*
 * A Glide bitmap transformation that blurs the source with a native stack blur at a set radius and
 * wraps the result in a pooled BitmapResource. Cache identity comes from the class name alone, so
 * equals, hashCode and the disk cache key are the same for every instance whatever its radius.
 */
package com.evberio.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.commit451.nativestackblur.NativeStackBlur;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class BlurTransformation implements Transformation<Bitmap> {

    /**
     * Radius used when the caller gives none.
     */
    private static int MAX_RADIUS = 25;

    private int mRadius = MAX_RADIUS;
    private BitmapPool mBitmapPool;

    public BlurTransformation(final BitmapPool bitmapPool, final int radius) {
        mBitmapPool = bitmapPool;
        mRadius = radius;
    }

    public BlurTransformation(final BitmapPool bitmapPool) {
        this(bitmapPool, MAX_RADIUS);

    }


    @Override
    public Resource<Bitmap> transform(final Context context, final Resource<Bitmap> resource, final int outWidth, final int outHeight) {

        final Bitmap source = resource.get();
        // The requested output width and height are not used; only the radius affects the result.
        final Bitmap blurBitmap = NativeStackBlur.process(source, mRadius);

        return BitmapResource.obtain(blurBitmap, mBitmapPool);
    }

    public String getId() {
        return getClass().getCanonicalName();
    }

    @Override
    public void updateDiskCacheKey(final MessageDigest messageDigest) {
        // Hashes the canonical class name as UTF-8 bytes into Glide's disk cache key.
        messageDigest.update(getId().getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(final Object o) {
        // Any BlurTransformation equals any other, which matches hashCode being taken from the
        // same class-name id.
        return o instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }
}
