/*
 * Shows one learning group's topics in a paged list, under a header that describes the group.
 * onCreate builds the views, wires the listeners, then initData reads the group id and an optional
 * group object from the intent. When no object is passed, the group detail is fetched
 * asynchronously. In both cases the list helper starts loading pages, calling back onRequestData,
 * onRefreshFinish, onNotContent and onRequestFinish. mGroupDetail is shared state that stays null
 * until supplied or fetched, and the click and result handlers skip group-dependent work while it
 * is null.
 */
package com.evberio.clm.ui.learninggroup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.navigation.ResultCode;
import com.evberio.clm.service.group.biz.ILearningGroupBiz;
import com.evberio.clm.service.group.biz.LearningGroupBizImpl;
import com.evberio.clm.service.group.entity.GroupBean;
import com.evberio.clm.service.group.entity.TopicBean;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.base.PushActivity;
import com.evberio.clm.ui.learninggroup.GroupIntentHelper;
import com.evberio.clm.ui.learninggroup.adapter.GroupTopicAdapter;
import com.evberio.clm.ui.learninggroup.view.GroupTopicHeaderView;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

import java.util.List;

/**
 * 群话题列表
 */

public class GroupTopicActivity extends PushActivity implements ListViewLoadHelper.ListViewLoadCallback<TopicBean> {

