/*
 * Singleton that picks release or test live-service credentials by comparing the live URL returned
 * by RequestUrlManager against one fixed release address.
 */
package com.evberio.clm.ui.livepoly.sign;

import android.content.Context;

import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.util.PrefeUtil;

public class PolyInfoImp implements IPolyInfo {

    private static String USER_ID_TEST = "YOUR_POLY_USER_ID_TEST";

    private static String APP_ID_TEST = "YOUR_POLY_APP_ID_TEST";

    private static String USER_ID_RELEASE = "YOUR_POLY_USER_ID_RELEASE";

    private static String APP_ID_RELEASE = "YOUR_POLY_APP_ID_RELEASE";

    /**
     * Created eagerly at class load; the private constructor leaves getInstance as the only way to
     * obtain it.
     */
    private static IPolyInfo instance = new PolyInfoImp();

    public static IPolyInfo getInstance() {
        return instance;
    }

    private PolyInfoImp() {}


    @Override
    public String getPolyAppId() {
        // 正式环境使用正式的appid，其余使用测试appid
        return RequestUrlManager.getPolyLiveUrl("").equals("http://live.example") ? APP_ID_RELEASE : APP_ID_TEST;
    }

    @Override
    public String getPolyUserId() {
        // Uses the same environment test as getPolyAppId, so the app id and user id always come
        // from the same release or test pair.
        return RequestUrlManager.getPolyLiveUrl("").equals("http://live.example") ? USER_ID_RELEASE : USER_ID_TEST;
    }

    @Override
    public void initPolyLiveClient(Context context){
        String appsecret = PrefeUtil.getPreference("poly_auth", "appsecret", "");
    }
}
