/**
 * Stand-in for the Maketion card-scan SDK's upload callback (the vendor SDK is not served by
 * any registry here). status 1 is uploaded, 2 is failed (may be retried with uploadImage).
 */
package cn.maketion.uploadSdk;

public interface MkxBackUpload {

    void onBack(int code, String errInfo, String uuid, int status);
}
