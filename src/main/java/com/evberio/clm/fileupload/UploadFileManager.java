/*
 * Keeps a process-wide FIFO queue of HttpFileUpload tasks, one per UploadRequest, plus a map from
 * each request to its queued task so that task can be removed later. init must be called first,
 * because adding to an empty queue starts FileUploadService with the stored context. Tasks are
 * taken in order through popUploadTask. The list is guarded by its own lock, and every change to
 * the map also happens under that lock.
 */
package com.evberio.clm.fileupload;

import android.content.Context;
import android.content.Intent;

import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UploadFileManager {

    private static UploadFileManager sInstance = new UploadFileManager();
    private Context mContext;
    private final LinkedList<HttpFileUpload> mUploadTasks = new LinkedList<>();
    private final Map<UploadRequest, HttpFileUpload> mUploadRequestTaskMap = new ConcurrentHashMap<>();

    public static UploadFileManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public void addUploadRequest(UploadRequest uploadRequest) {
        checkUrlValid(uploadRequest.getUrl());
        // A request with no files is dropped without error; the service is started only when the
        // queue goes from empty to non-empty.
        if (!uploadRequest.getUploadFiles().isEmpty()) {
            synchronized (mUploadTasks) {
                if (mUploadTasks.isEmpty()) {
                    startUploadService();
                }
                HttpFileUpload httpFileUpload = new HttpFileUpload(uploadRequest);
                mUploadRequestTaskMap.put(uploadRequest, httpFileUpload);
                mUploadTasks.add(httpFileUpload);
            }
        }
    }


    public void removeUploadRequest(UploadRequest uploadRequest) {
        if (uploadRequest != null) {
            synchronized (mUploadTasks) {
                if (!mUploadTasks.isEmpty()) {
                    // If the request is not queued, the map returns null, and removing null from
                    // the list changes nothing.
                    HttpFileUpload httpFileUpload = mUploadRequestTaskMap.remove(uploadRequest);
                    mUploadTasks.remove(httpFileUpload);
                }
            }
        }
    }

    public HttpFileUpload popUploadTask() {
        synchronized (mUploadTasks) {
            if (mUploadTasks.isEmpty()) {
                return null;
            }
            HttpFileUpload uploadTask = mUploadTasks.remove();
            mUploadRequestTaskMap.remove(uploadTask.getUploadRequest());
            return uploadTask;
        }
    }

    private void checkUrlValid(String url) {
        if (url == null || url.length() == 0) {
            throw new IllegalArgumentException("url is null");
        }
        if (!url.startsWith("http")) {
            throw new IllegalArgumentException("url invalid:" + url);
        }
    }

    private void startUploadService() {
        Intent intent = new Intent(mContext, FileUploadService.class);
        mContext.startService(intent);
    }


}
