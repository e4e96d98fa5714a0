/*
 * Inflates the layout_home_head view tree once and exposes its banner, lists, images, text views
 * and container layouts as public fields for callers to fill. ButterKnife.bind populates the
 * @BindView fields from the inflated tree in the constructor. getHeadView hands out that same root
 * so a caller can place it in its own view hierarchy.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.service.weight.CircleImageView;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.youth.banner.Banner;

public class HomeHeadViewHolder {
    @BindView(R.id.banner_view)
    public Banner bannerView;
    @BindView(R.id.rv_function)
    public MyRecyclerView rvFunction;
    @BindView(R.id.iv_character_test)
    public ImageView ivCharacterTest;
    @BindView(R.id.iv_Learn_to_test)
    public ImageView ivLearnToTest;
    @BindView(R.id.ll_test)
    public LinearLayout llTest;
    @BindView(R.id.rv_course_research)
    public MyRecyclerView rvCourseResearch;
    @BindView(R.id.ll_course_research)
    public LinearLayout llCourseResearch;
    @BindView(R.id.rv_course_new)
    public MyRecyclerView rvCourseNew;
    @BindView(R.id.iv_refresh)
    public ImageView ivRefresh;
    @BindView(R.id.tv_refresh)
    public TextView tvRefresh;
    @BindView(R.id.ll_course_new)
    public LinearLayout llCourseNew;
    @BindView(R.id.rv_exclusive_reserach)
    public MyRecyclerView rvExclusiveReserach;
    @BindView(R.id.ll_exclusive_reserach)
    public LinearLayout llExclusiveReserach;
    @BindView(R.id.iv_head_photo)
    public CircleImageView ivHeadPhoto;
    @BindView(R.id.tv_user_name)
    public TextView tvUserName;
    @BindView(R.id.ll_head_layout)
    public LinearLayout llHeadLayout;
    @BindView(R.id.rv_course_top)
    public MyRecyclerView rvCourseTop;
    @BindView(R.id.ll_course_top)
    public LinearLayout llCourseTop;
    private View headView;

    public HomeHeadViewHolder(Context context) {
        // Inflated without a parent, so the root's layout params are not applied until a caller
        // adds it somewhere.
        headView = View.inflate(context, R.layout.layout_home_head, null);
        // Binding must follow inflation because each @BindView field is looked up by id inside
        // headView.
        ButterKnife.bind(this, headView);
    }

    public View getHeadView() {
        return headView;
    }
}
