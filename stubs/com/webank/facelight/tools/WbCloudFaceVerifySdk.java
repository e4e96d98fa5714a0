/**
 * Stand-in for the WeBank cloud face-verification SDK (the vendor AAR is not served by any
 * registry here). init/initSdk check the InputData in the Bundle ("inputData") the way the SDK
 * does and answer onLoginSuccess, or onLoginFailed with domain WBFaceErrorDomainParams.
 * startWbFaceVeirifySdk cannot check a face on this host (no camera, no WeBank service): it
 * answers a failed result (domain WBFaceErrorDomainNativeProcess) unless a test has set the
 * result to answer with setVerifyResultForTest. All answers arrive on the main thread.
 */
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {

    private static final String TAG = "WbCloudFaceVerifySdk";
    public static final String INPUT_DATA = "inputData";

    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();
    private static WbFaceVerifyResult sResultForTest;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private InputData inputData;
    private boolean loggedIn;

    private WbCloudFaceVerifySdk() {
    }

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    /** Test hook: the result the next face checks answer with (null: the default failure). */
    public static void setVerifyResultForTest(WbFaceVerifyResult result) {
        sResultForTest = result;
    }

    /** Liveness check login (no compare photo). */
    public void init(Context context, Bundle data, WbCloudFaceVeirfyLoginListner listener) {
        login(data, false, listener);
    }

    /** Login for a check compared with a source photo (needs the faceId). */
    public void initSdk(Context context, Bundle data, WbCloudFaceVeirfyLoginListner listener) {
        login(data, true, listener);
    }

    private void login(Bundle data, boolean needFaceId, final WbCloudFaceVeirfyLoginListner listener) {
        loggedIn = false;
        Serializable input = data == null ? null : data.getSerializable(INPUT_DATA);
        String missing = null;
        if (!(input instanceof InputData)) {
            missing = "inputData";
        } else {
            InputData in = (InputData) input;
            if (needFaceId && TextUtils.isEmpty(in.faceId)) {
                missing = "faceId";
            } else if (TextUtils.isEmpty(in.agreementNo)) {
                missing = "orderNo";
            } else if (TextUtils.isEmpty(in.openApiAppId)) {
                missing = "appId";
            } else if (TextUtils.isEmpty(in.openApiAppVersion)) {
                missing = "version";
            } else if (TextUtils.isEmpty(in.openApiNonce)) {
                missing = "nonce";
            } else if (TextUtils.isEmpty(in.openApiUserId)) {
                missing = "userId";
            } else if (TextUtils.isEmpty(in.openApiSign)) {
                missing = "sign";
            } else if (in.verifyMode == null) {
                missing = "verifyMode";
            } else if (TextUtils.isEmpty(in.keyLicence)) {
                missing = "keyLicence";
            }
        }
        if (missing != null) {
            final WbFaceError error = new WbFaceError("WBFaceErrorDomainParams", "11000",
                    "传入参数有误", missing + " 为空");
            Log.i(TAG, "login failed: " + missing + " missing");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoginFailed(error);
                }
            });
            return;
        }
        // Once these field checks pass, the login counts as done at once. The face SDK itself goes
        // on to log in with its service over the network, which can still fail there and never
        // does in this stub.
        inputData = (InputData) input;
        loggedIn = true;
        Log.i(TAG, "login order " + inputData.agreementNo + " mode " + inputData.verifyMode);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoginSuccess();
            }
        });
    }

    /**
     * The context is not used here. The face SDK uses it to open its own camera screen for the
     * check, while this stub answers at once with the test result or a fixed failure.
     */
    public void startWbFaceVeirifySdk(Context context, final WbCloudFaceVeirfyResultListener listener) {
        final WbFaceVerifyResult result;
        if (sResultForTest != null) {
            result = sResultForTest;
        } else {
            result = new WbFaceVerifyResult();
            result.setIsSuccess(false);
            result.setError(loggedIn
                    ? new WbFaceError("WBFaceErrorDomainNativeProcess", "41000", "无法进行刷脸",
                    "no camera and no face verification service on this host")
                    : new WbFaceError("WBFaceErrorDomainParams", "11000", "传入参数有误", "not logged in"));
        }
        Log.i(TAG, "face check: " + (result.isSuccess() ? "success" : "failed"));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(result);
            }
        });
    }

    /** What one face check is made with. */
    public static class InputData implements Serializable {

        private static final long serialVersionUID = 1L;

        public final String faceId;
        public final String agreementNo;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String openApiUserId;
        public final String openApiSign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String faceId, String agreementNo, String openApiAppId,
                         String openApiAppVersion, String openApiNonce, String openApiUserId,
                         String openApiSign, FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.faceId = faceId;
            this.agreementNo = agreementNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }
}
