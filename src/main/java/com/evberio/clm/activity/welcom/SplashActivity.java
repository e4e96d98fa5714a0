/*
 * Launch screen that decides which screen the app opens first. The overridden initView leaves at
 * once unless this activity is the task root; otherwise it sets the background and calls
 * checkFirstLoginProtocol. If the agreement was already accepted, the root view fades in and a
 * START_ACTIVITY message is sent when the fade ends; otherwise a modal agreement dialog is shown,
 * and its accept button stores the acceptance and sends the same message. The handler chooses the
 * guide, archive, main or login screen, starts it and finishes the splash. onDestroy clears
 * pending messages and nulls the handler.
 */
package com.evberio.clm.activity.welcom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.activity.me.AddArchivesActivity;
import com.evberio.clm.config.AppSetting;
import com.evberio.clm.core.utils.AppUtils;
import com.evberio.clm.core.utils.StorageUtils;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.resource.entity.db.UserInfoEntity;
import com.evberio.clm.service.util.CacheUtils;
import com.evberio.clm.service.util.SystemCallUtils;
import com.evberio.clm.service.util.VersionSettingUtils;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.login.activity.LoginActivity;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.util.SPUtils;

public class SplashActivity extends BaseCommActivity {
    /**
     * Created while the activity is constructed, so it handles messages on the main thread's
     * looper.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_ACTIVITY: {
                    // The version check comes first: after a version upgrade the guide page opens
                    // whatever the login state, and the guide then routes to main or login itself.
                    if (checkCurrentVersionFirstShould()) {
                        // 开启引导页
                        mGotoIntent.setClass(SplashActivity.this,
                                GuidePageActivity.class);
                    }else {
                        // 版本最新，正常启动
                        // 根据本地的情况判断是否登陆
                        if (LoginUtils.isLogin(SplashActivity.this)) {
                            UserInfoEntity userInfo = CacheUtils
                                    .getUserInfo(SplashActivity.this);
                            // A logged-in user whose cached org portrait category is "0" goes to
                            // AddArchivesActivity; missing user info or any other category goes to
                            // the main screen.
                            if(userInfo != null && "0".equals(userInfo.getOrgPortraitCategory())){
                                mGotoIntent.setClass(SplashActivity.this,
                                        AddArchivesActivity.class);
                            }else{
                                mGotoIntent.setClass(SplashActivity.this,
                                        ClmMainActivity.class);
                            }

                        } else {
                            // 跳转到登陆页
                            mGotoIntent
                                    .setClass(SplashActivity.this,LoginActivity.class);
                        }
                    }
                    // 判断存储空间是否足够
                    if (!StorageUtils.isAvailable(AVAILABLE_SIZE)) {
                        // Free space below AVAILABLE_SIZE (100 * 1024 * 1024 = 104,857,600 bytes,
                        // which fits in int before widening) only shows a toast; navigation goes
                        // on either way.
                        ToastUtil.showCustomToast(SplashActivity.this,
                                getString(R.string.storage_not_available));
                    }
                    // Dropping any further queued START_ACTIVITY keeps a second message from
                    // starting the target again.
                    handler.removeCallbacksAndMessages(null);
                    mGotoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mGotoIntent);
                    finish();
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Single reusable target intent; only its class is chosen per message.
     */
    private final Intent mGotoIntent = new Intent();
    /**
     * Preference key meaning the agreement dialog was accepted; read in checkFirstLoginProtocol
     * and set by the dialog's accept button.
     */
    public static final String NOT_FIRST_LOGIN = "notFirstLogin";

