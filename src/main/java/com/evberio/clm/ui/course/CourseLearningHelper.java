/*
 * Tracks a learner's progress through one course's chapters and reports it to the server. Most
 * methods load the chapter's PlayRecordBean from CourseTrackBiz into the shared mPlayerRecord.
 * They then set its status, location, progress, session time or score, and pass it to
 * CourseTrackBiz or post parameters through HttpAsyncTaskRequest. Session time and duration come
 * from the VideoPlayFragment when one was given, and are 0 otherwise. updateCourseTracking and
 * finishCourseTest use whatever record an earlier call stored, so another method must load it
 * first.
 */
package com.evberio.clm.ui.course;

import android.content.Context;

import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.biz.CourseTrackBiz;
import com.evberio.clm.service.resource.biz.CourseTrackBizImpl;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.service.resource.entity.PlayRecordBean;
import com.evberio.clm.service.statistics.BrowseRecordHelp;
import com.evberio.clm.ui.video.fragment.VideoPlayFragment;

import java.util.HashMap;
import java.util.Map;

public final class CourseLearningHelper{
	private long mCourseId;
	private String mOriginType;
	private String mCourseType;
	private String mSource;
	/**
	 * A task id of 0 means there is no task; the posted learnType is "S" for 0 and "T" otherwise.
	 */
	private int mTaskId=0;

	/**
	 * finishCourseTest marks the chapter completed when the percentage is at least this value.
	 */
	private final static int PASS_MARK = 80;
	private CourseTrackBiz mCourseTrackBiz=CourseTrackBizImpl.getInstance();
	private CourseBiz mCourseBiz=CourseBizImpl.getInstance();
	private VideoPlayFragment videoPlayFragment;



	private PlayRecordBean mPlayerRecord;
	private PlayCountTimeThread mPlayCountTimeThread;

	public CourseLearningHelper(long courseId, String originType, String courseType, String source,int taskId, VideoPlayFragment videoPlayFragment) {

		this.mCourseId = courseId;
		this.mOriginType = originType;
		this.mCourseType = courseType;
		this.mSource = source;
		this.mTaskId = taskId;
		this.videoPlayFragment =  videoPlayFragment;

	}

	/**
	 * 创建开始学习课时记录
	 * @param currentPlayChapter
	 * @param lessonMode
	 * @param responseCallback 
	 */
	public void createPlayRecord(ChapterBean currentPlayChapter, String lessonMode, ResponseCallback<String> responseCallback){
		// A null chapter does nothing, and the callback is never called. Otherwise the record is
		// built, then sent, and then the timer is started if none is running.
		if(currentPlayChapter!=null){
			createPlayRecord(currentPlayChapter, lessonMode);

			mCourseTrackBiz.createPlayRecord(mPlayerRecord, lessonMode, mTaskId, responseCallback);
			startPlayCountTime();
		}
	}

	public void createPlayRecord(ChapterBean currentPlayChapter, String lessonMode) {
		// Loads the stored record for this course, chapter and origin type into mPlayerRecord, and
		// the lines below copy chapter and course fields onto it.
		mPlayerRecord = mCourseTrackBiz.getPlayRecord(mCourseId, currentPlayChapter.getId(), mOriginType);	//得到本地记录Item

		String lessonStatus = currentPlayChapter.getLessonStatus();
		mPlayerRecord.setCrsType(mCourseType);
		mPlayerRecord.setSource(mSource);
		mPlayerRecord.setContentType(currentPlayChapter.getContentType());   //课程类型，工具或者正常章节

		mPlayerRecord.setLessonMode(lessonMode);	//播放的为本地文件还是网络地址
		// Any status other than "completed", including null, becomes "incomplete". The chapter
		// receives the same status and the record's saved location, so playback can resume from
		// there.
		lessonStatus = "completed".equals(lessonStatus) ? "completed" : "incomplete";
		mPlayerRecord.setLessonStatus(lessonStatus);   //课时状态
		currentPlayChapter.setLessonStatus(lessonStatus);            //更新ChapterBean
		currentPlayChapter.setPlayerPosition(mPlayerRecord.getLessonLocation());
	}

