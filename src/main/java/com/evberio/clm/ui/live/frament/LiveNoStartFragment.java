/*
 * Shows a live session that has not started yet: lecturer info, a countdown hint, a share button,
 * and a bottom bar where only the details button responds. onViewCreated binds the views, enables
 * sharing, writes the remaining time once from the Live's countDown, and opens a summary dialog
 * straight away. Nothing in this code refreshes the remaining time afterwards, so the hint stays
 * as computed when the view was created.
 */
package com.evberio.clm.ui.live.frament;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.ui.live.dialog.LiveSummaryDialog;
import com.evberio.clm.ui.live.view.LiveLecturerLayout;

public class LiveNoStartFragment extends AbstractLiveFragment implements View.OnClickListener {

    private LiveSummaryDialog    mLiveSummaryDialog;
    private LiveLecturerLayout   mLiveLecturerLayout;//讲师
    private TextView             mLiveRemainingTime;//剩余时间
    private ImageView            mLiveDetails;
    private ImageView            mLiveRemainingImg;//直播时刻表
    private static final int MAX_HOURS = 24;
    private static final int MAX_MIN   = 60;

    private String formatTimeHint(String formatTime) {
        return getResources().getString(R.string.live_timesharing_hint, formatTime);
    }

    private void setRemainingTime() {
        long remainingTime = getLive().countDown;
        // countDown is treated as minutes: for 1500, days are 1500 / 1440 = 1, hours 1500 / 60 -
        // 24 = 1 and minutes 1500 - 60 - 1440 = 0, so the day hint is used; for 135 it gives 0
        // days, 2 hours and 15 minutes, and the hours-and-minutes hint.
        int remainingData = (int) (remainingTime / 1440L);
        int remainingHour = (int) (remainingTime / MAX_MIN - remainingData * MAX_HOURS);
        int remainingMin = (int) (remainingTime - remainingHour * MAX_MIN - remainingData *
                MAX_HOURS * MAX_MIN);

        final Resources resources = getResources();
        String remainingTimeHint = null;
        // Only the largest nonzero unit picks the string; when there are days, the hours and
        // minutes are not shown.
        if (remainingData > 0) {//大于一天
            remainingTimeHint = formatTimeHint(resources.getString(R.string.live_remaining_data_hours,
                    remainingData));
        } else {

            if (remainingHour > 0) {//大于 0小时

                remainingTimeHint = formatTimeHint(resources.getString(R.string
                        .live_remaining_hours_min, remainingHour, remainingMin));

            } else {


                if (remainingMin > 0) {//大于0分钟

                    remainingTimeHint = formatTimeHint(resources.getString(R.string
                            .live_remaining_min, remainingMin));

                } else {
                    // A countDown of zero or below lands here (for example -30 gives 0 days, 0
                    // hours and -30 minutes), and this text is not wrapped by formatTimeHint.
                    remainingTimeHint = resources.getString(R.string.live_remaining_null);//即将开始

                }


            }


        }
        mLiveRemainingTime.setText(remainingTimeHint);
    }

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_no_start, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isFragmentDestroy(this)) {
            return;
        }

        mLiveRemainingTime = (TextView) view.findViewById(R.id.live_remaining_time);
        mLiveRemainingImg = (ImageView) view.findViewById(R.id.live_remaining_img);
        setupBottom(view);

        mLiveLecturerLayout = (LiveLecturerLayout) view.findViewById(R.id.live_lecturer_layout);
        mLiveLecturerLayout.setLiveLecturer(getLive());

        // enableShare needs the title layout bound in super.onViewCreated, and setRemainingTime
        // needs the remaining-time view found above.
        enableShare();
        setRemainingTime();
        // The dialog object is reused, but it is given the current Live and shown again each time
        // the view is created.
        showLiveSummaryDialog();
    }

    private void setupBottom(View view) {
        mLiveDetails = (ImageView) view.findViewById(R.id.live_details);
       view.findViewById(R.id.live_course_handout).setEnabled(false);//未开始不可点
       view.findViewById(R.id.live_view_enterprise).setVisibility(View.GONE);//向企业购买大纲

        // Details is the only click this fragment handles; it toggles the details dialog from the
        // base class.
        mLiveDetails.setOnClickListener(this);

    }

    private void showLiveSummaryDialog() {
       if(null == mLiveSummaryDialog){
           mLiveSummaryDialog = new LiveSummaryDialog(getContext());
       }
        mLiveSummaryDialog.setLiveDetail(getLive());
        mLiveSummaryDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.live_details:
                showLiveDetail();
                break;

        }
    }


}
