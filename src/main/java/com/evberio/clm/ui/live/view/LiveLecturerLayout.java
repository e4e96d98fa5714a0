/*
 * Shows a lecturer's photo and name from a Live once the layout has been inflated.
 */
package com.evberio.clm.ui.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.live.entity.Live;
import com.evberio.clm.ui.live.LiveHelper;

/**
 * 讲师信息
 */

public class LiveLecturerLayout extends LinearLayout {

    private ImageView mLecturerHeader;

    private TextView mLecturerName;

    public LiveLecturerLayout(Context context) {
        super(context);
    }

    public LiveLecturerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveLecturerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both children are bound here, so setLiveLecturer works only after inflation has
        // finished.
        mLecturerHeader = (ImageView) findViewById(R.id.live_teacher_photo);
        mLecturerName = (TextView) findViewById(R.id.live_teacher_name);
    }

    public void setLiveLecturer(Live live) {
        // Photo loading is delegated to LiveHelper with the Live's photo path. The name text is
        // set directly.
        LiveHelper.loadLiveLecturerHeader(mLecturerHeader, live.photoPath);
        mLecturerName.setText(live.teacherName);
    }
}
