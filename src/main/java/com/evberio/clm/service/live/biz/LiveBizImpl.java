/*
 * Sends the live-course HTTP requests asynchronously. Each method builds a request with the login
 * token params from makerTokenMap, a converter typed to the expected result and the caller's
 * callback, then executes it. One eagerly created instance serves all calls. Entering, exiting and
 * querying the online count share one URL and differ only in the "operation" param.
 */
package com.evberio.clm.service.live.biz;

import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.live.entity.Live;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.protocol.converter.PageConverter.PageResponseCallback;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.protocol.request.PageRequestBuilder;
import com.evberio.clm.service.util.Logger;
import com.evberio.networklib.BaseRequest;

public class LiveBizImpl extends BasicBizImpl implements ILiveBiz {
	
	/**
	 * Created when the class loads. The private constructor leaves getInstance as the only way to
	 * get it.
	 */
	private static ILiveBiz sInstance = new LiveBizImpl();
	private LiveBizImpl() {
	}
	
	public static ILiveBiz getInstance() {
		return sInstance;
	}
	
	@Override
	public void checkUserLiveWatchPermission(ResponseCallback<Void> callback) {
		
		// Sends only the token params. The empty anonymous converter subclass makes its type
		// argument, Void here, part of its generic superclass, where it can be read at runtime.
		new CommonRequestBuilder<Void>()
				.url(RequestUrlManager.getCheckUserLiveWatchPermissionUrl())
				.addParams(makerTokenMap())
				.converter(new BaseCallConverter<Void>() {})
				.callback(callback)
				.build()
				.executeAsync();
	}

	@Override
	public void checkLivePassword(long liveId,String password, ResponseCallback<Void> callback) {
		
		// A live id of zero or less skips the network. Only onRequestFinish runs, with no success
		// or failure callback; for example, liveId 0 returns at once. A null callback is allowed.
		if (liveId <= 0) {
			if(callback != null){
				callback.onRequestFinish();
			}
			return;
		}
	
		// The password is sent as "passwd" exactly as given; it is not checked for null or empty
		// here.
		new CommonRequestBuilder<Void>()
				.url(RequestUrlManager.getCheckLivePasswordUrl())
				.converter(new BaseCallConverter<Void>(){})
				.callback(callback)
				.addParams(makerTokenMap())
				.addParam("id", liveId)
				.addParam("passwd", password)
				.build()
				.executeAsync();
		
	}

	@Override
	public void enterLiveRoom(long liveId, ResponseCallback<Live> callback) {
		// Sends operation ENTER_ROOM (0x01). There is no id check here, so an id of 0 still
		// reaches the server.
		new CommonRequestBuilder<Live>()
				.callback(callback)
				.url(RequestUrlManager.getLiveOnlineUserUrl())
				.addParams(makerTokenMap())
				.converter(new BaseCallConverter<Live>(){})
				.addParam("id", liveId)
				.addParam("operation", ENTER_ROOM)
				.build()
				.executeAsync();
	}

	@Override
	public void exitLiveRoom(long liveId, long watchTime,ResponseCallback<Live> callback) {
		// Sends operation EXIT_ROOM (0x02) with watchTime passed unchanged.
		new CommonRequestBuilder<Live>()
				.callback(callback)
				.url(RequestUrlManager.getLiveOnlineUserUrl())
				.addParams(makerTokenMap())
				.converter(new BaseCallConverter<Live>(){})
				.addParam("id", liveId)
				.addParam("operation", EXIT_ROOM)
				.addParam("watchTime", watchTime)
				.build()
				.executeAsync();
		
	}
	
	@Override
	public void queryLiveWatchOnlineUserCount(long liveId, ResponseCallback<Live> callback) {
		// Sends operation QUERY_ONLINE_COUNT (0x03) on the same URL as enter and exit, and passes
		// a Live result to the callback.
		new CommonRequestBuilder<Live>()
				.callback(callback)
				.url(RequestUrlManager.getLiveOnlineUserUrl())
				.addParams(makerTokenMap())
				.converter(new BaseCallConverter<Live>(){})
				.addParam("id", liveId)
				.addParam("operation", QUERY_ONLINE_COUNT)
				.build()
				.executeAsync();
	}

	@Override
	public void getAllLiveList(int pageNum, int pageSize, PageResponseCallback<Live> callback) {

		// Page number and size go in through the constructor. The builder is kept in a local so
		// its URL can be logged after the request starts. PageConverter parses the page response
		// for the PageResponseCallback.
		BaseRequest.Builder<Live> callEntity = new PageRequestBuilder<Live>(pageNum, pageSize);
		callEntity.url(RequestUrlManager.getLiveRecordUrl())
				.converter(new PageConverter<Live>(){})
				.callback(callback)
				.addParams(makerTokenMap())
				.build()
				.executeAsync();
		// 请求参数含登录令牌，日志中只输出地址
		Logger.e(">>>>getAllLiveList()", String.format("url=%s", callEntity.build().getUrl()));
	}
	
	
	/*==================获取直播回放详情===================*/
	@Override
	public void getLiveDetails(long courseId, ResponseCallback<Live> callback) {
		// Uses the same guard as checkLivePassword: a courseId of zero or less calls only
		// onRequestFinish and sends nothing.
		if(courseId <= 0){
			if(callback != null){
				callback.onRequestFinish();
			}
			return;
		}
		
		new CommonRequestBuilder<Live>().url(RequestUrlManager.getLiveRecordDetailsUrl())
			.converter(new BaseCallConverter<Live>(){})
		    .callback(callback)
		    .addParams(makerTokenMap())
		    .addParam("id",courseId)
		    .build()
		    .executeAsync();
	}

    @Override
    public void recordLiveShare(long liveId, ResponseCallback<Void> callback) {
        // Sends the RECORD_LIVE_SHARE operation value to its own share-record URL.
        new CommonRequestBuilder<Void>()
                .url(RequestUrlManager.getLiveShareRecordUrl())
                .addParams(makerTokenMap())
                .addParam("id", liveId)
                .addParam("operation", RECORD_LIVE_SHARE)
                .converter(new BaseCallConverter<Void>(){})
                .callback(callback)
                .build()
                .executeAsync();
    }
	
}
