/*
 * Sends the trial-account requests over the network. Each method makes a CommonRequestBuilder,
 * points it at a URL from RequestUrlManager, attaches the caller's callback and a converter,
 * builds the request and starts it with executeAsync. Results therefore arrive only through the
 * callback, and each method returns at once. The two list methods share TryoutListConverter, which
 * produces a CustomLongSparseArray<String>. Callers use the single instance returned by
 * getInstance.
 */
package com.evberio.clm.service.user.biz;

import com.evberio.clm.core.utils.CustomLongSparseArray;
import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.TryoutListConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.networklib.BaseRequest;

public class TryoutBizImpl extends BasicBizImpl implements TryoutBiz {

    private TryoutBizImpl() {
        super();
    }

    /**
     * Created when the class is initialised and never reassigned, so getInstance needs no locking.
     * The private constructor keeps it the only instance.
     */
    private static TryoutBiz sInstance = new TryoutBizImpl();

    public static TryoutBiz getInstance() {
        return sInstance;
    }


    @Override
    public void createTryoutAccount(long jobId, String phone, String name, long cmpScaleId, String cmpName, ResponseCallback<Void> responseCallback) {
        // Unlike the UserBizImpl calls, no makerTokenMap() parameters are added here.
        final BaseRequest.Builder<Void> commonRequestBuilder = new CommonRequestBuilder<>();
        // The long ids are sent as decimal strings, so jobId 12 becomes "12". The name goes under
        // the key "linkman", and a fixed type of "1" is added.
        commonRequestBuilder.url(RequestUrlManager.getTryOutUrl())
                .addParam("jobId", String.valueOf(jobId))
                .addParam("phone", phone)
                .addParam("linkman", name)
                .addParam("cmpScaleId", String.valueOf(cmpScaleId))
                .addParam("cmpName", cmpName)
                .addParam("type", String.valueOf(1))
                .callback(responseCallback)
                .converter(new BaseCallConverter<Void>() {
                })
                .build()
                .executeAsync();
    }

    @Override
    public void getCompanySizeList(ResponseCallback<CustomLongSparseArray<String>> responseCallback) {
        final BaseRequest.Builder<CustomLongSparseArray<String>> commonRequestBuilder = new CommonRequestBuilder<>();
        // Only the URL is set: no query parameters are sent. getJobList below follows the same
        // shape with a different URL.
        commonRequestBuilder.url(RequestUrlManager.getCompanySizeListUrl())
                .callback(responseCallback)
                .converter(new TryoutListConverter())
                .build()
                .executeAsync();
    }

    @Override
    public void getJobList(ResponseCallback<CustomLongSparseArray<String>> responseCallback) {
        final BaseRequest.Builder<CustomLongSparseArray<String>> commonRequestBuilder = new CommonRequestBuilder<>();
        commonRequestBuilder.url(RequestUrlManager.getJobListUrl())
                .callback(responseCallback)
                .converter(new TryoutListConverter())
                .build()
                .executeAsync();
    }

}
