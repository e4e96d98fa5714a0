/*
 * Requests home-screen data through CommonRequestBuilder, using the single instance from
 * getInstance, and adds the token parameters from makerTokenMap. getHomeInfo saves the raw JSON of
 * each parsed response to a private data file under HOME_DATA. It also gives the builder a
 * BaseCache that parses that file back, so the builder can fall back on the last saved home data.
 * getBanners and getHomeSummary only request and convert, and use no cache.
 */
package com.evberio.clm.service.home.biz;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evberio.clm.core.cache.LiteCache;
import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.home.entity.HomeBannerItem;
import com.evberio.clm.service.home.entity.HomeBean;
import com.evberio.clm.service.home.entity.HomeSubBean;
import com.evberio.clm.service.protocol.BaseCache;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;

import java.lang.reflect.Type;
import java.util.List;

public class HomeBizImpl extends BasicBizImpl implements HomeBiz {
    private HomeBizImpl() {
    }

    private static final String HOME_DATA = "home_data";
    /**
     * Created eagerly at class load; the private constructor leaves this as the only instance.
     */
    private static HomeBiz sInstance = new HomeBizImpl();

    /**
     * Returns null when no JSON was saved or the saved text is empty. Otherwise Gson rebuilds the
     * HomeBean, and malformed text makes fromJson throw.
     */
    final HomeBean getHomeCache() {
        final String json = LiteCache.getPrivateDataFile(getContext(), HOME_DATA);
        HomeBean result = null;
        if (!TextUtils.isEmpty(json)) {
            final Type type = new TypeToken<HomeBean>() {
            }.getType();
            result = new Gson().fromJson(json, type);
        }
        return result;
    }

    public static HomeBiz getInstance() {
        return sInstance;
    }

    final void saveHomeCache(String json) {
        LiteCache.savePrivateDataFile(getContext(), HOME_DATA, json);
    }

    @Override
    public void getBanners(ResponseCallback<List<HomeBannerItem>> callback) {
        new CommonRequestBuilder<List<HomeBannerItem>>()
                .url(RequestUrlManager.getBannersUrl())
                .addParams(makerTokenMap())
                .converter(new BaseCallConverter<List<HomeBannerItem>>() {
                })
                .callback(callback)
                .build()
                .executeAsync();
    }

    @Override
    public void getHomeInfo(boolean shouldCache, ResponseCallback<HomeBean> callback) {
        new CommonRequestBuilder<HomeBean>()
                .url(RequestUrlManager.getHomeUrl())
                .addParams(makerTokenMap())
                .shouldCache(shouldCache)
                .callback(callback)
                .converter(new BaseCallConverter<HomeBean>() {
                    @Override
                    protected void onParseValueFinish(String json, HomeBean bean) {
                        super.onParseValueFinish(json, bean);
                        // Runs after the base handling and overwrites the file with this
                        // response's raw JSON, which getHomeCache reads back later.
                        saveHomeCache(json);
                    }
                })
                .cacheResponse(new BaseCache<HomeBean>() {
                    @Override
                    public HomeBean getValue() {
                        return getHomeCache();
                    }
                })
                .build()
                .executeAsync();
    }

    @Override
    public void getHomeSummary(ResponseCallback<List<HomeSubBean>> callback) {
        new CommonRequestBuilder<List<HomeSubBean>>()
                .url(RequestUrlManager.getHomeSummaryUrl())
                .addParams(makerTokenMap())
                .converter(new BaseCallConverter<List<HomeSubBean>>() {

                })
                .callback(callback)
                .build()
                .executeAsync();
    }

}
