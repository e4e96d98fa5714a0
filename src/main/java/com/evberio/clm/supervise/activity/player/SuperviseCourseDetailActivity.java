/*
 * Course detail screen for the supervised study platform, built on the shared course detail
 * activity. On creation it makes a SuperviseMainHelper and registers it both as the video
 * fragment's chapter-change listener and as the activity's supervise helper. It then closes at
 * once if the device has no camera, or asks for the storage, camera, wake-lock and audio
 * permissions and closes if any of them is refused. Activity results go to the helper, and the
 * helper is closed in onDestroy.
 */
package com.evberio.clm.supervise.activity.player;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.widget.Toast;

import com.evberio.clm.supervise.util.SuperviseMainHelper;
import com.evberio.clm.supervise.zCopy.CourseDetailActivity;
import com.evberio.clm.ui.util.ToastUtil;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

/**  
 * 类说明:自主研修平台课程详情
 */

public class SuperviseCourseDetailActivity extends CourseDetailActivity{
    private SuperviseMainHelper superviseMainHelper;
    private Context mContext;
    /**
     * Requested together; one refusal is enough to close the screen.
     */
    private String[] mPermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.CAMERA, Manifest.permission.WAKE_LOCK, Manifest.permission.RECORD_AUDIO};

    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        super.onCreate(saveInstanceBundle);
        mContext = this;
        superviseMainHelper=new SuperviseMainHelper(this);
        // The same helper instance gets chapter-change events and serves as the supervise helper,
        // so both paths share its state.
        getVideoPlayFragment().setChangeChapterListener(superviseMainHelper);
        setSuperviseHelper(superviseMainHelper);
        // Without a camera the screen is closed before any permission is asked for.
        if(!hasCamera()){
            ToastUtil.showCustomToast(mContext,"手机没有摄像头");
            finish();
        }else{
            requestPermission();
        }
    }

    /**
     * 检测设备是否有摄像头
     */
    private boolean hasCamera(){
        PackageManager pm = getPackageManager();
        // A back camera feature, a front camera feature, or any camera counted by the Camera API
        // is enough to continue.
        boolean supportFont = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
                || Camera.getNumberOfCameras() > 0;
        return supportFont;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper is null only if onCreate did not reach its construction.
        if(superviseMainHelper!=null){
            superviseMainHelper.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper when the screen is destroyed; it is not used again after this.
        if(superviseMainHelper!=null){
            superviseMainHelper.close();
        }
    }

    @Override
    protected void onProcessIntent(Intent intent) {
        super.onProcessIntent(intent);
    }


    /**
     * 申请权限
     */
    private void requestPermission() {

        // Nothing happens when all permissions are granted; the screen just stays open.
        SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(mPermission), new CheckRequestPermissionsListener() {
            @Override
            public void onAllPermissionOk(Permission[] allPermissions) {

            }

            @Override
            public void onPermissionDenied(Permission[] refusedPermissions) {
                Toast.makeText(SuperviseCourseDetailActivity.this, "权限被拒绝", Toast.LENGTH_SHORT).show();
                // finish is wrapped so that an exception here is printed instead of escaping the
                // permission callback.
                try {
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
