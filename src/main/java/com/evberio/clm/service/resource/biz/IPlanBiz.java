/*
 * Declares one operation that fetches a plan's detail by id and returns it through a callback.
 */
package com.evberio.clm.service.resource.biz;

import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.entity.PlaneDetailBean;

public interface IPlanBiz {
    /**
     * 获取计划详情
     */
    void getPlanDetail(long id, String originType, String source, ResponseCallback<PlaneDetailBean> callBack);
}
