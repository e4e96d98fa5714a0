/*
 * Lists study-together micro videos and opens a course's detail screen when one is tapped.
 * initView attaches a header, footer and adapter to the list over an empty microList. initData
 * asks CourseBiz for the videos and fills that same list on success, and initEvent routes item
 * clicks through ListViewHeaderClick to NavigationUtils. The adapter and the request callback
 * share microList, so initView must run before initData.
 */
package com.evberio.clm.ui.studytogether.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.CastUtil;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.MicroVideoBean;
import com.evberio.clm.ui.base.BaseActivity;
import com.evberio.clm.ui.studytogether.adapter.MicroVideoAdapter;
import com.evberio.clm.ui.studytogether.view.MicroVideoHead;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 微视频点播
 */
public class MicroVideoActivity extends BaseActivity {
    private CourseBiz mCourseBiz;

    private ListView microListView;
    private List<MicroVideoBean> microList;
    private MicroVideoAdapter adapter;
    @Override
    public void onInitView(Bundle saveInstanceBundle) {
        //一起学——微课
        setContentView(R.layout.activity_micro_video);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        microListView = (ListView) findViewById(R.id.micro_video_list);
        MicroVideoHead headView = new MicroVideoHead(this);
        View footView = View.inflate(this,R.layout.foot_micro_video,null);
        // Header and footer are added before setAdapter is called; they sit above and below the
        // adapter's rows.
        microListView.addHeaderView(headView);
        microListView.addFooterView(footView);
        microList = new ArrayList<>();
        adapter = new MicroVideoAdapter(this,microList);
        microListView.setAdapter(adapter);

    }

    private void initData() {
        mCourseBiz = CourseBizImpl.getInstance();
        mCourseBiz.getCourseWithStudyTogether(new ResponseCallback<List<MicroVideoBean>>() {
            @Override
            public void onRequestFinish() {

            }

            @Override
            public void onSuccess(Response<List<MicroVideoBean>> result) {
                List<MicroVideoBean> microVideos = result.getValues();
                // A null or empty result leaves the current rows untouched. Otherwise the list is
                // cleared and refilled in place, because the adapter holds this same list object,
                // and notifyDataSetChanged redraws it.
                if(microVideos != null && microVideos.size() > 0){
                    microList.clear();
                    microList.addAll(microVideos);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int errorCode, String failureMsg) {
                // The failure message is shown as a toast, and the list keeps whatever it already
                // had.
                ToastUtil.showCustomToast(MicroVideoActivity.this,failureMsg);
            }
        });
    }

    private ListViewHeaderClick mListViewHeaderClick;
    private void initEvent() {
        // The position that ListViewHeaderClick reports is passed straight to adapter.getItem, and
        // a null item opens nothing.
        mListViewHeaderClick = new ListViewHeaderClick(microListView);
        mListViewHeaderClick.setOnListItemClick(new ListViewHeaderClick.DefaultOnListItemClick(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MicroVideoBean microVideoBean  =adapter.getItem(position);
                if(microVideoBean != null){
                    // The bean's string id is converted to a long with CastUtil and passed with
                    // its origin type and a final argument of 0.
                    NavigationUtils.openCourseDetail(MicroVideoActivity.this, CastUtil.string2Long(microVideoBean.getId()), microVideoBean.getOriginType(),0);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
