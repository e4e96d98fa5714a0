/*
 * Receives outcomes: an error message, or success flag plus image.
 */
package com.evberio.util.faceverify;

public interface FaceVerifyHelperListener {
    void onError(String errMsg);
    void onFinish(boolean result,String userImageString);
}
