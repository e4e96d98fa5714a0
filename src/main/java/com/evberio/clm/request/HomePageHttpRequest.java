/*
 * Sends the home screen's HTTP requests through the shared HttpAsyncTaskRequest singleton and
 * writes each response straight into the lists, adapters and views the caller passes in. Every
 * method is static and returns at once, and results arrive later in an HttpRequestListener, so the
 * passed objects must stay usable until then. The caller's lists are cleared and refilled in place
 * and then handed back to the same adapter, so list and adapter are state shared between caller
 * and callback. Success branches act only when executeStatus is 0, and failures either do nothing
 * or show a toast, depending on the method.
 */
package com.evberio.clm.request;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evberio.clm.adapter.home.CourseResearchAdapter;
import com.evberio.clm.bean.home.CourseCountBean;
import com.evberio.clm.bean.home.CourseCountDataBean;
import com.evberio.clm.bean.home.CourseResearchBean;
import com.evberio.clm.bean.home.HomeBannerItem;
import com.evberio.clm.bean.home.HomeDataBean;
import com.evberio.clm.bean.home.HomeFunctionSettingDataBean;
import com.evberio.clm.bean.home.RecommendedCourseBean;
import com.evberio.clm.bean.home.RecommendedCourseDataBean;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.HomeHeadViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.youth.banner.BannerConfig;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页http请求
 * <p/>
 */
public class HomePageHttpRequest {

    /**
     * 首页请求成功回调
     */
    public interface OnHomeHttpListener {
        /**
         * Receives the decoded response bean; getHomeFunctionSetting passes the whole
         * HomeFunctionSettingDataBean.
         */
        void onSuccess(Object item);
    }

    /**
     * 各版块课程数量统计
     *
     * @param mContext
     */
    public static void getCourseCount(final Context mContext, final ArrayList<CourseResearchBean> mCourseResearchList, final CourseResearchAdapter mCourseResearchAdapter){
        // Posts with no parameters and uses the reply to fill in the course count on each entry of
        // the caller's list.
        String url = RequestUrlManager.getHomeCourseCount();

        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, url, CourseCountDataBean.class, null, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                CourseCountDataBean bean = (CourseCountDataBean) result;
                CourseCountBean countBean = bean.getValues();
                // On a non-zero status nothing is changed and the adapter is not refreshed;
                // network errors are ignored as well.
                if (bean.getExecuteStatus() == 0) {
                    for (int i = 0; i < mCourseResearchList.size(); i++) {
                        CourseResearchBean researchBean = mCourseResearchList.get(i);
                        // Each entry's code picks which counter applies; an entry with an
                        // unmatched code keeps the count it already had.
                        switch (researchBean.getCode()) {
                            case "200000":   //岗位课程
                                // Under 200000 the count depends on the entry's left-selected
                                // code, so one entry can show a different counter per selected
                                // sub-code; an unmatched sub-code also keeps the old count.
                                switch (researchBean.getLeftSelectedCode()) {
                                    case "210000":  //岗位课堂
                                        researchBean.setCourseCount(countBean.getPostcourse());
                                        break;
                                    case "220000":
                                        researchBean.setCourseCount(countBean.getPersonnelCourse());
                                        break;
                                    case "230000":
                                        researchBean.setCourseCount(countBean.getBusinessCourse());
                                        break;
                                    case "250000":
                                        researchBean.setCourseCount(countBean.getThematicCourse());
                                        break;
                                    default:
                                        break;
                                }

                                break;
                            case "400000":   //内部课程
                                researchBean.setCourseCount(countBean.getInsideCourseCount());
                                break;
                            case "300000":   //版权课程
                                researchBean.setCourseCount(countBean.getCopyrightCourseCount());

                                break;
                            case "600000":   //党建专区
                                researchBean.setCourseCount(countBean.getPartyCourseCount());
                                break;
                            default:
                                break;
                        }
                    }
                    // The same list instance goes back to the adapter so it rebinds with the
                    // updated counts.
                    mCourseResearchAdapter.setNewData(mCourseResearchList);

                }
            }

