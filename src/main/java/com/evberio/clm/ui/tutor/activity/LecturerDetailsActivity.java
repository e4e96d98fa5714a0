/*
 * Shows one lecturer's photo, name, introduction and labels. The data comes either ready-made from
 * the Intent's TutorBean extra or, when that is absent, from a getTutorDetails request keyed by
 * the tutor id, with this activity as the callback. Both paths end in updateLecturerDetail, which
 * fills the views bound in setupView.
 */
package com.evberio.clm.ui.tutor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.tutor.biz.ITutorBiz;
import com.evberio.clm.service.tutor.biz.TutorBizImpl;
import com.evberio.clm.service.tutor.entity.TutorBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.tutor.TutorIntentHelper;
import com.evberio.clm.ui.tutor.view.LecturerLabelView;
import com.evberio.clm.ui.util.ToastUtil;

/**
 * 功能：讲师详情
 */
public class LecturerDetailsActivity extends BaseStyleActivity implements ResponseCallback<TutorBean> {

    /**
     * Id from the Intent, used only when no bean was passed.
     */
    private long mTutorId;
    private TutorBean mTutorDetail;
    private ITutorBiz mTutorBiz = TutorBizImpl.getInstance();
    private ImageView mLecturerImg;
    private TextView mLecturerName;
    private TextView mTutorSummary;
    private LecturerLabelView mLecturerLabelView;

    @Override
    public void onInitView(Bundle saveInstanceBundle) {
        super.onInitView(saveInstanceBundle);
        ViewUtils.setWindowBackgroundColor(this, R.color.white);
        // Extras are read before the branch below, which depends on whether a bean was passed.
        extractIntent();
        setTitle(R.string.lecturer_detail_title);
        // Must run before updateLecturerDetail, which writes into the views found here.
        setupView();
        if(mTutorDetail != null){
            updateLecturerDetail();
        }else{
            requestTutorDetail();
        }
    }

    private void extractIntent(){
        Intent intent = getIntent();
        mTutorDetail = (TutorBean)intent.getSerializableExtra(TutorIntentHelper.KEY_TUTOR_DETAIL);
        // Without the extra the id is -1, and that value is sent to the request unchanged.
        mTutorId = intent.getLongExtra(TutorIntentHelper.KEY_TUTOR_ID, -1L);
    }

    private void setupView(){
        setContentView(R.layout.lecturer_details);
        mLecturerImg = (ImageView)findViewById(R.id.lecturer_img);
        mLecturerName = (TextView)findViewById(R.id.lecturer_name);
        mTutorSummary = (TextView)findViewById(R.id.tutor_summary);
        mLecturerLabelView = (LecturerLabelView)findViewById(R.id.lecturer_label);
    }

    private void updateLecturerDetail(){
        ImageLoaderUtlis.displayImage(this, mTutorDetail.lecturerImgPath, mLecturerImg);
        mLecturerName.setText(mTutorDetail.lecturerName);
        mTutorSummary.setText(mTutorDetail.introduction);
        mLecturerLabelView.setLabels(mTutorDetail.labels);
    }

    private void requestTutorDetail(){
        mTutorBiz.getTutorDetails(mTutorId, this);
    }


    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onSuccess(Response<TutorBean> result) {
        mTutorDetail = result.getValues();
        // A null payload leaves the views empty; no retry or message follows.
        if(mTutorDetail != null){
            updateLecturerDetail();
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        // Only a toast is shown; the layout stays as set up, without data.
        ToastUtil.showCustomToast(this, errorMsg);
    }
}
