/*
 * Glide target that shows a loaded drawable in an ImageView and reports the outcome to an optional
 * listener. Failures call onFailed after the default error handling. Successful loads call
 * onSuccess from setResource once the drawable is set.
 */
package com.evberio.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;

public class ImageViewTargetImpl extends ImageViewTarget<GlideDrawable>{
	
	private ImageLoaderManager.ImageLoadListener mImageLoadListener;

	public ImageViewTargetImpl(ImageView view, ImageLoaderManager.ImageLoadListener listener) {
		super(view);
		mImageLoadListener=listener;
	}
	
	public static ImageViewTargetImpl create(ImageView imageView, ImageLoaderManager.ImageLoadListener listener){
		return new ImageViewTargetImpl(imageView,listener);
	}

	@Override
	public void onLoadFailed(Exception e, Drawable errorDrawable) {
		super.onLoadFailed(e, errorDrawable);
		// The listener is optional; with none, only the base class's error drawable handling runs.
		if (mImageLoadListener!=null) {
			mImageLoadListener.onFailed();	
		}
	}

	@Override
	public void onLoadStarted(Drawable placeholder) {
		super.onLoadStarted(placeholder);
	}

	@Override
	public void onResourceReady(GlideDrawable resource,
			GlideAnimation<? super GlideDrawable> animation) {
		super.onResourceReady(resource, animation);
	}

	@Override
	protected void setResource(GlideDrawable resource) {
		this.view.setImageDrawable(resource);
		if (mImageLoadListener!=null) {
			Bitmap bitmap = null;
			// Only bitmap-backed drawables yield a bitmap; other GlideDrawable types leave it
			// null, so listeners must accept a null bitmap on success.
			if (resource instanceof GlideBitmapDrawable) {
				bitmap = ((GlideBitmapDrawable) resource).getBitmap();
			}	
			mImageLoadListener.onSuccess(bitmap);
		}
	}
	

}
