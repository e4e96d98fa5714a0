/*
 * Hosts a slide-editing web page in a bridge WebView and records audio whenever the page asks for
 * it. The page calls startRecorder with a maximum time, an id and a page number, and the shared
 * RecordManager starts. While it records, a one-second Timer posts ticks to a Handler, which
 * reports the elapsed seconds to the page and stops the recorder when the countdown reaches zero.
 * When the recorder delivers its WAV file, getUploadUrl asks the server for a signed URL, and
 * uploadBySignedUrl PUTs the file on a background thread. On HTTP 200 the page gets
 * stopRecorderSuccess and the server is told the new status through uploadFileSuccess; failures at
 * each step reach the page through stopRecorderfail.
 */
package com.evberio.clm.activity.comm;

import android.Manifest;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.obs.services.ObsClient;
import com.obs.services.model.ProgressListener;
import com.obs.services.model.ProgressStatus;
import com.obs.services.model.PutObjectRequest;
import com.obs.services.model.PutObjectResult;
import com.evberio.clm.R;
import com.evberio.clm.bean.ppt.AliTokenModel;
import com.evberio.clm.bean.ppt.HwSignedUrlModel;
import com.evberio.clm.bean.ppt.RecordResult;
import com.evberio.clm.bean.ppt.StartRecordBean;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.clm.ui.widget.WebViewProgressBarLoading;
import com.evberio.util.FileUtils;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.FileInputStream;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PPTEditWebViewActivity extends BaseCommActivity{
    @BindView(R.id.top_progress)
    WebViewProgressBarLoading top_progress;
    @BindView(R.id.webview)
    BridgeWebView webview;
    protected String url = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_ppt_edit_webview;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(true, "", null, null, 0, 0, null);
        initRecorder();
        // The intent's "url" must already carry a query string, because the token and a timestamp
        // are appended with "&" rather than "?".
        String data1 = getIntent().getStringExtra("url");
        String token = SharedPreferencesUtils.getTokenData(getApplicationContext());
        WebSettings settings = webview.getSettings();
        // Appending "app" to the default user agent lets the page see from the user agent string
        // that it runs inside this activity.
        settings.setUserAgentString(settings.getUserAgentString()+"app");
        // DefaultHandler receives bridge messages from the page that name no handler registered in
        // registerHandlers.
        webview.setDefaultHandler(new DefaultHandler());
        webview.setWebChromeClient(new WebChromeClient());
        webview.setWebViewClient(new BridgeWebViewClient(webview) {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the request instead of proceeding, so a page with
                // a bad certificate does not load.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // The millisecond timestamp gives every load a distinct URL, so a cached response for an
        // earlier URL is not matched.
        webview.loadUrl(data1 + "&token=" + token + "&random=" + System.currentTimeMillis());

        registerHandlers();
        requestPermission();
    }

    /**
     * 请求权限
     */
    private String[] mPermission = new String[]{ Manifest.permission.RECORD_AUDIO};
    /**
     * Asks for the microphone at page open. Granting does nothing further and denial shows a
     * toast, so startRecorder is not blocked by this result.
     */
    private void requestPermission() {
        SoulPermission.getInstance().checkAndRequestPermissions(
                Permissions.build(mPermission), new CheckRequestPermissionsListener() {

                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {

                    }
                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {
                        Toast.makeText(PPTEditWebViewActivity.this,"权限被拒绝",Toast.LENGTH_SHORT).show();

                    }
                }
        );
    }
    private void initRecorder() {
        // WAV format fixes the file type that onResult later receives and uploads as
        // application/octet-stream.
        RecordManager.getInstance().changeFormat(RecordConfig.RecordFormat.WAV);

        // RecordManager is a singleton, so these listeners replace any set earlier and are cleared
        // again in onDestroy.
        RecordManager.getInstance().setRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState state) {
                // RECORDING starts the one-second tick and STOP cancels it, so elapsed-time
                // reports end however the recording was stopped.
                if (state == RecordHelper.RecordState.RECORDING) {
                    Toast.makeText(PPTEditWebViewActivity.this, "录音中", Toast.LENGTH_LONG).show();
                    addTimer();
                } else if (state == RecordHelper.RecordState.STOP) {
                    Toast.makeText(PPTEditWebViewActivity.this, "录音停止", Toast.LENGTH_LONG).show();
                    removeTimer();

                }
            }

            @Override
            public void onError(String error) {
                // Recorder errors are passed as text to the page's recorderFail handler.
                recorderFail(error);
            }
        });

        RecordManager.getInstance().setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {
                System.out.println("hbh--filepath:" + result.getAbsolutePath());
                // The file is tagged with stoppedId and stoppedPageNum rather than id and pageNum.
                // Every stop path copies the current pair first, and a new startRecorder may
                // already have replaced id and pageNum before this file arrives.
                getUploadUrl(result, stoppedId, stoppedPageNum);
            }
        });

    }

    /**
     * id and pageNum identify the recording in progress; only startRecorder sets them.
     */
    private int id;
    private int pageNum;
    // 最近停止的那段录音的课件id和页码：录音文件在停止之后才到，此时id和pageNum可能已是下一段录音的
    private int stoppedId;
    private int stoppedPageNum;
    /**
     * Holds the latest signed-URL reply only; each upload works from its own local model.
     */
    private HwSignedUrlModel hwModel;
    /**
     * Posts the file size, id and page number with fileStatus "D" to get a signed URL. The upload
     * then runs on a new thread, because uploadBySignedUrl blocks on the network.
     */
    private void getUploadUrl(File result, int id, int pageNum) {
        String token = SharedPreferencesUtils.getTokenData(mContext);
        String url = RequestUrlManager.getUploadUrl() + "&token=" + token;
        // A missing file gives size 0 here; getFileSize also creates it as an empty file.
        long fileSize = getFileSize(result);
        PostRequest post = (PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(url)
                .tag(this))
                .params("fileSize", fileSize)
                .params("fileStatus", "D"))
        .params("token", token))
                .params("pageNum", pageNum))
                .params("id", id))
                .params("contentType", "application/octet-stream")
                ;
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("TAG", "getUploadUrl成功" + response.body());
                // 每段录音用自己的签名地址：下一段录音的应答可能在本段上传之前到达
                final HwSignedUrlModel model = new Gson().fromJson(response.body(), HwSignedUrlModel.class);
                hwModel = model;
                // executeStatus 0 means the server issued a URL; any other value sends errorMsg to
                // the page and skips the upload.
                if (hwModel.executeStatus == 0) {

                    // OkGo runs this callback on the main thread, where the blocking OkHttp call
                    // in uploadBySignedUrl must not run.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The model, file, id and pageNum are captured for this call, so two
                            // uploads in flight do not share them.
                            uploadBySignedUrl(model, result, id, pageNum);
                        }
                    }).start();

                } else {
                    stopRecorderfail(hwModel.errorMsg);
                }
            }

            @Override
            public void onError(Response<String> response) {
                Log.e("TAG", "上传失败" + response.body());
                stopRecorderfail(response.body());
            }
        });
    }


    private void getAliToken(File file) {
    }

    private static ObsClient obsClient = null;
    private void uploadAudioToHWOBS(AliTokenModel model, File file) {
        try {
            // 准备参数
            model.setAccessKeyId("YOUR_ACCESS_KEY_ID");
            model.setAccessKeySecret("YOUR_ACCESS_KEY_SECRET");
            model.setEndpoint("https://obs.cn-south-1.myhuaweicloud.com");
            model.setBucket("qida-course");

            String endPoint = model.getEndpoint();
            String ak = model.getAccessKeyId();
            String sk = model.getAccessKeySecret();
// 创建ObsClient实例
            obsClient = new ObsClient(ak, sk, endPoint);
            PutObjectRequest request = new PutObjectRequest(model.getBucket(), "/hbh" + "/" +file.getName());
            request.setFile(file);

            // 设置进度回调
            request.setProgressListener(new ProgressListener() {
                @Override
                public void progressChanged(ProgressStatus status) {
                    Log.i("hbh--PutObject", "AverageSpeed:" + status.getAverageSpeed());
                    Log.i("hbh--PutObject", "TransferPercentage:" + status.getTransferPercentage());
                    if (100 == status.getTransferPercentage()) {
                        stopRecorderSuccess(model.getAccessurl(), "1");
                        uploadFileSuccess(id, pageNum);
                    }
                }
            });
// 上传文件
            final PutObjectResult response = obsClient.putObject(request);
            System.out.println("hbh--upload-result:" + response);
        } catch (Exception e) {
            e.printStackTrace();
            stopRecorderfail("网络异常");
        } finally {
            if (obsClient != null) {
                // 关闭ObsClient实例，如果是全局ObsClient实例，可以不在每个方法调用完成后关闭
                // ObsClient在调用ObsClient.close方法后将不能再使用
                try {
                    obsClient.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Reads the whole file into memory and PUTs it to the signed URL. The client follows no
     * redirects, makes no retries and uses no cache. Only status 200 counts as success; for
     * example, a 403 is reported as "网络异常". Both outcomes reach the WebView through runOnUiThread.
     */
    private void uploadBySignedUrl(HwSignedUrlModel hwModel, File file, int id, int pageNum) {

        String contentType = "application/octet-stream";
        Request.Builder builder = new Request.Builder();
        try {

            //  NOTE 这里根据signedUrl上传完整的文件
            Request httpRequest = builder
                    .url(hwModel.values.signedUrl)
                    .put(RequestBody.create(MediaType.parse(contentType), FileUtils.File2byte(file)))
                    .build();



//使用这些参数创建okhttp客户端
            OkHttpClient client = new OkHttpClient.Builder()
                    .followRedirects(false)
                    .retryOnConnectionFailure(false)
                    .cache(null)
                    .build();

//创建Call类的对象，去执行请求
            Call c = client.newCall(httpRequest);
            // execute blocks this background thread until the response or an IO exception arrives.
            okhttp3.Response res = c.execute();
            Log.i("hbh", "Status:" + res.code());

            if (200 == res.code()) {
                // The page first gets the access URL with code "1", then the server is told the
                // file is stored with status "S".
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopRecorderSuccess(hwModel!=null?hwModel.values.accessUrl:"",
                                "1");
                        uploadFileSuccess(id, pageNum);
                    }
                });
            }else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopRecorderfail("网络异常");
                    }
                });
            }
            // string() reads and consumes the response body, so this log line is its only use.
            if (res.body() != null) {
                Log.i("hbh", "\tContent:" + res.body().string() + "\n");
            }
    } catch (Exception e) {
            // Any exception, whether from reading the file or from the request, is reported to the
            // page as the same generic failure.
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopRecorderfail("网络异常");
                }
            });
        }
    }

    /**
     * Takes the size from available() on a freshly opened stream of the file. If the file does not
     * exist, it creates it empty and returns 0; an exception also leaves the size at 0.
     */
    private long getFileSize(File file) {
        long size = 0;
        try {
            if (file.exists()) {
                FileInputStream fis = null;
                fis = new FileInputStream(file);
                size = fis.available();
            } else {

                file.createNewFile();
                Log.e("获取文件大小", "文件不存在!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Marks the recording for this id and page as stored, with fileStatus "S". The reply is only
     * logged; the page is not told whether this update failed.
     */
    private void uploadFileSuccess(int id, int pageNum) {
        String token = SharedPreferencesUtils.getTokenData(mContext);
        String url = RequestUrlManager.courseUploadAudio() + "&token=" + token;
        PostRequest post = (PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(url)
                .tag(this))
                .params("id", id))
                .params("token", token))
                .params("pageNum", pageNum))
                .params("fileStatus", "S")
        ;
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("TAG", "更新成功" + response.body());
            }

            @Override
            public void onError(Response<String> response) {
                Log.e("TAG", "更新失败" + response.body());
            }
        });
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each pause, including the one before destroy, sends stopPlay to the page with code "0" and
     * an empty message.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //暂停视频播放
        stopPlay("");
    }

    @Override
    protected void onDestroy() {
        // 离开页面时停止还在进行的录音，并释放本页设给录音单例的监听和WebView
        if (RecordManager.getInstance().getState() != RecordHelper.RecordState.STOP) {
            RecordManager.getInstance().stop();
        }
        RecordManager.getInstance().setRecordStateListener(null);
        RecordManager.getInstance().setRecordResultListener(null);
        // The views are detached from the window before destroy is called on the WebView.
        // removeTimer then ends any tick still running, so no tick can reach a destroyed WebView.
        clearWebViewCache();
        webview.destroy();
        removeTimer();
        super.onDestroy();
    }

    /**
     * Removes every child of the window's decor view, which takes the WebView out of the view
     * hierarchy.
     */
    private void clearWebViewCache() {
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        view.removeAllViews();
    }

    /**
     * mTimer is non-null only while ticking; mSecond is the maximum length in seconds and
     * mCountDown the seconds left.
     */
    private Timer mTimer;
    private int mCountDown;
    private int mSecond;
    private void addTimer(){
        // This guard keeps a repeated RECORDING state from starting a second timer alongside the
        // first.
        if (mTimer == null) {
            mTimer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
            // With a delay of 0 the first tick fires at once, then one every 1000 ms. The tick
            // runs on the Timer's thread, so it only posts a message for the Handler to process on
            // the main thread.
            mTimer.schedule(timerTask, 0, 1000);
        }

    }
    /**
     * Nulling after cancel lets the next addTimer create a fresh Timer, since a cancelled Timer
     * cannot be scheduled again.
     */
    private void removeTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    // 每秒回报已录音时长，倒计时结束时停止录音
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick reports mSecond minus mCountDown. With maxTime 3, the ticks leave 2, 1 and
            // 0, report "1", "2" and "3", and the third tick stops the recorder.
            if (msg.what == 1) {
                mCountDown--;
                Log.d("timeCount", "run: timeCount ==== " + mCountDown);
                int time = mSecond - mCountDown;
                Log.d("TAG", "run: "  + time);
                recorderSuccess(time + "");
                // Only an exact zero stops the recorder. With a maxTime of 0 or less, the
                // countdown passes below zero and recording continues until the page or a new
                // start stops it.
                if (mCountDown == 0){
                    // The current pair is saved before stop, so the file delivered to onResult
                    // carries this recording's id and page.
                    stoppedId = id;
                    stoppedPageNum = pageNum;
                    RecordManager.getInstance().stop();

                }

            }
            super.handleMessage(msg);
        }
    };

    private void registerHandlers() {
        // The page sends JSON that is parsed into StartRecordBean, giving the maximum time in
        // seconds, the id and the page number.
        webview.registerHandler("startRecorder", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("TAG", "js返回：" + data);

                StartRecordBean bean = new Gson().fromJson(data, StartRecordBean.class);
                // A recording still running is stopped first, and its file is tagged with the old
                // id and page before they are overwritten below.
                if (RecordManager.getInstance().getState() != RecordHelper.RecordState.STOP) {
                    stoppedId = id;
                    stoppedPageNum = pageNum;
                    RecordManager.getInstance().stop();
                }
                // The countdown is reset before start, so the ticks for the new recording count
                // down from its own maximum.
                mSecond= bean.getMaxTime();
                mCountDown = mSecond;
                id = bean.getId();
                pageNum = bean.getPageNum();
                RecordManager.getInstance().start();
            }
        });
        // The page's data is only logged; stopping always ends the current recording under the
        // current id and page.
        webview.registerHandler("stopRecorder", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("TAG", "js返回：" + data);

                stoppedId = id;
                stoppedPageNum = pageNum;
                RecordManager.getInstance().stop();
            }
        });

        // Finishing leads to onDestroy, which stops any recording still running.
        webview.registerHandler("closeEdit", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("TAG", "js返回：" + data);
                PPTEditWebViewActivity.this.finish();
            }
        });

    }
    /**
     * Sends code "0" and an empty message to the page's stopPlay handler; the page's reply is
     * shown as a toast.
     */
    private void stopPlay(String message) {
        RecordResult result = new RecordResult();
        result.setCode("0");
        result.setMessage("");
        Gson gson = new Gson();
        String data = gson.toJson(result);
        webview.callHandler("stopPlay", data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.e("TAG", "onCallBack:" + data);
                Toast.makeText(PPTEditWebViewActivity.this, data, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reports a recorder error to the page with code "0" and the error text, and shows the page's
     * reply as a toast.
     */
    private void recorderFail(String message) {
        RecordResult result = new RecordResult();
        result.setCode("0");
        result.setMessage(message);
        Gson gson = new Gson();
        String data = gson.toJson(result);
        webview.callHandler("recorderFail", data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.e("TAG", "onCallBack:" + data);
                Toast.makeText(PPTEditWebViewActivity.this, data, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Called on each tick with the elapsed seconds as the message, so the page can show how long
     * the recording has run.
     */
    private void recorderSuccess(String message) {
        RecordResult result = new RecordResult();
        result.setCode("0");
        result.setMessage(message);
        Gson gson = new Gson();
        String data = gson.toJson(result);
        Log.i("recorderSuccess", data);
        webview.callHandler("recorderSuccess", data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.e("hbh", "onCallBack:" + data);
            }
        });
    }

    /**
     * Upload failures reach the page here with code "0" and a reason, which is either the server's
     * errorMsg or a fixed network-error text.
     */
    private void stopRecorderfail(String result) {
        RecordResult result1 = new RecordResult();
        result1.setMessage(result);
        result1.setCode("0");
        Gson gson = new Gson();
        String data = gson.toJson(result1);
        webview.callHandler("stopRecorderfail", data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.e("hbh", "onCallBack:" + data);
            }
        });
    }
    /**
     * The code comes from the caller, which passes "1" after a good upload, and the message
     * carries the access URL of the uploaded file.
     */
    private void stopRecorderSuccess(String filepath, String code) {
        RecordResult result = new RecordResult();
        result.setCode(code);
        result.setMessage(filepath);
        Gson gson = new Gson();
        String data = gson.toJson(result);
        webview.callHandler("stopRecorderSuccess", data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.e("hbh", "onCallBack:" + data);
            }
        });
    }

}
