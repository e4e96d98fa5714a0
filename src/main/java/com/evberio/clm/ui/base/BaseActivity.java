/*
 * onCreate fills the shared fields before it calls onInitView. Besides that, it offers toast and
 * navigation helpers and a single reused progress dialog that onDestroy closes.
 */
package com.evberio.clm.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.ui.util.ToastUtil;

/**
 * 类描述: Activity基类<p>
 * onCreate 先准备 activity / inflater / mLoginUser / res / screenWidth，再调用 onInitView(Bundle)；
 * onInitView 的默认实现调用 init()，旧页面只需重写 init()，新页面重写 onInitView。
 */
public class BaseActivity extends FragmentActivity {

    /**
     * 当前Activity
     */
    protected Activity activity;
    /**
     * 布局加载器
     */
    protected LayoutInflater inflater;
    /**
     * 当前登录用户(onCreate 时读取)
     */
    protected User mLoginUser;
    /**
     * 资源
     */
    protected Resources res;
    /**
     * 屏幕宽度(像素)
     */
    protected int screenWidth;

    /**
     * Created the first time showDialog runs, then reused for every later call.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        inflater = LayoutInflater.from(this);
        mLoginUser = LoginUserUtils.getLoginUser(this);
        res = getResources();
        screenWidth = res.getDisplayMetrics().widthPixels;
        // Runs last, so subclasses can use all the fields above. A subclass that overrides
        // onInitView without calling super skips init().
        onInitView(savedInstanceState);
    }

    /**
     * 页面初始化方法，默认调用 init()
     */
    public void onInitView(Bundle saveInstanceBundle) {
        init();
    }

    /**
     * 旧页面的初始化方法
     */
    public void init() {
    }

    /**
     * 收到推送消息时的回调，子类按消息类型处理
     *
     * @param msgType 消息类型
     * @param values  消息内容
     */
    protected void onMessagePush(String msgType, Bundle values) {
    }

    public void showToast(String message) {
        ToastUtil.showCustomToast(this, message);
    }

    public void showToast(int resId) {
        ToastUtil.showCustomToast(this, resId);
    }

    public void gotoActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * A null bundle starts the activity with no extras.
     */
    public void gotoActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 显示加载弹窗
     *
     * @param message 提示文字(为空时显示默认文字)
     */
    protected void showDialog(String message) {
        // Showing a dialog on a window that is finishing or destroyed can fail, so the call does
        // nothing then.
        if (isActivityDestroy()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            // Touches outside the dialog do not close it.
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        // A null or empty message falls back to the default loading text.
        mProgressDialog.setMessage(TextUtils.isEmpty(message) ? "正在加载中,请稍后..." : message);
        mProgressDialog.show();
    }

    /**
     * 隐藏加载弹窗
     */
    protected void hideDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 页面是否已经结束(销毁或正在关闭)
     */
    public boolean isActivityDestroy() {
        return isDestroyed() || isFinishing();
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the activity is torn down, so it does not outlive its
        // window.
        hideDialog();
        super.onDestroy();
    }
}
