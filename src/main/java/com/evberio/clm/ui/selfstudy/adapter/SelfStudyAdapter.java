/*
 * Fills each self-study row from a LearnBean. onCreateView inflates a row and wraps it in a
 * SelfStudyHolder, and onBindView sets that row's views for one item. onBindView branches on the
 * activity type: "F" rows get a course image, an inline status icon and progress text, "T" rows
 * get a task icon and a result, and any other type gets plain defaults. Each branch only picks
 * values, which are written to the views together after the switch.
 */
package com.evberio.clm.ui.selfstudy.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.SpannedUtils;
import com.evberio.clm.service.resource.CourseStatus;
import com.evberio.clm.service.task.entity.LearnBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.task.TaskUiHelp;

import java.util.List;

/**
 * 自学列表
 */
public class SelfStudyAdapter extends CommonAdapter<LearnBean> {
    /**
     * Placed before course titles, which are then passed to SpannedUtils.createImageSpanned with
     * the range 0 to 1 and the status drawable.
     */
    private static final String PREFIX_STR = "# ";
    /**
     * Field initializers run after the super constructor, so getResources() is already usable
     * here.
     */
    private Resources mResources = getResources();
    private final Rect mDrawableRect;

    public SelfStudyAdapter(Context context, List<LearnBean> datas) {
        super(context, datas);
        // Width comes from getDimensionPixelSize, which rounds, and height from
        // getDimensionPixelOffset, which truncates; for example 4.6px becomes 5 with the first and
        // 4 with the second.
        mDrawableRect = new Rect(0, 0, getResources().getDimensionPixelSize(R.dimen.act_space_5), getResources().getDimensionPixelOffset(R.dimen.act_space_4));
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        View convertView = View.inflate(getContext(), R.layout.item_free_study_list, null);
        return new SelfStudyHolder(this, convertView);
    }

    @Override
    protected void onBindView(int position, ViewHolder viewHolder, LearnBean learn) {
        LearnBean.Activity activity = learn.getActivity();
        // Rows with no activity are not bound.
        if (activity == null) {
            return;
        }

        SelfStudyHolder holder = (SelfStudyHolder) viewHolder;
        TaskUiHelp.setAssignText(getContext(), holder.fromTextView, activity.assignName);
        CharSequence title = activity.name;
        holder.timeTextView.setText(learn.getReceiveDate());
        TextView statusTextView = holder.statusTextView;
        // Defaults used when a branch sets nothing: empty status text, resource 0, which clears
        // the status image, and color 0, which is fully transparent.
        String statusText = "";
        // Rows are recycled, so the overlay is hidden first; only an unavailable course shows it
        // again.
        holder.courseStatusLayer.setVisibility(View.GONE);
        int fromVisibility;
        int nameColor;
        int statusColor = 0;
        int resId = 0;
        switch (activity.activityType) {
            case "F":
                CourseStatus courseStatus = activity.course.courseStatus;
                ImageLoaderUtlis.displayImage(getContext(), activity.logoPath, holder.imgView);
                // The inline icon is xxzx_2 for an available course and xxzx_1 for any other.
                title = SpannedUtils.createImageSpanned(PREFIX_STR + title, getResources().getDrawable(courseStatus.isAvailable() ? R.drawable.xxzx_2 : R.drawable.xxzx_1), mDrawableRect, 0, 1);
                if ("C".equals(learn.getUserActStatus())) {
                    resId = R.drawable.xxzx_complete;
                    statusText = mResources.getString(R.string.task_complete);
                    statusColor = mResources.getColor(R.color.c7);
                } else {
                    // Not completed: the status is the task_progress_tip string with the progress
                    // rate and "%", so a rate of 40 gives that text with 40 and the percent sign.
                    statusText = mResources.getString(R.string.task_progress_tip, learn.getProgressRate(), "%");
                    statusColor = mResources.getColor(R.color.c6);
                    resId = R.drawable.xxzx_study;
                }

                // Unavailable courses override the earlier colors: the overlay shows the status
                // message, and name, time and status text all use c22. nameColor holds a resource
                // id that is resolved later, while statusColor is already a resolved color.
                if (!courseStatus.isAvailable()) {
                    holder.courseStatusLayer.setVisibility(View.VISIBLE);
                    holder.courseStatusLayer.setText(courseStatus.getStatusMsg());
                    nameColor = R.color.c22;
                    statusColor = mResources.getColor(nameColor);
                } else {
                    nameColor = R.color.c1_2;
                }
                // Course rows hide the assigner text.
                fromVisibility = View.GONE;
                break;
            case "T":
                holder.courseStatusLayer.setVisibility(View.GONE);
                TaskUiHelp.setStudyTaskIcon(getContext(), holder.imgView, String.valueOf(title));
                // "F" shows the failed icon and text, "C" the complete ones; any other status
                // keeps the blank defaults.
                switch (learn.getUserActStatus()) {
                    case "F":
                        fromVisibility = View.VISIBLE;
                        nameColor = R.color.c1_2;
                        resId = R.drawable.xxzx_ling;
                        statusText = mResources.getString(R.string.task_failed);
                        statusColor = mResources.getColor(R.color.c5);
                        break;
                    case "C":
                        fromVisibility = View.VISIBLE;
                        nameColor = R.color.c1_2;
                        resId = R.drawable.xxzx_complete;
                        statusText = mResources.getString(R.string.task_complete);
                        statusColor = mResources.getColor(R.color.c7);
                        break;
                    default:
                        fromVisibility = View.VISIBLE;
                        nameColor = R.color.c1_2;
                }
                break;
            default:
                fromVisibility = View.VISIBLE;
                nameColor = R.color.c1_2;
        }

        holder.nameTextView.setText(title);
        holder.fromTextView.setVisibility(fromVisibility);
        // resId of 0 clears any image left over from a recycled row.
        holder.statusImageView.setImageResource(resId);
        holder.nameTextView.setTextColor(mResources.getColor(nameColor));
        holder.timeTextView.setTextColor(mResources.getColor(nameColor));
        statusTextView.setTextColor(statusColor);
        statusTextView.setText(statusText);
    }
}