    /**
     * Number of topics requested per page; it is sent with every page number in getGroupTopicList.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Shared by the bottom button and the empty-state layout (see onNotContent). It does nothing
     * until the group detail is known, because creating a topic needs the group name.
     */
    private View.OnClickListener mCreateTopicListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 点击创建话题
            if(mGroupDetail!=null)
            	GroupIntentHelper.openTopicCreate(GroupTopicActivity.this, mGroupId,mGroupDetail.name);
        }
    };
    private Button mCreateTopicView;
    private XListView mTopicListView;
    private LoadingLayout mLoadingLayout;
    private GroupTopicHeaderView mGroupTopicHeaderView;
    private ListViewLoadHelper<TopicBean> mListLoadHelper;
    private GroupTopicAdapter mAdapter;

    private ILearningGroupBiz groupBiz;
    private GroupBean mGroupDetail;
    /**
     * Falls back to 0 when the intent has no groupId extra, and that 0 is then used for the detail
     * and topic requests.
     */
    private int mGroupId;
    private ResponseCallback<GroupBean> mDetailResponseCallback = new DefaultResponseCallback<GroupBean>() {

        @Override
        public void onSuccess(Response<GroupBean> result) {
            // A success with null values leaves the header untouched and mGroupDetail null, so the
            // group-dependent clicks stay disabled.
            mGroupDetail = result.getValues();
            if (mGroupDetail != null) {
                updateGroupDetails();
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            super.onFailure(errorCode, errorMsg);
            ToastUtil.showCustomToast(GroupTopicActivity.this, errorMsg);
        }


    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setWindowBackgroundColor(this, R.color.gray);
        setDisplayBackImage(true);
        setTitleBarTitle(R.string.group_topic_title);
        setContentView(R.layout.activity_grouptopic);
        // Order matters: initEvent attaches listeners to views found in initView, and initData
        // needs the header's loading layout obtained there.
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        mCreateTopicView = (Button) findViewById(R.id.group_send_topic);
        mTopicListView = (XListView) findViewById(R.id.lv_group);
        // The header is inflated without a parent and owns the loading layout that the list helper
        // drives.
        mGroupTopicHeaderView = (GroupTopicHeaderView) View.inflate(this, R.layout.header_grouptopic, null);
        mLoadingLayout = mGroupTopicHeaderView.getLoadingLayout();
        // Kept invisible until a page of topics arrives in onRequestFinish, and hidden again by
        // onNotContent.
        mCreateTopicView.setVisibility(View.INVISIBLE);
        mTopicListView.addHeaderView(mGroupTopicHeaderView);

    }

    private void initData() {

        groupBiz = LearningGroupBizImpl.getInstance();
        // On failure the list view is shown again, so the header with the group info stays
        // visible.
        mListLoadHelper = new ListViewLoadHelper<TopicBean>(mTopicListView, mLoadingLayout, this) {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                ViewUtils.showView(mTopicListView);
            }
        };
        Intent recIntent = getIntent();
        mGroupId = recIntent.getIntExtra("groupId", 0);
        mGroupDetail = (GroupBean) recIntent.getSerializableExtra("groupObject");

        mAdapter = new GroupTopicAdapter(this);
        mTopicListView.setAdapter(mAdapter);
        // When the group must be fetched, that request and the first page load run side by side.
        // The header is filled later by mDetailResponseCallback.
        if (mGroupDetail == null) {
            getGroupDetails();
        } else {
            updateGroupDetails();
        }
        // Starts the first page load through the helper, which calls back onRequestData.
        mListLoadHelper.initData();
    }

    private void initEvent() {
        mCreateTopicView.setOnClickListener(mCreateTopicListener);
        mGroupTopicHeaderView.setOnHeaderHandler(new GroupTopicHeaderView.OnHeaderHandler() {
            @Override
            public void onClickHead(View v) {
                GroupIntentHelper.openGroupDetail(GroupTopicActivity.this, mGroupDetail);
            }
        });
        mTopicListView.setOnItemClickListener(new ListViewHeaderClick(mTopicListView) {
            @Override
            public void onProxyItemClick(AdapterView<?> parent, View view, int position, long id) {
                super.onProxyItemClick(parent, view, position, id);
                if (mGroupDetail != null) {
                    // Topic details need the group name and owner id, so taps are ignored until
                    // mGroupDetail is set.
                    GroupIntentHelper.openTopicDetails(GroupTopicActivity.this, mGroupDetail.name, mGroupDetail.ownerId, mAdapter.getItem(position));
                }
            }
        });
    }

    private void updateGroupDetails() {
        // Requires a non-null mGroupDetail; every caller checks this first.
        mGroupTopicHeaderView.setGroupPrivateType(mGroupDetail.isPrivateType());
        mGroupTopicHeaderView.setGroupMemberCount(mGroupDetail.memberCount);
        mGroupTopicHeaderView.setGroupPhoto(mGroupDetail.logoURL);
        mGroupTopicHeaderView.setGroupTopicNumber(mGroupDetail.threadCount);
        mGroupTopicHeaderView.setGroupName(mGroupDetail.name);
        mAdapter.setGroupDetail(mGroupDetail);
    }


    private void getGroupDetails() {
        groupBiz.getGroupDetail(mGroupId, mDetailResponseCallback);
    }

    private void getGroupTopicList(int pageNo) {
        groupBiz.getGroupTopicList(mGroupId, pageNo, PAGE_SIZE, mListLoadHelper);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the child's result code, not on the request code. Each case also sets this
        // screen's own result so the caller can react.
        switch (resultCode) {
            case ResultCode.RESULT_MODIFY_GROUP:
                setResult(ResultCode.RESULT_MODIFY_GROUP);
                if (mGroupDetail != null) {
                    // Missing int extras become 0 here, so the header would show zero members or
                    // topics.
                    mGroupDetail.type = data.getStringExtra("IsSecreteGroup");
                    mGroupDetail.name = data.getStringExtra("GroupName");
                    mGroupDetail.threadCount = data.getIntExtra("TopicNums", 0);
                    mGroupDetail.logoURL = data.getStringExtra("LogoUrl");
                    mGroupDetail.memberCount = data.getIntExtra("MemberNums", 0);
                    updateGroupDetails();
                }
                break;
            case ResultCode.RESULT_DELETE_GROUP:
                setResult(ResultCode.RESULT_DELETE_GROUP);
                // Finishes with RESULT_DELETE_GROUP, so the caller can drop the deleted group.
                finish();
                break;
            case ResultCode.RESULT_CREATE_TOPIC:
                // Both topic-changing cases pass the same result code upward.
                setResult(518);
                if (mGroupDetail != null) {
                    // The count is bumped locally instead of refetching the group, and the list is
                    // reloaded from the first page. For example, 7 topics becomes 8.
                    mGroupDetail.threadCount ++;
                    mGroupTopicHeaderView.setGroupTopicNumber(mGroupDetail.threadCount);
                    mListLoadHelper.initData();
                }
                break;
            case ResultCode.RESULT_TOPIC_ACTION:
                setResult(518);
                // This reload runs even while mGroupDetail is null, unlike the create-topic case.
                mListLoadHelper.initData();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestData(int pageNo) {
        getGroupTopicList(pageNo);
    }

    @Override
    public void onRefreshFinish() {
        // Clears old rows when a refresh completes, so the first page replaces the list instead of
        // being appended.
        mAdapter.clear();
    }

    @Override
    public void onNotContent() {
        // Empty group: the bottom button and loading view are hidden, and the header shows its own
        // create-topic prompt using the same listener.
        ViewUtils.hideView(mCreateTopicView);
        ViewUtils.hideView(mLoadingLayout);
        mGroupTopicHeaderView.showNotContentLayout(mCreateTopicListener);
    }

    @Override
    public void onRequestFinish(List<TopicBean> datas) {
        // Each page is appended. The create button appears and the header's tip views are hidden
        // once any topics load.
        mAdapter.addAll(datas);
        ViewUtils.showView(mCreateTopicView);
        ViewUtils.hideView(mLoadingLayout);
        ViewUtils.showView(mTopicListView);
        mGroupTopicHeaderView.hideTipsContentView();
        mGroupTopicHeaderView.hideButtonTipsView();
    }

}
