/*
 * Shows the signed-in user's account page and lets the user edit it. It fills the page from the
 * cached user record, then hands edits to other screens or server calls: the avatar goes through a
 * permission check, a photo popup, the image picker, an upload and a profile update; the signature
 * and phone are edited in other activities whose results come back through onNewIntent; the
 * portrait row chains two fetches; face registration sends a captured image. The cached record in
 * userBean is shared by these paths, and every change is written back with
 * CacheUtils.updateUserInfo. A loading dialog opened at the start of each async path is closed in
 * that path's final callback.
 */
package com.evberio.clm.ui.me.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.evberio.clm.R;
import com.evberio.clm.activity.me.AddArchivesActivity;
import com.evberio.clm.activity.me.SelectedArchivesInfoActivity;
import com.evberio.clm.bean.lecturer.UploadImageResultValuesBean;
import com.evberio.clm.bean.me.PersonPortraitInfoDataBean;
import com.evberio.clm.bean.me.PersonPortraitInfoValuesBean;
import com.evberio.clm.dialog.ChoosePhotoPopupWindow;
import com.evberio.clm.request.CommonHttpRequest;
import com.evberio.clm.request.common.BaseResult;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.resource.entity.db.UserInfoEntity;
import com.evberio.clm.service.user.biz.UserBiz;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.service.util.ActivityManagerUtils;
import com.evberio.clm.service.util.CacheUtils;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.service.weight.CircleImageView;
import com.evberio.clm.ui.BindPhoneActivity;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.util.GlideImageLoader;
import com.evberio.util.ImageUtils;
import com.evberio.util.faceverify.FaceVerifyHelper;
import com.evberio.util.faceverify.FaceVerifyHelperListener;
import com.evberio.util.faceverify.SignResult;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Fields are bound by ButterKnife in initData, so no view field may be used before that call.
 */
public class MyAccountActivity extends BaseCommActivity {

