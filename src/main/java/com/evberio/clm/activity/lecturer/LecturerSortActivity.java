/*
 * Lists lecturers by category in tabs. It requests the category catalog, creates one
 * LecturerSortFragment per category, and links the pager to an XTabLayout. A null response shows
 * an empty-state tip instead. Clicks on the search bar open the search screen, the back button
 * finishes the activity, and the service icon opens the online support screen.
 */
package com.evberio.clm.activity.lecturer;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.activity.comm.SearchActivity;
import com.evberio.clm.adapter.comm.ViewPageFragmentAdapter;
import com.evberio.clm.bean.lecturer.LecturerCatalogBean;
import com.evberio.clm.fragment.lecturer.LecturerSortFragment;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.LecturerHttpRequest;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.weight.xTabLayout.XTabLayout;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;

public class LecturerSortActivity extends BaseCommActivity implements View.OnClickListener {

    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.iv_service)
    ImageView ivService;
    @BindView(R.id.xTablayouts)
    XTabLayout xTablayouts;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    private ArrayList<Fragment> mFragmentList;
    private ArrayList<String> mTitleList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lecturer_sort;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(true, "", "", "", 0, 0, null);
    }

    @Override
    public void initData() {
        super.initData();
        // Created before the request so that the callback can append to them; they are not
        // cleared, so each callback adds its categories to what is already there.
        mFragmentList = new ArrayList<>();
        mTitleList = new ArrayList<>();
        LecturerHttpRequest.getLecturerCatalog(mContext, new MyLecturerHttpListener());
    }

    @Override
    public void initEvent() {
        super.initEvent();
        llSearch.setOnClickListener(this);
        flBack.setOnClickListener(this);
        ivService.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                Intent intent = new Intent(mContext, SearchActivity.class);
                // Sends type 2 under the login utility's key, which the search screen reads to
                // choose what it searches.
                intent.putExtra(LoginUtils.TYPE, 2);
                startActivity(intent);
                break;
            case R.id.fl_back:
                finish();
                break;
            case R.id.iv_service:
                NavigationUtils.startServiceActivity(mContext, "在线客服");
                break;
        }
    }

    class MyLecturerHttpListener implements LecturerHttpRequest.OnLecturerHttpListener {
        @Override
        public void onSuccess(Object data) {
            // Only a null response gives the empty state; a non-null list goes straight to
            // building the tabs.
            if (data != null) {
                ArrayList<LecturerCatalogBean> catalogList = (ArrayList<LecturerCatalogBean>) data;
                // The titles array, mTitleList and the fragment list are filled in step, so index
                // t names and holds category t; each fragment gets the category's children, id and
                // name.
                String[] titles = new String[catalogList.size()];
                for (int t = 0; t < catalogList.size(); t++) {
                    LecturerCatalogBean catalogBean = catalogList.get(t);
                    titles[t] = catalogBean.getName();
                    mTitleList.add(catalogBean.getName());
                    mFragmentList.add(LecturerSortFragment.newInstance(catalogBean.getChildCategory(), catalogBean.getId(), catalogBean.getName()));
                }
                ViewPageFragmentAdapter viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), mFragmentList, titles);
                viewPager.setAdapter(viewPageFragmentAdapter);
                // Keeps up to three pages on each side of the current one alive, so nearby
                // categories are not reloaded when the user switches tabs.
                viewPager.setOffscreenPageLimit(3);
                xTablayouts.setupWithViewPager(viewPager);
                // Applies the tab text size to the first tab, which is the one selected after
                // setup.
                xTablayouts.setTabTextSize(xTablayouts.getTabAt(0));
            } else {
                // The empty state uses load status 1, a "no lecturers" message and the
                // empty-lecturer icon.
                lyLoad.setLoadStatus(1, "暂无讲师");
                lyLoad.setTipsDrawable(R.mipmap.icon_lecturer_empty);
            }
        }

    }
}
