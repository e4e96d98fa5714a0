/*
 * Container that spawns floating heart icons. addHeart picks one of the drawable resource ids
 * given to setHeartDrawables at random, wraps it in a new ImageView, and hands it with this layout
 * to the animator, which adds and animates the view. The animator is built from the HeartLayout
 * styled attributes at construction. It can be swapped with setAnimator, which first strips every
 * current heart.
 */
package com.evberio.clm.ui.live.like;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evberio.clm.R;

import java.util.Random;

public class HeartLayout extends RelativeLayout {

	private AbstractPathAnimator mAnimator;
	private Random mRandom;
	/**
	 * Built once from the first heart drawable's intrinsic size and shared by all later hearts, so
	 * icons of other sizes are laid out at that first width and height.
	 */
	private RelativeLayout.LayoutParams mPrams;
	private int[] mHeartIcons;


	public HeartLayout(Context context) {
		super(context);
		init(null, 0);
	}

	public HeartLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public HeartLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		// Load attributes
		final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HeartLayout, defStyle, 0);
		mAnimator = new PathAnimator(AbstractPathAnimator.Config.fromTypeArray(typedArray));
		mRandom = new Random();
		typedArray.recycle();
	}

	private void initLayoutParams(int width, int height) {
		if (mPrams == null) {
			mPrams = new RelativeLayout.LayoutParams(width, height);
		}
	}

	public void addHeart() {
		// Does nothing until setHeartDrawables supplies a non-empty array.
		if (mHeartIcons == null || mHeartIcons.length == 0) {
			return;
		}
		ImageView iv = new ImageView(getContext());
		// The nextInt bound is exclusive, so with 3 icons the index is 0, 1 or 2.
		int heartIndex = mRandom.nextInt(mHeartIcons.length);
		Drawable drawable = getResources().getDrawable(mHeartIcons[heartIndex]);
		initLayoutParams(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		iv.setLayoutParams(mPrams);
		iv.setImageDrawable(drawable);
		mAnimator.start(iv, this);
	}

	@Override
	public void clearAnimation() {
		// Stops each child's animation before removeAllViews detaches them all, which also drops
		// any hearts still in flight.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.clearAnimation();
		}
		removeAllViews();
	}

	public void setAnimator(AbstractPathAnimator animator) {
		clearAnimation();
		mAnimator = animator;
	}

	public AbstractPathAnimator getAnimator() {
		return mAnimator;
	}


	public void setHeartDrawables(int[] heartIcons) {
		mHeartIcons = heartIcons;
	}

}
