/**
 * Stand-in for the Polyv SDK's PolyvLiveStatusVO (the Polyv SDK is not served by any registry
 * here): a channel's live status as "status,scene", e.g. "live,alone" or "end,ppt".
 */
package com.easefun.polyv.cloudclass.model;

public class PolyvLiveStatusVO {

    private String data;

    public PolyvLiveStatusVO(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