    private final int START_ACTIVITY = 0;
    private View mRootView;
    /**
     * 所需的可用存储空间大小
     */
    private static final long AVAILABLE_SIZE = 100 * 1024 * 1024;


    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        super.initView();
        // When the splash is not the first activity of its task, it closes without navigating, so
        // an already running task is not sent through the startup flow again.
        if (!isTaskRoot()) {
            finish();
            return;
        } else {
            hideTitle();
            mRootView = findViewById(R.id.splash_view);
            // 初始化 启动页
            SystemCallUtils.APP_PACKAGE_NAME = SystemCallUtils
                    .getPackageName(this);
            VersionSettingUtils.setSplashBackground(mRootView);

            checkFirstLoginProtocol();
        }



    }

    private void checkFirstLoginProtocol() {
        // A true flag means the agreement was accepted earlier, so the dialog is skipped.
        boolean flag = SPUtils.getBooleanPreferences(mContext, NOT_FIRST_LOGIN);
        if (flag){
            // Fades the root view from 0.6 to full opacity over 2000 ms; navigation waits for the
            // fade to end, and the null check skips it if onDestroy has already cleared the
            // handler.
            ValueAnimator a = ObjectAnimator.ofFloat(mRootView, "alpha", 0.6f, 1f);
            a.setDuration(2000);
            a.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (handler != null) {
                        handler.sendEmptyMessage(START_ACTIVITY);
                    }
                }
            });
            a.start();

        }else {
            String init = "请你务必审慎阅读、充分理解\"服务协议\"和\"隐私政策\"各条款，包括但不限于:\n" +
                    "为了向你提供云学习服务，我们需要收集你的设备信息，绑定平台的手机号码等个人信息.你可阅读<a href=\"http://www.learning.example/protocol.html\">《服务协议》</a>和<a href=\"https://www.learning.example/app-private-android.html\">《隐私政策》</a>了解详细信息。如你的同意，请点击“同意”开始接受我们的服务。\n";

            View contentView = getLayoutInflater().inflate(R.layout.dialog_protocol,null);
            TextView content = (TextView) contentView.findViewById(R.id.content);
            // LinkMovementMethod is what makes the anchor links produced by Html.fromHtml respond
            // to taps.
            content.setMovementMethod(LinkMovementMethod.getInstance());
            content.setText(Html.fromHtml(init));

            CustomDialog customDialog = new CustomDialog(this);
            customDialog.setTitle("隐私政策与服务协议");
            // Not cancelable, so the dialog can only be left through one of its two buttons.
            customDialog.setCancelable(false);
            customDialog.setButtonRight("同意", new CustomDialog.OnClickListener() {
                @Override
                public void onClick(CustomDialog dialog) {
                    // The flag is saved before navigating, so later launches go straight to the
                    // fade-in path.
                    SPUtils.putBooleanPreferences(mContext, NOT_FIRST_LOGIN, true);
                    handler.sendEmptyMessage(START_ACTIVITY);
                }
            });
            customDialog.setButtonLeft("暂不使用", new CustomDialog.OnClickListener() {
                @Override
                public void onClick(CustomDialog dialog) {
                    // Declining closes the splash without saving the flag, so the dialog appears
                    // again on the next launch.
                    finish();
                }
            });
            customDialog.setCustomView(contentView);
            customDialog.show();
        }
    }

    /**
     * Wraps the first occurrence of each bracketed title in its own clickable span, so init must
     * contain both titles. For example, in "看《服务协议》" the title starts at 1 and, being 6 characters
     * long, ends at 7.
     */
    private SpannableStringBuilder getClickableHtml(String init) {


        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(init);
        String serviceStr = "《服务协议》";
        String privateStr = "《隐私政策》";
        // 获取《服务协议》在String中开始的位置
        int startIndex = init.indexOf(serviceStr);
        // 获取《服务协议》的结束位置
        int endIndex = startIndex + serviceStr.length();
        System.out.println("dev--serviceStart:"+startIndex+"<>"+endIndex);
        spannableStringBuilder.setSpan(new ClickableSpanService(), startIndex, endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int startIndex1 = init.indexOf(privateStr);
        int endIndex1 = startIndex1 + privateStr.length();
        System.out.println("dev--privateStart:"+startIndex1+"<>"+endIndex1);
        spannableStringBuilder.setSpan(new ClickableSpanPrivate(), startIndex1, endIndex1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

    /**
     * Opens the service agreement in the web-view screen and draws the linked text in a fixed blue
     * with no underline.
     */
    class ClickableSpanService extends ClickableSpan {

        @Override
        public void onClick(@NonNull View widget) {
            System.out.println("dev---click");
            NavigationUtils.startWebViewActivity(mContext,"服务协议",0,"http://www.learning.example/protocol.html");
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#4ba5fd"));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Same as the service span, but for the privacy policy, and it also clears any shadow on the
     * link text.
     */
    class ClickableSpanPrivate extends ClickableSpan {

        @Override
        public void onClick(@NonNull View widget) {
            System.out.println("dev---click");
            NavigationUtils.startWebViewActivity(mContext,"隐私政策",0,"https://www.learning.example/app-private-android.html");
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#4ba5fd"));
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }

    /**
     * 检查当前版本是否为安装后首次启动
     *
     * @return true为第一次启动，false反之
     */
    private boolean checkCurrentVersionFirstShould() {
        // The stored code is written by GuidePageActivity.onClick; a higher installed code (stored
        // 5, installed 6) returns true, while an equal or lower one returns false.
        int appVersion = AppSetting.getInstance(this).getAppVersionCode();
        int currentVersion = AppUtils.getAppCurrentVersionCode(this);
        return (currentVersion > appVersion) ? true : false;
    }


    @Override
    protected void onPostResume() {
        super.onPostResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        recycle();
    }

    private void recycle() {
        // Clearing pending messages and then nulling the handler means a fade that ends after
        // destruction finds no handler and does not navigate.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
}
