/*
 * Switches between a spinning loading image and a failed state with a reload button, sharing one
 * message line. showLoading and showFailed each make this layout visible and flip the same
 * children in opposite directions. Only showLoading starts the rotation, and showFailed clears it.
 * Children are bound in onFinishInflate, so every public method needs the layout inflated from XML
 * first.
 */
package com.evberio.clm.ui.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;

/**
 * 加载中View
 */

public class LiveLoadingLayout extends LinearLayout {

    private ImageView mLoadingImage;

    private ImageView mLoadFailImage;

    private TextView mLoadingText;

    private TextView mReloadView;

    /**
     * Time for one full turn, in milliseconds.
     */
    private static final int ANIMATION_DURATION = 1500;

    private Animation mLoadAnimation;

    public LiveLoadingLayout(Context context) {
        super(context);
    }

    public LiveLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void playLoadAnimation() {
        // Created once and reused, so repeated showLoading calls restart the same animation.
        if (mLoadAnimation == null) {
            // Rotates through 360 degrees about the image's own centre, given as half its width
            // and height.
            mLoadAnimation = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // Repeats until clearAnimation is called, which happens only in showFailed.
            mLoadAnimation.setRepeatCount(Animation.INFINITE);
            mLoadAnimation.setDuration(ANIMATION_DURATION);
        }
        mLoadingImage.startAnimation(mLoadAnimation);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLoadingImage = (ImageView) findViewById(R.id.live_loading);
        mLoadFailImage = (ImageView) findViewById(R.id.live_loading_failed_image);
        mLoadingText = (TextView) findViewById(R.id.live_loading_text);
        mReloadView = (TextView) findViewById(R.id.live_reload);
    }

    /**
     * Attaches to the reload text. That text is shown only in the failed state.
     */
    public void setOnReloadListener(OnClickListener onReloadListener) {
        mReloadView.setOnClickListener(onReloadListener);
    }

    public void showFailed(CharSequence msg) {
        setVisibility(VISIBLE);
        mLoadFailImage.setVisibility(VISIBLE);
        mLoadingImage.setVisibility(GONE);
        // Stops the infinite rotation as well as hiding the image.
        mLoadingImage.clearAnimation();
        mReloadView.setVisibility(VISIBLE);
        mLoadingText.setText(msg);
    }

    public void showLoading(CharSequence msg) {
        setVisibility(VISIBLE);
        mLoadFailImage.setVisibility(GONE);
        mLoadingImage.setVisibility(VISIBLE);
        mReloadView.setVisibility(GONE);
        mLoadingText.setText(msg);
        playLoadAnimation();
    }
}
