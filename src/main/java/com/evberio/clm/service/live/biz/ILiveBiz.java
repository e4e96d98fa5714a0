package com.evberio.clm.service.live.biz;

import com.evberio.clm.service.live.entity.Live;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter.PageResponseCallback;

/**
 * Live course requests; each result is reported through the callback passed in.
 */
public interface ILiveBiz {

	/**
	 * Values sent as the "operation" parameter; these three share one URL, so they must stay
	 * distinct.
	 */
	int ENTER_ROOM = 0x01;
	int EXIT_ROOM = 0x02;
	int QUERY_ONLINE_COUNT = 0x03;
	/**
	 * Used only with the share-record URL, apart from the online-user operations.
	 */
	int RECORD_LIVE_SHARE = 0x02;
	
	/**
	 * 检查用户观看直播的权限。
	 * @param callback 回调。
	 */
	void checkUserLiveWatchPermission(ResponseCallback<Void>	callback);
	
	/**
	 * 检测直播间密码是否正确。
	 * @param liveId 直播课id。
	 * @param password 直播密码。
	 * @param callback 回调。
	 */
	void checkLivePassword(long liveId, String password, ResponseCallback<Void> callback);
	
	
    /**
     * 记录直播分享结果。
     * @param liveId 直播课id。
     * @param callback 回调。
     */
    void recordLiveShare(long liveId, ResponseCallback<Void> callback);
	
	/**
	 * 进入直播间。
	 * @param liveId 直播课id。
	 * @param callback 回调。
	 */
	void enterLiveRoom(long liveId, ResponseCallback<Live> callback);

	/**
	 * 退出直播间。
	 * @param liveId 直播课id。
	 * @param watchTime 直播观看时长。
	 * @param callback 回调。
	 */
	void exitLiveRoom(long liveId, long watchTime, ResponseCallback<Live> callback);
	
	
	/**
	 * 查询直播观看在线人数。
	 * @param liveId 直播课id。
	 * @param callback 回调。
	 */
	void queryLiveWatchOnlineUserCount(long liveId,  ResponseCallback<Live> callback);
	
	
	/**
	 * 根据用户获取所有直播课
	 * @param pageNum 第几页。
	 * @param pageSize 每页大小。
	 * @param callback 回调。
	 */
	void getAllLiveList(int pageNum, int pageSize, PageResponseCallback<Live>	callback);
	
	
	/**
	 * 直播详情。
	 *  @param courseId 直播课ID。
	 *  @param callback 回调。
	 */
	void getLiveDetails(long courseId, ResponseCallback<Live> callback);
	
}
