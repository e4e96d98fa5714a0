package com.evberio.clm.service.tutor.biz;

import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.tutor.entity.TutorBean;
import com.evberio.clm.service.tutor.entity.TutorCategoryBean;

import java.util.List;

public interface ITutorBiz {
    /**
     * 获取导师分类列表
     * @param catParentId 父分类ID
     * @param callback
     */
    void getTutorCategoriesList(long catParentId, ResponseCallback<List<TutorCategoryBean>> callback);

    /**
     * 获取导师分页列表
     *
     * @param pageNo
     * @param pageSize
     * @param key 关键字
     * @param statys 状态
     * @param tutorAttr 分类ID
     * @param callback
     */
    void getTutorList(int pageNo, int pageSize, String key, String statys, long tutorAttr, PageConverter.PageResponseCallback<TutorBean> callback);

    /**
     * 获取导师详情
     * @param id
     * @param callback
     */
    void getTutorDetails(long id, ResponseCallback<TutorBean> callback);
}
