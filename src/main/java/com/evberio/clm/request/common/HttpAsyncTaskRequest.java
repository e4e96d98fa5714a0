/*
 * Sends the app's HTTP calls through OkGo from one shared instance, tagging each call with the
 * calling context; most calls also carry some of the device-id, platform, appVersion and userId
 * headers. Request methods can open a loading dialog, build their parameters with
 * ApiRequestFactory, and close the dialog in onFinish. Most responses go through requestSuccess,
 * which parses the body with Gson into the caller's class and runs isExitLogin before calling the
 * listener. Failures go through requestError, which turns the failure into a fixed message chosen
 * by HTTP status. Static fields hold the last execute status, a login flag and the one
 * CustomDialog that postExitApp and showExitAppDialog share. Downloads skip all of this and report
 * to HttpDownloadProgressListener instead.
 */
package com.evberio.clm.request.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.evberio.clm.R;
import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.message.event.MessageEvent;
import com.evberio.clm.service.util.DeviceUtil;
import com.evberio.clm.service.util.FileUtils;
import com.evberio.clm.service.util.RegularUtils;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.clm.service.util.SystemCallUtils;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.LoginUtils;

import java.io.File;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HttpAsyncTaskRequest {

    /**
     * The shared value passed to every request builder's cacheTime, so a change here affects all
     * request methods at once.
     */
    public static final int CACHE_TIME = 0;

    /**
     * Created lazily by getInstance. The loading dialog field lives on this single object, so
     * every caller shares one loading dialog.
     */
    private static HttpAsyncTaskRequest apiAsyncTask;

    /**
     * Holds the loading dialog currently shown, or null. showDialog replaces it and dismissDialog
     * clears it, so when requests overlap, the first one to finish hides the dialog that the later
     * one opened.
     */
    private LoadingDialog progressBarDialog;

    /**
     * Static, so it holds the execute status of whichever response last reached the assigning
     * branch in requestSuccess.
     */
    public static int REQUEST_RESULT = 0;

    /**
     * Reset to false by requestSuccess and requestError whenever the listener is still live; no
     * method in this class sets it to true.
     */
    public static boolean IS_LOGIN = false;

    /**
     * Double-checked creation. The unsynchronized null test avoids locking after the first call,
     * and the second test inside the lock stops two threads that both saw null from each building
     * an instance.
     */
    public static HttpAsyncTaskRequest getInstance() {
        if (apiAsyncTask == null) {
            synchronized (HttpAsyncTaskRequest.class) {
                if (apiAsyncTask == null) {
                    apiAsyncTask = new HttpAsyncTaskRequest();
                }
            }
        }
        return apiAsyncTask;
    }

    /**
     * Returns true, after calling postExitApp, only when the bean's error code is all digits and
     * equals 11001015 or 11001003. A null bean, a null code or a non-numeric code returns false. A
     * digit string too long for an int makes Integer.valueOf throw NumberFormatException, which
     * requestSuccess's catch turns into its fixed error message.
     */
    public static boolean isExitLogin(Context mContext, BaseBean pBaseBean) {
        boolean isExit = false;
        if (pBaseBean != null && pBaseBean.getErrorCode() != null) {
            if (RegularUtils.getInstate().isNumber(pBaseBean.getErrorCode().toString())) {
                int mCode = Integer.valueOf(pBaseBean.getErrorCode().toString());
                if (mCode == 11001015 || mCode == 11001003) {
                    postExitApp(mContext, mCode);
                    isExit = true;
                }
            }
        }
        return isExit;
    }

    /**
     * Both the restart and the MessageEvent with type 3000 and the code are skipped while the
     * shared dialog is showing, so repeated responses do not stack restarts while it is open.
     */
    public static void postExitApp(final Context mContext, int code) {
        if (mAccountKickHintDialog == null || !mAccountKickHintDialog.isShowing()) {
            Intent intent_restart = new Intent(mContext, ClmMainActivity.class);
            // Needed because the context may not be an Activity, and Android requires a new-task
            // flag to start an activity from a non-Activity context.
            intent_restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent_restart);
            EventBus.getDefault().post(new MessageEvent(3000, code));
        }
    }

    /**
     * Kept across calls so that a second call does not open another dialog while one is visible.
     * showExitAppDialog creates it and postExitApp only checks it.
     */
    private static CustomDialog mAccountKickHintDialog;

    /**
     * Clears the login data before building the dialog. Back presses and touches outside cannot
     * close the dialog, so the confirm button is the user's way out.
     */
    public static void showExitAppDialog(final Context context, int code) {
        if (mAccountKickHintDialog == null || !mAccountKickHintDialog.isShowing()) {
            LoginUtils.clearData(context, false);

            mAccountKickHintDialog = new CustomDialog(context);
            mAccountKickHintDialog.setCancelable(false);
            mAccountKickHintDialog.setCanceledOnTouchOutside(false);
            int mColor = ContextCompat.getColor(context, R.color.account_kick_hint_text_color);
            mAccountKickHintDialog.setContentColor(mColor);
            mAccountKickHintDialog.setLeftTextColor(mColor);
            // Code 11001003 gets an inline fixed message; every other code uses the
            // account_kick_hint_text string resource.
            if (code == 11001003) {
                mAccountKickHintDialog.setContent("\u60a8\u957f\u65f6\u95f4\u672a\u4f7f\u7528\uff0c\u8d26\u53f7\u767b\u5f55\u72b6\u6001\u5df2\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
            } else {
                mAccountKickHintDialog.setContent(R.string.account_kick_hint_text);
            }
            mAccountKickHintDialog.setButtonLeft(R.string.sure, new CustomDialog.OnClickListener() {
                @Override
                public void onClick(CustomDialog customDialog) {
                    ClmMainActivity.IS_EXIT_APPLICATION = false;
                    LoginUtils.exitLogin(context);
                }
            });
            mAccountKickHintDialog.show();
        }
    }

    /**
     * Sets the field to null after dismissing so the next showDialog builds a fresh dialog. A
     * dialog that exists but is not showing is left in the field.
     */
    public void dismissDialog() {
        if (progressBarDialog != null && progressBarDialog.isShowing()) {
            progressBarDialog.dismiss();
            progressBarDialog = null;
        }
    }

    /**
     * Does nothing when no dialog is asked for, when context is null, or when the Activity is
     * finishing, because showing a window on a finishing Activity can fail. The context is cast to
     * Activity without a check, so it must be one here.
     */
    public void showDialog(boolean isShowProgress, Context context, String mDialogTips) {
        if (isShowProgress && context != null && !((Activity) context).isFinishing()) {
            // Any earlier dialog is dismissed first so that only one loading dialog exists at a
            // time.
            dismissDialog();
            progressBarDialog = new LoadingDialog(context, mDialogTips);
            progressBarDialog.show();
        }
    }

    /**
     * Posts one file under the form field img with the standard headers. The response body goes to
     * requestSuccess to be parsed into mClass.
     */
    public void onPostFile(final Context context, String tips, boolean isShowDialog, String pUrl, File files, final Class<?> mClass, final HttpRequestListener apiRequestListener) {
        showDialog(isShowDialog, context, tips);
        // Tagging with the context lets OkGo cancel all of one screen's requests through that same
        // tag.
        PostRequest pPostRequest = OkGo.post(pUrl).tag(context);
        // The userId header joins an empty string with the stored value read using the default 0L,
        // turning the number into header text.
        pPostRequest.params("img", files)
                .headers("device-id", DeviceUtil.getDeviceIdSP(context))
                .headers("platform", "Android")
                .headers("appVersion", SystemCallUtils.getVersionName(context))
                .headers("userId", "" + SharedPreferencesUtils.get(context, "userId", 0L))
                .cacheTime(CACHE_TIME)
                .execute(new StringCallback() {
                    // OkGo calls onFinish after either onSuccess or onError, so the dialog is
                    // hidden however the request ends.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissDialog();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        requestSuccess(context, response.body(), mClass, apiRequestListener);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        requestError(context, response, apiRequestListener);
                    }
                });
    }

    /**
     * A form POST of the map built by ApiRequestFactory, so the stored token travels as a body
     * field alongside the caller's values, sent with the standard headers.
     */
    public void onPostParam(final Context context, String tips, boolean isShowDialog, String pUrl, final Class<?> mClass, final Map<String, Object> mParams, final HttpRequestListener apiRequestListener) {
        showDialog(isShowDialog, context, tips);
        HttpParams pParams = com.evberio.clm.request.common.ApiRequestFactory.getRequestMapParams(context, mParams);
        PostRequest pPostRequest = OkGo.post(pUrl).tag(context);
        pPostRequest.params(pParams)
                .cacheTime(CACHE_TIME)
                .headers("device-id", DeviceUtil.getDeviceIdSP(context))
                .headers("platform", "Android")
                .headers("appVersion", SystemCallUtils.getVersionName(context))
                .headers("userId", "" + SharedPreferencesUtils.get(context, "userId", 0L))
                .execute(new StringCallback() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissDialog();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String mJson = response.body();
                        Log.d(EventBus.TAG, "onSuccess: " + mJson);
                        requestSuccess(context, mJson, mClass, apiRequestListener);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        requestError(context, response, apiRequestListener);
                    }
                });
    }

    /**
     * Posts the parameters with a JSON content type header and without the device headers.
     *
     * @param context
     * @param tips
     * @param isShowDialog
     * @param pUrl
     * @param mClass
     * @param mParams
     * @param apiRequestListener
     */
    public void onPostParam2(final Context context, String tips, boolean isShowDialog, String pUrl, final Class<?> mClass, final Map<String, Object> mParams, final HttpRequestListener apiRequestListener) {
        // Shares requestSuccess and requestError with onPostParam, so its listener sees the same
        // parsing, exit-code check and status messages.
        showDialog(isShowDialog, context, tips);
        HttpParams pParams = com.evberio.clm.request.common.ApiRequestFactory.getRequestMapParams(context, mParams);
        PostRequest pPostRequest = OkGo.post(pUrl).tag(context);
        pPostRequest.params(pParams)
                .cacheTime(CACHE_TIME)
                .headers("Content-Type", "application/json")
                .execute(new StringCallback() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissDialog();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String mJson = response.body();
                        Log.d(EventBus.TAG, "onSuccess: " + mJson);
                        requestSuccess(context, mJson, mClass, apiRequestListener);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        requestError(context, response, apiRequestListener);
                    }
                });
    }

    /**
     * A GET that sends the built params as query values. REQUEST_FAILED_READ_CACHE asks OkGo to
     * read a cached copy when the network request fails.
     */
    public void onGetParam(final Context context, String tips, boolean isShowDialog, String pUrl, final Class<?> mClass, final Map<String, Object> mParams, final HttpRequestListener apiRequestListener) {
        showDialog(isShowDialog, context, tips);
        HttpParams pParams = com.evberio.clm.request.common.ApiRequestFactory.getRequestMapParams(context, mParams);
        GetRequest pGetRequest = OkGo.get(pUrl).tag(context);
        pGetRequest.cacheTime(CACHE_TIME)
                .headers("device-id", DeviceUtil.getDeviceIdSP(context))
                .headers("platform", "Android")
                .headers("appVersion", SystemCallUtils.getVersionName(context))
                .headers("userId", "" + SharedPreferencesUtils.get(context, "userId", 0L))
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .params(pParams)
                .execute(new StringCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissDialog();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        requestSuccess(context, response.body(), mClass, apiRequestListener);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        requestError(context, response, apiRequestListener);
                    }
                });
    }

    /**
     * Works like the parameterized onGetParam but leaves out the device-id header; the other
     * headers, the cache mode and the response handling are the same.
     */
    public void onGetParamForLogin(final Context context, String tips, boolean isShowDialog, String pUrl,
                                   final Class<?> mClass, final Map<String, Object> mParams, final HttpRequestListener apiRequestListener) {
        showDialog(isShowDialog, context, tips);
        HttpParams pParams = com.evberio.clm.request.common.ApiRequestFactory.getRequestMapParams(context, mParams);
        GetRequest pGetRequest = OkGo.get(pUrl).tag(context);
        pGetRequest.cacheTime(CACHE_TIME)
                .headers("platform", "Android")
                .headers("appVersion", SystemCallUtils.getVersionName(context))
                .headers("userId", "" + SharedPreferencesUtils.get(context, "userId", 0L))
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .params(pParams)
                .execute(new StringCallback() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissDialog();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        requestSuccess(context, response.body(), mClass, apiRequestListener);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        requestError(context, response, apiRequestListener);
                    }
                });
    }

    /**
     * A bare GET with no params, no token and no dialog of its own. The raw body string goes to
     * the listener without Gson parsing or the exit-code check.
     */
    public void onGetParam(final Context context, String pUrl, final HttpRequestListener apiRequestListener) {
        GetRequest pGetRequest = OkGo.get(pUrl).tag(context);
        pGetRequest.cacheTime(CACHE_TIME)
                .headers("device-id", DeviceUtil.getDeviceIdSP(context))
                .headers("platform", "Android")
                .headers("appVersion", SystemCallUtils.getVersionName(context))
                .headers("userId", "" + SharedPreferencesUtils.get(context, "userId", 0L))
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissDialog();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        if (apiRequestListener != null) {
                            apiRequestListener.onSuccess(response.body());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                    }
                });
    }

    /**
     * Unlike onGetParam, the raw body reaches the listener unparsed, with no exit-code check.
     * FIRST_CACHE_THEN_REQUEST asks OkGo for the cached copy first and then the network. Failures
     * still use requestError's status messages.
     */
    public void onGetListParam(final Context context, String tips, boolean isShowDialog, String pUrl, final Map<String, Object> mParams, final HttpRequestListener apiRequestListener) {
        showDialog(isShowDialog, context, tips);

        HttpParams pParams = com.evberio.clm.request.common.ApiRequestFactory.getRequestMapParams(context, mParams);
        GetRequest pGetRequest = OkGo.get(pUrl).tag(context);
        pGetRequest.cacheTime(CACHE_TIME)
                .headers("device-id", DeviceUtil.getDeviceIdSP(context))
                .headers("platform", "Android")
                .headers("appVersion", SystemCallUtils.getVersionName(context))
                .headers("userId", "" + SharedPreferencesUtils.get(context, "userId", 0L))
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .params(pParams)
                .execute(new StringCallback() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissDialog();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        if (apiRequestListener != null) {
                            apiRequestListener.onSuccess(response.body());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        requestError(context, response, apiRequestListener);
                    }
                });
    }

    /**
     * Downloads a file into the given directory.
     *
     * @param mContext
     * @param mDownloadUrl
     * @param filePath         directory the file is saved into
     * @param fileListener
     */
    public void onDownloadFile(final Context mContext, String mDownloadUrl, String filePath,
                               final HttpDownloadProgressListener fileListener) {
        // Creates the target directory, along with any missing parents, before OkGo writes the
        // file into it.
        File file = new File(filePath);
        if (!FileUtils.isFileExist(file)) {
            file.mkdirs();
        }
        GetRequest<File> downloadRequest = OkGo.<File>get(mDownloadUrl).tag(mContext);
        // FileCallback saves into filePath under the file name that FileUtils.getSuffixString
        // gives for the URL. No loading dialog is shown for downloads.
        downloadRequest.execute(new FileCallback(filePath, FileUtils.getSuffixString(mDownloadUrl)) {
            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);

                if (fileListener != null) {
                    fileListener.onStart();
                }
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                if (fileListener != null) {
                    // fraction runs from 0 to 1, so 0.42 becomes 42. The cast truncates, so 0.999
                    // reports 99 rather than 100.
                    fileListener.downloadProgress((int) (progress.fraction * 100));
                }
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                // A missing raw response means no HTTP reply arrived, which gives one fixed
                // message. Any failure that did get a reply gives the other fixed message.
                if (null == response.getRawResponse()) {
                    if (fileListener != null) {
                        fileListener.onError("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e");
                    }
                } else {
                    if (fileListener != null) {
                        fileListener.onError("\u4e0b\u8f7d\u6587\u4ef6\u51fa\u9519\uff0c\u8bf7\u91cd\u8bd5");
                    }
                }
            }

            @Override
            public void onSuccess(Response<File> response) {
                // Hands back the absolute path of the saved file itself, not the directory that
                // was passed in.
                String filePath = response.body().getAbsolutePath();
                if (fileListener != null) {
                    fileListener.onSuccess(filePath);
                }
            }
        });
    }

    /**
     * Forces a multipart body so the file under the field named file, the token and the map values
     * travel together. Unlike onPostParam, it adds none of the standard headers.
     */
    public void uploadMultipartFile(final Context context, String tips, boolean isShowDialog, String pUrl, final Class<?> mClass,
                                    final Map<String, Object> mParams, File file,
                                    final HttpRequestListener apiRequestListener) {
        showDialog(isShowDialog, context, tips);
        HttpParams pParams = com.evberio.clm.request.common.ApiRequestFactory.getRequestMapParams(context, mParams);
        PostRequest pPostRequest = OkGo.post(pUrl).tag(context);
        pPostRequest.isMultipart(true).params("file", file)
                .params(pParams)
                .execute(new StringCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissDialog();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String mJson = response.body();
                        Log.d(EventBus.TAG, "onSuccess: " + mJson);
                        requestSuccess(context, mJson, mClass, apiRequestListener);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        requestError(context, response, apiRequestListener);
                    }
                });
    }

    /**
     * Does nothing when there is no listener or the Activity is finishing, so callbacks never
     * reach a closing screen. A context that is not an Activity always passes this check.
     */
    private void requestSuccess(Context context, String mJson, Class<?> mClass, HttpRequestListener apiRequestListener) {
        if (apiRequestListener != null) {
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                IS_LOGIN = false;
                if (mJson != null) {
                    try {
                        // mClass must extend BaseBean, or the cast below throws
                        // ClassCastException. That exception, like malformed JSON, lands in the
                        // catch, which sends the fixed no-data message.
                        Object mJsonMap = new Gson().fromJson(mJson, mClass);
                        BaseBean baseBean = (BaseBean) new Gson().fromJson(mJson, mClass);
                        // When the bean carries one of the exit codes, the listener gets no
                        // callback at all, because the exit flow takes over.
                        boolean isExit = isExitLogin(context, baseBean);
                        if (!isExit) {
                            if (mJsonMap != null) {
                                apiRequestListener.onSuccess(mJsonMap);
                            } else {
                                String errorString = null;
                                if (baseBean != null) {
                                    REQUEST_RESULT = baseBean.getExecuteStatus();
                                    errorString = baseBean.getErrorMsg();
                                }
                                apiRequestListener.onError("" + errorString);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        apiRequestListener.onError("\u6682\u65e0\u6570\u636e~");
                    }
                } else {
                    apiRequestListener.onError("\u83b7\u53d6\u6570\u636e\u5931\u8d25");
                }

                // Calling dismissDialog again from onFinish does no harm, since it only acts on a
                // dialog that is showing.
                dismissDialog();
            }
        }
    }

    /**
     * The dialog is dismissed before the liveness check so it closes even when the listener is
     * skipped.
     */
    private void requestError(Context context, Response response, HttpRequestListener apiRequestListener) {
        dismissDialog();
        if (apiRequestListener != null) {
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                IS_LOGIN = false;
                // This default text is kept for any status not listed below. For example, a 401
                // reply ends with this message, the same text that 503 and 408 set explicitly.
                String errorString = "\u8bf7\u6c42\u8d85\u65f6,\u8bf7\u7a0d\u540e\u91cd\u8bd5";
                // A null raw response means the request failed before any HTTP reply, such as on a
                // connection failure, so the status switch is skipped.
                if (null == response.getRawResponse()) {
                    errorString = "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e";
                } else {
                    int code = response.getRawResponse().code();
                    switch (code) {
                        case 400:
                            errorString = "\u5ba2\u6237\u7aef\u53c2\u6570\u4e0d\u6b63\u786e";
                            break;
                        case 404:
                            errorString = "\u8bf7\u6c42\u5730\u5740\u9519\u8bef";
                            break;
                        case 500:
                            errorString = "\u670d\u52a1\u5668\u5f02\u5e38500";
                            break;
                        case 502:
                            errorString = "\u670d\u52a1\u5668\u5f02\u5e38502";
                            break;
                        case 503:
                            errorString = "\u8bf7\u6c42\u8d85\u65f6,\u8bf7\u7a0d\u540e\u91cd\u8bd5";
                            break;
                        case 408:
                            errorString = "\u8bf7\u6c42\u8d85\u65f6,\u8bf7\u7a0d\u540e\u91cd\u8bd5";
                            break;
                        default:

                            break;
                    }
                }
                apiRequestListener.onError(errorString);
            }
        }
    }

}
