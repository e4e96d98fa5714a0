/*
 * Trial-account request form. Name, company name and phone are typed in, while company size and
 * job are picked from lists fetched from the trial service. Tapping either picker field starts a
 * list request whose ListResponseCallback fills a shared AlertDialog.Builder. Picking an item
 * stores its key as the field's tag and its value as the field's text. Submit, which runs only
 * with network available, validates the fields in a fixed order, copies them into member fields,
 * locks the button, shows progress and sends the request. onRequestFinish restores the button and
 * progress bar, and success opens login and closes this screen.
 */
package com.evberio.clm.ui.login.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.CustomLongSparseArray;
import com.evberio.clm.core.utils.NetWorkUtil;
import com.evberio.clm.core.utils.SystemUiUtils;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.user.biz.TryoutBiz;
import com.evberio.clm.service.user.biz.TryoutBizImpl;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.login.LoginUiHelp;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.util.ActivityHelper;

import java.lang.ref.WeakReference;
import java.util.Collection;

public class TryoutActivity extends BaseStyleActivity implements View.OnClickListener,
        ResponseCallback<Void> {

    /**
     * One builder is shared by both list callbacks. Each success sets the title and items again
     * before showing the dialog.
     */
    private AlertDialog.Builder mDialogBuild;

    private EditText mYourNameView, mCompanyNameView, mPhoneView;

    private TextView mCompanyScaleView, mYourJobView;

    private Button mSubmitBtn;

    private String mPhone, mName, mCompanyName;

    /**
     * Filled from the picker views' tags during validation, not at the moment of selection.
     */
    private long mCompanyScaleId, mJobId;

    private TryoutBiz mTryoutBiz = TryoutBizImpl.getInstance();

    /**
     * Created on the first tap of the job field and reused for every later tap.
     */
    private ListResponseCallback mJobResponseCallback;

    private ListResponseCallback mCompanyScaleResponseCallback;

    /**
     * Holds its context through a WeakReference and checks it before building the dialog. The
     * picker TextView and the builder are held directly.
     */
    private static class ListResponseCallback implements
            ResponseCallback<CustomLongSparseArray<String>> {

        private AlertDialog.Builder mDialogBuilder;

        private WeakReference<Context> mContext;

        private int mDialogTitle;

        private TextView mTvShowSelect;

        private ListResponseCallback(Context context, AlertDialog.Builder builder,
                TextView selectView, int dialogTitle) {
            mContext = new WeakReference<Context>(context);
            mDialogTitle = dialogTitle;
            mDialogBuilder = builder;
            mTvShowSelect = selectView;
        }

        @Override
        public void onRequestFinish() {
        }

        @Override
        public void onSuccess(Response<CustomLongSparseArray<String>> result) {
            // Skips the dialog when the context has been collected or the activity is destroyed.
            // The cast assumes the context is an Activity.
            if (mContext.get() == null
                    || ActivityHelper.isActivityDestroy((Activity) mContext.get()))
                return;
            if (result != null) {
                final CustomLongSparseArray<String> array = result.getValues();
                mDialogBuilder.setTitle(mDialogTitle);
                // The dialog item index `which` is used as the array index in keyAt and valueAt,
                // so the item list must follow the array's index order.
                Collection<String> valueList = array.values();
                String[] values = new String[valueList.size()];
                mDialogBuilder.setItems(valueList.toArray(values),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The key becomes the tag that the check methods later cast to
                                // Long. The text is only what the user sees.
                                mTvShowSelect.setTag(array.keyAt(which));
                                mTvShowSelect.setText(array.valueAt(which));
                            }
                        });
                mDialogBuilder.show();
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            ToastUtil.showCustomToast(mContext.get(), errorMsg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch outside the input fields first tries to hide the keyboard. If it was hidden, the
        // touch is consumed there.
        boolean consume = SystemUiUtils.hideSoftInputFromWindow(this, getCurrentFocus());
        if (!consume) {
            consume = super.onTouchEvent(event);
        }
        return consume;
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        mDialogBuild = new AlertDialog.Builder(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        getTitleBarLayout().setTitleLayoutParams(layoutParams);
        setTitleBarTitle(R.string.go_tryout);
        setDisplayBackImage(true);
        setupView();
    }

    /**
     * 设置试用界面View
     */
    private void setupView() {
        setContentView(R.layout.tryout);

        mYourNameView = (EditText) findViewById(R.id.your_name);

        mCompanyNameView = (EditText) findViewById(R.id.company_name);

        mPhoneView = (EditText) findViewById(R.id.phone);

        mCompanyScaleView = (TextView) findViewById(R.id.company_scale);

        mYourJobView = (TextView) findViewById(R.id.your_job);

        mSubmitBtn = (Button) findViewById(R.id.submit_btn);

        // Tapping the blank area also hides the keyboard, via onClick.
        findViewById(R.id.blank_area).setOnClickListener(this);

        mSubmitBtn.setOnClickListener(this);

        mCompanyScaleView.setOnClickListener(this);

        mYourJobView.setOnClickListener(this);
    }

    /**
     * 发送请求前判断所有数据
     */
    private void prepareCommit() {
        // The || chain short-circuits, so checks run as name, company size, company name, job,
        // phone and stop at the first failure, showing one toast. For example, an empty name with
        // a 10-digit phone shows only the name toast.
        if (!(checkNameIsNull() || checkComanyScaleIsNull() || checkCompanyNameIsNull()
                || checkJobIsNull() || !checkPhoneValid())) {
            mSubmitBtn.setText(R.string.tryout_apply_ing);
            // Making the button unclickable blocks repeated submits until resetUi restores it.
            mSubmitBtn.setClickable(false);
            getTitleBarLayout().setDisplayProgressBar(true);
            mTryoutBiz.createTryoutAccount(mJobId, mPhone, mName, mCompanyScaleId, mCompanyName,
                    this);
        }
    }

    private boolean checkNameIsNull() {
        mName = mYourNameView.getText().toString();
        // Whitespace-only input such as "   " counts as empty.
        if (TextUtils.isEmpty(mName) || mName.trim().isEmpty()) {
            ToastUtil.showCustomToast(this, R.string.not_input_name);
            return true;
        }
        return false;
    }

    private boolean checkCompanyNameIsNull() {
        mCompanyName = mCompanyNameView.getText().toString();
        if (TextUtils.isEmpty(mCompanyName) || mCompanyName.trim().isEmpty()) {
            ToastUtil.showCustomToast(this, R.string.not_input_company_tips);
            return true;
        }
        return false;
    }

    private boolean checkComanyScaleIsNull() {
        String str = mCompanyScaleView.getText().toString().trim();
        // A missing tag means nothing was picked from the dialog, and it fails the check even when
        // the text is not blank.
        if (TextUtils.isEmpty(str) || str.trim().isEmpty() || mCompanyScaleView.getTag() == null) {
            ToastUtil.showCustomToast(this, R.string.not_select_companyScale_tips);
            return true;
        }
        mCompanyScaleId = (Long) mCompanyScaleView.getTag();
        return false;
    }

    private boolean checkJobIsNull() {
        String str = mYourJobView.getText().toString();
        if (TextUtils.isEmpty(str) || str.trim().isEmpty() || mYourJobView.getTag() == null) {
            ToastUtil.showCustomToast(this, R.string.not_select_job_tips);
            return true;
        }
        mJobId = (Long) mYourJobView.getTag();
        return false;
    }

    private boolean checkPhoneValid() {
        boolean isValid = false;
        // The phone is trimmed before it is stored and checked.
        mPhone = mPhoneView.getText().toString().trim();
        if (TextUtils.isEmpty(mPhone) || mPhone.trim().isEmpty()) {
            ToastUtil.showCustomToast(this, R.string.not_input_phone);
        } else if (mPhone.length() != 11) {
            ToastUtil.showCustomToast(this, R.string.not_input_phone_error);
        } else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    public void onSuccess(Response<Void> result) {
        ToastUtil.showCustomToast(this, R.string.tryout_success);
        // Login opens and this screen finishes; the button and progress bar are reset separately
        // by onRequestFinish.
        LoginUiHelp.openLoginActivity(this);
        finish();
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        ToastUtil.showCustomToast(this, errorMsg);
    }

    @Override
    public void onRequestFinish() {
        // Undoes what prepareCommit set before the request: the progress bar, the unclickable
        // button and the "applying" label.
        resetUi();
    }

    private void resetUi() {
        getTitleBarLayout().setDisplayProgressBar(false);
        mSubmitBtn.setClickable(true);
        mSubmitBtn.setText(R.string.submit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.blank_area:
                SystemUiUtils.hideSoftInputFromWindow(this, v);
                break;
            case R.id.submit_btn:
                // Without network the tap does nothing in this code.
                if (NetWorkUtil.isNetworkAvailable(this)) {
                    prepareCommit();
                }
                break;
            case R.id.company_scale:
                if (mCompanyScaleResponseCallback == null) {
                    mCompanyScaleResponseCallback = new ListResponseCallback(this, mDialogBuild,
                            mCompanyScaleView, R.string.companyscale_dialog_title);
                }
                // Each tap sends a fresh list request, and the picker appears only after the list
                // arrives in the callback.
                mTryoutBiz.getCompanySizeList(mCompanyScaleResponseCallback);
                break;
            case R.id.your_job:
                if (mJobResponseCallback == null) {
                    mJobResponseCallback = new ListResponseCallback(this, mDialogBuild,
                            mYourJobView, R.string.job_dialog_title);
                }
                mTryoutBiz.getJobList(mJobResponseCallback);
                break;
        }
    }
}
