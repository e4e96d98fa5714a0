/*
 * Shows a lecturer-rating questionnaire and submits the answers. initView reads the TrainBean from
 * the "beanData" extra and inflates a footer of respondent-info rows, and initData attaches the
 * RecyclerView and starts the fetch. The fetch callback stores the response, the paper and the
 * question list, then sets each info row to required ("M"), hidden ("O") or plain, and attaches
 * the footer. Pressing submit checks the info fields, the phone format and that every question is
 * answered, then posts one JSON string built from that stored state.
 */
package com.evberio.clm.activity.train;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.train.LecturerTrainCommentsAdapter;
import com.evberio.clm.bean.train.LecturerTrainCommentsBean;
import com.evberio.clm.bean.train.LecturerTrainCommentsDataBean;
import com.evberio.clm.bean.train.LecturerTrainCommentsPaperBean;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.traintask.entity.TrainBean;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.RegularUtils;
import com.evberio.clm.service.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 讲师认证评论
 */

public class LecturerTrainCommentsActivity extends BaseCommActivity{

    /**
     * Bound by ButterKnife.bind in initView. It lists the questions, and the info form is added as
     * its footer.
     */
    @BindView(R.id.rv_comments)
    RecyclerView rvComments;

    private LecturerTrainCommentsAdapter mAdapter;
    /**
     * The whole fetch response, stored even when executeStatus is not 0. submitTrainQuestionnaire
     * and getParameter read its values again.
     */
    private LecturerTrainCommentsDataBean mDataBean;
    /**
     * Its *Opt fields drive row visibility, the validation in submit and which keys go into
     * feedbackUser.
     */
    private LecturerTrainCommentsPaperBean mPaperBean;
    /**
     * This same list is handed to the adapter. Submit reads isAnswer, getAnswer and getItemIds
     * back from these beans.
     */
    private ArrayList<LecturerTrainCommentsBean> mList;
    private TrainBean trainBean;

    /**
     * Holds every info row and the submit button. It is attached to the adapter only after a
     * successful fetch, so the button cannot be reached before mDataBean and mPaperBean are set.
     */
    private View footView;
    private LinearLayout llComments,llCommentsInfo,
            llUserName,llDepartment,llPosition,llMobile,llWorkNumber,llCompany;
    private EditText etUserName,etDepartment,etPosition,etMobile,etWorkNumber,etCompany;
    private TextView tvUserName,tvDepartment,tvPosition,tvMobile,tvWorkNumber,tvCompany;
    private Button btnSubmit;

