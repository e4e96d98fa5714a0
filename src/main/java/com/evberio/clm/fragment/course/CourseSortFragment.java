/*
 * Shows a two-pane course category picker: the left list holds first-level entries, and the right
 * list holds the second-level categories fetched for whichever left entry is selected. The
 * arguments supply the top-level code and an optional preselected left code. initView picks the
 * right-hand adapter from that code, initData starts loading, and initEvent wires clicks and the
 * retry tip. Each selection ends in one of five right-list loaders, chosen by the top-level code
 * and the selected entry's code. Every loader clears and refills the shared mRightCourseSortList,
 * updates lyLoad and sets the visibility of tvCategoryName.
 */
package com.evberio.clm.fragment.course;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.adapter.course.CourseCategoryAdapter;
import com.evberio.clm.adapter.course.CourseSortLeftAdapter;
import com.evberio.clm.adapter.course.InsideCourseCategoryAdapter;
import com.evberio.clm.bean.course.CourseCategoryBean;
import com.evberio.clm.bean.course.CourseCategoryDataBean;
import com.evberio.clm.bean.course.CourseChildCategoryBean;
import com.evberio.clm.bean.course.CourseSortBean;
import com.evberio.clm.bean.course.CourseSortDataBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommFragment;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.AnimatorStartUtlis;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseSortFragment extends BaseCommFragment {

    @BindView(R.id.rv_left)
    RecyclerView rvLeft;
    @BindView(R.id.rv_right)
    RecyclerView rvRight;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    @BindView(R.id.tv_category_name)
    TextView tvCategoryName;

    private CourseSortLeftAdapter mCourseSortLeftAdapter;
    /**
     * Only one of the two right adapters is created in initView. The inside-course and ZBX codes
     * use mInsideCourseCategoryAdapter and every other code uses mCourseCategoryAdapter, so each
     * loader must touch only the adapter that matches its branch.
     */
    private CourseCategoryAdapter mCourseCategoryAdapter;
    private InsideCourseCategoryAdapter mInsideCourseCategoryAdapter;
    /**
     * Backing list for the left pane. Click handlers index into it by position, so it must stay in
     * step with the data last given to mCourseSortLeftAdapter.
     */
    private ArrayList<CourseSortBean> mLeftCourseSortList;
    /**
     * Shared by every right-side loader: each successful response clears and refills this one
     * list, and the inside-course click handler reads from it by position.
     */
    private ArrayList<CourseCategoryBean> mRightCourseSortList;
    /**
     * Top-level code from the arguments; it fixes which adapter and which loaders are used for the
     * fragment's life.
     */
    private String code;
    /**
     * Optional code to preselect on the left after the first list load; when it is empty or
     * matches no entry, position 0 is selected.
     */
    private String leftSelectedCode;
    /**
     * Request parameters for the right list, taken from the selected left entry. In the general
     * branch pid comes from the entry's permission, in the ZBX branch from its code; library comes
     * from the entry's target.
     */
    private String pid, library;
    /**
     * Also read by the right-list click handler, which opens details in mode 1 for plans and 0
     * otherwise.
     */
    private String parentCode; //内训课程中左侧选中项的code
    private CourseCategoryDataBean planDataBean;
    public static final String INSIDE_COURSE_CODE = "400000"; //内训课程
    public static final String ZBX_CODE = "500000"; //专版学
    public static final String PLAN_CODE = "410000"; //培养方案
    public static final String TEACHER_CODE = "250000"; //导师课程
    /**
     * When the top-level code equals this value, getCourseSecondCategory sends pid "0" instead of
     * the selected entry's permission.
     */
    public static final String VERSION_CODE = "300000";
    public static final String INSURANCE_CODE = "1003914"; //保险大讲堂
    public static final String MARKETING_CODE = "1003976"; //营销学院
    public static final String COMPANY_ID = "100276";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_sort;
    }

    @Override
    public void initView() {
        super.initView();
        // Binds the annotated view fields from layoutView; this must run before any of those
        // fields is used below.
        ButterKnife.bind(this, layoutView);
        mLeftCourseSortList = new ArrayList<>();
        mRightCourseSortList = new ArrayList<>();

        // newInstance puts both keys into the arguments; leftSelectedCode may be null.
        Bundle bundle = getArguments();
        code = bundle.getString("code");
        leftSelectedCode = bundle.getString("leftSelectedCode");

        mCourseSortLeftAdapter = new CourseSortLeftAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvLeft.setLayoutManager(linearLayoutManager);
        rvLeft.setAdapter(mCourseSortLeftAdapter);

        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(mContext);
        rvRight.setLayoutManager(categoryLayoutManager);
        // The adapter type is chosen once here. initEvent later checks
        // mInsideCourseCategoryAdapter for null to decide whether to attach the right-click
        // listener.
        if (INSIDE_COURSE_CODE.equals(code) || ZBX_CODE.equals(code)) {
            mInsideCourseCategoryAdapter = new InsideCourseCategoryAdapter();
            rvRight.setAdapter(mInsideCourseCategoryAdapter);
        } else {
            mCourseCategoryAdapter = new CourseCategoryAdapter();
            rvRight.setAdapter(mCourseCategoryAdapter);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Runs the animation helper on the right list and the category label before the first
        // request.
        AnimatorStartUtlis.animationSuctionTop(rvRight, tvCategoryName);
        loadData();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // A left click marks the row selected, stores the selection in the request fields and
        // reloads the right list with the dialog shown. The branching mirrors the tail of
        // getListCourseSort.
        mCourseSortLeftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<CourseSortBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<CourseSortBean, ? extends BaseViewHolder> adapter, View view, int position) {
                mCourseSortLeftAdapter.setSelectedPosition(position);
                if (INSIDE_COURSE_CODE.equals(code)) {
                    // parentCode decides between the plan loader and the ordinary inside-course
                    // loader, and is kept for the right-click handler.
                    parentCode = mLeftCourseSortList.get(position).getCode();
                    if (PLAN_CODE.equals(parentCode)) {
                        getInsidePlan(true);
                    } else {
                        getInsideCourse(true);
                    }
                } else if (ZBX_CODE.equals(code)) {
                    pid = mLeftCourseSortList.get(position).getCode();
                    getZbxCategoryList(true);
                } else {
                    // The selection's permission and target become the pid and library that
                    // getCourseSecondCategory sends.
                    pid = mLeftCourseSortList.get(position).getPermission();
                    library = mLeftCourseSortList.get(position).getTarget();
                    if (TEACHER_CODE.equals(mLeftCourseSortList.get(position).getCode())) { //导师课程二级分类接口不一样
                        getTutorSecondList();
                    } else {
                        getCourseSecondCategory(true);
                    }
                }
            }
        });

        //选择内训课二级分类
        if (mInsideCourseCategoryAdapter != null) {
            // Set only when the inside adapter exists, which happens for the inside-course and ZBX
            // codes.
            mInsideCourseCategoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<CourseCategoryBean>() {
                @Override
                public void onItemClick(BaseQuickAdapter<CourseCategoryBean, ? extends BaseViewHolder> adapter, View view, int position) {
                    // In the ZBX branch parentCode is never assigned, so every right click there
                    // opens with mode 0.
                    if (PLAN_CODE.equals(parentCode)) { //培养方案
                        NavigationUtils.openInsideCourseDetails(mContext, mRightCourseSortList.get(position), 1);
                    } else {
                        NavigationUtils.openInsideCourseDetails(mContext, mRightCourseSortList.get(position), 0);
                    }
                }
            });
        }

        // Retry re-runs the first request of the branch. ZBX reloads the right list for the
        // current pid without a dialog; every other code reloads the left list, which in turn
        // reloads the right list.
        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                lyLoad.setLoadStatus(0);
                if (code.equals(ZBX_CODE)) {
                    getZbxCategoryList(false);
                } else {
                    getListCourseSort();
                }
            }
        });
    }

    /**
     * 数据加载
     */
    private void loadData() {
        lyLoad.setLoadStatus(0);
        // The ZBX code has no left-list request: its two left entries are built locally and the
        // first one is loaded.
        if (code.equals(ZBX_CODE)) {
            CourseSortBean insuranceSortBean = new CourseSortBean();
            insuranceSortBean.setName("保险大讲堂");
            insuranceSortBean.setCode(INSURANCE_CODE);

            CourseSortBean marketingSortBean = new CourseSortBean();
            marketingSortBean.setName("营销学院");
            marketingSortBean.setCode(MARKETING_CODE);

            mLeftCourseSortList.add(insuranceSortBean);
            mLeftCourseSortList.add(marketingSortBean);
            mCourseSortLeftAdapter.setNewData(mLeftCourseSortList);

            // In the ZBX branch pid is the entry's code, so the first load fetches the categories
            // for INSURANCE_CODE.
            pid = mLeftCourseSortList.get(0).getCode();

            getZbxCategoryList(false);
        } else {
            getListCourseSort();
        }
    }

    /**
     * 获取内训课程分类
     *
     * @param isShowDialog
     */
    private void getInsideCourse(boolean isShowDialog) {
        // Posts with no parameters to the inside-course category URL; getZbxCategoryList uses the
        // same URL but adds a pid.
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext,
                "加载中..", isShowDialog,
                RequestUrlManager.getInsideCourseCategoryListUrl(), CourseCategoryDataBean.class, null,
                new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        CourseCategoryDataBean bean = (CourseCategoryDataBean) result;
                        // Execute status 0 is the success case tested by every loader here; any
                        // other value shows status 3 with the server's message.
                        if (bean.getExecuteStatus() == 0) {
                            mRightCourseSortList.clear();

                            // Only categories whose isShowCount() is true are kept, so a non-empty
                            // response can still end with the empty-course tip.
                            if (!DataUtils.isListEmpty(bean.getValues())) {
                                for (CourseCategoryBean categoryBean : bean.getValues()) {
                                    if (categoryBean.isShowCount()) {
                                        mRightCourseSortList.add(categoryBean);
                                    }
                                }
                            }

                            if (DataUtils.isListEmpty(mRightCourseSortList)) {
                                lyLoad.setLoadStatus(1, "目前还没有任何课程");
                            } else {
                                lyLoad.setLoadStatus(4);
                                // Returns to the top because the whole list was just replaced.
                                rvRight.scrollToPosition(0);
                            }
                            mInsideCourseCategoryAdapter.setNewData(mRightCourseSortList);
                        } else {
                            lyLoad.setLoadStatus(3, bean.getErrorMsg());
                        }

                        // Passes null rather than the right list, as the plan and ZBX loaders also
                        // do.
                        setCategoryNameShow(null);
                    }

                    @Override
                    public void onError(String message) {
                        // Network or parse failures show status 3 with the message and leave the
                        // previous right list in the adapter.
                        lyLoad.setLoadStatus(3, message);
                    }
                });
    }

    /**
     * 获取内训培养方案分类
     *
     * @param isShowDialog
     */
    private void getInsidePlan(boolean isShowDialog) {
        // Fetches first-level study plans with no parameters. Every returned value is kept,
        // without the isShowCount filter used by getInsideCourse.
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext,
                "加载中..", isShowDialog,
                RequestUrlManager.getStudyPlanFirstLevel(), CourseCategoryDataBean.class,
                null, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        // The whole response is also kept in planDataBean, besides its values
                        // being copied into the shared right list.
                        planDataBean = (CourseCategoryDataBean) result;
                        if (planDataBean.getExecuteStatus() == 0) {
                            mRightCourseSortList.clear();
                            if (planDataBean.getValues() != null && planDataBean.getValues().size() > 0) {
                                mRightCourseSortList.addAll(planDataBean.getValues());
                                lyLoad.setLoadStatus(4);
                                rvRight.scrollToPosition(0);
                            } else {
                                lyLoad.setLoadStatus(1, "目前还没有任何课程");
                            }
                            mInsideCourseCategoryAdapter.setNewData(mRightCourseSortList);
                        } else {
                            lyLoad.setLoadStatus(3, planDataBean.getErrorMsg());
                        }

                        setCategoryNameShow(null);
                    }

                    @Override
                    public void onError(String message) {
                        lyLoad.setLoadStatus(3, message);
                    }
                });
    }

    /**
     * 获取课程一级分类下的二级分类
     */
    private void getListCourseSort() {
        // Sends the top-level code and fills the left pane. On a non-empty filtered result it
        // selects an entry and chains into the matching right-list loader, passing false for the
        // dialog except in the tutor case.
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("code", code);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext,
                "加载中...", false,
                RequestUrlManager.getListCourseSort(), CourseSortDataBean.class, mapParameter,
                new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        CourseSortDataBean bean = (CourseSortDataBean) result;
                        if (bean.getExecuteStatus() == 0) {
                            if (bean.getValues() != null && bean.getValues().size() > 0) {
                                // The left list is cleared only when the response has values; an
                                // empty response keeps the old entries and shows status 1.
                                mLeftCourseSortList.clear();
                                for (int i = 0; i < bean.getValues().size(); i++) {
                                    CourseSortBean sortBean = bean.getValues().get(i);
                                    // Example: an entry with parentCode 400000, isShow "Y" and
                                    // target "200" is dropped, while the same entry under any
                                    // other parent is kept.
                                    if (sortBean.getParentCode().equals(INSIDE_COURSE_CODE)) { //内训课程只展示target为100且IsShow为Y的菜单项
                                        if ("Y".equals(bean.getValues().get(i).getIsShow()) && "100".equals(bean.getValues().get(i).getTarget())) {
                                            mLeftCourseSortList.add(bean.getValues().get(i));
                                        }
                                    } else {
                                        if ("Y".equals(bean.getValues().get(i).getIsShow())) {
                                            mLeftCourseSortList.add(bean.getValues().get(i));
                                        }
                                    }
                                }

                                // Starts at 0 so the first entry is chosen when leftSelectedCode
                                // is empty or matches nothing. The loop does not break, so with
                                // duplicate codes the last match wins.
                                int selectedPosition = 0;
                                if (DataUtils.isListEmpty(mLeftCourseSortList)) {
                                    lyLoad.setLoadStatus(1);
                                } else {
                                    if (!TextUtils.isEmpty(leftSelectedCode)) {
                                        for (int i = 0; i < mLeftCourseSortList.size(); i++) {
                                            if (leftSelectedCode.equals(mLeftCourseSortList.get(i).getCode())) {
                                                selectedPosition = i;
                                            }
                                        }
                                    }

                                    // The chosen entry drives both the highlighted row and the
                                    // request fields below.
                                    CourseSortBean courseSortBean = mLeftCourseSortList.get(selectedPosition);
                                    mCourseSortLeftAdapter.setSelectedPosition(selectedPosition);
                                    mCourseSortLeftAdapter.setNewData(mLeftCourseSortList);

                                    // Set in every branch, though among the loaders called below
                                    // only getCourseSecondCategory reads them; the inside-course
                                    // branch keys on parentCode instead.
                                    pid = courseSortBean.getPermission();
                                    library = courseSortBean.getTarget();

                                    if (INSIDE_COURSE_CODE.equals(code)) { //内训课程特殊处理
                                        parentCode = courseSortBean.getCode();
                                        if (PLAN_CODE.equals(parentCode)) {
                                            getInsidePlan(false);
                                        } else {
                                            getInsideCourse(false);
                                        }
                                    } else if (TEACHER_CODE.equals(courseSortBean.getCode())) { //导师课程二级分类接口不一样
                                        getTutorSecondList();
                                    } else {
                                        getCourseSecondCategory(false);
                                    }
                                }
                            } else {
                                lyLoad.setLoadStatus(1);
                            }
                        } else {
                            lyLoad.setLoadStatus(3, bean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        lyLoad.setLoadStatus(3, message);
                    }
                });
    }

    /**
     * 获取课程二级分类
     *
     * @param isShowDialog
     */
    private void getCourseSecondCategory(boolean isShowDialog) {
        Map<String, Object> mapParameter = new HashMap<>();
        // Example: with code 300000 the request sends pid "0" and the selected entry's target as
        // library; any other code sends the stored permission as pid.
        if (!VERSION_CODE.equals(code)) {
            mapParameter.put("pid", pid);
        } else {
            mapParameter.put("pid", "0");
        }

        mapParameter.put("library", library);

        HttpAsyncTaskRequest.getInstance().onPostParam(mContext,
                "加载中...", isShowDialog,
                RequestUrlManager.getCategorySecondLevelUrl(), CourseCategoryDataBean.class,
                mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        CourseCategoryDataBean bean = (CourseCategoryDataBean) result;
                        if (bean.getExecuteStatus() == 0) {
                            mRightCourseSortList.clear();
                            if (!DataUtils.isListEmpty(bean.getValues())) {
                                mRightCourseSortList.addAll(bean.getValues());
                                lyLoad.setLoadStatus(4);
                                rvRight.scrollToPosition(0);
                            } else {
                                lyLoad.setLoadStatus(1, "目前还没有任何课程");
                            }
                            // Only valid outside the inside-course and ZBX codes, since this
                            // adapter exists only there.
                            mCourseCategoryAdapter.setNewData(mRightCourseSortList);
                        } else {
                            lyLoad.setLoadStatus(3, bean.getErrorMsg());
                        }

                        // Unlike the inside loaders, this passes the refilled list, so the label's
                        // visibility follows what came back; on a failed status the list keeps its
                        // old contents.
                        setCategoryNameShow(mRightCourseSortList);
                        //如果集合中只有一条数据，设置该分类名字
                        if (mRightCourseSortList.size() == 1) {
                            tvCategoryName.setText(mRightCourseSortList.get(0).getName());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        lyLoad.setLoadStatus(3, message);
                    }
                });
    }

    /**
     * 获取导师二级分类
     */
    private void getTutorSecondList() {
        // Tutor categories come from their own URL with no parameters. The dialog flag is
        // hard-coded to true, so it shows even when chained from the initial load.
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext,
                "加载中...", true,
                RequestUrlManager.getTutorSecondList(), CourseCategoryDataBean.class,
                null, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        CourseCategoryDataBean bean = (CourseCategoryDataBean) result;
                        if (bean.getExecuteStatus() == 0) {
                            mRightCourseSortList.clear();

                            if (bean.getValues() != null && bean.getValues().size() > 0) {
                                for (CourseCategoryBean courseCategoryBean : bean.getValues()) {
                                    // Each child's title is copied into its name and the child is
                                    // tagged with TEACHER_CODE; then the doctrine list becomes the
                                    // category's plans, and the right adapter receives these
                                    // categories like any other.
                                    for (CourseChildCategoryBean courseChildCategoryBean : courseCategoryBean.getDoctrine()) {
                                        courseChildCategoryBean.setName(courseChildCategoryBean.getTitle());
                                        courseChildCategoryBean.setCode(TEACHER_CODE);
                                    }
                                    courseCategoryBean.setPlans(courseCategoryBean.getDoctrine());
                                }
                                mRightCourseSortList.addAll(bean.getValues());
                                lyLoad.setLoadStatus(4);
                                rvRight.scrollToPosition(0);
                            } else {
                                lyLoad.setLoadStatus(1, "目前还没有任何课程");
                            }

                            mCourseCategoryAdapter.setNewData(mRightCourseSortList);
                        } else {
                            lyLoad.setLoadStatus(3, bean.getErrorMsg());
                        }

                        setCategoryNameShow(mRightCourseSortList);
                    }

                    @Override
                    public void onError(String message) {
                        lyLoad.setLoadStatus(3, message);
                    }
                });
    }

    /**
     * 获取专版学二级分类
     *
     * @param isShowDialog
     */
    private void getZbxCategoryList(boolean isShowDialog) {
        // Reuses the inside-course category URL but sends pid, which in this branch is the
        // selected left entry's code.
        String url = RequestUrlManager.getInsideCourseCategoryListUrl();
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("pid", pid);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext,
                "加载中..", isShowDialog,
                url, CourseCategoryDataBean.class, mapParameter,
                new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        CourseCategoryDataBean bean = (CourseCategoryDataBean) result;
                        if (bean.getExecuteStatus() == 0) {
                            mRightCourseSortList.clear();
                            if (bean.getValues() != null && bean.getValues().size() > 0) {
                                mRightCourseSortList.addAll(bean.getValues());
                                lyLoad.setLoadStatus(4);
                                rvRight.scrollToPosition(0);
                            } else {
                                lyLoad.setLoadStatus(1, "目前还没有任何课程");
                            }
                            mInsideCourseCategoryAdapter.setNewData(mRightCourseSortList);
                        } else {
                            lyLoad.setLoadStatus(3, bean.getErrorMsg());
                        }

                        setCategoryNameShow(null);
                    }

                    @Override
                    public void onError(String message) {
                        lyLoad.setLoadStatus(3, message);
                    }
                });
    }

    /**
     * 控制课程分类名字显示与隐藏
     *
     * @param list
     */
    public void setCategoryNameShow(List<?> list) {
        // Public; the loaders call it after each successful response, but never from onError.
        if (DataUtils.isListEmpty(list)) {
            tvCategoryName.setVisibility(View.GONE);
        } else {
            tvCategoryName.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param code             查询一级分类id
     * @param leftSelectedCode 需要指定的二级分类id
     */
    public static CourseSortFragment newInstance(String code, String leftSelectedCode) {
        // Example: newInstance(INSIDE_COURSE_CODE, PLAN_CODE) opens the inside-course view with
        // the plan entry preselected, provided that entry survives the left-list filter.
        CourseSortFragment courseSortFragment = new CourseSortFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("leftSelectedCode", leftSelectedCode);
        courseSortFragment.setArguments(bundle);
        return courseSortFragment;
    }
}
