/**
 * Stand-in for ShareSDK's Platform (the Mob SDK is not served by any registry here). share()
 * logs what would be sent and, as there is no QQ or WeChat client on this host, reports the
 * same error ShareSDK gives when the client app is missing (QQClientNotExistException or
 * WechatClientNotExistException) through the listener, from a background thread.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.util.Log;

import cn.sharesdk.tencent.qq.QQClientNotExistException;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import java.util.HashMap;

public class Platform {

    private static final String TAG = "ShareSDK";

    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(final ShareParams params) {
        Log.i(TAG, "share to " + name + ": " + params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                PlatformActionListener l = listener;
                if (l == null) {
                    return;
                }
                if (name.startsWith("QQ") || name.startsWith("QZone")) {
                    l.onError(Platform.this, ACTION_SHARE, new QQClientNotExistException());
                } else if (name.startsWith("Wechat")) {
                    l.onError(Platform.this, ACTION_SHARE, new WechatClientNotExistException());
                } else {
                    l.onError(Platform.this, ACTION_SHARE, new Throwable("platform " + name + " not available"));
                }
            }
        }, "sharesdk-share").start();
    }

    /** What one share sends: title, text, links and image. */
    public static class ShareParams {

        private final HashMap<String, Object> params;

        public ShareParams(HashMap<String, Object> params) {
            this.params = params == null ? new HashMap<String, Object>() : params;
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setImageData(Bitmap imageData) {
            params.put("imageData", imageData);
        }

        public void setImageArray(String[] imageArray) {
            params.put("imageArray", imageArray);
        }

        @Override
        public String toString() {
            return params.toString();
        }
    }
}
