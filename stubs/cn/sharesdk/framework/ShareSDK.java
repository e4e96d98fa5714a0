/**
 * Stand-in for ShareSDK (the Mob SDK is not served by any registry here): hands out the
 * platforms by name. There is no sharing service behind them; see Platform.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final String TAG = "ShareSDK";
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    private ShareSDK() {
    }

    public static void initSDK(Context context, boolean enableStatistics) {
        Log.i(TAG, "initSDK (statistics " + enableStatistics + ")");
    }

    /** The platform of that name (e.g. "QQ", "QZone", "Wechat", "WechatMoments"); null if none. */
    public static synchronized Platform getPlatform(String name) {
        if (name == null || name.length() == 0) {
            return null;
        }
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
