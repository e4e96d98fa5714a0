/*
 * Builds and runs a paged group list that a fragment or an activity can host. The constructor sets
 * up the title bar, inflates the layout, wires the listeners and starts the first load right away.
 * ListViewLoadHelper drives the loading: it asks for pages through onRequestData and gives rows
 * back through onRequestFinish, or calls onNotContent when there are none. Pages come from
 * getGroupList, with the helper itself passed as the response callback. An empty result swaps the
 * list for a tips layout with a create button. The host must forward onActivityResult and
 * right-menu taps, and it can register listeners for taps and long presses on items.
 */
package com.evberio.clm.ui.learninggroup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.navigation.ResultCode;
import com.evberio.clm.service.group.biz.ILearningGroupBiz;
import com.evberio.clm.service.group.biz.LearningGroupBizImpl;
import com.evberio.clm.service.group.entity.GroupBean;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.learninggroup.adapter.GroupAdapter;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.view.ButtonImageTipsLayout;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;
import com.evberio.clm.ui.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

public class GroupListManager implements ListViewLoadHelper.ListViewLoadCallback<GroupBean> {


    /**
     * Sent as the page size with every page request.
     */
    private static final int PAGE_SIZE = 10;

    private Activity mContext;

    /**
     * When set, the create screen is started from this fragment, so the result reaches the
     * fragment and not the activity.
     */
    private Fragment mFragment;

    /**
     * Placeholder for the empty-state layout, which is inflated only the first time it is needed.
     */
    private ViewStub mViewStub;
    private View mContentView;
    private LoadingLayout mLoadingLayout;

    private XListView mListView;
    private GroupAdapter mGroupAdapter;

    private ILearningGroupBiz mGroupBiz;

    private ButtonImageTipsLayout mButtonTipsLayout;

    private ListViewLoadHelper<GroupBean> mListViewLoadHelper;
    private Dialog mLoadingDialog;
    /**
     * When true, the first load shows a modal loading dialog; the two-argument constructor passes
     * false.
     */
    private boolean mShowLoadingDialog;

    private OnGroupListItemClick onGroupListItemClick;
    private OnGroupListItemClick onGroupListItemLongClick;



    public GroupListManager(Activity context, TitleBarLayout titleBar) {
        this(context, titleBar, false);
    }

    /**
     * The order matters here: initView creates the views that initEvent and initData use, and
     * initData sends the first request at once.
     */
    public GroupListManager(Activity context, TitleBarLayout titleBar, boolean isShowLoadDialog) {
        this.mGroupBiz = LearningGroupBizImpl.getInstance();
        mShowLoadingDialog = isShowLoadDialog;
        mContext = context;
        setTitleBar(titleBar);
        initView();
        initEvent();
        initData();
    }

    private void setTitleBar(TitleBarLayout titleBar){
        titleBar.setTitle(R.string.main_topic_group_title);
        titleBar.setDisplayRightMenuView(true);
        titleBar.setDisplayBackIcon(true);
        titleBar.setDisplayBackView(true);
        titleBar.setBackIcon(R.mipmap.icon_back_white_normal);
        titleBar.setRightMenuIcon(R.drawable.icon_add_group);
    }

    private void initView() {
        // Inflated with no parent, so the host has to attach the view returned by getContentView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_group, null);
        mViewStub = (ViewStub) view.findViewById(R.id.viewstub);
        mLoadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        mListView = (XListView) view.findViewById(R.id.lv_group);
        // Loading more by pulling is turned off on this list.
        mListView.setPullLoadEnable(false);
        // Always created, but shown only when mShowLoadingDialog is true.
        mLoadingDialog = DialogUtil.createLoadingDialog(mContext);
        mContentView = view;
    }

