/*
 * Shows a paged list of SignerBean rows for one train task, loaded through
 * TrainBizImp.trainTaskBaomingNums. The task arrives as a serialized TrainBean in the intent
 * extras. Pull-to-refresh, load-more and a tap on the loading tip all call requestData.
 * requestData moves the shared pageNo and either replaces or extends the adapter's list.
 */
package com.evberio.clm.ui.trainsys.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.traintask.biz.TrainBizImp;
import com.evberio.clm.service.traintask.entity.SignerBean;
import com.evberio.clm.service.traintask.entity.TrainBean;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.trainsys.adapter.SignerAdatper;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;
import com.evberio.util.LoadUtil;

import java.util.List;

public class CheckBaomingNumsActivity extends BaseStyleActivity {
    @BindView(R.id.xlv_baoming_nums)
    XListView listView;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    /**
     * One-based page index. Refresh resets it to 1; each load-more adds 1 before the request goes
     * out.
     */
    private int pageNo=1;
    private int pageSize=10;
    private SignerAdatper adapter;
    private TrainBean trainBean;
    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        super.onCreate(saveInstanceBundle);
        setContentView(R.layout.activity_checkbaoming_nums);
        ButterKnife.bind(this);
        initView();
        requestData(true);
    }

    private void initView() {
        setTitle("报名人数列表");
        // The extras must exist and hold a TrainBean under this key. requestData reads trainBean,
        // so onCreate runs this before the first request.
        trainBean= (TrainBean) getIntent().getExtras().getSerializable(getString(R.string.bunle));
        adapter=new SignerAdatper(this);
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
        loadingLayout.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                requestData(true);
            }
        });
        View header=inflater.inflate(R.layout.item_signer_header,null);
        listView.addHeaderView(header);
    }

    /**
     * true means refresh: page 1, loading state shown, list replaced. false means fetch the next
     * page and append it.
     */
    private void requestData(boolean isUpdate) {
        if (isUpdate){
            pageNo=1;
            LoadUtil.isLoading(loadingLayout,listView);
        }else {
            pageNo++;
        }
        TrainBizImp.getInstance().trainTaskBaomingNums(trainBean.getTaskId(), pageNo, pageSize, new PageConverter.PageResponseCallback<SignerBean>() {
            @Override
            public void onRequestFinish() {
                // Callbacks can arrive after the screen is gone, so each one returns early instead
                // of touching views.
                if (isActivityDestroy()){
                    return;
                }
                listView.stopRefresh();
            }

            @Override
            public void onSuccess(Response<PageResponse<SignerBean>> result) {
                if (isActivityDestroy()){
                    return;
                }
                // An execute status of 1 counts as a failure, and its error message is shown in
                // the loading layout.
                if (result.getExecuteStatus()==1){
                    LoadUtil.loadFail(loadingLayout,listView,result.getErrorMsg());
                    return;
                }
                PageResponse<SignerBean> pageResponse=result.getValues();
                // Load-more stays enabled only while the server reports another page.
                if(pageResponse.hasNext()){
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
                List<SignerBean> list=pageResponse.getResult();
                // An empty page shows the no-data tip, whether it came from a refresh or from
                // load-more.
                if (list.size()==0){
                    LoadUtil.loadFail(loadingLayout,listView,"没有数据");
                    return;
                }
                LoadUtil.loadSuccess(loadingLayout,listView);
                // leave the teacher out of the list
                for (int i=0;i<list.size();i++){
                    SignerBean signerBean=list.get(i);
                    if(trainBean.getTeacherUserId()==(signerBean.getUserid())){
                        list.remove(i);
                    }
                }
                // Uses the isUpdate value captured when the request began, not any later call's.
                if(isUpdate){
                    adapter.updateList(list);
                }  else {
                    adapter.appendList(list);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (isActivityDestroy()){
                    return;
                }
                // Shows the message in the loading layout. Tapping that tip starts a fresh page-1
                // request through the tips handler.
                LoadUtil.loadFail(loadingLayout,listView,msg);
            }
        });
    }
}
