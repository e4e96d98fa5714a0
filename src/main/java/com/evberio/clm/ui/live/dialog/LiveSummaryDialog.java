/*
 * Shows a course summary: title, a start~end time line, lecturer name and photo, and up to two
 * honor lines, with a close button. Data may arrive through setLiveDetail before or after the
 * dialog is created. The mCreate flag makes updateLiveDetail wait until onCreate has found the
 * views, and onCreate then applies whatever Live is already stored. Honor rows are reused by index
 * on later updates instead of being appended again.
 */
package com.evberio.clm.ui.live.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.ReflectUtils;
import com.evberio.clm.service.live.entity.Live;
import com.evberio.clm.ui.dialog.BaseDialog;
import com.evberio.clm.ui.live.LiveHelper;

/**
 * 显示课程的摘要描述
 *
 */
public class LiveSummaryDialog extends BaseDialog {
    /**
     * Only the first two honor fields are shown in this dialog, in this order.
     */
    private static final String[] HONOR_FIELD_NAME = {"titleOne", "titleTwo"};

    private TextView mLecturerName;
    private ImageView mLiveSummaryHeader;
    private TextView mLiveSummaryCourseStyle;
    private TextView mLiveSummaryTime;
    private ImageView mCloseSummary;
    private LinearLayout mLiveSummaryHonorLayout;
    private Live mLiveDetail;
    /**
     * This becomes true only at the end of onCreate. Until then updateLiveDetail returns
     * immediately, because the view fields are still null.
     */
    private boolean mCreate = false;

    public LiveSummaryDialog(Context context) {
        super(context, R.style.LiveSummaryDialog);
    }

    private TextView createLecturerHonorView() {
        return (TextView) getLayoutInflater().inflate(R.layout.item_live_honor_layout, mLiveSummaryHonorLayout, false);
    }

    private String getHonorValue(String fieldName) {
        return (String) ReflectUtils.getFiledValue(mLiveDetail, fieldName);
    }

    /**
     * The start part comes from LiveHelper.convertLiveTime. The end part is the text after the
     * single space in endDate: "D T" gives "T". No space, or more than one, gives an empty end, so
     * the result is just "start~".
     */
    private String getLiveStarEndTime() {
        String startTime = LiveHelper.convertLiveTime(mLiveDetail);
        String[] parts = mLiveDetail.endDate.split(" ");
        String endTime = (parts.length == 2) ? parts[1] : "";
        return String.format("%s~%s", startTime, endTime);

    }

    private void updateLiveDetail() {
        // With no data yet, or views not built, nothing is drawn. The stored Live is applied later
        // by onCreate or by the next setLiveDetail.
        if (!mCreate || mLiveDetail == null) {
            return;
        }

        LiveHelper.setLiveCourseTitle(mLiveSummaryCourseStyle, mLiveDetail.title);

        mLiveSummaryTime.setText(getString(R.string.live_summary_time, getLiveStarEndTime()));

        // An empty teacherName leaves the name view's existing text in place.
        if (!TextUtils.isEmpty(mLiveDetail.teacherName)) {
            mLecturerName.setText(mLiveDetail.teacherName);
        }
        LiveHelper.loadLiveLecturerHeader(mLiveSummaryHeader, mLiveDetail.photoPath);

        int len = HONOR_FIELD_NAME.length;
        for (int index = 0; index < len; index++) {

            String honorValue = getHonorValue(HONOR_FIELD_NAME[index]);

            if (!TextUtils.isEmpty(honorValue)) {
                // Index matches the honor's slot, so a repeated update rewrites the existing row's
                // text instead of adding a duplicate. A new row is inflated only when that slot
                // has no child.
                TextView childView = (TextView) mLiveSummaryHonorLayout.getChildAt(index);
                if (childView == null) {
                    childView = createLecturerHonorView();
                    mLiveSummaryHonorLayout.addView(childView);
                }
                childView.setText(honorValue);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_summary);
        mLiveSummaryHeader = (ImageView) findViewById(R.id.live_summary_header);
        mLecturerName = (TextView) findViewById(R.id.live_lecturer_name);
        mLiveSummaryCourseStyle = (TextView) findViewById(R.id.live_summary_course_style);
        mLiveSummaryTime = (TextView) findViewById(R.id.live_summary_time);
        mCloseSummary = (ImageView) findViewById(R.id.close_summary);
        mLiveSummaryHonorLayout = (LinearLayout) findViewById(R.id.live_summary_honor_layout);

        mCloseSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The flag is set before the update call so that the data already stored by setLiveDetail
        // is drawn now.
        mCreate = true;

        updateLiveDetail();
    }

    public void setLiveDetail(Live detail) {
        // The data is always stored, but it is drawn only once onCreate has run.
        mLiveDetail = detail;
        updateLiveDetail();
    }
}
