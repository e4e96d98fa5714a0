/*
 * Shows the details of one training task and lets the current user act on it. onCreate binds the
 * views and reads the task passed in the intent, then loads the full task through TrainBizImp and
 * fills the screen. The returned task replaces the shared trainBean, and the comment, click and
 * sign handlers all read from it. The teacher of the task sees only the lecturer section. Any
 * other user gets the course resources, enrol and sign buttons, and a section chosen by task
 * status. Signing goes through a QR scan activity, and its result returns through
 * onActivityResult.
 */
package com.evberio.clm.ui.trainsys.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.activity.comm.ScanCodeActivity;
import com.evberio.clm.activity.train.LecturerTrainCommentsActivity;
import com.evberio.clm.bean.train.LecturerTrainCommentsDataBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.traintask.biz.TrainBizImp;
import com.evberio.clm.service.traintask.entity.TrainBean;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.service.weight.SpacesItemDecorationTop;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.trainsys.adapter.CourseResourceAdapter;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.view.LoadingLayout;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 培训任务明细页面
 */
public class TrainDetailActivity extends BaseStyleActivity {
    @BindView(R.id.riv_head)
    ImageView rivHead;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_baoming_starttime)
    TextView tvBaomingStartTime;
    @BindView(R.id.tv_baoming_endtime)
    TextView tvBaomingEndTime;
    @BindView(R.id.tv_sign_starttime)
    TextView tvSignStartTime;
    @BindView(R.id.tv_sign_endtime)
    TextView tvSignEndTime;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_target)
    TextView tvTarget;
    @BindView(R.id.tv_outline)
    TextView tvOutline;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.ll_lecture)
    LinearLayout llLectuer;
    @BindView(R.id.ll_unfinish)
    LinearLayout llUnfinish;

    @BindView(R.id.ll_finish)
    LinearLayout llFinish;
    @BindView(R.id.btn_check_baomings)
    Button btnCheckBaomings;// 查看报名人数
    @BindView(R.id.btn_check_signs)
    Button btnCheckSigns;// 查看签到
    @BindView(R.id.btn_baoming)
    Button btnBaoming;// 报名
    @BindView(R.id.btn_sign)
    Button btnSign;// 签到

    @BindView(R.id.btn_check_minereport)
    Button btnCheckMineReport;// 查看研讨报告
    @BindView(R.id.btn_check_minesummary)
    Button btnCheckMineSummary;//查看培训总结
    @BindView(R.id.tv_lectuer)
    TextView tvLectuer;
    @BindView(R.id.tv_comments)
    TextView tvComments;//培训反馈

    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;

    @BindView(R.id.ll_course_resource)
    LinearLayout llCourseResource;
    @BindView(R.id.rvResource)
    RecyclerView rvResource;
    @BindView(R.id.ll_comments)
    LinearLayout llComments;

    /**
     * Modal progress dialog shown while an enrol or sign request runs; each request's
     * onRequestFinish dismisses it.
     */
    private LoadingDialog dialog;

    /**
     * Starts as an empty bean so it is non-null before initView reads the intent extra;
     * getDetailData later replaces it with the server copy.
     */
    private TrainBean trainBean = new TrainBean();
    /**
     * Matches the scanner's result in onActivityResult; results with any other request code are
     * ignored.
     */
    private static final int REQUEST_CODE = 0x5;

    /**
     * Created on first use by showHintDialog and reused for later messages.
     */
    private CustomDialog mCustomDialog;

    private CourseResourceAdapter mAdapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The scanner reports through "result_type": 1 carries the decoded text in
        // "result_string", which is passed on to sign-in; 2 means decoding failed; any other value
        // does nothing. A cancelled scan with no data intent returns early.
        if (requestCode == REQUEST_CODE) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    trainTaskSign(result);
                } else if (bundle.getInt("result_type") == 2) {
                    ToastUtils.showFailToast(this, "解析二维码失败");
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        // initView must run before setListener, because mAdapter is created in initView, and
        // before getDetailData, because the task id comes from the intent bean that initView
        // reads.
        super.onCreate(saveInstanceBundle);
        setContentView(R.layout.activity_traindetail);
        ButterKnife.bind(this);
        initView();
        setListener();
        getDetailData();
    }

    // 初始化控件，view
    private void initView() {
        // Replaces the default bean with the serialized TrainBean stored under the R.string.bunle
        // key; an intent without extras would throw here.
        trainBean = (TrainBean) getIntent().getExtras().getSerializable(getResources().getString(R.string.bunle));
        setTitle("任务详情");
        dialog = new LoadingDialog(this);
        // Tapping the tips area of the loading layout repeats the whole detail request, which is
        // the retry after a failure.
        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                getDetailData();
            }
        });

        mAdapter = new CourseResourceAdapter();
        LinearLayoutManager ll = new LinearLayoutManager(this);
        rvResource.setLayoutManager(ll);
        // Adds an 8dp gap, converted to pixels, between resource items.
        rvResource.addItemDecoration(new SpacesItemDecorationTop(DensityUtil.dp2px(8)));
        rvResource.setAdapter(mAdapter);
    }

    private void setListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<TrainBean.TrainResource>() {
            @Override
            public void onItemClick(BaseQuickAdapter<TrainBean.TrainResource, ? extends BaseViewHolder> adapter, View view, int position) {
                // Opens the tapped course resource as a course of origin "T" for its task.
                // courseId is a String parsed to long, so a non-numeric value throws
                // NumberFormatException.
                if (trainBean != null) {
                    TrainBean.TrainResource item = adapter.getData().get(position);
                    NavigationUtils.openCourseDetailIfPublic(TrainDetailActivity.this, item.zbxCourseId,
                            Long.parseLong(item.courseId), item.originType, "T", item.taskId);
                }
            }
        });
    }

    // 点击事件
    @OnClick({R.id.btn_check_baomings, R.id.btn_check_signs, R.id.btn_baoming, R.id.btn_sign, R.id.btn_check_minesummary, R.id.btn_check_minereport,R.id.tv_comments})
    public void doClick(View view) {
        // The list, summary and report screens get the current trainBean under the R.string.bunle
        // key, while the comments screen gets it under "beanData". The enrol and sign cases leave
        // the bundle unused.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.btn_check_baomings:
                bundle.putSerializable(activity.getString(R.string.bunle), trainBean);
                gotoActivity(CheckBaomingNumsActivity.class, bundle);// 查看报名人数
                break;
            case R.id.btn_check_signs:// 查看签到人数
                bundle.putSerializable(activity.getString(R.string.bunle), trainBean);
                gotoActivity(CheckSignNumsActivity.class, bundle);
                break;

            case R.id.btn_baoming:// 报名
                trainTaskBaoming();
                break;

            case R.id.btn_sign:// 签到
                // Sign-in starts the scanner for a result; the actual sign request is sent from
                // onActivityResult only after a scan succeeds.
                Intent intent = new Intent(TrainDetailActivity.this, ScanCodeActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.btn_check_minesummary:// 查看我的培训总结
                bundle.putSerializable(activity.getString(R.string.bunle), trainBean);
                gotoActivity(MySummaryDetailActivity.class, bundle);
                break;
            case R.id.btn_check_minereport:// 查看我的研讨报告
                bundle.putSerializable(activity.getString(R.string.bunle), trainBean);
                gotoActivity(MyReportDetailActivity.class, bundle);
                break;
            case R.id.tv_comments://培训反馈

                // The questionnaire id is set only by getQuestionnaireId after a successful
                // lookup, so a tap before that reply, or with no questionnaire, does nothing.
                if (trainBean.getQuestionnaireId() != null) {
                    bundle.putSerializable("beanData", trainBean);
                    gotoActivity(LecturerTrainCommentsActivity.class, bundle);
                }

                break;
        }
    }

    /**
     * 获取培训反馈（问卷）的id
     */
    private void getQuestionnaireId() {
        // Looks up the feedback questionnaire by the task's id field, not by getTaskId. On
        // executeStatus 0 with a non-empty id, it reveals the comments row, stores the id and name
        // in trainBean for the comments screen, and shows the name in 《》 brackets. Any other reply
        // or an error leaves the row as it is.
        Map<String, Object> mapParameter = new HashMap<String, Object>();
        mapParameter.put("trainId", trainBean.getId());
        HttpAsyncTaskRequest.getInstance().onPostParam(this, null, false,
                RequestUrlManager.getTrainQuestionnaireIdUrl(),
                LecturerTrainCommentsDataBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object object) {
                        LecturerTrainCommentsDataBean dataBean = (LecturerTrainCommentsDataBean) object;
                        if (dataBean.getExecuteStatus() == 0 && !TextUtils.isEmpty(dataBean.getId())) {
                            llComments.setVisibility(View.VISIBLE);
                            tvComments.setVisibility(View.VISIBLE);
                            trainBean.setQuestionnaireId(dataBean.getId());
                            trainBean.setQuestionnaireName(dataBean.getName());
                            tvComments.setText("《" + dataBean.getName() + "》");
                        }
                    }


                    @Override
                    public void onError(String url) {
                    }
                });
    }

    // 获取培训任务详细
    private void getDetailData() {
        // Sets the loading layout's status before the request; on reply it is set to 3 with an
        // error message or to 4 with the filled data.
        lyLoad.setLoadStatus(0);
        TrainBizImp.getInstance().trainTaskDetail(trainBean.getTaskId(), new ResponseCallback<TrainBean>() {
            @Override
            public void onSuccess(Response<TrainBean> response) {
                // Replies that arrive after the activity is destroyed are dropped so views of a
                // finished screen are not touched.
                if (isActivityDestroy()) {
                    return;
                }
                // executeStatus 1 is the server's failure flag; any other value is treated as
                // success.
                if (response.getExecuteStatus() == 1) {
                    lyLoad.setLoadStatus(3, response.getErrorMsg());
                } else {
                    lyLoad.setLoadStatus(4);
                    // From here trainBean is the server's copy, so later clicks and the
                    // questionnaire lookup use the fresh data; a null value stops the fill and
                    // leaves the header and fields empty.
                    trainBean = response.getValues();
                    if (trainBean == null) {
                        return;
                    }
                    // 填充数据
                    ImageLoaderUtlis.displayImage(TrainDetailActivity.this, trainBean.getLogoURL(), rivHead);// 图标
                    tvLectuer.setText("讲师：" + trainBean.getTeacherUserName());// 讲师
                    tvTitle.setText(trainBean.getCourseTitle());// 标题
                    tvBaomingStartTime.setText("报名开始时间：" + trainBean.getSignupStartTime());// 报名开始
                    tvBaomingEndTime.setText("报名结束时间：" + trainBean.getSignupEndTime());// 报名结束
                    tvSignStartTime.setText("签到开始时间：" + trainBean.getSignBeforStartTime());// 签到开始
                    tvSignEndTime.setText("签到结束时间：" + trainBean.getSignBeforEndTime());// 签到结束
                    tvAddress.setText("地址：" + trainBean.getCourseAddress());
                    tvTarget.setText(trainBean.getCourseTarget());
                    tvOutline.setText(trainBean.getCourseOutline());
                    tvDesc.setText(trainBean.getCourseDesc());

                    // 如果当前登录人是讲师
                    if (mLoginUser.getUserId() == trainBean.getTeacherUserId()) {
                        llUnfinish.setVisibility(View.GONE);// 学员未完成布局影藏
                        llFinish.setVisibility(View.GONE);// 学员完成布局影藏
                        llLectuer.setVisibility(View.VISIBLE);// 讲师布局显示
                    } else {
                        // A null or empty resource list hides the course-resource section;
                        // otherwise the list replaces the adapter's data.
                        List<TrainBean.TrainResource> resourceList = trainBean.resources;
                        if (resourceList == null || resourceList.isEmpty()) {
                            llCourseResource.setVisibility(View.GONE);
                        } else {
                            llCourseResource.setVisibility(View.VISIBLE);
                            mAdapter.setNewData(resourceList);
                        }

                        // "Y" marks the user as already enrolled, so the enrol button is locked in
                        // the same state that a successful trainTaskBaoming sets. The status
                        // getters below must return non-null strings or these equals calls throw.
                        if (trainBean.getSignUpStatus().equals("Y")) {
                            btnBaoming.setText("已报名");// 报名按钮设置状态 已报名
                            btnBaoming.setClickable(false);
                            btnBaoming.setBackgroundResource(R.drawable.view_round_yellow_background_6dp);
                        }
                        // Any non-empty sign-in time means the user has already signed, so the
                        // sign button is locked.
                        if (!trainBean.getSignBeforTime().equals("")) {
                            btnSign.setText("已签到");
                            btnSign.setClickable(false);
                        }

                        // "I" shows the unfinished section, "C" the finished section, and "F"
                        // hides all three. Each of these three starts the questionnaire lookup.
                        // Any other status leaves section visibility as set in the layout and
                        // fetches no questionnaire.
                        String status = trainBean.getStatus();
                        if (status.equals("I")) {
                            getQuestionnaireId();//获取问卷id
                            llUnfinish.setVisibility(View.VISIBLE);//未完成
                            llFinish.setVisibility(View.GONE);
                            llLectuer.setVisibility(View.GONE);
                        } else if (status.equals("C")) {
                            getQuestionnaireId();//获取问卷id
                            llFinish.setVisibility(View.VISIBLE);
                            llUnfinish.setVisibility(View.GONE);
                            llLectuer.setVisibility(View.GONE);
                        } else if (status.equals("F")) {
                            getQuestionnaireId();//获取问卷id
                            llFinish.setVisibility(View.GONE);
                            llLectuer.setVisibility(View.GONE);
                            llUnfinish.setVisibility(View.GONE);
                        }
                        // "N" hides the entry to the user's training summary or discussion report;
                        // any other value leaves it as the layout set it.
                        if (trainBean.getAfterSummary().equals("N")) {
                            btnCheckMineSummary.setVisibility(View.GONE);
                        }
                        if (trainBean.getAfterReport().equals("N")) {
                            btnCheckMineReport.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onRequestFinish() {
                // Also runs after detail loads, even though getDetailData itself never shows the
                // progress dialog.
                if (!isActivityDestroy()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // A transport failure is shown through the loading layout with the same status
                // code as a server-reported error.
                lyLoad.setLoadStatus(3, errorMessage);
            }
        });
    }

    // 学员报名
    private void trainTaskBaoming() {
        dialog.show();
        // Enrols the user in this task. On success it shows a hint and locks the enrol button with
        // the same text and background used for a task already enrolled on load; a server error or
        // failure only shows a toast.
        TrainBizImp.getInstance().trainTaskBaoming(trainBean.getTaskId(), new ResponseCallback<Response>() {
            @Override
            public void onSuccess(Response response) {
                if (isActivityDestroy()) {
                    return;
                }
                if (response.getExecuteStatus() == 1) {
                    showToast(response.getErrorMsg());
                } else {
                    showHintDialog("报名成功");
                    btnBaoming.setText("已报名");
                    btnBaoming.setClickable(false);
                    btnBaoming.setBackgroundResource(R.drawable.view_round_yellow_background_6dp);
                }
            }

            @Override
            public void onRequestFinish() {
                if (!isActivityDestroy()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                showToast(errorMessage);
            }
        });
    }

    // 学员签到
    private void trainTaskSign(String result) {
        // The scanned text is reduced to a task id by DataUtils and must equal this screen's task
        // id before any sign request is sent.
        int taskId = DataUtils.getTrainTaskId(result);
        if (taskId != trainBean.getTaskId()) {
            // 提示有问题
            DialogUtil.createFinishDialog(activity, "课程不匹配,请选择正确课程扫码签到~", new CustomDialog.OnClickListener() {
                @Override
                public void onClick(CustomDialog dialog) {
                    activity.finish();
                }
            });
        } else {
            // 请求签到
            dialog.show();
            // Signs the user in for this task. The success path locks the button exactly as a
            // non-empty sign-in time does on load.
            TrainBizImp.getInstance().trainTaskSign(trainBean.getTaskId(), new ResponseCallback<Response>() {
                @Override
                public void onSuccess(Response response) {
                    if (isActivityDestroy()) {
                        return;
                    }
                    if (response.getExecuteStatus() == 1) {
                        showToast(response.getErrorMsg());
                    } else {
                        showHintDialog("签到成功");
                        btnSign.setText("已签到");
                        btnSign.setClickable(false);
                    }
                }

                @Override
                public void onRequestFinish() {
                    if (!isActivityDestroy()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    // Unlike the enrol request, a failure toast is shown only while the activity
                    // is still alive.
                    if (!isActivityDestroy()) {
                        showToast(errorMessage);
                    }
                }
            });
        }
    }

    // 提示对话框
    private void showHintDialog(String string) {
        // The dialog and its confirm button are built once; each later call only reshows it with
        // new content.
        if (mCustomDialog == null) {
            mCustomDialog = DialogUtil.showFinishDialog(activity, "提示");
            mCustomDialog.setButtonLeft("确定", new CustomDialog.OnClickListener() {
                @Override
                public void onClick(CustomDialog dialog) {
                    mCustomDialog.dismiss();
                }
            });
        }
        // Content size, button colour and text are applied after show() on every call, so a reused
        // dialog always shows the latest message.
        mCustomDialog.show();
        mCustomDialog.setContentSize(14);
        mCustomDialog.setButtonLeftTextColor(Color.parseColor("#27323F"));
        mCustomDialog.setContent(string);
    }
}
