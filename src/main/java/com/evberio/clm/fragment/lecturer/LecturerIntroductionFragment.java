/*
 * Shows four text sections of a lecturer's profile; it loads nothing itself and keeps the layout's
 * text until setIntroduction is called with a details bean.
 */
package com.evberio.clm.fragment.lecturer;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.bean.lecturer.LecturerDetailsValuesBean;
import com.evberio.clm.service.base.BaseCommFragment;
import com.evberio.clm.ui.view.LoadingLayout;

/**
 * 功能：讲师信息
 */
public class LecturerIntroductionFragment extends BaseCommFragment {
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.tv_professional)
    TextView tvProfessional;
    @BindView(R.id.tv_industry)
    TextView tvIndustry;
    @BindView(R.id.tv_service_enterprises)
    TextView tvServiceEnterprises;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lecturer_introduction;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this, layoutView);
    }

    /**
     * initData and initEvent add nothing beyond the base class.
     */
    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    /**
     * 设置讲师详情对象
     *
     * @param detailsBean 讲师详情对象
     */
    public void setIntroduction(LecturerDetailsValuesBean detailsBean) {
        // The views are bound in initView, so this must be called after that. Note the pairing:
        // tvProfessional gets the career experience and tvIndustry the professional experience,
        // while tvServiceEnterprises gets the company experience.
        tvIntroduction.setText(detailsBean.getIntroduction());
        tvProfessional.setText(detailsBean.getCareerExperience());
        tvIndustry.setText(detailsBean.getProfessionalExperience());
        tvServiceEnterprises.setText(detailsBean.getCompany_experience());
    }
}
