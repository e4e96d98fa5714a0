/*
 * Callbacks for the PDF download path: integer percent progress, saved file path, or an error code
 * with message.
 */
package com.evberio.clm.service.download;

public interface HttpDownloadFileListener {
    public void downloadProgress(int progress);

    public void onSuccess(String downloadPath);

    public void onError(int errorCode, String errorDesc);
}
