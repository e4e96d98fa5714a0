/*
 * Shows the user's own personal study summary for one training task, read from a TrainBean in the
 * launching intent. requestData fetches the first page of summaries and renders the first entry's
 * title, author and URL-decoded HTML in a WebView. Delete and share confirm first and then call
 * TrainBizImp with that entry's id. The loading dialog brackets each request, callbacks skip UI
 * work once the activity is destroyed, and errors end in a dialog that closes the screen.
 */
package com.evberio.clm.ui.trainsys.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evberio.clm.R;
import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.traintask.biz.TrainBizImp;
import com.evberio.clm.service.traintask.entity.ShareSummaryBean;
import com.evberio.clm.service.traintask.entity.TrainBean;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.util.DialogUtil;

import java.net.URLDecoder;
import java.util.List;

/**
 * 我的总结详情
 */
public class MySummaryDetailActivity extends BaseStyleActivity{
	
	/**
	 * Filled by ButterKnife.bind in onCreate; null until then.
	 */
	@BindView(R.id.webview) WebView webView;
	@BindView(R.id.tv_title) TextView tvTitle;
	@BindView(R.id.tv_username) TextView tvUserName;
	@BindView(R.id.tv_delete_minesummary) TextView tvDelete;
	@BindView(R.id.tv_share_minesummary) TextView tvShare;

