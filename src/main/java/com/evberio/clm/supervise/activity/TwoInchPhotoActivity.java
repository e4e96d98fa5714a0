/*
 * Shows the user's stored two-inch photo and lets them replace it. On start it fetches the current
 * photo URL and loads it into the image view. The photo helper created in initView handles taking
 * the picture; toTakePhoto gives it a listener that receives the uploaded file's model, or null
 * with a message. On success the new URL is posted to the server, and the image view changes only
 * after the server accepts it. Activity results are passed to the helper, so both the helper and
 * this activity take part in the capture flow.
 */
package com.evberio.clm.supervise.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;

import com.evberio.clm.R;
import com.evberio.clm.bean.ppt.HwSignedUrlModel;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.supervise.bean.TwoInchPhotoBean;
import com.evberio.clm.supervise.util.Supervise2InchPhoto;
import com.evberio.clm.supervise.util.UploadFile2Oss;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**  
 * 类说明:二寸照设置
 */

public class TwoInchPhotoActivity extends BaseCommActivity {

    /**
     * Shows the photo from the server: first the stored one, then a new one once the server
     * accepts it.
     */
    private ImageView ivPhoto;
    private Button btnChange;
    /**
     * Created in initView; toTakePhoto and onActivityResult both depend on it existing.
     */
    private Supervise2InchPhoto supervise2InchPhoto;

    @Override
    public int getLayoutId() {
        return R.layout.activity_two_inch_photo;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBar(false, "二寸照", null, "",0, 0, null);
        // Must run before initEvent, because toTakePhoto calls takePicture on this instance.
        supervise2InchPhoto=new Supervise2InchPhoto(this);
        btnChange = (Button) findViewById(R.id.btnChange);
        ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
    }

    @Override
    public void initData() {
        super.initData();
        get2InchPhoto();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Only registers the upload listener with the helper; this line takes no picture itself.
        toTakePhoto();
    }

    private void toTakePhoto() {
        supervise2InchPhoto.takePicture(new UploadFile2Oss.UploadOssListener() {
            @Override
            public void uploadOssListener(HwSignedUrlModel bean, String msg) {
                // A null bean means the upload produced no model, so the helper's message is shown
                // and the server is not told.
                if (bean == null) {
                    ToastUtil.show(TwoInchPhotoActivity.this, msg);
                } else {
                    // The access URL of the uploaded file is what gets saved as the new photo.
                    String url= bean.values.accessUrl;
                    change2InchPhoto(url);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check covers a result that arrives before initView has created the helper.
        if(supervise2InchPhoto!=null){
            supervise2InchPhoto.onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * Saves the new photo URL on the server as "photoUrl". A null result does nothing, and no
     * toast is shown.
     */
    private void change2InchPhoto(final String url) {
        Map<String, Object> mapParameter = new HashMap<String, Object>();
        mapParameter.put("photoUrl", url);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.update2InchPhotoUrl(), BaseBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    BaseBean bean = (BaseBean) result;
                    if (bean.getExecuteStatus() == 0) {
                        ToastUtils.showSuccessToast(mContext,"修改成功");
                        // The view is updated only on status 0, so it never shows a photo the
                        // server rejected.
                        ImageLoaderUtlis.displayImage(mContext,url,ivPhoto);
                    } else {
                        ToastUtils.showFailToast(mContext, bean.getErrorMsg());
                    }
                }
            }

            @Override
            public void onError(String message) {
                ToastUtils.showFailToast(mContext, message);
            }
        });
    }

    /**
     * Sends a GET with no parameters and shows ercunPhotosUrl from the response values. A null
     * result is ignored; a response with status 0 but no values object counts as a format error.
     */
    private void get2InchPhoto() {
        Map<String, Object> mapParameter = new HashMap<String, Object>();
        HttpAsyncTaskRequest.getInstance().onGetParam(mContext, "", true, RequestUrlManager.get2InchPhotoUrl(), TwoInchPhotoBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    TwoInchPhotoBean bean = (TwoInchPhotoBean) result;
                    if (bean.getExecuteStatus() == 0) {
                        if(bean.values!=null){
                            String url=bean.values.ercunPhotosUrl;
                            ImageLoaderUtlis.displayImage(mContext,url,ivPhoto);
                        }else{
                            ToastUtils.showFailToast(mContext, "数据格式异常");
                        }
                    } else {
                        ToastUtils.showFailToast(mContext, bean.getErrorMsg());
                    }
                }
            }

            @Override
            public void onError(String message) {
                ToastUtils.showFailToast(mContext, message);
            }
        });
    }
}
