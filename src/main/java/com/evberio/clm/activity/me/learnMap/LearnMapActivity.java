/*
 * Drives the learning-map screen. It settles on a task id, either from the launching intent or by
 * fetching the user's map list and picking the first unfinished map. It then fetches that map's
 * steps and shows their parts as pages in a horizontal pager with left and right arrows. A
 * non-empty successful list load always ends by calling getLearnMapVein, and the startType field
 * decides whether the vein reply redraws this screen or opens LearnMapVeinActivity. Swipe refresh,
 * onNewIntent and onResume rerun the same requests, and the static IS_RESET_LOAD flag asks for a
 * reload on the next resume.
 */
package com.evberio.clm.activity.me.learnMap;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.me.learnMap.LearnMapAdapter;
import com.evberio.clm.bean.me.LearnMapListDataBean;
import com.evberio.clm.bean.me.LearnMapListInfoBean;
import com.evberio.clm.bean.me.LearnMapVeinBean;
import com.evberio.clm.bean.me.LearnMapVeinDataBean;
import com.evberio.clm.bean.me.LearnMapVeinListBean;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.service.weight.VpRecyView;
import com.evberio.clm.ui.util.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：学习地图
 */
public class LearnMapActivity extends BaseCommActivity implements View.OnClickListener {
    @BindView(R.id.v_status_bar)
    View vStatusBar;
    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.rl_title_text)
    RelativeLayout rlTitleText;
    @BindView(R.id.iv_back_view)
    ImageView ivBackView;
    @BindView(R.id.tv_map_list)
    TextView tvMapList;
    @BindView(R.id.tv_map_vein)
    TextView tvMapVein;
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout swRefresh;
    @BindView(R.id.rv_data)
    VpRecyView rvData;
    @BindView(R.id.iv_left_go)
    ImageView ivLeftGo;
    @BindView(R.id.iv_right_go)
    ImageView ivRightGo;
    /**
     * Maps returned by the list request; refilled on each successful list load.
     */
    ArrayList<LearnMapListInfoBean> mMapList = new ArrayList<>();
    /**
     * Flattened pages for the pager: every part of every step in order, plus one completion page
     * after each finished step; rebuilt on each redrawing vein load.
     */
    ArrayList<LearnMapVeinBean> mMapVeinList = new ArrayList<>();
    /**
     * Chooses what follows a load: 1 opens LearnMapVeinActivity after the vein reply, 0 opens
     * LearnMapListActivity after the list reply, and -1 redraws this screen; it goes back to -1
     * once used.
     */
    int startType = -1;
    LearnMapListDataBean mBeanMapListData = null;
    /**
     * Id of the map being shown; while it is empty, the list request is used to choose one.
     */
    String taskId = null;
    LearnMapVeinDataBean mBeanMapVeinData = null;
    /**
     * Index in mMapVeinList that the pager moves to on each redraw.
     */
    int mSelectedLearnPosition = 0;
    /**
     * Set when no map in the list has unfinished steps, courses or exams.
     */
    boolean isAllLearnComplete = false;
    /**
     * Public and static, so one value is shared by all instances and can be set from outside this
     * class; a successful vein load clears it.
     */
    public static boolean IS_RESET_LOAD = false;
    /**
     * Request code for each LearnMapVeinActivity launch.
     */
    int REFRESH_DATA = 0x00C8;
    LearnMapAdapter mAdapter = null;

    @Override
    public int getLayoutId() {

        return R.layout.activity_learn_map;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        DisplayUtils.setTransparencyStatusBar(mContext);
        DisplayUtils.setStatusBarViewHeight(mContext, vStatusBar);
        tvTitleText.setText("学习地图");
        swRefresh.setColorSchemeResources(R.color.color_theme);
        mAdapter = new LearnMapAdapter();
        rvData.setAdapter(mAdapter);
        hideTitle();
    }

    @Override
    public void initData() {
        super.initData();
        // The dialog shown here is hidden by the vein request's callbacks, or by the list
        // request's callbacks when that request fails.
        showDialog(null);
        taskId = getIntent().getStringExtra("taskId");
        // A taskId in the intent skips the list request and loads that map directly.
        if (!TextUtils.isEmpty(taskId)) {
            getLearnMapVein();
        } else {
            //获取学习地图列表
            getLearnMapList();
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        tvMapList.setOnClickListener(this);
        tvMapVein.setOnClickListener(this);
        ivLeftGo.setOnClickListener(this);
        ivRightGo.setOnClickListener(this);
        flBack.setOnClickListener(this);
        swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh repeats whichever request applies; once a list load has chosen a task
                // id, only the vein is reloaded.
                if (!TextUtils.isEmpty(taskId)) {
                    getLearnMapVein();
                } else {
                    getLearnMapList();
                }
            }
        });
        rvData.setOnPagerChageListener(new VpRecyView.onPagerChageListener() {
            @Override
            public void onPagerChage(int position) {
                //多页时，切换到首（尾）页后，隐藏左（右）按钮
                if (mMapVeinList.size() > 1) {
                    // With one page or none, the arrows keep whatever initLearnMapViewLayout set.
                    ivLeftGo.setVisibility(View.VISIBLE);
                    ivRightGo.setVisibility(View.VISIBLE);
                    // Edge pages hide the matching arrow with INVISIBLE, which keeps its space,
                    // whereas initLearnMapViewLayout uses GONE.
                    if (position == 0) {
                        ivLeftGo.setVisibility(View.INVISIBLE);
                    } else if (position == mMapVeinList.size() - 1) {
                        ivRightGo.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back://返回
                finish();
                break;
            case R.id.iv_left_go://向左滑动
                // Both the page bound and the arrow's visibility are checked, so a click on a
                // hidden arrow does nothing.
                if (rvData.getOnPagerPosition() > 0 && ivLeftGo.getVisibility()
                        == View.VISIBLE) {
                    rvData.scrollPosition(rvData.getOnPagerPosition() - 1);
                }
                break;
            case R.id.iv_right_go://向右滑动
                if (rvData.getOnPagerPosition() < mMapVeinList.size() - 1 && ivRightGo
                        .getVisibility() == View.VISIBLE) {
                    rvData.scrollPosition(rvData.getOnPagerPosition() + 1);
                }
                break;
            case R.id.tv_map_list://列表模式
                openMapList();
                break;
            case R.id.tv_map_vein://学习路径
                openMapVein();
                break;
        }
    }

    /** 打开地图列表 */
    private void openMapList() {
        Intent intent = new Intent(this, LearnMapListActivity.class);
        // Passes the current taskId, which is null if no map has been chosen yet, together with
        // source 2.
        intent.putExtra("taskId", taskId);
        intent.putExtra("source", 2);
        startActivity(intent);
    }

    /** 打开地图路线 */
    private void openMapVein() {
        if (!TextUtils.isEmpty(taskId)) {
            Intent intent = new Intent(this, LearnMapVeinActivity.class);
            intent.putExtra("taskId", taskId);
            // With a known map, the vein screen opens straight away.
            startActivityForResult(intent, REFRESH_DATA);
        } else {
            showDialog(null);
            // Without a map, startType 1 makes the vein callback open the vein screen once the
            // list request has chosen a task id.
            startType = 1;
            getLearnMapList();
        }
    }

    private void initLearnMapViewLayout() {
        mAdapter.setTaskId(taskId);
        mAdapter.setNewData(mMapVeinList);
        rvData.selectedPosition(mSelectedLearnPosition);
        //初始判断滚动左右按钮
        ivLeftGo.setVisibility(View.VISIBLE);
        ivRightGo.setVisibility(View.VISIBLE);
        // Both arrows start visible. With more than one page, the arrow at the selected edge is
        // GONE; with exactly one page both are GONE; with no pages both stay visible. E.g. 4 pages
        // with position 3 hides only the right arrow.
        if (mMapVeinList.size() > 1) {

            if (mSelectedLearnPosition == 0) {
                ivLeftGo.setVisibility(View.GONE);
            } else if (mSelectedLearnPosition == mMapVeinList.size() - 1) {
                ivRightGo.setVisibility(View.GONE);
            }
        }else if(mMapVeinList.size() == 1){
            ivLeftGo.setVisibility(View.GONE);
            ivRightGo.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // This local startType comes from the intent's source extra, defaulting to 0, and is
            // separate from the field of the same name.
            int startType = intent.getIntExtra("source", 0);
            // Only a source of 0 (or none) together with a non-empty taskId switches the screen to
            // that map; other new intents are ignored.
            if (startType == 0 && !TextUtils.isEmpty(intent.getStringExtra("taskId"))) {
                showDialog(null);
                taskId = intent.getStringExtra("taskId");
                getLearnMapVein();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when a map is already known; the flag stays set until a vein load succeeds,
        // so a failed reload is tried again on the next resume.
        if (IS_RESET_LOAD && !TextUtils.isEmpty(taskId)) {
            getLearnMapVein();
        }
    }

    /** 获取learn map list数据 */
    private void getLearnMapList() {
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getLearnMapList(), LearnMapListDataBean.class, null, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                mBeanMapListData = (LearnMapListDataBean) result;
                // An execute status of 0 marks success; any other value hides the dialog, stops
                // the refresh spinner and shows the server message.
                if (mBeanMapListData.getExecuteStatus() == 0) {
                    mMapList.clear();
                    mMapList.addAll(mBeanMapListData.getValues().getResult());
                    if (DataUtils.isListEmpty(mMapList)) {
                        // An empty list shows the dialog from createFinishDialog and makes no vein
                        // request.
                        DialogUtil.createFinishDialog(LearnMapActivity.this, "亲，您还未分配学习地图任务，请联系管理员分配学习地图任务哟~");
                    } else {
                        // Each caller in this class calls getLearnMapList only while taskId is
                        // empty, so the loop below starts with nothing chosen.
                        if (startType != 0) {
                            //默认去第一个未全部完成的地图
                            for (LearnMapListInfoBean learnMapListInfoBean : mMapList) {
                                int currentStep = learnMapListInfoBean.getCurrentStep();
                                int countStep = learnMapListInfoBean.getCountStep();
                                int currentCourse = learnMapListInfoBean.getCurrentCourse();
                                int countCourse = learnMapListInfoBean.getCountCourse();
                                int currentExam = learnMapListInfoBean.getCurrentExam();
                                int countExam = learnMapListInfoBean.getCountExam();
                                // A map counts as unfinished if any of its step, course or exam
                                // counters is below its total; e.g. maps at 3/3, 2/2, 1/1 and at
                                // 1/3, 0/2, 0/1 give the second map's id.
                                if (currentStep < countStep || currentCourse < countCourse || currentExam < countExam) {
                                    taskId = learnMapListInfoBean.getTaskId();
                                    break;
                                }
                            }
                            //已全部完成
                            if (TextUtils.isEmpty(taskId)) {
                                // When no map is unfinished, the last map in the list is shown and
                                // this flag records that case.
                                isAllLearnComplete = true;
                                taskId = mMapList.get(mMapList.size() - 1).getTaskId();
                            }
                        } else {
                            // The fetched bean goes to the list screen, and startType is reset
                            // before the vein request so that the vein reply redraws this screen.
                            Intent intent = new Intent(mContext, LearnMapListActivity.class);
                            intent.putExtra("beanData", mBeanMapListData);
                            intent.putExtra("source", 2);
                            startActivity(intent);
                            startType = -1;
                        }
                        getLearnMapVein();
                    }
                } else {
                    hideDialog();
                    swRefresh.setRefreshing(false);
                    ToastUtils.showCustomToast(mContext, mBeanMapListData.getErrorMsg());
                }
            }

            @Override
            public void onError(String message) {
                hideDialog();
                swRefresh.setRefreshing(false);
                ToastUtils.showCustomToast(mContext, message);
            }
        });
    }

    /** 获取learn map vein数据 */
    private void getLearnMapVein() {
        Map<String, Object> mapParameter = new HashMap();
        mapParameter.put("taskId", taskId);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getLearnMapVein(), LearnMapVeinDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                mBeanMapVeinData = (LearnMapVeinDataBean) result;
                // The dialog and spinner stop before the status is checked, so both success and
                // server failure end the loading UI.
                hideDialog();
                swRefresh.setRefreshing(false);
                if (mBeanMapVeinData.getExecuteStatus() == 0) {
                    // startType 1, set by openMapVein, opens the vein screen instead of redrawing,
                    // and the pager keeps its previous pages.
                    if (startType == 1) {
                        Intent intent = new Intent(mContext, LearnMapVeinActivity.class);
                        intent.putExtra("taskId", taskId);
                        startActivityForResult(intent, REFRESH_DATA);
                    } else {//刷新学习地图布局
                        mMapVeinList.clear();
                        // Parts are flattened step by step, each tagged with its step name, and a
                        // step with no parts adds nothing, not even a completion page; e.g. a
                        // finished step A with two parts plus step B with one part gives A1, A2,
                        // A-done, B1.
                        if (!DataUtils.isListEmpty(mBeanMapVeinData.getValues().getMapTaskStep())) {
                            for (LearnMapVeinListBean learnMapVeinListBean : mBeanMapVeinData.getValues().getMapTaskStep()) {
                                if (!DataUtils.isListEmpty(learnMapVeinListBean.getMapTaskPart())) {
                                    for (LearnMapVeinBean learnMapVeinBean : learnMapVeinListBean.getMapTaskPart()) {
                                        learnMapVeinBean.setTitle(learnMapVeinListBean.getMapTaskStepName());
                                        mMapVeinList.add(learnMapVeinBean);
                                    }
                                    if (learnMapVeinListBean.isFinish()) {
                                        LearnMapVeinBean learnMapVeinCompleteBean = new LearnMapVeinBean();
                                        learnMapVeinCompleteBean.setLearn(true);
                                        learnMapVeinCompleteBean.setTitle(learnMapVeinListBean.getMapTaskStepName());
                                        mMapVeinList.add(learnMapVeinCompleteBean);
                                    }
                                }
                            }
                            //找出最后一个未锁定的位置
                            mSelectedLearnPosition = 0;
                            // The loop never breaks, so it keeps the last unlocked page rather
                            // than the first; e.g. lock flags false, false, true, true give 1, and
                            // if every page is locked the index stays 0.
                            for (int i = 0; i < mMapVeinList.size(); i++) {
                                if (!mMapVeinList.get(i).isInLock()) {
                                    mSelectedLearnPosition = i;
                                }
                            }
                        }
                        // Runs even when no steps came back, which leaves the pager empty.
                        initLearnMapViewLayout();
                    }
                    // Reset after both branches so a later load redraws normally; the reload flag
                    // is cleared only on this success path.
                    startType = -1;
                    IS_RESET_LOAD = false;
                } else {
                    ToastUtils.showCustomToast(mContext, mBeanMapVeinData.getErrorMsg());
                }
            }

            @Override
            public void onError(String message) {
                // Errors only stop the loading UI and show the message; taskId and the current
                // pages are kept.
                swRefresh.setRefreshing(false);
                hideDialog();
                ToastUtils.showCustomToast(mContext, message);
            }
        });
    }
}
