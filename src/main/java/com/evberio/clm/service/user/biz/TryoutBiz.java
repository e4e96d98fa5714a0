/*
 * Declares the trial-account calls: creating a trial account and fetching two lists keyed by long,
 * each delivering its result through the supplied ResponseCallback rather than a return value.
 */
package com.evberio.clm.service.user.biz;

import com.evberio.clm.core.utils.CustomLongSparseArray;
import com.evberio.clm.service.protocol.ResponseCallback;

/**
 * 试用
 */

public interface TryoutBiz {



    void createTryoutAccount(long jobId, String phone, String name, long cmpScaleId, String cmpName, ResponseCallback<Void> responseCallback);

    void getCompanySizeList(ResponseCallback<CustomLongSparseArray<String>> responseCallback);

    void getJobList(ResponseCallback<CustomLongSparseArray<String>> responseCallback);
}
