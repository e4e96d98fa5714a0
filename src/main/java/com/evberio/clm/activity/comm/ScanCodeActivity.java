/*
 * Turns a QR code or barcode, scanned by camera or decoded from a picked image, into an action
 * chosen by the mode passed in the launching intent. The capture fragment and the image path share
 * one flow: both call resultData, which either hands the raw text back to the caller or routes it
 * to a training sign-up request or a PPT editor screen. Failures and server replies appear in one
 * reusable dialog, which either restarts capture or closes the screen. Camera and storage
 * permissions are requested once the fragment is attached.
 */
package com.evberio.clm.activity.comm;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.easefun.polyv.thirdpart.blankj.utilcode.util.ActivityUtils;
import com.evberio.clm.R;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.util.ToastUtil;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.uuzuche.lib_zxing.ImageUtil;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class ScanCodeActivity extends BaseCommActivity implements EasyPermissions.PermissionCallbacks {
    private CaptureFragment captureFragment;
    boolean isOpen;
    /**
     * Scan mode read from the launching intent. 0 returns the decoded text to the caller. 1
     * dispatches on its content. Any other value makes resultData do nothing.
     */
    public int STATUS_CODE = 0;
    private AlertDialog mHintDialog;
    /**
     * Set only by resultMost when the text has a known prefix, and read right after it to decide
     * whether to warn.
     */
    private boolean isValidCode = false;
    /**
     * Kept as a field so the asynchronous request callback can pick the success message for the
     * same scan.
     */
    String trainType;
    private String[] mPermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "扫一扫", null, null, 0, 0, null);
        DisplayUtils.setStatusBar(mContext, R.color.black);
        // Falls back to mode 0, returning the result, when the extra is absent.
        STATUS_CODE = getIntent().getIntExtra(LoginUtils.TYPE, 0);
        setTitleBackground(R.color.black);
        captureFragment = new CaptureFragment();
        // The fragment inflates layout_scan_code and reports each decode through analyzeCallback.
        // It then goes into fl_my_container.
        CodeUtils.setFragmentArgs(captureFragment, R.layout.layout_scan_code);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
        // A refusal only shows a toast. The screen stays open with the scanner attached.
        requestPermission();
    }

    private void requestPermission(){
        SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(mPermission),
                new CheckRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {
                    }

                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {
                        Toast.makeText(ScanCodeActivity.this, "权限被拒绝", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_code;
    }
    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            resultData(result);
        }

        @Override
        public void onAnalyzeFailed() {
            showHintDialog("解析二维码失败,请选择正确的二维码图片");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An image returned under request code 1000 is resolved to a file path and decoded with
        // the same handling as camera scans. If resolving or decoding throws, the trace is printed
        // and no dialog appears.
        if (requestCode == 1000) {
            // A null intent, for example when nothing was picked, is ignored.
            if (data != null) {
                Uri uri = data.getData();
                try {
                    CodeUtils.analyzeBitmap(ImageUtil.getImageAbsolutePath(this, uri), new CodeUtils.AnalyzeCallback() {
                        @Override
                        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                            resultData(result);
                        }

                        @Override
                        public void onAnalyzeFailed() {
                            showHintDialog("解析二维码失败,请选择正确的二维码图片");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void resultData(String result) {
        switch (STATUS_CODE) {
            case 0:
                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();
                // The caller reads result_type 1 and the decoded text under result_string.
                bundle.putInt("result_type", 1);
                bundle.putString("result_string", result);
                resultIntent.putExtras(bundle);
                setResult(RESULT_OK, resultIntent);
                finish();
                break;
            case 1:
                // Cleared first so that a recognised earlier scan cannot hide the invalid-code
                // warning for this one.
                isValidCode = false;
                Intent intent = resultMost(result);
                if(intent != null){
                   finish();
                }
                // Known prefixes start their own flow. Any other text, or null, shows the
                // invalid-code dialog so the user can rescan or close.
                if(!isValidCode){
                    showHintDialog("此二维码或者条形码无效");
                }
                break;
        }
    }

    private Intent resultMost(String code){
        Intent intent = null;
        if(code != null){
            //培训报名
            if(code.startsWith("http://m.training.example/activity/sign")){
                trainTaskSignUp(code);
                isValidCode = true;
            }else if(code.startsWith("ppt_")){
                editPPt(code);
                isValidCode = true;
            }
        }
        return intent;
    }

    private void editPPt(String code){
        // For "ppt_abc" the parts are ["ppt","abc"], so "abc" is sent as url. For "ppt_", split
        // drops the trailing empty part, so length is 1 and nothing opens, yet the code still
        // counts as valid.
        String[] params = code.split("_");
        if(params.length > 1){
            String url = params[1];
            Intent intent = new Intent(this,PPTEditWebViewActivity.class);
            intent.putExtra("url",url);
            ActivityUtils.startActivity(intent);
        }

    }

    private void trainTaskSignUp(final String trainId){
        Map<String, Object> mapParameter = new HashMap<>();
        // The task id is taken from the full scanned text by DataUtils.getTrainTaskId.
        mapParameter.put("taskId", DataUtils.getTrainTaskId(trainId));
        String url = RequestUrlManager.trainTaskBaoming();
        // Takes the text after the first "type=". For "...&type=replace" this gives "replace",
        // which switches to the sign-in endpoint. Without "type=" it is null and the sign-up
        // endpoint is used.
        trainType = trainId.contains("type=") ? trainId.split("type=", -1)[1] : null;
        //签到
        if("replace".equals(trainType)){
            url = RequestUrlManager.trainTaskSignUp();
        }
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext,
                null, true, url, BaseBean.class, mapParameter,
                new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        // A null result shows no dialog.
                        if (result != null) {
                            BaseBean bean = (BaseBean) result;
                            // executeStatus 0 means success, and the message follows trainType.
                            // Any other status shows the server's error text.
                            if (bean.getExecuteStatus() == 0) {
                                if("replace".equals(trainType)){
                                    showHintDialog("培训签到成功");
                                }else {
                                    showHintDialog("培训报名成功");
                                }
                            }else {
                                showHintDialog(bean.getErrorMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(String meg) {
                        // Network or request errors go through the same dialog, so the user can
                        // retry scanning.
                        showHintDialog(meg);
                    }
                });
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Reached only through the EasyPermissions callbacks forwarded below. Unlike the
        // SoulPermission refusal, it closes the screen.
        ToastUtil.showCustomToast(mContext, "获取权限失败,请重试");
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        STATUS_CODE = 0;
    }

    private void showHintDialog(String message){
        // Built once and reused. Later calls only replace the message, so both buttons keep the
        // listeners set here.
        if(mHintDialog == null){
            mHintDialog = new AlertDialog.Builder(mContext).create();
            // Not cancelable, so the user must pick a button. That guarantees the scanner is
            // either restarted or the screen finished.
            mHintDialog.setCancelable(false);
            mHintDialog.setCanceledOnTouchOutside(false);
            mHintDialog.setButton(DialogInterface.BUTTON_POSITIVE, "继续扫码", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Restarts decoding before dismissing. Otherwise the scanner would stay idle
                    // after a result.
                    resetScanCode();
                    mHintDialog.dismiss();
                }
            });
            mHintDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mHintDialog.dismiss();
                    finish();
                }
            });
        }
        mHintDialog.setMessage(message);
        mHintDialog.show();
    }

    private void resetScanCode(){
        // Re-initialises the fragment's camera capture so the next code can be decoded.
        captureFragment.initCapture();
    }
}
