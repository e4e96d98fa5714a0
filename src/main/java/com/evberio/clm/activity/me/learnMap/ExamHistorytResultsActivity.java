/*
 * Shows the exam history for one task part. It reads taskId and partId from the launching intent,
 * posts them to the learn-map exam list endpoint, and fills a header and a RecyclerView from the
 * reply. initView must run before initData, because the request uses the adapter and the ids that
 * initView sets. The loading layout shows the progress, empty and error states, and clicking its
 * tip reruns the same request.
 */
package com.evberio.clm.activity.me.learnMap;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.me.learnMap.ExamHistorytResultsAdapter;
import com.evberio.clm.bean.me.ExamHistorytResultsBean;
import com.evberio.clm.bean.me.ExamHistorytResultsDataBean;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：考试历史成绩查询界面
 */
public class ExamHistorytResultsActivity extends BaseCommActivity {
    @BindView(R.id.tv_exam_title)
    TextView tvExamTitle;
    @BindView(R.id.tv_test_number)
    TextView tvTestNumber;
    @BindView(R.id.tv_test_total_score)
    TextView tvTestTotalScore;
    @BindView(R.id.tv_test_qualified)
    TextView tvTestQualified;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.ll_exam_load)
    LoadingLayout llExamLoad;
    /**
     * Created in initData and then reused: each successful load clears and refills this same list
     * before handing it to the adapter.
     */
    ExamHistorytResultsAdapter mAdapter = null;
    ArrayList<ExamHistorytResultsBean> mList = null;
    String taskId = "";
    String partId = "";

    @Override
    public int getLayoutId() {

        return R.layout.activity_exam_historyt_results;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "历史成绩查询", null, null, 0, 0, null);
        mAdapter = new ExamHistorytResultsAdapter();
        //创建默认的线性LayoutManager
        rvData.setLayoutManager(new LinearLayoutManager(mContext));
        //设置adapter
        rvData.setAdapter(mAdapter);
        // getStringExtra gives null when an extra is absent, and that null is then sent as the
        // parameter value.
        taskId = getIntent().getStringExtra("taskId");
        partId = getIntent().getStringExtra("partId");
    }

    @Override
    public void initData() {
        super.initData();
        mList = new ArrayList<>();
        // Status 0 is set just before the first request is sent.
        llExamLoad.setLoadStatus(0);
        getExamHistoryResultsList();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        llExamLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                // A retry repeats the request with the same taskId and partId; nothing else is
                // reset first.
                getExamHistoryResultsList();
            }
        });
    }

    private void getExamHistoryResultsList() {
        Map<String, Object> mapParameter = new HashMap();
        mapParameter.put("taskId", taskId);
        mapParameter.put("partId", partId);
        // Asks for up to 1000 records in one page, and no further pages are requested, so records
        // beyond that count are not shown.
        mapParameter.put("pageSize", 1000);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false,
                RequestUrlManager.getLearnMapExamList(),
                ExamHistorytResultsDataBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        ExamHistorytResultsDataBean examBean = (ExamHistorytResultsDataBean) result;
                        // An execute status of 0 is the only case treated as success; any other
                        // value shows the server's error text with status 3.
                        if (examBean.getExecuteStatus() == 0) {
                            if (DataUtils.isListEmpty(examBean.getValues().getResult())) {
                                llExamLoad.setLoadStatus(1, "暂无任何考试记录");
                            } else {
                                // Clearing first stops a retry or a repeated load from appending
                                // duplicates to the earlier records.
                                mList.clear();
                                mList.addAll(examBean.getValues().getResult());
                                // The header (paper name, attempt limit, total score and pass
                                // score) comes from the first record only, so it reflects that
                                // record even if later records differ.
                                ExamHistorytResultsBean examContentBean = mList.get(0);
                                tvExamTitle.setText(examContentBean.getPaperName());
                                // A negative time value shows the attempt limit as unlimited; 0 or
                                // more is shown as a count, e.g. 3 gives the text ending in 3次.
                                if (examContentBean.getTime() < 0) {
                                    tvTestNumber.setText("考试限制次数：不限");
                                } else {
                                    tvTestNumber.setText("考试限制次数：" + examContentBean.getTime() + "次");
                                }
                                tvTestTotalScore.setText("考试总分：" + examContentBean.getPaperScore() + "分");
                                tvTestQualified.setText("合格成绩：" + examContentBean.getPassScore() + "分");
                                mAdapter.setNewData(mList);
                                llExamLoad.setLoadStatus(4);
                            }

                        } else {
                            llExamLoad.setLoadStatus(3, examBean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // Network failures use status 3 with no message, while server-side
                        // failures above also pass the error text.
                        llExamLoad.setLoadStatus(3);
                    }
                });
    }
}
