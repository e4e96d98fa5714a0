/*
 * Tracks how a learner plays the chapters of one course and reports that progress. It holds the
 * current PlayRecordBean and a PlayCountTimeThread that times each session. Most methods first
 * reload the chapter's record from the course-track biz and copy the chapter's status and
 * positions onto it; where a session ends they stop the timer to take its length. The record is
 * then sent through the biz, or as a parameter map posted with HttpAsyncTaskRequest. The
 * isSupervise flag, set only by the seven-argument constructor, sends the tracking and finish
 * posts to the supervise URLs with extra fields, inside loops that make up to three attempts. Each
 * loop keeps its caller's listener and attempt count in fields, so a new call resets the count and
 * takes over where results go.
 */
package com.evberio.clm.supervise.zCopy;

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
import com.evberio.clm.service.resource.biz.supervise.CourseTrackBizImpl;
import com.evberio.clm.service.resource.biz.supervise.CourseTrackBizSupervise;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.service.resource.entity.PlayRecordBean;
import com.evberio.clm.service.statistics.BrowseRecordHelp;
import com.evberio.clm.supervise.util.SuperviseConfig;
import com.evberio.clm.ui.course.PlayCountTimeThread;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 视频播放业务类
 * </p>
 *
 */
public final class CourseLearningHelper {
    /**
     * 合格分数
     */
    private static final int PASS_MARK = 80;
    /**
     * Current record. Most public methods replace it with the record fetched from mCourseTrackBiz
     * for the given chapter. updateCourseTracking, finishCourseTest and getPlayRecord read it as
     * it stands, without fetching it again.
     */
    private PlayRecordBean mPlayerRecord;
    /**
     * Null whenever no session is being timed. startPlayCountTime creates a timer only while this
     * is null, and stopPlayCountTime sets it back to null after reading the elapsed time.
     */
    private PlayCountTimeThread mPlayCountTimeThread;

    private CourseTrackBizSupervise mCourseTrackBiz = CourseTrackBizImpl.getInstance();
    private CourseBiz mCourseBiz = CourseBizImpl.getInstance();
    private String mOriginType;
    private String mCourseType;
    private String mSource;
    private long mCourseId;
    /**
     * 把计划ID添加到主类
     */
    private int mTaskId;

    /**
     * Leaves isSupervise false and does not call setSupervisePlatform, so the biz instance keeps
     * whatever platform flag it already had.
     */
    public CourseLearningHelper(long courseId, String originType, String courseType, String source, int taskId, VideoPlayFragment videoPlayFragment) {
        mCourseId = courseId;
        mOriginType = originType;
        mCourseType = courseType;
        mSource = source;
        mTaskId = taskId;
        this.videoPlayFragment = videoPlayFragment;
    }

    public CourseLearningHelper(long courseId, String originType, String courseType, String source, int taskId, VideoPlayFragment videoPlayFragment,
                                boolean isSupervise) {
        mCourseId = courseId;
        mOriginType = originType;
        mCourseType = courseType;
        mSource = source;
        mTaskId = taskId;
        this.videoPlayFragment = videoPlayFragment;
        this.isSupervise = isSupervise;
        // Sets the flag on the instance returned by CourseTrackBizImpl.getInstance(), which this
        // helper uses for every record call.
        mCourseTrackBiz.setSupervisePlatform(isSupervise);
    }

    /**
     * 初始化学习数据
     *
     * @param currentPlayChapter 当前视频章节
     * @param lessonMode         播放模式
     */
    public void createPlayRecord(ChapterBean currentPlayChapter, String lessonMode, ResponseCallback<String> callback) {
        // With a null chapter nothing happens: no record is built, no request is sent, no timer
        // starts, and the callback is never called.
        if (null != currentPlayChapter) {
            createPlayRecord(currentPlayChapter, lessonMode);

            mCourseTrackBiz.createPlayRecord(mPlayerRecord, lessonMode, mTaskId, callback);
            // A timer starts only if none is running, so calling this again mid-session keeps
            // counting from the first start.
            startPlayCountTime(); // 开始计时
        }
    }

