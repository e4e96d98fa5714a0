/*
 * A SeekBar whose touch input can be turned off. setSeekBarDrag stores a flag and also enables or
 * disables the view, and onTouchEvent drops every touch while the flag is false.
 */
package com.evberio.clm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class UndragSeekBar extends SeekBar {
	private boolean isDrag = true; // 初始状态为可以拖动。

	public UndragSeekBar(Context context) {
		super(context);
	}

	public UndragSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// isDrag标识用于设置是否允许拖动。
	public void setSeekBarDrag(boolean isDrag) {
		this.isDrag = isDrag;
		this.setEnabled(isDrag);
	}

	public UndragSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isDrag) {
			return super.onTouchEvent(event);
		} else {
			// Skipping super means no drag or tap changes the progress, and returning false leaves
			// the event to parent views.
			return false;
		}
	}

}
