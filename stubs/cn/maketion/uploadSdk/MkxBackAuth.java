/**
 * Stand-in for the Maketion card-scan SDK's auth callback (the vendor SDK is not served by any
 * registry here). errCode 0 is success.
 */
package cn.maketion.uploadSdk;

public interface MkxBackAuth {

    void onBack(int errCode, String errMsg);
}
