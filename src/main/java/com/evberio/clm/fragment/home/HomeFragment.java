/*
 * Drives the home screen: one RecyclerView, rvData, shows recommended courses as rows beneath a
 * header view from HomeHeadViewHolder. That header stacks the banner, function grid, top courses,
 * course research, exclusive research and latest courses. initView builds every adapter and layout
 * manager, initData creates the backing lists and calls refreshData, and initEvent wires the
 * clicks, pull-to-refresh and banner taps, so refreshData relies on the first two having run.
 * refreshData starts independent requests whose callbacks each fill and show or hide their own
 * header section, and the function-setting response also triggers the course research request. The
 * requests and click handlers share the course lists, the top-course list filled by a "Q" then "C"
 * request chain, and the latest-course page number advanced by each 换一批 tap.
 */
package com.evberio.clm.fragment.home;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.activity.comm.SearchActivity;
import com.evberio.clm.activity.me.message.MessageCenterActivity;
import com.evberio.clm.adapter.course.RecommendedCourseAdapter;
import com.evberio.clm.adapter.home.CourseResearchAdapter;
import com.evberio.clm.adapter.home.HomeFunctionAdapter;
import com.evberio.clm.adapter.home.NewCourseAdapter;
import com.evberio.clm.adapter.home.TopCourseAdapter;
import com.evberio.clm.bean.home.CourseDataBean;
import com.evberio.clm.bean.home.CourseResearchBean;
import com.evberio.clm.bean.home.CourseTopBean;
import com.evberio.clm.bean.home.FunctionBean;
import com.evberio.clm.bean.home.HomeAppCoursesSettingBean;
import com.evberio.clm.bean.home.HomeBannerItem;
import com.evberio.clm.bean.home.HomeCourseCollegeBean;
import com.evberio.clm.bean.home.HomeCourseCollegeValuesBean;
import com.evberio.clm.bean.home.HomeDataBean;
import com.evberio.clm.bean.home.HomeFunctionSettingBean;
import com.evberio.clm.bean.home.HomeFunctionSettingDataBean;
import com.evberio.clm.bean.home.RecommendedCourseBean;
import com.evberio.clm.core.utils.CastUtil;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.CommonHttpRequest;
import com.evberio.clm.request.HomePageHttpRequest;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommFragment;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.resource.entity.db.MessageNumberEntity;
import com.evberio.clm.service.resource.entity.db.UserInfoEntity;
import com.evberio.clm.service.util.AnimatorStartUtlis;
import com.evberio.clm.service.util.CacheUtils;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.util.RegularUtils;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.service.weight.SpacesItemDecoration;
import com.evberio.clm.service.weight.TopCSpacesItemDecoration;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.view.HomeHeadViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页fragment.
 *
 */
public class HomeFragment extends BaseCommFragment implements View.OnClickListener {



    /**
     * 刷新控件
     */
    @BindView(R.id.sw_refresh)
    RefreshLayout swRefresh;

    /**
     * 返回顶部控件
     */
    @BindView(R.id.iv_return_top)
    ImageView ivReturnTop;

    /**
     * 首页数据
     */
    @BindView(R.id.rv_data)
    RecyclerView rvData;

    /**
     * Search bar; onClick opens SearchActivity when it is tapped.
     */
    @BindView(R.id.ll_search)
    LinearLayout llSearch;

    /**
     * Scan button; onClick starts the scan-code screen with the value 1.
     */
    @BindView(R.id.fl_scan)
    FrameLayout flScan;

    /**
     * Customer service button; onClick opens the service screen with the title 在线客服.
     */
    @BindView(R.id.fl_service)
    FrameLayout flService;
    /**
     * Host activity, set by the cast in onAttach; it is used for the task tab, message counts,
     * function visibility and the message center, and each of those uses checks it for null first.
     */
    private ClmMainActivity clmMainActivity;
    //首页头的viewHolder
    private HomeHeadViewHolder headViewHolder;
    //功能列表的adapter
    private HomeFunctionAdapter mFunctionAdapter;
    //首页课程研修的adapter
    private CourseResearchAdapter mCourseResearchAdapter;
    //首页最新课程的adapter
    private NewCourseAdapter mNewCourseAdapter;
    //为你推荐的adapter,下拉刷新的页面
    private RecommendedCourseAdapter mRecommendedCourseAdapter;

