package com.evberio.clm.service.livepoly.biz;

import android.app.Activity;

import com.evberio.clm.service.livepoly.entity.PolyChannelIdBean;
import com.evberio.clm.service.livepoly.entity.PolyChannelInfoBean;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.user.entity.User;

import java.util.ArrayList;
import java.util.Map;

public interface ILivePolyBiz {
	
	/**
	 * 登陆测试
	 * @param account   账户
	 * @param passsword 密码
	 * @param callback  回调
	 */
	public void loginTest(Activity activity, String account, final String passsword, final ResponseCallback<User> callback);
	
	/**
	 * 获取直播频道ID
	 * @param activity
	 * @param referIds 请求体
	 * @param callback
	 */
	public void polyLiveChannelIdList(Activity activity, String referIds, final ResponseCallback<ArrayList<PolyChannelIdBean>> callback);

    /**
     * 获取直播频道
     * @param activity
     * @param referIds 请求参数
     * @param callback
     */
    public void getPolyLiveChannels(Activity activity, Map<String, String> referIds, final ResponseCallback<ArrayList<PolyChannelInfoBean>> callback);
    
	/**
	 * 获取直播频道
	 * @param activity
	 * @param channelIds 频道ID
	 * @param callback 
	 */
	public void polyLiveChannelInfoList(Activity activity, String channelIds, final ResponseCallback<ArrayList<PolyChannelInfoBean>> callback);

}
