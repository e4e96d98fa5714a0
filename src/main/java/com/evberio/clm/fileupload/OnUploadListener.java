/*
 * Callbacks for one upload; HttpFileUpload calls onUploadFailed and onResponse through
 * ThreadUtils.runMainThread.
 */
package com.evberio.clm.fileupload;

public interface OnUploadListener {
    void onUploadProgress(String fileName, int progress);
    void onUploadFailed(String fileName, String errorMsg);
    void onUploadFileFinish(String fileName);
    void onResponse(String result);
}