    /**
     * Attempt count and caller callback for loopCheckCreatePlayRecord. They live in fields, so
     * retries report to the callback stored by the latest call.
     */
    private boolean isSupervise = false;
    private int createPlayCount = 0;
    private ResponseCallback<String> callbackSupervise;

    public void createPlayRecordSupervise(final ChapterBean currentPlayChapter, final String lessonMode, ResponseCallback<String> callback) {
        if (null != currentPlayChapter) {
            callbackSupervise = callback;
            createPlayRecord(currentPlayChapter, lessonMode);
            // The chapter's assembleId and the configured projectId ride along on the supervise
            // create. projectId stays 0 when SuperviseConfig has no config or values.
            mPlayerRecord.assembleId = currentPlayChapter.assembleId;
            long projectId = 0;
            if (SuperviseConfig.getInstance().config != null && SuperviseConfig.getInstance().config.values != null) {
                projectId = SuperviseConfig.getInstance().config.values.projectId;
            }
            mPlayerRecord.projectId = projectId;
            // Reset here so each call gets a fresh set of attempts.
            createPlayCount = 0;
            loopCheckCreatePlayRecord(currentPlayChapter, lessonMode);

            startPlayCountTime(); // 开始计时
        }
    }

    /**
     * Sends the create request and retries on failure. Trace: the first failure makes the count 1
     * and retries, the second makes it 2 and retries, and the third makes it 3 and is passed to
     * the callback. That is three requests in all.
     */
    private void loopCheckCreatePlayRecord(final ChapterBean currentPlayChapter, final String lessonMode) {
        mCourseTrackBiz.createPlayRecord(mPlayerRecord, lessonMode, mTaskId, new ResponseCallback<String>() {

            @Override
            public void onSuccess(Response<String> response) {
                createPlayCount = 0;
                if (callbackSupervise != null) {
                    // After success the chapter's position is set from the record's lesson
                    // location, even for a completed chapter whose position createPlayRecord had
                    // set to 0.
                    currentPlayChapter.setPlayerPosition(mPlayerRecord.getLessonLocation());
                    callbackSupervise.onSuccess(response);
                }
            }

            @Override
            public void onRequestFinish() {

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // 最多重试3次
                createPlayCount = createPlayCount + 1;
                if (createPlayCount >= 3) {
                    if (callbackSupervise != null) {
                        callbackSupervise.onFailure(errorNo, strMsg);
                    }
                } else {
                    loopCheckCreatePlayRecord(currentPlayChapter, lessonMode);
                }
            }
        });
    }

    /**
     * 创建新的播放记录
     *
     * @param currentPlayChapter
     * @param lessonMode
     */
    private void createPlayRecord(ChapterBean currentPlayChapter, String lessonMode) {
        // Record for this course, chapter and origin type, as the biz returns it; the fields set
        // below go onto that object.
        mPlayerRecord = mCourseTrackBiz.getPlayRecord(mCourseId, currentPlayChapter.getId(), mOriginType);
        String lessonStatus = currentPlayChapter.getLessonStatus();

        mPlayerRecord.setCrsType(mCourseType);
        mPlayerRecord.setSource(mSource);
        mPlayerRecord.setContentType(currentPlayChapter.getContentType());

        mPlayerRecord.setLessonMode(lessonMode); //重要信息
        // Any status other than "completed", including null, becomes "incomplete". After this step
        // the record and the chapter carry only one of those two values.
        if ("completed".equals(lessonStatus)) {
            // 原则上不需要处理
        } else {
            lessonStatus = "incomplete";
        }
        mPlayerRecord.setLessonStatus(lessonStatus);
        currentPlayChapter.setLessonStatus(lessonStatus);
        // Playback resumes from the saved location, except a completed chapter, which restarts at
        // 0.
        currentPlayChapter.setPlayerPosition(mPlayerRecord.getLessonLocation());
        if ("completed".equals(lessonStatus)) {
            currentPlayChapter.setPlayerPosition(0);
        }
    }

