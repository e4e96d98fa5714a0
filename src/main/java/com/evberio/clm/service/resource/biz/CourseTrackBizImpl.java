/*
 * Tracks a learner's course play progress by saving it locally and reporting it to the server, and
 * keeps each record's sync flag in step with what the server has accepted. Opening a course posts
 * to the play endpoint and lets OpenCourseConverter build the record from the response. Creating
 * or updating a record first writes the chapter status through the course business object and
 * saves the record through the play-record DAO, then sends it, and flags it as synced only once
 * the response succeeds. Records the DAO returns as unsynced are later sent together as one JSON
 * batch; on success each is flagged synced and an event is posted. One shared instance holds the
 * DAO and the course business object.
 */
package com.evberio.clm.service.resource.biz;

import android.content.Context;
import android.text.TextUtils;

import com.evberio.clm.core.utils.StringUtil;
import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.dao.IPlayRecordDao;
import com.evberio.clm.service.dao.factory.DaoManager;
import com.evberio.clm.service.dao.impl.PlayRecordDaoImpl;
import com.evberio.clm.service.message.event.MessageEvent;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.OpenCourseConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.resource.entity.PlayRecordBean;
import com.evberio.clm.service.util.PlayerBreakPointHelper;
import com.evberio.networklib.BaseRequest;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseTrackBizImpl extends BasicBizImpl implements CourseTrackBiz {

    /**
     * Each successful createPlayRecord response overwrites this static value. It stays empty until
     * then, and every caller shares it whichever record it came from.
     */
    public static String attempId = "";
    /**
     * Built eagerly when the class loads, so the private constructor runs once and getInstance
     * always returns this object.
     */
    private static CourseTrackBiz sInstance = new CourseTrackBizImpl();
    private IPlayRecordDao mPlayRecordDao;
    private CourseBiz mCourseBiz;

    public static CourseTrackBiz getInstance() {
        return sInstance;
    }

    private CourseTrackBizImpl() {
        mCourseBiz = CourseBizImpl.getInstance();
        mPlayRecordDao = (IPlayRecordDao) DaoManager.getInstance().getDao(PlayRecordDaoImpl.class);
    }

    @Override
    public void openCourse(long crsId, String crsSource, String source, String lessonMode, int taskId, ResponseCallback<PlayRecordBean> callBack) {
        // learnType is "S" when taskId is 0 and "T" otherwise; for example, taskId 12 sends "T".
        // The converter gets the DAO, the current user id, crsSource, source and lessonMode so
        // that it can turn the response into the PlayRecordBean given to the callback.
        CommonRequestBuilder<PlayRecordBean> builder = new CommonRequestBuilder<>();
        builder.url(RequestUrlManager.getPlayUrl())
                .addParams(makerTokenMap())
                .addParam("source", source)
                .addParam("driverType", "M")
                .addParam("crsId", crsId)
                .addParam("crsSource", crsSource)
                .addParam("taskId", taskId)
                .addParam("learnType", taskId == 0 ? "S" : "T")
                .converter(new OpenCourseConverter(mPlayRecordDao, getUser().getUserId(),
                        crsSource, source, lessonMode))
                .callback(callBack);
        // For sources "P" and "T_P" the course id and source are also sent as planId and
        // planOrigin. These parameters are added before build(), so they are part of the request.
        if ("P".equals(source) || "T_P".equals(source)) {
            builder.addParam("planId", crsId)
                    .addParam("planOrigin", crsSource);
        }

        builder.build()
                .executeAsync();
    }

    @Override
    public void createPlayRecord(final PlayRecordBean playRecord, String lessonMode, int taskId, ResponseCallback<String> callBack) {
        // The chapter status and the record are stored before any request is sent, so the progress
        // is kept even if the request fails. The record is flagged synced only in
        // onParseValueFinish.
        updateCourseChapterStatus(playRecord);
        mPlayRecordDao.savePlayRecord(playRecord);
        CommonRequestBuilder<String> builderAtt = new CommonRequestBuilder<>();
        builderAtt.url(RequestUrlManager.getPlayTrackingInitUrl())
                .addParams(makerTokenMap())
                .addParam("resourceId", playRecord.getResourceId())
                .addParam("crsSource", playRecord.getCrsSource())
                .addParam("crsType", playRecord.getCrsType())
                .addParam("source", playRecord.getSource())
                .addParam("chapterId", playRecord.getChapterId())
                .addParam("lessonStatus", playRecord.getLessonStatus())
                .addParam("lessonMode", lessonMode)
                .addParam("taskId", "" + taskId)
                .addParam("learnType",taskId==0?"S":"T")
                .converter(new BaseCallConverter<String>() {
                    @Override
                    protected String onParseValueData(String valueJson) throws JSONException {
                        JSONObject jsonObject = new JSONObject(valueJson);
                        // Only the first response seen while isInit is false sets the breakpoint
                        // chapter location, and a missing lessonLocation gives 0 through optInt.
                        // getString throws JSONException if attempId is absent, so a response
                        // without it never reaches onParseValueFinish.
                        if (!PlayerBreakPointHelper.getInstance().bpInfo.isInit) {
                            PlayerBreakPointHelper.getInstance().bpInfo.isInit = true;
                            PlayerBreakPointHelper.getInstance().bpInfo.chapterLocation = jsonObject.optInt("lessonLocation");
                        }
                        return jsonObject.getString("attempId");
                    }

                    @Override
                    protected void onParseValueFinish(String jsonValue, String values) {
                        super.onParseValueFinish(jsonValue, values);
                        // The attempt id is kept both in the static field and on the record,
                        // because updateCoursePlay later sends playRecord.getAttempId(). The
                        // record is then flagged synced and saved again.
                        attempId = values;
                        playRecord.setAttempId(values);
                        updateSyncSuccessStatus(playRecord);
                    }
                })
                .callback(callBack)
                .build()
                .executeAsync();
    }

    @Override
    public void updateCoursePlay(final PlayRecordBean playRecord, int vedioTime, String lessonMode, int taskId, ResponseCallback<Void> callBack) {
        // Same order as createPlayRecord: the local chapter status and record are saved first, and
        // the synced flag is set only in onValuesSucceed after the server accepts the progress.
        updateCourseChapterStatus(playRecord);
        mPlayRecordDao.savePlayRecord(playRecord);
        CommonRequestBuilder<Void> builderDoc = new CommonRequestBuilder<>();
        builderDoc.url(RequestUrlManager.getFinishCoursePlayUrl())
                .addParams(makerTokenMap())
                .addParam("resourceId", playRecord.getResourceId())
                .addParam("crsSource", playRecord.getCrsSource())
                .addParam("crsType", playRecord.getCrsType())
                .addParam("source", playRecord.getSource())
                .addParam("chapterId", playRecord.getChapterId())
                .addParam("attempId", playRecord.getAttempId())
                .addParam("sessionTime", playRecord.getSessionTime())
                .addParam("lessonProgress", playRecord.getLessonProgress())
                .addParam("lessonLocation", playRecord.getLessonLocation())
                .addParam("scoreRaw", playRecord.getScoreRaw())
                .addParam("lessonStatus", playRecord.getLessonStatus())
                .addParam("lessonMode", lessonMode)
                .addParam("videoTime", "" + vedioTime)
                .addParam("taskId", taskId)
                .addParam("learnType",taskId==0?"S":"T")
                .converter(new BaseCallConverter<Void>() {
                    @Override
                    public void onValuesSucceed() {
                        super.onValuesSucceed();
                        updateSyncSuccessStatus(playRecord);
                    }
                })
                .callback(callBack)
                .build()
                .executeAsync();
    }

    @Override
    public void commitChateFinish(PlayRecordBean playRecord) {
        // No request is made here; the record is only flagged synced and saved locally.
        updateSyncSuccessStatus(playRecord);
    }

    @Override
    public void updaterChateState(PlayRecordBean playRecord) {
        // The record is saved locally without changing its sync flag, so one taken from
        // getPlayRecord stays unsynced and can be picked up by syncPlayRecord.
        updateCourseChapterStatus(playRecord);
        mPlayRecordDao.savePlayRecord(playRecord);
    }

    @Override
    public void syncPlayRecord(Context context) {
        // A null list skips the upload entirely.
        final List<PlayRecordBean> offlinePlayRecordList = mPlayRecordDao.getNoSyncPlayRecordList(context, getUser().getUserId());
        if (offlinePlayRecordList != null) {
            String offlinePlay = getOfflinePlayJsonByList(offlinePlayRecordList);
            // getOfflinePlayJsonByList returns "" for an empty list or when JSON building fails,
            // and in both cases no request is sent. Otherwise the array is wrapped, e.g. two
            // records give {"playData":[{...},{...}]}.
            if (!TextUtils.isEmpty(offlinePlay)) {
                CommonRequestBuilder<Void> builder = new CommonRequestBuilder<>();
                builder.url(RequestUrlManager.getOfflineUpdateUrl())
                        .addParams(makerTokenMap())
                        .addParam("offLineData", StringUtil.format("{\"playData\":%s}", offlinePlay))
                        .converter(new BaseCallConverter<Void>() {
                            @Override
                            public void onValuesSucceed() {
                                super.onValuesSucceed();
                                // 发同步成功消息
                                EventBus.getDefault().post(new MessageEvent(2000));
                                // The event with code 2000 is posted before the records are
                                // flagged. Only the list read at call time is flagged, so records
                                // saved between the read and the response stay unsynced for the
                                // next run.
                                updateMultipleSyncPlayStatus(offlinePlayRecordList);
                            }

                        })
                        .build()
                        .executeAsync();
            }
        }
    }

    /**
     * A null or empty list does nothing; the user id is read once and used for each record's
     * update.
     */
    private void updateMultipleSyncPlayStatus(List<PlayRecordBean> playRecordList) {
        if (playRecordList != null && playRecordList.size() > 0) {
            long userId = getUser().getUserId();
            for (PlayRecordBean playRecord : playRecordList) {
                playRecord.setSyncServer(true);
                mPlayRecordDao.updateLocalRecordSyncStatus(userId, playRecord);
            }

        }
    }

    /**
     * 更新某个PlayRecord为同服务器同步成功
     *
     * @param playRecord
     */
    public void updateSyncSuccessStatus(PlayRecordBean playRecord) {
        // Sets the flag on the in-memory bean and saves the whole record, unlike the batch path,
        // which goes through updateLocalRecordSyncStatus.
        playRecord.setSyncServer(true);
        mPlayRecordDao.savePlayRecord(playRecord);
    }

    /**
     * 更新课程的子项状态
     */
    private void updateCourseChapterStatus(PlayRecordBean playRecord) {
        // Passes the record's resourceId, chapterId, crsSource and lessonStatus so that the
        // course's local chapter status matches the play record.
        mCourseBiz.updateLocalChapterStatus(playRecord.getResourceId(), playRecord.getChapterId(),
                playRecord.getCrsSource(), playRecord.getLessonStatus());
    }

    private String getOfflinePlayJsonByList(List<PlayRecordBean> playRecordList) {
        String offlinePlay = "";
        if (playRecordList != null && playRecordList.size() > 0) {
            // If any put throws, the exception is swallowed before offlinePlay is assigned, so ""
            // is returned and the whole batch is skipped.
            try {
                JSONArray jsonArray = new JSONArray();
                for (PlayRecordBean playRecord : playRecordList) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("resourceId", playRecord.getResourceId());
                    jsonObject.put("chapterId", playRecord.getChapterId());
                    jsonObject.put("crsSource", playRecord.getCrsSource());
                    jsonObject.put("crsType", playRecord.getCrsType());
                    jsonObject.put("source", playRecord.getSource());
                    jsonObject.put("sessionTime", playRecord.getSessionTime());
                    jsonObject.put("lessonLocation", playRecord.getLessonLocation());
                    jsonObject.put("lessonProgress", playRecord.getLessonProgress());
                    jsonObject.put("lessonStatus", playRecord.getLessonStatus());
                    // scoreRaw is clamped to 0..100 only in this batch payload: -5 becomes 0, 130
                    // becomes 100 and 87 is kept. updateCoursePlay sends the raw value.
                    int scoreRaw = playRecord.getScoreRaw();
                    if (scoreRaw < 0) {
                        scoreRaw = 0;
                    }
                    if (scoreRaw > 100) {
                        scoreRaw = 100;
                    }
                    jsonObject.put("scoreRaw", scoreRaw);
                    jsonArray.put(jsonObject);
                }
                offlinePlay = jsonArray.toString();
            } catch (JSONException e) {

            }
        }
        return offlinePlay;
    }

    @Override
    public PlayRecordBean getPlayRecord(long crsId, long chapterId, String crsSource) {
        // The record is looked up by current user, course id, chapter id and course source; if
        // none exists, a new one is created from the same three keys.
        PlayRecordBean playRecordBean = mPlayRecordDao.getPlayRecord(getUser().getUserId(), crsId, chapterId, crsSource);
        if (playRecordBean == null) {
            playRecordBean = PlayRecordBean.createPlayRecord(crsId, chapterId, crsSource);
        }
        // Found or new, the record is bound to the current user and its sync flag is reset to
        // false, so it counts as pending until a server call succeeds.
        playRecordBean.setUserId(getUser().getUserId());
        playRecordBean.setSyncServer(false);
        return playRecordBean;
    }
}
