/**
 * Stand-in for the WeBank face SDK's FaceVerifyStatus (the vendor AAR is not served by any
 * registry here): only the check modes (action liveness, number reading, light reflection).
 */
package com.webank.facelight.ui;

public class FaceVerifyStatus {

    public enum Mode {
        ACT, NUM, REFLECTION
    }

    private FaceVerifyStatus() {
    }
}
