/*
 * Hosts the share screen as two tabs over a ViewPager. Each page is a ShareListFragment: the first
 * lists shares the user received, the second shares the user sent.
 */
package com.evberio.clm.ui.share.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.comm.ViewPageFragmentAdapter;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.ui.share.fragment.ShareListFragment;

import java.util.ArrayList;

public class ShareActivity extends BaseCommActivity {

    @BindView(R.id.tl_layout)
    TabLayout tlLayout;
    @BindView(R.id.vp_content)
    ViewPager mViewPager;

    private ArrayList<Fragment> mFragmentList;
    private ViewPageFragmentAdapter viewPageFragmentAdapter;

    private String[] titles = new String[]{"分享给我的","我分享的"};

    @Override

    public int getLayoutId() {
        return R.layout.activity_share_list;
    }

    @Override
    public void initView() {
        super.initView();
        // Binding must run before tlLayout or mViewPager are used below; until then both fields
        // are null.
        ButterKnife.bind(this);
        setTitleBar(false, "分享学习", null, null, 0, 0, null);

        mFragmentList = new ArrayList<>();

        // The fragment order must match titles: index 0 is the received list and index 1 the sent
        // list.
        mFragmentList.add(ShareListFragment.newInstance(ShareListFragment.SHARE_TYPE_RECEIVE));
        mFragmentList.add(ShareListFragment.newInstance(ShareListFragment.SHARE_TYPE_SEND));

        viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), mFragmentList, titles);
        mViewPager.setAdapter(viewPageFragmentAdapter);
        // Links the tabs to the pages so that swiping and tapping a tab stay in step.
        tlLayout.setupWithViewPager(mViewPager);
    }
}
