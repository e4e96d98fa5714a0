/*
 * Maps a TransformationMode to a new Glide transformation: BLUR gives a BlurTransformation on
 * Glide's bitmap pool, CROP_CIRCLE gives a CropCircleTransformation, and ROUND gives a
 * GlideRoundTransform.
 */
package com.evberio.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

/**
 * 图片转换处理对象构造类，根据{@code TransformationMode}模型创建需要的对象
 */
public final class TransformationFactory {

    /**
     * Creates a new object on each call; a null mode yields null, which callers treat as no
     * transformation.
     */
    public static Transformation getTransformation(final Context context, final TransformationMode transformationMode) {

        return transformationMode == TransformationMode.BLUR ? new BlurTransformation(Glide.get(context).getBitmapPool()) : transformationMode == TransformationMode.CROP_CIRCLE ? new CropCircleTransformation(
                context) : transformationMode == TransformationMode.ROUND ? new GlideRoundTransform(context) : null;
    }
}
