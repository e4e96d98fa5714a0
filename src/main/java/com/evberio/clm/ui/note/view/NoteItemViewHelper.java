/*
 * Static helpers that fill note views from course and note data. setCourseNoteDetails sets a
 * CourseNoteView's name, count, colors, tags and click behavior from the course's computed status.
 * setNoteViewDetails and createNoteItemView build and fill single note rows with the same mapping
 * NoteDetailsAdapter uses.
 */
package com.evberio.clm.ui.note.view;

import android.content.Context;
import android.view.View;

import com.evberio.clm.R;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.note.entity.NoteBean;
import com.evberio.clm.service.note.entity.NoteCourseBean;
import com.evberio.clm.service.resource.CourseStatus;
import com.evberio.clm.ui.note.adapter.NoteDetailsAdapter;

public final class NoteItemViewHelper {
    public static void setCourseNoteDetails(final CourseNoteView courseNoteView, final NoteCourseBean noteCourse) {
        // Status comes from the course's status, origin type and hidden flag; isAvailable picks
        // between the gray, disabled header and the colored, clickable one.
        CourseStatus courseStatus = getCourseStatus(noteCourse.getStatus(), noteCourse.getOriginType(), noteCourse.getIsHidden());
        courseNoteView.setCourseName(noteCourse.getCourseName());
        // The count is the size of the course's note list, which must not be null here.
        courseNoteView.setNoteCount(noteCourse.getNotelist().size());
        if (!courseStatus.isAvailable()) {
            courseNoteView.setLeftNoteTagImage(R.drawable.note_tag_blue_gray);
            courseNoteView.setRightNoteTagImage(R.drawable.note_tag_orange_gray);
            courseNoteView.showStatusView();
            courseNoteView.setStatus(courseStatus.getStatusMsg());
            // 颜色资源需先解析为颜色值
            courseNoteView.setNameColor(courseNoteView.getResources().getColor(R.color.text_field));
            // No click listener is set in this branch, and a disabled view does not perform
            // clicks, so a listener from an earlier call does not fire.
            courseNoteView.setEnabled(false);
        } else {
            courseNoteView.setLeftNoteTagImage(R.drawable.note_tag_blue);
            courseNoteView.setRightNoteTagImage(R.drawable.note_tag_orange);
            courseNoteView.hideStatusView();
            courseNoteView.setNameColor(courseNoteView.getResources().getColor(R.color.tab_select_color));
            courseNoteView.setEnabled(true);
            courseNoteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationUtils.openCourseDetail(courseNoteView.getContext(), noteCourse.getCourseId(), noteCourse.getOriginType(), 0);
                }
            });
        }
    }

    private static CourseStatus getCourseStatus(String surplus, String originType, String isHidden) {
        return CourseStatus.checkCourseStatus(surplus, originType, isHidden);
    }

    /**
     * 单条笔记的显示内容，与笔记详情列表使用同一套字段对应。
     */
    public static void setNoteViewDetails(NoteItemView noteView, NoteBean noteBean) {
        NoteDetailsAdapter.setNoteViewDetails(noteView, noteBean);
    }

    public static NoteItemView createNoteItemView(Context context) {
        return new NoteItemView(context);
    }

}
