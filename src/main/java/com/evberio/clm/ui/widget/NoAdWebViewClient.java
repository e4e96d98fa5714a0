/*
 * Serves an empty response for any web request whose lowercased URL contains one of the strings in
 * the adsUrl array, so the WebView loads nothing for it. URLs containing "napp.lms.example" skip
 * the check and load normally.
 */
package com.evberio.clm.ui.widget;

import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evberio.clm.R;

public class NoAdWebViewClient extends WebViewClient {

    private Context context;

    public NoAdWebViewClient(Context context) {
        super();
        this.context = context;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Matching is case-insensitive only for adsUrl entries written in lower case.
        url = url.toLowerCase(); // 统一小写后匹配

        if (url.contains("napp.lms.example")) {
            return super.shouldInterceptRequest(view, url);
        }

        if (hasAd(context, url)) {
            // With a null mime type, encoding and data stream, the WebView gets no content for
            // that resource.
            return new WebResourceResponse(null, null, null);
        }
        return super.shouldInterceptRequest(view, url);
    }

    private static boolean hasAd(Context context, String url) {
        boolean ad = false;
        // The array is read from resources again on every request. The first substring match ends
        // the scan.
        String[] urls = context.getResources().getStringArray(R.array.adsUrl);
        for (String u : urls) {
            if (url.contains(u)) {
                ad = true;
                break;
            }
        }
        return ad;
    }
}
