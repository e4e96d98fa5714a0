/*
 * Extends the course tracking contract with a switch that selects supervise endpoints and a
 * chapter progress report that also carries total time. CourseTrackBizImpl implements both.
 */
package com.evberio.clm.service.resource.biz.supervise;

import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseTrackBiz;
import com.evberio.clm.service.resource.entity.PlayRecordBean;

public interface CourseTrackBizSupervise extends CourseTrackBiz {

    public void setSupervisePlatform(boolean supervise);

    public void updateChapterPlay(PlayRecordBean playRecordBean, int vedioTime, String lessionMode, int taskId, int totalTime, ResponseCallback<Void> listener);
}
