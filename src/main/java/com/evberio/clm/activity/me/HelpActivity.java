/*
 * Help-and-feedback screen with two rows. The feedback row opens FeedbackActivity and the service
 * row shows a contact dialog. Both rows send clicks to this activity's single onClick, which
 * dispatches on the view id.
 */
package com.evberio.clm.activity.me;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.dialog.ContactCustomerServiceDialog;
import com.evberio.clm.ui.setting.activity.FeedbackActivity;

public class HelpActivity extends BaseCommActivity  implements View.OnClickListener {

    private ContactCustomerServiceDialog mContactCustomerServiceDialog;

    @BindView(R.id.rl_service)
    RelativeLayout rlService;
    @BindView(R.id.rl_feedback)
    RelativeLayout rlFeedback;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);

        setTitleBar(false, "帮助与反馈", null, null, 0, 0, null);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        rlService.setOnClickListener(this);
        rlFeedback.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // A click from any other view falls through the switch and does nothing.
        switch (v.getId()){
            case R.id.rl_feedback:   //意见反馈
                startActivity(FeedbackActivity.class);
                break;
            case R.id.rl_service:  //联系客服
                // The dialog is built on the first tap and reused after that, so repeated taps
                // show the same instance instead of creating new ones.
                if(mContactCustomerServiceDialog==null){
                    mContactCustomerServiceDialog=new ContactCustomerServiceDialog(mContext);
                }
                mContactCustomerServiceDialog.show();
                break;
        }
    }




}