	/**
	 * One instance reused by all requests, opened before each call and closed in onRequestFinish.
	 */
	private LoadingDialog dialog;
	private TrainBean trainBean = new TrainBean();
	/**
	 * Blank until a summary loads; delete and share then use its id.
	 */
	private ShareSummaryBean summaryBean = new ShareSummaryBean();
	private int pageNo = 1;
	/**
	 * Only page 1 is requested, and only its first entry is displayed.
	 */
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle saveInstanceBundle) {
		super.onCreate(saveInstanceBundle);
		setContentView(R.layout.activity_minesummary_detail);
		// Must bind before initView touches webView.
		ButterKnife.bind(this);
		initView();
		// Runs after initView because it needs dialog and trainBean.
		requestData();
		
	}
	
	private void initView() {
		setTitle("个人学习总结 ");
		// The intent must carry extras with the bean stored under the key from this string
		// resource.
		this.trainBean = (TrainBean) getIntent().getExtras().getSerializable(getString(R.string.bunle));
		dialog = new LoadingDialog(this);
		// WebView加载web资源
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		/* 动态选择字体大小 */
		DisplayMetrics metrics = new DisplayMetrics();
		// 得到屏幕宽度和密度
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mDensity = metrics.densityDpi;
		// Density 120 dpi uses CLOSE zoom, 160 uses MEDIUM, 240 uses FAR; other densities leave
		// the default zoom.
		if (mDensity == 120) {
			setting.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (mDensity == 160) {
			setting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity == 240) {
			setting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);// 当打开新链接时，使用当前的 WebView，不会使用系统其他浏览器
				// Returning true after loading the url in place stops the system browser from
				// handling links.
				return true;
			}
		});
	}
	
	/**
	 *  删除，分享
	 */
	@OnClick({R.id.tv_delete_minesummary,R.id.tv_share_minesummary})
	public void doClick(View v){
		switch (v.getId()) {
		case R.id.tv_delete_minesummary:
			// The click only opens a confirmation; deleteSelfSummary runs from its listener.
			DialogUtil.createAlertDialog(activity, "提示", "是否确定删除", new CustomDialog.OnClickListener() {
				
				@Override
				public void onClick(CustomDialog dialog) {
					deleteSelfSummary();
				}
			});
			break;

		case R.id.tv_share_minesummary:
			DialogUtil.createAlertDialog(activity, "提示", "是否确定分享", new CustomDialog.OnClickListener() {
				
				@Override
				public void onClick(CustomDialog dialog) {
					shareSelfSummary();
				}
			});
			break;
		default:
			break;
		}
	}
	
	/**
	 * 请求Loading中的数据
	 */
	private void requestData() {
		dialog.show();
		// Unlike the report screen, this queries the summary endpoint, but delete and share below
		// use the same endpoints as the report screen.
		TrainBizImp.getInstance().trainTaskCheckSelfSummary(
				trainBean.getTaskId(), pageNo, pageSize,
				new PageConverter.PageResponseCallback<ShareSummaryBean>() {
					
					@Override
					public void onRequestFinish() {
						if (!isActivityDestroy()) {
							dialog.dismiss();
						}
					}
					
					@Override
					public void onSuccess(Response<PageResponse<ShareSummaryBean>> result) {
						if (!isActivityDestroy()) {
							// Status 1 is treated as failure, and the error dialog closes the
							// screen.
							if (result.getExecuteStatus() == 1) {
								showErrorDialog(result.getErrorMsg());
							} else {
								PageResponse<ShareSummaryBean> pageResponse = result.getValues();
								List<ShareSummaryBean> list = pageResponse.getResult();
								if (list.size() == 0) {	
									// No summary written yet, so the user is sent to the PC site
									// and the screen closes after confirming.
									showErrorDialog("你还没写该课程个人总结,快去PC端撰写");
								} else {
									summaryBean = list.get(0);
									tvShare.setVisibility(View.VISIBLE);
									tvDelete.setVisibility(View.VISIBLE);
									tvTitle.setText(summaryBean.getSummarytitle());
									tvUserName.setText("——"+summaryBean.getUsername());
									// The summary text is URL-encoded HTML; decoding uses the
									// platform default charset, then the page is loaded as UTF-8
									// with no base URL.
									webView.loadDataWithBaseURL(null, URLDecoder.decode(summaryBean.getSummary()), "text/html", "UTF-8", null);
								}
							}
						}
					}
					
					@Override
					public void onFailure(int errorCode, String errorMsg) {
						if (!isActivityDestroy()) {
							showErrorDialog(errorMsg);
						}
					}
					
				});
	}
	
	/**
	 *  分享总结
	 */
	private void shareSelfSummary(){
		dialog.show();
		TrainBizImp.getInstance().trainTaskShareSelfSummaryReport(summaryBean.getId(), new ResponseCallback<Response>() {

			@Override
			public void onRequestFinish() {
				if (!isActivityDestroy()) {
					dialog.dismiss();
				}
			}

			@Override
			public void onSuccess(Response result) {
				if (!isActivityDestroy()) {
					if (result.getExecuteStatus() == 1) {
						showErrorDialog(result.getErrorMsg());
					} else {
						// On success only a toast appears and the screen stays open.
						ToastUtils.showSuccessToast(MySummaryDetailActivity.this, "分享成功");
					}
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				if (!isActivityDestroy()) {
					showErrorDialog(errorMsg);
				}
			}
		});
	}
	
	/**
	 * 删除总结
	 */
	private void deleteSelfSummary(){
		dialog.show();
		TrainBizImp.getInstance().trainTaskDeleteSelfSummaryReport(summaryBean.getId(), new ResponseCallback<Response>() {

			@Override
			public void onRequestFinish() {
				if (!isActivityDestroy()) {
					dialog.dismiss();
				}
			}

			@Override
			public void onSuccess(Response result) {
				if (!isActivityDestroy()) {
					if (result.getExecuteStatus() == 1) {
						showErrorDialog(result.getErrorMsg());
					} else {
						ToastUtils.showSuccessToast(MySummaryDetailActivity.this, "删除成功");
						// Closes the screen because the displayed summary no longer exists.
						activity.finish();
					}
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				if (!isActivityDestroy()) {
					// 错误信息最多显示50个字符
					showErrorDialog(errorMsg != null && errorMsg.length() > 50 ? errorMsg.substring(0, 50) : errorMsg);
				}
			}
		});
	}
	
	/**
	 * Shared by all error paths; confirming finishes the activity.
	 */
	private void showErrorDialog(String errorMsg) {
		DialogUtil.createAlertDialogPositive(activity, errorMsg, new CustomDialog.OnClickListener() {
			
			@Override
			public void onClick(CustomDialog dialog) {
				activity.finish();
			}
		});
	}

}
