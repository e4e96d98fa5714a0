/*
 * Builds the home screen as a pull-to-refresh XListView whose sections are all header views: a
 * banner pager, a grid of function entries, a live card and a latest-course section. onLoadView
 * adds them in that order and then sends two independent requests. One fetches home info, which
 * fills the banner and grid. The other fetches the first page of latest courses, and each answer
 * arrives through its own callback. A pull reruns both requests without cache, a message-read
 * event clears the grid's notice dot, and the banner is paused, resumed and destroyed with the
 * fragment.
 */
package com.evberio.clm.ui.home.fragment;

import com.evberio.clm.navigation.NavigationUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evberio.banner.BannerImageLoader;
import com.evberio.banner.BannerPagerItem;
import com.evberio.banner.BannerPagerView;
import com.evberio.banner.OnBannerClickListener;
import com.evberio.clm.R;
import com.evberio.clm.core.AppGlobalContext;
import com.evberio.clm.core.utils.CastUtil;
import com.evberio.clm.service.home.biz.HomeBiz;
import com.evberio.clm.service.home.biz.HomeBizImpl;
import com.evberio.clm.service.home.entity.HomeBannerItem;
import com.evberio.clm.service.home.entity.HomeBean;
import com.evberio.clm.service.home.entity.HomeSubBean;
import com.evberio.clm.service.live.biz.ILiveBiz;
import com.evberio.clm.service.live.biz.LiveBizImpl;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.course.activity.CourseListActivity;
import com.evberio.clm.ui.home.HomeHelper;
import com.evberio.clm.ui.home.data.HomeDataSource;
import com.evberio.clm.ui.home.data.HomeItemBean;
import com.evberio.clm.ui.home.view.HomeCourseLayout;
import com.evberio.clm.ui.home.view.HomeGridColumnLayout;
import com.evberio.clm.ui.live.activity.LiveListActivity;
import com.evberio.clm.ui.message.MessageObserver;
import com.evberio.clm.ui.search.SearchHelper;
import com.evberio.clm.ui.search.view.SearchView;
import com.evberio.clm.ui.util.DensityUtils;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.XListView;
import com.evberio.clm.ui.webpage.WebPageHelper;
import com.evberio.imageloader.GlideRoundTransform;
import com.evberio.imageloader.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own list listener for refresh and load-more, and as a message-read listener from
 * onLoadView until onDestroy.
 */
public class HomeFragment extends MainFragment implements MessageObserver.OnMessageReadChangeListener, XListView.IXListViewListener {

    /**
     * Set in initView; mHomeResponse stops its refresh indicator, so requests must be sent only
     * after initView has run.
     */
    XListView mXListView;

    /* 首页顶部轮播图 */
    private BannerPagerView mBannerPagerView;

    /* 首页顶部功能块 */
    private HomeGridColumnLayout mHomeGridColumnLayout;
    /**
     * Backs mHomeGridColumnLayout; updateFunctionGrid replaces its data and onMessageRead looks up
     * the notice item in it.
     */
    private HomeDataSource mGridDataSource;
    // 直播图标
    ImageView mLiveImageView;
    // 课程展示列表
    HomeCourseLayout mHomeCourseLayout;

    private HomeBiz mHomeBiz = HomeBizImpl.getInstance();//首页biz
    private ILiveBiz mLiveBiz = LiveBizImpl.getInstance();//直播业务层biz
    private CourseBiz mCourseBiz = CourseBizImpl.getInstance();//课程biz

    /**
     * Assigned in onLoadView; the banner loader and mLiveResponse read it, so both depend on
     * onLoadView having run first.
     */
    ImageLoaderManager mImageLoaderManager;

    /**
     * requestData always asks for page 1 of this size.
     */
    private static final int COURSE_PAGE_SIZE = 10; // 分页显示课程默认值

