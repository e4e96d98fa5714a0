/*
 * Draws a text label over a ProgressBar after the bar itself is drawn. init sets a black,
 * anti-aliased, center-aligned paint with a 12 dp size and a 10 dp left offset. Each setter
 * changes the paint, offset or text and calls invalidate, so onDraw picks up the change on the
 * next frame.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.evberio.clm.R;

public class TextProgressBar extends ProgressBar{

	/**
	 * In dp; setTextPadding converts it to pixels.
	 */
	private static final int DEFAULT_TEXT_PADDING = 10;

	private CharSequence mText;
	private Rect mTextRect;
	/**
	 * Pixel offset added to the x position where the text is drawn.
	 */
	private float mTextPadding;
	private Paint mTextPaint;

	public TextProgressBar(Context context) {
		super(context);
		init();
	}

	public TextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Every constructor calls this, so the paint exists before any setter or draw.
	 */
	private void init(){
		mTextPaint = new Paint();

        mTextPaint.setColor(getResources().getColor(R.color.color_black));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        setTextPadding(DEFAULT_TEXT_PADDING);
        setTextSize(12);
		mTextRect = new Rect();
	}
	
	public void setText(CharSequence text) {
		// A null argument keeps the current label, so setText cannot clear it once set.
		if(null != text && !text.equals(mText)){
			mText = text;
		}
		
		invalidate();
	}
	
	/**
	 * Takes a color resource ID, not a color value, and resolves it through getResources.
	 */
	public void setTextColor(int colorRes) {
		mTextPaint.setColor(getResources().getColor(colorRes));
		invalidate();
	}
	
	public void setTextSize(int unit, float textSize) {
		final float textSizePx = TypedValue.applyDimension(unit, textSize,
                getResources().getDisplayMetrics());
		if (textSizePx != mTextPaint.getTextSize()) {
			mTextPaint.setTextSize(textSizePx);
		}

		invalidate();
	}
	
	/**
	 * Uses dp, not sp, so the size does not follow the user's font-scale setting.
	 */
	public void setTextSize(float textSize) {
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
	}
	
	public void setTextPadding(float textPadding) {
		final float textPaddingPx = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, textPadding,
				getResources().getDisplayMetrics());
		if (textPaddingPx != mTextPadding) {
			mTextPadding = textPaddingPx;
		}

		invalidate();
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(mText != null){
			String text = mText.toString();
			mTextPaint.getTextBounds(text, 0, mText.length(), mTextRect);
			// With center alignment, x is the text's center: for a measured width of 60 and a 20
			// px offset, the center lands at 50, so the text starts about 20 px from the left
			// edge. Subtracting the bounds' centerY, which is negative above the baseline, centers
			// the text vertically; for example, top -20 and height 40 give a baseline at 30.
			canvas.drawText(text, mTextRect.centerX()+mTextPadding,
                    (getHeight() / 2) - mTextRect.centerY(), mTextPaint);
		}
	}
}