            @Override
            public void onError(String message) {
            }
        });

    }


    /**
     * 获取首页功能配置信息
     *
     * @param mContext
     * @param onHomeHttpListener
     */
    public static void getHomeFunctionSetting(final Context mContext, final OnHomeHttpListener onHomeHttpListener) {
        String url = RequestUrlManager.homeFunctionSettingUrl();

        // Posts with no parameters and passes the decoded bean on without reading its contents.
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, url, HomeFunctionSettingDataBean.class, null, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                HomeFunctionSettingDataBean dataBean = (HomeFunctionSettingDataBean) result;
                // The listener is called only for status 0 with a non-null listener; a non-zero
                // status or a network error produces no callback, so the caller cannot tell
                // failure from a reply still pending.
                if (dataBean.getExecuteStatus() == 0 && onHomeHttpListener != null) {
                    onHomeHttpListener.onSuccess(dataBean);
                }
            }

            @Override
            public void onError(String message) {
            }
        });

    }


    /**
     * 获取首页广告条
     *
     * @param mContext
     * @param mBannerItemList
     * @param headViewHolder
     */
    public static void getBannerInfo(final Context mContext, final List<HomeBannerItem> mBannerItemList, final HomeHeadViewHolder headViewHolder) {
        //url
        String url = RequestUrlManager.getHomeBannerUrl();
        //任务
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, url, HomeDataBean.class, null, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    HomeDataBean bean = (HomeDataBean) result;
                    // The caller's list is cleared only after a status-0 reply with at least one
                    // banner, so a failed or empty reply leaves the previous banners in place.
                    if (bean.getExecuteStatus() == 0 && bean.getValues().getBanner() != null && bean.getValues().getBanner().size() > 0) {
                        mBannerItemList.clear();

                        List<HomeBannerItem> mQBannerList = new ArrayList<HomeBannerItem>();
                        List<HomeBannerItem> mCBannerList = new ArrayList<HomeBannerItem>();
                        List<String> bannerItems = new ArrayList<>();

                        for (int i = 0; i < bean.getValues().getBanner().size(); i++) {
                            // Items without a sequence go to one list in server order; items with
                            // a sequence go to another list to be ordered by it.
                            if (TextUtils.isEmpty(bean.getValues().getBanner().get(i).getSequence())) {
                                mQBannerList.add(bean.getValues().getBanner().get(i));
                            } else {
                                mCBannerList.add(bean.getValues().getBanner().get(i));
                            }
                        }

                        if (!DataUtils.isListEmpty(mCBannerList)) {
                            // 将C列表排序

                            for (int i = 0; i < mCBannerList.size() - 1; i++) {
                                // Bubble sort by numeric sequence; the strict comparison keeps
                                // items with equal sequences in server order, and a sequence that
                                // is not an integer makes Integer.valueOf throw. Example:
                                // sequences 3, 1, 2 end as 1, 2, 3.
                                for (int j = 0; j < mCBannerList.size() - 1 - i; j++) {
                                    if (Integer.valueOf(mCBannerList.get(j).getSequence()) > Integer.valueOf(mCBannerList.get(j + 1).getSequence())) {
                                        HomeBannerItem temp = mCBannerList.get(j);
                                        mCBannerList.set(j, mCBannerList.get(j + 1));
                                        mCBannerList.set(j + 1, temp);
                                    }
                                }
                            }
                            // Sequenced banners come first, then unsequenced ones; e.g. A (no
                            // sequence), B (2), C (1) ends as C, B, A.
                            mBannerItemList.addAll(mCBannerList);
                        }

                        if (!DataUtils.isListEmpty(mQBannerList)) {
                            mBannerItemList.addAll(mQBannerList);
                        }

                        // Image URLs are collected in the same order, so banner slot i shows
                        // mBannerItemList item i.
                        for (int i = 0; i < mBannerItemList.size(); i++) {
                            HomeBannerItem homeBannerItem = mBannerItemList.get(i);
                            bannerItems.add(homeBannerItem.getImgUrl());
                        }

                        FrameLayout.LayoutParams bannerLayoutLayoutParams = (FrameLayout.LayoutParams) headViewHolder.bannerView.getLayoutParams();
                        bannerLayoutLayoutParams.width = DisplayUtils.getScreenWidth(mContext);
                        // Height follows a 292:660 ratio scaled by 0.9; width*292/660 is integer
                        // division done before the multiply, e.g. width 1080 gives 315360/660 =
                        // 477, times 0.9 = 429.3, cast to 429.
                        bannerLayoutLayoutParams.height = (int) (DisplayUtils.getScreenWidth(mContext) * 292 / 660 * 0.9);
                        headViewHolder.bannerView.setLayoutParams(bannerLayoutLayoutParams);
                        headViewHolder.bannerView.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                        headViewHolder.bannerView.setImageLoader(new ImageLoader() {
                            @Override
                            public void displayImage(Context context, Object path, ImageView imageView) {
                                // Disk and memory caching are both turned off, so each displayed
                                // image is loaded again rather than reused from a cache.
                                Glide.with(context).load(path).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(imageView);
                            }
                        });
                        headViewHolder.bannerView.setBannerEffect(1);
                        //设置图片网址或地址的集合
                        headViewHolder.bannerView.setImages(bannerItems);
                        //自动轮播，设置轮播图片间隔时间
                        headViewHolder.bannerView.isAutoPlay(true);
                        // Autoplay advances slides with a 3000 delay between them.
                        headViewHolder.bannerView.setDelayTime(3000);
                        headViewHolder.bannerView.setIndicatorGravity(BannerConfig.CENTER);
                        //banner设置方法全部调用完毕时最后调用
                        headViewHolder.bannerView.start();


                    }
                }
            }

            @Override
            public void onError(String message) {
                // Only network errors show a toast; a non-zero status or an empty banner list
                // stays silent.
                ToastUtil.showCustomToast(mContext, message);
            }
        });

    }

    /**
     * 推荐课程，完成后显示头部布局并结束刷新
     */
    public static void getRecommendedCourse(Context mContext, ArrayList<RecommendedCourseBean> mRecommendedCoursList,
                                            BaseQuickAdapter mRecommendedCourseAdapter, HomeHeadViewHolder headViewHolder, RefreshLayout swRefresh) {
        // Asks for page 1 with page size 5 and driverType M; the adapter is then marked
        // load-more-end, so no further pages are fetched here.
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("pageNo", 1);
        mapParameter.put("pageSize", 5);
        mapParameter.put("driverType", "M");
        // Start and end timestamps are printed to standard output around the request.
        long s = System.currentTimeMillis();
        System.out.println("dbg---start:" + s);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getRecommendedCourseUrl(),
                RecommendedCourseDataBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        long e = System.currentTimeMillis();
                        System.out.println("dbg---end:" + e);
                        if (result != null) {
                            RecommendedCourseDataBean bean = (RecommendedCourseDataBean) result;
                            // The list is replaced only for status 0 with a non-empty result;
                            // otherwise the previous items stay.
                            if (bean.getExecuteStatus() == 0 && bean.getValues() != null && bean.getValues().getResult() != null && bean.getValues().getResult().size() > 0) {


                                mRecommendedCoursList.clear();
                                mRecommendedCoursList.addAll(bean.getValues().getResult());
                                mRecommendedCourseAdapter.setNewData(mRecommendedCoursList);


                            }
                        }
                        // These steps run after any successful reply, even one with a non-zero
                        // status or no items, so the header becomes visible and the refresh
                        // indicator stops either way.
                        mRecommendedCourseAdapter.loadMoreEnd();
                        headViewHolder.llHeadLayout.setVisibility(View.VISIBLE);
                        swRefresh.finishRefresh();

                    }

                    @Override
                    public void onError(String message) {
                        // On error the refresh stops, but header visibility and load-more state
                        // are left as they were.
                        swRefresh.finishRefresh();
                        ToastUtil.showCustomToast(mContext, message);
                    }
                });

    }


    /**
     * 推荐课程
     *
     * @param mContext
     * @param mRecommendedCoursList
     * @param mRecommendedCourseAdapter
     * @param layout
     */
    public static void getRecommendedCourse(Context mContext, ArrayList<RecommendedCourseBean> mRecommendedCoursList,
                                            BaseQuickAdapter mRecommendedCourseAdapter, LinearLayout layout) {
        // Same request as the overload above, but it toggles the given layout instead of the
        // header and has no refresh layout to finish.
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("pageNo", 1);
        mapParameter.put("pageSize", 5);
        mapParameter.put("driverType", "M");
        long s = System.currentTimeMillis();
        System.out.println("dbg---start:" + s);

        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getRecommendedCourseUrl(),
                RecommendedCourseDataBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        long e = System.currentTimeMillis();
                        System.out.println("dbg---end:" + e);
                        if (result != null) {
                            RecommendedCourseDataBean bean = (RecommendedCourseDataBean) result;
                            if (bean.getExecuteStatus() == 0 && bean.getValues() != null && bean.getValues().getResult() != null && bean.getValues().getResult().size() > 0) {
                                mRecommendedCoursList.clear();
                                mRecommendedCoursList.addAll(bean.getValues().getResult());
                                mRecommendedCourseAdapter.setNewData(mRecommendedCoursList);
                                // The layout is shown only when items arrived; an empty or
                                // non-zero-status reply leaves its visibility unchanged.
                                layout.setVisibility(View.VISIBLE);
                            }
                        }
                        mRecommendedCourseAdapter.loadMoreEnd();

                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.showCustomToast(mContext, message);
                        // A network error hides the whole layout, whatever it showed before.
                        layout.setVisibility(View.GONE);

                    }
                });


    }

}