    /** 请求首页信息 */
    private ResponseCallback<HomeBean> mHomeResponse = new DefaultResponseCallback<HomeBean>() {

        // Default failure handling runs first, then the server message is shown as a toast.
        @Override
        public void onFailure(int code, String msg) {
            super.onFailure(code, msg);
            ToastUtil.showCustomToast(getContext(), msg);
        }

        // Stops the pull-to-refresh indicator once the home request is done; unlike onFailure,
        // super is not called here.
        @Override
        public void onRequestFinish() {
            mXListView.stopRefresh();
        }

        // Passes the body to updateHomePage, which leaves the page unchanged on a null body.
        @Override
        public void onSuccess(Response<HomeBean> response) {
            updateHomePage(response.getValues());
        }
    };
    /** 请求最新的课程 */
    private PageConverter.PageResponseCallback<CourseBean> mNewCourseResponse = new PageConverter.PageResponseCallback<CourseBean>() {

        // Course request failures are silent; the course section keeps whatever list it already
        // had.
        @Override
        public void onFailure(int code, String msg) {

        }

        @Override
        public void onRequestFinish() {

        }

        // Replaces the course section's list with the items of the returned page.
        @Override
        public void onSuccess(Response<PageResponse<CourseBean>> response) {
            mHomeCourseLayout.setCourseList(response.getValues().getResult());
        }
    };

    /**
     * Static, so one image config is shared by every instance of this fragment.
     */
    static ImageLoaderManager.ImageConfig LIVE_IMAGE_CONFIG = new ImageLoaderManager.ImageConfig(R.mipmap.ic_default_live, R.mipmap.ic_default_live);
    static {
        // Class initialization reads the app-wide context, so AppGlobalContext must already hold
        // it when this class is first loaded.
        Context context = AppGlobalContext.getInstance().get();

        // Corner radius is 8 dp converted to pixels for the current display; the trailing 2 is
        // passed to GlideRoundTransform as is.
        LIVE_IMAGE_CONFIG.transformation = new GlideRoundTransform(context, DensityUtils.dp2px(context, 8), 2);
    }

    /**
     * On success shows the live image, drawing the empty placeholder through LIVE_IMAGE_CONFIG;
     * the destroy check keeps a late response from touching views of a dead fragment.
     */
    private ResponseCallback<Void> mLiveResponse = new DefaultResponseCallback<Void>() {

        @Override
        public void onSuccess(Response<Void> response) {
            if (!BaseFragment.isFragmentDestroy(HomeFragment.this)) {

                mLiveImageView.setVisibility(View.VISIBLE);

                mImageLoaderManager.displayImage(mLiveImageView, R.mipmap.default_empty, LIVE_IMAGE_CONFIG);
            }
        }
    };

    public HomeFragment() {
    }

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Sections are attached to the list inside this root afterwards.
        View root = inflate(R.layout.fragment_home, null);

        // Registered here and removed in onDestroy, so onMessageRead can fire at any point in
        // between.
        MessageObserver.getInstance().registerMessageReadListener(this);
        mImageLoaderManager = ImageLoaderManager.getInstance();

        // Order matters: initView must create the list and every section before initData sets the
        // adapter and sends requests whose callbacks touch them.
        initTitle();
        initView(root);
        initData();
        initEvent();

