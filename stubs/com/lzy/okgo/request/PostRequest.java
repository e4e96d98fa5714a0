/** Stand-in for OkGo 3 (not served by any registry here): a POST request. */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

import okhttp3.RequestBody;

/**
 * POST to the URL with the body made from the parameters.
 */
public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {

    private static final long serialVersionUID = 1L;

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest(RequestBody requestBody) {
        okhttp3.Request.Builder builder = generateRequestBuilder(new okhttp3.Request.Builder());
        return builder.post(requestBody).url(url).build();
    }
}
