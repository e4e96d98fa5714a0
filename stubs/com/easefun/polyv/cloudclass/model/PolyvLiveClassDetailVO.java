/**
 * Stand-in for the Polyv SDK's PolyvLiveClassDetailVO (the Polyv SDK is not served by any
 * registry here): the class details of a channel, of which the co-host (RTC) type is used.
 */
package com.easefun.polyv.cloudclass.model;

public class PolyvLiveClassDetailVO {

    private DataBean data;

    public PolyvLiveClassDetailVO(DataBean data) {
        this.data = data;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String channelId;
        private String rtcType;

        public DataBean(String channelId, String rtcType) {
            this.channelId = channelId;
            this.rtcType = rtcType;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getRtcType() {
            return rtcType;
        }
    }
}
