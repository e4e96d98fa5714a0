/*
 * Plays the stream Uri from the intent's data in a VideoView, centred on a black full-screen
 * frame, with media controls and the screen kept on. It pauses on onPause and releases the player
 * on onDestroy.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;


/**
 * 类  描述:直播视频播放页，播放 Intent data 中的直播源地址
 */
public class LiveVideoActivity extends Activity {

	private VideoView mVideoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake for as long as this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(0xff000000);
		mVideoView = new VideoView(this);
		root.addView(mVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(root);

		Uri liveSource = getIntent().getData();
		// Without a Uri it shows a toast and finishes, and the return stops playback from starting
		// on null.
		if (liveSource == null) {
			Toast.makeText(this, "直播源异常！", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		mVideoView.setMediaController(new MediaController(this));
		mVideoView.setVideoURI(liveSource);
		mVideoView.requestFocus();
		mVideoView.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses only while the video is playing, so a stopped or unprepared player is left alone.
		if (mVideoView != null && mVideoView.isPlaying()) {
			mVideoView.pause();
		}
	}

	@Override
	protected void onDestroy() {
		if (mVideoView != null) {
			// The player is released before super.onDestroy.
			mVideoView.stopPlayback();
		}
		super.onDestroy();
	}
}
