/*
 * Exposes one method to page JavaScript in a WebView and forwards the page's video-success signal
 * to a listener set from Java; with no listener set, the call is ignored.
 */
package com.evberio.clm.service.util;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.evberio.clm.service.listener.OnPlayVideoSuccessListener;

public class JsBirdge {

    private Context mContext;
    private OnPlayVideoSuccessListener videoSuccessListener;

    public JsBirdge(Context context) {
        mContext = context;
    }

    /**
     * WebView calls this on its own background thread, so the listener runs off the UI thread.
     */
    @JavascriptInterface
    public void playVideoSuccess() {
        if (videoSuccessListener != null) {
            videoSuccessListener.playVideoSuccess();
        }
    }

    public void setVideoSuccessListener(OnPlayVideoSuccessListener videoSuccessListener) {
        this.videoSuccessListener = videoSuccessListener;
    }
}
