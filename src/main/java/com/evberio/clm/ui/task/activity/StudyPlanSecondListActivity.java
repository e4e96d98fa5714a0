/*
 * Shows the second-level items of one study plan, page by page, in a pull-to-refresh XListView.
 * The parent plan bean arrives in the intent extras under "key". Its id is sent to the task
 * service together with pageNo and pageSize. A refresh resets pageNo to 1 and replaces the adapter
 * contents, while load-more increments pageNo and appends. When a request finishes, the callback
 * stops the matching refresh or load-more indicator, and it hides the footer when the server
 * reports no next page.
 */
package com.evberio.clm.ui.task.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.poly.PageBean;
import com.evberio.clm.service.resource.entity.StudyPlanFirstLevelBean;
import com.evberio.clm.service.resource.entity.StudyPlanSecondLevelBean;
import com.evberio.clm.service.task.biz.TaskBizImpl;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.task.adapter.StudyPlanSecondLevelAdapter;
import com.evberio.clm.ui.util.ExceptionUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.XListView;

import java.util.ArrayList;

/**
 * 学习计划的第二层列表
 *
 */

public class StudyPlanSecondListActivity extends BaseStyleActivity {

    @BindView(R.id.lv_studyplan_secondlist)
    XListView xListView;

    private Activity context = this;
    private StudyPlanSecondLevelAdapter adapter;
    private ArrayList<StudyPlanSecondLevelBean> list = new ArrayList<>();
    /**
     * Replaced in onCreate by the bean from the intent; getData reads its id as the parent id.
     */
    private StudyPlanFirstLevelBean studyPlanFirstLevelBean = new StudyPlanFirstLevelBean();
    /**
     * Current page, starting at 1; onRefresh resets it and onLoadMore increments it before getData
     * runs.
     */
    private int pageNo = 1;
    private int pageSize = 20;

    /**
     * Paging info from the last response; only its hasNext flag is read.
     */
    private PageBean pageBean = new PageBean();// 分页参数

    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        try {
            super.onCreate(saveInstanceBundle);
            // This has to run before getData, which reads the parent id from the bean.
            studyPlanFirstLevelBean = (StudyPlanFirstLevelBean) getIntent().getExtras().getSerializable("key");
            setTitleBarTitle(R.string.study_plan_detail);
            setContentView(R.layout.activity_studyplan_detail_layout);
            ButterKnife.bind(this);
            initView();
            getData(true);
        } catch (Exception e) {
            ExceptionUtil.handleException(context, e);
        }
    }

    private void initView() {
        adapter = new StudyPlanSecondLevelAdapter(this);
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                getData(true);
            }

            @Override
            public void onLoadMore() {
                pageNo++;
                getData(false);
            }
        });
    }

    /**
     * 从服务器获取数据
     *
     * @param isUpdate 是否为刷新（否则为加载更多）
     */
    private void getData(final boolean isUpdate) {
        // Example: with pageNo 3 and pageSize 20, the request asks for the third page of 20 items
        // under this plan.
        long pid = studyPlanFirstLevelBean.getId();
        TaskBizImpl.getInstance().getStudyPlanSecondLevel(this, pid, pageNo, pageSize, new ResponseCallback<ArrayList<StudyPlanSecondLevelBean>>() {
            @Override
            public void onRequestFinish() {
                // The isUpdate flag captured when the request was made chooses which indicator to
                // stop, so a refresh and a load-more each end their own animation.
                if (!isFinishing()) {
                    if (isUpdate) {
                        xListView.stopRefresh();
                    } else {
                        xListView.stopLoadMore();
                    }
                }
            }

            @Override
            public void onSuccess(Response<ArrayList<StudyPlanSecondLevelBean>> result) {
                if (!isActivityDestroy()) {
                    // An execute status of 1 is treated as an error: its message is shown and the
                    // list is left alone.
                    if (result.getExecuteStatus() == 1) {
                        ToastUtil.show(context, result.getErrorMsg());
                    } else if (result.getValues() != null) {
                        list = result.getValues();
                        pageBean = result.getPageBean();

                        // With no next page the footer is set to GONE.
                        if (!pageBean.isHasNext()) {
                            xListView.setFooterView(View.GONE);
                        }

                        if (isUpdate) {
                            // An empty first page only shows a toast, and the adapter keeps its
                            // old items.
                            if (list.size() == 0) {
                                ToastUtil.show(context, "没有数据");
                            } else {
                                adapter.updateList(list);
                            }
                        } else {
                            // An empty later page shows a toast and appends nothing; pageNo keeps
                            // its incremented value.
                            if (list.size() == 0) {
                                ToastUtil.show(context, "没有更多数据了");
                            } else {
                                adapter.appendList(list);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (!isActivityDestroy()) {
                    ToastUtil.show(context, errorMsg);
                }
            }
        });
    }
}
