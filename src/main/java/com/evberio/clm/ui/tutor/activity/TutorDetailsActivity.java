/*
 * Shows one tutor's course list under a header describing the tutor. The tutor id from the Intent
 * drives getTutorDetails. onSuccess stores the returned bean, titles the page, fills the header
 * and loads the visible courses, while onFailure hides the list and shows the error.
 * Pull-to-refresh repeats the same request, and tapping the header opens LecturerDetailsActivity
 * with the last loaded bean.
 */
package com.evberio.clm.ui.tutor.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.tutor.biz.ITutorBiz;
import com.evberio.clm.service.tutor.biz.TutorBizImpl;
import com.evberio.clm.service.tutor.entity.TutorBean;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.tutor.TutorIntentHelper;
import com.evberio.clm.ui.tutor.adapter.TutorCourseAdapter;
import com.evberio.clm.ui.tutor.view.TutorDetailsHeaderView;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 导师课程列表页面
 */
public class TutorDetailsActivity extends BaseStyleActivity implements ResponseCallback<TutorBean> {

    private XListView mTutorCourseList;
    private LoadingLayout mLoadLayout;
    private TutorDetailsHeaderView mTutorDetailsHeaderView;
    private TutorCourseAdapter mTutorCourseAdapter;
    private ITutorBiz mTutorBiz= TutorBizImpl.getInstance();
    private long mTutorId;
    private TutorBean mTutorDetails;

    @Override
    public void onInitView(Bundle saveInstanceBundle) {
        super.onInitView(saveInstanceBundle);

        // Defaults to 0 when the extra is missing; TutorIntentHelper.startTutorDetail always sets
        // it.
        mTutorId = this.getIntent().getLongExtra(TutorIntentHelper.KEY_TUTOR_ID, 0L);
        setContentView(R.layout.tutor_details);

        mTutorCourseList = (XListView) findViewById(R.id.xlistView);
        mLoadLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        // Only pull-to-refresh is used, since each response replaces the whole course list.
        mTutorCourseList.setPullLoadEnable(false);
        addHeader();
        setupAdapter();
        bindListener();
        requestTutorDetail();
    }

    private void setupAdapter(){
        mTutorCourseAdapter = new TutorCourseAdapter(this);
        mTutorCourseList.setAdapter(mTutorCourseAdapter);
    }

    private void addHeader(){
        mTutorDetailsHeaderView = (TutorDetailsHeaderView)LayoutInflater
                .from(this).inflate(R.layout.tutor_header_layout, mTutorCourseList, false);
        mTutorCourseList.addHeaderView(mTutorDetailsHeaderView);
    }

    private void bindListener(){
        // 导师详情
        mTutorDetailsHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mTutorDetails is null until the first successful load; the lecturer screen then
                // requests the details by mTutorId itself.
                TutorIntentHelper.startLecturerDetails(TutorDetailsActivity.this, mTutorDetails, mTutorId);
            }
        });

        mTutorCourseList.setOnItemClickListener(new ListViewHeaderClick(mTutorCourseList) {
            @Override
            public void onProxyItemClick(AdapterView<?> parent, View view, int position, long id) {
                super.onProxyItemClick(parent, view, position, id);
                startCourseDetailPage(mTutorCourseAdapter.getItem(position));
            }
        });
        mTutorCourseList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The refresh indicator is closed at once rather than when the response arrives.
                mTutorCourseList.stopRefresh();
                requestTutorDetail();
            }

            @Override
            public void onLoadMore() {}
        });
    }
    private void startCourseDetailPage(TutorBean.TutorCourse tutorCourse) {
        if(tutorCourse != null) {
            // Opens the course by its id and origin type, skipping null items; the last argument
            // is always 0 here.
            NavigationUtils.openCourseDetail(this, tutorCourse.courseId, tutorCourse.originType, 0);
        }
    }
    private void requestTutorDetail(){
        mTutorBiz.getTutorDetails(mTutorId, this);
    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onSuccess(Response<TutorBean> result) {
        TutorBean tutor = result.getValues();
        if(tutor == null){
            // A response without a tutor only sets the loading layout's status to 1; the list and
            // any earlier data stay as they were.
            mLoadLayout.setLoadStatus(1);
        }else{
            mTutorDetails = tutor;
            setTitleBarTitle(tutor.title);
            mLoadLayout.hide();
            ViewUtils.showView(mTutorCourseList);
            mTutorDetailsHeaderView.setTutorLecturer(tutor);

            List<TutorBean.TutorCourse> listTutor = new ArrayList<TutorBean.TutorCourse>();
            List<TutorBean.TutorCourse> list = tutor.courses;
            for (int i = 0; i < list.size(); i++) {
                // Every course, hidden or not, gets a 1-based position prefix, so visible titles
                // can skip numbers: courses A, B (hidden), C show as [1]A and [3]C. The prefix is
                // written into the bean itself.
                list.get(i).setCourseTitle("["+(i+1)+"]"+list.get(i).getCourseTitle());
                // Only courses whose isHidden equals "0" reach the adapter.
                if(list.get(i).getIsHidden().equals("0")){
                    listTutor.add(list.get(i));
                }
            }
            // Clearing first makes each successful load, including refreshes, replace the list
            // instead of appending to it.
            mTutorCourseAdapter.clear();
            mTutorCourseAdapter.addAll(listTutor);
            mTutorCourseList.setRefreshTime(ListViewLoadHelper.getRefreshTime());
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        // The list is hidden and status 3 with the error text takes its place; a later success
        // shows the list again.
        ViewUtils.hideView(mTutorCourseList);
        mLoadLayout.setLoadStatus(3);
        mLoadLayout.setTipsText(errorMsg);
        ToastUtil.showCustomToast(this, errorMsg);
    }
}
