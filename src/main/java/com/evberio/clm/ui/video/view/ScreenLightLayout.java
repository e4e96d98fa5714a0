/*
 * Shows a brightness overlay and sets the brightness of the hosting activity's window, not the
 * system setting. init takes the window from the context, which must be an Activity, and inflates
 * the same control layout as the volume overlay with a brightness icon. setScreenLight adds
 * percent to a baseline read once from the window, clamps the sum to 0.01–1.0 and mirrors it on
 * the bar. hideScreenControl clears the baseline.
 */
package com.evberio.clm.ui.video.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evberio.clm.R;

public class ScreenLightLayout extends FrameLayout {
	private Window mWindow;
	/**
	 * -1 means no baseline has been read yet.
	 */
	private float mScreenLight = -1;
	
	private ImageView mScreenIcon;
	private ProgressBar mScreenLightProgress;
	
	public ScreenLightLayout(Context context) {
		super(context);
		init();
	}
	
	public ScreenLightLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ScreenLightLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		Activity activity = ((Activity) getContext());  
		mWindow = activity.getWindow();
		View view = LayoutInflater.from(getContext()).inflate(R.layout.device_controller_layout, null);
		mScreenLightProgress = (ProgressBar) view.findViewById(R.id.control_progress);
		mScreenIcon = (ImageView) view.findViewById(R.id.top_control_icon);
		mScreenIcon.setImageResource(R.drawable.video_brightness_bg);
		addView(view);
	}
	
	public void showScreenControl() {
		setVisibility(VISIBLE);
	}
	
	public void hideScreenControl() {
		setVisibility(GONE);
		mScreenLight = -1;
	}

	public void setScreenLight(float percent) {
		if (mScreenLight < 0) {
			mScreenLight = mWindow.getAttributes().screenBrightness;
			// A window brightness of 0 or below, including -1 for following the system, becomes a
			// 0.5 baseline.
			if (mScreenLight <= 0.0f) {
				mScreenLight = 0.5f;
			}
			// Lifts a baseline between 0 and 0.01 up to the lower clamp.
			if (mScreenLight < 0.01f) {
				mScreenLight = 0.01f;
			}
		}
		WindowManager.LayoutParams lpa = mWindow.getAttributes();
		// With a 0.5 baseline, percent 0.3 gives 0.8, and percent -0.6 gives -0.1, which is raised
		// to 0.01 below.
		lpa.screenBrightness = mScreenLight + percent;
		if (lpa.screenBrightness > 1.0f) {
			lpa.screenBrightness = 1.0f;
		} else if (lpa.screenBrightness < 0.01f) {
			lpa.screenBrightness = 0.01f;
		}
		mWindow.setAttributes(lpa);
		// Brightness 0.8 with a bar max of 100 sets progress to 80.
		mScreenLightProgress.setProgress((int)(lpa.screenBrightness * mScreenLightProgress.getMax()));
	}
}
