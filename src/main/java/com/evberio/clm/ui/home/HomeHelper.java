package com.evberio.clm.ui.home;

import android.content.Context;

import com.evberio.clm.core.cache.LiteCache;
import com.evberio.clm.service.user.LoginUserUtils;

public final class HomeHelper {
    private HomeHelper() {
    }

    /**
     * 消息ID保存key
     */
    private final static String HOME_SUB_MESSAGE = "home_sub_message";
    private final static String LATEST_ID = "latestId";

    /**
     * 获取最新消息ID
     */
    public static long getMessageLatestId(Context context) {
        // The preference file is per user, e.g. user id 42 reads "42_home_sub_message". It yields
        // 0 when no id has been saved yet.
        Long latestId = (Long) LiteCache.getPreferencesValue(context,
                LoginUserUtils.getLoginUser(context).getUserId() + "_" + HOME_SUB_MESSAGE, LATEST_ID, 0L);
        return latestId;
    }

    /**
     * 保存最新消息ID
     */
    public static void saveMessageLatestId(Context context, long latestId) {
        // Stored under the same per-user file and key that getMessageLatestId reads, so each user
        // keeps a separate last-seen message id.
        LiteCache.savePreferencesValue(context,
                LoginUserUtils.getLoginUser(context).getUserId() + "_" + HOME_SUB_MESSAGE, LATEST_ID, latestId);
    }
}