    /**
     * The request code for both picker launches; onActivityResult does not check it and acts on
     * the picker's result code instead.
     */
    private static final int REQUEST_CAMERA_CODE = 100;
    @BindView(R.id.rl_edit)
    RelativeLayout rlEdit;
    @BindView(R.id.iv_head_photo)
    CircleImageView ivHeadPhoto;
    @BindView(R.id.fl_edit_head)
    FrameLayout flEditHead;
    @BindView(R.id.rl_mobile)
    RelativeLayout rlMobile;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_person_portrait)
    TextView tvPersonPortrait;
    @BindView(R.id.rl_person_portrait)
    RelativeLayout rlPersonPortrait;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.rl_sing)
    RelativeLayout rlSing;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_jobs)
    TextView tvJobs;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.rl_face_verfy)
    RelativeLayout rlFaceVerfy;
    /**
     * Set to the chosen file's path each time an avatar upload starts.
     */
    File image;
    /**
     * Cached user record loaded in setUserInfo; the avatar, signature, phone and portrait updates
     * all change it and save it back to the cache.
     */
    UserInfoEntity userBean;
    private ChoosePhotoPopupWindow mChoosePhotoPopupWindow;
    private UserBiz userBiz;
    /**
     * URL of the last uploaded avatar, set by uploadHead and then read by updateHead, so
     * updateHead must run after it is set.
     */
    private String photoPath;
    private UserBiz mUserBiz;

    /**
     * All three permissions must be granted before the photo popup opens; one refusal leads only
     * to a toast.
     */
    private String[] mPermission = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Sets up the shared ImagePicker singleton for single-image selection with a rectangular
     * 800x800 crop frame, saved as a 1000x1000 image.
     */
    @Override
    public void initView() {
        super.initView();
        setTitleBar(false, "账户管理", null, null, 0, 0, null);
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(false);                  //显示拍照按钮
        imagePicker.setCrop(true);                        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);               //是否按矩形区域保存
        imagePicker.setSelectLimit(1);              //选中数量限制
        imagePicker.setMultiMode(false);                   //多选
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                     //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_account;
    }

    /**
     * Binding runs before setUserInfo because setUserInfo writes to the bound views, and
     * getSignData runs last to decide if the face-registration row is shown.
     */
    @Override
    public void initData() {
        super.initData();
        ActivityManagerUtils.getInstance().addActivity(this);
        userBiz = UserBizImpl.getInstance();
        mUserBiz = UserBizImpl.getInstance();
        ButterKnife.bind(this);
        setUserInfo();
        getSignData();
    }

    /**
     * Any field that is empty in the cache keeps the layout's default text, except the phone,
     * which shows an "unbound" label. A portrait category of exactly "1" picks the "update"
     * prompt, and any other value, null included, picks the "not completed" prompt. If nothing is
     * cached, no views are touched.
     */
    private void setUserInfo() {
        userBean = CacheUtils.getUserInfo(mContext);
        if (userBean != null) {
            ImageLoaderUtlis.displayHeadImage(mContext, userBean.getPhotoPath(), R.mipmap.icon_default_head, ivHeadPhoto);
            if (!TextUtils.isEmpty(userBean.getEmail())) {
                tvEmail.setText(userBean.getEmail());
            }
            if (!TextUtils.isEmpty(userBean.getSign())) {
                tvSign.setText(userBean.getSign());
            }
            if (!TextUtils.isEmpty(userBean.getJobName())) {
                tvJobs.setText(userBean.getJobName());
            }
            if (!TextUtils.isEmpty(userBean.getBindPhone())) {
                tvMobile.setText(userBean.getBindPhone());
            } else {
                tvMobile.setText("未绑定");
            }
            if (!TextUtils.isEmpty(userBean.getDepartmentName())) {
                tvDepartment.setText(userBean.getDepartmentName());
            }
            if ("1".equals(userBean.getOrgPortraitCategory())) {
                tvPersonPortrait.setText("你可以更新您的用户画像啦~");
            } else {
                tvPersonPortrait.setText("你还未完善您的用户画像~");
            }
        }
    }

    /**
     * Each clicked row leads to its own flow. The avatar row goes through the permission check,
     * the phone row opens the binding screen with a title, the signature row opens the editor with
     * the current text, the portrait row either fetches existing data or opens the create screen,
     * and the face row starts live capture.
     */
    @OnClick({R.id.rl_edit, R.id.rl_mobile, R.id.rl_sing, R.id.rl_person_portrait, R.id.rl_face_verfy})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_edit:
                requestPermission(view);
                break;
            case R.id.rl_mobile:
                Intent mobileIntent = new Intent(this, BindPhoneActivity.class);
                mobileIntent.putExtra("title", getString(R.string.me_item_mobile_title));
                startActivity(mobileIntent);
                break;
            case R.id.rl_sing:
                Intent signIntent = new Intent(this, EditInfoActivity.class);
                signIntent.putExtra("title", "编辑签名");
                signIntent.putExtra("propertyType", "sign");
                signIntent.putExtra("propertyValue", tvSign.getText().toString());
                startActivity(signIntent);
                break;
            case R.id.rl_person_portrait:
                // Portrait category "1" means a portrait exists, so both fetches run before the
                // detail screen opens; otherwise the create screen opens with source 1.
                if (userBean != null && "1".equals(userBean.getOrgPortraitCategory())) {
                    showDialog("加载中...");
                    getPersonPortraitUserInfo();
                } else {
                    Intent intent = new Intent(mContext, AddArchivesActivity.class);
                    intent.putExtra("source", 1);
                    startActivity(intent);
                }
                break;
            case R.id.rl_face_verfy:
                // This dialog is closed by faceRegister's callbacks when an image comes back, or
                // right here when capture fails or returns no image.
                showDialog("请稍后...");
                FaceVerifyHelper.getInstance().livingRegistration(this, new FaceVerifyHelperListener() {
                    @Override
                    public void onFinish(boolean isSuccess, String base64Image) {
                        if (isSuccess && base64Image != null) {
                            faceRegister(base64Image);
                        } else {
                            hideDialog();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        hideDialog();
                        ToastUtil.show(mContext, message);
                    }
                });
                break;
        }
    }


    /**
     * The clicked view is kept so it can anchor the popup once permissions are granted.
     */
    private void requestPermission(final View view) {
        SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(mPermission), new CheckRequestPermissionsListener() {
            @Override
            public void onAllPermissionOk(Permission[] allPermissions) {
                showChoosePhotoPopupWindow(view);
            }

            @Override
            public void onPermissionDenied(Permission[] refusedPermissions) {
                Toast.makeText(MyAccountActivity.this, "权限被拒绝", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The popup is built once and reused, so it keeps the anchor view from the first call. Both
     * choices open the picker grid; the camera choice adds the extra that goes straight to taking
     * a photo.
     */
    private void showChoosePhotoPopupWindow(View view) {
        if (null == mChoosePhotoPopupWindow) {
            mChoosePhotoPopupWindow = new ChoosePhotoPopupWindow(mContext, view);
            mChoosePhotoPopupWindow.setOnItemClickListener(new ChoosePhotoPopupWindow.OnItemClickListener() {
                @Override
                public void openCamera() {
                    Intent intent = new Intent(mContext, ImageGridActivity.class);
                    intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                    startActivityForResult(intent, REQUEST_CAMERA_CODE);
                }

                @Override
                public void openPhoto() {
                    Intent intent = new Intent(mContext, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CAMERA_CODE);
                }
            });
        }
        mChoosePhotoPopupWindow.showPopupWindow();
    }

    /*获取签名文件*/
    private SignResult signResult;
    /**
     * Fetches the face-verification sign data and stores it in signResult. Status "A" hides the
     * registration row and any other status shows it. faceRegister calls this again so the row
     * matches the server after an attempt.
     */
    private void getSignData() {
        showDialog("请稍后...");
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getFaceVerifySign(), SignResult.class, null, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                hideDialog();
                signResult = (SignResult) result;
                Log.d(EventBus.TAG, "onSuccess: " + signResult.toJson());
                if (signResult.getStatus().equals("A")) {//已经注册过，隐藏注册按钮
                    rlFaceVerfy.setVisibility(View.GONE);
                } else {
                    rlFaceVerfy.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String message) {
                hideDialog();
                Log.e(EventBus.TAG, "onError: " + message);
            }
        });
    }

    /*查询用户信息*/
    private PersonPortraitInfoValuesBean infoValuesBean;

    /**
     * First of two chained portrait requests: on status 0 it keeps the user-info values and starts
     * getPersonPortraitInfo, leaving the dialog open for the second request. Otherwise it closes
     * the dialog and shows the server's error.
     */
    private void getPersonPortraitUserInfo() {
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "加载中...", false, RequestUrlManager.getPersonPortraitUserInfo(),
                PersonPortraitInfoDataBean.class, null, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        PersonPortraitInfoDataBean bean = (PersonPortraitInfoDataBean) result;
                        if (bean.getExecuteStatus() == 0) {
                            infoValuesBean = bean.getValues();
                            getPersonPortraitInfo();
                        } else {
                            hideDialog();
                            ToastUtils.showFailToast(mContext, bean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        hideDialog();
                        ToastUtils.showFailToast(mContext, message);
                    }
                });
    }

    /*查询用户画像信息*/
    private void getPersonPortraitInfo() {
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "加载中...", false, RequestUrlManager.getPersonPortraitInfoUrl(),
                PersonPortraitInfoDataBean.class, null, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        PersonPortraitInfoDataBean bean = (PersonPortraitInfoDataBean) result;
                        if (bean.getExecuteStatus() == 0) {
                            Intent intent = new Intent(mContext, SelectedArchivesInfoActivity.class);
                            intent.putExtra(LoginUtils.TYPE, 1);
                            intent.putExtra("source", 1);
                            intent.putExtra(LoginUtils.DATA, bean.getValues());
                            intent.putExtra("PersonPortraitInfo", infoValuesBean);
                            startActivity(intent);
                        } else {
                            ToastUtil.showCustomToast(mContext, bean.getErrorMsg());
                        }
                        hideDialog();
                    }

                    @Override
                    public void onError(String message) {
                        hideDialog();
                        ToastUtil.showCustomToast(mContext, message);
                    }
                });
    }

    /**
     * Writes the captured Base64 image to a file named uploadImage.jpg and uploads it as multipart
     * data. If conversion throws, it shows a toast and stops before any request.
     */
    private void faceRegister(String base64Image) {
        File imageFile = null;
        try {
            imageFile = ImageUtils.base64ToFile(base64Image, "uploadImage.jpg");
        } catch (Exception e) {
            ToastUtil.show(this, "base64图片转换错误");
            e.printStackTrace();
            return;
        }

        String token = SharedPreferencesUtils.getTokenData(mContext);
        // The token is joined with "&", so it is added to a query string the base URL already has.
        String url = RequestUrlManager.faceRegister() + "&token=" + token;
        HttpAsyncTaskRequest.getInstance().uploadMultipartFile(this, "请稍后", true, url, BaseResult.class, null, imageFile,
                new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        hideDialog();
                        BaseResult baseResult = (BaseResult) result;
                        // Code "0" means the registration succeeded; any other code shows the
                        // server message. In both cases getSignData runs next to refresh the row.
                        if (baseResult.getCode().equals("0")) {
                            ToastUtil.show(MyAccountActivity.this, "人脸登记成功");
                        } else {
                            ToastUtil.show(MyAccountActivity.this, baseResult.getMsg());
                        }
                        getSignData();
                    }

                    @Override
                    public void onError(String message) {
                        hideDialog();
                        ToastUtil.show(MyAccountActivity.this, message);
                    }
                });
    }

    /**
     * 上传图片到服务器
     *
     * @param picPath
     */
    private void uploadHead(String picPath) {
        // Uploads the picked file. A null result closes the dialog and stops. Otherwise the new
        // URL is shown in the avatar at once and the returned image id is passed to updateHead,
        // which closes the dialog.
        image = new File(picPath);
        showDialog("头像正在上传中...");
        CommonHttpRequest.updateSingImage(mContext, false, picPath, new CommonHttpRequest.OnCommonHttpListener() {
            @Override
            public void onSuccess(Object data) {
                if (data == null) {
                    hideDialog();
                    return;
                }
                UploadImageResultValuesBean uploadPicResult = (UploadImageResultValuesBean) data;
                int photoId = uploadPicResult.getId();
                photoPath = uploadPicResult.getUrl();
                ImageLoaderUtlis.displayHeadImage(mContext, photoPath, R.mipmap.icon_default_head, ivHeadPhoto);
                updateHead(photoId);
            }
        });
    }

    /**
     * Links the uploaded image to the user by id and URL; only after the server accepts it is the
     * cached record given the new path and saved.
     */
    private void updateHead(int photoId) {
        userBiz.updateUserPhoto(photoId, photoPath, new DefaultResponseCallback<Void>() {
            @Override
            public void onSuccess(Response<Void> result) {
                ToastUtils.showSuccessToast(mContext, "头像上传成功");
                userBean.setPhotoPath(photoPath);
                CacheUtils.updateUserInfo(mContext, userBean);
                hideDialog();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                hideDialog();
                ToastUtils.showFailToast(MyAccountActivity.this, errorMsg);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's result code is checked, and with a selection limit of 1 the first item
        // is the chosen photo; an empty or missing list shows a retry toast.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            ArrayList<ImageItem> images = (ArrayList<ImageItem>)
                    data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images != null && images.size() > 0) {
                uploadHead(images.get(0).path);
            } else {
                ToastUtil.show(mContext, "获取照片失败,请重试！");
            }
        }
    }

    /**
     * Screens started from here send edits back through a new intent: the value is under
     * LoginUtils.DATA and the field under LoginUtils.TYPE, which defaults to 0. Type 0 sets the
     * signature, 1 sets both phone fields, and 2 sets the portrait category, where "1" picks the
     * update prompt. The cache is saved for any non-null value, even with an unknown type.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String data = intent.getStringExtra(LoginUtils.DATA);
            int type = intent.getIntExtra(LoginUtils.TYPE, 0);
            if (data != null) {
                switch (type) {
                    case 0:
                        tvSign.setText(data);
                        userBean.setSign(data);
                        break;
                    case 1:
                        tvMobile.setText(data);
                        userBean.setMobilePhone(data);
                        userBean.setBindPhone(data);
                        break;
                    case 2://用户画像
                        if ("1".equals(data)) {
                            tvPersonPortrait.setText("你可以更新您的用户画像啦~");
                        } else {
                            tvPersonPortrait.setText("你还未完善您的用户画像~");
                        }
                        userBean.setOrgPortraitCategory(data);
                        break;
                    default:
                        break;
                }
                CacheUtils.updateUserInfo(mContext, userBean);
            }
        }
    }
}
