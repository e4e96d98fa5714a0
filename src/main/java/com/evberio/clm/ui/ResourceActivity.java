/*
 * Shows a course browser: a ViewPager of pull-to-refresh course lists, one per course type from
 * CourseManager, and a three-column category drill-down that replaces the lists while it is open.
 * Requests go out through CourseManager.getCourses and BaseDataManager.getCategorys with a numeric
 * tag, and each reply comes back to the single mHandler, which decodes the tag into a list page or
 * a category column and updates that view. The static signnum and qidalei, plus category and
 * keyword, are sent with every request, so the source popup, the category callbacks and the
 * keyword callbacks all end by requesting data again. init() must run before any request, because
 * each list carries its adapter, page, tips view and runnable as view tags that the handler reads
 * back.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hugo.image.fetcher.plugin.ImageFetcher;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;
import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.bo.BaseDataManager;
import com.evberio.clm.bo.CourseManager;
import com.evberio.clm.bo.Page;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.dto.Category;
import com.evberio.clm.dto.Course;
import com.evberio.clm.dto.User;
import com.evberio.clm.exception.QidaException;
import com.evberio.clm.listener.CoursePageChangeListener;
import com.evberio.clm.ui.adapter.CourseAdapter;
import com.evberio.clm.ui.adapter.CoursePageAdapter;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.clm.ui.view.XListView;
import com.evberio.util.DateUtil;
import com.evberio.util.NetworkUtils;
import com.evberio.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程
 */
