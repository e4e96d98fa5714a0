/*
 * Eager singleton that sends live-channel requests through PolyHttpRequest and turns each response
 * into channel beans with PolyValueConverter, which is given the key of the list to read. Each
 * request method passes an ExecuteAsync whose executeFinish converts the response and reports to
 * the caller's ResponseCallback: onSuccess or onFailure, then onRequestFinish. getPolyLiveChannels
 * converts on a new thread and hands results to the UI thread, while the two postBody methods
 * convert and call back inside executeFinish itself.
 */
package com.evberio.clm.service.livepoly.biz;

import android.app.Activity;

import com.evberio.clm.service.livepoly.entity.PolyChannelIdBean;
import com.evberio.clm.service.livepoly.entity.PolyChannelInfoBean;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.poly.ExecuteAsync;
import com.evberio.clm.service.protocol.poly.PolyHttpRequest;
import com.evberio.clm.service.protocol.poly.PolyValueConverter;
import com.evberio.clm.service.user.entity.User;
import com.evberio.networklib.ResponseException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Response;

public class LivePolyBizImp implements ILivePolyBiz {

    private static final String VALUES_COMMON    = "values";
    /**
     * Keys naming the list that PolyValueConverter reads from a channel ID or channel info
     * response.
     */
    private static final String KEY_CHANNELID    = "channelIdList";
    private static final String KEY_CHANNELINFO  = "channelInfoList";

    /**
     * Created at class load, so getInstance returns this one object without locking.
     */
    private static ILivePolyBiz instance = new LivePolyBizImp();

    private LivePolyBizImp() {
    }

    public static ILivePolyBiz getInstance() {
        return instance;
    }

    /**
     * Percent-encodes a query value in UTF-8, so "a&b" becomes "a%26b" and cannot split into an
     * extra parameter. Null stays null, and the raw-value fallback is only reached if UTF-8 were
     * unsupported, which every Java platform must support.
     */
    private static String encodeQueryValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * 登陆测试
     */
    @Override
    public void loginTest(Activity activity, String account, final String passsword, final ResponseCallback<User> callback) {
        // Both credentials pass through encodeQueryValue before being appended to the login URL's
        // query string.
        String loginUrl = RequestUrlManager.getLoginUrl() + "&account=" + encodeQueryValue(account) + "&password=" + encodeQueryValue(passsword);
        PolyHttpRequest.get(activity, loginUrl, new ExecuteAsync() {
            @Override
            public void executeFinish(Response response) {
            }
        });
    }

    /**
     * 获取直播频道ID
     */
    @Override
    public void polyLiveChannelIdList(Activity activity, String referIds, final ResponseCallback<ArrayList<PolyChannelIdBean>> callback) {
        PolyHttpRequest.postBody(activity, RequestUrlManager.polyLiveChannelIdList(), referIds, new ExecuteAsync() {
            @Override
            public void executeFinish(Response response) {
                try {
                    // The empty braces create an anonymous subclass, so the full generic type
                    // ArrayList<PolyChannelIdBean> stays readable by reflection on its superclass.
                    PolyValueConverter<ArrayList<PolyChannelIdBean>> converter = new PolyValueConverter<ArrayList<PolyChannelIdBean>>(activity, KEY_CHANNELID) {};
                    converter.responseConverter(response);
                    // onRequestFinish follows onSuccess here and onFailure below, so it runs after
                    // the outcome has been delivered.
                    callback.onSuccess(converter.getResult());
                    callback.onRequestFinish();
                } catch (ResponseException e) {
                    callback.onFailure(e.getErrorCode(), e.getMessage());
                    callback.onRequestFinish();
                }
            }
        });
    }

    /**
     * 获取直播频道
     */
    @Override
    public void getPolyLiveChannels(Activity activity, Map<String, String> params, final ResponseCallback<ArrayList<PolyChannelInfoBean>> callback) {
        PolyHttpRequest.post(activity, RequestUrlManager.polyLiveChannelInfoList(), params, new ExecuteAsync() {
           @Override
           public void executeFinish(Response response) {
               // Parsing runs on a new thread instead of inside executeFinish, and each outcome is
               // posted back with runOnUiThread so the callback methods run on the activity's UI
               // thread.
               new Thread(new Runnable() {
                   @Override
                   public void run() {
                       try {
                           PolyValueConverter<ArrayList<PolyChannelInfoBean>> converter = new PolyValueConverter<ArrayList<PolyChannelInfoBean>>(activity, KEY_CHANNELINFO) {};
                           converter.responseConverter(response);
                           activity.runOnUiThread(new Runnable() {
                               @Override
                               public void run() {
                                   callback.onSuccess(converter.getResult());
                                   callback.onRequestFinish();
                               }
                           });
                       } catch (ResponseException e) {
                           activity.runOnUiThread(new Runnable() {
                               @Override
                               public void run() {
                                   callback.onFailure(e.getErrorCode(), e.getMessage());
                                   callback.onRequestFinish();
                               }
                           });
                       }
                   }
               }).start();
           }
       });
    }

    /**
     * 获取直播频道
     */
    @Override
    public void polyLiveChannelInfoList(Activity activity, String channelIds, final ResponseCallback<ArrayList<PolyChannelInfoBean>> callback) {
        // Same URL as getPolyLiveChannels, but the channel IDs go as a raw body and the callback
        // runs on whichever thread calls executeFinish.
        PolyHttpRequest.postBody(activity, RequestUrlManager.polyLiveChannelInfoList(), channelIds, new ExecuteAsync() {
           @Override
           public void executeFinish(Response response) {
               try {
                   PolyValueConverter<ArrayList<PolyChannelInfoBean>> converter = new PolyValueConverter<ArrayList<PolyChannelInfoBean>>(activity, KEY_CHANNELINFO) {};
                   converter.responseConverter(response);
                   callback.onSuccess(converter.getResult());
                   callback.onRequestFinish();
               } catch (ResponseException e) {
                   callback.onFailure(e.getErrorCode(), e.getMessage());
                   callback.onRequestFinish();
               }
           }
       });
    }

}
