/*
 * Fills browsing-history rows through the CommonAdapter hooks: onCreateView builds a holder around
 * a history_course row, and onBindView fills its image, name and time from a HistoryBean. When the
 * course is not available, a status note in parentheses appears after the name; otherwise the note
 * is hidden.
 */
package com.evberio.clm.ui.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.resource.CourseStatus;
import com.evberio.clm.service.user.entity.HistoryBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;

import java.util.Locale;

/**
 * 浏览记录列表：课程图片、名称、浏览时间；课程不可用时在名称后显示原因。
 */
public class BrowsingHistoryAdapter extends CommonAdapter<HistoryBean> {

    public BrowsingHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        // Inflates with a null parent, so the layout params on the row's root are not applied.
        return new HistoryHolder(inflater(R.layout.history_course, null));
    }

    @Override
    protected void onBindView(int position, ViewHolder holder, HistoryBean item) {
        HistoryHolder historyHolder = (HistoryHolder) holder;
        ImageLoaderUtlis.displayImage(getContext(), item.getImgPath(), historyHolder.imgIcon);
        historyHolder.tvName.setText(item.getResourceName());
        historyHolder.tvTime.setText(item.getUpdateDate());
        // The note shows only for a non-null status that is not available. Hiding it otherwise
        // keeps a recycled row from showing an old note.
        CourseStatus courseStatus = item.getCourseStatus();
        if (courseStatus != null && !courseStatus.isAvailable()) {
            historyHolder.tvStatus.setVisibility(View.VISIBLE);
            // The status message is wrapped in parentheses; for example, a message "m" shows as
            // "(m)".
            historyHolder.tvStatus.setText(String.format(Locale.getDefault(), "(%s)", courseStatus.getStatusMsg()));
        } else {
            historyHolder.tvStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the four row views; the odd id names are used as they stand.
     */
    private static class HistoryHolder extends ViewHolder {
        ImageView imgIcon;
        TextView tvName;
        TextView tvStatus;
        TextView tvTime;

        HistoryHolder(View view) {
            super(view);
            imgIcon = (ImageView) view.findViewById(R.id.imgicon);
            tvName = (TextView) view.findViewById(R.id.tittask);
            tvStatus = (TextView) view.findViewById(R.id.textstatus);
            tvTime = (TextView) view.findViewById(R.id.taskstatu);
        }
    }
}
