/*
 * Shows a dialog that cannot be dismissed by back or outside taps and asks the user to type a
 * captcha for a supervised chapter task. popCodeView stores the chapter and task, builds the
 * dialog and fetches the captcha image; tapping the image area fetches a new one. Confirm posts
 * the typed code with the player position in seconds. On server status 0 the keyboard is hidden,
 * the dialog is dismissed and InputCodeListener is called; otherwise the error is toasted and the
 * dialog stays open. Cancel dismisses the dialog and finishes the activity.
 */
package com.evberio.clm.supervise.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.supervise.activity.player.SuperviseCourseDetailActivity;
import com.evberio.clm.supervise.bean.VerifyCodeBean;

import java.util.HashMap;
import java.util.Map;

public class SuperviseVerifyCode {
    /**
     * The constructor casts to this type, so another Activity throws ClassCastException; the cast
     * is needed for mVideoPlayFragment.
     */
    private SuperviseCourseDetailActivity mContext;
    /**
     * dialog, tvRefresh and codeView are created in popCodeView, and showHideCodeView and the
     * submit callback use them, so popCodeView must run first.
     */
    private Dialog dialog;
    private InputCodeListener listener;
    private ChapterBean chapterBean;
    private String taskId;
    private TextView tvRefresh;
    private ImageView codeView;
    /**
     * Optional; if it is never set, a correct code just closes the dialog.
     */
    public void  setInputCode(InputCodeListener listener){
        this.listener=listener;
    }
    public SuperviseVerifyCode(Activity mContext) {
        this.mContext= (SuperviseCourseDetailActivity) mContext;
    }

    /**
     * 填写验证码
     *
     * @param chapterBean
     * @param taskId
     */
    public void popCodeView(ChapterBean chapterBean, String taskId) {
        this.chapterBean=chapterBean;
        this.taskId=taskId;
        // Each call builds a new Dialog and replaces the stored view references.
        dialog = new Dialog(mContext, R.style.dialog);
        dialog.setContentView(R.layout.dialog_supervise_verification_code);
        tvRefresh=(TextView) dialog.findViewById(R.id.tv_refresh);
        codeView = (ImageView) dialog.findViewById(R.id.iv_code_view);
        LinearLayout llCodeView= (LinearLayout) dialog.findViewById(R.id.llCodeView);
        final EditText edtInput=(EditText)dialog.findViewById(R.id.et_code_input);
        edtInput.getText().toString().trim();
        // Tapping the code area fetches a new image, which lets the user recover after a failed
        // load shows the refresh text.
        llCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestVerifyCode(chapterBean, taskId);
            }
        });
        dialog.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               String inputCode= edtInput.getText().toString().trim();
                // Integer seconds, e.g. 125430 becomes 125; sent as an int.
                int currentLocation = mContext.mVideoPlayFragment.getCurrentPosition();
                currentLocation = currentLocation / 1000;
                submitInputCode(chapterBean, taskId, inputCode,currentLocation);
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling leaves the course screen entirely.
                dialog.dismiss();
                mContext.finish();
            }
        });
        // With both flags set, only the confirm or cancel buttons can close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        // The image is requested after show, so the dialog appears at once and the image fills in
        // when it loads.
        requestVerifyCode(chapterBean,taskId);
    }

    /**
     * Switches between the captcha image and the refresh prompt; exactly one of them is visible.
     */
    private void showHideCodeView(boolean isShow) {
        if (isShow){
            codeView.setVisibility(View.VISIBLE);
            tvRefresh.setVisibility(View.GONE);
        }else {
            codeView.setVisibility(View.GONE);
            tvRefresh.setVisibility(View.VISIBLE);
        }
    }

    /*
    * 获取验证码（获取某个任务的验证码图片，下载图片后用户输入验证码提交）
    * */
    private void requestVerifyCode(ChapterBean chapterBean, String taskId) {
        Map<String, Object> mapParameter = new HashMap<String, Object>();
        mapParameter.put("taskId", taskId);
        mapParameter.put("resourceId", chapterBean.getCrsId());
        mapParameter.put("chapterId", chapterBean.getId());
        mapParameter.put("assembleId", chapterBean.assembleId);
        HttpAsyncTaskRequest.getInstance().onGetParam(mContext, "",true,RequestUrlManager.getSuperviseVerifyCode(), VerifyCodeBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    VerifyCodeBean bean= (VerifyCodeBean) result;
                    // Status 0 shows the image loaded from verificationImagePath; any other status
                    // shows the refresh prompt.
                    if(bean.getExecuteStatus()==0){
                        showHideCodeView(true);
                        String url = bean.values.verificationImagePath;
                        ImageLoaderUtlis.displayImage(mContext, url, codeView);
                    }else {
                        ToastUtils.showFailToast(mContext,bean.getErrorMsg());
                        showHideCodeView(false);
                    }
                }
            }

            @Override
            public void onError(String message) {
                // Transport errors also switch to the refresh prompt.
                ToastUtils.showFailToast(mContext,message);
                showHideCodeView(false);
            }
            });
    }

    /**
     * 提交输入的验证码
     * @param chapterBean
     * @param inputCode 用户输入的验证码
     */
    private void submitInputCode(ChapterBean chapterBean, String taskId, String inputCode,int currentLocation) {
        Map<String, Object> mapParameter = new HashMap<String, Object>();
        mapParameter.put("taskId", taskId);
        mapParameter.put("resourceId", chapterBean.getCrsId());
        mapParameter.put("chapterId", chapterBean.getId());
        mapParameter.put("assembleId", chapterBean.assembleId);
        mapParameter.put("verifyCode", inputCode);
        mapParameter.put("currentLocation", currentLocation);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "",false,RequestUrlManager.submitSuperviseVerifyCode(), BaseBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                if (result!=null){
                    BaseBean bean= (BaseBean) result;
                    if (bean.getExecuteStatus()==0){
                      // getCurrentFocus can be null; the exception is caught, so the dialog is
                      // still dismissed.
                      try {
                          SoftInputUtils.hideKeyboard(mContext,dialog.getCurrentFocus().getWindowToken());
                      }catch (Exception e){
                              e.printStackTrace();
                      }
                        if (dialog!=null) {
                            dialog.dismiss();
                        }
                        if (listener!=null) {
                            // Success is reported with isClose false and an empty message.
                            listener.inputCodeListener(false,"");
                        }
                    } else{
                        // A rejected code keeps the dialog open, so the user can edit it or
                        // refresh the image.
                        ToastUtils.showFailToast(mContext,bean.getErrorMsg());
                    }
                }
            }

            @Override
            public void onError(String message) {
                    ToastUtils.showFailToast(mContext,message);
                }
            });
    }
    /**
     * In this code it is called only after a correct code, with isClose false.
     */
    public interface InputCodeListener{
        void inputCodeListener(boolean isClose,String errorMsg);
    }
}
