/*
 * Shows a points-shop screen: a swipe-to-refresh list whose only content is a header holding a
 * banner carousel, a three-entry function grid and three two-column product grids (new, integral,
 * credits). initView builds the adapters and the header, initData fills the function grid and
 * calls refreshData, and initEvent wires clicks and scrolling; initView must come first because
 * the other two use what it creates. refreshData fires four independent async requests whose
 * callbacks fill the sections, share the newPageNumber and isNewRefresh state, and stop the
 * spinner. Responses that arrive after onDestroy are dropped by null checks on the lists it
 * clears.
 */
package com.evberio.clm.activity.shopping;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.adapter.shopping.LearnShoppingFunctionAdapter;
import com.evberio.clm.adapter.shopping.LearnShoppingGoodAdapter;
import com.evberio.clm.bean.home.FunctionBean;
import com.evberio.clm.bean.home.HomeBannerItem;
import com.evberio.clm.bean.shopping.LearnShoppingBannerDataBean;
import com.evberio.clm.bean.shopping.LearnShoppingGoodBean;
import com.evberio.clm.bean.shopping.LearnShoppingGoodDataBean;
import com.evberio.clm.bean.shopping.ScoreDataBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.dialog.ScoreDialog;
import com.evberio.clm.service.listener.OnItemClickListener;
import com.evberio.clm.service.listener.RecyclerViewScrollListener;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.AnimatorStartUtlis;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.weight.GlideImageLoader;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.ui.util.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LearnShoppingActivity extends BaseCommActivity implements View.OnClickListener {
    /**
     * Header views used by initView, initEvent and every request callback; created in initView, so
     * later calls rely on it being non-null.
     */
    private LearnShoppingHeadViewHolder headViewHolder;
    @BindView(R.id.iv_return_top)
    ImageView ivReturnTop;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout swRefresh;
    /**
     * Banner entries from the last non-empty banner response; banner clicks index into it by
     * position.
     */
    public List<HomeBannerItem> mBannerItemList;

    /**
     * Page of new goods shown; refreshData sets it to 1 and each batch-refresh click increments it
     * before requesting that page.
     */
    private int newPageNumber = 0;
    /**
     * Copy of newPageNumber taken when any goods request starts; a failed or non-zero-status
     * response copies it back.
     */
    private int tempNewPageNumber = 0;
    /**
     * True from the first batch-refresh click until the next refreshData; while true, credits and
     * integral responses are discarded.
     */
    private boolean isNewRefresh = false;


    /**
     * Parallel to functionIcon by index; the item-click switch matches these exact strings, so
     * renaming one without its case label leaves that entry doing nothing.
     */
    private String[] functionTitle = {"积分学分查询", "兑换记录", "订单查询"};
    private int[] functionIcon = {R.mipmap.icon_score_query, R.mipmap.icon_for_record, R.mipmap.icon_order_query};
    private LearnShoppingFunctionAdapter mFunctionAdapter;
    private LearnShoppingGoodAdapter mNewGoodAdapter;
    private LearnShoppingGoodAdapter mIntegralGoodAdapter;
    private LearnShoppingGoodAdapter mCreditsGoodAdapter;
    /**
     * Outer list adapter; it carries the header and is given no items in this class.
     */
    private LearnShoppingGoodAdapter mAdapter;
    private ScoreDialog scoreDialog;

    /**
     * Backing lists, each handed to its adapter with setNewData and refilled in place; null after
     * onDestroy.
     */
    private ArrayList<LearnShoppingGoodBean> mNewList;
    private ArrayList<LearnShoppingGoodBean> mCreditsList;
    private ArrayList<LearnShoppingGoodBean> mIntegralList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_learn_shopping;
    }

    @Override
    public void initView() {
        super.initView();
        // Binding must happen before swRefresh and the other annotated fields are used below.
        ButterKnife.bind(this);
        setTitleBar(false, "积分商城", null, null, 0, R.mipmap.icon_home_service, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.startServiceActivity(mContext, "在线客服");
            }
        });

        swRefresh.setColorSchemeResources(R.color.color_theme);
        // The spinner stays on until the first goods response, success or error, turns it off; the
        // banner response never touches it.
        swRefresh.setRefreshing(true);

        // Inflates the header and binds its fields; the nested grids live inside it and scroll
        // with the outer list.
        headViewHolder = new LearnShoppingHeadViewHolder(mContext);
        mFunctionAdapter = new LearnShoppingFunctionAdapter();
        GridLayoutManager functionGridLayoutManager = new GridLayoutManager(mContext, 3);
        headViewHolder.rvFunction.setLayoutManager(functionGridLayoutManager);
        headViewHolder.rvFunction.setAdapter(mFunctionAdapter);

        mNewGoodAdapter = new LearnShoppingGoodAdapter();
        GridLayoutManager newGridLayoutManager = new GridLayoutManager(mContext, 2);
        headViewHolder.rvNew.setLayoutManager(newGridLayoutManager);
        headViewHolder.rvNew.setAdapter(mNewGoodAdapter);

        mIntegralGoodAdapter = new LearnShoppingGoodAdapter();
        GridLayoutManager integralGridLayoutManager = new GridLayoutManager(mContext, 2);
        headViewHolder.rvIntegral.setLayoutManager(integralGridLayoutManager);
        headViewHolder.rvIntegral.setAdapter(mIntegralGoodAdapter);
        // Type 1 pairs with the payType 1 request; the credits adapter uses type 2 with payType 0,
        // and the new-goods adapter keeps its default type.
        mIntegralGoodAdapter.setType(1);

        mCreditsGoodAdapter = new LearnShoppingGoodAdapter();
        GridLayoutManager creditsGridLayoutManager = new GridLayoutManager(mContext, 2);
        headViewHolder.rvCredits.setLayoutManager(creditsGridLayoutManager);
        headViewHolder.rvCredits.setAdapter(mCreditsGoodAdapter);
        mCreditsGoodAdapter.setType(2);

        mAdapter = new LearnShoppingGoodAdapter();
        // The whole header becomes the outer list's header view.
        mAdapter.addHeaderView(headViewHolder.getHeadView());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        rvData.setLayoutManager(gridLayoutManager);
        rvData.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // The lists are created here rather than in initView, so refreshData below must come after
        // them; callbacks treat a null list as a destroyed activity.
        mNewList = new ArrayList<>();
        mCreditsList = new ArrayList<>();
        mIntegralList = new ArrayList<>();
        mBannerItemList = new ArrayList<>();
        ArrayList<FunctionBean> mFunctionList = new ArrayList<>();
        // Builds one FunctionBean per title; functionIcon needs at least as many entries or
        // indexing throws.
        for (int i = 0; i < functionTitle.length; i++) {
            FunctionBean functionBean = new FunctionBean();
            functionBean.setIcon(functionIcon[i]);
            functionBean.setTitle(functionTitle[i]);
            mFunctionList.add(functionBean);
        }
        mFunctionAdapter.setNewData(mFunctionList);

        refreshData();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Text and icon share one handler in onClick, and both trigger a batch refresh.
        headViewHolder.tvRefresh.setOnClickListener(this);
        headViewHolder.ivRefresh.setOnClickListener(this);
        headViewHolder.tvNewMore.setOnClickListener(this);
        headViewHolder.tvCreditsMore.setOnClickListener(this);
        headViewHolder.tvIntegralMore.setOnClickListener(this);
        ivReturnTop.setOnClickListener(this);

        // The return-to-top button is hidden by animation when the list reports hide or reaches
        // the top, and shown on show.
        rvData.addOnScrollListener(new RecyclerViewScrollListener(new RecyclerViewScrollListener.HideScrollListener() {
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
        }));
        mFunctionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<FunctionBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<FunctionBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // Dispatch goes by the title at the clicked position, so each action follows its
                // string rather than its index.
                switch (functionTitle[position]) {
                    case "积分学分查询":
                        getQueryScore();
                        break;
                    case "兑换记录":
                        startActivity(ExchangeRecordActivity.class);
                        break;
                    case "订单查询":
                        startActivity(ExchangeGoodOrderActivity.class);
                        break;
                }
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // No further page is ever requested; the load-more callback only changes the
                // adapter's more text.
                mAdapter.setMoreText("没有更多了");
            }
        }, rvData);

        mNewGoodAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<LearnShoppingGoodBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<LearnShoppingGoodBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // Opens the detail screen with the id of the tapped item from that adapter's own
                // data.
                NavigationUtils.startLearnShoppingGoodDetailActivity(mContext, adapter.getData().get(position).getId());
            }
        });

        mCreditsGoodAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<LearnShoppingGoodBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<LearnShoppingGoodBean, ? extends BaseViewHolder> adapter, View view, int position) {
                NavigationUtils.startLearnShoppingGoodDetailActivity(mContext, adapter.getData().get(position).getId());
            }
        });
        mIntegralGoodAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<LearnShoppingGoodBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<LearnShoppingGoodBean, ? extends BaseViewHolder> adapter, View view, int position) {
                NavigationUtils.startLearnShoppingGoodDetailActivity(mContext, adapter.getData().get(position).getId());
            }
        });
        swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts all sections from page 1 and ends batch mode.
                refreshData();
            }
        });

        headViewHolder.bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Empty or cleared banner data makes the click do nothing.
                if (!DataUtils.isListEmpty(mBannerItemList)) {
                    HomeBannerItem homeBannerItem = mBannerItemList.get(position);
                    // An entry whose URL equals this literal is not opened.
                    if (!"javascript:viod(0)".equals(homeBannerItem.getUrl())) {
                        try {
                            // Takes the text between the first and second 'id=', so a URL like
                            // 'detail?id=42' gives '42'. A URL without 'id=' yields a one-element
                            // array, and the index 1 access throws and is printed, as does a null
                            // URL.
                            String goodId = homeBannerItem.getUrl().split("id=")[1];
                            NavigationUtils.startLearnShoppingGoodDetailActivity(mContext, goodId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_refresh:
            case R.id.tv_refresh:
                // The previous animator is passed in and the result is kept, so resetNewRefresh
                // can cancel the running rotation.
                rotationAnimator = AnimatorStartUtlis.rotationRefreshAnimator(rotationAnimator, headViewHolder.ivRefresh);
                isNewRefresh = true;
                headViewHolder.tvRefresh.setText("更新中...");
                // The page advances before the request: right after refreshData the first click
                // asks for page 2 with size 4.
                newPageNumber++;
                // -1 sends no payType parameter and selects the new-goods section in the callback.
                getLearnShoppingGoodList(-1, newPageNumber, 4);
                break;
            case R.id.iv_return_top:
                // Jumps straight to the header and hides the button at once.
                rvData.scrollToPosition(0);
                AnimatorStartUtlis.hideTopAnim(ivReturnTop);
                break;
            case R.id.tv_credits_more:
                startMoreGoodActivity(0);
                break;
            case R.id.tv_integral_more:
                startMoreGoodActivity(1);
                break;
            case R.id.tv_new_more:
                startMoreGoodActivity(-1);
                break;
        }
    }

    /**
     * MoreGoodActivity gets the value under 'payType'; callers pass -1 for new, 0 for credits and
     * 1 for integral, the same values the requests use.
     */
    private void startMoreGoodActivity(int payType) {
        Bundle bundle = new Bundle();
        bundle.putInt("payType", payType);
        startActivity(MoreGoodActivity.class, bundle);
    }

    private void refreshData() {
        pageNumber = 1;
        isNewRefresh = false;
        newPageNumber = 1;
        getLearnShoppingBanner();
        // Three goods requests run in parallel and may finish in any order: new goods 4 per page,
        // integral (payType 1) and credits (payType 0) 10 each.
        getLearnShoppingGoodList(-1, 1, 4);
        getLearnShoppingGoodList(1, 1, 10);
        getLearnShoppingGoodList(0, 1, 10);
    }

    /**
     * Stops the rotation and restores the button label, but only after a batch-refresh click has
     * stored an animator; before that it does nothing.
     */
    private void resetNewRefresh() {
        if (isNewRefresh) {
            if (rotationAnimator != null) {
                rotationAnimator.cancel();
                headViewHolder.tvRefresh.setText("换一批");
            }
        }
    }

    /**
     * Posts one goods page request; payType picks the section its success fills: -1 new, 0
     * credits, 1 integral.
     */
    private void getLearnShoppingGoodList(final int payType, int pageNumber, final int pageSize) {
        // Taken at call time, which for a batch click is after onClick's increment.
        tempNewPageNumber = newPageNumber;
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("pageNo", pageNumber);
        mapParameter.put("pageSize", pageSize);
        if (payType != -1) {
            mapParameter.put("payType", payType);
        }
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getLearnShoppingGoodList(), LearnShoppingGoodDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                // onDestroy nulls the lists, so a response that lands after destruction stops
                // here.
                if (mNewList == null) {
                    return;
                }
                LearnShoppingGoodDataBean bean = (LearnShoppingGoodDataBean) result;
                if (bean.getExecuteStatus() == 0) {
                    // An empty result leaves the section's previous items on screen.
                    if (!DataUtils.isListEmpty(bean.getValues().getResult())) {
                        ArrayList<LearnShoppingGoodBean> resultList = bean.getValues().getResult();
                        switch (payType) {
                            case -1:
                                // New goods replace the whole section, so each batch shows exactly
                                // the page just fetched.
                                mNewList.clear();
                                mNewList.addAll(resultList);
                                mNewGoodAdapter.setNewData(mNewList);
                                break;
                            case 0:
                                // Skipped in batch mode, so credits and integral keep their items
                                // until the next pull-to-refresh.
                                if (!isNewRefresh) {
                                    mCreditsList.clear();
                                    mCreditsList.addAll(resultList);
                                    mCreditsGoodAdapter.setNewData(mCreditsList);
                                }
                                break;
                            case 1:
                                if (!isNewRefresh) {
                                    mIntegralList.clear();
                                    mIntegralList.addAll(resultList);
                                    mIntegralGoodAdapter.setNewData(mIntegralList);
                                }
                                break;
                        }

                    }
                } else {
                    newPageNumber = tempNewPageNumber;
                    ToastUtil.showCustomToast(mContext, bean.getErrorMsg());
                }

                // Each success adds a one-shot listener that records the banner block's measured
                // height after the next layout and then removes itself. The score dialog scrolls
                // by these heights, which stay 0 until a layout has run.
                ViewTreeObserver bannerViewTreeObserver = headViewHolder.llBanner.getViewTreeObserver();
                bannerViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        bannerHeight = headViewHolder.llBanner.getMeasuredHeight();
                        headViewHolder.llBanner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
                // Same one-shot measurement for the integral block, whose height is added to the
                // banner's for the dialog's second target.
                ViewTreeObserver integraViewTreeObserver = headViewHolder.llIntegral.getViewTreeObserver();
                integraViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        integraHeight = headViewHolder.llIntegral.getMeasuredHeight();
                        headViewHolder.llIntegral.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });

                // Whichever goods response arrives first ends the animation and the spinner, even
                // while other requests are still in flight.
                resetNewRefresh();
                swRefresh.setRefreshing(false);

            }

            @Override
            public void onError(String error) {
                // Errors show no toast here, unlike the banner and score requests.
                newPageNumber = tempNewPageNumber;
                resetNewRefresh();
                swRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Measured heights in pixels, written by the layout listeners above and read by the score
     * dialog's scroll callback.
     */
    private int bannerHeight;
    private int integraHeight;

    private void getLearnShoppingBanner() {
        // Sends no parameters; its result never touches the spinner or the page counters.
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getLearnShoppingBanner(), LearnShoppingBannerDataBean.class, null, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                if (mBannerItemList == null) {
                    return;
                }
                LearnShoppingBannerDataBean bean = (LearnShoppingBannerDataBean) result;
                if (bean.getExecuteStatus() == 0) {
                    if (bean.getValues() != null && bean.getValues().size() > 0) {
                        // Replaces items only when the response has at least one entry, so an
                        // empty reply keeps the old carousel.
                        mBannerItemList.clear();
                        mBannerItemList.addAll(bean.getValues());
                        List<String> bannerItems = new ArrayList<>();
                        // Image URLs are collected in the same order as mBannerItemList, so click
                        // position p maps to entry p.
                        for (int i = 0; i < bean.getValues().size(); i++) {
                            HomeBannerItem homeBannerItem = bean.getValues().get(i);
                            bannerItems.add(homeBannerItem.getImage());
                        }
                        // The settings are applied again on every successful load; start then
                        // begins auto-play with a 5000 ms delay.
                        headViewHolder.bannerView.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                        headViewHolder.bannerView.setImageLoader(new GlideImageLoader());
                        headViewHolder.bannerView.setImages(bannerItems);
                        headViewHolder.bannerView.setBannerAnimation(Transformer.Tablet);
                        headViewHolder.bannerView.isAutoPlay(true);
                        headViewHolder.bannerView.setDelayTime(5000);
                        headViewHolder.bannerView.setScaleType(6);
                        headViewHolder.bannerView.setIndicatorGravity(BannerConfig.CENTER);
                        headViewHolder.bannerView.start();
                    }
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.showCustomToast(mContext, error);
            }
        });
    }

    private void getQueryScore() {
        // Unlike the other requests here, it passes a message and true instead of an empty message
        // and false.
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "查询中...", true, RequestUrlManager.getQueryScore(), ScoreDataBean.class, null, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                ScoreDataBean bean = (ScoreDataBean) result;
                if (bean.getExecuteStatus() == 0) {
                    // The dialog and its listener are created once and reused by later queries.
                    if (scoreDialog == null) {
                        scoreDialog = new ScoreDialog(mContext);
                        scoreDialog.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItmeClick(Object data, int type, int position) {
                                // Type 0 scrolls the outer list down by the banner height; any
                                // other type adds the integral block height, e.g. 300 + 500 = 800
                                // pixels.
                                if (type == 0) {
                                    rvData.scrollBy(0, bannerHeight);
                                } else {
                                    rvData.scrollBy(0, bannerHeight + integraHeight);
                                }
                            }
                        });
                    }
                    // Shown before scores are set; a reply with no values opens the dialog without
                    // updating them.
                    scoreDialog.show();
                    if (bean.getValues() != null) {
                        scoreDialog.setScore(bean.getValues().getIntegral(), bean.getValues().getScore());
                    }
                } else {
                    ToastUtil.showCustomToast(mContext, bean.getErrorMsg());
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.showCustomToast(mContext, error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The goods callbacks check mNewList and the banner callback checks mBannerItemList to
        // ignore late responses.
        rvData = null;
        mCreditsList = null;
        mIntegralList = null;
        mBannerItemList = null;
        mNewList = null;
        mAdapter = null;
        mCreditsGoodAdapter = null;
        mIntegralGoodAdapter = null;
    }

    /**
     * Holds the animator returned on each batch-refresh click; it is null until the first click,
     * which resetNewRefresh checks.
     */
    ObjectAnimator rotationAnimator;

    /**
     * Header views bound from the inflated header layout, not the activity layout, so these ids
     * must exist in the header layout.
     */
    class LearnShoppingHeadViewHolder {
        @BindView(R.id.banner_view)
        Banner bannerView;
        @BindView(R.id.rv_function)
        MyRecyclerView rvFunction;
        @BindView(R.id.tv_new_more)
        TextView tvNewMore;
        @BindView(R.id.rv_new)
        MyRecyclerView rvNew;
        @BindView(R.id.iv_refresh)
        ImageView ivRefresh;
        @BindView(R.id.tv_refresh)
        TextView tvRefresh;
        @BindView(R.id.ll_course_new)
        LinearLayout llCourseNew;
        @BindView(R.id.tv_integral_more)
        TextView tvIntegralMore;
        @BindView(R.id.rv_integral)
        MyRecyclerView rvIntegral;
        @BindView(R.id.ll_course_research)
        LinearLayout llCourseResearch;
        @BindView(R.id.tv_credits_more)
        TextView tvCreditsMore;
        @BindView(R.id.rv_credits)
        MyRecyclerView rvCredits;
        @BindView(R.id.ll_integral)
        LinearLayout llIntegral;
        @BindView(R.id.ll_banner)
        LinearLayout llBanner;

        View headView;

        public LearnShoppingHeadViewHolder(Context context) {
            // Inflated without a parent; mAdapter attaches it as its header.
            headView = View.inflate(context, R.layout.layout_learn_shopping_head, null);
            ButterKnife.bind(this, headView);
        }

        public View getHeadView() {
            return headView;
        }
    }
}
