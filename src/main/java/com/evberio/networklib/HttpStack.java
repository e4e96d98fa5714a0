package com.evberio.networklib;

/**
 * execute blocks and returns the converted result. executeAsync reports only through the request's
 * callback.
 */
public interface HttpStack {
    /**
     * Executes an HTTP request  and get the result.
     *
     * @param request the request to perform(execute)
     * @return the converted result
     */
    public <T> T execute(BaseRequest<T> request) throws ResponseException;

    /**
     * Executes an HTTP async request.
     *
     * @param request the request to perform(execute)
     */
    public <T> void executeAsync(BaseRequest<T> request);


}