	/**
	 * 更新课程进度
	 * @param lessonProgress
	 * @param lessonLocation
	 * @param autoCompleted 全部完成自动设置完成状态
	 * @param responseCallback 
	 */
	public void updateCourseProgress(ChapterBean chapter, int lessonProgress, int lessonLocation, boolean autoCompleted, String lessonMode, ResponseCallback<Void> responseCallback) {
		// Does nothing when no stored record exists. The timer is stopped first, and a missing
		// attempId is filled from CourseTrackBizImpl.attempId.
		mPlayerRecord = mCourseTrackBiz.getPlayRecord(mCourseId, chapter.getId(), mOriginType);

		if(mPlayerRecord != null){
			stopPlayCountTime();
			if (mPlayerRecord.getAttempId() == null) {
				mPlayerRecord.setAttempId(CourseTrackBizImpl.attempId);
			}
			mPlayerRecord.setLessonStatus(chapter.getLessonStatus());
			mPlayerRecord.setSyncServer(chapter.getHasSync());
			mPlayerRecord.setSessionTime(videoPlayFragment==null?0:videoPlayFragment.getSessionTimeCount());			//播放总时间(秒)
			mPlayerRecord.setLessonProgress(lessonProgress);		//文档&html5专用，播放进度
			mPlayerRecord.setLessonLocation(lessonLocation);
			// The score is reset to 0 on each progress update; only finishCourseTest stores a real
			// score.
			mPlayerRecord.setScoreRaw(0);

			// autoCompleted overrides the status copied from the chapter.
			if(autoCompleted){
				mPlayerRecord.setLessonStatus("completed");
				chapter.setLessonStatus("completed");
			}

			// The duration is passed as getDuration()/1000 with integer division, so 125400
			// becomes 125.
			mCourseTrackBiz.updateCoursePlay(mPlayerRecord,(videoPlayFragment==null?0:videoPlayFragment.getDuration()/1000),lessonMode, mTaskId, responseCallback);
		}
	}

	/**
	 * Posts nothing unless a record is already held and sessionTime is positive. The record is not
	 * reloaded, so it must match the chapter being tracked. attempId falls back to
	 * CourseTrackBizImpl.attempId, and clientType is always "A".
	 */
	public void updateCourseTracking(Context context, String lessonMode, int startLocation, int lessonLocation, int sessionTime, int taskId, HttpRequestListener httpRequestListener){
		if (mPlayerRecord != null && sessionTime>0) {
			Map<String, Object> mapParameter = new HashMap<String, Object>();
			mapParameter.put("crsId", mPlayerRecord.getResourceId());
			mapParameter.put("crsSource", mPlayerRecord.getCrsSource());
			mapParameter.put("crsType", mPlayerRecord.getCrsType());
			mapParameter.put("itemId", mPlayerRecord.getChapterId());
			mapParameter.put("sessionTime", sessionTime);			//播放总时间(秒)
			mapParameter.put("endLocation", lessonLocation);			//视频专用，到达进度(秒)
			mapParameter.put("startLocation", startLocation);
			mapParameter.put("lessonMode", lessonMode);				//播放的为本地文件还是网络地址
			mapParameter.put("taskId", taskId);
			mapParameter.put("learnType", taskId == 0 ? "S" : "T");
			mapParameter.put("clientType", "A");

			if (mPlayerRecord.getAttempId() == null) {
				mapParameter.put("attempId", CourseTrackBizImpl.attempId);
			}else {
				mapParameter.put("attempId", mPlayerRecord.getAttempId());
			}

			HttpAsyncTaskRequest.getInstance().onPostParam(context, "", false, RequestUrlManager.getUpdateCoursePlayUrl(), BaseBean.class, mapParameter, httpRequestListener);
		}
	}

