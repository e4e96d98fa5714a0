/**
 * Stand-in for Huawei OBS's ProgressListener (esdk-obs-android is not served by any registry
 * here): upload progress, reported from the uploading thread.
 */
package com.obs.services.model;

public interface ProgressListener {

    void progressChanged(ProgressStatus status);
}
