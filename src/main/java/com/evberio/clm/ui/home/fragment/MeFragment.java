/*
 * Shows the user's own page as a ListView with a user-info header above rows from MyDataSource.
 * The header first shows the locally saved login user. It is then refreshed from the server each
 * time the fragment becomes visible and each time a changeUserInfo event arrives through
 * EventUtils. Tapping the header opens the account screen and tapping the avatar opens the
 * enlarged head view. The event subscription is added in initEvent and removed in onDestroy.
 */
package com.evberio.clm.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.EventUtils;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.biz.UserBiz;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.home.adapter.MyAdapter;
import com.evberio.clm.ui.home.data.MyDataSource;
import com.evberio.clm.ui.home.view.MeView;
import com.evberio.clm.ui.me.MeUiUtils;
import com.evberio.clm.ui.me.activity.MyAccountActivity;
import com.evberio.clm.ui.util.ToastUtil;

/**
 * 我的页面
 */
@SuppressWarnings("ResourceType")
public class MeFragment extends MainFragment implements EventUtils.Event {

    /**
     * Assigned in initData; getUserInfoFromNet uses it, so network refreshes assume initData has
     * already run.
     */
    private UserBiz userBiz;

    private ListView mListView;

    private MeView mUserInfoView;

    public MeFragment() {
    }

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View root = inflate(R.layout.fragment_me, null);

        getTitleBarLayout().setTitle(R.string.title_me);

        initView(root);
        initData();
        initEvent();

        return root;
    }

    private void initView(View root) {
        mListView = (ListView) root.findViewById(R.id.listview);
        mListView.setDividerHeight(0);

        mUserInfoView = new MeView(getActivity());
        // Added before setAdapter, which older ListView versions require for header views.
        mListView.addHeaderView(mUserInfoView);
    }

    private void initData() {
        userBiz = UserBizImpl.getInstance();
        MyDataSource source = new MyDataSource(getActivity());
        mListView.setAdapter(new MyAdapter(getActivity(), source));

        initUserInfo();
    }

    private void initEvent() {
        mUserInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof MeView) {
                    openMyAccount();
                }
            }
        });

        // Subscribes under the changeUserInfo key; run then reloads the user from the server.
        EventUtils.getInstance().addEvent("changeUserInfo", this);
        mUserInfoView.setOnHeadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBigHeadView();
            }
        });
    }

    /**
     * 显示本地保存的登录用户信息
     */
    private void initUserInfo() {
        // Shows the saved user right away, before any network response arrives.
        mUserInfoView.setUserInfo(LoginUserUtils.getLoginUser(getContext()));
    }

    private ResponseCallback<User> mUserInfoResponse = new DefaultResponseCallback<User>() {

        @Override
        public void onFailure(int code, String msg) {
            super.onFailure(code, msg);
            // Shows the toast only while the fragment is alive, since the response can arrive
            // after it is destroyed.
            if (!BaseFragment.isFragmentDestroy(MeFragment.this)) {
                ToastUtil.showCustomToast(getContext(), msg);
            }
        }

        @Override
        public void onRequestFinish() {
            super.onRequestFinish();
        }

        @Override
        public void onSuccess(Response<User> response) {
            if (!BaseFragment.isFragmentDestroy(MeFragment.this)) {
                refreshUserInfo(response.getValues());
            }
        }
    };

    final void refreshUserInfo(User user) {
        // A fetched user is applied only while the fragment is visible to the user; otherwise the
        // header keeps its old data until the next visible refetch.
        if (getUserVisibleHint()) {
            mUserInfoView.setUserInfo(user);
        }
    }

    final void showBigHeadView() {
        MeUiUtils.openShowUserHeaderActivity(getActivity());
    }

    final void openMyAccount() {
        startActivity(new Intent(getActivity(), MyAccountActivity.class));
    }

    private void getUserInfoFromNet() {
        userBiz.getUserInfo(mUserInfoResponse);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventUtils.getInstance().removeEvent("changeUserInfo", this);
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();

        // Refetches on every visibility change to shown, so the header follows changes made
        // elsewhere.
        getUserInfoFromNet();
    }

    // EventUtils.Event回调
    @Override
    public void run(Object data) {
        // The event data is ignored; any changeUserInfo event simply triggers a fresh fetch from
        // the server.
        getUserInfoFromNet();
    }
}