        return root;
    }

    /**
     * Puts a search bar in the title center: the left icon is hidden, and both the search view and
     * an added right icon open the search page.
     */
    private void initTitle() {
        View titleView = inflate(R.layout.component_centre_search, null);
        titleView.findViewById(R.id.qd_title_left);
        ImageView left = (ImageView) titleView.findViewById(R.id.qd_iv_title_right);
        left.setImageResource(R.mipmap.ic_home);

        left.setVisibility(View.GONE);

        FrameLayout centerView = (FrameLayout) titleView.findViewById(R.id.qd_title_center);
        SearchView searchView = SearchHelper.createSearchView(centerView);
        centerView.addView(searchView);
        // Typing is disabled so the search view acts as a button that leads to the search page.
        searchView.setEnableSearch(false);

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.startSearchPage(getContext());
            }
        });

        LinearLayout rightContainer = (LinearLayout) titleView.findViewById(R.id.qd_title_right);
        ImageView rightClick = new ImageView(getContext());
        rightContainer.addView(rightClick);
        rightClick.setImageResource(R.mipmap.ic_home);

        rightClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.startSearchPage(getContext());
            }
        });

        getTitleBarLayout().setCenterContentView(titleView);
    }

    private void initView(View root) {
        mXListView = (XListView) root.findViewById(R.id.xlistview);
        // Load-more and the footer are off; only pull-to-refresh is used.
        mXListView.setPullLoadEnable(false);
        mXListView.setFooterView(View.GONE);
        mXListView.setHeaderDividersEnabled(true);

        // Dividers are removed entirely; the gaps between sections come from createSpaceView
        // headers.
        mXListView.setDivider(null);
        mXListView.setDividerHeight(0);

        mXListView.setDisplayHeaderTime(false);

        ColorDrawable dr = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.gainsboro));
        mXListView.setSelector(dr);

        View emptyView = root.findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);

        // Headers appear in the order they are added: banner, grid, live card, course section.
        initBanner();
        initGridColumn();
        initLiveImage();
        initCategoryCourse();
    }

    /**
     * 初始化轮播图
     */
    private void initBanner() {
        View root = inflater.inflate(R.layout.banner_layout, mXListView, false);
        mBannerPagerView = (BannerPagerView) root.findViewById(R.id.banner);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Banner height is a third of the screen height, for example 640 px on a screen 1920 px
        // tall.
        mBannerPagerView.getLayoutParams().height = dm.heightPixels / 3;
        // The banner view found inside the inflated layout, not that layout's root, becomes the
        // header.
        mXListView.addHeaderView(mBannerPagerView);
        mBannerPagerView.setImageLoader(new BannerImageLoader() {
            @Override
            public void displayBannerImage(Context context, View imageView, BannerPagerItem item) {
                // Items with an empty or null image URL are left undrawn.
                String url = item.getImageUrl();
                if (!TextUtils.isEmpty(url)) {
                    mImageLoaderManager.displayImage((ImageView)imageView, url);
                }
            }
        });

        mBannerPagerView.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(BannerPagerItem item) {
                // The cast holds because updateBanner stores a HomeBannerItem as each pager item's
                // data.
                HomeBannerItem homeBannerItem = (HomeBannerItem) item.getData();
                jumpToBannerItem(homeBannerItem);
            }
        });
    }

    private void initGridColumn() {
        // Grid entries arrive later through updateFunctionGrid once the home response comes back.
        mGridDataSource = new HomeDataSource(getActivity());
        mHomeGridColumnLayout = new HomeGridColumnLayout(getContext());
        mHomeGridColumnLayout.setDataSource(mGridDataSource);
        mXListView.addHeaderView(mHomeGridColumnLayout);
    }

    private View createSpaceView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.view_space, mXListView, false);
    }

    private void initLiveImage() {
        // A spacer header comes before the live card and another before the course section.
        mXListView.addHeaderView(createSpaceView());

        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_live_image_card, mXListView, false);
        mLiveImageView = (ImageView) root.findViewById(R.id.iv_live);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                activity.startActivity(new Intent(activity, LiveListActivity.class));
            }
        });
        // Only the image is hidden until mLiveResponse succeeds; the card stays in the list and
        // keeps its click listener.
        mLiveImageView.setVisibility(View.GONE);
        mXListView.addHeaderView(root);
    }

    private void initCategoryCourse() {
        mXListView.addHeaderView(createSpaceView());
        HomeCourseLayout.OnHeaderListener listener = new HomeCourseLayout.OnHeaderListener() {
            @Override
            public void onHeader(String searchType) {
                Context context = getContext();
                Intent intent = new Intent(context, CourseListActivity.class);
                // Category -1 and origin type Q are fixed; only the search type changes with the
                // header that was tapped.
                intent.putExtra("category", (long) -1);

                intent.putExtra("searchType", searchType);
                intent.putExtra("originType", "Q");

                context.startActivity(intent);
            }
        };

        HomeCourseLayout.OnItemCourseListener itemListener = new HomeCourseLayout.OnItemCourseListener() {
            @Override
            public void onItemCourse(CourseBean courseBean) {
                NavigationUtils.openCourseDetail(getContext(), courseBean.getId(), courseBean.getOriginType(), NavigationUtils.DEFAULT_TASK_ID);
            }
        };

        mHomeCourseLayout = (HomeCourseLayout) inflater.inflate(R.layout.layout_home_category_course, null);
        mHomeCourseLayout.setCategoryType("N"); // 表示最新推荐课程
        mHomeCourseLayout.setOnHeaderListener(listener);
        mHomeCourseLayout.setOnItemCourseListener(itemListener);

        mXListView.addHeaderView(mHomeCourseLayout);
    }

    private void initData() {
        // With headers present, ListView wraps even a null adapter, so every section displays
        // although there are no ordinary rows.
        mXListView.setAdapter(null);

        // The first load lets home info come from cache; later refreshes pass false.
        requestData(true);
    }


    private void initEvent() {
        mXListView.setXListViewListener(this);
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
    }

    @Override
    protected void onFragmentHide() {
        super.onFragmentHide();
    }

    /** 更新首页UI */
    final void updateHomePage(HomeBean homeBean) {
        // A null body leaves the banner and grid as they were.
        if (homeBean != null) {
            updateBanner(homeBean.getBanner());
            updateFunctionGrid(homeBean.getList());
        }
    }
    /**
     * loadCache affects only the home request; the two callbacks are independent and may arrive in
     * either order.
     */
    private void requestData(boolean loadCache) {
        mHomeBiz.getHomeInfo(loadCache, mHomeResponse);

        mCourseBiz.getLatestCourseList(1, COURSE_PAGE_SIZE, mNewCourseResponse);
    }

    /* 更新首页Banner */
    private void updateBanner(List<HomeBannerItem> items) {
        // A null or empty list keeps the current banners instead of clearing them.
        if (items != null && items.size() > 0) {
            List<BannerPagerItem> bannerPagerItemList = new ArrayList<>();
            for (int i=0; i<items.size(); ++i) {
                HomeBannerItem homeBannerItem = items.get(i);

                BannerPagerItem bannerPagerItem = new BannerPagerItem();
                // The source item is kept as data so the banner click listener can recover it.
                bannerPagerItem.setData(homeBannerItem);
                bannerPagerItem.setImageUrl(homeBannerItem.getImgUrl());

                bannerPagerItemList.add(bannerPagerItem);
            }

            mBannerPagerView.setBanner(bannerPagerItemList);
        }
    }

    /* 功能更新（更新视图） */
    private void updateFunctionGrid(List<HomeSubBean> homeSubBeen) {
        // A null list keeps the old grid; otherwise the data is replaced and the grid is told to
        // redraw.
        if (homeSubBeen != null) {
            mGridDataSource.setRequestData(homeSubBeen);
            mGridDataSource.notifyDataSetChanged();
        }
    }

    // 首页Banner项跳转
    final void jumpToBannerItem(HomeBannerItem item) {
        if (item != null) {
            String gotoType = item.getGotoType();
            // RC opens course detail; MI and CB both open the item's image content as a web page;
            // a null or any other type does nothing.
            if ("RC".equals(gotoType)) {
                startCourseDetailActivity(item.getCrsId(), item.getOriginType());
            } else if ("MI".equals(gotoType)) {
                startOpenLink(item.getImgContent()); // 打开轮播图跳转显示
            } else if ("CB".equals(gotoType)) {
                startOpenLink(item.getImgContent());
            }
        }
    }

    
    // 打开课程信息
    private void startCourseDetailActivity(String id, String originType) {
        // The string id from the banner is turned into a long through CastUtil before navigation.
        long courseId = CastUtil.string2Long(id);
        NavigationUtils.openCourseDetail(getContext(), courseId, originType, NavigationUtils.DEFAULT_TASK_ID);
    }
    
    // 打开轮播图跳转显示
    private void startOpenLink(String url) {
        WebPageHelper.startWebPage(getContext(), url);
    }

    /**
     * Forced refresh that skips the cache; onRefresh calls it on each pull.
     */
    public void reloadHomeData() {
        requestData(false);
    }

    @Override
    public void onRefresh() {
        reloadHomeData();
    }

    /**
     * Left empty because load-more is turned off in initView.
     */
    @Override
    public void onLoadMore() {}

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The banner pager is released here; pause and resume below also drive it.
        mBannerPagerView.destroy();

        MessageObserver.getInstance().unregisterMessageReadListener(this);
    }

    @Override
    public void onMessageRead() {
        // Skipped once the fragment is detached from its activity.
        if (!isDetached()) {
            HomeItemBean<HomeSubBean> item = mGridDataSource.findHomeItemByType("notice");

            HomeSubBean bean = item.getBean();
            boolean hasFlag = bean.isHasNew();

            // The flag makes this one-shot: only when it is set is it cleared, the dot hidden and
            // the latest id saved, so repeated read events do nothing more.
            if (hasFlag) {
                bean.setHasNew(false);
                mHomeGridColumnLayout.findHomeItemByTag(item).hideDot();
                HomeHelper.saveMessageLatestId(getContext(), mGridDataSource.getLatestId());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The banner is paused and resumed together with the fragment.
        mBannerPagerView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        mBannerPagerView.resume();
    }
}
