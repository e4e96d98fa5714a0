/*
 * Callbacks for onDownloadFile: start, whole-percent progress, saved path, or error text.
 */
package com.evberio.clm.request.common;

public interface HttpDownloadProgressListener {

    void downloadProgress(int progress);

    void onStart();

    void onSuccess(String filePath);

    void onError(String pError);
}
