/** Stand-in for OkGo 3 (not served by any registry here): a GET request. */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.RequestBody;

/**
 * GET of the URL with the text parameters appended as its query.
 */
public class GetRequest<T> extends Request<T, GetRequest<T>> {

    private static final long serialVersionUID = 1L;

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected RequestBody generateRequestBody() {
        return null;
    }

    @Override
    protected okhttp3.Request generateRequest(RequestBody requestBody) {
        url = createUrlFromParams(baseUrl, params.urlParamsMap);
        okhttp3.Request.Builder builder = generateRequestBuilder(new okhttp3.Request.Builder());
        return builder.get().url(url).build();
    }
}
