/*
 * A Glide bitmap transformation that first center-crops an image to the requested size. It then
 * paints the crop into a rounded rectangle inset by a margin, leaving the corners and the margin
 * transparent. Radius and margin, both in pixels, are part of the identity: equals, hashCode and
 * the disk cache key all include them, so differently rounded results are cached separately.
 */
package com.evberio.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 圆角图片（Glide 4）：先居中裁剪到目标大小，再画成圆角矩形，四周留出 margin
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.evberio.imageloader.GlideRoundTransform";

    private static final int DEFAULT_RADIUS_DP = 4;

    private final int mRadius;

    private final int mMargin;

    /**
     * 默认 4dp 圆角
     */
    public GlideRoundTransform(Context context) {
        // The 4dp default becomes pixels through the system density, and the cast truncates; for
        // example, density 2.625 gives 10.5, which becomes 10px.
        this(context, (int) (Resources.getSystem().getDisplayMetrics().density * DEFAULT_RADIUS_DP), 0);
    }

    /**
     * @param radius 圆角半径（px）
     * @param margin 四周留白（px）
     */
    public GlideRoundTransform(Context context, int radius, int margin) {
        mRadius = radius;
        mMargin = margin;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        // ARGB_8888 with alpha is needed so the area outside the rounded rectangle can stay
        // transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With CLAMP, the shader draws the cropped bitmap's pixels at their own coordinates, so
        // the rectangle only masks which pixels show.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // The margin is cut from every side; a 100×100 crop with margin 5 draws the shape from 5
        // to 95.
        RectF rect = new RectF(mMargin, mMargin, width - mMargin, height - mMargin);
        canvas.drawRoundRect(rect, mRadius, mRadius, paint);
        // The canvas is detached from the result before the result is returned to Glide.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideRoundTransform)) {
            return false;
        }
        GlideRoundTransform other = (GlideRoundTransform) o;
        return other.mRadius == mRadius && other.mMargin == mMargin;
    }

    @Override
    public int hashCode() {
        // Different pairs can share a hash (radius 0 with margin 100, and radius 1 with margin 0,
        // both add 1000), but equals still compares both fields.
        return ID.hashCode() + mRadius * 1000 + mMargin * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key text is the ID followed by radius, an underscore and margin; for example, radius
        // 12 and margin 0 append "12_0".
        messageDigest.update((ID + mRadius + "_" + mMargin).getBytes(Charset.forName("UTF-8")));
    }
}
