/*
 * Shows a web page in either the Tencent X5 web view or the platform WebView, chosen by the
 * "loadType" intent extra that initView reads. For types 1 and 3, initView builds the URL from
 * intent extras and the cached user's cas id. It then shows the matching view, attaches the
 * JsBirdge bridge and loads the page. The view clients pass load progress to the top progress bar
 * and page titles to the title bar. The back key and the title-bar back button both end in
 * finishActivity, either through webBack's history and orientation checks or directly.
 * File-chooser callbacks are held in fields between the chrome client and onActivityResult.
 */
package com.evberio.clm.activity.comm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.webkit.SslErrorHandler;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.evberio.clm.R;
import com.evberio.clm.navigation.ResultCode;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.listener.OnPlayVideoSuccessListener;
import com.evberio.clm.service.resource.entity.db.UserInfoEntity;
import com.evberio.clm.service.util.CacheUtils;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.JsBirdge;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.widget.WebViewProgressBarLoading;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;

/**
 * Activity whose fields are shared by initView, the two client pairs and the back and result
 * handlers, with loadType deciding which web view each of them touches.
 */
public class BaseWebViewActivity extends BaseCommActivity {

    /**
     * 加载WebView到哪里
     * 0:加载到谷歌自带的webview,1：表示加载到X5（WebView其实是腾讯QqBrower#tbs），2：文件选择
     */
    public int loadType;//1:大学（腾讯 对应X5） ,3:大讲堂，0：其他
    /**
     * X5 view: its settings and clients are applied for every loadType, and it receives the page
     * for type 1 and for any type other than 0 and 3.
     */
    @BindView(R.id.wb_x5_url)
    public com.tencent.smtt.sdk.WebView wbX5Url;
    /**
     * Platform view: it is shown and loaded only for types 0 and 3, and it gets only JavaScript
     * enabled, not the X5 settings.
     */
    @BindView(R.id.wb_google_url)
    public android.webkit.WebView wbGoogleUrl;
    /**
     * Starts empty, is replaced by the "url" extra in initView, and is then overwritten with a
     * built address for types 1 and 3.
     */
    protected String url = "";
    private String titleText;
    private String zbxCourseId;
    /**
     * Together with isSubmitAProgress, decides in finishActivity whether closing first shows the
     * unsaved-progress dialog.
     */
    private boolean isSubmitProgress;//是否要提交进度
    private boolean isSubmitAProgress;//是否已经提交进度
    private CustomDialog mWebHintDialog;
    private CustomDialog mSdsPlayHintDialog;
    @BindView(R.id.top_progress)
    WebViewProgressBarLoading top_progress;
    private UserInfoEntity userInfoEntity;
    private JsBirdge jsBirdge;
    /**
     * Guards updateWebViewProgress so that the animated run to 100% starts only once, even though
     * progress of 80 or more is reported several times; the run's end callback resets it.
     */
    private boolean isContinue = false;
    /**
     * Set to 3 when JsBirdge reports a played video on a type 3 page; the hint dialog's left
     * button then only dismisses instead of closing.
     */
    private int showDialogHintType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_webview;
    }

    @Override
    public void initView() {
        super.initView();
        // Must run before any use of wbX5Url, wbGoogleUrl or top_progress, which stay null until
        // bound.
        ButterKnife.bind(this);
        //隐藏titleBar
        setTitleBar(false, "", null, null, 0, 0, null);
        //webview 设置 start
        WebSettings webSettings = wbX5Url.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setPluginsEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUseWideViewPort(false);// 关键点
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 关键点
        // 允许加载混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The version check keeps this call off devices older than Lollipop.
            webSettings.setMixedContentMode(0);
        }
        wbGoogleUrl.getSettings().setJavaScriptEnabled(true);
        //webview 设置 end
        loadType = getIntent().getIntExtra("loadType", 0);
        titleText = getIntent().getStringExtra("title");
        zbxCourseId = getIntent().getStringExtra("zbxCourseId");
        url = getIntent().getStringExtra("url");
        wbX5Url.setWebViewClient(new MyXWebViewClient());
        wbX5Url.setWebChromeClient(new MyXWebChromeClient());
        // With no cached user, casId stays null, and string concatenation then writes the text
        // "null" into the built URLs.
        userInfoEntity = CacheUtils.getUserInfo(mContext);
        String casId = null;
        if (userInfoEntity != null) {
            casId = userInfoEntity.getCasId();
        }
        Intent intent = getIntent();
        // Missing extras default to 0 or null, and these values go into the URL unchanged; for
        // example, taskId 0 gives "&taskId=0".
        int taskId = intent.getIntExtra("taskId", 0);
        long courseId = intent.getLongExtra("courseId", 0);
        String courseType = intent.getStringExtra("courseType");
        long planId = intent.getLongExtra("planId", 0);
        String source = intent.getStringExtra("source");
        String planOriginType = intent.getStringExtra("planOriginType");
        int chapterNumber = intent.getIntExtra("chapterNumber", 0);
        jsBirdge = new JsBirdge(mContext);
        if (loadType == 1) {//加载大学视频
            // The bridge name "JsBirdge" is the name page scripts use to call into the app.
            wbX5Url.addJavascriptInterface(jsBirdge, "JsBirdge");
            String learnType = "T";
            // taskId 0, including an absent extra, selects learnType "S"; any other taskId keeps
            // "T".
            if (taskId == 0) {
                learnType = "S";
            }
            // When a "source" extra is present, the URL also carries source, planId and
            // planOrigin; otherwise only the course, task and learn-type fields are sent.
            if (source != null) {
                url = "http://course.example/daxue.html?_CONST_USER_ID_=" + casId + "&id=" + zbxCourseId
                        + "&crsId=" + courseId
                        + "&crsSource=" + courseType
                        + "&source=" + source
                        + "&planId=" + planId
                        + "&planOrigin=" + planOriginType
                        + "&taskId=" + taskId
                        + "&learnType=" + learnType;
            } else {
                url = "http://course.example/daxue.html?_CONST_USER_ID_=" + casId + "&id=" + zbxCourseId
                        + "&crsId=" + courseId
                        + "&crsSource=" + courseType
                        + "&taskId=" + taskId
                        + "&learnType=" + learnType;
            }
            wbX5Url.loadUrl(url);
        } else if (loadType == 3) {//加载大讲堂视频
            // Swaps visibility so the platform view is the one on screen, then installs its
            // clients and bridge before loading, so progress and title callbacks cover the first
            // load. No title is set here, so the page title comes in later through setWebTitle.
            wbGoogleUrl.setVisibility(View.VISIBLE);
            wbX5Url.setVisibility(View.GONE);
            wbGoogleUrl.setWebViewClient(new MyGoogleWebViewClient());
            wbGoogleUrl.setWebChromeClient(new MyGoogleWebChromeClient());
            wbGoogleUrl.addJavascriptInterface(jsBirdge, "JsBirdge");
            url = "http://mobile.example/app-scorm?originType=" + courseType
                    + "&id=" + courseId
                    + "&item=" + chapterNumber
                    + "&_CONST_USER_ID_=" + casId;
            wbGoogleUrl.loadUrl(url);
        } else if (loadType == 0) {
            // Same setup as type 3, but it loads the intent's url unchanged and shows the intent's
            // title at once.
            wbGoogleUrl.setVisibility(View.VISIBLE);
            wbX5Url.setVisibility(View.GONE);
            wbGoogleUrl.setWebViewClient(new MyGoogleWebViewClient());
            wbGoogleUrl.setWebChromeClient(new MyGoogleWebChromeClient());
            wbGoogleUrl.addJavascriptInterface(jsBirdge, "JsBirdge");
            setTitleText(titleText);
            wbGoogleUrl.loadUrl(url);
        } else {
            // Any other loadType, including 2, which onActivityResult handles, loads the intent
            // url in the X5 view. That view already has its clients from above but no bridge.
            setTitleText(titleText);
            wbX5Url.loadUrl(url);
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // The title-bar back button calls finishActivity directly, so unlike the back key it does
        // not step back through web history.
        flLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        // Relies on jsBirdge having been created in initView, so initView must run before
        // initEvent.
        jsBirdge.setVideoSuccessListener(new OnPlayVideoSuccessListener() {
            @Override
            public void playVideoSuccess() {
                if (loadType == 3) {
                    showDialogHintType = 3;
                }
            }
        });
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    /**
     * 显示提示对话框
     *
     * @param title
     * @param messgae
     * @param rightText
     * @param leftText
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void showWebHintDialog(final String title, final String messgae, final String rightText, final String leftText) {
        // A new dialog is built only when none exists or the last one is hidden, so repeated back
        // presses do not stack dialogs.
        if (mWebHintDialog == null || !mWebHintDialog.isShowing()) {
            mWebHintDialog = new CustomDialog(mContext);
            mWebHintDialog.setCancelable(false);
            mWebHintDialog.setCanceledOnTouchOutside(false);
            mWebHintDialog.setTitle(title);
            mWebHintDialog.setContent(messgae);
            // getColor with a Theme argument needs API 23, which is why this method is marked
            // RequiresApi M and finishActivity suppresses NewApi.
            mWebHintDialog.setLeftTextColor(getResources().getColor(R.color.color_theme, null));
            if (!TextUtils.isEmpty(rightText)) {
                mWebHintDialog.setButtonRight(rightText, new CustomDialog.OnClickListener(){
                    @Override
                    public void onClick(CustomDialog dialog) {
                    }
                });
            }
            mWebHintDialog.setButtonLeft(leftText, new CustomDialog.OnClickListener() {
                @Override
                public void onClick(CustomDialog dialog) {
                    // After a type 3 video success, the dialog closes and the page stays.
                    // Otherwise isSubmitProgress is cleared first, so the following finishActivity
                    // call skips the dialog and finishes.
                    if (showDialogHintType == 3) {
                        dialog.dismiss();
                    } else {
                        isSubmitProgress = false;
                        finishActivity();
                    }
                }
            });
            mWebHintDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the web views are torn down while the window still
        // exists.
        clearWebViewCache();
        super.onDestroy();
    }

    /**
     * 清除WebView缓存
     */
    private void clearWebViewCache() {
        //清除view 避免内存泄漏
        ViewGroup view = (ViewGroup) this.getWindow().getDecorView();
        // Detaches every view from the window's decor view before the web view is destroyed.
        view.removeAllViews();
        //清除WebView缓存
        if (loadType == 3) {
            // Only the view tied to the load type is cleared and destroyed: the platform view for
            // type 3, and the X5 view for every other type.
            if (null != wbGoogleUrl) {
                wbGoogleUrl.clearHistory();//清除历史
                wbGoogleUrl.clearFormData();//清除表单数据
                wbGoogleUrl.clearCache(true);//清除缓存
                wbGoogleUrl.destroy();
                // Nulled after destroy so the null check above skips a second teardown.
                wbGoogleUrl = null;
            }
        } else {
            if (null != wbX5Url) {
                wbX5Url.clearHistory();//清除历史
                wbX5Url.clearFormData();//清除表单数据
                wbX5Url.clearCache(true);//清除缓存
                wbX5Url.destroy();
                wbX5Url = null;
            }
        }
    }

    /**
     * 错误处理方法，将progressbar 进度条移动到100%
     */
    public void errorOperation() {
        // Makes the bar visible if hidden, then animates it to 80 over 3500 ms, then to 100 over
        // another 3500 ms, and finally fades it out through finishOperation. The whole sequence
        // takes about 7 s plus a 1 s fade.
        if (View.GONE == top_progress.getVisibility()) {
            top_progress.setVisibility(View.VISIBLE);
        }
        top_progress.setCurProgress(80, 3500, new WebViewProgressBarLoading.OnEndListener() {
            @Override
            public void onEnd() {
                top_progress.setCurProgress(100, 3500, new WebViewProgressBarLoading.OnEndListener() {
                    @Override
                    public void onEnd() {
                        finishOperation();
                    }
                });
            }
        });
    }

    /**
     * 完成的操作
     */
    private void finishOperation() {
        // Animation end callbacks can arrive after the activity has started finishing, so the bar
        // is left alone in that case.
        if (isFinishing()) {
            return;
        }
        top_progress.setNormalProgress(100);
        hideProgressWithAnim();
    }

    /**
     * 隐藏progress 动画淡出
     */
    private void hideProgressWithAnim() {
        // The listener hides the bar when the fade ends, so it does not snap back to full opacity
        // once the animation is cleared.
        AnimationSet animation = getDismissAnim(this);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                top_progress.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        top_progress.startAnimation(animation);
    }

    /**
     * Builds a one-second fade from opacity 1 to 0; null attributes mean the set is configured
     * only by these calls.
     */
    private AnimationSet getDismissAnim(Context context) {
        AnimationSet dismiss = new AnimationSet(context, null);
        AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
        alpha.setDuration(1000);
        dismiss.addAnimation(alpha);
        return dismiss;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only for the back key, which consumes it; other keys return false without
        // reaching the superclass handler.
        boolean isKey = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            webBack();
            isKey = true;
        }
        return isKey;
    }

    /**
     * web上一步操作，或关闭web并退出
     */
    protected void webBack() {
        // For type 3, back first steps through page history. With no history left, a landscape
        // screen is turned to portrait and the activity stays open, so a second back press in
        // portrait closes it.
        if (loadType == 3) {
            if (wbGoogleUrl.canGoBack()) {
                wbGoogleUrl.goBack(); // goBack()表示返回WebView的上一页面
            } else {
                // 横屏时先切回竖屏
                Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
                if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    finishActivity();
                }
            }
        } else {
            // For type 0, the platform view's history is used first. For other types, or when that
            // history is empty, the X5 view's history is checked next, and only after that does
            // the activity close.
            if (loadType == 0 && wbGoogleUrl.canGoBack()) {
                wbGoogleUrl.goBack(); // goBack()表示返回WebView的上一页面
            } else if (wbX5Url.canGoBack()) {
                wbX5Url.goBack(); // goBack()表示返回WebView的上一页面
            } else {
                finishActivity();
            }
        }
    }

    @SuppressLint("NewApi")
    private void finishActivity() {
        // Shows the warning dialog while progress is marked for submission but not yet submitted.
        // Otherwise it returns RESULT_COURSE_PLAY, hides the keyboard through tvTitle and
        // finishes.
        if (isSubmitProgress && !isSubmitAProgress) {
            showWebHintDialog("温馨提示", "您当前学习进度还未保存成功，直接关闭界面会丢失当前学习进度！", "保存", "关闭");
        } else {
            setResult(ResultCode.RESULT_COURSE_PLAY);
            DisplayUtils.closeKeybord(tvTitle, mContext);
            finish();
        }
    }

    /**
     * Values below 80 are shown directly; the first value of 80 or more starts one 2500 ms run to
     * 100. For example, 10 and 45 are set as given, 85 starts the run, and a later 100 is ignored
     * because isContinue is already true.
     */
    private void updateWebViewProgress(int newProgress) {
        if (isFinishing()) {
            return;
        }
        if (View.GONE == top_progress.getVisibility()) {
            top_progress.setVisibility(View.VISIBLE);
        }
        if (newProgress >= 80) {
            if (!isContinue) {
                top_progress.setCurProgress(100, 2500, new WebViewProgressBarLoading.OnEndListener() {
                    @Override
                    public void onEnd() {
                        finishOperation();
                        isContinue = false;
                    }
                });
                isContinue = true;
            }
        } else {
            top_progress.setNormalProgress(newProgress);
        }
    }

    /**
     * Ignores empty titles, "about:blank" and titles starting with "http", such as a raw URL shown
     * before a real title exists. It also keeps the intent title whenever that title equals the
     * fixed string in the condition.
     */
    private void setWebTitle(String text) {
        if (!TextUtils.isEmpty(text)
                && !"about:blank".equals(text)
                && !text.startsWith("http")
                && !"在线客服".equals(titleText)) {
            setTitleText(text);
        }
    }

    /**
     * X5 client: load errors run errorOperation unless the activity is finishing, and finished
     * pages push their title; the intercept and override methods only delegate to the superclass.
     */
    public class MyXWebViewClient extends com.tencent.smtt.sdk.WebViewClient {
        @Override
        public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int i, String s, String
                s1) {
            super.onReceivedError(webView, i, s, s1);
            if (!isFinishing()) {
                errorOperation();
            }
        }

        @Override
        public com.tencent.smtt.export.external.interfaces.WebResourceResponse
        shouldInterceptRequest(com.tencent.smtt.sdk.WebView webView, String s) {
            return super.shouldInterceptRequest(webView, s);
        }

        @Override
        public com.tencent.smtt.export.external.interfaces.WebResourceResponse
        shouldInterceptRequest(com.tencent.smtt.sdk.WebView webView, com.tencent.smtt
                .export.external.interfaces.WebResourceRequest webResourceRequest) {
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }

        @Override
        public com.tencent.smtt.export.external.interfaces.WebResourceResponse
        shouldInterceptRequest(com.tencent.smtt.sdk.WebView webView, com.tencent.smtt
                .export.external.interfaces.WebResourceRequest webResourceRequest,
                               android.os.Bundle bundle) {
            return super.shouldInterceptRequest(webView, webResourceRequest, bundle);
        }

        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String s) {
            return super.shouldOverrideUrlLoading(webView, s);
        }

        @Override
        public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Reads the title from the bound X5 field rather than from the callback's view
            // argument.
            String title = wbX5Url.getTitle();
            setWebTitle(title);
        }
    }


    /**
     * Platform counterpart of the X5 client, with the same error and title handling.
     */
    public class MyGoogleWebViewClient extends android.webkit.WebViewClient {
        @Override
        public void onReceivedError(android.webkit.WebView webView, int i, String s, String
                s1) {
            super.onReceivedError(webView, i, s, s1);
            if (!isFinishing()) {
                errorOperation();
            }
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, SslErrorHandler handler, android.net.http.SslError error) {
            // Any SSL error cancels the load, so the page at that address is not shown.
            handler.cancel();
        }

        @Override
        public android.webkit.WebResourceResponse
        shouldInterceptRequest(android.webkit.WebView webView, String s) {
            return super.shouldInterceptRequest(webView, s);
        }

        @Override
        public android.webkit.WebResourceResponse
        shouldInterceptRequest(android.webkit.WebView webView, android.webkit.WebResourceRequest webResourceRequest) {
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView webView, String s) {
            return super.shouldOverrideUrlLoading(webView, s);
        }

        @Override
        public void onPageFinished(android.webkit.WebView webView, String s) {
            super.onPageFinished(webView, s);
            String title = wbGoogleUrl.getTitle();
            setWebTitle(title);
        }
    }

    /**
     * Request code that onActivityResult matches against the chooser result.
     */
    private static final int CHOOSE_REQUEST_CODE = 10000;
    /**
     * Single-file callback used by the openFileChooser overloads; each callback is nulled after it
     * receives a value, so the web view is answered only once.
     */
    private ValueCallback<Uri> uploadFile;
    /**
     * Multi-file callback stored by onShowFileChooser and answered in onActivityResult.
     */
    private ValueCallback<Uri[]> uploadFiles;

    /**
     * Every openFileChooser overload ends in the one-argument form, which stores the callback and
     * opens the picker.
     */
    public class MyXWebChromeClient extends com.tencent.smtt.sdk.WebChromeClient {
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String
                capture) {
            openFileChooser(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {
            openFileChooser(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            uploadFile = uploadMsg;
            openFileChooseProcess();
        }

        @Override
        public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            uploadFiles = filePathCallback;
            openFileChooseProcess();
            // Returning true tells the web view that the stored callback will be answered later.
            return true;
        }

        @Override
        public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            updateWebViewProgress(newProgress);
        }
    }

    public class MyGoogleWebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            updateWebViewProgress(newProgress);
        }

    }

    private void openFileChooseProcess() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // Only image content is offered by the system picker.
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Choose"), CHOOSE_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are delivered only when loadType is 2.
        if (resultCode == RESULT_OK && loadType == 2) {
            switch (requestCode) {
                case CHOOSE_REQUEST_CODE:
                    if (null != uploadFile) {
                        // resultCode is already RESULT_OK in this branch, so the result is null
                        // only when no data came back.
                        Uri result = data == null || resultCode != RESULT_OK ? null : data
                                .getData();
                        uploadFile.onReceiveValue(result);
                        uploadFile = null;
                    }
                    if (null != uploadFiles) {
                        Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                        // The array callback gets a one-element array, whose element is null when
                        // the picker returned no data.
                        uploadFiles.onReceiveValue(new Uri[]{result});
                        uploadFiles = null;
                    }
                    break;
                default:
                    break;
            }

        } else if (resultCode == RESULT_CANCELED && loadType == 2) {
            // A cancelled picker answers whichever callback is pending with null.
            if (null != uploadFile) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            if (null != uploadFiles) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape, type 3 hides the title bar and the status bar becomes transparent and
        // drawn over; in portrait, the title returns for type 3 and the status bar is restored
        // through DisplayUtils.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            if (loadType == 3) {
                hideTitle();
            }
            ImmersionBar.with(this).statusBarDarkFont(false).transparentStatusBar().fitsSystemWindows(false).init();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            if (loadType == 3) {
                showTitle();
            }
            DisplayUtils.setStatusBar(this);
        }
    }
}
