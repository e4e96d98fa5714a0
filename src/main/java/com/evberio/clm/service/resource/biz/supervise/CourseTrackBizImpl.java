/*
 * Opens courses and reports playback progress to the server, keeping a local play record in step
 * with each report. Each reporting method first refreshes the chapter status through the course
 * business object and saves the record through the DAO. It then sends an asynchronous request
 * whose converter marks the record synced and saves it again when the server answers successfully.
 * The isSupervise flag, set through setSupervisePlatform, chooses the endpoints and extra fields
 * used by createPlayRecord and updateCoursePlay. The attempt id that the progress methods send is
 * read from the record, and in this class only createPlayRecord's converters fill it in.
 */
package com.evberio.clm.service.resource.biz.supervise;

import android.content.Context;
import android.text.TextUtils;

import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.dao.IPlayRecordDao;
import com.evberio.clm.service.dao.factory.DaoManager;
import com.evberio.clm.service.dao.impl.PlayRecordDaoImpl;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.OpenCourseConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.PlayRecordBean;
import com.evberio.networklib.BaseRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseTrackBizImpl extends BasicBizImpl implements CourseTrackBizSupervise {

    /**
     * Created eagerly when the class loads. With the private constructor, getInstance is the only
     * way to get an instance, so every caller shares the same flag, DAO and course business
     * object.
     */
    private static CourseTrackBizSupervise sInstance = new CourseTrackBizImpl();

    public static CourseTrackBizSupervise getInstance() {
        return sInstance;
    }

    private CourseTrackBizImpl() {
    }

    /**
     * Both createPlayRecord converters overwrite this with the latest attempt id from the server.
     * It is shared by all records, so it holds only the most recent one, and it stays empty until
     * a creation succeeds.
     */
    public static String attempId = "";

    private IPlayRecordDao mPlayRecordDao;
    private CourseBiz mCourseBiz;

    {
        // The instance initializer runs during construction, so both collaborators are set before
        // sInstance is published.
        mCourseBiz = CourseBizImpl.getInstance();
        mPlayRecordDao = (IPlayRecordDao) DaoManager.getInstance().getDao(PlayRecordDaoImpl.class);
    }

    /**
     * 打开课程
     *
     * @param crsId
     * @param crsSource
     * @param source
     * @param lessionMode
     * @param listener
     */
    @Override
    public void openCourse(long crsId, String crsSource, String source, String lessionMode, int taskId, ResponseCallback<PlayRecordBean> listener) {
        // A taskId of 0 sends learnType S and any other value sends T, a rule repeated in every
        // request below. OpenCourseConverter is given the DAO, the current user id, crsSource,
        // source and lesson mode to turn the response into the PlayRecordBean passed to listener.
        BaseRequest.Builder builder = new CommonRequestBuilder<PlayRecordBean>()
                .url(RequestUrlManager.getPlayUrl())
                .addParams(makerTokenMap())
                .addParam("source", source)
                .addParam("driverType", "M")
                .addParam("crsId", crsId)
                .addParam("crsSource", crsSource)
                .addParam("taskId", taskId)
                .addParam("learnType", taskId == 0 ? "S" : "T")
                .converter(new OpenCourseConverter(mPlayRecordDao, getUser().getUserId(), crsSource, source, lessionMode))
                .callback(listener);
        // For source P or T_P, the course id and source are sent a second time as planId and
        // planOrigin.
        if ("P".equals(source) || "T_P".equals(source)) {
            builder.addParam("planId", crsId)
                    .addParam("planOrigin", crsSource);
        }
        // Returns at once; the result reaches the caller only through listener.
        builder.build().executeAsync();
    }

    /**
     * Defaults to false, so createPlayRecord and updateCoursePlay use the plain tracking endpoints
     * until setSupervisePlatform(true) is called.
     */
    private boolean isSupervise = false;

    /**
     * 创建播放记录
     *
     * @param playRecordBean
     * @param lessionMode
     * @param listener
     */
    @Override
    public void createPlayRecord(final PlayRecordBean playRecordBean, String lessionMode, int taskId, ResponseCallback<String> listener) {
        // Chapter status and the record are stored locally before any network call, so local state
        // reflects the new lesson status even when the request later fails.
        updateCourseChapterStatus(playRecordBean);
        mPlayRecordDao.savePlayRecord(playRecordBean);
        String url;
        // This branch differs from the other in three ways: it uses the supervise endpoint, it
        // also sends assembleId and projectId, and it reads lessonLocation back from the response.
        if (isSupervise) {
            url = RequestUrlManager.getSuperviseStartLearn();
            BaseRequest.Builder builder = new CommonRequestBuilder<>();
            builder.url(url).addParams(makerTokenMap())
                    .addParam("resourceId", playRecordBean.getResourceId())
                    .addParam("crsSource", playRecordBean.getCrsSource())
                    .addParam("crsType", playRecordBean.getCrsType())
                    .addParam("source", playRecordBean.getSource())
                    .addParam("chapterId", playRecordBean.getChapterId())
                    .addParam("lessonStatus", playRecordBean.getLessonStatus())
                    .addParam("lessonMode", lessionMode)
                    .addParam("taskId", taskId + "")
                    .addParam("learnType", taskId == 0 ? "S" : "T")
                    .addParam("assembleId", playRecordBean.assembleId + "")
                    .addParam("projectId", playRecordBean.projectId + "")
                    .converter(new BaseCallConverter<String>() {
                        @Override
                        protected void onParseValueFinish(String jsonValue, String values) {
                            super.onParseValueFinish(jsonValue, values);
                            // Runs after onParseValueData has returned the attempt id as values.
                            // The id is stored globally and on the record, and then the record is
                            // marked synced and saved.
                            attempId = values;
                            playRecordBean.setAttempId(values);
                            updateSyncSuccessStatus(playRecordBean);
                        }

                        @Override
                        protected String onParseValueData(String valueJson) throws JSONException {
                            JSONObject jsonObject = new JSONObject(valueJson);
                            // The server's location overwrites the record's lessonLocation, or 0
                            // when the field is absent. While it stays 0, supervise-mode
                            // updateCoursePlay and updateChapterPlay send nothing.
                            playRecordBean.setLessonLocation(jsonObject.optInt("lessonLocation", 0));
                            // Unlike optInt above, getString throws JSONException when attempId is
                            // missing.
                            return jsonObject.getString("attempId");
                        }
                    })
                    .callback(listener).build().executeAsync();
        } else {
            url = RequestUrlManager.getPlayTrackingInitUrl();
            BaseRequest.Builder builder = new CommonRequestBuilder<>();
            builder.url(url).addParams(makerTokenMap())
                    .addParam("resourceId", playRecordBean.getResourceId())
                    .addParam("crsSource", playRecordBean.getCrsSource())
                    .addParam("crsType", playRecordBean.getCrsType())
                    .addParam("source", playRecordBean.getSource())
                    .addParam("chapterId", playRecordBean.getChapterId())
                    .addParam("lessonStatus", playRecordBean.getLessonStatus())
                    .addParam("lessonMode", lessionMode)
                    .addParam("taskId", taskId + "")
                    .addParam("learnType", taskId == 0 ? "S" : "T")
                    .converter(new BaseCallConverter<String>() {
                        @Override
                        protected void onParseValueFinish(String jsonValue, String values) {
                            super.onParseValueFinish(jsonValue, values);
                            attempId = values;
                            playRecordBean.setAttempId(values);
                            updateSyncSuccessStatus(playRecordBean);
                        }

                        @Override
                        protected String onParseValueData(String valueJson) throws JSONException {
                            // Only the attempt id is read here, so the record's lessonLocation
                            // keeps whatever value it already had.
                            return new JSONObject(valueJson).getString("attempId");
                        }
                    })
                    .callback(listener).build().executeAsync();
        }
    }

    /**
     * 提交课程播放进度
     *
     * @param playRecordBean
     * @param lessionMode
     * @param listener
     */
    @Override
    public void updateCoursePlay(PlayRecordBean playRecordBean, int vedioTime, String lessionMode, int taskId, ResponseCallback<Void> listener) {
        updateCourseChapterStatus(playRecordBean);
        mPlayRecordDao.savePlayRecord(playRecordBean);
        if (isSupervise) {
            // A lessonLocation of 0 sends nothing. Instead listener receives an empty Response
            // immediately on the calling thread, and the record is not marked synced.
            if (playRecordBean.getLessonLocation() == 0) {
                Response<Void> response = new Response<>();
                listener.onSuccess(response);
            } else {
                BaseRequest.Builder builder = new CommonRequestBuilder<>();
                builder.url(RequestUrlManager.getSuperviseFinishTracking()).addParams(makerTokenMap())
                        .addParam("resourceId", playRecordBean.getResourceId())
                        .addParam("crsSource", playRecordBean.getCrsSource())
                        .addParam("crsType", playRecordBean.getCrsType())
                        .addParam("source", playRecordBean.getSource())
                        .addParam("chapterId", playRecordBean.getChapterId())
                        .addParam("attempId", playRecordBean.getAttempId())
                        .addParam("sessionTime", playRecordBean.getSessionTime())
                        .addParam("lessonProgress", playRecordBean.getLessonProgress())
                        .addParam("lessonLocation", playRecordBean.getLessonLocation())
                        .addParam("scoreRaw", playRecordBean.getScoreRaw())
                        .addParam("lessonStatus", playRecordBean.getLessonStatus())
                        .addParam("lessonMode", lessionMode)
                        .addParam("videoTime", vedioTime + "")
                        .addParam("taskId", taskId)
                        .addParam("learnType", taskId == 0 ? "S" : "T")
                        .addParam("assembleId", playRecordBean.assembleId + "")
                        .converter(new BaseCallConverter<Void>() {
                            @Override
                            public void onValuesSucceed() {
                                super.onValuesSucceed();
                                // The record is marked synced only when the server reports
                                // success. A failed call leaves syncServer as it was, for example
                                // false after getPlayRecord.
                                updateSyncSuccessStatus(playRecordBean);
                            }
                        })
                        .callback(listener)
                        .build()
                        .executeAsync();
            }
        } else {
            // Sends the same fields as the supervise branch except assembleId, and has no shortcut
            // for a lessonLocation of 0.
            BaseRequest.Builder builder = new CommonRequestBuilder<>();
            builder.url(RequestUrlManager.getFinishCoursePlayUrl()).addParams(makerTokenMap())
                    .addParam("resourceId", playRecordBean.getResourceId())
                    .addParam("crsSource", playRecordBean.getCrsSource())
                    .addParam("crsType", playRecordBean.getCrsType())
                    .addParam("source", playRecordBean.getSource())
                    .addParam("chapterId", playRecordBean.getChapterId())
                    .addParam("attempId", playRecordBean.getAttempId())
                    .addParam("sessionTime", playRecordBean.getSessionTime())
                    .addParam("lessonProgress", playRecordBean.getLessonProgress())
                    .addParam("lessonLocation", playRecordBean.getLessonLocation())
                    .addParam("scoreRaw", playRecordBean.getScoreRaw())
                    .addParam("lessonStatus", playRecordBean.getLessonStatus())
                    .addParam("lessonMode", lessionMode)
                    .addParam("videoTime", vedioTime + "")
                    .addParam("taskId", taskId)
                    .addParam("learnType", taskId == 0 ? "S" : "T")
                    .converter(new BaseCallConverter<Void>() {
                        @Override
                        public void onValuesSucceed() {
                            super.onValuesSucceed();
                            updateSyncSuccessStatus(playRecordBean);
                        }
                    })
                    .callback(listener)
                    .build()
                    .executeAsync();
        }
    }

    /**
     * Ignores isSupervise and always posts to the supervise finish endpoint. It sends the
     * supervise progress fields plus totalTime.
     */
    @Override
    public void updateChapterPlay(PlayRecordBean playRecordBean, int vedioTime, String lessionMode, int taskId, int totalTime, ResponseCallback<Void> listener) {
        updateCourseChapterStatus(playRecordBean);
        mPlayRecordDao.savePlayRecord(playRecordBean);
        // Same shortcut as in supervise-mode updateCoursePlay: with lessonLocation 0, listener
        // gets an empty Response at once and nothing is marked synced.
        if (playRecordBean.getLessonLocation() == 0) {
            Response<Void> response = new Response<>();
            listener.onSuccess(response);
        } else {
            BaseRequest.Builder builder = new CommonRequestBuilder<>();
            builder.url(RequestUrlManager.getSuperviseFinishTracking()).addParams(makerTokenMap())
                    .addParam("resourceId", playRecordBean.getResourceId())
                    .addParam("crsSource", playRecordBean.getCrsSource())
                    .addParam("crsType", playRecordBean.getCrsType())
                    .addParam("source", playRecordBean.getSource())
                    .addParam("chapterId", playRecordBean.getChapterId())
                    .addParam("attempId", playRecordBean.getAttempId())
                    .addParam("sessionTime", playRecordBean.getSessionTime())
                    .addParam("lessonProgress", playRecordBean.getLessonProgress())
                    .addParam("lessonLocation", playRecordBean.getLessonLocation())
                    .addParam("scoreRaw", playRecordBean.getScoreRaw())
                    .addParam("lessonStatus", playRecordBean.getLessonStatus())
                    .addParam("lessonMode", lessionMode)
                    .addParam("videoTime", vedioTime + "")
                    .addParam("taskId", taskId)
                    .addParam("learnType", taskId == 0 ? "S" : "T")
                    .addParam("assembleId", playRecordBean.assembleId + "")
                    .addParam("totalTime", totalTime + "")
                    .converter(new BaseCallConverter<Void>() {
                        @Override
                        public void onValuesSucceed() {
                            super.onValuesSucceed();
                            updateSyncSuccessStatus(playRecordBean);
                        }
                    })
                    .callback(listener)
                    .build()
                    .executeAsync();
        }
    }

    /**
     * 同步成功后提交完后的状态
     *
     * @param playRecordBean
     */
    @Override
    public void commitChateFinish(PlayRecordBean playRecordBean) {
        // Marks the record synced and saves it without any request, and without refreshing the
        // chapter status first.
        updateSyncSuccessStatus(playRecordBean);
    }

    @Override
    public void setSupervisePlatform(boolean isSupervise) {
        this.isSupervise = isSupervise;
    }

    @Override
    public void updaterChateState(PlayRecordBean playRecord) {
        // Local-only counterpart of the reporting methods: it refreshes the chapter status and
        // saves the record, but leaves the sync flag as it is and contacts no server.
        updateCourseChapterStatus(playRecord);
        mPlayRecordDao.savePlayRecord(playRecord);
    }

    /**
     * 读取本地未同步的播放记录并转换为 JSON
     */
    @Override
    public void syncPlayRecord(Context context) {
        // Loads the current user's records not yet marked synced and serializes them with
        // getOfflinePlayJsonByList. A null list skips serialization.
        final List<PlayRecordBean> playRecordList = mPlayRecordDao.getNoSyncPlayRecordList(context,getUser().getUserId());
        if (playRecordList != null) {
            String offlinePlay = getOfflinePlayJsonByList(playRecordList);
            if (!TextUtils.isEmpty(offlinePlay)) {
            }
        }
    }

    /**
     * Sets syncServer on each record and writes the flag through updateLocalRecordSyncStatus for
     * the current user. A null or empty list changes nothing.
     */
    private void updateMultipleSyncPlayStatus(List<PlayRecordBean> playRecordList) {
        if (playRecordList != null && playRecordList.size() > 0) {
            long userId = getUser().getUserId();
            for (PlayRecordBean playRecordBean : playRecordList) {
                playRecordBean.setSyncServer(true);
                mPlayRecordDao.updateLocalRecordSyncStatus(userId, playRecordBean);
            }
        }
    }

    /**
     * 同步成功后需要处理的内容 更新
     *
     * @param playRecordBean
     */
    public void updateSyncSuccessStatus(PlayRecordBean playRecordBean) {
        // Changes the caller's bean as well as storing it, so the object held by the caller also
        // reads as synced afterwards.
        playRecordBean.setSyncServer(true);
        mPlayRecordDao.savePlayRecord(playRecordBean);
    }

    /**
     * 更新本地页面的章节进度
     *
     * @param playRecord
     */
    private void updateCourseChapterStatus(PlayRecordBean playRecord) {
        // Passes resource, chapter, source and lesson status to the course business object, so its
        // local chapter state matches the record being reported.
        mCourseBiz.updateLocalChapterStatus(playRecord.getResourceId(), playRecord.getChapterId()
                , playRecord.getCrsSource(), playRecord.getLessonStatus());
    }

    private String getOfflinePlayJsonByList(List<PlayRecordBean> playRecordList) {
        // A null or empty list yields an empty string rather than an empty JSON array.
        if (playRecordList == null || playRecordList.size() <= 0) return "";
        String jsonData = "";
        try {
            JSONArray jArray = new JSONArray();
            for (PlayRecordBean playRecord : playRecordList) {
                JSONObject item = new JSONObject();
                item.put("resourceId", playRecord.getResourceId());
                item.put("chapterId", playRecord.getChapterId());
                item.put("crsSource", playRecord.getCrsSource());
                item.put("crsType", playRecord.getCrsType());
                item.put("source", playRecord.getSource());
                item.put("sessionTime", playRecord.getSessionTime());
                item.put("lessonLocation", playRecord.getLessonLocation());
                item.put("lessonProgress", playRecord.getLessonProgress());
                item.put("lessonStatus", playRecord.getLessonStatus());
                // scoreRaw is clamped into 0..100: for example, -5 becomes 0, 130 becomes 100 and
                // 75 stays 75. The other fields are copied as stored.
                int score = playRecord.getScoreRaw();
                if (score < 0) {
                    score = 0;
                }
                if (score > 100) {
                    score = 100;
                }
                item.put("scoreRaw", score);

                jArray.put(item);
            }
            jsonData = jArray.toString();
        } catch (JSONException e) {
        }
        // If a put throws JSONException, jsonData is still empty, so the caller sees the same
        // empty string as for an empty list.
        return jsonData;
    }

    @Override
    public PlayRecordBean getPlayRecord(long resourceId, long chapterId, String crsSource) {
        // Returns the stored record for this user, resource, chapter and source, or a new one when
        // none exists.
        PlayRecordBean crsPlayRecord = mPlayRecordDao.getPlayRecord(getUser().getUserId(), resourceId, chapterId, crsSource);
        if (crsPlayRecord == null) {
            crsPlayRecord = PlayRecordBean.createPlayRecord(resourceId, chapterId, crsSource);
        }
        // In both cases the user id is set to the current user and syncServer is reset to false.
        // The returned record counts as unsynced until a successful request or commitChateFinish
        // marks it.
        crsPlayRecord.setUserId(getUser().getUserId());
        crsPlayRecord.setSyncServer(false);
        return crsPlayRecord;
    }
}