    //置顶课程的adapter
    private TopCourseAdapter mTopCourseAdapter;
    //首页首字段的model
    HomeDataBean mHomeDataBean;
    /**
     * Banner items, handed to HomePageHttpRequest.getBannerInfo in refreshData together with the
     * header; banner clicks index into it, and autoplay is started or stopped only when it holds
     * items.
     */
    public List<HomeBannerItem> mBannerItemList;

    //课程研修列表model
    private ArrayList<CourseResearchBean> mCourseResearchList;

    //专属研修列表model
    private ArrayList<CourseResearchBean> mExclusiveResearchList;

    //专属研修的adapter
    private CourseResearchAdapter mExclusiveReserachAdapter;

    //置顶课程列表model
    private List<CourseTopBean> topCourseList;

    //最新课程列表model
    private ArrayList<CourseBean> mNewCourseList;

    //为你推荐的数据列表
    private ArrayList<RecommendedCourseBean> mRecommendedCoursList;


    /**
     * 最新课程的当前页.
     */
    private int newCoursePageNumber = 1;

    /**
     * 最新课程刷新按钮的旋转动画
     */
    ObjectAnimator rotationAnimator;

    //消息按钮控件
    @BindView(R.id.fl_msg)
    FrameLayout msgLayout;

    /**
     * 消息个数
     */
    @BindView(R.id.tv_message_center_number)
    TextView tv_message_center_number;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to ClmMainActivity, so attaching this fragment to any other activity
        // throws ClassCastException here.
        clmMainActivity = (ClmMainActivity) context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView() {
        super.initView();
        // Binds the @BindView fields against layoutView; every later step in initView and
        // initEvent touches these views, so binding has to come first.
        ButterKnife.bind(this, layoutView);
        //初始化头摆轮播图下面的控件等
        headViewHolder = new HomeHeadViewHolder(mContext);

        //初始化首页头的数据model
        mHomeDataBean = new HomeDataBean();
        // Stores the screen width on Banner's static screenWidth field, so the value applies to
        // every Banner instance and is set before any banner data arrives.
        Banner.screenWidth = DisplayUtils.getScreenWidth(mContext);

        //轮播图下面功能模块
        mFunctionAdapter = new HomeFunctionAdapter();
        // Four columns for the function shortcuts under the banner.
        GridLayoutManager functionGridLayoutManager = new GridLayoutManager(mContext, 4);
        headViewHolder.rvFunction.setLayoutManager(functionGridLayoutManager);
        headViewHolder.rvFunction.setAdapter(mFunctionAdapter);

        //课程研修
        mCourseResearchAdapter = new CourseResearchAdapter();
        headViewHolder.rvCourseResearch.setAdapter(mCourseResearchAdapter);
        // These inner lists sit inside the header of rvData, so nested scrolling is turned off to
        // let the outer RecyclerView handle the scroll gestures; the exclusive research and latest
        // course lists do the same.
        headViewHolder.rvCourseResearch.setNestedScrollingEnabled(false);

        //  专属研修
        mExclusiveReserachAdapter = new CourseResearchAdapter();
        headViewHolder.rvExclusiveReserach.setAdapter(mExclusiveReserachAdapter);
        headViewHolder.rvExclusiveReserach.setNestedScrollingEnabled(false);

        //最新课程
        mNewCourseAdapter = new NewCourseAdapter();
        // Two-column grid; with pageSize 4 in getNewCourseList, a full page fills two rows.
        GridLayoutManager newCourseLayoutManager = new GridLayoutManager(mContext, 2);
        headViewHolder.rvCourseNew.setLayoutManager(newCourseLayoutManager);
        // Spacing of 7.5 dp, converted to pixels for the current screen density.
        headViewHolder.rvCourseNew.addItemDecoration(new SpacesItemDecoration(DisplayUtils.dip2px(mContext, 7.5f)));
        headViewHolder.rvCourseNew.setAdapter(mNewCourseAdapter);
        headViewHolder.rvCourseNew.setNestedScrollingEnabled(false);

        //为你推荐
        mRecommendedCourseAdapter = new RecommendedCourseAdapter();
        // The whole header is added to the recommended adapter, so everything from the banner to
        // the latest courses scrolls together as the first item of rvData, followed by the
        // recommended rows.
        mRecommendedCourseAdapter.addHeaderView(headViewHolder.getHeadView());
        LinearLayoutManager recommendedCourseLayoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(recommendedCourseLayoutManager);
        rvData.setAdapter(mRecommendedCourseAdapter);

        //置顶课程
        mTopCourseAdapter = new TopCourseAdapter();
        // Horizontal list, so the top-course cards scroll sideways inside the header, spaced 14 dp
        // apart.
        LinearLayoutManager topCourseLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        headViewHolder.rvCourseTop.setLayoutManager(topCourseLayoutManager);
        headViewHolder.rvCourseTop.addItemDecoration(new TopCSpacesItemDecoration(DensityUtil.dp2px(14)));
        headViewHolder.rvCourseTop.setAdapter(mTopCourseAdapter);

    }

