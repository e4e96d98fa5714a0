/*
 * One scheduled supervision check: its type (recording, photo or code), the playback second that
 * triggers it, and, for recordings, the recording length that is passed to the camera helper.
 */
package com.evberio.clm.supervise.util;

import java.io.Serializable;

public class SuperviseInfo implements Serializable {
    public static final int SUPERVISE_RECORD = 0;
    public static final int SUPERVISE_PHOTO = 1;
    public static final int SUPERVISE_CODE = 2;

    public int type;
    public int startSec;
    public boolean hasHandle = false;
    public int recordDuration = 0;

    @Override
    public String toString() {
        return "SuperviseInfo{" +
                "type=" + type +
                ", startSec=" + startSec +
                ", hasHandle=" + hasHandle +
                ", recordDuration=" + recordDuration +
                '}';
    }
}
