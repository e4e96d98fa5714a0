/*
 * Shows a volume overlay and moves the music stream volume by a fraction of its maximum, measured
 * from a baseline volume. init reads the stream's maximum and current volume from AudioManager,
 * inflates the shared control layout and gives its bar a 0–100 range. setVolume treats percent as
 * an offset from that fixed baseline, not from the previous call. hideAudiControl clears the
 * baseline so the next setVolume rereads the system volume.
 */
package com.evberio.clm.ui.video.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evberio.clm.R;

public class AudioControlLayout extends FrameLayout {
	private AudioManager mAudioManager;
	private int mMaxVolume;
	/**
	 * -1 marks the baseline as unread; setVolume then fetches it from the stream.
	 */
	private int mVolume = -1;
	
	private ImageView mAudioIcon;
	private ProgressBar mVolumeProgress;
	
	public AudioControlLayout(Context context) {
		super(context);
		init();
	}
	
	public AudioControlLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public AudioControlLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		
		// Inflating with a null parent drops the XML root's layout params, so addView below gives
		// it default FrameLayout params.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.device_controller_layout, null);
		mVolumeProgress = (ProgressBar) view.findViewById(R.id.control_progress);
		mAudioIcon = (ImageView) view.findViewById(R.id.top_control_icon);
		mAudioIcon.setImageResource(R.drawable.video_volumn_bg);
		// The bar works in 0–100, so setVolume scales the stream index onto this range.
		mVolumeProgress.setMax(100);
		addView(view);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	public void showAudioControl() {
		setVisibility(VISIBLE);
	}
	
	public void hideAudiControl() {
		setVisibility(GONE);
		// Clearing the baseline makes the next gesture start from the volume the system has at
		// that moment.
		mVolume = -1;
	}

	public void setVolume(float percent) {
		if (mVolume == -1) {
			mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (mVolume < 0) {
				// 防止程序出错
				mVolume = 0;
			}
		}

		// With max 15 and baseline 5, percent 0.2 gives 3 + 5 = 8. Percent -0.5 gives -7 (the cast
		// truncates toward zero) + 5 = -2, which is clamped to 0 below.
		int index = (int) (mMaxVolume * percent) + mVolume;
		if (index > mMaxVolume) {
			index = mMaxVolume;
		} else if (index < 0) {
			index = 0;
		}
		// Flags 0 changes the volume without showing the system volume UI.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
		// With max 15 and index 8, this is 100 * 8 / 15 = 53 after integer division.
		int porgress = mVolumeProgress.getMax() * index / mMaxVolume;
		System.out.println(String.format("progress:%s", porgress));
		mVolumeProgress.setProgress(porgress);
	}
	
}