    @Override
    public void initData() {
        super.initData();
        // These lists must exist before refreshData runs, because it passes mBannerItemList and
        // mRecommendedCoursList into the request helpers and clears topCourseList; mNewCourseList
        // is the list that the latest-course adapter and its click handler share.
        mBannerItemList = new ArrayList<>();
        mRecommendedCoursList = new ArrayList<>();
        mNewCourseList = new ArrayList<>();

        /**
         * 加载功能列表的数据
         */
        headViewHolder.rvFunction.setVisibility(View.VISIBLE);
        // The no-argument getFunctionList supplies the default function entries, which stay on
        // screen until MyHomeHttpListener replaces them with the server configuration.
        mFunctionAdapter.setNewData(mHomeDataBean.getFunctionList());

        /**
         * 初始化置顶课程
         */
        topCourseList = new ArrayList<>();

        //获取所有首页需要刷新的数据
        refreshData();

    }

    @Override
    public void initEvent() {
        super.initEvent();

        //学习地图，我的任务的点击事件
        mFunctionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<FunctionBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<FunctionBean, ? extends BaseViewHolder> adapter,
                                    View view, int position) {

                // Entries are told apart by their display title: 学习地图 fetches the learning map and
                // 我的任务 switches the host activity to its task tab.
                FunctionBean functionBean = mFunctionAdapter.getData().get(position);
                //学习地图
                if (functionBean.getTitle().equals("学习地图")) {

                    //学习地图
                    CommonHttpRequest.getLearnMapList(mContext);
                } else if (functionBean.getTitle().equals("我的任务")) {
                    //我的任务
                    if (clmMainActivity != null) {
                        clmMainActivity.toTaskTab();
                    }
                } else {

                    // Any entry whose title matches neither string opens the activity class
                    // carried by its FunctionBean.
                    startActivity(functionBean.getaClass());
                }
            }
        });

        //课程研修点击事件
        mCourseResearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<CourseResearchBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<CourseResearchBean, ? extends BaseViewHolder> adapter,
                                    View view, int position) {
                //跳转到课程列表
                CourseResearchBean courseResearchBean = adapter.getData().get(position);
                // Hands the tapped item's code and left selected code to getTopCourseSort; the
                // exclusive research list below does the same with its own items.
                CommonHttpRequest.getTopCourseSort(mContext, courseResearchBean.getCode()
                        , courseResearchBean.getLeftSelectedCode());
            }
        });

        //最新课程的点击事件
        mNewCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<CourseBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<CourseBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // Reads from mNewCourseList rather than the adapter data; getNewCourseList passes
                // this same list object to setNewData, so positions line up.
                NavigationUtils.startCourseDetailsIntent(getContext(), mNewCourseList.get(position));
            }
        });

        mRecommendedCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<RecommendedCourseBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<RecommendedCourseBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // Opens the detail with the course's zbx id, its id as a Long, its origin type,
                // the fixed type "C" and 0; the item is taken from mRecommendedCoursList, the list
                // given to getRecommendedCourse in refreshData.
                NavigationUtils.openCourseDetailIfPublic(mContext,
                        mRecommendedCoursList.get(position).getZbxCourseId(), Long.valueOf(mRecommendedCoursList.get(position).getId()),
                        mRecommendedCoursList.get(position).getOriginType(), "C", 0);
            }
        });

        mRecommendedCourseAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

            }
        }, rvData);
        mExclusiveReserachAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<CourseResearchBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<CourseResearchBean, ? extends BaseViewHolder> adapter,
                                    View view, int position) {
                CourseResearchBean courseResearchBean = adapter.getData().get(position);
                CommonHttpRequest.getTopCourseSort(mContext, courseResearchBean.getCode()
                        , courseResearchBean.getLeftSelectedCode());
            }
        });

        // All these views route through this fragment's onClick, which switches on the view id;
        // ivRefresh and tvRefresh share one case.
        llSearch.setOnClickListener(this);
        flService.setOnClickListener(this);
        flScan.setOnClickListener(this);
        ivReturnTop.setOnClickListener(this);
        headViewHolder.ivRefresh.setOnClickListener(this);
        headViewHolder.ivCharacterTest.setOnClickListener(this);
        headViewHolder.ivLearnToTest.setOnClickListener(this);
        headViewHolder.tvRefresh.setOnClickListener(this);
        //下拉刷新
        swRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh reloads every section through refreshData, which also hands
                // swRefresh to getRecommendedCourse.
                refreshData();
            }
        });

        //轮播图的点击
        headViewHolder.bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

                // Guards against taps that arrive before any banner item has been loaded.
                if (!DataUtils.isListEmpty(mBannerItemList)) {
                    HomeBannerItem homeBannerItem = mBannerItemList.get(position);

                    if (homeBannerItem != null) {
                        // "RC" opens a course detail with the course id converted to a long by
                        // CastUtil; "CB" and "MI" open a web view only when the image content is
                        // non-empty and passes RegularUtils' URL check; any other type, or a
                        // failed check, does nothing.
                        String gotoType = homeBannerItem.getGotoType();
                        if ("RC".equals(gotoType)) {
                            //打开课程详情
                            NavigationUtils.openCourseDetail(getContext(), CastUtil.string2Long(homeBannerItem.getCrsId()),
                                    homeBannerItem.getOriginType(), 0);
                        } else if ("CB".equals(gotoType)
                                || "MI".equals(gotoType)) {
                            //打开webview

                            if (!TextUtils.isEmpty(homeBannerItem.getImgContent()) &&
                                    RegularUtils.getInstate().isUrl(homeBannerItem.getImgContent())) {
                                NavigationUtils.startWebViewActivity(mContext, "", 0, homeBannerItem.getImgContent());
                            }
                        }
                    }
                }
            }
        });

        msgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the message center through the host activity, and only once onAttach has
                // set it.
                if (clmMainActivity != null) {
                    Intent intent = new Intent(clmMainActivity, MessageCenterActivity.class);
                    clmMainActivity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches the taps registered in initEvent by view id; an id with no case is ignored.
        switch (view.getId()) {
            case R.id.ll_search:
                //搜索
                startActivity(SearchActivity.class);
                break;
            case R.id.fl_service:
                //客服
                NavigationUtils.startServiceActivity(mContext, "在线客服");
                break;
            case R.id.fl_scan:
                //扫码
                NavigationUtils.startScanCodeActivity(mContext, 1);
                break;
            case R.id.iv_refresh:
            case R.id.tv_refresh:
                //刷新
                rotationAnimator = AnimatorStartUtlis.rotationRefreshAnimator(rotationAnimator, headViewHolder.ivRefresh);
                // The label stays 更新中... until either callback of getNewCourseList puts 换一批 back.
                headViewHolder.tvRefresh.setText("更新中...");
                getNewCourseList();
                break;
            case R.id.iv_return_top:
                //返回顶部
                rvData.scrollToPosition(0);
                AnimatorStartUtlis.hideTopAnim(ivReturnTop);
                break;
        }
    }


    /**
     * 获取首页学科列表
     */
    private void getCourseCollege(HomeAppCoursesSettingBean coursesSettingBean) {
        //排行榜样式,0是表格,其他是条状,为空时默认0
        String rankMode = coursesSettingBean.getRankMode() == null ? "0" : coursesSettingBean.getRankMode();
        // oldRankMode keeps the raw value for choosing the layout manager below, while rankMode,
        // with null read as "0", is copied into every item's orientation.
        String oldRankMode = coursesSettingBean.getRankMode();
        //post请求,没有参数
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false,
                RequestUrlManager.getHomeCourseCollegeUrl(), HomeCourseCollegeBean.class, null, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object response) {
                        if (response != null) {
                            HomeCourseCollegeBean homeCourseCollegeBean = (HomeCourseCollegeBean) response;
                            // Only an execute status of 0 counts as success; any other status
                            // leaves the current list and the section's visibility untouched.
                            if (homeCourseCollegeBean.getExecuteStatus() == 0) {
                                // A fresh list is built on each success, so entries never pile up
                                // across refreshes; each server value maps one to one to a
                                // CourseResearchBean with course type 0.
                                mCourseResearchList = new ArrayList<CourseResearchBean>();
                                for (HomeCourseCollegeValuesBean courseCollegeBean : homeCourseCollegeBean.getValues()) {
                                    CourseResearchBean courseResearchBean = new CourseResearchBean();
                                    courseResearchBean.setCode(courseCollegeBean.getCode());
                                    courseResearchBean.setTitle(courseCollegeBean.getName());
                                    courseResearchBean.setCourseCount(courseCollegeBean.getCourseCountTitle());
                                    courseResearchBean.setContent(courseCollegeBean.getPlanCountTitle());
                                    courseResearchBean.setClassifyContent(courseCollegeBean.getClassifyCountTitle());
                                    courseResearchBean.setImageUrl(courseCollegeBean.getImageUrl());
                                    courseResearchBean.setOrientation(rankMode);
                                    //课程研修:GOTO_TO_CATEGORY  默认为 0
                                    courseResearchBean.setCourseType(0);
                                    mCourseResearchList.add(courseResearchBean);
                                }

                                // An empty result hides the whole course research section rather
                                // than showing an empty grid.
                                if (DataUtils.isListEmpty(mCourseResearchList)) {
                                    headViewHolder.llCourseResearch.setVisibility(View.GONE);
                                } else {
                                    headViewHolder.llCourseResearch.setVisibility(View.VISIBLE);
                                    // "0" gives a two-column grid and any other value a vertical
                                    // list; the layout manager is replaced each time, so a changed
                                    // rank mode takes effect on the next refresh.
                                    if ("0".equals(oldRankMode)) {
                                        headViewHolder.rvCourseResearch.setLayoutManager(new GridLayoutManager(mContext, 2));
                                    } else {
                                        headViewHolder.rvCourseResearch.setLayoutManager(new LinearLayoutManager(mContext));
                                    }
                                    mCourseResearchAdapter.setNewData(mCourseResearchList);
                                }

                            }
                        }

                    }

                    @Override
                    public void onError(String error) {
                        // On failure the error is shown as a toast, and the research list already
                        // on screen stays as it is.
                        ToastUtils.showFailToast(mContext, error);
                    }
                });
    }

    /**
     * @desc 获取最新课程数据
     */
    private void getNewCourseList() {
        // Requests four courses per page, starting at newCoursePageNumber, which refreshData
        // resets to 1.
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("pageNo", newCoursePageNumber);
        mapParameter.put("pageSize", 4);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false,
                RequestUrlManager.getLatestCourseListUrl(), CourseDataBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object response) {
                        if (response != null) {
                            CourseDataBean courseDataBean = (CourseDataBean) response;
                            // A null response or a non-zero status skips the update but still
                            // reaches the animator reset below.
                            if (courseDataBean.getExecuteStatus() == 0) {
                                headViewHolder.llCourseNew.setVisibility(View.VISIBLE);
                                // Each page that has courses fills the grid, the last one too.
                                // When the server reports a further page, newCoursePageNumber
                                // moves to it, so each 换一批 tap fetches the following batch.
                                // With no further page, a toast is shown.
                                if (courseDataBean.getValues().getResult() != null && courseDataBean.getValues().getResult().size() > 0) {
                                    mNewCourseList.clear();
                                    mNewCourseList.addAll(courseDataBean.getValues().getResult());
                                    mNewCourseAdapter.setNewData(mNewCourseList);
                                }
                                // With no further page, the number is left as it is, so another
                                // tap requests the same page again and repeats the toast until
                                // refreshData resets it to 1.
                                if (courseDataBean.getValues().isHasNext()) {
                                    newCoursePageNumber = courseDataBean.getValues().getNextPage();
                                } else {
                                    ToastUtils.showCustomToast(mContext, "没有更多最新的课程了哦~");
                                }
                            }
                        }
                        // rotationAnimator is null until the first refresh tap, so a request
                        // started only by refreshData leaves the label untouched; after that first
                        // tap, every completed request stops the spin and resets the label.
                        if (rotationAnimator != null) {
                            rotationAnimator.cancel();
                            headViewHolder.tvRefresh.setText("换一批");
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Errors show no toast here; they only stop the spin and restore the
                        // label, leaving the current courses in place.
                        if (rotationAnimator != null) {
                            rotationAnimator.cancel();
                            headViewHolder.tvRefresh.setText("换一批");
                        }
                    }
                });
    }

    /**
     * @desc 置顶课程数据
     */
    private void getCourseTopList(String type) {
        // type selects which top-course set is fetched; the chain calls this method with "Q"
        // first, and getCourseTopCompany then calls it with "C".
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("type", type);
        HttpAsyncTaskRequest.getInstance().onGetParam(mContext, "", false,
                RequestUrlManager.getCourseTopListUrl(), CourseTopBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object response) {
                        if (response != null) {
                            CourseTopBean courseTopBean = (CourseTopBean) response;

                            // Each non-empty response is appended as a whole CourseTopBean, so one
                            // chain that starts from a cleared list leaves at most two entries, in
                            // Q then C order.
                            if (courseTopBean.getExecuteStatus() == 0) {
                                List<CourseTopBean.CourseTopValuesBean> mCourseTop = courseTopBean.values;
                                if (mCourseTop != null && !mCourseTop.isEmpty()) {
                                    headViewHolder.llCourseTop.setVisibility(View.VISIBLE);
                                    topCourseList.add(courseTopBean);
                                }
                            }
                        }
                        // Success and failure both continue the chain, so a failed "Q" request
                        // still leads to the "C" request and to the adapter update.
                        getCourseTopCompany(type);
                    }

                    @Override
                    public void onError(String error) {
                        getCourseTopCompany(type);
                    }
                });
    }

    // "Q" 请求完成后再请求 "C", "C" 完成后刷新置顶课程列表
    private void getCourseTopCompany(String type) {
        // "Q" leads on to the "C" request, and "C" hands the collected list to the adapter; any
        // other type ends the chain without updating the adapter.
        if ("Q".equals(type)) {
            getCourseTopList("C");
        }
        if ("C".equals(type)) {
            mTopCourseAdapter.setNewData(topCourseList);
        }
    }

    /**
     * 刷新首页的数据
     */
    public void refreshData() {
        // Restarting at page 1 means a pull-to-refresh shows the first latest-course batch again,
        // whatever page 换一批 had reached.
        newCoursePageNumber = 1;
        //获取轮播图的数据
        HomePageHttpRequest.getBannerInfo(mContext, mBannerItemList, headViewHolder);

        // Cleared before the "Q" request, so the chain rebuilds the top-course list from scratch
        // instead of adding to the previous one.
        topCourseList.clear();
        //置顶课程
        getCourseTopList("Q");

        //最新课程
        getNewCourseList();

        //为你推荐
        HomePageHttpRequest.getRecommendedCourse(mContext, mRecommendedCoursList, mRecommendedCourseAdapter, headViewHolder, swRefresh);

        //首页功能配置(功能列表、课程研修、专属研修)
        HomePageHttpRequest.getHomeFunctionSetting(mContext, new MyHomeHttpListener());

        //显示用户名和头像
        UserInfoEntity userInfoEntity = CacheUtils.getUserInfo(mContext);
        // Cached user info may be missing; a blank name keeps the header's current text, while the
        // photo is still loaded with the default head icon passed along.
        if (userInfoEntity != null) {
            if (!TextUtils.isEmpty(userInfoEntity.getName())) {
                headViewHolder.tvUserName.setText(userInfoEntity.getName());
            }
            ImageLoaderUtlis.displayHeadImage(mContext, userInfoEntity.getPhotoPath(), R.mipmap.icon_default_head, headViewHolder.ivHeadPhoto);
        }

        if (clmMainActivity != null) {
            // Asks the host activity to fetch the message count as part of every refresh.
            clmMainActivity.getMessageNumber();
        }
    }

    /**
     * 首页处于显示状态
     */
    @Override
    protected void onFragmentVisible() {
        // On each show, the function-list hints are refreshed and banner autoplay resumes, but
        // only when banner items exist; onFragmentHide stops autoplay under the same check.
        super.onFragmentVisible();
        updateMessageNumber();
        if (!DataUtils.isListEmpty(mBannerItemList)) {
            headViewHolder.bannerView.startAutoPlay();
        }
    }

    /**
     * 首页处于隐藏状态
     */
    @Override
    protected void onFragmentHide() {
        super.onFragmentHide();
        if (!DataUtils.isListEmpty(mBannerItemList)) {
            headViewHolder.bannerView.stopAutoPlay();
        }
    }

    /**
     * 设置新消息的数量
     */
    public void updateMessageNumber() {
        // Hands the adapter's current function list and the adapter to
        // mHomeDataBean.updateMessageHint; the cast needs that list to be an ArrayList at runtime,
        // otherwise it throws ClassCastException.
        if (mContext != null) {
            mHomeDataBean.updateMessageHint(mContext, (ArrayList<FunctionBean>) mFunctionAdapter.getData(), mFunctionAdapter);
        }
    }


    public void updateMessageNumberTop(MessageNumberEntity mMessageNumberEntity) {
        // A null entity or an unread count of zero or less hides the badge; a positive count shows
        // it, so a count of 3 displays "3".
        if (mMessageNumberEntity == null) {
            tv_message_center_number.setVisibility(View.GONE);
        } else if (mMessageNumberEntity.getNoReadCount() > 0) {
            // Adding the count to "" turns it into a string, so TextView.setText treats it as text
            // and not as a string resource id.
            tv_message_center_number.setText("" + mMessageNumberEntity.getNoReadCount());
            tv_message_center_number.setVisibility(View.VISIBLE);
        } else {
            tv_message_center_number.setVisibility(View.GONE);
        }

    }


    /**
     * Applies the home function configuration to the function grid, course research and exclusive
     * research, then refreshes the message hints.
     */
    private class MyHomeHttpListener implements HomePageHttpRequest.OnHomeHttpListener {

        @Override
        public void onSuccess(Object object) {
            //加载功能列表的数据
            headViewHolder.rvFunction.setVisibility(View.VISIBLE);
            // The result is cast to HomeFunctionSettingDataBean, so this listener expects that
            // type from getHomeFunctionSetting.
            HomeFunctionSettingDataBean homeFunctionSettingDataBean = (HomeFunctionSettingDataBean) object;

            HomeFunctionSettingBean homeFunctionSettingBean = homeFunctionSettingDataBean.getValues();
            //未配置时保留默认的功能列表
            if (homeFunctionSettingBean == null || homeFunctionSettingBean.getAppFunctionalSettings() == null) {
                // Returning here also skips the course research request and the exclusive research
                // update, so those sections keep whatever state they already had.
                return;
            }
            //将课程研修专属研修全部的配置信息传递
            if (homeFunctionSettingBean.getAppCourseSetting() != null) {
                // Course research is loaded by its own request; its result fills the list later,
                // in getCourseCollege's callback.
                getCourseCollege(homeFunctionSettingBean.getAppCourseSetting());
            }
            //专属研修的数据
            mExclusiveResearchList = homeFunctionSettingBean.getAppExclusiveSetting() == null ? null
                    : mHomeDataBean.getExclusiveResearchList(homeFunctionSettingBean.getAppExclusiveSetting());

            //获取功能列表,学习地图,中心公告等配置信息
            mFunctionAdapter.setNewData(mHomeDataBean.getFunctionList(homeFunctionSettingBean.getAppFunctionalSettings()));
            // The same functional settings are also passed to the host activity's
            // updateShowHideAppFunction.
            if (clmMainActivity != null) {
                clmMainActivity.updateShowHideAppFunction(homeFunctionSettingBean.getAppFunctionalSettings());
            }

            //专属研修,为空的时候隐藏
            if (DataUtils.isListEmpty(mExclusiveResearchList)) {
                headViewHolder.llExclusiveReserach.setVisibility(View.GONE);
            } else {

                headViewHolder.llExclusiveReserach.setVisibility(View.VISIBLE);
                // Same rule as course research: "0" selects a two-column grid and anything else a
                // vertical list.
                if ("0".equals(homeFunctionSettingDataBean.getValues().getAppExclusiveSetting().getRankMode())) {
                    headViewHolder.rvExclusiveReserach.setLayoutManager(new GridLayoutManager(mContext, 2));
                } else {
                    headViewHolder.rvExclusiveReserach.setLayoutManager(new LinearLayoutManager(mContext));
                }
                mExclusiveReserachAdapter.setNewData(mExclusiveResearchList);
            }
            // Runs after setNewData, so the hints land on the newly configured function entries
            // rather than on the defaults.
            updateMessageNumber();
        }
    }
}
