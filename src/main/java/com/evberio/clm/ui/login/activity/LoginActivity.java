/*
 * Runs the login screen: it checks the account, password and agreement box, asks for the
 * phone-state permission, then signs in and moves on. A successful sign-in runs a chain of calls:
 * login stores the token and profile values, getArchivesInfo caches the profile record,
 * getUserPackage stores the industry, and openActivity picks the next screen from
 * orgPortraitCategory. The loading dialog opened in login stays up through this chain until a step
 * fails or getUserPackage ends it. Separately, once an account that fits the expected format is
 * entered, the screen fetches that enterprise's logo and tagline and shows them. isExitApplication
 * decides whether closing the screen closes the whole app.
 */
package com.evberio.clm.ui.login.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evberio.clm.R;
import com.evberio.clm.activity.me.AddArchivesActivity;
import com.evberio.clm.app.AppControllerImpl;
import com.evberio.clm.application.QidaApplication;
import com.evberio.clm.bean.me.ArchivesInfoDataBean;
import com.evberio.clm.bean.me.EnterprisesInfoDataBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.push.PushHelper;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.dialog.ContactCustomerServiceDialog;
import com.evberio.clm.service.listener.SoftKeyBoardListener;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.entity.db.EnterprisesInfoEntity;
import com.evberio.clm.service.resource.entity.db.UserInfoEntity;
import com.evberio.clm.service.user.biz.UserBiz;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.service.user.entity.UserPackage;
import com.evberio.clm.service.util.CacheUtils;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.RegularUtils;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.clm.service.util.SystemCallUtils;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.service.util.VersionSettingUtils;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.LoginUiHelp;
import com.evberio.clm.ui.login.view.LoginInputLayout;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.util.PrefeUtil;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录界面<br>
 */
public class LoginActivity extends BaseCommActivity implements View.OnClickListener {

