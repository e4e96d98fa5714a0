/*
 * Gives empty bodies for the progress, failure and file-finish callbacks, so a subclass only has
 * to implement onResponse.
 */
package com.evberio.clm.fileupload;

public abstract class DefaultUploadCallback implements OnUploadListener {

    @Override
    public void onUploadProgress(String fileName, int progress) {

    }

    @Override
    public void onUploadFailed(String fileName, String errorMsg) {

    }

    @Override
    public void onUploadFileFinish(String fileName) {

    }
}
