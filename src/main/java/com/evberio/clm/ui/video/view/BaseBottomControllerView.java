/*
 * Shared bottom bar for the video player that looks up its seek bar, plain progress bar,
 * play/pause icon, two time labels and screen-switch icon by id once inflation finishes. Callers
 * wire listeners and push progress, buffer and time values. Those setters do nothing while the bar
 * isn't visible, except setMax, which always updates both bars. Taps on the switch icon go to
 * onSwitchScreen, which subclasses implement to change orientation.
 */
package com.evberio.clm.ui.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.ui.widget.UndragSeekBar;

public abstract class BaseBottomControllerView extends LinearLayout implements View.OnClickListener {
	protected UndragSeekBar mSeekBar;
	protected ProgressBar mProgressBar;
	
	protected TextView mCurrentTime;
	protected TextView mEndTime;
	
	protected ImageView mSwitchScreen;
	protected ImageView mPlayPause;
	
	/**
	 * true shows the enabled seek bar and hides the progress bar, and false does the reverse.
	 * Afterwards only one of the two is visible, and the progress bar stays disabled either way.
	 */
	public void setSeekBarDrag(boolean flag) {
		if (flag) {
			mSeekBar.setEnabled(true);
			mSeekBar.setVisibility(VISIBLE);
			mProgressBar.setEnabled(false);
			mProgressBar.setVisibility(GONE);
		} else {
			mSeekBar.setEnabled(false);
			mSeekBar.setVisibility(GONE);
			mProgressBar.setEnabled(false);
			mProgressBar.setVisibility(VISIBLE);
		}
	}
	
	public BaseBottomControllerView(Context context) {
		super(context);
	}
	
	public BaseBottomControllerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BaseBottomControllerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// These views exist only after inflation finishes, so the fields stay null until then, and
		// a setter called earlier throws NullPointerException.
		mSeekBar = (UndragSeekBar) findViewById(R.id.video_controller_seekbar);
		mProgressBar = (ProgressBar) findViewById(R.id.video_controller_progressbar);
		
		mPlayPause = (ImageView) findViewById(R.id.video_play_pause);
		
		mCurrentTime = (TextView) findViewById(R.id.video_current_time);
		mEndTime = (TextView) findViewById(R.id.video_end_time);
		
		mSwitchScreen = (ImageView) findViewById(R.id.switch_screen);
		// This view is its own click listener, and onClick routes each tap by view id.
		mSwitchScreen.setOnClickListener(this);
	}
	
	
	public ImageView getSwitchScreen() {
		return mSwitchScreen;
	}

	/**
	 * 暂停与开始监听
	 * @param l
	 */
	public void setPlayPauseListener(View.OnClickListener l) {
		mPlayPause.setOnClickListener(l);
	}

	/**
	 * 进度监听器
	 * @param l
	 */
	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
		mSeekBar.setOnSeekBarChangeListener(l);
	}

	/**
	 * 设置暂停开始状态
	 * @param status
	 */
	public void setPlayPauseIcon(int status) {
		// status is a drawable resource id, not a state code.
		mPlayPause.setImageResource(status);
	}

	public void setProgress(int progress) {
		// Updates are dropped while the bar is hidden, so after it is shown again the bars keep
		// old values until the next call.
		if (getVisibility() == VISIBLE) {
			mSeekBar.setProgress(progress);
			mProgressBar.setProgress(progress);
		}
	}
	
	/**
	 * Follows the same visibility rule as setProgress. Both bars get the value, so whichever one
	 * is shown stays in step.
	 */
	public void setSecondaryProgress(int progress) {
		if (getVisibility() == VISIBLE) {
			mSeekBar.setSecondaryProgress(progress);
			mProgressBar.setSecondaryProgress(progress);
		}
	}

	public void setCurrentTime(String text) {
		if (getVisibility() == VISIBLE) {
			mCurrentTime.setText(text);
		}
	}
	
	public void setEndTime(String text) {
		if (getVisibility() == VISIBLE) {
			mEndTime.setText(text);
		}
	}

	public void setMax(int max) {
		// This has no visibility guard, so the range is kept correct even when it is set while
		// hidden.
		mSeekBar.setMax(max);
		mProgressBar.setMax(max);
	}

	@Override
	public void onClick(View v) {
		// Unknown ids fall through to default, so subclasses can handle their own views after
		// calling super.
		switch (v.getId()) {
		case R.id.switch_screen:
			onSwitchScreen();
			break;

		default:
			break;
		}
	}
	
	protected abstract void onSwitchScreen();
	
}
