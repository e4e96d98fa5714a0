/*
 * Callback for choosing a chapter to play, together with its adapter position.
 */
package com.evberio.clm.ui.course;

import com.evberio.clm.service.resource.entity.ChapterBean;

/**
 * 课程视频播放选择章节
 */
public interface OnChapterSelectListener {
    void onSelectChapter(ChapterBean chapterBean, int adapterIndex);
}
