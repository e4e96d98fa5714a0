/*
 * Shows a pull-to-refresh screen of goods in a two-column grid under an auto-playing image
 * carousel, all inside one observable scroll view. `refreshData` resets paging and starts two
 * independent requests: one fills the carousel and `mBannerItemList`, the other fills `mGoodList`
 * and the adapter. The `isLoadMore` flag decides whether a goods response replaces or appends to
 * `mGoodList`. Each goods response updates `pageNumber` and `isNextPage`, which the load-more
 * listener reads to fetch the next page or stop. Carousel taps and grid taps both open a goods
 * detail screen, and a return-to-top button is shown or hidden by scroll callbacks.
 */
package com.evberio.clm.activity.shopping;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.adapter.shopping.LearnShoppingGoodAdapter;
import com.evberio.clm.bean.home.HomeBannerItem;
import com.evberio.clm.bean.shopping.LearnShoppingBannerDataBean;
import com.evberio.clm.bean.shopping.LearnShoppingGoodBean;
import com.evberio.clm.bean.shopping.LearnShoppingGoodDataBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.AnimatorStartUtlis;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.weight.GlideImageLoader;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.service.weight.ObservableScrollView;
import com.evberio.clm.service.weight.SpacesItemDecoration;
import com.evberio.clm.ui.util.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreGoodActivity extends BaseCommActivity implements View.OnClickListener {

    @BindView(R.id.rv_data)
    MyRecyclerView rvData;
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout swRefresh;
    @BindView(R.id.iv_return_top)
    ImageView          ivReturnTop;
    @BindView(R.id.banner_view)
    Banner             bannerView;
    @BindView(R.id.scroll_view)
    ObservableScrollView scrollView;
    private LearnShoppingGoodAdapter mGoodAdapter;
    public  List<HomeBannerItem> mBannerItemList;
    private ArrayList<LearnShoppingGoodBean> mGoodList;
    /**
     * Holds -1 when the starting intent carries no "payType". In that case the goods request sends
     * no payType filter.
     */
    private int payType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_good;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        // `getExtras()` is read without a null check, so this line expects the caller to have put
        // extras on the intent.
        payType = getIntent().getExtras().getInt("payType", -1);
        setTitleBar(false, "更多商品",null, null, 0, R.mipmap.icon_home_service, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.startServiceActivity(mContext, "在线客服");
            }
        });
        swRefresh.setColorSchemeResources(R.color.color_theme);
        // The spinner starts visible. Only the goods request's success or error callbacks turn it
        // off; the carousel request never does.
        swRefresh.setRefreshing(true);
        mGoodAdapter = new LearnShoppingGoodAdapter();
        GridLayoutManager creditsGridLayoutManager = new GridLayoutManager(mContext, 2);
        // Gap of 4dp converted to pixels for the current screen density.
        rvData.addItemDecoration(new SpacesItemDecoration(DisplayUtils.dip2px(mContext, 4)));
        rvData.setLayoutManager(creditsGridLayoutManager);
        rvData.setAdapter(mGoodAdapter);
        // Turns off nested scrolling so the grid moves together with the outer scroll view instead
        // of scrolling on its own.
        rvData.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        super.initData();
        mGoodList = new ArrayList<>();
        mBannerItemList = new ArrayList<>();
        refreshData();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        ivReturnTop.setOnClickListener(this);
        bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // `mBannerItemList` is filled only by a successful carousel response, so a tap
                // before then does nothing. The click position indexes this list because the
                // carousel images were built from it in the same order.
                if (!DataUtils.isListEmpty(mBannerItemList)) {
                    HomeBannerItem homeBannerItem = mBannerItemList.get(position);
                    // Items whose URL is exactly this string are treated as non-clickable.
                    if (!"javascript:viod(0)".equals(homeBannerItem.getUrl())) {
                        // A URL without "id=" opens nothing. The goods id is the text after
                        // the first "id=", so "...?id=42" gives "42".
                        String[] urlParts = homeBannerItem.getUrl().split("id=");
                        if (urlParts.length > 1) {
                            String goodId = urlParts[1];
                            NavigationUtils.startLearnShoppingGoodDetailActivity(mContext, goodId);
                        }
                    }
                }
            }
        });
        scrollView.setListener(new ObservableScrollView.HideScrollListener() {
            @Override
            public void onHide() {
                AnimatorStartUtlis.hideTopAnim(ivReturnTop);
            }

            @Override
            public void onShow() {
                AnimatorStartUtlis.showTopAnim(ivReturnTop);
            }

            @Override
            public void onTop() {
                AnimatorStartUtlis.hideTopAnim(ivReturnTop);
            }
        });
        // This and the load-more registration call methods on `mGoodAdapter`, so `initView` must
        // have created it first.
        mGoodAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<LearnShoppingGoodBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<LearnShoppingGoodBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // `adapter.getData()` is the list last passed to `setNewData`, so the position
                // maps straight to a goods bean.
                NavigationUtils.startLearnShoppingGoodDetailActivity(mContext, adapter.getData().get(position).getId());
            }
        });
        mGoodAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // `isNextPage` holds the `hasNext` value from the latest non-empty goods response.
                // When it is false, `loadMoreEnd` tells the adapter no further pages exist, so no
                // request is made.
                if (isNextPage) {
                    // Setting `isLoadMore` makes the response append to `mGoodList` instead of
                    // replacing it.
                    isLoadMore = true;
                    getLearnShoppingGoodList();
                } else {
                    mGoodAdapter.loadMoreEnd();
                }
            }
        }, rvData);
        swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return_top:
                // Posting defers the scroll until queued layout work has run, so `fullScroll` acts
                // on the laid-out content.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
                // Hides the button right away rather than waiting for the scroll callback to
                // report the top.
                AnimatorStartUtlis.hideTopAnim(ivReturnTop);
                break;
        }
    }

    /**
     * Used both at start-up and on swipe-to-refresh. It reloads the carousel as well as the first
     * goods page.
     */
    private void refreshData() {
        // Resetting to page 1 with `isLoadMore` false makes the next goods response clear
        // `mGoodList` before adding. For example, page 1 replaces the list; if the response says
        // `hasNext` with `nextPage` 2, a later load-more sends `pageNo` 2 and appends.
        pageNumber = 1;
        isLoadMore = false;
        getLearnShoppingBanner();
        getLearnShoppingGoodList();
    }

    /**
     * 专区商品查询 请求接口
     */
    private void getLearnShoppingGoodList() {
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("pageNo", pageNumber);
        mapParameter.put("pageSize", pageSize);
        // Only adds "payType" to the request parameters when one was passed in through the intent.
        if (payType != -1) {
            mapParameter.put("payType", payType);
        }
        HttpAsyncTaskRequest.getInstance()
                .onPostParam(mContext, "", false, RequestUrlManager.getLearnShoppingGoodList(), LearnShoppingGoodDataBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        LearnShoppingGoodDataBean bean = (LearnShoppingGoodDataBean) result;
                        // An `executeStatus` of 0 is the success path; any other value is reported
                        // to the adapter as a failed load.
                        if (bean.getExecuteStatus() == 0) {
                            // An empty result page leaves `mGoodList`, `pageNumber` and
                            // `isNextPage` unchanged. The `loadMoreComplete`/`loadMoreEnd` choice
                            // below then uses the previous `isNextPage`.
                            if (!DataUtils.isListEmpty(bean.getValues().getResult())) {
                                ArrayList<LearnShoppingGoodBean> resultList = bean.getValues().getResult();
                                isNextPage = bean.getValues().isHasNext();
                                pageNumber = bean.getValues().getNextPage();
                                if (!isLoadMore) {
                                    mGoodList.clear();
                                }
                                mGoodList.addAll(resultList);
                                // The same `mGoodList` instance is handed to the adapter on every
                                // response.
                                mGoodAdapter.setNewData(mGoodList);
                            }
                            if (isNextPage) {
                                mGoodAdapter.loadMoreComplete();
                            } else {
                                mGoodAdapter.loadMoreEnd();
                            }
                        } else {
                            mGoodAdapter.loadMoreFail();
                        }
                        // Stops the refresh spinner after any response that reaches `onSuccess`,
                        // whatever its status.
                        swRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(String message) {
                        // Network or parse errors mark the load-more as failed and stop the
                        // spinner, but show no message.
                        mGoodAdapter.loadMoreFail();
                        swRefresh.setRefreshing(false);
                    }
                });
    }

    /**
     * 获取轮播图
     */
    private void getLearnShoppingBanner() {
        HttpAsyncTaskRequest.getInstance()
                .onPostParam(MoreGoodActivity.this.mContext, "", false, RequestUrlManager.getLearnShoppingBanner(), LearnShoppingBannerDataBean.class, null, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        LearnShoppingBannerDataBean bean = (LearnShoppingBannerDataBean) result;
                        // Only a successful, non-empty response replaces the carousel contents.
                        // Otherwise the previous items and images stay as they were.
                        if (bean.getExecuteStatus() == 0 && bean.getValues() != null && bean.getValues().size() > 0) {
                            mBannerItemList.clear();
                            mBannerItemList.addAll(bean.getValues());
                            // Image URLs are collected in the same order as `mBannerItemList`,
                            // which keeps click positions aligned with items.
                            List<String> bannerItems = new ArrayList<>();
                            for (int i = 0; i < bean.getValues().size(); i++) {
                                HomeBannerItem homeBannerItem = bean.getValues().get(i);
                                bannerItems.add(homeBannerItem.getImage());
                            }
                            //设置banner样式
                            bannerView.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                            //设置图片加载器
                            bannerView.setImageLoader(new GlideImageLoader());
                            //设置图片集合
                            bannerView.setImages(bannerItems);
                            //设置banner动画效果
                            bannerView.setBannerAnimation(Transformer.Tablet);
                            //设置自动轮播
                            bannerView.isAutoPlay(true);
                            //设置轮播时间
                            bannerView.setDelayTime(5000);
                            bannerView.setScaleType(6);
                            //设置指示器位置
                            bannerView.setIndicatorGravity(BannerConfig.CENTER);
                            //启动轮播
                            bannerView.start();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // Carousel failures show the error message as a toast, unlike goods
                        // failures, which only update the adapter.
                        ToastUtil.showCustomToast(mContext, message);
                    }
                });
    }
}
