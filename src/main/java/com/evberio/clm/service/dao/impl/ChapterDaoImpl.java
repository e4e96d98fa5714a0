/*
 * Caches a course's chapter list in the ChapterEntity table and rebuilds ChapterBean lists from
 * it. Saving first clears the rows for the course id and origin type, then writes each chapter,
 * updating rather than inserting when a row with the same id still exists. Reads match rows by
 * course id and origin type; status updates also match the chapter id.
 */
package com.evberio.clm.service.dao.impl;

import com.evberio.clm.service.dao.BaseDao;
import com.evberio.clm.service.dao.IChapterDao;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.service.resource.entity.db.ChapterEntity;

import java.util.ArrayList;
import java.util.List;

public class ChapterDaoImpl extends BaseDao<ChapterEntity> implements IChapterDao {

    /**
     * Filter shared by the delete in saveChapterList and by getChapterList: course id plus origin
     * type.
     */
    private static final String[] COLUMNS = new String[]{"crsId", "originType"};

    @Override
    public void saveChapterList(List<ChapterBean> chapterBeenList, long crsId, String origin) {
        // A null or empty list returns before the delete, so saving nothing never clears the
        // course's cached rows.
        if (!(chapterBeenList != null && chapterBeenList.size() > 0)) {
            return;
        }

        delete(COLUMNS, new Object[]{String.valueOf(crsId), origin});
        int size = chapterBeenList.size();
        for (int i = 0; i < size; i++) {
            ChapterBean chapterBean = chapterBeenList.get(i);
            ChapterEntity chapterEntity = new ChapterEntity();
            chapterEntity.setId(chapterBean.getId());
            chapterEntity.setOriginType(origin);
            chapterEntity.setItemTitle(chapterBean.getItemTitle());
            chapterEntity.setItemNum(chapterBean.getItemNum());
            chapterEntity.setParentNum(chapterBean.getParentNum());
            chapterEntity.setItemUrl(chapterBean.getItemUrl());
            // The course id stored is the bean's own, not the crsId argument used for the delete
            // above.
            chapterEntity.setCrsId(chapterBean.getCrsId());
            chapterEntity.setLearnStatus(chapterBean.getLessonStatus());
            chapterEntity.setContentType(chapterBean.getContentType());
            chapterEntity.setSectionType(chapterBean.getSectionType());

            // A row with this id can survive the delete when it belongs to another course or
            // origin. In that case it is updated in place rather than inserted again.
            ChapterEntity oldChapterEntity = getObject(new String[]{"id"},
                    new Object[]{String.valueOf(chapterEntity.getId())});
            if (oldChapterEntity != null) {
                updateObject(chapterEntity);
            } else {
                saveObject(chapterEntity);
            }
        }

    }

    @Override
    public List<ChapterBean> getChapterList(long crsId, String origin) {
        List<ChapterEntity> list = getList(COLUMNS, new Object[]{String.valueOf(crsId), origin});
        List<ChapterBean> chapterBeanList = null;
        // Returns null, not an empty list, when no rows match or the query failed.
        if (list != null && !list.isEmpty()) {
            chapterBeanList = new ArrayList<>();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ChapterBean chapterBean = new ChapterBean();
                ChapterEntity chapterEntity = list.get(i);
                chapterBean.setId(chapterEntity.getId());
                chapterBean.setItemTitle(chapterEntity.getItemTitle());
                chapterBean.setItemUrl(chapterEntity.getItemUrl());
                chapterBean.setCrsId(chapterEntity.getCrsId());
                chapterBean.setItemNum(chapterEntity.getItemNum());
                chapterBean.setParentNum(chapterEntity.getParentNum());
                // The entity's learnStatus maps to the bean's lessonStatus, and back again in
                // saveChapterList.
                chapterBean.setLessonStatus(chapterEntity.getLearnStatus());
                chapterBean.setContentType(chapterEntity.getContentType());
                chapterBean.setSectionType(chapterEntity.getSectionType());
                chapterBeanList.add(chapterBean);
            }
        }
        return chapterBeanList;
    }

    @Override
    public void updateLearnStatus(long courseID, long chapterID, String originType, String learnStatus) {
        // All three columns must match. The ids are passed as longs here, while the other lookups
        // in this class pass them as strings.
        ChapterEntity entity = getObject(new String[]{"crsId", "id", "originType"},
                new Object[]{courseID, chapterID, originType});
        if (entity != null) {
            entity.setLearnStatus(learnStatus);
            updateObject(entity);
        }
    }
}