    private void initData() {
        if(mShowLoadingDialog){
            mLoadingDialog.show();
        }
        // Starts with an empty list, and rows are added in onRequestFinish.
        mGroupAdapter = new GroupAdapter(mContext, new ArrayList<GroupBean>());
        mListView.setAdapter(mGroupAdapter);

        // This subclass keeps the helper's default handling and adds two things: a retry tip text
        // on failure, and closing the loading dialog when a request ends.
        mListViewLoadHelper = new ListViewLoadHelper<GroupBean>(mListView, mLoadingLayout, this){

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                mLoadingLayout.setTipsText(R.string.fail_reload_tips);
            }

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                // Called even when the dialog was never shown.
                mLoadingDialog.dismiss();
            }
        };
        // Sends the first page request while the constructor is still running.
        mListViewLoadHelper.initData();
    }

    private void initEvent() {
        mLoadingLayout.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                // Tapping the failure tip runs the first load again.
                mListViewLoadHelper.initData();
            }
        });

        ListViewHeaderClick listViewHeaderClick = new ListViewHeaderClick(mListView){
            @Override
            public void onProxyItemClick(AdapterView<?> parent, View view, int position, long id) {
                super.onProxyItemClick(parent, view, position, id);
                if(onGroupListItemClick != null){
                    onGroupListItemClick.onGroup(mGroupAdapter.getItem(position));
                }
            }

            @Override
            public void onProxyItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                super.onProxyItemLongClick(parent, view, position, id);
                if(onGroupListItemLongClick != null){
                    onGroupListItemLongClick.onGroup(mGroupAdapter.getItem(position));
                }
            }
        };

        // One object handles both taps and long presses.
        mListView.setOnItemLongClickListener(listViewHeaderClick);
        mListView.setOnItemClickListener(listViewHeaderClick);
    }


    public void setOnGroupListItemClick(OnGroupListItemClick onGroupListItemClick) {
        this.onGroupListItemClick = onGroupListItemClick;
    }

    public void setOnGroupListItemLongClick(OnGroupListItemClick onGroupListItemLongClick) {
        this.onGroupListItemLongClick = onGroupListItemLongClick;
    }

    public void setFragment(Fragment fragment) {
        this.mFragment = fragment;
    }

    public View getContentView(){
        return mContentView;
    }

    public void reloadGroupList(){
        // Reloads from the first page, and onRefreshFinish then clears the old rows.
        mListViewLoadHelper.reLoadData();
    }

    @Override
    public void onRequestData(int pageNo) {
        requestData(pageNo);
    }

    @Override
    public void onRefreshFinish() {
        // Clears the existing rows so that a refresh does not add to the old list.
        mGroupAdapter.clear();
    }

    @Override
    public void onNotContent() {
        showButtonTipsLayout();
    }

    @Override
    public void onRequestFinish(List<GroupBean> datas) {
        // Adds the rows that the helper delivers.
        mGroupAdapter.addAll(datas);
        mLoadingLayout.hide();
        ViewUtils.showView(mListView);
        // Hides the empty-state layout if an earlier empty result had shown it.
        ViewUtils.hideView(mButtonTipsLayout);
    }

    /**
     * 显示控制
     */
    private void showButtonTipsLayout() {
        ViewUtils.hideView(mListView);
        ViewUtils.hideView(mLoadingLayout);
        // A ViewStub can be inflated only once, so the result is kept here and only shown again
        // later.
        if (mButtonTipsLayout == null) {
            mButtonTipsLayout = (ButtonImageTipsLayout) mViewStub.inflate();
            mButtonTipsLayout.setButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCreateGroupActivity();
                }
            });
            mButtonTipsLayout.setImageTips(R.drawable.icon_not_group);
            mButtonTipsLayout.setTextTips(mContext.getString(R.string.group_not_create_tips));
            mButtonTipsLayout.setButtonTextTips(mContext.getString(R.string.study_team_create));
        } else {
            ViewUtils.showView(mButtonTipsLayout);
        }
    }

    private void requestData(int pageNo) {
        // The helper is passed as the callback, and it calls back into onRequestFinish or
        // onNotContent.
        mGroupBiz.getGroupList(PAGE_SIZE, pageNo, mListViewLoadHelper);
    }

    private void openCreateGroupActivity() {
        Intent i = GroupIntentHelper.buildCreateActivityIntent(mContext);
        // The fragment is preferred when one is set.
        if(mFragment != null){
            mFragment.startActivityForResult(i, GroupIntentHelper.REQUEST_EDIT_GROUP);
        }else {
            mContext.startActivityForResult(i, GroupIntentHelper.REQUEST_EDIT_GROUP);
        }
    }

    public void onRightMenuClick(View v) {
        openCreateGroupActivity();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked and the request code is ignored, so any screen that
        // returns one of these codes causes a reload.
        switch (resultCode) {
            // 刷新列表
            case ResultCode.RESULT_ADD_GROUP:
            case ResultCode.RESULT_MODIFY_GROUP:
            case ResultCode.RESULT_DELETE_GROUP:
            case 518:
                mListViewLoadHelper.reLoadData();
                break;
        }
    }

    public void removeGroup(GroupBean groupBean) {
        // Removes the row only from the adapter.
        mGroupAdapter.removeItem(groupBean);
    }

    public boolean isGroupEmpty() {
        // Zero rows counts as empty, and that includes the time before the first page arrives.
        return mGroupAdapter.getCount() == 0;
    }

    public interface OnGroupListItemClick {
        void onGroup(GroupBean group);
    }
}
