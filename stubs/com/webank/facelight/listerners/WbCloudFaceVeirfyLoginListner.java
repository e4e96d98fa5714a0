/**
 * Stand-in for the WeBank face SDK's login listener (the vendor AAR is not served by any
 * registry here; the misspellings are the SDK's own). Called on the main thread.
 */
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceError;

public interface WbCloudFaceVeirfyLoginListner {

    void onLoginSuccess();

    void onLoginFailed(WbFaceError error);
}
