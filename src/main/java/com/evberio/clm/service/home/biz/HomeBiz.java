/*
 * Home-screen data requests, each giving its result to a ResponseCallback. Only getHomeInfo takes
 * a shouldCache flag, and the banner and summary requests are deprecated.
 */
package com.evberio.clm.service.home.biz;

import com.evberio.clm.service.home.entity.HomeBannerItem;
import com.evberio.clm.service.home.entity.HomeBean;
import com.evberio.clm.service.home.entity.HomeSubBean;
import com.evberio.clm.service.protocol.ResponseCallback;

import java.util.List;

public interface HomeBiz {

	/**
	 * 获取主页banner
	 */
	@Deprecated
	void getBanners(ResponseCallback<List<HomeBannerItem>> callback);

	/**
	 * 请求主页信息
	 */
	void getHomeInfo(boolean shouldCache, ResponseCallback<HomeBean> callback);

	/**
	 * 获取主页汇总数据
	 */
	@Deprecated
	void getHomeSummary(ResponseCallback<List<HomeSubBean>> callback);
}
