/*
 * Shows a study task's details: a header view with the task itself and a list of its items below.
 * The task id comes from the intent extra "taskId". When it is nonzero, initData shows the loading
 * dialog and requestStudyTaskDetail fetches the details, which fill the header and replace the
 * adapter items. A local broadcast with the action com.evberio.clm.action_study runs the same
 * fetch again while the activity is alive. Tapping an item opens a plan or a course, depending on
 * its resource type.
 */
package com.evberio.clm.ui.task.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.CastUtil;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.task.biz.ITaskBiz;
import com.evberio.clm.service.task.biz.TaskBizImpl;
import com.evberio.clm.service.task.entity.StudyTaskDetails;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.task.adapter.StudyTaskDetailsAdapter;
import com.evberio.clm.ui.task.view.StudyTaskDetailsHeadView;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习任务详情
 *
 */
public class StudyTaskDetailsActivity extends BaseStyleActivity {
    // 任务ID
    private long mTaskId;
    private ListViewHeaderClick mListViewHeaderClick;
    private ListView mStudyListView;
    // 任务详情HeadView View
    private StudyTaskDetailsHeadView mStudyTaskDetailsHeadView;
    // 任务详情Adapter
    private StudyTaskDetailsAdapter mStudyTaskDetailsAdapter;
    // TASK biz实例
    private ITaskBiz mTaskBiz;
    private LoadingDialog mLoadingDialog;
    private LocalBroadcastManager mBroadcastManager;
    /**
     * Reloads the details whenever the local "com.evberio.clm.action_study" broadcast arrives; it is
     * registered in onInitView and removed in onDestroy.
     */
    private BroadcastReceiver mTaskStudyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits delivery to this action; the check repeats it, and the
            // reload runs without showing the loading dialog.
            if ("com.evberio.clm.action_study".equals(intent.getAction())) {
                // 刷新任务详情
                requestStudyTaskDetail();
            }
        };
    };

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        // 处理Intent
        processIntent();
        mTaskBiz = TaskBizImpl.getInstance();
        setTitleBarTitle(R.string.task_deital);
        setupView();
        initData();
        // Registered only after the views and mTaskBiz exist, because a broadcast calls
        // requestStudyTaskDetail, which uses them.
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastManager.registerReceiver(mTaskStudyReceiver, new IntentFilter("com.evberio.clm.action_study"));
    }

    private void processIntent() {
        // A missing extra gives 0, which initData treats as no task, so nothing is loaded.
        mTaskId = getIntent().getLongExtra("taskId", 0);
    }

    private void setupView() {
        setContentView(R.layout.activity_study_list_details);
        mStudyListView = (ListView) findViewById(R.id.list);
        setupListener();
        // The header is added before setAdapter, which older Android versions require for ListView
        // headers.
        setupHeaderView();
        setupAdapter();
        // The dialog is created here but shown only when initData starts a request.
        mLoadingDialog = new LoadingDialog(this);
    }

    private void setupListener() {
        mListViewHeaderClick = new ListViewHeaderClick(mStudyListView);
        mListViewHeaderClick.setOnListItemClick(new ListViewHeaderClick.DefaultOnListItemClick() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StudyTaskDetails.TaskDetailsItems taskDetailsItems = mStudyTaskDetailsAdapter.getItem(position);
                if (taskDetailsItems != null) {
                    String resourceType = taskDetailsItems.getResourceType();
                    // Type P opens a plan with the resource id converted to long and the source
                    // tag "T_P"; any type other than P or C is ignored.
                    if ("P".equals(resourceType)) {
                        NavigationUtils.openPlanActivity(StudyTaskDetailsActivity.this,
                            CastUtil.string2Long(taskDetailsItems.getResourceId()), taskDetailsItems.getOriginType(),
                            "T_P");
                    } else if ("C".equals(resourceType) && !"M".equals(taskDetailsItems.getStatus())) {
                        //课程且状态不为M时，进入课程详情
                        NavigationUtils.openLearnTaskCourseDetail(StudyTaskDetailsActivity.this,
                                taskDetailsItems.getZbxCourseId(), taskDetailsItems.getResourceId(),
                                taskDetailsItems.getOriginType(), 0);
                    }
                }
            }
        });
    }

    private void setupAdapter() {
        mStudyTaskDetailsAdapter = new StudyTaskDetailsAdapter(this, new ArrayList<StudyTaskDetails.TaskDetailsItems>());
        mStudyListView.setAdapter(mStudyTaskDetailsAdapter);
    }

    private void setupHeaderView() {
        // The root of this layout must be a StudyTaskDetailsHeadView for the cast to succeed.
        mStudyTaskDetailsHeadView = (StudyTaskDetailsHeadView) getLayoutInflater().inflate(R.layout.study_task_detail_head_layout, null);
        mStudyListView.addHeaderView(mStudyTaskDetailsHeadView);
    }

    private void initData() {
        // Skips the request when no task id was passed, so the header and list stay empty.
        if (mTaskId != 0) {
            mLoadingDialog.show();
            requestStudyTaskDetail();
        }
    }

    private void requestStudyTaskDetail() {
        // Each success replaces the header data and, when items are present, clears and refills
        // the adapter, so repeated broadcasts do not duplicate rows.
        mTaskBiz.getStudyTaskDetails(mTaskId, new ResponseCallback<StudyTaskDetails>() {
            @Override
            public void onSuccess(Response<StudyTaskDetails> result) {
                StudyTaskDetails taskDetails = result.getValues();
                if (taskDetails != null) {
                    mStudyTaskDetailsHeadView.setStudyTaskDetails(taskDetails.getStudyTask());
                    List<StudyTaskDetails.TaskDetailsItems> taskDetailsItems = taskDetails.getTaskItems();
                    if (taskDetailsItems != null) {
                        mStudyTaskDetailsAdapter.clear();
                        mStudyTaskDetailsAdapter.addAll(taskDetailsItems);
                    }
                }
            }

            @Override
            public void onRequestFinish() {
                // Dismissed on every finish, including broadcast-triggered reloads that never
                // showed the dialog.
                mLoadingDialog.dismiss();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtil.showCustomToast(getApplicationContext(), errorMsg);
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Pairs with the registration in onInitView, so broadcasts stop reaching this activity
        // once it is destroyed.
        mBroadcastManager.unregisterReceiver(mTaskStudyReceiver);
        super.onDestroy();
    }
}
