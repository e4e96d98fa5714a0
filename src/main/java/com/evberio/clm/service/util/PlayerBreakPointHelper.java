/*
 * Holds one process-wide, eagerly created BreakPointInfo whose public fields any caller can read
 * or change; chapterLocation stays -1 and isInit stays false until a caller sets them.
 */
package com.evberio.clm.service.util;

/**
 * 统计断点播放
 *
 */
public class PlayerBreakPointHelper {

    private PlayerBreakPointHelper() {}

    public static PlayerBreakPointHelper getInstance() {
        return sInstance;
    }

    private static PlayerBreakPointHelper sInstance = new PlayerBreakPointHelper();
    public BreakPointInfo bpInfo = new BreakPointInfo();

    public static class BreakPointInfo {
        public boolean isInit = false;
        public int chapterLocation = -1;
    }
}
