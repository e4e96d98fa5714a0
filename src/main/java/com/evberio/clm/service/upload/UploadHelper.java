/*
 * Singleton wrapper over UploadFileManager that queues file uploads and reports their outcome to a
 * ResponseCallback. Both uploadFile overloads build an UploadRequest with the name "img", the
 * upload URL, the file or files and the caller's headers, and hand it to the manager; they return
 * at once. A MyUploadCallback per request receives the raw upload reply or failure. It converts
 * the reply into a list of UploadPicResult and calls onRequestFinish before onSuccess or
 * onFailure.
 */
package com.evberio.clm.service.upload;

import com.evberio.clm.fileupload.DefaultUploadCallback;
import com.evberio.clm.fileupload.UploadFileManager;
import com.evberio.clm.fileupload.UploadRequest;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.upload.entity.UploadPicResult;
import com.evberio.networklib.ResponseException;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 上传文件辅助类
 */
public class UploadHelper {

    private UploadFileManager mUploadManager;

    private static UploadHelper sInstance;

    static {
        sInstance = new UploadHelper();
    }

    private UploadHelper() {
        mUploadManager = UploadFileManager.getInstance();
    }

    public static UploadHelper getInstance() {
        return sInstance;
    }

    /**
     * 上传单个文件
     *
     * @param file  文件
     * @param header 请求头
     * @param callback 回调
     */
    public void uploadFile(File file, Map<String, String> header,
                           final ResponseCallback<List<UploadPicResult>> callback) {
        UploadRequest request = new UploadRequest.Build()
                .setName("img")
                .url(RequestUrlManager.getUploadFileUrl())
                .addUploadFile(file)
                .uploadListener(new MyUploadCallback(callback))
                .addHeaders(header)
                .build();
        mUploadManager.addUploadRequest(request);
    }

    /**
     * 上传多个文件
     *
     * @param fileList 文件列表
     * @param callback 回调
     */
    public void uploadFile(List<File> fileList,
                           Map<String, String> header,
                           final ResponseCallback<List<UploadPicResult>> callback) {
        UploadRequest request = new UploadRequest.Build()
                .setName("img")
                .url(RequestUrlManager.getUploadFileUrl())
                .setUploadFiles(fileList)
                .uploadListener(new MyUploadCallback(callback))
                .addHeaders(header)
                .build();
        mUploadManager.addUploadRequest(request);
    }

    /**
     * Adapts the upload manager's events to one ResponseCallback; a null callback is allowed, in
     * which case the reply is still parsed but nothing is delivered.
     */
    private class MyUploadCallback extends DefaultUploadCallback {

        ResponseCallback<List<UploadPicResult>> callback;

        MyUploadCallback(ResponseCallback<List<UploadPicResult>> callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(String response) {
            BaseCallConverter<List<UploadPicResult>> converter = new BaseCallConverter<List<UploadPicResult>>() {
            };
            try {
                // The converter parses the raw response string; if it throws ResponseException,
                // the catch reads the error code and message from converter.getResult() and passes
                // them on as a failure.
                converter.responseConverter(null, response);
                if (callback != null) {
                    callback.onRequestFinish();
                    callback.onSuccess(converter.getResult());
                }
            } catch (ResponseException e) {
                Response<List<UploadPicResult>> r = converter.getResult();
                callFailed(r.getErrorCode(), r.getErrorMsg());
            }
        }

        @Override
        public void onUploadFailed(String fileName, String errorMsg) {
            super.onUploadFailed(fileName, errorMsg);
            // Transport-level failures are reported with the fixed error code 1 and the manager's
            // message.
            callFailed(1, errorMsg);
        }

        /**
         * Keeps the same order as the success path: onRequestFinish first, then the outcome.
         */
        private void callFailed(int errorCode, String errorMsg) {
            if (callback != null) {
                callback.onRequestFinish();
                callback.onFailure(errorCode, errorMsg);
            }
        }
    }
}
