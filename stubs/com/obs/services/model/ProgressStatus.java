/**
 * Stand-in for Huawei OBS's ProgressStatus (esdk-obs-android is not served by any registry
 * here): bytes sent so far, of how many, and the average speed.
 */
package com.obs.services.model;

public class ProgressStatus {

    private final long transferredBytes;
    private final long totalBytes;
    private final double averageSpeed;

    public ProgressStatus(long transferredBytes, long totalBytes, double averageSpeed) {
        this.transferredBytes = transferredBytes;
        this.totalBytes = totalBytes;
        this.averageSpeed = averageSpeed;
    }

    public long getTransferredBytes() {
        return transferredBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    /** Bytes per second since the upload began. */
    public double getAverageSpeed() {
        return averageSpeed;
    }

    /** 0 to 100. */
    public int getTransferPercentage() {
        if (totalBytes <= 0) {
            return 100;
        }
        return (int) (transferredBytes * 100 / totalBytes);
    }
}
