/*
 * Shows a bundled HTML page in a WebView and lets the user either submit to complete their archive
 * profile or leave through the cancel text. The int extra "source" decides both the label of that
 * text and what tapping it does. Submitting posts to the portrait-info endpoint. When the execute
 * status is zero, the returned values, the source and a type of 1 go to
 * SelectedArchivesInfoActivity and this screen finishes; otherwise the server's error message is
 * shown as a toast.
 */
package com.evberio.clm.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.bean.me.PersonPortraitInfoDataBean;
import com.evberio.clm.request.CommonHttpRequest;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.SystemCallUtils;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.util.ToastUtil;
import com.tencent.smtt.sdk.WebView;

public class AddArchivesActivity extends BaseCommActivity  {
    @BindView(R.id.wb_url)
    WebView wbUrl;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    /**
     * 0：可跳过，其他：取消并关闭
     */
    private int source;


    @Override
    public int getLayoutId() {
        return R.layout.activity_add_archives;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        // Defaults to 0 when the extra is absent, so a caller that passes nothing gets the skip
        // variant.
        source = getIntent().getIntExtra("source", 0);
        wbUrl.loadUrl(SystemCallUtils.getFromAssetsHtmlUrl("archives.html"));
        setTitleBar(true, "", "", "", 0, 0, null);
        DisplayUtils.setTransparencyStatusBar(this,tvCancel);

        // The label uses the same source test as the cancel click handler, so both must change
        // together or the label and the behaviour will disagree.
        if(source==0){
            tvCancel.setText("跳过");
        }else {
            tvCancel.setText("取消");
        }

    }

    @Override
    public void initEvent() {
        super.initEvent();
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPersonPortraitInfo();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With source 0 the skip is handed to CommonHttpRequest and this activity is not
                // finished here; any other value only closes the screen.
                if(source==0){
                    CommonHttpRequest.skipPersonPortraitInfo(mContext);  //跳过完善档案
                }else {
                    finish();
                }

            }
        });
    }



    /**
     * 获取完善档案信息
     */

    private void getPersonPortraitInfo(){
        // Posts with a null parameter map and the loading text as the progress message.
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "加载中...", true,  RequestUrlManager.getPersonPortraitInfoUrl(), PersonPortraitInfoDataBean.class,null, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                 // A null result is dropped silently, with no toast and no navigation.
                 if(result!=null){
                     PersonPortraitInfoDataBean info=(PersonPortraitInfoDataBean)result;
                     if(info.getExecuteStatus()==0){

                         Intent intent=new Intent(mContext,SelectedArchivesInfoActivity.class);
                         intent.putExtra(LoginUtils.TYPE,1);
                         // Forwards the caller's source so the next screen receives the same
                         // value.
                         intent.putExtra("source",source);
                         intent.putExtra(LoginUtils.DATA,info.getValues());
                         startActivity(intent);
                         // Finishing after starting the next screen removes this one from the back
                         // stack, so Back does not return here.
                         finish();

                     }else {
                         ToastUtil.showCustomToast(mContext,info.getErrorMsg());
                     }
                 }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showCustomToast(mContext,msg);
            }
        });

    }


}