public class ResourceActivity extends Activity implements PopupWindow.OnDismissListener,
        CourseManager.ResourceListener, ActivityManager.ReloadDataListener {
    /**
     * Static and public, so its value is shared across instances; the source popup sets it to 1 or
     * 2, and it goes with every course, category and parent-category request.
     */
    public static int signnum = 1;
    /**
     * Sent as a string with each course request, and in the place of the parent category id when
     * the top category level is requested; the source popup sets it to -11, -12 or 0.
     */
    public static int qidalei = -11;
    /**
     * ImageFetcher用于缓存图片数据所需的常量
     */
    private static final String CACHDIR = "ImageFetcher/temp";
    /** 分类导航 */
    private LinearLayout mCategoryArea;
    /** 课程列表区 */
    private View mCourseArea;
    /** the topbar title */
    private TextView mTitleView;
    /** 列表视图 */
    private List<View> mListViews = new ArrayList<View>();
    /** ImageFetcher用于缓存图片数据 */
    private ImageFetcher mImageFetcher;
    /** 顶部tab区域 */
    private LinearLayout mTopTabArea;

    /** 课程页 */
    private ViewPager mViewPager;

    /** 最新课程总数 */
    private int mCount = 0;
    /** 热门课程总数 */
    private int mCountH = 0;
    /** 精品课程总数 */
    private int mCountJ = 0;
    /**
     * Arrow beside the title; it shows resource_up while the source popup is open and goes back to
     * resource_down whenever the popup closes.
     */
    private ImageView titleimage;
    private LinearLayout titlelinea;
    /**
     * Title text of the current source; resetTiltle falls back to it when no category is set.
     */
    public static String titlname;
    /**
     * Touch filter on the pager; the source popup turns it on or off to allow or block swiping
     * between type pages.
     */
    private resourtouch resotouch;

    /**
     * Listener whose last pull was stopped for lack of network; reload() replays it. It stays null
     * until the first such stop.
     */
    private IXListViewListenerImpl iXListListene;
    /**
     * Chooses what reload() replays: true for onRefresh, false for onLoadMore.
     */
    private boolean isRefresh;
    /**
     * Set true by refreshTabContents and back to false when a course reply arrives while the
     * network check returns 9; onResume reloads all tabs only while it is false.
     */
    private boolean isRefreshContent;

    /**
     * Receives every reply: what 9 carries a QidaException shown as a toast, 2 stops the spinners
     * of all lists, 0 and 1 are ignored, and any other value is a request tag decoded in the
     * default branch.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 9: {
                QidaException e = (QidaException) (msg.obj);
                ToastUtil.showSelfToast(ResourceActivity.this, e.getMessage());
            }
                break;
            case 0:
                break;
            case 1:
                break;
            case 2:
                for (View view : mListViews) {
                    XListView list = (XListView) view.findViewById(R.id.list);
                    list.stopRefresh();
                    list.stopLoadMore();
                }
                break;

            default: {
                // 课程列表的tag为 (类型+1)*10000，分类列表的tag为 (层级+4)*10000
                int index = msg.what / 10000 - 1;
                // With the tags set in init and in the category requests, 10000, 20000 and 30000
                // give index 0 to 2 (course pages), while 40000, 50000 and 60000 give 3 to 5
                // (category columns 0 to 2).
                if (index < 3) {
                    View view = mListViews.get(index);
                    XListView list = (XListView) view.findViewById(R.id.list);
                    // The adapter was stored as a view tag in init, so this cast depends on that
                    // setup.
                    CourseAdapter adapter = (CourseAdapter) list.getTag(R.id.adapter);
                    if (adapter.bitmapUtils == null) {
                        adapter.bitmapUtils = new BitmapUtils(ResourceActivity.this);
                    }
                    Page<Course> page = (Page<Course>) msg.obj;
                    List<Course> courses = page.getResult();
                    List<Course> resultCourses;
                    // Page 1 replaces the rows; later pages are appended to the adapter's current
                    // list, so load-more keeps earlier rows. A null result on a later page leaves
                    // the rows unchanged.
                    if (page.getPageNo() == 1) {
                        resultCourses = courses;
                    } else {
                        resultCourses = adapter.getCourses();
                        if (courses != null) {
                            resultCourses.addAll(courses);
                        }
                    }
                    adapter.setCourses(null);
                    adapter.setCourses(resultCourses);
                    adapter.notifyDataSetChanged();
                    // For an empty result, the no-network state is shown when the network check
                    // returns 9, and the no-content state otherwise.
                    if (resultCourses != null && resultCourses.size() > 0) {
                        setViewOnloading(view, 2);
                    } else {
                        if (9 == NetworkUtils.getNetworkInfo(ResourceActivity.this)) {
                            setViewOnloading(view, 3);
                            // Clearing the flag lets the next onResume reload every tab.
                            isRefreshContent = false;
                        } else {
                            setViewOnloading(view, 1);
                        }
                    }
                    // Checked again even when rows exist, so a reply that arrives while offline
                    // also clears the flag; isNetworkOk is called only when the list is empty.
                    if (9 == NetworkUtils.getNetworkInfo(ResourceActivity.this)) {
                        isRefreshContent = false;
                        if (adapter.getCount() == 0) {
                            QidaUiUtil.isNetworkOk(ResourceActivity.this);
                        }
                    }

                    // Previous total for this tab, used to tell how many courses changed.
                    int preCount = 0;
                    switch (index) {
                    case 0:
                        preCount = mCount;
                        break;
                    case 1:
                        preCount = mCountH;
                        break;
                    case 2:
                        preCount = mCountJ;
                        break;
                    }
                    if (page.getPageNo() == 1) {
                        list.stopRefresh();
                        // The change tip appears only for a server reply whose old and new totals
                        // are both non-zero and differ: old 120 and new 125 give 更新了5个课程. The
                        // first load has preCount 0, so it never shows a tip.
                        if (page.isFromServer() && page.getTotalCount() != 0 && preCount != 0 && (page.getTotalCount() - preCount) != 0) {
                            TextView loadingTips = (TextView) list.getTag(R.id.loading_tips);
                            loadingTips.setText("更新了" + Math.abs((page.getTotalCount() - preCount)) + "个课程");
                            // The tip is set GONE here, and the runnable stored on the list in
                            // init is posted to this handler 1500 ms later.
                            loadingTips.setVisibility(View.GONE);
                            Runnable temp = (Runnable) list.getTag(R.id.runnable);
                            postDelayed(temp, 1500);
                        }
                        // Totals are stored only from page-1 replies, so load-more never moves the
                        // baseline used for the change tip.
                        switch (index) {
                        case 0:
                            mCount = page.getTotalCount();
                            break;
                        case 1:
                            mCountH = page.getTotalCount();
                            break;
                        case 2:
                            mCountJ = page.getTotalCount();
                            break;
                        }
                    } else {
                        list.stopLoadMore();
                    }
                    // Load-more stays on while pages remain, e.g. page 2 of 5; on page 5 of 5 it
                    // is turned off.
                    if (page.getPageNo() < page.getPageCount()) {
                        list.setPullLoadEnable(true);
                    } else {
                        list.setPullLoadEnable(false);
                    }
                    list.setRefreshTime(DateUtil.getDateStrSync());
                } else {
                    // For a category reply, tag 40000 maps to column 0, 50000 to column 1 and
                    // 60000 to column 2; msg.obj is that column's category list.
                    int categoryIndex = index - 3;
                    ListView list = (ListView) mCategoryArea.getChildAt(categoryIndex);
                    CategoryAdapter adapter = (CategoryAdapter) list.getTag(R.id.adapter);
                    @SuppressWarnings("unchecked")
                    List<Category> categorys = (List<Category>) msg.obj;
                    // Only the top column centers its names; once a deeper level loads, the top
                    // column's adapter is told to stop centering.
                    if (index == 3) {
                        adapter.setmCenter(true);
                    } else {
                        ListView listTemp = (ListView) mCategoryArea.getChildAt(0);
                        CategoryAdapter adapterTemp = (CategoryAdapter) listTemp.getTag(R.id.adapter);
                        adapterTemp.setmCenter(false);
                    }
                    // A non-empty list gets the parent of its first entry prepended as row 0 when
                    // the parent lookup returns one.
                    if (categorys != null && categorys.size() > 0) {
                        Category allCategory = createParentCategoryBySub(categorys.get(0));
                        if (allCategory != null) {
                            categorys.add(0, allCategory);
                        }
                        adapter.setCategorys(categorys);
                        adapter.notifyDataSetChanged();
                        // Column 0 replaces the course area with the category area and hides both
                        // deeper columns; column 1 shows itself and hides column 2; column 2 shows
                        // both deeper columns.
                        switch (categoryIndex) {
                        case 0:
                            mCourseArea.setVisibility(View.GONE);
                            mCategoryArea.setVisibility(View.VISIBLE);
                            ListView temp = (ListView) mCategoryArea.getChildAt(1);
                            temp.setVisibility(View.GONE);
                            ListView temp1 = (ListView) mCategoryArea.getChildAt(2);
                            temp1.setVisibility(View.GONE);
                            break;
                        case 1:
                            temp = (ListView) mCategoryArea.getChildAt(1);
                            temp.setVisibility(View.VISIBLE);
                            temp1 = (ListView) mCategoryArea.getChildAt(2);
                            temp1.setVisibility(View.GONE);
                            break;
                        case 2:
                            temp = (ListView) mCategoryArea.getChildAt(1);
                            temp.setVisibility(View.VISIBLE);
                            temp1 = (ListView) mCategoryArea.getChildAt(2);
                            temp1.setVisibility(View.VISIBLE);
                            break;
                        }
                    } else {
                        // An empty or null list leaves the columns as they were and only shows a
                        // toast.
                        ToastUtil.showSelfToast(ResourceActivity.this, "暂无相关分类");
                    }
                }
            }
                break;
            }
        };
    };
    private Category category;
    private String keyword;
    private LayoutInflater mInflater;

    /**
     * Looks up the parent of subCategory by its pid under the current signnum; any exception is
     * printed and null is returned, so the caller then adds no parent row.
     */
    private Category createParentCategoryBySub(Category subCategory) {
        Category parentCategory = null;
        try {
            parentCategory = BaseDataManager.getInstance().getCategoryById(subCategory.getPid(), signnum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parentCategory;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with the app's ActivityManager here and removed again in onDestroy.
        ActivityManager.getInstance().add(this);
        setContentView(R.layout.ic_tab_resource);
        final android.app.ActivityManager am = (android.app.ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        final int memClass = am.getMemoryClass();
        LogUtils.i("memorySize" + memClass);
        // getMemoryClass is in megabytes; 64 gives 64 * 1048576 = 67108864 bytes for the image
        // cache.
        int memorySize = (1024 * 1024) * memClass;
        try {
            // If init throws, a toast is shown and flagsize is cleared, which stops onResume from
            // loading the tabs.
            mImageFetcher = ImageFetcher.init(CACHDIR, memorySize);
        } catch (Exception e) {
            ToastUtil.showSelfToast(ResourceActivity.this, "空间不足");

            flagsize = false;

        }

        init();
        // Registered after init() so onCategoryIdChange and onKeywordChange find the lists already
        // built; removed in onDestroy.
        CourseManager.getInstance().addResourceListener(this);
    }

    /**
     * Wires the views: both top buttons share onClickListener and are told apart by their tags,
     * the type tabs are tagged with their index, one list page is inflated per course type, and
     * each category column gets an adapter for its level.
     */
    private void init() {
        mInflater = getLayoutInflater();

        mTitleView = (TextView) findViewById(R.id.topbar_title);
        mTitleView.setText(getString(R.string.qida_course));
        titleimage = (ImageView) findViewById(R.id.img_source);
        titlelinea = (LinearLayout) findViewById(R.id.linear_source);
        titlname = getString(R.string.qida_course);

        // left_btn
        ImageView leftBtn = (ImageView) findViewById(R.id.back_btn);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setImageResource(R.drawable.icon_category);
        // Tags 0 and 1 tell the two top buttons apart in onClickListener.
        leftBtn.setTag(0);
        leftBtn.setOnClickListener(onClickListener);

        // right_btn
        ImageView rightBtn = (ImageView) findViewById(R.id.right_btn);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setImageResource(R.drawable.icon_search);
        rightBtn.setTag(1);
        rightBtn.setOnClickListener(onClickListener);

        mCourseArea = findViewById(R.id.course_area);
        mCategoryArea = (LinearLayout) findViewById(R.id.category_area);
        mTopTabArea = (LinearLayout) findViewById(R.id.top_tab_area);
        // Tab 0 starts selected to match pager item 0.
        mTopTabArea.getChildAt(0).setSelected(true);
        for (int i = 0; i < mTopTabArea.getChildCount(); i++) {
            View view = mTopTabArea.getChildAt(i);
            view.setTag(i);
            view.setOnClickListener(onTopTabClickListener);
        }
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        String[] courseTypes = CourseManager.getInstance().getCourseTypes();

        for (int i = 0; i < courseTypes.length; i++) {
            // Each page's list carries its adapter, tips view, runnable and Page as view tags; the
            // handler and the refresh code read them back by id.
            View view = mInflater.inflate(R.layout.ic_list_page, null);
            mListViews.add(view);
            XListView list = (XListView) view.findViewById(R.id.list);
            list.setTag(i);
            CourseAdapter adapter = new CourseAdapter(this, false, mHandler,false);

            list.setAdapter(adapter);
            list.setTag(R.id.adapter, adapter);

            View loadintTips = view.findViewById(R.id.loading_tips);
            list.setTag(R.id.loading_tips, loadintTips);
            list.setTag(R.id.runnable, new ShowLoadTipsRunnable(loadintTips));
            String courseType = courseTypes[i];
            Page<Course> page = new Page<Course>();
            page.setPageNo(1);
            // Every type starts at page 1 with 10 courses per page.
            page.setPageSize(10);
            // Tag (i+1)*10000 routes this list's replies; type 2 gets 30000, which the handler
            // maps back to index 2.
            int tag = (i + 1) * 10000;
            list.setTag(R.id.page, page);
            list.setPullLoadEnable(true);
            list.setXListViewListener(new IXListViewListenerImpl(list, courseType, tag));

        }
        mViewPager.setAdapter(new CoursePageAdapter(mListViews));
        mViewPager.setCurrentItem(0);
        // The page-change listener receives the tab area and the pages so the tab strip can follow
        // swipes.
        mViewPager.setOnPageChangeListener(new CoursePageChangeListener(mTopTabArea, mListViews));
        // Touches pass through to the pager until a source choice turns swiping off.
        resotouch = new resourtouch();
        mViewPager.setOnTouchListener(resotouch);

        // Column i's adapter styles rows for level i and requests the next column when a row with
        // children is tapped.
        for (int i = 0; i < mCategoryArea.getChildCount(); i++) {
            ListView list = (ListView) mCategoryArea.getChildAt(i);
            list.setTag(i);
            CategoryAdapter adapter = new CategoryAdapter(i);
            list.setAdapter(adapter);
            list.setTag(R.id.adapter, adapter);

        }
        titlelinea.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PopuView(v);
            }

        });

    }

    /**
     * Builds a new full-screen popup for choosing the course source each time the title is tapped;
     * each choice sets signnum, qidalei, the title and tab visibility, then reloads either the
     * open category columns or all tabs.
     */
    private void PopuView(View v) {
        final View view = LayoutInflater.from(this).inflate(R.layout.source_xz, null);

        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ColorDrawable dw = new ColorDrawable(0x70000000);// 设置一个透明的背景，不然无法实现点击弹框外，弹框消失

        pop.setBackgroundDrawable(dw);
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        // onDismiss resets the arrow however the popup closes, including taps outside it.
        pop.setOnDismissListener(this);

        // The window was created just above and is not yet showing, so the arrow turns up and the
        // popup drops down under v.
        if (pop.isShowing()) {
            pop.dismiss();
            titleimage.setImageResource(R.drawable.resource_down);
        } else {
            titleimage.setImageResource(R.drawable.resource_up);
            pop.showAsDropDown(v);

        }
        TextView text1 = (TextView) view.findViewById(R.id.sourse1);
        TextView text2 = (TextView) view.findViewById(R.id.sourse2);
        TextView text4 = (TextView) view.findViewById(R.id.sourse3);
        // textkong only closes the popup.
        TextView text3 = (TextView) view.findViewById(R.id.textkong);
        text3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                titleimage.setImageResource(R.drawable.resource_down);
            }
        });

        text1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                titleimage.setImageResource(R.drawable.resource_down);
                signnum = 1;
                qidalei = -11;
                mTopTabArea.setVisibility(View.VISIBLE);
                resotouch.setflag(true);
                titlname = getString(R.string.qida_course);
                mTitleView.setText(titlname);
                // If the category columns are open, the top level is requested again for the new
                // source with tag 40000 and level argument 0; otherwise all course tabs reload.
                if (mCategoryArea.getVisibility() == View.VISIBLE) {
                    boolean isLogin = false;
                    // isLogin is true only for a non-null user that is authenticated; the same
                    // check comes before each request in this class.
                    User user = UserManager.getInstance().getUser();
                    if (user != null && user.isAuth()) {
                        isLogin = true;
                    }
                    BaseDataManager.getInstance().getCategorys(mHandler, qidalei + "", 40000, 0, signnum, isLogin);
                } else {
                    refreshTabContents();
                }
                MobclickAgent.onEvent(ResourceActivity.this, "Count_Category_Origin");
            }
        });
        text4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                titleimage.setImageResource(R.drawable.resource_down);
                signnum = 1;
                qidalei = -12;
                // This source hides the type tabs and, through resotouch, blocks swiping the
                // pager, so only the current page stays in view.
                mTopTabArea.setVisibility(View.GONE);
                resotouch.setflag(false);
                titlname = getString(R.string.master_course);
                mTitleView.setText(titlname);
                if (mCategoryArea.getVisibility() == View.VISIBLE) {
                    boolean isLogin = false;
                    User user = UserManager.getInstance().getUser();
                    if (user != null && user.isAuth()) {
                        isLogin = true;
                    }
                    BaseDataManager.getInstance().getCategorys(mHandler, qidalei + "", 40000, 0, signnum, isLogin);
                } else {
                    refreshTabContents();
                }
                MobclickAgent.onEvent(ResourceActivity.this, "Count_Category_Origin");
            }
        });
        text2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                // Nothing about the source changes unless QidaUiUtil.isLogin passes; the popup is
                // closed and the analytics event sent either way.
                if (QidaUiUtil.isLogin(ResourceActivity.this)) {
                    titleimage.setImageResource(R.drawable.resource_down);
                    signnum = 2;
                    qidalei = 0;

                    mTopTabArea.setVisibility(View.VISIBLE);
                    resotouch.setflag(true);
                    titlname = getString(R.string.inside_course);
                    mTitleView.setText(titlname);
                    if (mCategoryArea.getVisibility() == View.VISIBLE) {

                        boolean isLogin = false;
                        User user = UserManager.getInstance().getUser();
                        if (user != null && user.isAuth()) {
                            isLogin = true;
                        }
                        BaseDataManager.getInstance().getCategorys(mHandler, qidalei + "", 40000, 0, signnum, isLogin);
                    } else {
                        refreshTabContents();
                    }
                }
                MobclickAgent.onEvent(ResourceActivity.this, "Count_Category_Origin");
            }
        });

    }

    /**
     * Consumes every pager touch while flagtouch is false, which blocks swiping between type
     * pages; returns false otherwise so the pager handles the touch itself.
     */
    class resourtouch implements View.OnTouchListener {
        private boolean flagtouch = true;

        public void setflag(boolean flagtouch1) {
            flagtouch = flagtouch1;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            return (flagtouch == false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume returns to the course lists with the category columns closed.
        mCategoryArea.setVisibility(View.GONE);
        mCourseArea.setVisibility(View.VISIBLE);
        // All tabs reload only if no refresh has run yet, or the last reply came while offline,
        // and the image cache was created.
        if (!isRefreshContent && flagsize) {
            refreshTabContents();

        }
        // Taking the reload listener on resume lets reload() reach this activity while it is in
        // front.
        ActivityManager.getInstance().setReloadDataListener(this);
        MobclickAgent.onPageStart("ResourceActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ResourceActivity");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().remove(this);
        CourseManager.getInstance().removeResourceListener(this);
        // Cleared only if it still points here, so a listener set by another activity is kept.
        if (ActivityManager.getInstance().getReloadDataListener() == this) {
            ActivityManager.getInstance().setReloadDataListener(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so Activity's default key handling is skipped and
        // every key press is reported as not handled.
        return false;
    }

    /**
     * Cleared when ImageFetcher.init fails in onCreate; onResume then skips loading.
     */
    private boolean flagsize = true;

    /** 课程类型点击监听器 */
    private View.OnClickListener onTopTabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The tag set in init is the tab's index, which is also its pager item.
            int tabIndex = (Integer) view.getTag();
            for (int i = 0; i < mTopTabArea.getChildCount(); i++) {
                View view1 = mTopTabArea.getChildAt(i);
                if (i == tabIndex) {
                    view1.setSelected(true);
                } else {
                    view1.setSelected(false);
                }
            }
            mViewPager.setCurrentItem(tabIndex);
            // The chosen type index is stored in CourseManager as well.
            CourseManager.getInstance().setCourseTypeIndex(tabIndex);

            // umengCount is never reassigned, so every tap sends Count_Category_New; tabs 1 and 2
            // first send their own event.
            String umengCount = "Count_Category_New";
            switch (tabIndex) {
            case 1:
                MobclickAgent.onEvent(ResourceActivity.this, "Count_Category_Hot");
                break;
            case 2:
                MobclickAgent.onEvent(ResourceActivity.this, "Count_Category_Perfect");
                break;
            default:
                break;
            }
            MobclickAgent.onEvent(ResourceActivity.this, umengCount);

        }
    };

    /**
     * Reloads page 1 of every course type with the current category, keyword, signnum and qidalei;
     * replies reach mHandler tagged (i+1)*10000. Setting isRefreshContent first keeps onResume
     * from repeating the load.
     */
    private void refreshTabContents() {
        isRefreshContent = true;

        resetTiltle();
        String[] courseTypes = CourseManager.getInstance().getCourseTypes();
        for (int i = 0; i < courseTypes.length; i++) {
            String courseType = courseTypes[i];
            View view = mListViews.get(i);
            ListView list = ((ListView) view.findViewById(R.id.list));
            Page<Course> page = (Page<Course>) list.getTag(R.id.page);
            page.setPageNo(1);
            // With the page reset and the loading state shown, the old rows are replaced when the
            // page-1 reply arrives.
            page.setResult(null);
            int tag = (i + 1) * 10000;
            setViewOnloading(view, 0);
            boolean isLogin = false;
            User user = UserManager.getInstance().getUser();
            if (user != null && user.isAuth()) {
                isLogin = true;
            }
            CourseManager.getInstance().getCourses(mHandler, courseType, tag, page, keyword,
                    category, signnum, isLogin, qidalei + "", true);
        }
    }

    /**
     * @param parentView
     * @param state
     *            0 加载中，1 加载完成（无数据），2 成功（有数据），3 无网络
     */
    private void setViewOnloading(View parentView, int state) {
        View contentArea = parentView.findViewById(R.id.content_area);
        View loadingView = parentView.findViewById(R.id.loading_view);
        TextView loadingTxt = (TextView) parentView.findViewById(R.id.loading_txt);
        ImageView loadingiv = (ImageView) loadingView.findViewById(R.id.loading_img);
        switch (state) {
        case 0:
            contentArea.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            // The loading state shows text only; the icon is hidden.
            loadingiv.setVisibility(View.GONE);
            loadingTxt.setText(getResources().getString(R.string.loading_tips));
            break;
        case 1:
            contentArea.setVisibility(View.GONE);
            loadingiv.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            loadingTxt.setText(getResources().getString(R.string.no_content));
            break;
        case 2:
            contentArea.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            break;
        // This state does not touch the loading icon, so the icon keeps the visibility the
        // previous state gave it.
        case 3:
            contentArea.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingTxt.setText(getResources().getString(R.string.no_network_tips));
            break;
        }

    }

    /**
     * Title is the category name if one is set and titlname otherwise, with -keyword appended when
     * a keyword exists; with no category and keyword java it is the source title followed by
     * -java.
     */
    private void resetTiltle() {
        StringBuilder sb = new StringBuilder();
        if (category == null) {

            sb.append(titlname);
        } else {
            sb.append(category.getName());

        }
        if (keyword != null) {
            sb.append("-").append(keyword);
        }
        mTitleView.setText(sb.toString());
    }

    /** 顶部按钮点击监听器 */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int tag = (Integer) v.getTag();
            switch (tag) {
            case 0:
                // The left button toggles: with the columns open it closes them and reloads all
                // tabs; otherwise it requests the top level with tag 40000, and the handler opens
                // the columns when that reply is non-empty.
                if (mCategoryArea.getVisibility() == View.VISIBLE) {
                    mCategoryArea.setVisibility(View.GONE);
                    mCourseArea.setVisibility(View.VISIBLE);
                    refreshTabContents();
                } else {
                    boolean isLogin = false;
                    User user = UserManager.getInstance().getUser();
                    if (user != null && user.isAuth()) {
                        isLogin = true;
                    }
                    BaseDataManager.getInstance().getCategorys(mHandler, qidalei + "", 40000, 0, signnum, isLogin);
                }
                break;
            case 1:
                // The search button sends an analytics event and opens SearchActivity.
                MobclickAgent.onEvent(ResourceActivity.this, "Count_Page_Search");
                Intent intent = new Intent(ResourceActivity.this, SearchActivity.class);
                startActivity(intent);
                break;
            }
        }
    };

    /**
     * 分类adapter
     * 
     */
    class CategoryAdapter extends BaseAdapter {
        /**
         * Rows of this column; null until the first reply, and getCount gives 0 then.
         */
        private List<Category> categorys;
        /**
         * Column index 0 to 2; it picks the row style and the tag and level of the next request.
         */
        private int level;
        /**
         * When true each name is centered in its row, otherwise left aligned; only column 0 is set
         * true, by the handler.
         */
        private boolean mCenter = false;

        private CategoryAdapter(int level) {
            this.level = level;
        }

        public boolean ismCenter() {
            return mCenter;
        }

        public void setmCenter(boolean mCenter1) {
            mCenter = mCenter1;
        }

        public void setCategorys(List<Category> categorys) {
            this.categorys = categorys;
        }

        @Override
        public int getCount() {
            return (categorys == null) ? 0 : categorys.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the Category.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Marks as selected only the rows whose id equals the tapped category's id, which shows
         * their arrow, then redraws the column.
         */
        private void setCategorySelcect(Category category) {
            for (Category temp : categorys) {
                if (temp.getId().equals(category.getId())) {
                    temp.setSelect(true);
                } else {
                    temp.setSelect(false);
                }
            }
            CategoryAdapter.this.notifyDataSetChanged();
        }

        View.OnClickListener onCategoryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position was stored on the row view in getView, since this one listener
                // serves every row.
                int position = (Integer) v.getTag(R.id.position);
                Category category = categorys.get(position);
                // Leaves, and parents in column 2, keep Count_Category_3; parents in columns 0 and
                // 1 send _1 and _2.
                String countMsg = "Count_Category_3";
                // A row with children is highlighted and its children requested for the next
                // column with tag (level+5)*10000: from column 0 that is 50000, which the handler
                // maps to column 1. A leaf is handed to CourseManager and opens
                // CourseListActivity.
                if (category.isHasChild()) {
                    setCategorySelcect(category);
                    boolean isLogin = false;
                    User user = UserManager.getInstance().getUser();
                    if (user != null && user.isAuth()) {
                        isLogin = true;
                    }
                    BaseDataManager.getInstance().getCategorys(mHandler, category.getId(), (level + 5) * 10000,
                            level + 1, signnum, isLogin);
                    switch (level) {
                    case 0:
                        countMsg = "Count_Category_1";
                        break;
                    case 1:
                        countMsg = "Count_Category_2";
                        break;
                    }

                } else {
                    CourseManager.getInstance().setCategory(category);
                    Intent intent = new Intent(ResourceActivity.this, CourseListActivity.class);
                    startActivity(intent);
                }
                MobclickAgent.onEvent(ResourceActivity.this, countMsg);
            }
        };

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // convertView在下滑的时候不断使用
            if (convertView == null) {
                // Style is applied only when a row view is first inflated, so recycled rows keep
                // the look of this column's level; only levels 0 and 1 set an arrow image.
                convertView = getLayoutInflater().inflate(R.layout.category_list_item, null);
                holder = new ViewHolder();
                holder.mCategoryName = (TextView) convertView.findViewById(R.id.category_name);
                holder.mArrow = (ImageView) convertView.findViewById(R.id.arrow);
                if (level == 0) {
                    holder.mArrow.setImageResource(R.drawable.arrow_first);
                } else if (level == 1) {
                    holder.mArrow.setImageResource(R.drawable.arrow_seconde);
                }
                switch (level) {
                case 0:
                    holder.mCategoryName.setTextColor(getResources().getColor(R.color.first_category_txt));
                    holder.mCategoryName.setTextSize(16);
                    break;
                case 1:
                    holder.mCategoryName.setTextSize(15);
                    holder.mCategoryName.setTextColor(getResources().getColor(R.color.second_category_txt));
                    break;
                case 2:
                    holder.mCategoryName.setTextSize(14);
                    holder.mCategoryName.setTextColor(getResources().getColor(R.color.third_category_txt));
                    break;
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Category category = categorys.get(position);
            // showName is preferred, with name as the fallback when it is null.
            if (category.getShowName() != null) {
                holder.mCategoryName.setText(category.getShowName());
            } else {
                holder.mCategoryName.setText(category.getName());
            }
            // New layout params are set on every bind so recycled rows follow the current mCenter
            // value.
            if (mCenter) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                holder.mCategoryName.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                holder.mCategoryName.setLayoutParams(lp);
            }

            holder.mCategoryName.setTag(R.id.position, position);
            // The arrow marks the row selected by setCategorySelcect.
            if (category.isSelect()) {
                holder.mArrow.setVisibility(View.VISIBLE);
            } else {
                holder.mArrow.setVisibility(View.GONE);
            }
            // Position and level tags let onCategoryClickListener find the Category for the tapped
            // row.
            convertView.setTag(R.id.position, position);
            convertView.setTag(R.id.level, category.getLevel());
            convertView.setOnClickListener(onCategoryClickListener);
            return convertView;
        }

        class ViewHolder {
            TextView mCategoryName;
            ImageView mArrow;

        }
    }

    @Override
    public void onCategoryIdChange(Category category) {
        this.category = category;
        keyword = null;
        refreshTabContents();
    }

    @Override
    public void onKeywordChange(String keyword) {
        this.category = null;
        this.keyword = keyword;
        refreshTabContents();

    }

    @Override
    public void reload() {
        if (iXListListene != null) {
            if (isRefresh) {
                iXListListene.onRefresh();
            } else {
                iXListListene.onLoadMore();

            }
        }
    }

    /**
     * Pull handler for one type page; list, courseType and tag are fixed at construction, while
     * keyword, category, signnum and qidalei are read on each call.
     */
    private class IXListViewListenerImpl implements XListView.IXListViewListener {
        private XListView list;
        private String courseType;
        private int tag;

        public IXListViewListenerImpl(XListView list, String courseType, int tag) {
            this.list = list;
            this.courseType = courseType;
            this.tag = tag;
        }

        @Override
        public void onRefresh() {

            String courseType = this.courseType;

            // Offline, the spinner is stopped and this listener is remembered so reload() can
            // retry the refresh.
            if (!QidaUiUtil.isNetworkOk(ResourceActivity.this)) {
                iXListListene = this;
                isRefresh = true;
                list.stopRefresh();

            } else {
                Page<Course> page = (Page<Course>) list.getTag(R.id.page);

                // Only the page number resets; the handler replaces the rows when the page-1 reply
                // arrives. The last argument is false here, unlike the true passed on load-more
                // and in refreshTabContents.
                page.setPageNo(1);
                boolean isLogin = false;
                User user = UserManager.getInstance().getUser();
                if (user != null && user.isAuth()) {
                    isLogin = true;
                }
                CourseManager.getInstance().getCourses(mHandler, courseType, tag, page, keyword, category, signnum,
                        isLogin, qidalei + "", false);
            }

        }

        @Override
        public void onLoadMore() {

            String courseType = this.courseType;
            // Offline, the spinner is stopped and this listener is remembered so reload() can
            // retry the load.
            if (!QidaUiUtil.isNetworkOk(ResourceActivity.this)) {
                iXListListene = this;
                isRefresh = false;
                list.stopLoadMore();
            } else {

                Page<Course> page = (Page<Course>) list.getTag(R.id.page);
                // The page number moves up before the request, e.g. from 2 to 3, and the handler
                // appends page 3 to the rows. Offline the number is not moved, so a retry asks for
                // the same page.
                page.setPageNo(page.getPageNo() + 1);
                boolean isLogin = false;
                User user = UserManager.getInstance().getUser();
                if (user != null && user.isAuth()) {
                    isLogin = true;
                }
                CourseManager.getInstance().getCourses(mHandler, courseType, tag, page, keyword, category, signnum,
                        isLogin, qidalei + "", true);
            }
        }

    }

    @Override
    public void onDismiss() {
        // Runs on every dismissal of the source popup, including taps outside it, so the arrow
        // points down afterward.
        titleimage.setImageResource(R.drawable.resource_down);

    }
}
