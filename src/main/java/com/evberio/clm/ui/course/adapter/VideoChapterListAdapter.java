/*
 * Extends the chapter list adapter to mark the chapter now playing. setCurrentPlayChapterId
 * records the playing chapter id and lesson mode. Each bind then colours the playing chapter's
 * name with the theme colour and the others grey. In mode "C", a playing chapter still in status
 * "not attempted" is moved to "incomplete".
 */
package com.evberio.clm.ui.course.adapter;

import android.content.Context;
import android.widget.ListView;

import com.evberio.clm.R;
import com.evberio.clm.service.resource.entity.ChapterBean;

import java.util.List;

public class VideoChapterListAdapter extends CourseFragmentChapterAdapter {

    private long mCurrentPlayChapterId;
    private String lessonmode;

    public VideoChapterListAdapter(Context context, List<ChapterBean> datas, ListView listView) {
        super(context, datas, listView);
    }

    @Override
    protected void onBindFinish(int position, ChapterHolder t, ChapterBean bean) {
        super.onBindFinish(position, t, bean);
        // The status change applies only to the bean, and only when the chapter is playing, the
        // mode is "C" and the status is "not attempted".
        if (mCurrentPlayChapterId == bean.getId() && "C".equals(lessonmode)&&bean.getLessonStatus().equals("not attempted")) {
            bean.setLessonStatus("incomplete");
        }
        // Rows are coloured by comparing ids alone, so the highlight does not depend on the lesson
        // mode.
        int colorId = mCurrentPlayChapterId == bean.getId() ? R.color.color_theme
                : R.color.color_gray;
        t.nameView.setTextColor(getResources().getColor(colorId));
    }

    /**
     * The list is not refreshed here, so rows keep their old colouring until the adapter is
     * notified or rebound.
     */
    public void setCurrentPlayChapterId(long currentPlayChapterId,String lessonmode) {
        this.mCurrentPlayChapterId = currentPlayChapterId;
        this.lessonmode=lessonmode;
    }
}
