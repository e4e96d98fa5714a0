/*
 * Collects a star rating and a text comment for a course and posts them. The intent supplies
 * courseId (0 if absent) and originType. A text watcher enables submit only while the text is
 * non-empty, and the click handler rejects a zero rating before calling pushDiscuss. On success
 * the screen returns RESULT_DISCUSS and closes, and the loading dialog shown before the request is
 * dismissed in onRequestFinish.
 */
package com.evberio.clm.ui.course.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evberio.clm.R;
import com.evberio.clm.navigation.ResultCode;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.course.view.RatingView;
import com.evberio.clm.ui.util.DialogUtil;

public class DiscussActivity extends BaseStyleActivity {
    private Button mCommitBtn;
    private EditText mETDiscuss;
    private RatingView mRatingView;
    private String mOriginType;
    private long mCourseId;

    private CourseBiz mCourseBiz;
    private Dialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_discuss);
        // initView must run before initEvent because the listeners attach to the views it finds;
        // initData creates the dialog and CourseBiz, which are needed only on click.
        initView();
        initEvent();
        initData();

    }

    private void initView() {
        initTitle();
        mETDiscuss = (EditText) findViewById(R.id.et_discuss);
        mCommitBtn = (Button) findViewById(R.id.bt_discuss_submit);
        mRatingView = (RatingView) findViewById(R.id.discuss_rating);
        mRatingView.setStarImages(R.mipmap.icon_star_all, R.mipmap.icon_star_none, 0);
        // Five stars in total.
        mRatingView.setTotalNum(5);
    }

    private void initData() {
        Intent reIntent = getIntent();

        mCourseId = reIntent.getLongExtra("courseId", 0);
        mOriginType = reIntent.getStringExtra("originType");

        mLoadingDialog = DialogUtil.createLoadingDialog(this);
        mCourseBiz = CourseBizImpl.getInstance();
    }


    private void initEvent() {
        mETDiscuss.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String editStr = mETDiscuss.getText().toString();
                // The enabled state changes only on edits, so before the first keystroke it is
                // whatever the layout sets. Text of only spaces counts as non-empty here, yet is
                // trimmed to an empty remark before sending.
                if (!TextUtils.isEmpty(editStr)) {
                    mCommitBtn.setEnabled(true);
                } else {
                    mCommitBtn.setEnabled(false);
                }
            }
        });

        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //提交评论，0 分时给提示
                double grade = mRatingView.getRating();
                if (grade == 0) {
                    ToastUtils.showWarningToast(DiscussActivity.this, "您还没为我打分呢");
                    return;
                }
                // The cast truncates, so a rating of 3.5 is sent as 3.
                pushDiscuss((int) grade, mETDiscuss.getText().toString().trim());
            }
        });

    }

    /**
     * 评论课程
     *
     * @param grade     分值
     * @param remark 评论内容
     */
    private void pushDiscuss( int grade, String remark ) {
        mLoadingDialog.show();
        mCourseBiz.pushDiscuss(mCourseId ,  mOriginType, grade, remark,new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Response<Void> response) {
                ToastUtils.showSuccessToast(DiscussActivity.this, "评论成功");
                setResult(ResultCode.RESULT_DISCUSS);
                finish();
            }

            @Override
            public void onRequestFinish() {
                // Dismissal lives here rather than in onSuccess or onFailure.
                mLoadingDialog.dismiss();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                //提示
                ToastUtils.showFailToast(DiscussActivity.this, errorMsg);
            }
        });
    }

    private void initTitle() {
        setTitleBarTitle("评论");
    }


    @Override
    public void onBackClick(View v) {
        super.onBackClick(v);
        // Hides the soft keyboard before closing so it does not stay up over the previous screen.
        DisplayUtils.closeKeybord(v, DiscussActivity.this);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Does not call super; it hides the keyboard and finishes directly.
        DisplayUtils.closeKeybord(mTitleBarLayout, DiscussActivity.this);
        finish();
    }
}
