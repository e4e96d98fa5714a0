/*
 * Runs a task exam page that counts how often the user leaves the exam screen and reacts once that
 * count reaches a configured limit. Leave events come from the user-leave hint, the key monitor's
 * home, recent and gesture callbacks, and multi-window changes. The first two sources only set
 * flags, which onResume consumes by raising the count once. The count lives in
 * userLeaveInfo.screencutting_times and is mirrored to AppSetting so a continued exam can restore
 * it. showLeaveHintDialog then chooses between doing nothing, forcing submission and showing a
 * warning that cannot be cancelled.
 */
package com.evberio.clm.ui.exam.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.evberio.clm.config.AppSetting;
import com.evberio.clm.service.receiver.KeyListeningRecevier;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.util.DeviceKeyMonitor;

public class TaskExamActivity extends ExamPageActivity implements DeviceKeyMonitor.OnKeyListener {

    private long refTaskId;
    KeyListeningRecevier innerReceiver;
    long traceId;
    String source;
    private boolean isContinueExam = false;
    private AlertDialog.Builder mDialog;
    private CustomDialog mCustomDialog;
    private DeviceKeyMonitor mKeyMonitor;
    private boolean isClickRecent =  false;
    private boolean isClickGesture = false;
    private boolean isClickHome    = false;
    private boolean userLeaveFlag  = false;

    /**
     * 子类实现
     *
     * @param intent
     */
    @Override
    protected void extractIntent(Intent intent) {
        super.extractIntent(intent);
        // refTaskId falls back to -1 and traceId to 0 when the extras are absent; source stays
        // null when absent, which requestQuestionData relies on.
        refTaskId = intent.getLongExtra("ref_Id", -1);
        traceId = intent.getLongExtra("traceId",0);
        source = intent.getStringExtra("source");
        isContinueExam = intent.getBooleanExtra("isContinueExam",false);
        System.out.println("hbh---isContinueExam:"+isContinueExam);
        // When an exam is continued, the saved count is restored with a floor of 1, so continuing
        // counts as at least one leave, and the limit check runs at once. For example, a stored 0
        // becomes 1: with a maximum of 3 a warning for time 1 appears, and with a maximum of 1 the
        // paper is submitted.
        if (isContinueExam) {
            isContinueExam = false;
            int accCount = AppSetting.getInstance(this).getAccScreenCount();
            if (accCount<1) {
                AppSetting.getInstance(this).setAccScreenCount(1);
            }
            userLeaveInfo.screencutting_times = AppSetting.getInstance(this).getAccScreenCount();
            showLeaveHintDialog();
        }
    }

    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        super.onCreate(saveInstanceBundle);
        // The monitor reports key presses back to this activity through the OnKeyListener
        // callbacks and is unregistered in onDestroy.
        mKeyMonitor = new DeviceKeyMonitor(this, this);
    }

    @Override
    public void onHomeClick() {

        Log.d("hbh--DeviceKeyMonitor", "按了Home键");
        // Only a flag is set here; counting waits for onResume, so one trip away that fires
        // several callbacks (for example home plus the user-leave hint) is counted once.
        isClickHome = true;
    }

    @Override
    public void onRecentClick() {

        Log.d("hbh---DeviceKeyMonitor", "按了多任务键");
        isClickRecent = true;
    }

    @Override
    public void onGestureClick() {
        Log.d("hbh---DeviceKeyMonitor", "按了手势");
        isClickGesture = true;
    }

    @Override
    protected void requestQuestionData() {
        // Without a source the call gets 0 and null, with refTaskId in the last argument; with a
        // source, refTaskId moves to the first argument and traceId takes the last.
        if (source == null) {
            mExamBiz.startTaskExam(0, null, getPaperId(), refTaskId, this);
        } else {
            mExamBiz.startTaskExam(refTaskId, source, getPaperId(), traceId, this);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        System.out.println("hbh---onUserLeaveHint");
        // Consumed and cleared by the next onResume.
        userLeaveFlag = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Image loads are held while the page is not visible and resumed in onResume.
        Glide.with(this).pauseAllRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
        System.out.println("hbh---onResume"+userLeaveInfo.screencutting_times+":userLeaveFlag:" + userLeaveFlag);
        // Any mix of the four flags counts as a single leave, and all are cleared first so a later
        // resume does not count again. For example, a count of 1 becomes 2, is saved, and is then
        // checked against the limit.
        if (userLeaveFlag || isClickRecent || isClickHome || isClickGesture) {
            isClickRecent = false;
            isClickHome = false;
            isClickGesture = false;
            userLeaveFlag = false;
            //记录切换次数
            userLeaveInfo.screencutting_times++;
            AppSetting.getInstance(this).setAccScreenCount(userLeaveInfo.screencutting_times);
            System.out.println("hbh---onResume-count:" +userLeaveInfo.screencutting_times);
            showLeaveHintDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try{
                // Any exception from unregistering is printed and swallowed so teardown still
                // completes.
                mKeyMonitor.unregister();
        } catch (Exception e){
             e.printStackTrace();
        }

    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Entering split screen raises and saves the count but only calls the dialog once the
        // limit is reached, so below the limit no warning appears here. Leaving split screen
        // reloads the saved count and always runs the check.
        if (isInMultiWindowMode) {
            System.out.println("hbh---已进入分屏模式");
            userLeaveInfo.screencutting_times++;
            AppSetting.getInstance(this).setAccScreenCount(userLeaveInfo.screencutting_times);
            if (AppSetting.getInstance(this).getMaxScreenCount() > 0 && userLeaveInfo.screencutting_times >= AppSetting.getInstance(this).getMaxScreenCount()) {
                showLeaveHintDialog();
            }
        } else {
            System.out.println("hbh---未进入"+AppSetting.getInstance(this).getAccScreenCount());
            userLeaveInfo.screencutting_times = AppSetting.getInstance(this).getAccScreenCount();
            showLeaveHintDialog();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        System.out.println("hbh---hasFocus:"+hasFocus);
    }

    private void showLeaveHintDialog() {
        System.out.println("hbh---showLeaveHintDialog-count:"+userLeaveInfo.screencutting_times + "max:"+AppSetting.getInstance(this).getMaxScreenCount());

        // A maximum below 1 means no limit, so nothing happens. Otherwise a count at or above the
        // maximum submits the answers without asking: with a maximum of 3, a count of 3 submits,
        // while a count of 2 shows the warning for time 2.
        if (AppSetting.getInstance(this).getMaxScreenCount() < 1) {
            System.out.println("hbh--切屏没有限制");

        } else if (AppSetting.getInstance(this).getMaxScreenCount()>0 && userLeaveInfo.screencutting_times >= AppSetting.getInstance(this).getMaxScreenCount()) {
            System.out.println("hbh--强制交卷");
            commitUserAnswerForce(null);
        } else {

            System.out.println("hbh--正常警告");
            // The count is copied into a final local for use in the message text.
            final int times = userLeaveInfo.screencutting_times;
            mDialog = new AlertDialog.Builder(this);
            mDialog.setTitle("提醒");
            mDialog.setMessage("系统管理员设置了防切屏功能，考试过程中不要切屏，警告第" + times +"次！");
            mDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(dialog!=null)
                        dialog.dismiss();
                    System.out.println("hbh---click--setPositiveButton");
                }
            });
            mDialog.setNegativeButton("", null);
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    System.out.println("hbh---click--dialog.dismiss()");
                }
            });
            AlertDialog alertDialog = mDialog.create();
            // With outside touches and back both disabled, the confirm button is the only way to
            // close the warning.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }
}
