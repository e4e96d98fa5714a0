/*
 * An Android screen where a user writes a comment on a course and gives it a grade of 1 to 5
 * stars. onCreate reads courseInfoId and originType from the launch intent, binds the views and
 * listeners, and then restores any saved draft for that course and user from DiscussDao. Typing
 * enables the submit button and fills remark, and a touch on the star image sets grade from where
 * the finger lands. Submit hands grade and remark to DiscussManager together with mHandler, which
 * receives the result code. Leaving through the back button or back key stores the current grade
 * and remark as a draft, and a successful send deletes that draft.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.bo.DiscussManager;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.dao.DiscussDao;
import com.evberio.clm.dto.User;
import com.evberio.clm.dto.WriteDiscussDb;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class DiscussActivity extends Activity {
    TextView mtv_count;
    EditText met_discuss;
    Button msubmitbutton;
    /**
     * Used only in the counter label, so 12 typed characters show as "12/250".
     */
    public int MAX_LENGTH = 250;
    TextView mtitle;
    public Dialog msubmitdDialog;
    ImageView mbackbutton;
    /**
     * Stays zero until the first pre-draw pass records the star image's measured width; star
     * touches are ignored while it is zero, so the grade division never divides by zero.
     */
    public int mimageviewWidth = 0;
    public final int CLOSEACTIVITY = 999;
    ImageView mimageview;
    String courseInfoId;
    String originType;
    String remark;
    /**
     * 0 means not yet rated; a touch or a restored draft sets it to 1 through 5, and submit
     * refuses to send while it is 0.
     */
    int grade = 0;
    String mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss);
        // Registers this screen with ActivityManager; onDestroy removes it again.
        ActivityManager.getInstance().add(this);
        inits_titile();
        inits_view();
        // Runs last because it needs courseInfoId, which inits_titile sets, and the views that
        // inits_view binds.
        iniits_db();
    }

    private void iniits_db(){
        User user = UserManager.getInstance().getUser();
        // Appending an empty string turns the id into the String key used to look up, insert and
        // delete the draft.
        mUserId = user.getmUserId()+"";
        try {
            WriteDiscussDb writedb = DiscussDao.getInstance().getWritedDiscuss(this.courseInfoId,mUserId);
            if(writedb != null){
                // setText fires the TextWatcher, so restored non-blank text also fills remark and
                // enables the submit button.
                met_discuss.setText(writedb.remark);
                this.grade = writedb.grade;
                // Uses the same mapping as the touch handler: grade n shows the star(n+1)big
                // image.
                switch (grade) {
                    case 1:
                        mimageview.setImageResource(R.drawable.star2big);
                        break;
                    case 2:
                        mimageview.setImageResource(R.drawable.star3big);
                        break;
                    case 3:
                        mimageview.setImageResource(R.drawable.star4big);
                        break;
                    case 4:
                        mimageview.setImageResource(R.drawable.star5big);
                        break;
                    case 5:
                        mimageview.setImageResource(R.drawable.star6big);
                        break;

                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void inits_view() {
        mtv_count = (TextView) findViewById(R.id.tv_count);
        met_discuss = (EditText) findViewById(R.id.et_discuss);
        msubmitbutton = (Button) findViewById(R.id.bt_discuss_submit);
        // Submit starts disabled, and only the TextWatcher enables it once there is usable text.
        QidaUiUtil.disableBlueBtn(msubmitbutton);
        mimageview = (ImageView) findViewById(R.id.iv_discuss_grade);
        met_discuss.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                mtv_count.setText(met_discuss.getText().length() + "/" + MAX_LENGTH);
                // Text counts as usable when it is non-empty, not only spaces, and not the word
                // null in any letter case. remark is updated only on this branch, so emptying the
                // field leaves the last usable text in remark.
                if (met_discuss.getText().toString().length() > 0 && met_discuss.getText().toString().replace(" ", "").length() > 0 && !met_discuss.getText().toString().equalsIgnoreCase("null")) {
                    QidaUiUtil.enableBlueBtn(msubmitbutton);
                    remark = met_discuss.getText().toString();
                } else {
                    QidaUiUtil.disableBlueBtn(msubmitbutton);
                }
            }
        });
        ViewTreeObserver vto = mimageview.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            // Only the first measured width is kept; the listener stays attached and returns true,
            // so drawing goes on normally.
            boolean hasMeasuredWidth = false;

            @Override
            public boolean onPreDraw() {
                if (!hasMeasuredWidth) {
                    mimageviewWidth = mimageview.getMeasuredWidth();
                    hasMeasuredWidth = true;
                }
                return true;
            }
        });
        mimageview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                    if(mimageviewWidth != 0){
                        // grade follows the touch position across the star image
                        int mX = Math.min(5, (int) (5 * (arg1.getX() / mimageviewWidth)) + 1);
                        // Example: with a width of 500 and a touch at x=230, 5*0.46=2.3 truncates
                        // to 2, plus 1 gives grade 3; a touch at the right edge gives 6, which is
                        // capped to 5.
                        grade = mX;
                        switch (mX) {
                            case 1:
                                mimageview.setImageResource(R.drawable.star2big);
                                break;
                            case 2:
                                mimageview.setImageResource(R.drawable.star3big);
                                break;
                            case 3:
                                mimageview.setImageResource(R.drawable.star4big);
                                break;
                            case 4:
                                mimageview.setImageResource(R.drawable.star5big);
                                break;
                            case 5:
                                mimageview.setImageResource(R.drawable.star6big);
                                break;

                            default:
                                break;
                        }
                    }

                }

                return true;
            }
        });
        msubmitbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(grade != 0){
                    // The button stays disabled while the request runs; handleMessage enables it
                    // again for every result code.
                    QidaUiUtil.disableBlueBtn(msubmitbutton);
                    DiscussManager.getInstance().sendDiscuss(mHandler, courseInfoId, originType, grade, remark);
                    msubmitdDialog = QidaUiUtil.createLoadingDialog(DiscussActivity.this, "提交中");
                    msubmitdDialog.show();
                }else{
                    ToastUtil.showSelfToast(DiscussActivity.this, "您还没为我打分呢");
                }
            }
        });
    }

    public void inits_titile() {
        Bundle bundle = getIntent().getExtras();
        // These extras key the stored draft and the comment that is sent, so the launching intent
        // has to supply them.
        courseInfoId = bundle.getString("courseInfoId");
        originType = bundle.getString("originType");

        mbackbutton = (ImageView) findViewById(R.id.back_btn);
        mbackbutton.setVisibility(View.VISIBLE);
        mbackbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A failed draft save does not block leaving: finally closes the screen either
                    // way.
                    DiscussDao.getInstance().insertWritedDiscuss(courseInfoId,grade,remark,mUserId);
                } catch (Exception e) {
                    e.printStackTrace();
                }finally{
                    DiscussActivity.this.finish();
                }
            }
        });
        mtitle = (TextView) findViewById(R.id.topbar_title);
        mtitle.setText("评论");
        mtitle.setVisibility(View.VISIBLE);

    }

    // result codes of sendDiscuss: 0 success, 1 and 2 failure, 9 no network
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Runs first for every message, so the user can retry after a failure or a missing
            // network.
            QidaUiUtil.enableBlueBtn(msubmitbutton);
            switch (msg.what) {
                case 0:
                    MobclickAgent.onEvent(DiscussActivity.this, "Count_CommitDiscuss");
                    if(msubmitdDialog != null){
                        msubmitdDialog.cancel();
                    }
                    ToastUtil.showSelfToast(DiscussActivity.this,"评论成功");
                    // Only a successful send removes the stored draft, so the next visit starts
                    // empty.
                    DiscussDao.getInstance().deleteWritedDiscuss(DiscussActivity.this.courseInfoId, DiscussActivity.this.mUserId);
                    Intent disintent = getIntent();
                    disintent.addFlags(100);
                    // Hands the launching intent back to the caller as result data, with result
                    // code 185.
                    DiscussActivity.this.setResult(185,disintent);
                    DiscussActivity.this.finish();
                    break;
                case 9:
                    if(msubmitdDialog != null){
                        msubmitdDialog.cancel();
                    }
                    ToastUtil.showSelfToast(DiscussActivity.this, "没有网络");
                    break;
                case 1:
                    if(msubmitdDialog != null){
                        msubmitdDialog.cancel();
                    }
                    break;
                case 2:
                    if(msubmitdDialog != null){
                        msubmitdDialog.cancel();
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key saves grade and remark as a draft, the same as the on-screen back button,
        // and also logs an analytics event for a cancelled comment.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MobclickAgent.onEvent(DiscussActivity.this, "Count_CancelDiscuss");

            try {
                DiscussDao.getInstance().insertWritedDiscuss(courseInfoId,grade,remark,mUserId);
            } catch (Exception e) {
                e.printStackTrace();
            }finally{
                this.finish();
            }
            return true;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().remove(this);
        // Clears the reload listener only when it still points at this screen, so a listener set
        // by another screen is kept.
        if (ActivityManager.getInstance().getReloadDataListener() == this) {
            ActivityManager.getInstance().setReloadDataListener(null);
        }
    }
}
