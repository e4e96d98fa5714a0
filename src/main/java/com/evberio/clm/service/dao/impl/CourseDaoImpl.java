/*
 * Caches course lists in the CourseEntity table, grouped by list kind (searchType) and origin
 * type. Saving replaces the rows for one kind and origin with fresh entities. Reading maps rows
 * back to CourseBean with only some of the fields. A single course is looked up by id alone.
 */
package com.evberio.clm.service.dao.impl;

import com.evberio.clm.core.utils.CastUtil;
import com.evberio.clm.service.dao.BaseDao;
import com.evberio.clm.service.dao.ICourseDao;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.resource.entity.db.CourseEntity;

import java.util.ArrayList;
import java.util.List;

public class CourseDaoImpl extends BaseDao<CourseEntity> implements ICourseDao {

    /**
     * searchType holds the classType argument, so a list kind and an origin together select one
     * cached list.
     */
    private static final String[] COLUMNS = new String[]{"searchType", "originType"};

    @Override
    public void saveCourseList(List<CourseBean> beanList, String origin, String classType) {
        // A null list changes nothing, while an empty list clears the cached rows for this kind
        // and origin.
        if (beanList != null) {
            delete(COLUMNS, new Object[]{classType, origin});
            CourseEntity courseEntity = null;
            for (CourseBean courseBean : beanList) {
                courseEntity = new CourseEntity();
                // Ids are stored as strings and parsed back with CastUtil.string2Long when read.
                courseEntity.id = String.valueOf(courseBean.getId());
                courseEntity.name = courseBean.getName();
                courseEntity.categoryName = courseBean.getCategoryName();
                courseEntity.courseType = courseBean.getType();
                // originType comes from each bean, not from the origin argument used in the delete
                // and in getCourseList.
                courseEntity.originType = courseBean.getOriginType();
                courseEntity.grade = courseBean.getGrade();
                courseEntity.desc = courseBean.getDescription();
                courseEntity.imgUrl = courseBean.getImgPath();
                courseEntity.releaseDate = courseBean.getReleaseDate();
                courseEntity.learnStatus = courseBean.getLearnStatus();
                // Tags each row with the list kind so later deletes and reads find it.
                courseEntity.searchType = classType;
                saveObject(courseEntity);
            }
        }
    }

    @Override
    public List<CourseBean> getCourseList(String classType, String origin) {
        List<CourseEntity> courseEntity = getList(COLUMNS, new Object[]{classType, origin});
        // Always returns a non-null list, which is empty when nothing matches or the query failed.
        // Only id, origin, image, name, grade, category and release date are copied back; type,
        // description and learn status stay unset.
        List<CourseBean> courseBeanList = new ArrayList<>();
        if (courseEntity != null && courseEntity.size() > 0) {
            for (CourseEntity entity : courseEntity) {
                CourseBean bean = new CourseBean();
                bean.setId(CastUtil.string2Long(entity.id));
                bean.setOriginType(entity.originType);
                bean.setImgPath(entity.imgUrl);
                bean.setName(entity.name);
                bean.setGrade(entity.grade);
                bean.setCategoryName(entity.categoryName);
                bean.setReleaseDate(entity.releaseDate);
                courseBeanList.add(bean);
            }
        }
        return courseBeanList;
    }

    @Override
    public CourseBean getCourse(long id, String orgin) {
        CourseBean bean = null;
        // Matches on id only, so it returns the first stored row with that id, whichever list kind
        // saved it.
        CourseEntity entity = getObject(new String[]{"id"}, new Object[]{String.valueOf(id)});
        if (entity != null) {
            bean = new CourseBean();
            bean.setId(CastUtil.string2Long(entity.id));
            bean.setOriginType(entity.originType);
            bean.setImgPath(entity.imgUrl);
            bean.setName(entity.name);
            bean.setGrade(entity.grade);
            bean.setCategoryName(entity.categoryName);
            bean.setReleaseDate(entity.releaseDate);
        }
        return bean;
    }

}
