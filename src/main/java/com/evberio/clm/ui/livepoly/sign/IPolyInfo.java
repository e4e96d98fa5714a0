/*
 * Contract for supplying the live-service app id and user id, and initialising its client.
 */
package com.evberio.clm.ui.livepoly.sign;

import android.content.Context;

public interface IPolyInfo {
    /**
     * 获取appid
     */
    public String getPolyAppId();

    /**
     * 获取userid
     */
    public String getPolyUserId();

    public void initPolyLiveClient(Context context);

}