    /**
     * <p>
     * 更新章节的播放状态
     * </p>
     *
     * @param currentPlayChapter
     * @param currentPlayBrowseTime
     * @param maxBrowseTime
     * @param isCompleted           是否置为完成状态
     */
    public void updateCourseProgress(ChapterBean currentPlayChapter, int currentPlayBrowseTime, int maxBrowseTime, boolean isCompleted, String lessonMode,
                                     ResponseCallback<Void> callback) {
        // The record is fetched again on every call, so the values below land on the biz's record
        // for this chapter, not on whatever mPlayerRecord held before.
        mPlayerRecord = mCourseTrackBiz.getPlayRecord(mCourseId, currentPlayChapter.getId(), mOriginType);
        if (mPlayerRecord != null) {
            // Stopping the timer ends the session. sessionTime is the time elapsed since the last
            // start, or 0 if no timer ran, and the next start creates a fresh timer.
            int timeCount = stopPlayCountTime();
            // When the record has no attempt id, the static CourseTrackBizImpl.attempId is used
            // instead.
            if (mPlayerRecord.getAttempId() == null) {
                mPlayerRecord.setAttempId(CourseTrackBizImpl.attempId);
            }

            mPlayerRecord.setLessonStatus(currentPlayChapter.getLessonStatus());
            mPlayerRecord.setSyncServer(currentPlayChapter.getHasSync());// 是否同步
            mPlayerRecord.setSessionTime(timeCount);
            mPlayerRecord.setLessonProgress(currentPlayBrowseTime);
            mPlayerRecord.setLessonLocation(maxBrowseTime);
            mPlayerRecord.setScoreRaw(0);

            // isCompleted can only promote the status. false leaves the status copied from the
            // chapter above.
            if (isCompleted) {
                mPlayerRecord.setLessonStatus("completed");
                currentPlayChapter.setLessonStatus("completed");
            }
            // In supervise mode the record is only updated in memory and the timer stopped.
            // Nothing is sent and the callback is never called.
            if (!isSupervise) {
                // Duration is getDuration() divided by 1000 with integer division, so 125400
                // becomes 125. It is 0 when there is no fragment.
                mCourseTrackBiz.updateCoursePlay(mPlayerRecord, null != videoPlayFragment ? videoPlayFragment.getDuration() / 1000 : 0, lessonMode, mTaskId, callback);

            }

        }
    }

    private VideoPlayFragment videoPlayFragment;
    /**
     * Listener and attempt count for loopFinishTracking2, reset on each updateChapterProgress
     * call.
     */
    private ResponseCallback<Void> finishTrackingListener2;
    private int finishTrackingCount2 = 0;

    /**
     * Unlike updateCourseProgress, session time comes from the caller's timeCount and the timer is
     * left running. isServer decides whether failures are retried, and totalTime goes to the biz
     * unchanged.
     */
    public void updateChapterProgress(final ChapterBean currentPlayChapter, final int currentPlayBrowseTime, final int maxBrowseTime, final boolean isLoop, String lessonMode, int timeCount,
                                      int totalTime, final boolean isServer, final ResponseCallback<Void> callback) {
        mPlayerRecord = mCourseTrackBiz.getPlayRecord(mCourseId, currentPlayChapter.getId(), mOriginType);
        if (mPlayerRecord == null) {
            // Without a local record the callback fails with code 111 and nothing is sent.
            callback.onFailure(111, "获取本地playerRecord失败");
            return;
        }
        if (mPlayerRecord.getAttempId() == null) {
            mPlayerRecord.setAttempId(CourseTrackBizImpl.attempId);
        }
        mPlayerRecord.setLessonStatus(currentPlayChapter.getLessonStatus());
        mPlayerRecord.setSyncServer(currentPlayChapter.getHasSync());// 是否同步
        mPlayerRecord.setSessionTime(timeCount);
        mPlayerRecord.setLessonProgress(currentPlayBrowseTime);
        mPlayerRecord.setLessonLocation(maxBrowseTime);
        mPlayerRecord.setScoreRaw(0);
        mPlayerRecord.assembleId = currentPlayChapter.assembleId;
        finishTrackingListener2 = callback;
        finishTrackingCount2 = 0;
        loopFinishTracking2(mPlayerRecord, null != videoPlayFragment ? videoPlayFragment.getDuration() / 1000 : 0, lessonMode, mTaskId, totalTime, callback, isServer);
    }

