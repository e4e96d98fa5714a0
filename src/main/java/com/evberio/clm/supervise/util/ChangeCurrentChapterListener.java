/*
 * Callback through which the current chapter, its video view and its fragment reach a supervision
 * helper.
 */
package com.evberio.clm.supervise.util;

import com.evberio.clm.player.widget.media.QDVideoView;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.supervise.zCopy.VideoPlayFragment;

public interface ChangeCurrentChapterListener {
    void changeCurrentChapter(ChapterBean chapterBean, QDVideoView videoView, VideoPlayFragment fragment);
}