    /**
     * These are copied from the EditTexts only while submit validates a paper whose anonymity is
     * "N". Otherwise they keep earlier values, which are null on a first submit.
     */
    private String userName,department,position,mobile,workNumber,company;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lecturer_train_comments;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);

        // Precondition: the starting intent must carry a TrainBean under "beanData". Its
        // questionnaire name becomes the title and its id is sent in the fetch.
        trainBean = (TrainBean) getIntent().getExtras().getSerializable("beanData");
        setTitleBar(false, trainBean.getQuestionnaireName(), null, null, 0, 0, null);

        // Inflated with no parent because the adapter later adds it as a footer.
        footView = LayoutInflater.from(mContext).inflate(R.layout.layout_lecturer_train_comments, null);
        llComments = (LinearLayout) footView.findViewById(R.id.ll_comments);
        llCommentsInfo = (LinearLayout) footView.findViewById(R.id.ll_comments_info);
        llUserName = (LinearLayout) footView.findViewById(R.id.ll_user_name);
        llDepartment = (LinearLayout) footView.findViewById(R.id.ll_department);
        llPosition = (LinearLayout) footView.findViewById(R.id.ll_position);
        llMobile = (LinearLayout) footView.findViewById(R.id.ll_mobile);
        llWorkNumber = (LinearLayout) footView.findViewById(R.id.ll_work_number);
        llCompany = (LinearLayout) footView.findViewById(R.id.ll_company);
        etUserName = (EditText) footView.findViewById(R.id.et_user_name);
        etDepartment = (EditText) footView.findViewById(R.id.et_department);
        etPosition = (EditText) footView.findViewById(R.id.et_position);
        etMobile = (EditText) footView.findViewById(R.id.et_mobile);
        etWorkNumber = (EditText) footView.findViewById(R.id.et_work_number);
        etCompany = (EditText) footView.findViewById(R.id.et_company);
        tvUserName = (TextView) footView.findViewById(R.id.tv_user_name);
        tvDepartment = (TextView) footView.findViewById(R.id.tv_department);
        tvPosition = (TextView) footView.findViewById(R.id.tv_position);
        tvMobile = (TextView) footView.findViewById(R.id.tv_mobile);
        tvWorkNumber = (TextView) footView.findViewById(R.id.tv_work_number);
        tvCompany = (TextView) footView.findViewById(R.id.tv_company);
        btnSubmit = (Button) footView.findViewById(R.id.btn_submit);

    }

    @Override
    public void initData() {
        super.initData();
        // mList and mAdapter must exist before getTrainQuestionnaire runs, because its callback
        // fills them.
        mList = new ArrayList<>();
        mAdapter = new LecturerTrainCommentsAdapter();
        rvComments.setLayoutManager(new LinearLayoutManager(mContext));
        rvComments.setAdapter(mAdapter);

        getTrainQuestionnaire();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // The button lives inside footView, so clicks only arrive once the footer has been
        // attached.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitTrainQuestionnaire();
            }
        });
    }

    /**
     * 讲师认证问卷
     */
    private void getTrainQuestionnaire() {
        Map<String, Object> mapParameter = new HashMap<>();
        // The server looks up the questionnaire by this id taken from the TrainBean.
        mapParameter.put("id", trainBean.getQuestionnaireId());

        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, null, true,
                RequestUrlManager.getTrainQuestionnaireUrl(),
                LecturerTrainCommentsDataBean.class,
                mapParameter,
                new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object object) {
                        mDataBean = (LecturerTrainCommentsDataBean) object;
                        // An executeStatus of 0 means success. Any other value shows errorMsg and
                        // leaves the list empty with no footer.
                        if (mDataBean.getExecuteStatus() == 0) {
                            mPaperBean = mDataBean.getValues().getPaper();

                            // With "Y" the whole info block is hidden and the rows are left
                            // untouched. Any other value styles each row by its option.
                            if("Y".equals(mPaperBean.getAnonymity())) {
                                llCommentsInfo.setVisibility(View.GONE);
                            }else{
                                setEditStatus(tvUserName, llUserName, mPaperBean.getUsernameOpt());
                                setEditStatus(tvDepartment, llDepartment, mPaperBean.getDepartmentOpt());
                                setEditStatus(tvPosition, llPosition, mPaperBean.getPostOpt());
                                setEditStatus(tvMobile, llMobile, mPaperBean.getMobileOpt());
                                setEditStatus(tvWorkNumber, llWorkNumber, mPaperBean.getJobNumOpt());
                                setEditStatus(tvCompany, llCompany, mPaperBean.getCompanyOpt());
                            }

                            // If every row was hidden by an "O" option, the empty block is hidden
                            // too. For example, six "O" options leave no info section at all.
                            if (llUserName.getVisibility() == View.GONE && llDepartment.getVisibility() == View.GONE
                                    && llPosition.getVisibility() == View.GONE && llMobile.getVisibility() == View.GONE
                                    && llWorkNumber.getVisibility() == View.GONE && llCompany.getVisibility() == View.GONE) {
                                llCommentsInfo.setVisibility(View.GONE);
                            }

                            // The footer is added before the data is set, so it appears below the
                            // questions.
                            mAdapter.addFooterView(footView);
                            // mList gets the questions and is passed back to the adapter, so both
                            // share the same beans.
                            mList.addAll(mPaperBean.getQuestions());
                            mAdapter.setNewData(mList);
                        } else {
                            ToastUtils.showCustomToast(mContext, mDataBean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(String strErrorCode) {
                        ToastUtils.showCustomToast(mContext, strErrorCode);
                    }
                });
    }

    /**
     * 提交讲师认证评论
     */
    private void submitTrainQuestionnaire() {
        // Only an anonymity of exactly "N" validates and captures the info fields. Any other value
        // skips straight to the question check.
        if ("N".equals(mDataBean.getValues().getPaper().getAnonymity())) {
            // Each check stops at the first required field left empty, so the fields after it are
            // not read on that attempt.
            if (isGetText(etUserName, mPaperBean.getUsernameOpt())) {
                ToastUtils.showCustomToast(mContext, "请填写姓名");
                return;
            }
            userName = etUserName.getText().toString();

            if (isGetText(etDepartment, mPaperBean.getDepartmentOpt())) {
                ToastUtils.showCustomToast(mContext, "请填写部门");
                return;
            }
            department = etDepartment.getText().toString();

            if (isGetText(etPosition, mPaperBean.getPostOpt())) {
                ToastUtils.showCustomToast(mContext, "请填写职务信息");
                return;
            }
            position = etPosition.getText().toString();

            if (isGetText(etMobile, mPaperBean.getMobileOpt())) {
                ToastUtils.showCustomToast(mContext, "请填写手机号码");
                return;
            }
            mobile = etMobile.getText().toString();

            if (isGetText(etWorkNumber, mPaperBean.getJobNumOpt())) {
                ToastUtils.showCustomToast(mContext, "请填写工号");
                return;
            }
            workNumber = etWorkNumber.getText().toString();

            if (isGetText(etCompany, mPaperBean.getCompanyOpt())) {
                ToastUtils.showCustomToast(mContext, "请填写公司名称");
                return;
            }
            company = etCompany.getText().toString();

            // A required mobile is already known to be non-empty, so here it only has to pass
            // rehularPhone.
            if (mPaperBean.getMobileOpt().equals("M") && !RegularUtils.getInstate().rehularPhone(mobile)) {
                ToastUtils.showCustomToast(mContext, "请填写正确的手机号码");
                return;
            }

            // An optional ("N") mobile is format-checked only when something was typed. An "O"
            // mobile is never checked.
            if (!TextUtils.isEmpty(mobile) && mPaperBean.getMobileOpt().equals("N") && !RegularUtils.getInstate().rehularPhone(mobile)) {
                ToastUtils.showCustomToast(mContext, "请填写正确的手机号码");
                return;
            }
        }

        // The loop stops at the first unanswered question, shows its 1-based number and scrolls to
        // its 0-based index. For example, if the third question is unanswered, the toast reads
        // "第3题还未作答" and the list scrolls to position 2.
        boolean isComments = true;
        for (int i = 0; i < mList.size(); i++) {
            if (!mList.get(i).isAnswer()) {
                ToastUtils.showCustomToast(mContext, "第" + (i + 1) + "题还未作答");
                rvComments.smoothScrollToPosition(i);
                isComments = false;
                break;
            }
        }

        if (isComments) {
            // getParameter can throw while building JSON. The exception is only printed, and
            // nothing is posted.
            try {
                Map<String, Object> mapParameter = new HashMap<>();
                mapParameter.put("feedback", getParameter());

                HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "提交中...", true,
                        RequestUrlManager.commentsTrainQuestionnaireUrl(),
                        BaseBean.class,
                        mapParameter,
                        new HttpRequestListener() {
                            @Override
                            public void onSuccess(Object object) {
                                BaseBean baseBean = (BaseBean) object;
                                if (baseBean.getExecuteStatus() == 0) {
                                    ToastUtils.showSuccessToast(mContext, "评价提交成功");
                                    // The activity closes only when executeStatus is 0. A server
                                    // error keeps the form open so the user can retry.
                                    LecturerTrainCommentsActivity.this.finish();
                                } else {
                                    ToastUtils.showCustomToast(mContext, baseBean.getErrorMsg());
                                }
                            }

                            @Override
                            public void onError(String strErrorCode) {
                                ToastUtils.showCustomToast(mContext, strErrorCode);
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 获得请求参数
     */
    private String getParameter() throws Exception {
        // The payload is an object with actId (the values id), feedbackUser and feedbackAnswers.
        // It is sent as a string under the "feedback" parameter.
        JSONObject jsonData = new JSONObject();
        jsonData.put("actId", mDataBean.getValues().getId());
        jsonData.put("feedbackUser", getFeedbackUserObject());
        jsonData.put("feedbackAnswers", getFeedbackAnswersJsonArray());
        return jsonData.toString();
    }

    /**
     * 获得评论人信息
     */
    private JSONObject getFeedbackUserObject() throws Exception {
        JSONObject feedbackUserObject = new JSONObject();
        // Every field whose option is not "O" is included, even an empty "N" field. A null value,
        // as left by the anonymous path, removes the key under org.json put.
        if (!mPaperBean.getUsernameOpt().equals("O")) {
            feedbackUserObject.put("username", userName);
        }
        if (!mPaperBean.getDepartmentOpt().equals("O")) {
            feedbackUserObject.put("department", department);
        }
        if (!mPaperBean.getPostOpt().equals("O")) {
            feedbackUserObject.put("post", position);
        }
        if (!mPaperBean.getMobileOpt().equals("O")) {
            feedbackUserObject.put("mobile", mobile);
        }
        if (!mPaperBean.getJobNumOpt().equals("O")) {
            feedbackUserObject.put("jobNum", workNumber);
        }
        if (!mPaperBean.getCompanyOpt().equals("O")) {
            feedbackUserObject.put("company", company);
        }
        return feedbackUserObject;
    }

    /**
     * 获得题目信息
     */
    private JSONArray getFeedbackAnswersJsonArray() throws Exception {
        JSONArray feedbackAnswersJsonArray = new JSONArray();
        for (LecturerTrainCommentsBean commentsBean : mList) {
            JSONObject jsonObject = new JSONObject();
            // An empty item-id list still sends an empty itemIds array, so each answer object
            // always has that key.
            if (DataUtils.isListEmpty(commentsBean.getItemIds())) {
                jsonObject.putOpt("itemIds", new JSONArray());
            } else {
                JSONArray jsonArray = new JSONArray();
                for (String itemId : commentsBean.getItemIds()) {
                    jsonArray.put(itemId);
                }
                jsonObject.putOpt("itemIds", jsonArray);
            }

            jsonObject.put("questionId", commentsBean.getQuestionId());
            jsonObject.put("questionType", commentsBean.getQuestionType());
            // A null answer is sent as an empty string, so "value" is never dropped.
            jsonObject.put("value", commentsBean.getAnswer() == null ? "" : commentsBean.getAnswer());
            jsonObject.put("inputOpt", commentsBean.getInputOpt());

            feedbackAnswersJsonArray.put(jsonObject);
        }
        return feedbackAnswersJsonArray;
    }

    /**
     * 判断评论人信息编辑状态
     */
    private void setEditStatus(TextView textView, LinearLayout linearLayout, String status) {
        // Only "M" and "O" change anything. Any other option, such as "N", leaves the row visible
        // with no marker.
        switch (status) {
            case "M":
                //必填项
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_red_stars);
                // setCompoundDrawables draws only within the drawable's bounds, so they are set
                // here to its minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(drawable, null, null, null);
                // The gap between the star and the label, given in pixels.
                textView.setCompoundDrawablePadding(6);
                break;
            case "O":
                //不显示
                linearLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 判断评论人信息为空
     */
    private boolean isGetText(EditText editText, String status) {
        // Returns true only for a required field whose text is empty. Optional fields are never
        // reported as missing here.
        return ("M".equals(status)) && TextUtils.isEmpty(editText.getText().toString());
    }
}
