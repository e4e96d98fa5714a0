/*
 * Fetches plan details from the server. getPlanDetail sends the id, origin type and source
 * together with the token parameters, runs the request asynchronously and passes the parsed
 * PlaneDetailBean to the caller's callback.
 */
package com.evberio.clm.service.resource.biz;

import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.resource.entity.PlaneDetailBean;

public class PlanBizImpl extends BasicBizImpl implements IPlanBiz {
    /**
     * Eager singleton with a private constructor, so getInstance always returns this one object.
     */
    private static IPlanBiz instance = new PlanBizImpl();

    private PlanBizImpl() {

    }

    public static IPlanBiz getInstance() {
        return instance;
    }

    /**
     * 获取计划详情
     */
    @Override
    public void getPlanDetail(long id,String originType,String source,ResponseCallback<PlaneDetailBean> callBack) {
        // The converter is an empty anonymous subclass of BaseCallConverter, so the
        // PlaneDetailBean comes from its default parsing with nothing overridden.
        new CommonRequestBuilder<PlaneDetailBean>()
                .url(RequestUrlManager.getCoursePlanDetailUrl())
                .addParams(makerTokenMap())
                .addParam("id",id)
                .addParam("originType",originType)
                .addParam("source",source)
                .callback(callBack)
                .converter(new BaseCallConverter<PlaneDetailBean>(){})
                .build()
                .executeAsync();
    }
}
