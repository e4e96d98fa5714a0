/*
 * Shows one learning-map task as a vertical path of resource cards, plus a progress count and two
 * buttons. onResume posts the taskId and partId from the intent every time the screen becomes
 * visible. The reply's study items, plus at most one exam item, go through setListData. That
 * method gives each card a background and a position, reverses the list so the start card sits at
 * the bottom, and scrolls to the first open, unlocked card. The buttons either open the task info
 * screen with the same ids or return to the map list.
 */
package com.evberio.clm.activity.me.learnMap;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.me.learnMap.LearnMapDetailsAdapter;
import com.evberio.clm.bean.me.LearnMapDetailsBean;
import com.evberio.clm.bean.me.LearnMapDetailsDataBean;
import com.evberio.clm.bean.me.LearnMapDetailsExamBean;
import com.evberio.clm.bean.me.LearnMapDetailsStudyContentBean;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 查看地图详情
 */
public class LearnMapDetailsActivity extends BaseCommActivity implements View.OnClickListener {

    //查看详情
    @BindView(R.id.tv_map_details)
    TextView tvMapDetails;
    //地图进度
    @BindView(R.id.tv_map_progress)
    TextView tvMapProgress;
    //返回学习地图
    @BindView(R.id.tv_back_learn)
    TextView tvBackLearn;
    @BindView(R.id.rv_data)
    RecyclerView rvData;


    /**
     * Shows totalList, with the finish-image header added in initView occupying adapter position
     * 0.
     */
    LearnMapDetailsAdapter mAdapter = null;


    /**
     * Staging list refilled from each response; it is created in initData, and the success
     * callback relies on it being non-null.
     */
    ArrayList<LearnMapDetailsStudyContentBean> mList = null;
    /**
     * The list actually handed to the adapter, rebuilt on every load in reversed order.
     */
    ArrayList<LearnMapDetailsStudyContentBean> totalList = new ArrayList<>();

    //默认每页布局中资源对应的背景图片，按顺序循环分配到卡片布局中
    int[] imageBackgroundArray = {R.mipmap.icon_map_task1, R.mipmap.icon_map_task2, R.mipmap.icon_map_task3, R.mipmap.icon_map_task4, R.mipmap.icon_map_task5, R.mipmap.icon_map_task6, R.mipmap.icon_map_task7, R.mipmap.icon_map_task8};

    /**
     * Background ids built for the case of more than eight cards; it is cleared on every load, so
     * entries never pile up across refreshes.
     */
    ArrayList<Integer> totalBackgroundArray = new ArrayList<>();

    String taskId = null;
    String partId = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_learn_map_details;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        DisplayUtils.setTransparencyStatusBar(mContext);
        hideTitle();
        mAdapter = new LearnMapDetailsAdapter();
        rvData.setLayoutManager(new LinearLayoutManager(mContext));

        rvData.setAdapter(mAdapter);
        rvData.setNestedScrollingEnabled(false);
        //设置终点Header
        ImageView ivHead = new ImageView(mContext);
        ivHead.setImageResource(R.mipmap.icon_map_task_end);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = DisplayUtils.dip2px(mContext, 25);
        ivHead.setLayoutParams(layoutParams);
        mAdapter.setHeaderView(ivHead);