	/**
	 * 处理视频播放完成，向服务器提交处理结果
	 * @param currentLesson
	 * @param lessonMode
	 * @param httpRequestListener
	 */
	public void commintPlayFinishCourse(Context context,ChapterBean currentLesson,final String lessonMode, int totalPosition, int taskId, HttpRequestListener httpRequestListener) {
		// Must run first, because it reloads mPlayerRecord and sets the completed values that the
		// parameters below read. Example: a totalPosition of 90500 gives lessonLocation 90, and
		// videoTime "90".
		updateFinishCourseState(currentLesson,totalPosition);
		Map<String, Object> mapParameter = new HashMap<String,Object>();
		mapParameter.put("resourceId", mPlayerRecord.getResourceId());
		mapParameter.put("crsSource", mPlayerRecord.getCrsSource());
		mapParameter.put("crsType", mPlayerRecord.getCrsType());
		mapParameter.put("source", mPlayerRecord.getSource());
		mapParameter.put("chapterId", mPlayerRecord.getChapterId());
		if (mPlayerRecord.getAttempId() == null) {
			mapParameter.put("attempId", CourseTrackBizImpl.attempId);
		}else {
			mapParameter.put("attempId", mPlayerRecord.getAttempId());
		}
		mapParameter.put("sessionTime", videoPlayFragment==null?0:videoPlayFragment.getSessionTimeCount());			//播放总时间(秒)
		mapParameter.put("lessonProgress", mPlayerRecord.getLessonProgress());		//文档&html5专用，播放进度
		mapParameter.put("lessonLocation", mPlayerRecord.getLessonLocation());			//视频专用，到达进度(秒)
		mapParameter.put("scoreRaw", mPlayerRecord.getScoreRaw());
		mapParameter.put("lessonStatus", "completed");
		mapParameter.put("lessonMode", lessonMode);				//播放的为本地文件还是网络地址
		mapParameter.put("videoTime", mPlayerRecord.getLessonLocation()+"");		//进度条总时间(秒)
		mapParameter.put("taskId", taskId);
		mapParameter.put("learnType", taskId == 0 ? "S" : "T");

		HttpAsyncTaskRequest.getInstance().onPostParam(context, "",false, RequestUrlManager.getFinishCoursePlayUrl(), BaseBean.class, mapParameter, httpRequestListener);

		// The timer is restarted after the post is issued.
		startPlayCountTime();
	}

	/**
	 * Does nothing without a stored record. Otherwise it forces progress to 100, sets the location
	 * to totalPosition/1000 and overrides the status copied from the chapter with "completed". It
	 * then stores the record through updaterChateState.
	 */
	public void updateFinishCourseState(ChapterBean chapter,int totalPosition){
		mPlayerRecord = mCourseTrackBiz.getPlayRecord(mCourseId, chapter.getId(), mOriginType);

		if(mPlayerRecord != null){
			stopPlayCountTime();
			mPlayerRecord.setLessonStatus(chapter.getLessonStatus());
			mPlayerRecord.setSyncServer(chapter.getHasSync());
			mPlayerRecord.setSessionTime(videoPlayFragment==null?0:videoPlayFragment.getSessionTimeCount());
			mPlayerRecord.setLessonProgress(100);
			mPlayerRecord.setLessonLocation(totalPosition/1000);
			mPlayerRecord.setLessonStatus("completed");
			chapter.setLessonStatus("completed");
			// 更新底层 service 信息
			mCourseTrackBiz.updaterChateState(mPlayerRecord);
		}
	}

	/**
	 * 文档提交服务器
	 * @param chapterId
	 */
	public void commitChateFinish(long chapterId){
		// Reloads the record for the given chapter id into mPlayerRecord before committing it.
		mPlayerRecord = mCourseTrackBiz.getPlayRecord(mCourseId, chapterId, mOriginType);
		mCourseTrackBiz.commitChateFinish(mPlayerRecord);
	}

