/*
 * Moves a heart view along a path inside its parent group while rotating, scaling and fading it.
 * start adds the heart to the group, builds a path with createPath and the in-flight counter,
 * picks a random rotation, and runs a FloatAnimation. The listener tracks running animations in
 * mCounter and removes the view on the main thread when one ends. FloatAnimation maps interpolated
 * time to a point on the path, a share of the rotation, a pop-in scale and a falling alpha.
 */
package com.evberio.clm.ui.live.like;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.concurrent.atomic.AtomicInteger;

public class PathAnimator extends AbstractPathAnimator {

	/**
	 * Counts heart animations currently running: it is incremented on start, decremented on end,
	 * and passed to createPath.
	 */
	final AtomicInteger mCounter = new AtomicInteger(0);
	Handler mHandler;

	public PathAnimator(Config config) {
		super(config);
		mHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Linear remap of v from [oMin, oMax] to [nMin, nMax]. For example, v = 1/30 mapped from [0,
	 * 1/15] to [0.2, 1.1] gives 0.5 * 0.9 + 0.2 = 0.65.
	 */
	static float scale(double v, double oMin, double oMax, double nMin, double nMax) {
		double result = (v - oMin) / (oMax - oMin) * (nMax - nMin) + nMin;
		return (float) result;
	}


	@Override
	public void start(final View heart, final ViewGroup group) {

		group.addView(heart);

		Path path = createPath(mCounter, group, 2);
		float rotation = randomRotation();

		final FloatAnimation animation = new FloatAnimation(path, rotation, group, heart);

		animation.setDuration(mConfig.animDuration);
		animation.setInterpolator(new AnticipateOvershootInterpolator());

		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				mCounter.incrementAndGet();
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

				// Removal is deferred to a later main-thread message instead of happening inside
				// the end callback.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						group.removeView(heart);
					}
				});

				mCounter.decrementAndGet();
			}
		});

		// This replaces the AnticipateOvershootInterpolator set above, so accelerate-decelerate is
		// the interpolator actually in effect.
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		heart.startAnimation(animation);
	}

	static class FloatAnimation extends Animation {

		private PathMeasure mPm;
		private float mDistance;
		/** 目标view */
		private View mTarget;
		private float mRotation;

		public FloatAnimation(Path path, float rotation, View container, View target) {
			mPm = new PathMeasure(path, false);
			mDistance = mPm.getLength();
			mTarget = target;
			mRotation = rotation;

			container.setLayerType(View.LAYER_TYPE_HARDWARE, null);

		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			Matrix matrix = t.getMatrix();
			// Writes the point reached after the travelled distance into the transformation
			// matrix. Only POSITION_MATRIX_FLAG is passed, so the view is translated but not
			// turned to the path's tangent.
			mPm.getMatrix(mDistance * interpolatedTime, matrix, PathMeasure.POSITION_MATRIX_FLAG);
			mTarget.setRotation(mRotation * interpolatedTime);

			float scale = 1f;

			float progress=interpolatedTime;
			// Time is treated as if the run lasted 3000 ms. Up to progress 1/15 the heart grows
			// from 0.2 to 1.1, up to 1/10 it settles back to 1, and after that it stays at 1. For
			// example, progress 0.08 is 0.4 of the way through the second band, giving 1.1 - 0.4 *
			// 0.1 = 1.06.
			if (progress*3000 < 200) {
				scale = PathAnimator.scale(progress,0,1f / 15,0.2f,1.1f);
			} else	if (progress*3000 < 300) {
				scale = PathAnimator.scale(progress,1f / 15,1f / 10,1.1f,1f);
			}
			mTarget.setScaleX(scale);
			mTarget.setScaleY(scale);

			// Fades linearly from fully opaque at the start to fully transparent at the end.
			t.setAlpha(1 - interpolatedTime);
		}

	}

}
