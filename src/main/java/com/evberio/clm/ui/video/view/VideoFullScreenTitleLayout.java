/*
 * A full-screen title bar for the video player that shows the video name and routes taps on its
 * back area and two menu icons. Views are looked up after inflation. The back area switches the
 * host Activity to portrait, while the right and left icons call onShare and onNote on an optional
 * OnMenuListener; taps are ignored when no listener is set.
 */
package com.evberio.clm.ui.video.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.util.DeviceUtil;

public class VideoFullScreenTitleLayout extends LinearLayout implements View.OnClickListener {
    private TextView mTvTitle;
    private FrameLayout mBackView;
    private ImageView mMenuRight;
    private ImageView mMenuLeft;
    private OnMenuListener mOnMenuListener;

    public VideoFullScreenTitleLayout(Context context) {
        super(context);
    }

    public VideoFullScreenTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoFullScreenTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvTitle = ((TextView) findViewById(R.id.video_name));
        mBackView = ((FrameLayout) findViewById(R.id.video_back_view));

        mMenuRight = ((ImageView) findViewById(R.id.menu_right));
        mMenuLeft = ((ImageView) findViewById(R.id.menu_left));
        mBackView.setOnClickListener(this);
        mMenuLeft.setOnClickListener(this);
        mMenuRight.setOnClickListener(this);
    }

    public void setOnMenuListener(OnMenuListener onMenuListener) {
        mOnMenuListener = onMenuListener;
    }

    public void setRightMenuHide() {
        // Hides both the left and right icons, not only the right one.
        mMenuLeft.setVisibility(GONE);
        mMenuRight.setVisibility(GONE);
    }

    public void setVideoTitle(String title) {
        mTvTitle.setText(title);
    }


    public void setMenuRightIcon(int res) {
        mMenuRight.setImageResource(res);
    }

    public void setMenuLeftIcon(int res) {
        mMenuLeft.setImageResource(res);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_back_view:
                // The context must be an Activity for this cast to succeed.
                DeviceUtil.switchToPortrait((Activity) getContext());
                break;
            case R.id.menu_right:
                // Without a listener the tap is ignored.
                if (mOnMenuListener != null) {
                    mOnMenuListener.onShare();
                }
                break;
            case R.id.menu_left:
                if (mOnMenuListener != null) {
                    mOnMenuListener.onNote();
                }
                break;
        }
    }

    /**
     * Receives the right (share) and left (note) icon taps; it is set through setOnMenuListener
     * and may stay null.
     */
    public interface OnMenuListener {
        void onShare();

        void onNote();
    }
}
