/*
 * Shows an achievement summary above a two-page pager. initView binds the views, sends the ranking
 * request, and builds two fragments whose tab labels come from titles; it then links the
 * CaterpillarIndicator to the ViewPager. When the request succeeds with status 0, the callback
 * fills in the rank, the "beyond" count, the formatted achievement number and the head photo. An
 * error leaves the layout unchanged.
 */
package com.evberio.clm.activity.achievements;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.comm.ViewPageFragmentAdapter;
import com.evberio.clm.bean.achievement.MyAchievementsBean;
import com.evberio.clm.bean.achievement.MyAchievementsDataBean;
import com.evberio.clm.fragment.achievement.AchievementRewardListFragment;
import com.evberio.clm.fragment.achievement.AchievementToObtainListFragment;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.weight.CaterpillarIndicator;
import com.evberio.clm.service.weight.CircleImageView;

import java.util.ArrayList;

/**
 * 描述:我的成就
 */
public class MyAchievementsActivity extends BaseCommActivity {
    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.cl_indicator)
    public CaterpillarIndicator cl_indicator;
    private ViewPageFragmentAdapter viewPageFragmentAdapter;
    @BindView(R.id.tv_ranking)
    TextView tvRanking;
    @BindView(R.id.tv_beyond)
    TextView tvBeyond;
    private ArrayList<Fragment> mFragmentList;
    @BindView(R.id.iv_head_photo)
    CircleImageView ivHeadPhoto;
    @BindView(R.id.tv_achievement_number)
    TextView tvAchievementNumber;
    //自定义标题
    private String[] titles = new String[]{"获得成就", "获得奖励"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_achievement;
    }

    @Override
    public void initView() {
        super.initView();
        // Binding has to run before the request and the pager setup, because both use the
        // @BindView fields, which stay null until this call.
        ButterKnife.bind(this);
        getAchievementsRank();

        mFragmentList = new ArrayList<>();
        hideTitle();
        ArrayList<CaterpillarIndicator.TitleInfo> titleInfos = new ArrayList<>();
        // Each titles[i] becomes the label of tab i. The same array goes to the adapter, so its
        // order has to match the order in which fragments are added to mFragmentList.
        for (int i = 0; i < titles.length; i++) {
            titleInfos.add(new CaterpillarIndicator.TitleInfo(titles[i]));
        }
        //碎片
        mFragmentList.add(new AchievementToObtainListFragment());
        mFragmentList.add(new AchievementRewardListFragment());
        viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), mFragmentList, titles);
        view_pager.setAdapter(viewPageFragmentAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs never
        // recreates either one.
        view_pager.setOffscreenPageLimit(2);
        // Index 0 starts the indicator on the first tab, which matches the pager's default current
        // item.
        cl_indicator.init(0, titleInfos, view_pager);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        flBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back frame only closes this activity.
                finish();
            }
        });
    }

    //获取我的成就排行
    private void getAchievementsRank() {
        HttpAsyncTaskRequest.getInstance().onGetParam(mContext, "", false, RequestUrlManager.achievementsRankUrl(), MyAchievementsDataBean.class, null, new HttpRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                MyAchievementsDataBean result = (MyAchievementsDataBean) obj;
                // Any status other than 0 leaves the views with their layout defaults.
                if (result.getExecuteStatus() == 0) {
                    // Only the first entry of the result list is read and shown.
                    MyAchievementsBean myAchievementsBean = result.getValues().getResult().get(0);
                    tvRanking.setText("成就排名：" + myAchievementsBean.getOrder());
                    // Concatenating with an empty string builds a String, so setText takes it as
                    // text.
                    tvBeyond.setText(myAchievementsBean.getBeyondNum() + "");
                    tvAchievementNumber.setText(DataUtils.formatIntegerNumber(myAchievementsBean.getAchievement()));
                    ImageLoaderUtlis.displayImage(mContext, myAchievementsBean.getPhotoId(), R.mipmap.icon_default_head, ivHeadPhoto);
                }
            }

            // Failures are ignored on purpose, so the header keeps whatever the layout shows.
            @Override
            public void onError(String error) {
            }
        });
    }

}
