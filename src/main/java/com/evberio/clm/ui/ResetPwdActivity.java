/*
 * Lets the user set a new password by typing it twice, then posts it to the server and reacts to
 * the reply. Two text watchers enable the commit button, the click handler validates the input,
 * and a Timer thread runs MyTask to make the network call. MyTask hands the result back to the
 * main thread through the handler, using a Message whose what field carries the status. A
 * successful reset, the right-hand top-bar text and the back key all clear the same stored phone
 * and email records and return to LoginActivity.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.http.HttpInfoClient;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.clm.ui.view.MyDialog;
import com.evberio.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ResetPwdActivity extends Activity {

    private Context ctx;
    private EditText et1, et2;
    private TextView tv_right, tv_title;
    private Button btn;
    /**
     * Holds at most one pending submission; each valid click replaces it, so the field is null
     * until the first valid click.
     */
    private Timer timer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pwd_reset);

        // Registers this screen with the shared ActivityManager; onDestroy removes it again, so
        // the two calls must stay paired.
        ActivityManager.getInstance().add(this);

        init();

    }

    private void init() {

        ctx = this;

        tv_title = (TextView) findViewById(R.id.topbar_title);
        tv_right = (TextView) findViewById(R.id.right_text);
        btn = (Button) findViewById(R.id.pwd_reset_commit_btn);
        et1 = (EditText) findViewById(R.id.pwd_reset_frist_et);
        et2 = (EditText) findViewById(R.id.pwd_reset_second_et);

        // Turning off long clicks means long presses on either password field are not handled.
        et1.setLongClickable(false);
        et2.setLongClickable(false);

        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(QidaUiUtil.getMyValues(ctx, R.string.pwd_reset_title));

        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(QidaUiUtil.getMyValues(ctx, R.string.no_recog_got_it));
        tv_right.setClickable(true);
        tv_right.setFocusable(true);

        // The button stays disabled until the text watchers below see two non-empty inputs of
        // equal length.
        QidaUiUtil.disableBlueBtn(btn);// 默认禁止点击

        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // checkPwd returns "OK" when the input passes; any other value is treated as the
                // text to show in the dialog title.
                String message = QidaUiUtil.checkPwd(et1, et2, ctx);
                if (message.equals("OK")) {
                    // Timer.cancel drops any task still waiting on the old timer but does not
                    // interrupt one already running, and purge removes the cancelled task from its
                    // queue.
                    if (timer != null) {
                        timer.cancel();
                        timer.purge();
                        timer = null;
                    }
                    timer = new Timer();
                    // A zero delay runs MyTask at once, but on the Timer's own background thread,
                    // which keeps the network request off the UI thread.
                    timer.schedule(new MyTask(), 0);
                } else {
                    // 校验未通过，弹出提示
                    MyDialog mDialog = new MyDialog(ctx);
                    mDialog.show();
                    mDialog.setTitle(message);
                    mDialog.setCancelable(false);
                    mDialog.setOKBtn("\u786e\u5b9a", new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            mDialog.dismiss();

                        }
                    });
                    mDialog.setMyDialogWidth();

                }

            }
        });

        et1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only lengths are compared here, so "abc" and "xyz" (3 and 3) enable the button;
                // whether the contents match is left to checkPwd on click.
                if (et1.getText().length() == et2.getText().length() && et1.getText().length() != 0) {
                    QidaUiUtil.enableBlueBtn(btn);
                } else {
                    QidaUiUtil.disableBlueBtn(btn);
                }

            }
        });

        et2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Same rule as the first watcher, so editing either field re-evaluates the button
                // state.
                if (et1.getText().length() == et2.getText().length() && et1.getText().length() != 0) {
                    QidaUiUtil.enableBlueBtn(btn);
                } else {
                    QidaUiUtil.disableBlueBtn(btn);
                }

            }
        });

        tv_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 清除时间记录
                SharedPreferences.Editor editor_phone = getSharedPreferences("PWD_PHONE_SP", Context.MODE_PRIVATE).edit();
                SharedPreferences.Editor editor_email = getSharedPreferences("PWD_EMAIL_SP", Context.MODE_PRIVATE).edit();
                editor_phone.putLong("PWD_PHONE_DATE", 0L).commit();
                editor_email.putLong("PWD_EMAIL_DATE", 0L).commit();
                // 清除账号记录
                editor_phone.putString("account", "");
                editor_phone.commit();
                editor_email.putString("account", "");
                editor_email.commit();

                // 返回跳转
                Intent intent_back = new Intent(ctx, LoginActivity.class);
                startActivity(intent_back);
                finish();

            }
        });

    }

    /**
     * Background job that submits the new password; its result reaches the UI only through
     * handler.
     */
    class MyTask extends TimerTask {

        @Override
        public void run() {
            Message msg = new Message();
            // -1 is the default status, so if the request or JSON parsing throws, the message
            // matches no case in handler and nothing is shown.
            msg.what = -1;
            Map<String, String> map = new HashMap<String, String>();
            map.put("method", "clm.user.password.retrieve");
            // The account and the type are read from extras on the Intent that started this
            // screen, and the password is the trimmed text of the second field.
            map.put("account", getIntent().getStringExtra("account"));
            map.put("password", et2.getText().toString().trim());
            map.put("type", getIntent().getStringExtra("type"));
            // 提交新密码
            try {
                JSONObject json = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "pub/router.do", map);
                // The server's executeStatus becomes the message code: 0 is handled as success and
                // 1 as failure, and any other value is ignored by handler.
                msg.what = json.getInt("executeStatus");
                // The server's errorMsg is attached only for status 1, the one case that displays
                // it.
                if (msg.what == 1) {
                    Bundle data = new Bundle();
                    data.putString("msg", json.getString("errorMsg"));
                    msg.setData(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Sent whether or not the request succeeded, so handler always receives exactly one
            // message for each run of the task.
            handler.sendMessage(msg);

        }

    }

    /**
     * Created during construction on the main thread, this no-argument Handler is bound to that
     * thread's Looper, so handleMessage can touch views and start activities.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 重置成功
                case 0:
                // On success the same stored phone and email records as in the other exit paths
                // are cleared, but here LoginActivity is started before the records are cleared,
                // and the screen finishes last.
                ToastUtil.showSelfToast(ctx, QidaUiUtil.getMyValues(ctx, R.string.pwd_reset_success));
                Intent intent_back = new Intent(ctx, LoginActivity.class);
                startActivity(intent_back);
                //清除时间记录
                SharedPreferences.Editor editor_phone = getSharedPreferences("PWD_PHONE_SP", Context.MODE_PRIVATE).edit();
                SharedPreferences.Editor editor_email = getSharedPreferences("PWD_EMAIL_SP", Context.MODE_PRIVATE).edit();
                editor_phone.putLong("PWD_PHONE_DATE", 0L).commit();
                editor_email.putLong("PWD_EMAIL_DATE", 0L).commit();
                //清除账号记录
                editor_phone.putString("account", "");
                editor_phone.commit();
                editor_email.putString("account", "");
                editor_email.commit();
                finish();
                break;

                case 1:
                    MyDialog mDialog = new MyDialog(ctx);
                    mDialog.show();
                    // Uses the errorMsg that MyTask put in the data bundle under the key "msg".
                    mDialog.setTitle(msg.getData().getString("msg"));
                    mDialog.setCancelable(false);
                    mDialog.setOKBtn("\u786e\u5b9a", new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            mDialog.dismiss();

                        }
                    });
                    mDialog.setMyDialogWidth();
                break;

            }
            super.handleMessage(msg);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the down action of the back key is intercepted; every other key or action goes to
        // the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                // 清除时间记录
                SharedPreferences.Editor editor_phone = getSharedPreferences("PWD_PHONE_SP", Context.MODE_PRIVATE).edit();
                SharedPreferences.Editor editor_email = getSharedPreferences("PWD_EMAIL_SP", Context.MODE_PRIVATE).edit();
                editor_phone.putLong("PWD_PHONE_DATE", 0L).commit();
                editor_email.putLong("PWD_EMAIL_DATE", 0L).commit();
                // 清除账号记录
                editor_phone.putString("account", "");
                editor_phone.commit();
                editor_email.putString("account", "");
                editor_email.commit();

                // 返回跳转
                Intent intent_back = new Intent(ctx, LoginActivity.class);
                startActivity(intent_back);
                finish();
                // Returning true consumes the key so the default back behaviour does not also run
                // after finish.
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().remove(this);
        // The reload listener is cleared only when it is this instance, so a listener registered
        // by another screen is left in place.
        if (ActivityManager.getInstance().getReloadDataListener() == this) {
            ActivityManager.getInstance().setReloadDataListener(null);
        }
    }

    View.OnLongClickListener noOpLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View paramView) {
            return false;
        }
    };
}
