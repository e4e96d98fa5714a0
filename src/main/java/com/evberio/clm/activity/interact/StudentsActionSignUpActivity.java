/*
 * Loads the sign-up details for one event by id and pre-fills the form with any non-empty values
 * the server returns. It also shows the remaining places and posts the completed form back to the
 * server. The id comes from the launching Intent in initView; initData sends it as "id" in the
 * query, and the submit button sends it as "activityId". Submission is checked locally before any
 * request is made. The screen closes only when the server answers with status 0; on any other
 * answer the form stays open.
 */
package com.evberio.clm.activity.interact;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.bean.interact.StudentsActionBean;
import com.evberio.clm.bean.interact.StudentsActionDataBean;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.RegularUtils;
import com.evberio.clm.service.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：学员活动报名
 */

public class StudentsActionSignUpActivity extends BaseCommActivity {

    @BindView(R.id.ll_user_name)
    LinearLayout llUserName;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.ll_mobile)
    LinearLayout llMobile;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.ll_company)
    LinearLayout llCompany;
    @BindView(R.id.et_company)
    EditText etCompany;
    @BindView(R.id.ll_department)
    LinearLayout llDepartment;
    @BindView(R.id.et_department)
    EditText etDepartment;
    @BindView(R.id.ll_position)
    LinearLayout llPosition;
    @BindView(R.id.et_position)
    EditText etPosition;
    @BindView(R.id.ll_comments)
    LinearLayout llComments;
    @BindView(R.id.ll_comments_info)
    LinearLayout llCommentsInfo;
    @BindView(R.id.tv_registered_number)
    TextView tvRegisteredNumber;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    /**
     * Event id from the "actionId" extra, read once in initView and reused by both requests; it is
     * null if the extras lack that key.
     */
    private String actionId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_students_action_sign_up;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "活动报名", null, null, 0, 0, null);
        // getExtras() is dereferenced directly, so the launching Intent must carry an extras
        // bundle or this line throws.
        actionId = getIntent().getExtras().getString("actionId");
    }

    @Override
    public void initData() {
        super.initData();
        // The details are queried once per data init; pulling fresh values again needs another
        // call to actionSignUpQuery.
        actionSignUpQuery();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSignUp();
            }
        });
    }


    /**
     * 活动报名详情
     */
    private void actionSignUpQuery() {
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("id", actionId);
        // The response is parsed into StudentsActionDataBean, and the listener runs with either
        // the parsed object or an error string.
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, null, true, RequestUrlManager.actionSignUpQueryUrl(), StudentsActionDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object objectData) {
                StudentsActionDataBean actionDataBean = (StudentsActionDataBean) objectData;
                // Status 0 means the query worked; any other status shows the server's error
                // message and leaves the form untouched.
                if (actionDataBean.getExecuteStatus() == 0) {
                    // Only the first record is used, so the data list must hold at least one entry
                    // when the status is 0.
                    StudentsActionBean actionBean = actionDataBean.getValues().getData().get(0);

                    // Null or empty server values are skipped, so those fields keep whatever they
                    // held before.
                    if (!TextUtils.isEmpty(actionBean.getUserName())) {
                        etUserName.setText(actionBean.getUserName());
                    }

                    if (!TextUtils.isEmpty(actionBean.getMobile())) {
                        etMobile.setText(actionBean.getMobile());
                    }

                    if (!TextUtils.isEmpty(actionBean.getCompany())) {
                        etCompany.setText(actionBean.getCompany());
                    }

                    if (!TextUtils.isEmpty(actionBean.getDepartment())) {
                        etDepartment.setText(actionBean.getDepartment());
                    }

                    // The server's "job" value fills the position field, and submitSignUp sends it
                    // back under the same "job" key.
                    if (!TextUtils.isEmpty(actionBean.getJob())) {
                        etPosition.setText(actionBean.getJob());
                    }

                    // Example: a signNumber of 5 shows "剩余名额：5".
                    tvRegisteredNumber.setText("剩余名额：" + actionBean.getSignNumber());
                } else {
                    ToastUtils.showFailToast(mContext, actionDataBean.getErrorMsg());
                }
            }

            @Override
            public void onError(String msgError) {
                ToastUtils.showFailToast(mContext, msgError);
            }
        });
    }


    /**
     * 提交报名
     */
    private void submitSignUp() {
        // Text is taken as typed with no trimming, so a field holding only spaces passes the
        // emptiness checks below.
        String userName = etUserName.getText().toString();
        String mobile = etMobile.getText().toString();
        String company = etCompany.getText().toString();
        String department = etDepartment.getText().toString();
        String position = etPosition.getText().toString();

        // The checks run in this order and stop at the first failure, so only one toast appears.
        // The phone format is tested only once all five fields are filled. Example: an empty name
        // with a malformed mobile shows just "请填写姓名".
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showCustomToast(mContext, "请填写姓名");
        } else if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showCustomToast(mContext, "请填写手机号");
        } else if (TextUtils.isEmpty(company)) {
            ToastUtils.showCustomToast(mContext, "请填写公司名称");
        } else if (TextUtils.isEmpty(department)) {
            ToastUtils.showCustomToast(mContext, "请填写部门");
        } else if (TextUtils.isEmpty(position)) {
            ToastUtils.showCustomToast(mContext, "请填写岗位");
        } else if (!RegularUtils.getInstate().rehularPhone(mobile)) {
            ToastUtils.showCustomToast(mContext, "请填写正确的手机号码");
        } else {
            // Parameter keys as the submit endpoint receives them; the position field goes out as
            // "job" and the event id as "activityId".
            Map<String, Object> mapParameter = new HashMap<>();
            mapParameter.put("userName", userName);
            mapParameter.put("mobile", mobile);
            mapParameter.put("company", company);
            mapParameter.put("department", department);
            mapParameter.put("job", position);
            mapParameter.put("activityId", actionId);

            // Shows the progress text "报名中,,," while the request runs and parses the reply as a
            // plain BaseBean.
            HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "报名中,,,", true, RequestUrlManager.submitActionSignUpUrl(), BaseBean.class, mapParameter, new HttpRequestListener() {
                @Override
                public void onSuccess(Object objectData) {
                    BaseBean submitSignUp = (BaseBean) objectData;
                    if (submitSignUp.getExecuteStatus() == 0) {
                        ToastUtils.showSuccessToast(mContext, "报名成功");
                        // The screen closes only on status 0; on a failure it stays open with the
                        // entered values, so the user can try again.
                        finish();
                    } else {
                        ToastUtils.showFailToast(mContext, submitSignUp.getErrorMsg());
                    }
                }

                @Override
                public void onError(String msgError) {
                    ToastUtils.showFailToast(mContext, msgError);
                }
            });
        }
    }
}
