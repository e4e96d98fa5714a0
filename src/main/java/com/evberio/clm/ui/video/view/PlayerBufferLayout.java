/*
 * Buffering indicator holding a spinner and a text label, which are found by id after inflation;
 * show and hide only toggle its visibility.
 */
package com.evberio.clm.ui.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evberio.clm.R;

public class PlayerBufferLayout extends LinearLayout {
	private ProgressBar mLoadingProgress;
	private TextView mBufferInfo;
	
	public PlayerBufferLayout(Context context) {
		super(context);
	}
	
	public PlayerBufferLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PlayerBufferLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		mLoadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
		mBufferInfo = (TextView) findViewById(R.id.buffer_progress_text);
	}
	
	/**
	 * 显示缓冲进度
	 */
	public void show() {
		setVisibility(VISIBLE);
	}
	
	/**
	 * 隐藏缓冲进度
	 */
	public void hide() {
		// GONE rather than INVISIBLE, so the hidden layout takes no space.
		setVisibility(GONE);
	}
}