        // Both ids come from the intent extras and are reused for the details request and for the
        // info screen.
        taskId = getIntent().getStringExtra("taskId");
        partId = getIntent().getStringExtra("partId");
        mAdapter.partId = partId;
        mAdapter.mapTaskId = taskId;
    }

    @Override
    public void initData() {
        super.initData();
        mList = new ArrayList<>();
        // The loading dialog is closed by both request callbacks, but a status-0 reply with an
        // empty study list still closes it.
        showDialog(null);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from a resource or the info screen shows the
        // current progress and lock states.
        getLearnMapDetatils();
    }

    /**
     * 刷新判断列表的布局
     */
    private void setListData(int listTotal) {
        // The first item becomes the start card with its own image; this requires at least one
        // item, which the caller ensures by skipping empty study lists.
        LearnMapDetailsStudyContentBean bean = mList.get(0);

        bean.setBackground(R.mipmap.icon_map_task_start);
        mList.remove(0);
        totalBackgroundArray.clear();

        // With eight or fewer remaining items, item i simply gets image i.
        if (mList.size() <= imageBackgroundArray.length) {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setBackground(imageBackgroundArray[i]);
            }
        } else {
            //背景图片按八张一组循环分配
            int totalSize = listTotal - 1;
            int pageNumber = imageBackgroundArray.length;
            // Example: 12 items in total leaves 11 after the start card, so multiple is 1 and
            // remainder is 3, giving images 1 to 8 followed by 1 to 3.
            int multiple = totalSize / pageNumber;
            int remainder = totalSize % pageNumber;
            for (int i = 0; i < multiple; i++) {
                for (int j = 0; j < imageBackgroundArray.length; j++) {
                    totalBackgroundArray.add(imageBackgroundArray[j]);
                }
            }
            for (int j = 0; j < remainder; j++) {
                totalBackgroundArray.add(imageBackgroundArray[j]);
            }

            // Here listTotal - 1 equals mList.size() after the removal, so every remaining item
            // receives exactly one background.
            for (int i = 0; i < totalBackgroundArray.size(); i++) {
                mList.get(i).setBackground(totalBackgroundArray.get(i));
            }
        }
        totalList.clear();
        totalList.add(bean);
        totalList.addAll(mList);
        // Positions are numbered in the original order, start card at 0, before the list is
        // reversed.
        for (int i = 0; i < totalList.size(); i++) {
            totalList.get(i).setPosition(i);
        }
        // Defaults to the last reversed index, which is the start card, when no card is both open
        // and unlocked.
        int pos = totalList.size() - 1;
        Collections.reverse(totalList);
        for (int i = 0; i < totalList.size(); i++) {
            if ("I".equals(totalList.get(i).getStatus()) || "N".equals(totalList.get(i).getStatus())) {
                if (!totalList.get(i).isInLock()) {
                    pos = i;
                }
            }
        }
        mAdapter.setNewData(totalList);
        (rvData.getLayoutManager()).scrollToPosition(pos + 1);
    }


    @Override
    public void initEvent() {
        super.initEvent();
        tvBackLearn.setOnClickListener(this);
        tvMapDetails.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_back_learn:
                //返回学习地图
                openLearnMap();
                break;
            case R.id.tv_map_details:
                //查看地图详情
                onpenLearnDetailsInfo();
                break;
        }
    }


    /**
     * 地图详情
     */
    private void onpenLearnDetailsInfo() {
        Intent intent = new Intent(mContext, LearnMapDetailsInfoActivity.class);
        intent.putExtra("partId", partId);
        intent.putExtra("taskId", taskId);
        startActivity(intent);
    }

    private void openLearnMap() {
        // Opens the map list and closes this screen, so pressing back does not return here.
        startActivity(LearnMapActivity.class);
        finish();
    }

    /**
     * 获取地图详情
     */
    private void getLearnMapDetatils() {
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("taskId", taskId);
        mapParameter.put("partId", partId);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getLearnMapDetails(), LearnMapDetailsDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                LearnMapDetailsDataBean bean = (LearnMapDetailsDataBean) result;
                // Only execute status 0 updates the screen; any other status shows the server's
                // error message.
                if (bean.getExecuteStatus() == 0) {
                    LearnMapDetailsBean learnMapDetailsBean = bean.getValues();
                    tvMapProgress.setText(learnMapDetailsBean.getFinishCount() + "/" + learnMapDetailsBean.getTaskCount());
                    if (!DataUtils.isListEmpty(bean.getStudyContent().getValues().getResult())) {
                        // An empty or missing study list leaves the current cards untouched and
                        // skips setListData.
                        ArrayList<LearnMapDetailsStudyContentBean> courseList = bean.getStudyContent().getValues().getResult();

                        mList.clear();
                        mList.addAll(courseList);
                        if (!DataUtils.isListEmpty(bean.getExamContent().getValues())) {
                            LearnMapDetailsStudyContentBean courseBean = new LearnMapDetailsStudyContentBean();
                            // Only the first exam entry is used; it becomes an extra card of task
                            // type 1 at the end of the path.
                            LearnMapDetailsExamBean examBean = bean.getExamContent().getValues().get(0);
                            courseBean.setTaskId(examBean.getTaskId());
                            courseBean.setResourceName(examBean.getTaskName());
                            courseBean.setStatus(examBean.getStatus());
                            courseBean.setInLock(examBean.isExamInLock());
                            courseBean.setTaskType(1);
                            mList.add(courseBean);
                        }
                        setListData(mList.size());
                    }
                    // The static LearnMapActivity flag is set after every status-0 reply, even
                    // when the list was empty.
                    LearnMapActivity.IS_RESET_LOAD =true;

                } else {
                    ToastUtils.showCustomToast(mContext, bean.getErrorMsg());
                }

                hideDialog();
            }

            @Override
            public void onError(String message) {
                hideDialog();
                ToastUtils.showCustomToast(mContext, message);
            }
        });
    }

}
