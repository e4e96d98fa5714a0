/*
 * Shows one shared summary. The summary bean passed in the launching intent supplies only the id,
 * which is used to fetch the full record from the server. The result fills the title, the author
 * line and an HTML body in the WebView. initView must run before requestData, because it reads the
 * intent bean and creates the loading dialog that requestData shows. Callbacks check whether the
 * activity is destroyed before touching views, and every error goes through showDialog, whose
 * confirm button closes the screen.
 */
package com.evberio.clm.ui.trainsys.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.traintask.biz.TrainBizImp;
import com.evberio.clm.service.traintask.entity.ShareSummaryBean;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.dialog.LoadingDialog;

import java.net.URLDecoder;

public class ShareSummaryDetailActivity extends BaseStyleActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_username)
    TextView tvUserName;
    @BindView(R.id.webview)
    WebView webView;

    private LoadingDialog dialog;
    /**
     * Replaced first by the intent extra in initView, then by the server result on success; only
     * its id is read before the request.
     */
    private ShareSummaryBean summaryBean = new ShareSummaryBean();

    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        super.onCreate(saveInstanceBundle);
        setContentView(R.layout.activity_sharesummary_detail);
        ButterKnife.bind(this);

        initView();

        requestData();
    }

    private void initView() {
        setTitle("详情");
        // Throws if the intent carries no extras; the extra under the bunle key must be a
        // ShareSummaryBean, or the cast fails.
        summaryBean=(ShareSummaryBean)getIntent().getExtras().getSerializable(getString(R.string.bunle));
        dialog=new LoadingDialog(this);

        WebSettings settings=webView.getSettings();
        settings.setJavaScriptEnabled(true);
        DisplayMetrics metrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity=metrics.densityDpi;
        // Only these three density values change the default zoom; any other density keeps the
        // WebView's own default.
        if (mDensity == 120) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == 160) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 240) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }

        // Returning true after loadUrl marks each clicked link as handled, so links in the body
        // load in this same WebView instead of leaving the screen.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    private void requestData(){
            dialog.show();
            TrainBizImp.getInstance().trainTaskShareDetail(summaryBean.getId(), new ResponseCallback<ShareSummaryBean>() {
                @Override
                public void onRequestFinish() {
                    // Runs whatever the outcome, so the loading dialog is dismissed after success
                    // and failure alike, unless the activity is already gone.
                    if (!isActivityDestroy()){
                        dialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(Response<ShareSummaryBean> result) {
                    if (isActivityDestroy()){
                        return;
                    }

                    // An execute status of 1 is handled as a server error and its message goes to
                    // showDialog; any other status is taken as success.
                    if (result.getExecuteStatus()==1){
                        showDialog(result.getErrorMsg());
                    }else{
                        summaryBean=result.getValues();
                        tvTitle.setText(summaryBean.getSummarytitle());
                        tvUserName.setText("——"+summaryBean.getUsername());
                        // The summary body is URL-decoded before it is loaded as HTML text in
                        // UTF-8, with no base URL given.
                        webView.loadDataWithBaseURL(null, URLDecoder.decode(summaryBean.getSummary()), "text/html", "UTF-8", null);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    if (isActivityDestroy()){
                        return;
                    }

                    showDialog(errorMsg);
                }
            });


    }

    @Override
    public void showDialog(String errorMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage(errorMsg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                activity.finish();
            }
        });
        builder.create().show();
    }
}
