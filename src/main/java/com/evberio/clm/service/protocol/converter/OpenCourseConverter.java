/*
 * Parses an open-course reply's values into a PlayRecordBean. It fills in the user, origin type,
 * source and lesson mode given to the constructor, marks the record as synced, and saves it
 * through the play record DAO before returning it. Because onParseValueData returns a non-null
 * value, BaseCallConverter skips its Gson fallback.
 */
package com.evberio.clm.service.protocol.converter;

import com.evberio.clm.core.utils.CastUtil;
import com.evberio.clm.service.dao.IPlayRecordDao;
import com.evberio.clm.service.resource.entity.PlayRecordBean;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenCourseConverter extends BaseCallConverter<PlayRecordBean> {
    private long mUserId;
    private IPlayRecordDao mPlayRecordDao;
    private String mOriginType;
    private String mSource;
    private String lessonMode;

    /**
     * Implicitly uses BaseCallConverter's no-argument constructor, so no return type is passed on.
     */
    public OpenCourseConverter(IPlayRecordDao mPlayRecordDao,long mUserId,String mOriginType,String mSource,String lessonMode) {
        this.mUserId = mUserId;
        this.mPlayRecordDao = mPlayRecordDao;
        this.mOriginType = mOriginType;
        this.mSource = mSource;
        this.lessonMode=lessonMode;
    }

    @Override
    protected PlayRecordBean onParseValueData(String values) throws JSONException {
        JSONObject json = new JSONObject(values);

        PlayRecordBean record = new PlayRecordBean();

        // location and score arrive as strings and are converted with CastUtil.string2Int; the
        // other fields are required, and a missing one throws JSONException.
        record.setLessonLocation(CastUtil.string2Int(json.getString("location")));
        record.setScoreRaw(CastUtil.string2Int(json.getString("score")));
        record.setResourceId(json.getLong("resourceId"));
        record.setChapterId(json.getLong("chapterId"));
        record.setPlayerUrl(json.getString("playerUrl"));
        record.setCrsType(json.getString("crsType"));
        record.setSyncServer(true);
        record.setCrsSource(mOriginType);
        record.setSource(mSource);

        record.setUserId(mUserId);
        record.setLessonMode(lessonMode);

        //存储到数据库
        mPlayRecordDao.savePlayRecord(record);
        return record;

    }
}
