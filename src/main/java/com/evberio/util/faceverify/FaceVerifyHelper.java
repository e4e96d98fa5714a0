/*
 * Runs a face verification flow for the app on top of the face-verify SDK, through one shared
 * instance. Each public entry method stores the caller's listener and a compare type, resets the
 * progress dialog and UI flags, then asks the app server whether face checks are switched on. If
 * they are, it fetches signed parameters into the instance's fields. For "sourceImage" it then
 * requests a faceId with the Base64 source photo and starts the SDK in REFLECTION mode; for "none"
 * it starts the SDK in ACT mode with no faceId. Outcomes reach the caller through the listener's
 * onError or onFinish.
 */
package com.evberio.util.faceverify;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.evberio.clm.bean.me.UserAuthorityDataBean;
import com.evberio.clm.core.utils.StringUtil;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.mbank.wehttp.WeLog;
import com.webank.mbank.wehttp.WeOkHttp;
import com.webank.mbank.wehttp.WeReq;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * All flow state lives in instance fields of the one shared object, so only one run can be in
 * progress at a time: a second entry call overwrites the listener, compareType and sign data of
 * the first.
 */
public class FaceVerifyHelper {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static FaceVerifyHelper instance;
    //这里云端初始化后返回的faceId
    private String faceId;
    //客户appId
    private String appId = null;
    //唯一标识订单号
    private String orderNo = null;
    //签名
    private String sign = null;
    //参数：用户姓名    有源比对必填
    private String name = null;
    //参数：用户身份证号    有源比对必填
    private String idNo = null;
    //参数：源图片文件名    有源比对必填
    private String sourcePhotoStr = null;
    //用户ID
    private String userId;
    /**
     * Written by initSomeData on every entry call and then copied into the SDK Bundle as
     * colorMode.
     */
    private String color = null;
    /**
     * Also decides the failure toast: because initSomeData sets this to false, a failed scan
     * always shows a toast with the SDK's description.
     */
    private boolean isShowSuccess = false;
    private boolean isShowFail = false;
    //视频录制压缩上传 (true：打开)
    private boolean isRecordVideo = false;
    //开启播放语音提醒
    private boolean isPlayVoice = false;
    //开启闭眼
    private boolean isEnableCloseEyes = false;
    //有源比对和无源比对
    private String compareType=null;
    //sdk 正式 key licence
    private String keyLicence = "YOUR_KEY_LICENCE";
    /**
     * Replaced by each entry method, so callbacks from an earlier run go to the newest caller's
     * listener.
     */
    private FaceVerifyHelperListener faceVeirfyResultListener;
    //okhttp网络框架
    private WeOkHttp myOkHttp = new WeOkHttp();
    /**
     * Rebuilt by initProgress on every entry call; the SDK login callbacks and the faceId failure
     * paths dismiss it.
     */
    private ProgressDialog progressDlg;
    /**
     * Set in getSignData and passed to the SDK InputData alongside sign and orderNo.
     */
    private String nonce;
    private String version;
    /**
     * Filled from SignResult.getBase64; getFaceId refuses to send a request when it is blank.
     */
    private String base64SourcePhotoStr;

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops a second
     * thread that was waiting on the lock from building another instance.
     */
    public static FaceVerifyHelper getInstance() {
        if (instance == null) {
            synchronized (FaceVerifyHelper.class) {
                if (instance == null) {
                    instance = new FaceVerifyHelper();
                }
            }
        }
        return instance;
    }
    /**
     * 初始化okhttp连接
     */
    private void initHttp() {
        myOkHttp.config()
                .timeout(20, 20, 20)
                .log(WeLog.Level.BODY);
    }

