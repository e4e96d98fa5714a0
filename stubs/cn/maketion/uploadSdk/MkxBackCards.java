/**
 * Stand-in for the Maketion card-scan SDK's card query callback (the vendor SDK is not served
 * by any registry here). code 0 is success.
 */
package cn.maketion.uploadSdk;

public interface MkxBackCards {

    void onBack(int code, String errInfo, MkxCard[] cards);
}