	/**
	 * 测验章节学习完成处理
	 * @param chapter
	 * @param percentage 百分比
	 * @param responseCallback 
	 */
	public void finishCourseTest(ChapterBean chapter,int percentage, int sessionTime, String lessonMode, ResponseCallback<Void> responseCallback) {
		// Acts on the record already held. Example: 75 keeps the chapter's status, while 80 sets
		// "completed". The chapter then takes its status back from the record after the update is
		// sent.
		if(mPlayerRecord != null){
			mPlayerRecord.setLessonStatus(chapter.getLessonStatus());
			if(percentage >= PASS_MARK){
				mPlayerRecord.setLessonStatus("completed");
				chapter.setLessonStatus("completed");
			}
			mPlayerRecord.setScoreRaw(percentage);
			mPlayerRecord.setSessionTime(sessionTime);

			mCourseTrackBiz.updateCoursePlay(mPlayerRecord,(videoPlayFragment==null?0:videoPlayFragment.getDuration()/1000), lessonMode, mTaskId, responseCallback);

			//更新章节列表信息
			chapter.setLessonStatus(mPlayerRecord.getLessonStatus());
		}
	}

	/**
	 * Works on a local record and leaves mPlayerRecord untouched. It creates the record on the
	 * server first, and only when that succeeds does it mark the record completed and send the
	 * update, whose result goes to responseCallback.
	 */
	public void finishToolType(ChapterBean chapter, final String lessonMode, final ResponseCallback<Void> responseCallback){
		final PlayRecordBean playRecordBean=mCourseTrackBiz.getPlayRecord(mCourseId, chapter.getId(), mOriginType);
		playRecordBean.setContentType(chapter.getContentType());
		mCourseTrackBiz.createPlayRecord(playRecordBean, lessonMode, mTaskId, new DefaultResponseCallback<String>(){

			@Override
			public void onSuccess(Response<String> result) {
				playRecordBean.setLessonStatus("completed");

				mCourseTrackBiz.updateCoursePlay(playRecordBean,(videoPlayFragment==null?0:videoPlayFragment.getDuration()/1000), lessonMode, mTaskId, responseCallback);
			}
		});
	}

	/**
	 * Has no effect while a timer exists, so repeated calls keep the first timer.
	 */
	private void startPlayCountTime() {
		if (mPlayCountTimeThread == null) {
			mPlayCountTimeThread = new PlayCountTimeThread();
			mPlayCountTimeThread.startCountTime();
		}
	}

	/**
	 * Always clears the field and returns the stopped thread's count, or 0 when there was none.
	 * The callers here ignore the value.
	 */
	private int stopPlayCountTime() {
		int countTime = 0;
		if(mPlayCountTimeThread != null){
			countTime = mPlayCountTimeThread.stopCountTime();
		}
		mPlayCountTimeThread = null;
		return countTime;
	}

	/**
	 * Reads the running count without stopping the timer.
	 */
	private int getPlayerCurrentTime() {
		int countTime = 0;
		if (mPlayCountTimeThread != null) {
			countTime = mPlayCountTimeThread.getCurrentTime();
		}
		return countTime;
	}

	public PlayRecordBean getPlayRecord(){
		return mPlayerRecord;
	}

	public void setPlayerRecord(PlayRecordBean playerRecord){
		mPlayerRecord = playerRecord;
	}

	private void createHistory(){
		mCourseBiz.createHistory(mCourseId, mOriginType, mSource, null);
	}

	/**
	 * Records a local browse entry with type "C", then creates the server history entry with no
	 * callback.
	 */
	public void recordBrowseHistory() {
		BrowseRecordHelp.getInstance().recordResourceBrowse(String.valueOf(mCourseId), "C", mOriginType);
		createHistory();
	}

}