    /**
     * 从服务器获取faceId
     */
    private void getFaceId(final Context context) {

       // Only reached from getSignData in "sourceImage" mode, so orderNo, appId, version, userId,
       // sign, idNo and name already hold that response's values.
       String url = "https://idasc.webank.com/api/server/getfaceid";
        GetFaceId.GetFaceIdParam getFaceIdParam = new GetFaceId.GetFaceIdParam();
        //订单号
        getFaceIdParam.orderNo = orderNo;
        //appid
        getFaceIdParam.webankAppId = appId;
        //版本号
        getFaceIdParam.version = version;
        //用户id
        getFaceIdParam.userId = userId;
        getFaceIdParam.sign = sign;
        getFaceIdParam.sourcePhotoStr = base64SourcePhotoStr;
        // Type "2" is sent together with the Base64 photo below. The code gives no other meaning
        // to this value.
        getFaceIdParam.sourcePhotoType = "2";
        getFaceIdParam.idNo = idNo;
        getFaceIdParam.name = name;

        // The photo check runs before any network call, so a blank photo ends the run with onError
        // and no dialog dismissal or toast.
        if (StringUtil.isBlank(base64SourcePhotoStr)){
            faceVeirfyResultListener.onError("对比源图片不能为空！");
            return ;
        }
        Log.d(EventBus.TAG, "getFaceId orderNo :" + orderNo);
        GetFaceId.requestExec(myOkHttp, url, getFaceIdParam, new WeReq.WeCallback<GetFaceId.GetFaceIdResponse>() {
            @Override
            public void onStart(WeReq weReq) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailed(WeReq weReq, int statusCode, int code, String msg, IOException e) {
                // Transport failures only log and report to the listener; unlike the paths below,
                // they show no toast.
                progressDlg.dismiss();
                Log.d(EventBus.TAG, "faceId请求失败:code=" + code + ",message=" + msg);
                if (faceVeirfyResultListener != null) {
                    faceVeirfyResultListener.onError("faceId请求失败:code=" + code + ",message=" + msg);
                }
            }

            @Override
            public void onSuccess(WeReq weReq, GetFaceId.GetFaceIdResponse getFaceIdResponse) {

                // Each failure branch below dismisses the dialog, shows a toast, reports onError
                // and returns, so the SDK is started only when the code is "0" and faceId is
                // non-empty.
                if (getFaceIdResponse == null) {
                    progressDlg.dismiss();
                    Log.e(EventBus.TAG, "faceId请求失败:getFaceIdResponse is null.");
                    Toast.makeText(context, "登录异常(faceId请求失败:getFaceIdResponse is null)", Toast.LENGTH_SHORT).show();
                    if (faceVeirfyResultListener != null) {
                        faceVeirfyResultListener.onError("faceId请求失败:getFaceIdResponse is null");
                    }
                } else {

                    String rspCode = getFaceIdResponse.code;
                    // Only the exact string "0" counts as success; any other code is shown to the
                    // user along with the server's msg.
                    if (rspCode.equals("0")) {
                        GetFaceId.Result result = getFaceIdResponse.result;
                        if (result != null) {
                            // Stored in the field as well as used right away; the InputData built
                            // below reads it from the field.
                            faceId = result.faceId;
                            if (!TextUtils.isEmpty(faceId)) {
                                Log.d(EventBus.TAG,"faceId请求成功:" + faceId);
                            }else{
                                progressDlg.dismiss();
                                Log.e(EventBus.TAG, "faceId为空");
                                Toast.makeText(context, "登录异常(faceId为空)", Toast.LENGTH_SHORT).show();
                                if (faceVeirfyResultListener != null) {
                                    faceVeirfyResultListener.onError("faceId为空");
                                }
                                return;
                            }
                        } else {
                            progressDlg.dismiss();
                            Log.e(EventBus.TAG, "faceId请求失败:getFaceIdResponse result is null.");
                            Toast.makeText(context, "登录异常(faceId请求失败:getFaceIdResponse result is null)", Toast.LENGTH_SHORT).show();
                            if (faceVeirfyResultListener != null) {
                                faceVeirfyResultListener.onError("faceId请求失败:getFaceIdResponse result is null");
                            }
                            return;
                        }
                    } else {
                        progressDlg.dismiss();
                        Log.e(EventBus.TAG, "faceId请求失败:code=" + rspCode + "msg=" + getFaceIdResponse.msg);
                        Toast.makeText(context, "登录异常(faceId请求失败:code=" + rspCode + "msg=" + getFaceIdResponse.msg + ")", Toast.LENGTH_SHORT).show();
                        if (faceVeirfyResultListener != null) {
                            faceVeirfyResultListener.onError("faceId请求失败:code=" + rspCode + "msg=" + getFaceIdResponse.msg);
                        }
                        return;
                    }
                    //用获取到的faceId启动刷脸sdk
                    WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                            faceId, orderNo, appId, version,
                            nonce, userId, sign,
                            FaceVerifyStatus.Mode.REFLECTION, keyLicence);

                    // This compare path hands the data to initSdk, unlike the liveness path, which
                    // uses init.
                    openCloudFaceCompareService(context,inputData);
                }
            }
        });
    }
    /**
     * Asks the app server whether face checks are on for this user. A missing bean or missing
     * values is treated as "on" and continues the flow.
     */
    private void getIsFaceOpen(final Context context){


        HttpAsyncTaskRequest.getInstance().onPostParam(context, "请稍后...", false, RequestUrlManager.userAuthority(), UserAuthorityDataBean.class, null, new HttpRequestListener() {
            @Override
            public void onSuccess(Object object) {
                UserAuthorityDataBean userAuthorityDataBean = (UserAuthorityDataBean) object;
                if (userAuthorityDataBean == null || userAuthorityDataBean.getValues() == null) {
                    getSignData(context);
                } else {
                    // Only an exact "N" skips verification. The caller then gets onFinish(true,
                    // null), as if the scan had passed, but with no image.
                    if (userAuthorityDataBean.getValues().getIsFaceOpen().equals("N")) {
                        if (faceVeirfyResultListener != null) {
                            faceVeirfyResultListener.onFinish(true, null);
                        }
                    } else {
                        getSignData(context);
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (faceVeirfyResultListener != null) {
                    faceVeirfyResultListener.onError(error);
                }
            }
        });
    }
    /**
     * Fetches the signed parameters from the app server and branches on the compareType chosen by
     * the entry method.
     */
    private void getSignData(final Context context){
        HttpAsyncTaskRequest.getInstance().onPostParam(context, "", false, RequestUrlManager.getFaceVerifySign(), SignResult.class, null, new HttpRequestListener() {
            @Override
            public void onSuccess(Object object) {
                SignResult signResult=(SignResult)object;
                    Log.d(EventBus.TAG, "onSuccess: orderNo="+signResult.getOrderNo());
                    // Every sign response overwrites these shared fields. getFaceId and the
                    // InputData constructors read them afterwards.
                    orderNo=signResult.getOrderNo();
                    sign=signResult.getSign();
                    appId=signResult.getWebankAppId();
                    sourcePhotoStr=signResult.getSourcePhotoStr();
                    userId=signResult.getUserId();
                    nonce=signResult.getNonceStr();
                    version=signResult.getVersion();
                    idNo=signResult.getIdNo();
                    name=signResult.getName();
                    base64SourcePhotoStr=signResult.getBase64();
                    // 判断是否需要做有源比对
                    if (compareType=="sourceImage"){
                        // A status of "N" means, per the message, that the user has no face
                        // registration yet. The run then stops with onError before any faceId
                        // request.
                        if(signResult.getStatus().equals("N")){
                            faceVeirfyResultListener.onError("您没有做人脸登记，请先登记！");
                        }else{
                            getFaceId(context);
                        }
                    }else if(compareType=="none"){//活体检测
                        // Liveness-only runs pass a null faceId and use ACT mode, so no
                        // server-side faceId or source photo is involved.
                        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                                null, orderNo, appId, version,
                                nonce, userId, sign,
                                FaceVerifyStatus.Mode.ACT, keyLicence);
                        openCloudFaceService(context, inputData);
                    }
            }

            @Override
            public void onError(String error) {

                Log.e(EventBus.TAG, "onError: "+error);
                if (faceVeirfyResultListener != null) {
                    faceVeirfyResultListener.onError(error);
                }
            }
        });
    }

    /**
     * 活体登记入口
     * @param faceVeirfyResultListener
     */
    public void livingRegistration(final Context context,FaceVerifyHelperListener faceVeirfyResultListener){

            // Registration runs use compareType "none", which getSignData routes to liveness
            // detection through openCloudFaceService(Context, InputData).
            this.faceVeirfyResultListener=faceVeirfyResultListener;
            //活体登记操作
            this.compareType="none";
            initProgress(context);
            initSomeData();
            getIsFaceOpen(context);
    }
    /**
     * 有源比对登录入口
     * @param faceVeirfyResultListener
     */
    public void openCloudFaceService(final Context context,FaceVerifyHelperListener faceVeirfyResultListener){

        // Login runs use "sourceImage", which routes through the faceId request and then
        // openCloudFaceCompareService. This overload takes a listener; the other takes InputData.
        this.faceVeirfyResultListener=faceVeirfyResultListener;
        //有源比对，直接获取sign，进行活体检测即可
        this.compareType="sourceImage";
        initProgress(context);
        initSomeData();
        getIsFaceOpen(context);
    }

    /**
     * Called on every entry so the SDK options do not carry over from the previous run.
     */
    private void initSomeData(){

        //每次默认进来为black模式
        color = "black";
        isShowSuccess = false;
        isShowFail = false;
        isRecordVideo = false;
        // Voice prompts are the only option switched on; success and failure pages, video upload
        // and closed-eye detection stay off.
        isPlayVoice = true;
        isEnableCloseEyes = false;
    }


    /**
     * Any dialog from an earlier run is dismissed before being replaced, so the old one is not
     * left on screen.
     */
    private void initProgress(Context context){
        if (progressDlg != null){
            progressDlg.dismiss();
        }
        // Both branches build the same dialog; only versions before ICE_CREAM_SANDWICH also force
        // the inverse background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            progressDlg = new ProgressDialog(context);
        }else {
            progressDlg = new ProgressDialog(context);
            progressDlg.setInverseBackgroundForced(true);
        }
        progressDlg.setMessage("加载中...");
        progressDlg.setIndeterminate(true);
        progressDlg.setCanceledOnTouchOutside(false);
        progressDlg.setCancelable(true);
        progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // This later call overrides the setCancelable(true) above, so the back key cannot close
        // the dialog.
        progressDlg.setCancelable(false);
    }
    /**
     * 有源比对
     * @param context
     * @param inputData
     */
    public void openCloudFaceCompareService(final Context context, WbCloudFaceVerifySdk.InputData inputData){
        // The Bundle carries the InputData plus the UI flags reset by initSomeData. compareType is
        // passed through so the SDK receives the same mode that chose this path.
        Bundle data = new Bundle();
        data.putSerializable("inputData", inputData);
        //自定义 UI 设置
        data.putBoolean("showSuccessPage",isShowSuccess);
        data.putBoolean("showFailPage",isShowFail);
        data.putString("colorMode",color);
        data.putBoolean("videoUpload",isRecordVideo);
        data.putBoolean("enableCloseEyes", isEnableCloseEyes);
        data.putBoolean("playVoice",isPlayVoice);
        data.putString("compareType",compareType);
        WbCloudFaceVerifySdk.getInstance().initSdk(context, data, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
                //刷脸方式
                Log.i(EventBus.TAG, "onLoginSuccess");
                progressDlg.dismiss();
                // Verification starts only after SDK login succeeds, and the dialog is dismissed
                // first so the SDK screen is not covered.
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context, new WbCloudFaceVeirfyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult result) {
                        if (result != null) {
                            if (result.isSuccess()) {
                                Log.d(EventBus.TAG, "刷脸成功! liveRate=" + result.getLiveRate() + "; similarity=" + result.getSimilarity());
                                if (!isShowSuccess){
                                }
                            } else {
                                WbFaceError error = result.getError();
                                if (error != null) {
                                    Log.d(EventBus.TAG, "刷脸失败！domain=" + error.getDomain() + " ;code= " + error.getCode() + " ;desc=" + error.getDesc() + ";reason=" + error.getReason());
                                    // Comparison-server failures also log liveRate and similarity,
                                    // which help tell a liveness failure from a low match.
                                    if (error.getDomain().equals("WBFaceErrorDomainCompareServer")){
                                        Log.d(EventBus.TAG, "对比失败，liveRate=" + result.getLiveRate() + "; similarity=" + result.getSimilarity());
                                    }

                                    if (!isShowSuccess){
                                        Toast.makeText(context, "刷脸失败!" + error.getDesc(), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Log.e(EventBus.TAG, "sdk返回error为空！");
                                }
                            }
                        } else {
                            Log.e(EventBus.TAG, "sdk返回结果为空！");
                        }
                        // The success flag is true only for a non-null, successful result. The
                        // image string is passed on whenever a result exists, even after a failed
                        // scan.
                        if (faceVeirfyResultListener!=null){
                            faceVeirfyResultListener.onFinish(result != null && result.isSuccess(),
                                    result != null ? result.getUserImageString() : null);
                        }
                    }

                });
            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                Log.i(EventBus.TAG, "onLoginFailed!");
                progressDlg.dismiss();
                if (error != null) {
                    Log.d(EventBus.TAG, "登录失败！domain=" + error.getDomain() + " ;code= " + error.getCode() + " ;desc=" + error.getDesc() + ";reason=" + error.getReason());
                    // A parameter-domain error gets its own toast text. Either way the listener
                    // receives the description below, never the reason.
                    if (error.getDomain().equals("WBFaceErrorDomainParams")) {
                        Toast.makeText(context, "传入参数有误！" + error.getDesc(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "登录刷脸sdk失败！" + error.getDesc(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e(EventBus.TAG, "sdk返回error为空！");
                }
                if (faceVeirfyResultListener != null) {
                    faceVeirfyResultListener.onError(error != null ? "登录刷脸sdk失败！" + error.getDesc() : "登录刷脸sdk失败！");
                }
            }
        });
    }

    /**
     * 活体检测
     * @param context
     * @param inputData
     */
    public void  openCloudFaceService(final Context context, WbCloudFaceVerifySdk.InputData inputData){

            // Same option Bundle as the compare path, but the SDK is started with init rather than
            // initSdk.
            Bundle data = new Bundle();
            data.putSerializable("inputData", inputData);

            //自定义 UI 设置
            data.putBoolean("showSuccessPage",isShowSuccess);
            data.putBoolean("showFailPage",isShowFail);
            data.putString("colorMode",color);
            data.putBoolean("videoUpload",isRecordVideo);
            data.putBoolean("enableCloseEyes", isEnableCloseEyes);
            data.putBoolean("playVoice",isPlayVoice);
            data.putString("compareType",compareType);
            Log.i(EventBus.TAG, "init");
            WbCloudFaceVerifySdk.getInstance().init(context, data, new WbCloudFaceVeirfyLoginListner() {
                @Override
                public void onLoginSuccess() {
                    //刷脸方式
                    Log.i(EventBus.TAG, "onLoginSuccess");
                    progressDlg.dismiss();
                    WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context, new WbCloudFaceVeirfyResultListener() {
                        @Override
                        public void onFinish(WbFaceVerifyResult result) {
                            if (result != null) {
                                if (result.isSuccess()) {
                                    Log.d(EventBus.TAG, "刷脸成功! liveRate=" + result.getLiveRate() + "; similarity=" + result.getSimilarity());
                                    if (!isShowSuccess){
                                    }
                                } else {
                                    WbFaceError error = result.getError();
                                    if (error != null) {
                                        Log.d(EventBus.TAG, "刷脸失败！domain=" + error.getDomain() + " ;code= " + error.getCode() + " ;desc=" + error.getDesc() + ";reason=" + error.getReason());
                                        if (error.getDomain().equals("WBFaceErrorDomainCompareServer")){
                                            Log.d(EventBus.TAG, "对比失败，liveRate=" + result.getLiveRate() + "; similarity=" + result.getSimilarity());
                                        }

                                        if (!isShowSuccess){
                                            Toast.makeText(context, "刷脸失败!" + error.getDesc(), Toast.LENGTH_LONG).show();

                                        }
                                    } else {
                                        Log.e(EventBus.TAG, "sdk返回error为空！");
                                    }
                                }
                            } else {
                                Log.e(EventBus.TAG, "sdk返回结果为空！");
                            }
                            if (faceVeirfyResultListener!=null){
                                // The result is reported the same way as in the compare path: a
                                // flag plus the image, or null when the SDK returned no result.
                                faceVeirfyResultListener.onFinish(result != null && result.isSuccess(),
                                        result != null ? result.getUserImageString() : null);
                            }
                        }

                    });
                }

                @Override
                public void onLoginFailed(WbFaceError error) {
                    Log.i(EventBus.TAG, "onLoginFailed!");
                    progressDlg.dismiss();
                    if (error != null) {
                        Log.d(EventBus.TAG, "登录失败！domain=" + error.getDomain() + " ;code= " + error.getCode() + " ;desc=" + error.getDesc() + ";reason=" + error.getReason());
                        // Unlike the compare path, this toast shows the error's reason.
                        // Device-domain errors show only the description.
                        if (error.getDomain().equals("WBFaceErrorDomainParams")) {
                            Toast.makeText(context, "传入参数有误！" + error.getReason(), Toast.LENGTH_SHORT).show();
                        } else if(error.getDomain().equals("WBFaceErrorDomainDevices")){
                            Toast.makeText(context, error.getDesc(), Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(context, "登录刷脸sdk失败！" + error.getReason(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Log.e(EventBus.TAG, "sdk返回error为空！");
                    }
                    if (faceVeirfyResultListener != null) {
                        // The listener message always uses the description, whatever the toast
                        // showed.
                        faceVeirfyResultListener.onError(error != null ? "登录刷脸sdk失败！" + error.getDesc() : "登录刷脸sdk失败！");
                    }
                }
            });
        }


}
