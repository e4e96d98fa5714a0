/**
 * Stand-in for the WeBank face SDK's result listener (the vendor AAR is not served by any
 * registry here). Called on the main thread.
 */
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceVerifyResult;

public interface WbCloudFaceVeirfyResultListener {

    void onFinish(WbFaceVerifyResult result);
}
