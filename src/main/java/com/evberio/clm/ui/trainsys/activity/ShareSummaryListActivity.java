/*
 * Lists the shared summaries for one training task page by page, and opens the detail screen for a
 * tapped item. The TrainBean passed in the intent supplies the task id. requestData(true) resets
 * to page 1 and replaces the adapter contents, while requestData(false) advances pageNo and
 * appends. Pull-to-refresh, load-more and a tap on the loading layout all route into requestData,
 * and each server reply drives both the adapter and the loading layout state through LoadUtil.
 */
package com.evberio.clm.ui.trainsys.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.traintask.biz.TrainBizImp;
import com.evberio.clm.service.traintask.entity.ShareSummaryBean;
import com.evberio.clm.service.traintask.entity.TrainBean;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.trainsys.adapter.ShareSummaryAdapter;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;
import com.evberio.util.LoadUtil;

import java.util.List;

/**
 * 分享总结列表
 * */
public class ShareSummaryListActivity extends BaseStyleActivity{

    @BindView(R.id.xlv_share_list)
    XListView listView;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    private ShareSummaryAdapter adapter;
    private TrainBean trainBean=new TrainBean();
    /**
     * pageNo counts from 1 and is incremented before each load-more request is sent; each request
     * asks for pageSize (10) items.
     */
    private int pageNo=1,pageSize=10;

    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        super.onCreate(saveInstanceBundle);
        setContentView(R.layout.activity_sharesummary_list);
        ButterKnife.bind(this);

        initView();

        requestData(true);
    }

    private void initView() {
        setTitle("分享总结列表");
        // Throws if the intent has no extras; the bean supplies the task id for every page
        // request.
        trainBean=(TrainBean)getIntent().getExtras().getSerializable(getString(R.string.bunle));
        adapter=new ShareSummaryAdapter(this);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                requestData(true);
            }

            @Override
            public void onLoadMore() {
                requestData(false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position is shifted down by one before indexing the adapter, so list
                // position 1 maps to the first summary; the bean is forwarded under the same bunle
                // key the detail screen reads.
                ShareSummaryBean bean=adapter.getItem(i-1);
                Bundle bundle=new Bundle();
                bundle.putSerializable(activity.getString(R.string.bunle),bean);
                gotoActivity(ShareSummaryDetailActivity.class, bundle);
            }
        });

        // Tapping the loading layout, for example after a failure message, retries a full reload
        // from page 1.
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestData(true);
            }
        });

    }

    private void requestData(final boolean isUpdate){
        // A refresh also puts the loading layout into its loading state; load-more leaves the
        // current list in place.
        if (isUpdate){
            pageNo=1;
            LoadUtil.isLoading(loadingLayout,listView);
        }else {
            pageNo++;
        }

            TrainBizImp.getInstance().trainTaskSharesList(trainBean.getTaskId(), pageNo, pageSize, new PageConverter.PageResponseCallback<ShareSummaryBean>() {
                @Override
                public void onRequestFinish() {
                    if (!isActivityDestroy()) {
                        // Ends the pull-to-refresh indicator after either outcome, skipped once
                        // the activity is destroyed.
                        listView.stopRefresh();
                    }
                }

                @Override
                public void onSuccess(Response<PageResponse<ShareSummaryBean>> result) {

                    if (isActivityDestroy()) {
                        return;
                    }

                    // An execute status of 1 is a server error, and its message is shown in the
                    // loading layout; any other status is read as a page of results.
                    if (result.getExecuteStatus() == 1) {
                        LoadUtil.loadFail(loadingLayout, listView, result.getErrorMsg());
                    } else {
                        PageResponse<ShareSummaryBean> pageResponse = result.getValues();
                        // Pulling up for more is offered only while the server reports a further
                        // page.
                        if (pageResponse.hasNext()) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                        List<ShareSummaryBean> list = pageResponse.getResult();
                        // An empty page, whether from a refresh or a load-more, puts the layout
                        // into its failure state with a no-data message and leaves the adapter
                        // untouched.
                        if (list.size() == 0) {
                            LoadUtil.loadFail(loadingLayout, listView, "没有数据");
                        } else {
                            LoadUtil.loadSuccess(loadingLayout,listView);
                            // With pages 1 and 2 shown (20 items), a refresh returning 10 results
                            // leaves 10 in the list, while a load-more returning 10 would make 30.
                            if (isUpdate){
                                adapter.updateList(list);
                            }else {
                                adapter.appendList(list);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    if (!isActivityDestroy()){
                        LoadUtil.loadFail(loadingLayout,listView,errorMsg);
                    }
                }
            });
    }
}
