/*
 * Keeps one detail string per course id and origin type in CourseDetailEntity. It turns that
 * string back into a CourseBean by parsing it as JSON with Gson.
 */
package com.evberio.clm.service.dao.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evberio.clm.service.dao.BaseDao;
import com.evberio.clm.service.dao.ICourseDetailDao;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.resource.entity.db.CourseDetailEntity;

import java.lang.reflect.Type;

public class CourseDetailDaoImpl extends BaseDao<CourseDetailEntity> implements ICourseDetailDao {

    private static final String[] COLUMNS = new String[]{"crsId", "originType"};

    @Override
    public void saveCourseDetail(long crsId, String originType, String courseDetail) {
        CourseDetailEntity detailEntity = new CourseDetailEntity();
        detailEntity.setCrsId(crsId);
        detailEntity.setOriginType(originType);
        detailEntity.setDetailData(courseDetail);
        updateObject(detailEntity);
        // An existing row for the same course and origin gives its id to the new entity, so the
        // update overwrites that row instead of adding a second one.
        CourseDetailEntity oldDetailEntity = getObject(COLUMNS, new Object[]{crsId, originType});
        if (oldDetailEntity != null) {
            detailEntity.setId(oldDetailEntity.getId());
            updateObject(detailEntity);
        } else {
            saveObject(detailEntity);
        }
    }

    @Override
    public CourseBean getCourseDetail(long crsId, String originType) {
        CourseDetailEntity detailEntity = getObject(COLUMNS, new Object[]{crsId, originType});
        CourseBean courseBean = null;
        // No stored row means the method returns null.
        if (detailEntity != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<CourseBean>() {
            }.getType();
            // Gson parses the stored text as JSON. The origin type is then set from the argument,
            // replacing any value in the text.
            courseBean = gson.fromJson(detailEntity.getDetailData(), type);
        }
        if (courseBean != null) {
            courseBean.setOriginType(originType);
        }
        return courseBean;
    }
}
