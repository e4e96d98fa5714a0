/*
 * Binds a list of NoteCourseBean items to rows built from the note_list_item layout, one row per
 * course. onCreateView builds an AllNoteHolder that looks up the icon and two text views once.
 * onBindView then fills those cached views with the course logo, name and formatted creation date.
 */
package com.evberio.clm.ui.note.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.util.DateUtil;
import com.evberio.clm.service.note.entity.NoteCourseBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;

public class AllNoteListAdapter extends CommonAdapter<NoteCourseBean> {

    public AllNoteListAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        return new AllNoteHolder(inflater(R.layout.note_list_item, null));
    }

    @Override
    protected void onBindView(int position, ViewHolder tag, NoteCourseBean item) {
        // A null item skips binding, so the row's views keep what their previous bind set.
        if (item != null) {
            AllNoteHolder holder = (AllNoteHolder) tag;
            ImageLoaderUtlis.displayImage(mContext, item.getLogoPath(), holder.imgCourseIcon);
            holder.tvCourseName.setText(item.getCourseName());
            holder.tvCreateDate.setText(DateUtil.parseDate(item.getCreateDate()));
        }
    }

    /**
     * Caches the three child views so each bind skips the findViewById lookups.
     */
    private class AllNoteHolder extends ViewHolder {
        ImageView imgCourseIcon;
        TextView tvCourseName;
        TextView tvCreateDate;

        public AllNoteHolder(View view) {
            super(view);
            imgCourseIcon = (ImageView) view.findViewById(R.id.img_course_icon);
            tvCourseName = (TextView) view.findViewById(R.id.tv_course_name);
            tvCreateDate = (TextView) view.findViewById(R.id.tv_create_date);
        }
    }
}
