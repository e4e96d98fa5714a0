/*
 * Keeps a process-wide registry of Share objects keyed by their platform type. initShareManager
 * must run before showShare, because ShareUiHelper looks up each displayed type here. Each
 * showShare call builds a new ShareUiHelper and dialog. Activity results are routed back to the
 * registered share whose request code matches.
 */
package com.evberio.clm.ui.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 分享管理类
 */
public class ShareManager {
    private ConcurrentHashMap<Integer, Share> mShareMap;

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static volatile ShareManager sInstance = new ShareManager();

    private ShareManager() {
        mShareMap = new ConcurrentHashMap<>();
    }

    public static ShareManager getInstance() {
        return sInstance;
    }

    /**
     * 初始化分享对象
     */
    public void initShareManager(Context context) {
        registerShare(new TopicGroupShare(context));
        registerShare(new StudentShare(context));
    }

    /**
     * 注册分享方式
     *
     * @param share 分享方式
     */
    public void registerShare(Share share) {
        if (share != null) {
            Integer key = share.getSharePlatform();
            // The first registration for a platform wins, and a later share with the same platform
            // is ignored.
            if (!mShareMap.containsKey(key)) {
                mShareMap.put(key, share);
            }
        }
    }

    /**
     * 取消分享方式注册
     *
     * @param share 分享方式
     */
    public void unregisterShare(Share share) {
        // Removes whatever share is registered for this platform, even if it is a different
        // instance; share must be non-null.
        mShareMap.remove(share.getSharePlatform());
    }

    /**
     * 显示分享类型界面
     *
     * @param activity      Context
     * @param displayShares 显示分享的方式
     * @param shareParam    分享参数
     */
    public void showShare(Activity activity, int[] displayShares, ShareParam shareParam) {
        ShareUiHelper shareUiHelper = new ShareUiHelper(activity);
        shareUiHelper.setShareParam(shareParam);
        shareUiHelper.setDisplayShares(displayShares);
        shareUiHelper.showShareUi();
    }

    /**
     * Activity的回调
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        分享需要传递的参数
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Share share = getShareByRequestCode(requestCode);
        if (share != null) {
            share.onActivityResult(requestCode, resultCode, data);
        }
    }

    private Share getShareByRequestCode(int requestCode) {
        if (mShareMap != null && !mShareMap.isEmpty()) {
            // Linear scan. For example, code 264 matches StudentShare, while TopicGroupShare
            // inherits 0 from AbsShare. If several shares report the same code, the one returned
            // depends on the map's iteration order.
            for (Map.Entry<Integer, Share> entry : mShareMap.entrySet()) {
                Share share = entry.getValue();
                if (share.getRequestCode() == requestCode) {
                    return share;
                }
            }
        }
        return null;
    }

    /**
     * 根据分享方式类型获取指定的分享方式
     *
     * @param key PlatformType
     * @return Share
     */
    public Share getShare(int key) {
        return mShareMap.get(key);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        mShareMap.clear();
    }
}
