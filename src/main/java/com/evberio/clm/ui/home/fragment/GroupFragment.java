/*
 * Shows the learning-group list on a main-screen tab and adds edit and delete actions that only
 * the group's owner can use. GroupListManager builds the list view, loads the data and reports
 * item taps back to this fragment. A tap opens the group topic page. A long press by the owner
 * opens a three-item menu: edit fetches the group's detail and then opens the edit screen, and
 * delete asks for confirmation before calling deleteOrExitGroup. Activity results go to the
 * manager, which reloads the list for certain result codes. onLoadView must run first, because it
 * creates the manager and the biz object that every other method uses.
 */
package com.evberio.clm.ui.home.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evberio.clm.R;
import com.evberio.clm.core.callback.ParamCallback;
import com.evberio.clm.service.group.biz.ILearningGroupBiz;
import com.evberio.clm.service.group.biz.LearningGroupBizImpl;
import com.evberio.clm.service.group.entity.GroupBean;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.learninggroup.GroupIntentHelper;
import com.evberio.clm.ui.learninggroup.GroupListManager;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.ToicDialog;

public class GroupFragment extends MainFragment {

    /**
     * Only set in onLoadView, so onFragmentVisible checks it for null before using it.
     */
    private GroupListManager mGroupListManager;
    private ILearningGroupBiz groupBiz;
    /**
     * Read once when the view loads, and every later ownership check uses this value.
     */
    private User mUser;
    /**
     * Built on first use and then reused, while showMyDialog sets its listeners again on each call
     * so they act on the group that was just pressed.
     */
    private ToicDialog mDialog;
    /**
     * A new loading dialog is created on each edit tap, and this field keeps the newest one so
     * onRequestFinish can dismiss it.
     */
    private Dialog msubmitdDialog;
    private CustomDialog mTipsDialog;

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        groupBiz = LearningGroupBizImpl.getInstance();
        // Must be set before any long press, because showUserOperateMenu calls getUserId on it
        // without a null check.
        mUser = LoginUserUtils.getLoginUser(getContext());
        mGroupListManager = new GroupListManager(getActivity(), getTitleBarLayout());
        mGroupListManager.setFragment(this);
        getTitleBarLayout().setTitle(R.string.main_topic_group_title);
        // Runs after the manager exists, because it registers the tap listeners on that manager.
        initEvent();

        return mGroupListManager.getContentView();
    }

    private void initEvent() {
        mGroupListManager.setOnGroupListItemClick(new GroupListManager.OnGroupListItemClick() {
            @Override
            public void onGroup(GroupBean group) {
                // The fragment is passed instead of the activity, so the topic page's result comes
                // back to this fragment's onActivityResult and is forwarded to the manager.
                GroupIntentHelper.openGroupTopic(GroupFragment.this,group);
            }
        });

        mGroupListManager.setOnGroupListItemLongClick(new GroupListManager.OnGroupListItemClick() {
            @Override
            public void onGroup(GroupBean group) {
                showUserOperateMenu(group);
            }
        });
    }


    private void showUserOperateMenu(GroupBean groupBean) {
        if (groupBean != null) {
            // The menu appears only when the current user owns the group; other users see a toast,
            // and a null group does nothing.
            if (mUser.getUserId() == groupBean.ownerId) {
                showMyDialog(groupBean);
            } else {
                ToastUtil.showCustomToast(getActivity(), getString(R.string.enough_level));
            }
        }
    }


    public void showMyDialog(final GroupBean group) {
        if (mDialog == null) {
            mDialog = new ToicDialog(getActivity(), true);
        }
        mDialog.show();
        mDialog.setText1(getString(R.string.study_team_edit));
        mDialog.setText1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msubmitdDialog = DialogUtil.createLoadingDialog(getActivity(),getString(R.string.study_team_geting_information));
                msubmitdDialog.show();
                // The full detail is fetched from the service, so the edit screen gets the current
                // data and not the list row.
                groupBiz.getGroupDetail(group.groupId, new ResponseCallback<GroupBean>() {

                    @Override
                    public void onSuccess(Response<GroupBean> result) {
                        // This local variable hides the outer group. If the values are null, no
                        // screen opens and the dialogs are still dismissed in onRequestFinish.
                        GroupBean group = result.getValues();
                        if (group != null) {
                            // The edit screen is started from the fragment with
                            // REQUEST_EDIT_GROUP, and its result code later reaches
                            // GroupListManager.onActivityResult.
                            startActivityForResult(
                                    GroupIntentHelper.buildEditGroupActivityIntent(getActivity(), group),
                                    GroupIntentHelper.REQUEST_EDIT_GROUP);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        ToastUtil.showCustomToast(getActivity(), errorMsg);
                    }

                    @Override
                    public void onRequestFinish() {
                        // Closes both the menu and the loading dialog once the detail request
                        // ends.
                        mDialog.dismiss();
                        msubmitdDialog.dismiss();
                    }

                });
            }
        });
        mDialog.setText2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second menu entry only closes the menu, and its label is not set here.
                mDialog.cancel();
            }
        });
        mDialog.setText3(getString(R.string.study_team_delete));
        mDialog.setText3ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed before the confirmation dialog opens, so the two dialogs are
                // never shown together.
                mDialog.dismiss();
                deleteGroup(group);
            }
        });
    }

    /**
     * Generic so the confirmation can carry any value. t reaches the callback only when the right
     * button is pressed, and the left button gets a label but no listener here.
     */
    private <T> void showDeleteGroupTips(int tips, int content, final T t, final ParamCallback<T>
            paramCallback) {
        if (mTipsDialog == null) {
            mTipsDialog = new CustomDialog(getActivity());
        }
        mTipsDialog.setTitle(tips);
        mTipsDialog.setContent(content);
        mTipsDialog.setButtonLeftText(R.string.canlcestring);
        mTipsDialog.setButtonRight(R.string.sure, new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                if (paramCallback != null) {
                    // With a null callback, pressing the right button runs nothing from this code.
                    paramCallback.onCallback(t);
                }
            }
        });
        mTipsDialog.show();
    }

    /**
     * 退出或解散小组
     */
    private void deleteGroup(final GroupBean group) {
        showDeleteGroupTips(R.string.tips_title, R.string.study_team_delete_warning, group, new ParamCallback<GroupBean>() {
            @Override
            public void onCallback(GroupBean params) {
                // params is the same object that was passed in as group.
                groupBiz.deleteOrExitGroup(params, new DefaultResponseCallback<Void>() {
                    @Override
                    public void onSuccess(Response<Void> result) {
                        // The row is removed locally first so it disappears at once, and the
                        // reload then brings the list in line with the server. Both happen only
                        // when the call succeeds.
                        mGroupListManager.removeGroup(group);
                        mGroupListManager.reloadGroupList();
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded before super, so the list reload starts no matter how the parent class handles
        // the result.
        mGroupListManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRightMenuClick(View v) {
        super.onRightMenuClick(v);
        mGroupListManager.onRightMenuClick(v);
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Reloads only when the list has no rows, so coming back to a tab that already has rows
        // keeps them as they are.
        if (mGroupListManager != null && mGroupListManager.isGroupEmpty()) {
            mGroupListManager.reloadGroupList();
        }
    }

}
