/*
 * Uploads a local file in two steps. First it posts the file size and login token to an upload
 * endpoint and parses the reply into a signed-URL model. Then, on a new thread, it PUTs the file
 * to that signed URL with OkHttp. The parsed model is held in a field between the steps and is
 * handed to the listener when the PUT returns 200; every failure passes null and a reason. The
 * context stored by the public entry points must be an Activity, because the success path uses
 * runOnUiThread.
 */
package com.evberio.clm.supervise.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.evberio.clm.bean.ppt.HwSignedUrlModel;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class UploadFile2Oss extends BaseSupervise {

    private HwSignedUrlModel hwModel;
    private Context mContext;

    public  UploadFile2Oss(BaseSupervise mainSupervise) {
        super();
    }

    public UploadFile2Oss() {
    }

    /**
     * Yields "0" when the config or its values are missing, otherwise the project id in decimal.
     */
    private String getProjectId(){
        long id=0;
        if(SuperviseConfig.getInstance().config!=null&&SuperviseConfig.getInstance().config.values!=null){
            id=SuperviseConfig.getInstance().config.values.projectId;
        }
        return ""+id;
    }

    /**
     * 上传OBS
     *
     * @param currentCxt
     * @param file
     */
    public void getAliToken(Context currentCxt, File file, UploadOssListener listener, String type) {
        // Kept for the later success path, which casts it to Activity.
        mContext = currentCxt;
        String projectId=getProjectId();
        toGetSignedUrl(currentCxt, file, listener, type, projectId);
    }

    /**
     * 手机版上传OBS
     *
     * @param currentCxt
     * @param file
     */
    public void getAliToken2(Context currentCxt, File file, UploadOssListener listener, String type) {
        // Same two-step upload, but with a null project id.
        mContext = currentCxt;
        toGetSignedUrl(currentCxt, file, listener, type, null);
    }


    private void toGetSignedUrl(Context currentCxt, final File file, final UploadOssListener listener, String type, String projectId) {
        String token = SharedPreferencesUtils.getTokenData(currentCxt);
        // A missing file gives size 0 (getFileSize creates an empty file in its place).
        long fileSize = getFileSize(file);
        // The token is sent twice, as a query parameter and as a form field.
        String url = RequestUrlManager.getUploadUrl() + "&token=" + token;
        OkGo.<String>post(url)
                .tag(this)
                .params("fileSize", fileSize)
                .params("fileStatus", "D")
                .params("token", token)
                .params("pageNum", 0)
                .params("id", "")
                .params("contentType", "application/octet-stream")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("TAG", "getUploadUrl成功" + response.body());
                        try {
                            Gson gson = new Gson();
                            hwModel = gson.fromJson(response.body(), HwSignedUrlModel.class);
                            // An executeStatus of 0 means a signed URL was issued; otherwise the
                            // server's errorMsg is forwarded as the reason.
                            if (hwModel.executeStatus == 0) {
                                // uploadBySignedUrl blocks on the network, so it runs on its own
                                // thread, and the listener is called from there.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        uploadBySignedUrl(hwModel.values.signedUrl, file, listener);
                                    }
                                }).start();
                            } else {
                                listener.uploadOssListener(null, "" + hwModel.errorMsg);
                                dismissDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.uploadOssListener(null, "getSignedUrl异常");
                            dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.e("TAG", "获取签名url" + response.body());
                        if (listener != null) {
                            listener.uploadOssListener(null, "getSignedUrl失败");
                        }
                        dismissDialog();
                    }

                });
    }


    private void uploadBySignedUrl(String signedUrl, final File file, final UploadOssListener listener) {
        final String wholeUrl = signedUrl;
        final String contentType = "application/octet-stream";
        Request.Builder builder = new Request.Builder();

        try {
            final Request request;
            request = builder.url(wholeUrl)
                    .put(RequestBody.create(MediaType.parse(contentType), FileUtils.File2byte(file)))
                    .build();


            // A fresh client per upload that neither follows redirects nor retries, so a redirect
            // reply lands in the failure branch.
            OkHttpClient client = new OkHttpClient.Builder()
                    .followRedirects(false) //不执行重定向、用户控制重定向
                    .retryOnConnectionFailure(false)//不执行失败重连
                    .cache(null)//不执行缓存
                    .build();
            Call c = client.newCall(request);
            // execute() blocks until the response arrives.
            okhttp3.Response res = c.execute();
            Log.i("hbh", "Status:" + res.code());
            // the response body can only be read once
            String content = res.body() == null ? null : res.body().string();
            // Only exactly 200 counts; for example, 201 or 204 is reported as a failure.
            if (200 == res.code()) {
                //上传成功
                if (null != listener) {
                    // Passes the model parsed in the first step, whose values.accessUrl the caller
                    // reads.
                    listener.uploadOssListener(hwModel, "上传成功");
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                    }
                });
            } else {
                //上传失败
                dismissDialog();
                if (null != listener) {
                    // The server's body text becomes the reason when present.
                    listener.uploadOssListener(null, content == null ? "上传obs失败" : content);
                }
            }
            if (content != null) {
                Log.i("hbh", "\tContent:" + content + "\n");
            }
        } catch (Exception e) {
            // Failures while building, sending or reading the request all arrive here with one
            // generic reason.
            e.printStackTrace();
            if (null != listener) {
                listener.uploadOssListener(null, "上传obs异常");
            }
        }
    }


    /**
     * 获取指定文件大小
     *
     * @return
     */
    private static long getFileSize(File file) {
        // Returns 0 for a missing file or on any exception.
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
     * A non-null bean signals success; null with a reason signals failure.
     */
    public interface UploadOssListener {
        void uploadOssListener(HwSignedUrlModel bean, String reason);
    }

}
