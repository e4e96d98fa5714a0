/*
 * Runs BaseRequest objects on one OkHttp client. createRequest copies the URL, tag, User-Agent,
 * headers and a method-specific form body into an OkHttp Request. execute then blocks for the
 * response and parses it with the request's converter, while executeAsync enqueues it with the
 * request's own OkCallback. Both store the call in request.mCall before running it, so the request
 * can cancel it.
 */
package com.evberio.networklib;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Implementation of {@link HttpStack} based on OkHttp.
 */
public class OkHttpStack implements HttpStack {
    private Call.Factory mCallFactory;
    private final String mUserAgent;

    public OkHttpStack(String userAgent, long timeOut) {
        mUserAgent = userAgent;
        // The single timeout value, in milliseconds, applies separately to connecting, reading and
        // writing.
        mCallFactory = new OkHttpClient.Builder()
                .connectTimeout(timeOut, TimeUnit.MILLISECONDS)
                .readTimeout(timeOut, TimeUnit.MILLISECONDS)
                .writeTimeout(timeOut,TimeUnit.MILLISECONDS).build();
    }


    @Override
    public <T> T execute(BaseRequest<T> request) throws ResponseException {
        Converter<T> converter = request.callConverter();
        try {
            Request okRequest = createRequest(request);
            Call okHttpCall = mCallFactory.newCall(okRequest);
            // Stored before execute() blocks, so cancel() called from another thread can abort the
            // call.
            request.mCall = okHttpCall;
            Response response = okHttpCall.execute();
            request.finish();
            return converter.parserNetworkResponse(response);
        } catch (IOException e) {
            // IOExceptions from building or sending the request are wrapped here; those raised
            // while parsing are already mapped inside the converter.
            throw  new ResponseException(e.getMessage(),e);
        }
    }

    @Override
    public <T> void executeAsync(BaseRequest<T> request) {
        try {
            Request okRequest = createRequest(request);
            Call okHttpCall = mCallFactory.newCall(okRequest);
            request.mCall = okHttpCall;
            okHttpCall.enqueue(request.newCallback());
        } catch (IOException e) {
           // Only building the request can throw IOException here, and it is reported as
           // CLIENT_ERROR through the normal callback route. An IllegalStateException for an
           // unknown method propagates to the caller.
           request.callFailure(ErrorCode.CLIENT_ERROR,e.getMessage());
        }
    }

    private <T> Request createRequest(BaseRequest<T> request) throws IOException {
        Request.Builder okHttpRequestBuilder = new Request.Builder();
        okHttpRequestBuilder.url(request.getUrl()).tag(request.getTag());
        // addHeader appends, so a User-Agent in the request's own headers is sent as a second
        // value rather than replacing this one.
        okHttpRequestBuilder.addHeader("User-Agent",mUserAgent);
        Map<String, String> headers = request.getHeaders();
        for (String key : headers.keySet()) {
            okHttpRequestBuilder.addHeader(key, headers.get(key));
        }
        setConnectionParametersForRequest(okHttpRequestBuilder, request);
        return okHttpRequestBuilder.build();
    }

    @SuppressWarnings("deprecation")
    private static void setConnectionParametersForRequest(Request.Builder builder, BaseRequest<?> request)
            throws IOException {
        // Only POST, PUT and PATCH get a form body; OPTIONS and TRACE are sent with no body.
        switch (request.getMethod()) {
            case BaseRequest.GET:
                builder.get();
                break;
            case BaseRequest.POST:
                builder.post(createRequestBody(request));
                break;
            case BaseRequest.PUT:
                builder.put(createRequestBody(request));
                break;
            case BaseRequest.DELETE:
                builder.delete();
                break;
            case BaseRequest.HEAD:
                builder.head();
                break;
            case BaseRequest.OPTIONS:
                builder.method("OPTIONS", null);
                break;
            case BaseRequest.TRACE:
                builder.method("TRACE", null);
                break;
            case BaseRequest.PATCH:
                builder.patch(createRequestBody(request));
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    private static RequestBody createRequestBody(BaseRequest<?> request) throws IOException {
        byte[] body = request.getBody();
        // OkHttp rejects a null body for POST, PUT and PATCH, so empty parameters become a
        // zero-length body that still carries the form content type.
        if (body == null)
            body = "".getBytes("UTF-8");
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
    }
}
