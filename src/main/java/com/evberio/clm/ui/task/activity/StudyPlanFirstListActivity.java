/*
 * Shows the top level of study plans and opens the second level for a tapped plan. onCreate binds
 * the views, and initView creates the loading dialog and adapter. getList then fetches the
 * first-level plans from the task service while the dialog is showing. On success the fetched list
 * replaces the list field and goes to the adapter. Click handling reads from that same field, so
 * the positions match. Any exception during onCreate is passed to ExceptionUtil.
 */
package com.evberio.clm.ui.task.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.entity.StudyPlanFirstLevelBean;
import com.evberio.clm.service.task.biz.TaskBizImpl;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.task.adapter.StudyPlanFirstLevelAdapter;
import com.evberio.clm.ui.util.ExceptionUtil;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.ArrayList;

/**
 * 学习计划的第一层列表
 *
 */

public class StudyPlanFirstListActivity extends BaseStyleActivity {

    @BindView(R.id.lv_studyplan_firstlist)
    ListView lvStudyPlanFirtList;

    /**
     * Activity reference used inside the anonymous listener and callback classes.
     */
    private Activity context = this;

    private StudyPlanFirstLevelAdapter adapter;
    /**
     * Items the adapter shows; replaced on each successful fetch and indexed by the click
     * position.
     */
    private ArrayList<StudyPlanFirstLevelBean> list = new ArrayList<>();
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        try {
            super.onCreate(saveInstanceBundle);
            setContentView(R.layout.activity_studyplan_layout);
            setTitleBarTitle(R.string.study_plan_title);
            // Binding runs after setContentView so that lvStudyPlanFirtList can be found in the
            // inflated layout.
            ButterKnife.bind(this);
            initView();
            getList();
        } catch (Exception e) {
            ExceptionUtil.handleException(this, e);
        }
    }

    private void initView() {
        dialog = new LoadingDialog(this);
        adapter = new StudyPlanFirstLevelAdapter(this);
        lvStudyPlanFirtList.setAdapter(adapter);

        lvStudyPlanFirtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same list the adapter was last given.
                StudyPlanFirstLevelBean studyPlanFirstLevelBean = list.get(i);
                Intent intent = new Intent();
                Bundle b = new Bundle();
                // The whole bean travels under the key "key", and StudyPlanSecondListActivity
                // reads it back to get the parent id.
                b.putSerializable("key",studyPlanFirstLevelBean);
                intent.putExtras(b);
                intent.setClass(context,StudyPlanSecondListActivity.class);
                startActivity(intent);  // 跳到第二级
            }
        });

    }

    /**
     * The dialog shown here is closed only in the callback's onRequestFinish.
     */
    private void  getList(){
        dialog.show();
        TaskBizImpl.getInstance().getStudyPlanFirstLevel(this, new ResponseCallback<ArrayList<StudyPlanFirstLevelBean>>() {
            @Override
            public void onSuccess(Response<ArrayList<StudyPlanFirstLevelBean>> result) {
                // A null payload leaves the previous list and adapter contents unchanged.
                if (result.getValues() != null) {
                    list = result.getValues();
                    adapter.updateList(list);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtil.show(context, msg);
            }

            @Override
            public void onRequestFinish() {
                dialog.dismiss();
            }
        });
    }
}
