/*
 * Eagerly created singleton that turns tutor queries into asynchronous HTTP requests. Each method
 * starts a request builder, sets a URL from RequestUrlManager, and adds the token map from the
 * base class's makerTokenMap plus its own parameters. It then attaches the caller's callback and a
 * converter for the expected result type, and builds and fires the request with executeAsync.
 * Results reach the caller only through the callback.
 */
package com.evberio.clm.service.tutor.biz;

import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.protocol.request.PageRequestBuilder;
import com.evberio.clm.service.tutor.entity.TutorBean;
import com.evberio.clm.service.tutor.entity.TutorCategoryBean;
import com.evberio.clm.service.util.Logger;
import com.evberio.networklib.BaseRequest;

import java.util.List;

public class TutorBizImpl extends BasicBizImpl implements ITutorBiz {
    /**
     * Created in the static initializer when the class is first initialized; the private
     * constructor leaves getInstance as the only way to obtain it.
     */
    private static ITutorBiz sInstance;
    static {
        sInstance = new TutorBizImpl();
    }

    private TutorBizImpl() {
    }

    public static ITutorBiz getInstance() {
        return sInstance;
    }

    @Override
    public void getTutorCategoriesList(long catParentId, ResponseCallback<List<TutorCategoryBean>> callback) {
        // The empty anonymous subclass body records List<TutorCategoryBean> as a type argument of
        // the converter's generic superclass, where it stays readable at run time despite erasure.
        new CommonRequestBuilder<List<TutorCategoryBean>>().url(RequestUrlManager.getTutorCategoriesListUrl())
                .addParams(makerTokenMap()).addParam("parentId", catParentId)
                .callback(callback).converter(new BaseCallConverter<List<TutorCategoryBean>>() {
        }).build()
                .executeAsync();
    }

    @Override
    public void getTutorList(int pageNo, int pageSize, String key, String statys, long tutorAttr, PageConverter.PageResponseCallback<TutorBean> callback) {
        // Paging values go to PageRequestBuilder; statys is sent as "status", tutorAttr as
        // "categoryId", and userId comes from the base class's getUser().
        new PageRequestBuilder<TutorBean>(pageNo, pageSize)
                .url(RequestUrlManager.getTutorListUrl()).addParams(makerTokenMap())
                .addParam("userId", getUser().getUserId())
                .addParam("key", key)
                .addParam("status", statys)
                .addParam("categoryId", tutorAttr)
                .callback(callback).converter(new PageConverter<TutorBean>() {
        }).build()
                .executeAsync();
    }

    @Override
    public void getTutorDetails(long id, ResponseCallback<TutorBean> callback) {
        BaseRequest.Builder builder = new CommonRequestBuilder<TutorBean>();
        builder.url(RequestUrlManager.getTutorDetailUrl()).addParams(makerTokenMap())
                .addParam("id", id)
                .callback(callback).converter(new BaseCallConverter<TutorBean>() {
        }).build()
                .executeAsync();
        // Builds again from the same builder only to read the URL and parameters for this log
        // line; the request sent above came from the first build.
        Logger.e(">>>>getTutorDetails()", String.format("url=%s, params:%s", builder.build().getUrl(), builder.build().getParams()));
    }

}