    /**
     * With isLooop true, failures are retried up to three requests in all, as in
     * loopCheckCreatePlayRecord. With false, the first failure goes straight to the listener.
     */
    private void loopFinishTracking2(final PlayRecordBean playRecord, final int duration, final String lessonMode, final int taskId, final int totalTime, final ResponseCallback<Void> callback,
                                     final boolean isLooop) {
        mCourseTrackBiz.updateChapterPlay(playRecord, duration, lessonMode, taskId, totalTime, new ResponseCallback<Void>() {

            @Override
            public void onSuccess(Response<Void> response) {
                finishTrackingCount2 = 0;
                if (finishTrackingListener2 != null) {
                    finishTrackingListener2.onSuccess(response);
                }
            }

            @Override
            public void onRequestFinish() {
                // Passed on each time the biz reports a request finished, so it can fire once per
                // attempt when retries happen.
                if (finishTrackingListener2 != null) {
                    finishTrackingListener2.onRequestFinish();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

                if (isLooop) {
                    finishTrackingCount2 = finishTrackingCount2 + 1;
                    if (finishTrackingCount2 >= 3) {

                        if (finishTrackingListener2 != null) {
                            finishTrackingListener2.onFailure(errorNo, strMsg);
                        }
                    } else {
                        loopFinishTracking2(playRecord, duration, lessonMode, taskId, totalTime, callback, isLooop);
                    }
                } else {
                    // Without retries the count is simply kept at 0 and the failure is passed on.
                    finishTrackingCount2 = 0;

                    if (finishTrackingListener2 != null) {
                        finishTrackingListener2.onFailure(errorNo, strMsg);
                    }
                }
            }
        });

    }

    /**
     * Listener and attempt count for loopUpdateTracking, reset on each supervise
     * updateCourseTracking call.
     */
    private HttpRequestListener updateTrackingListener;
    private int updateTrackingCount = 0;

    /**
     * 上报播放的断点数据。 lessonMode 播放模式 maxBrowseTime 结束时的视频位置
     * startLocation 开始时的视频位置 userViewTime 是用户查看时间
     */
    public void updateCourseTracking(final Context context, final String lessonMode, final int startLocation, final int maxBrowseTime, final int userViewTime,
                                     int mTaskId, HttpRequestListener httpRequestListener) {
        // Sends only when a record exists and userViewTime is positive. Otherwise nothing is sent
        // and the listener is never called.
        if (mPlayerRecord != null) {
            if (userViewTime > 0) {
                Map<String, Object> mapParameter = new HashMap<String, Object>();
                mapParameter.put("crsId", mPlayerRecord.getResourceId());
                mapParameter.put("crsSource", mPlayerRecord.getCrsSource());
                mapParameter.put("crsType", mPlayerRecord.getCrsType());
                mapParameter.put("itemId", mPlayerRecord.getChapterId());
                mapParameter.put("sessionTime", userViewTime); // 查看时长
                mapParameter.put("endLocation", maxBrowseTime);
                mapParameter.put("startLocation", startLocation);
                mapParameter.put("lessonMode", lessonMode); // 结束时播放模式

                // 更新播放跟踪
                mapParameter.put("taskId", mTaskId);
                mapParameter.put("learnType", mTaskId == 0 ? "S" : "T");

                mapParameter.put("clientType", "A");
                // Supervise mode adds assembleId and the static attempId and posts to the
                // supervise URL with retries. Otherwise a single post goes to the normal update
                // URL.
                if (isSupervise) {
                    mapParameter.put("assembleId", mPlayerRecord.assembleId);
                    mapParameter.put("attempId", CourseTrackBizImpl.attempId);
                    updateTrackingListener = httpRequestListener;
                    updateTrackingCount = 0;
                    loopUpdateTracking(context, mapParameter);
                } else {
                    HttpAsyncTaskRequest.getInstance().onPostParam(context, "", false, RequestUrlManager.getUpdateCoursePlayUrl(), BaseBean.class, mapParameter, httpRequestListener);
                }
            }
        }
    }

    /**
     * Posts the same map on every attempt. Failures follow the three-request pattern of
     * loopCheckCreatePlayRecord, and only the last error reaches the listener.
     */
    private void loopUpdateTracking(final Context context, final Map<String, Object> mapParameter) {
        HttpAsyncTaskRequest.getInstance().onPostParam(context, "", false, RequestUrlManager.getSuperviseUpdateTracking(), BaseBean.class, mapParameter, new HttpRequestListener() {

            @Override
            public void onSuccess(Object obj) {
                updateTrackingCount = 0;
                if (updateTrackingListener != null) {
                    updateTrackingListener.onSuccess(obj);
                }
            }

            @Override
            public void onError(String message) {
                updateTrackingCount = updateTrackingCount + 1;
                if (updateTrackingCount >= 3) {
                    if (updateTrackingListener != null) {
                        updateTrackingListener.onError(message);
                    }
                } else {
                    loopUpdateTracking(context, mapParameter);
                }
            }
        });
    }

    /**
     * Listener and attempt count for loopFinishTracking, shared by both commit methods; each
     * supervise commit resets them.
     */
    private HttpRequestListener finishTrackingListener;
    private int finishTrackingCount = 0;

    /**
     * 播放视频到底部提交数据
     */
    public void commintPlayFinishCourse(final Context context, final ChapterBean currentPlayChapter, final String lessonMode, int totalPosition, int mTaskId,
                                        HttpRequestListener httpRequestListener) {
        // Must run before the map is built. It reloads the record, stops the timer and marks it
        // completed, so the values read below are the finished ones.
        updateFinishCourseState(currentPlayChapter, totalPosition);

        Map<String, Object> mapParameter = new HashMap<String, Object>();
        mapParameter.put("resourceId", mPlayerRecord.getResourceId());
        mapParameter.put("crsSource", mPlayerRecord.getCrsSource());
        mapParameter.put("crsType", mPlayerRecord.getCrsType());

        mapParameter.put("source", mPlayerRecord.getSource());
        mapParameter.put("chapterId", mPlayerRecord.getChapterId());
        // The record's own attempt id wins; the static one is the fallback.
        if (mPlayerRecord.getAttempId() == null) {
            mapParameter.put("attempId", CourseTrackBizImpl.attempId);
        } else {
            mapParameter.put("attempId", mPlayerRecord.getAttempId());
        }
        mapParameter.put("sessionTime", mPlayerRecord.getSessionTime());
        mapParameter.put("lessonProgress", mPlayerRecord.getLessonProgress());
        mapParameter.put("lessonLocation", mPlayerRecord.getLessonLocation());
        mapParameter.put("scoreRaw", mPlayerRecord.getScoreRaw());

        // Sent as "completed" whatever the record says.
        mapParameter.put("lessonStatus", "completed");
        mapParameter.put("lessonMode", lessonMode);

        // videoTime is the lesson location in seconds as a string. With totalPosition 300500,
        // updateFinishCourseState stores 300, so "300" is sent.
        mapParameter.put("videoTime", mPlayerRecord.getLessonLocation() + "");
        mapParameter.put("taskId", mTaskId);
        mapParameter.put("learnType", mTaskId == 0 ? "S" : "T");
        if (isSupervise) {
            mapParameter.put("assembleId", currentPlayChapter.assembleId);
            finishTrackingListener = httpRequestListener;
            finishTrackingCount = 0;
            loopFinishTracking(context, mapParameter);
        } else {
            HttpAsyncTaskRequest.getInstance().onPostParam(context, "", false, RequestUrlManager.getFinishCoursePlayUrl(), BaseBean.class, mapParameter, httpRequestListener);

        }

        // The timer was stopped in updateFinishCourseState; starting a new one here times the next
        // session from this point.
        startPlayCountTime(); // 开始计时
    }

    /**
     * Same as commintPlayFinishCourse, except that sessionTime is the caller's timeCount and
     * supervise mode also sends totalTime from videoTime. The record itself still holds the
     * timer's session time.
     */
    public void commintPlayFinishCourse2(final Context context, final ChapterBean currentPlayChapter, final String lessonMode, int totalPosition, int mTaskId, int timeCount, int videoTime,
                                         HttpRequestListener httpRequestListener) {
        updateFinishCourseState(currentPlayChapter, totalPosition);

        Map<String, Object> mapParameter = new HashMap<String, Object>();
        mapParameter.put("resourceId", mPlayerRecord.getResourceId());
        mapParameter.put("crsSource", mPlayerRecord.getCrsSource());
        mapParameter.put("crsType", mPlayerRecord.getCrsType());

        mapParameter.put("source", mPlayerRecord.getSource());
        mapParameter.put("chapterId", mPlayerRecord.getChapterId());
        if (mPlayerRecord.getAttempId() == null) {
            mapParameter.put("attempId", CourseTrackBizImpl.attempId);
        } else {
            mapParameter.put("attempId", mPlayerRecord.getAttempId());
        }
        mapParameter.put("sessionTime", timeCount);
        mapParameter.put("lessonProgress", mPlayerRecord.getLessonProgress());
        mapParameter.put("lessonLocation", mPlayerRecord.getLessonLocation());
        mapParameter.put("scoreRaw", mPlayerRecord.getScoreRaw());

        mapParameter.put("lessonStatus", "completed");
        mapParameter.put("lessonMode", lessonMode);

        mapParameter.put("videoTime", mPlayerRecord.getLessonLocation() + "");
        mapParameter.put("taskId", mTaskId);
        mapParameter.put("learnType", mTaskId == 0 ? "S" : "T");
        if (isSupervise) {
            mapParameter.put("assembleId", currentPlayChapter.assembleId);
            mapParameter.put("totalTime", videoTime + "");
            finishTrackingListener = httpRequestListener;
            finishTrackingCount = 0;
            loopFinishTracking(context, mapParameter);
        } else {
            HttpAsyncTaskRequest.getInstance().onPostParam(context, "", false, RequestUrlManager.getFinishCoursePlayUrl(), BaseBean.class, mapParameter, httpRequestListener);

        }

        startPlayCountTime(); // 开始计时
    }

    /**
     * Posts to the supervise finish URL with the same three-request retry pattern. Only the last
     * error reaches the listener.
     */
    private void loopFinishTracking(final Context context, final Map<String, Object> mapParameter) {
        HttpAsyncTaskRequest.getInstance().onPostParam(context, "", false, RequestUrlManager.getSuperviseFinishTracking(), BaseBean.class, mapParameter, new HttpRequestListener() {

            @Override
            public void onSuccess(Object obj) {
                finishTrackingCount = 0;
                if (finishTrackingListener != null) {
                    finishTrackingListener.onSuccess(obj);
                }
            }

            @Override
            public void onError(String message) {
                finishTrackingCount = finishTrackingCount + 1;
                if (finishTrackingCount >= 3) {
                    if (finishTrackingListener != null) {
                        finishTrackingListener.onError(message);
                    }
                } else {
                    loopFinishTracking(context, mapParameter);
                }
            }
        });
    }

    /**
     * Marks the chapter finished: progress 100 and location totalPosition / 1000, so 300500 gives
     * 300. The record goes to updaterChateState; this method sends no HTTP post itself.
     */
    public void updateFinishCourseState(ChapterBean currentPlayChapter, int totalPosition) {
        mPlayerRecord = mCourseTrackBiz.getPlayRecord(mCourseId, currentPlayChapter.getId(), mOriginType);

        if (mPlayerRecord != null) {
            // Ends the session timer; the elapsed time becomes the record's sessionTime.
            int timeCount = stopPlayCountTime();

            mPlayerRecord.setLessonStatus(currentPlayChapter.getLessonStatus());
            mPlayerRecord.setSyncServer(currentPlayChapter.getHasSync());
            mPlayerRecord.setSessionTime(timeCount);
            mPlayerRecord.setLessonProgress(100);
            mPlayerRecord.setLessonLocation(totalPosition / 1000);

            mPlayerRecord.setLessonStatus("completed");
            currentPlayChapter.setLessonStatus("completed");
            mCourseTrackBiz.updaterChateState(mPlayerRecord);
        }
    }

    /**
     * Replaces mPlayerRecord with the record for chateId before handing it to the biz.
     */
    public void commitChateFinish(long chateId) {
        mPlayerRecord = mCourseTrackBiz.getPlayRecord(mCourseId, chateId, mOriginType);
        mCourseTrackBiz.commitChateFinish(mPlayerRecord);
    }

    /**
     * 提交测试题的
     *
     * @param score
     * @param currentPlayChapter
     */
    public void finishCourseTest(ChapterBean currentPlayChapter, int score, int sessionTime, String lessonMode, ResponseCallback<Void> callback) {
        // Works on the current record without fetching it again, and does nothing when none is
        // set. The timer is not touched.
        if (mPlayerRecord != null) {
            mPlayerRecord.setLessonStatus(currentPlayChapter.getLessonStatus());
            // A score of 80 or more completes the chapter: 80 completes, 79 keeps the chapter's
            // existing status.
            if (score >= PASS_MARK) {
                mPlayerRecord.setLessonStatus("completed");
                currentPlayChapter.setLessonStatus("completed");
            }

            mPlayerRecord.setScoreRaw(score);
            mPlayerRecord.setSessionTime(sessionTime);

            mCourseTrackBiz.updateCoursePlay(mPlayerRecord, null != videoPlayFragment ? videoPlayFragment.getDuration() / 1000 : 0, lessonMode, mTaskId, callback);

            // Copied back afterwards so the chapter's status matches the record.
            currentPlayChapter.setLessonStatus(mPlayerRecord.getLessonStatus());
        }
    }

    /**
     * 浏览章节元素自动置为finish状态
     */
    public void finishToolType(final ChapterBean currentPlayChapter, final String lessonMode, final ResponseCallback<Void> callback) {
        // Uses its own record and leaves mPlayerRecord alone. Only the success path of the create
        // is overridden, so callback is used only after the create succeeds.
        final PlayRecordBean playRecordBean = mCourseTrackBiz.getPlayRecord(mCourseId, currentPlayChapter.getId(), mOriginType);
        playRecordBean.setContentType(currentPlayChapter.getContentType());
        mCourseTrackBiz.createPlayRecord(playRecordBean, lessonMode, mTaskId, new DefaultResponseCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                // Marked completed only once the create has succeeded, then the update is sent.
                playRecordBean.setLessonStatus("completed");
                mCourseTrackBiz.updateCoursePlay(playRecordBean, null != videoPlayFragment ? videoPlayFragment.getDuration() / 1000 : 0, lessonMode, mTaskId, callback);

            }
        });
    }

    /**
     * 开始播放计时
     */
    private void startPlayCountTime() {
        // A running timer is kept, so repeated starts do not reset the count.
        if (null == mPlayCountTimeThread) {
            mPlayCountTimeThread = new PlayCountTimeThread();
            mPlayCountTimeThread.startCountTime();
        }
    }

    /**
     * 停止计时
     *
     * @return
     */
    private int stopPlayCountTime() {
        // Returns 0 when no timer is running. The field is cleared either way, so the next start
        // begins a new count.
        int timeCount = 0;
        if (null != mPlayCountTimeThread) {
            timeCount = mPlayCountTimeThread.stopCountTime();
        }
        mPlayCountTimeThread = null;
        return timeCount;
    }

    /**
     * 得到当前播放时长
     *
     * @return
     */
    private int getPlayerCurrentTime() {
        // Reads the elapsed time without stopping the timer, and gives 0 when none is running.
        int timeCount = 0;
        if (null != mPlayCountTimeThread) {
            timeCount = mPlayCountTimeThread.getCurrentTime();
        }
        return timeCount;
    }

    public PlayRecordBean getPlayRecord() {
        return mPlayerRecord;
    }

    /**
     * Replaces the record used by updateCourseTracking and finishCourseTest. Most other methods
     * fetch their own record and overwrite it.
     */
    public void setPlayerRecord(PlayRecordBean mPlayerRecord) {
        this.mPlayerRecord = mPlayerRecord;
    }

    // 创建历史记录
    private void createHistory() {
        mCourseBiz.createHistory(mCourseId, mOriginType, mSource, null);
    }

    /** 添加浏览记录 和播放历史 */
    public void recordBrowseHistory() {
        // Records a browse of this course with resource type "C", then creates a history entry
        // with no callback.
        BrowseRecordHelp.getInstance().recordResourceBrowse(String.valueOf(mCourseId), "C", mOriginType);
        createHistory();
    }

}
