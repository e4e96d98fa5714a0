/*
 * Callback given the finished HTTP response, or null after an IOException.
 */
package com.evberio.clm.service.protocol.poly;

import okhttp3.Response;

/*
* 网络请求异步执行逻辑接口
* */
public interface ExecuteAsync {
    void executeFinish(Response response);
}