    @BindView(R.id.iv_login_log)
    ImageView ivLoginLog;
    @BindView(R.id.tv_login_hint)
    TextView tvLoginHint;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.cb_check)
    CheckBox cbCheck;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    @BindView(R.id.tv_forget_pwssword)
    TextView tvForgetPwssword;
    @BindView(R.id.ll_layout)
    LinearLayout ll_layout;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_contact_customer_service)
    TextView tvContactCustomerService;

    /**
     * Set in initView after the saved-account enterprise lookup, which does not use it; login and
     * getUserPackage rely on it.
     */
    private UserBiz mUserBiz;

    private LoginInputLayout mLoginAccountLayout;
    private LoginInputLayout mLoginPwdLayout;
    /**
     * Shared by several steps: prepareLogin and toGetEnterprisesInfo both overwrite it from the
     * input, and login sends whatever value it holds when it runs.
     */
    private String account;
    private String password;
    /**
     * A new loading dialog is built for each login attempt; it is closed by the failure paths or
     * by getUserPackage once that call returns.
     */
    private Dialog mDialog;
    /**
     * Built on first use and reused for later taps.
     */
    private ContactCustomerServiceDialog mContactCustomerServiceDialog;

    /**
     * Stays true until the server accepts the login, so cancel or back closes the whole app
     * through onDestroy, while the finish after a successful login does not.
     */
    private boolean isExitApplication = true;
    /**
     * Result of the READ_PHONE_STATE request, passed to the application's init calls in login.
     */
    private boolean hasPermission = false;
    /**
     * Filled from the profile response; only the value "1" sends the user to the main screen in
     * openActivity.
     */
    private String orgPortraitCategory;// 企业画像类别

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        super.initView();
        hideTitle();
        ButterKnife.bind(this);
        DisplayUtils.setStatusBar(mContext, R.color.white, true);
        tvAgreement.setText(Html.fromHtml("已阅读并同意<font color= '#1f92ed'>《服务协议》</font>与"));
        setupAccountView();
        setupPasswordView();
        VersionSettingUtils.setLoginLog(ivLoginLog, this);
        // "userName" is written after a successful login and after a successful enterprise lookup,
        // so the last account is filled in and the cursor placed at its end. Its branding is then
        // fetched again.
        account = (String) SharedPreferencesUtils.get(LoginActivity.this, "userName", "");
        if (!TextUtils.isEmpty(account)) {
            mLoginAccountLayout.setInputText(account);
            mLoginAccountLayout.getmInputView().setSelection(account.length());
            getEnterprisesInfo();
        }

        mUserBiz = UserBizImpl.getInstance();// 初始化业务层对象

        // Only one package name changes the hint text; every other build keeps the layout's text.
        switch (SystemCallUtils.APP_PACKAGE_NAME) {
            case "com.xixt.clm":// AI应用学习尽在小i学堂
                tvLoginHint.setText("AI应用学习尽在小i学堂");
                break;
        }
        // Sets the button's first state from the inputs, e.g. a restored account with an empty
        // password leaves it disabled.
        setButtonLoginClick();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.startWebViewActivity(mContext, "服务协议", 0, "http://www.learning-portal.example/protocol.html");
            }
        });
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.startWebViewActivity(mContext, "隐私政策", 0, "https://www.learning-portal.example/app-private-android.html");
            }
        });
        tvContactCustomerService.setOnClickListener(this);
        tvForgetPwssword.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        btnLogin.setOnClickListener(this);

        // The full display height in pixels is kept in sh for the keyboard check below.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowMgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowMgr.getDefaultDisplay().getMetrics(dm);
        sh = dm.heightPixels;

        // The listener removes itself on its first call, so layoutH records the content height
        // once and is not reset on later layout passes.
        ll_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ll_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                layoutH = ll_layout.getHeight();
            }
        });
        SoftKeyBoardListener.setListener(LoginActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Free space under the content is sh minus layoutH. If the keyboard is shorter
                // than that space the cancel view keeps a zero margin; if not, it is pulled up by
                // 70dp. Example: sh 1920, layoutH 1200 gives 720, and a keyboard 800 high uses
                // -70.
                int h = sh - layoutH;
                if (h > height) {
                    setLayoutH(0);
                } else {
                    setLayoutH(-70);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                setLayoutH(0);
            }
        });
    }

    /**
     * Both stay 0 until initEvent and the first global layout assign them.
     */
    private int sh;
    private int layoutH;

    private void setLayoutH(int h) {
        // The cast holds only while tvCancel sits directly inside a LinearLayout; h is in dp and
        // is turned into pixels before it is set as the top margin.
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvCancel.getLayoutParams();
        layoutParams.topMargin = DisplayUtils.dip2px(this, h);
        tvCancel.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isExitApplication is still true if no login has succeeded, so leaving this screen closes
        // every open screen.
        if (isExitApplication) {
            AppControllerImpl.getInstance().exitApp(); // 退出所有界面
        }
    }

    /**
     * 开始登录前校验
     */
    private void prepareLogin() {
        // The checks run in order, and the first failure shows its own warning and stops, so a
        // missing account is reported before a missing password or an unticked box.
        account = mLoginAccountLayout.getInputText();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showWarningToast(this, getString(R.string.account_input_tips));
            return;
        }

        password = mLoginPwdLayout.getInputText();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showWarningToast(this, getString(R.string.password_input_tips));
            return;
        }

        if (!cbCheck.isChecked()) {
            ToastUtils.showWarningToast(this, "请勾选已阅读并同意协议");
            return;
        }
        // 关闭软键盘
        DisplayUtils.closeKeybord(btnLogin, mContext);

        // The login request goes out only after every check above passes.
        ready2Login();
    }

    /**
     * 开始登录
     */
    private void ready2Login() {
        // 申请读取手机状态权限
        SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build("android.permission.READ_PHONE_STATE")
                , new CheckRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {
                        // Both branches call login, so a refused permission does not block
                        // sign-in; only the flag passed to the application's init calls changes.
                        hasPermission = true;
                        login();
                    }

                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {
                        Toast.makeText(LoginActivity.this, "权限被拒绝", Toast.LENGTH_SHORT).show();
                        hasPermission = false;
                        login();
                    }
                });
    }

    /**
     * 登录
     */
    private void login() {
        // Any exception from the application init calls is only printed, so login goes on even
        // when they fail.
        try {
            System.out.println("dev---login-readPhoneStatePermission:" + hasPermission);
            QidaApplication application = (QidaApplication) getApplication();
            application.initBugly(hasPermission);// 初始化Bugly
            application.initX5WebView(hasPermission);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDialog = DialogUtil.createLoadingDialog(this, getString(R.string.login_tips));
        mDialog.show();
        mUserBiz.login(mContext, account, password, new ResponseCallback<User>() {
            @Override
            public void onSuccess(Response<User> result) {
                // An executeStatus of 1 is a server-side refusal whose message is shown; any other
                // value is treated as success.
                if (result.getExecuteStatus() == 1) {
                    mDialog.dismiss();
                    ToastUtils.showFailToast(mContext, result.getErrorMsg());
                } else {
                    // Cleared before the chain moves on, so the finish in openActivity does not
                    // set off exitApp in onDestroy.
                    isExitApplication = false;
                    UserInfoEntity userInfoEntity = new UserInfoEntity();
                    userInfoEntity.setToken(result.getValues().getToken());
                    // 保存用户信息（token）
                    CacheUtils.insertUserInfo(mContext, userInfoEntity);
                    // The saved "userName" is what initView puts back into the account box next
                    // time.
                    SharedPreferencesUtils.put(LoginActivity.this, "userName", account);
                    SharedPreferencesUtils.put(LoginActivity.this, "userPassword", password);
                    SharedPreferencesUtils.put(LoginActivity.this, "isLogin", true);
                    SharedPreferencesUtils.put(LoginActivity.this, "fullName", result.getValues().getFullName());
                    SharedPreferencesUtils.put(LoginActivity.this, "userId", result.getValues().getUserId());
                    SharedPreferencesUtils.put(LoginActivity.this, "token", result.getValues().getToken());
                    // The company id is joined to an empty string so it is stored as a String.
                    SharedPreferencesUtils.put(LoginActivity.this, "company_id", result.getValues().getCmpId() + "");
                    mUserBiz.createLog(null); // 创建日志
                    PushHelper.startOrStopPush(mContext); // 开启推送
                    getArchivesInfo();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtils.showFailToast(getApplication(), errorMsg);
                mDialog.dismiss();
            }

            @Override
            public void onRequestFinish() {
            }
        });

    }

    /**
     * 获取用户档案信息
     */
    private void getArchivesInfo() {
        // Posts with no parameters; the result is cast to ArchivesInfoDataBean, and an
        // executeStatus of 0 caches the profile values and leads on to getUserPackage.
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getArchivesInfoUrl(),
                ArchivesInfoDataBean.class, null, new HttpRequestListener() {

                    @Override
                    public void onSuccess(Object result) {
                        if (result != null) {// 成功返回数据
                            ArchivesInfoDataBean bean = (ArchivesInfoDataBean) result;
                            if (bean.getExecuteStatus() == 0) {// 成功
                                CacheUtils.updateUserInfo(mContext, bean.getValues());
                                orgPortraitCategory = bean.getValues().getOrgPortraitCategory();
                                getUserPackage();// 获取用户信息包装类
                            } else {// 其他
                                // Any other status shows the server message and leaves the user on
                                // this screen with the dialog closed.
                                ToastUtil.showCustomToast(mContext, bean.getErrorMsg());
                                mDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.showCustomToast(mContext, message);
                        mDialog.dismiss();
                    }
                });
    }

    /**
     * 获取用户信息包装类
     */
    private void getUserPackage() {
        // The dialog is closed first in every branch, since this is the last request in the login
        // chain.
        mUserBiz.userPackage(new ResponseCallback<UserPackage>() {
            @Override
            public void onSuccess(Response<UserPackage> result) {
                mDialog.dismiss();
                // This check reads getErrorCode, not getExecuteStatus as login does; a value of 1
                // shows the message and stays here without opening another screen.
                if (result.getErrorCode() == 1) {// 其他
                    ToastUtil.showCustomToast(mContext, result.getErrorMsg());
                    return;
                }
                UserPackage userPackage = result.getValues();
                // Only the industry field of the package is kept.
                PrefeUtil.setUserPackage(userPackage.getIndustry());
                openActivity();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mDialog.dismiss();
                // A failed package request still moves on, so the package data is not required to
                // leave this screen.
                openActivity();
            }

            @Override
            public void onRequestFinish() {
            }
        });
    }

    /**
     * 设置用户名
     */
    private void setupAccountView() {
        // Clearing the account box also clears the password, and every input change runs
        // setButtonLoginClick again.
        mLoginAccountLayout = findViewById(R.id.account_layout);
        mLoginAccountLayout.setInputHint(R.string.account_input_hint);
        mLoginAccountLayout.setOnLoginLayoutHandle(new LoginInputLayout.OnLoginLayoutHandle() {
            @Override
            public void onCleanContent() {
                if (mLoginPwdLayout != null) {
                    mLoginPwdLayout.cleanContent();
                }
            }

            @Override
            public void onButtonClick() {
                setButtonLoginClick();
            }

            @Override
            public void onFoucs() {
            }
        });
    }

    /**
     * 设置密码
     */
    private void setupPasswordView() {
        mLoginPwdLayout = findViewById(R.id.password_layout);
        // The password-visibility toggle is shown and the input uses the masked password type.
        mLoginPwdLayout.getCbLookPassword().setVisibility(View.VISIBLE);
        mLoginPwdLayout.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mLoginPwdLayout.setInputHint(R.string.password_input_hint);
        mLoginPwdLayout.setOnLoginLayoutHandle(new LoginInputLayout.OnLoginLayoutHandle() {
            @Override
            public void onCleanContent() {
            }

            @Override
            public void onButtonClick() {
                setButtonLoginClick();
            }

            @Override
            public void onFoucs() {
                // Focusing the password box runs the enterprise lookup for whatever account has
                // been typed by then.
                getEnterprisesInfo();
            }
        });
    }

    /**
     * 设置登录按钮
     */
    private void setButtonLoginClick() {// 当用户名和密码都有内容时,按钮可点击,否则不可点击
        // Both boxes must be non-empty; e.g. account "abc" with an empty password gives the grey
        // background and a disabled button.
        if (!TextUtils.isEmpty(mLoginAccountLayout.getInputText())
                && !TextUtils.isEmpty(mLoginPwdLayout.getInputText())) {
            btnLogin.setBackgroundResource(R.drawable.btn_blue_normal_click);
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setBackgroundResource(R.drawable.btn_blue_no_click);
            btnLogin.setEnabled(false);
        }
    }

    /**
     * 打开活动
     */
    private void openActivity() {
        Intent intent;
        // Comparing from the literal side means a null category goes to the else branch and opens
        // AddArchivesActivity.
        if ("1".equals(orgPortraitCategory)) {// 已有画像
            intent = new Intent(LoginActivity.this, ClmMainActivity.class);
            // The main screen is started with FLAG_ACTIVITY_NEW_TASK; the profile screen is
            // started without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {// 未生成画像
            intent = new Intent(LoginActivity.this, AddArchivesActivity.class);
            startActivity(intent);
        }
        // Finishing here does not exit the app because login already set isExitApplication to
        // false.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:// 登录
                prepareLogin();
                break;
            case R.id.tv_cancel:// 取消
                finish();
                break;
            case R.id.tv_contact_customer_service:// 联系客服
                // Contacting support and password reset both require the agreement box, just as
                // login does.
                if (!cbCheck.isChecked()) {
                    ToastUtils.showWarningToast(this, "请勾选已阅读并同意协议");
                    return;
                }
                // The dialog is created once and reused on later taps.
                if (mContactCustomerServiceDialog == null) {
                    mContactCustomerServiceDialog = new ContactCustomerServiceDialog(mContext);
                }
                mContactCustomerServiceDialog.show();
                break;
            case R.id.tv_forget_pwssword:// 忘记密码
                if (!cbCheck.isChecked()) {
                    ToastUtils.showWarningToast(this, "请勾选已阅读并同意协议");
                    return;
                }
                LoginUiHelp.openForgetPwdActivity(this);
                break;
        }
    }

    /**
     * 设置企业信息
     */
    private void setEnterprisesInfo() {
        // Reads the record that toGetEnterprisesInfo has just cached; with no cached record the
        // default logo is shown and the hint text is left unchanged.
        EnterprisesInfoEntity infoEntity = CacheUtils.getEnterprisesInfo(mContext);
        if (infoEntity == null) {
            setDefaultIcon();
        } else {
            // Glide loads the logo as a Bitmap into a SimpleTarget, and a null bitmap falls back
            // to the default icon.
            Glide.with(mContext)
                    .asBitmap()
                    .load(infoEntity.getLogoUrl())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            if (bitmap == null) {
                                setDefaultIcon();
                            } else {
                                ivLoginLog.setImageBitmap(bitmap);
                            }
                        }
                    });
            // An empty or missing tagline is replaced by a fixed default slogan.
            if (!TextUtils.isEmpty(infoEntity.getCompanySynopsis())) {
                tvLoginHint.setText(infoEntity.getCompanySynopsis());
            } else {
                tvLoginHint.setText("多一分学习，快一步成长");
            }
        }
    }

    /**
     * Sets the bundled default logo; called when no enterprise record or bitmap is available.
     */
    public void setDefaultIcon() {
        ivLoginLog.setImageResource(R.drawable.icon_qida_login_log);
    }

    /*******************************获取企业LOGO与简介**************************************/
    private void getEnterprisesInfo() {
        // The lookup runs only for one package name; other builds never fetch branding.
        if (SystemCallUtils.APP_PACKAGE_NAME.equals("com.evberio.clm")) {
            toGetEnterprisesInfo();
        }
    }

    private void toGetEnterprisesInfo() {
        // Overwrites the shared account field with the current input before it is checked.
        account = mLoginAccountLayout.getInputText();
        if (TextUtils.isEmpty(account)) {
            return;
        }

        // The account must contain a slash with a non-space character before it and end in a
        // non-space character; e.g. "abc/def" matches, while "abc/" and "/def" do not. Input that
        // fails this pattern and also fails the phone-number check returns with no request.
        String regular = "(.*\\S/.*\\S)";
        Pattern pattern = Pattern.compile(regular);
        Matcher matcher = pattern.matcher(account);
        if (!matcher.matches()
                && !RegularUtils.getInstate().rehularPhone(account)) {
            return;
        }

        Map<String, Object> mapParameter = new HashMap<>();
        // The typed account is sent as the "userName" query parameter.
        mapParameter.put("userName", mLoginAccountLayout.getInputText());
        HttpAsyncTaskRequest.getInstance().onGetParamForLogin(mContext, "", false,
                RequestUrlManager.getEnterprisesInfoUrl(), EnterprisesInfoDataBean.class, mapParameter,
                new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        EnterprisesInfoDataBean bean = (EnterprisesInfoDataBean) result;
                        // Only an executeStatus of 0 saves anything: the account is attached to
                        // the record, stored as "userName", cached, and the logo and tagline are
                        // refreshed.
                        if (bean.getExecuteStatus() == 0) {
                            EnterprisesInfoEntity infoEntity = bean.getValues();
                            infoEntity.setAccount(account);
                            SharedPreferencesUtils.put(LoginActivity.this, "userName", account);
                            CacheUtils.insertEnterprisesInfo(mContext, infoEntity);
                            setEnterprisesInfo();
                        }
                    }

                    // Errors are ignored, so the screen keeps whatever logo and hint it already
                    // shows.
                    @Override
                    public void onError(String message) {
                    }
                });
    }

}
