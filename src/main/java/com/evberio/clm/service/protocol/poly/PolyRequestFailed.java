/*
 * Maps a failing HTTP status code to a localized message and throws it as a ResponseException
 * carrying the code.
 */
package com.evberio.clm.service.protocol.poly;

import android.content.Context;

import com.evberio.clm.clmbusiness.R;
import com.evberio.networklib.ResponseException;

/*POLY的网络访问返回码处理类
* */
public class PolyRequestFailed {

    /**
     * Always throws, whatever the code. Specific codes are tested before their range fallbacks, so
     * 404 gets its own message, 429 gets the generic client message and 501 the generic server
     * message. Anything below 300, for example 200, reaches the final branch and gets "200:"
     * followed by the unknown-error text.
     */
    public static void handle(Context context, int statusCode) throws ResponseException {
        String errorMsg;
        // The whole 3xx range shares one redirect message.
        if(statusCode>=300 && statusCode<400){
            errorMsg=context.getString(R.string.net_orient_error);
            throw new ResponseException(statusCode,errorMsg);
        }else if (statusCode == 400) {
            errorMsg = context.getString(R.string.net_400_error);
            throw new ResponseException(statusCode,errorMsg);
        } else if (statusCode == 401) {
            errorMsg = context.getString(R.string.net_401_error);
            throw new ResponseException(statusCode,errorMsg);
        } else if (statusCode == 403) {
            errorMsg = context.getString(R.string.net_403_error);
            throw new ResponseException(statusCode,errorMsg);
        } else if (statusCode == 404) {
            errorMsg = context.getString(R.string.net_404_error);
            throw new ResponseException(statusCode,errorMsg);
        } else if (statusCode == 405) {
            errorMsg = context.getString(R.string.net_405_error);
            throw new ResponseException(statusCode,errorMsg);
        } else if (statusCode == 408) {
            errorMsg = context.getString(R.string.net_408_error);
            throw new ResponseException(statusCode,errorMsg);
        } else if (statusCode == 410) {
            errorMsg = context.getString(R.string.net_410_error);
            throw new ResponseException(statusCode,errorMsg);
        } else if (statusCode == 421) {
            errorMsg = context.getString(R.string.net_421_error);
            throw new ResponseException(statusCode,errorMsg);
        } else if (statusCode >= 400 && statusCode < 500) {
            errorMsg = context.getString(R.string.net_client_error);
            throw new ResponseException(statusCode,errorMsg);
        } else if (statusCode == 502) {
            errorMsg = context.getString(R.string.net_502_error);
            throw new ResponseException(statusCode,errorMsg);
        } else if (statusCode == 503) {
            errorMsg = context.getString(R.string.net_503_error);
            throw new ResponseException(statusCode,errorMsg);
        } else if (statusCode == 504) {
            errorMsg = context.getString(R.string.net_504_error);
            throw new ResponseException(statusCode,errorMsg);
        } else if (statusCode == 505) {
            errorMsg = context.getString(R.string.net_505_error);
            throw new ResponseException(statusCode,errorMsg);
        } else if (statusCode >= 500) {
            errorMsg = context.getString(R.string.net_server_error);
            throw new ResponseException(statusCode,errorMsg);
        } else {
            errorMsg = statusCode+":"+context.getString(R.string.net_unknow_error);
            throw new ResponseException(statusCode,errorMsg);
        }
    }
}
