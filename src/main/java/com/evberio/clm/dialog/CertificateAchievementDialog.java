/*
 * Renders a certificate from an AchievementToObtainChildBean into the dialog's layout and lets the
 * user save that layout to the gallery as an image. loadImage fills in texts, logos and seals,
 * then loads the bean's image URL through Glide while a progress overlay (llDownload, pbLoad,
 * tvProgress) is shown. Success hides the overlay; failure shows a retry message, and tapping the
 * overlay calls loadImage again with the stored bean. Saving is gated by isSaveBitmap, which the
 * download icon sets just before calling saveBitmap. The views are found in onCreate, so loadImage
 * must run after the dialog is created.
 */
package com.evberio.clm.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evberio.clm.R;
import com.evberio.clm.bean.achievement.AchievementToObtainChildBean;
import com.evberio.clm.service.util.BitmapUtils;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.util.SystemCallUtils;
import com.evberio.clm.service.util.ToastUtils;

/**
 * 证书成就
 */
public class CertificateAchievementDialog extends Dialog {
    ImageView ivPhoto, ivClose, ibDownload;
    LinearLayout llDownload;
    ProgressBar pbLoad;
    TextView tvProgress;
    RelativeLayout rlCertificateAchievement;
    private TextView tvCall, tvCertificateTitle, tvContent, tvEnterpriseName, tvTime, tvQidaName, tvUserName;
    private ImageView ivEnterpriseLog, ivQidaLog, ivEnterpriseChapter, ivQidaChapter, ivCertificatePhoto;
    /**
     * Holds the last bitmap delivered by Glide; the only read of it here is the null check in the
     * callback.
     */
    private Bitmap mBitmap;
    private Context mContext;
    /**
     * Gate for saveBitmap. Only the download icon sets it, and it is cleared once a save
     * completes, so the call from the Glide callback does nothing unless a save is pending.
     */
    boolean isSaveBitmap;
    /**
     * The bean last passed to loadImage, kept so the retry overlay can reload it.
     */
    AchievementToObtainChildBean toObtainChildBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog();
    }

    public CertificateAchievementDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        this.mContext = context;
    }

    private void initDialog() {
        Window window = getWindow();
        window.setContentView(R.layout.dialog_certificate_achievement);
        ivClose = window.findViewById(R.id.iv_close);
        ivPhoto = window.findViewById(R.id.iv_photo);
        llDownload = window.findViewById(R.id.ll_download);
        pbLoad = window.findViewById(R.id.pb_load);
        tvProgress = window.findViewById(R.id.tv_progress);
        ibDownload = window.findViewById(R.id.ib_download);
        rlCertificateAchievement = window.findViewById(R.id.rl_certificate_achievement);
        tvCertificateTitle = window.findViewById(R.id.tv_certificate_title);
        ivCertificatePhoto = window.findViewById(R.id.iv_certificate_photo);

        tvUserName = window.findViewById(R.id.tv_user_name);
        tvCall = window.findViewById(R.id.tv_call);
        tvContent = window.findViewById(R.id.tv_content);
        ivEnterpriseLog = window.findViewById(R.id.iv_enterprise_log);
        ivQidaLog = window.findViewById(R.id.iv_qida_log);
        tvEnterpriseName = window.findViewById(R.id.tv_enterprise_name);
        tvQidaName = window.findViewById(R.id.tv_qida_name);
        tvTime = window.findViewById(R.id.tv_time);
        ivQidaChapter = window.findViewById(R.id.iv_qida_chapter);
        ivEnterpriseChapter = window.findViewById(R.id.iv_enterprise_chapter);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        llDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImage(toObtainChildBean);
            }
        });

        ibDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSaveBitmap = true;
                saveBitmap();
            }
        });
        // The title uses a typeface read from the app's assets when the dialog is created.
        tvCertificateTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "lishu.ttf"));
    }

    @SuppressLint("CheckResult")
    public void loadImage(final AchievementToObtainChildBean toObtainChildBean) {
        // Stored first so that a retry tap on the overlay reuses this bean.
        this.toObtainChildBean = toObtainChildBean;
        ImageLoaderUtlis.displayImage(mContext, toObtainChildBean.getImage(), 0, ivCertificatePhoto);
        if (TextUtils.isEmpty(toObtainChildBean.getCertificateName())) {
            tvCertificateTitle.setVisibility(View.GONE);
        } else {
            tvCertificateTitle.setVisibility(View.VISIBLE);
            tvCertificateTitle.setText(toObtainChildBean.getCertificateName());
        }
        tvUserName.setText(toObtainChildBean.getUserName());
        tvCall.setText(toObtainChildBean.getCertificateAppellation());
        // Four leading spaces indent the first line of the certificate body.
        tvContent.setText("    " + toObtainChildBean.getCertificateContent());

        // INVISIBLE rather than GONE keeps the space of a hidden logo or seal, so the other
        // elements stay in place. isShowCompanyLogo and isShowCompanySeal only toggle visibility
        // and load no image.
        if (toObtainChildBean.isShowLogo()) {
            ivEnterpriseLog.setVisibility(View.VISIBLE);
            ImageLoaderUtlis.displayImage(mContext, toObtainChildBean.getLogo(), 0, ivEnterpriseLog);
        } else {
            ivEnterpriseLog.setVisibility(View.INVISIBLE);
        }

        if (toObtainChildBean.isShowCompanyLogo()) {
            ivQidaLog.setVisibility(View.VISIBLE);
        } else {
            ivQidaLog.setVisibility(View.INVISIBLE);
        }

        if (toObtainChildBean.isShowSeal()) {
            ivEnterpriseChapter.setVisibility(View.VISIBLE);
            ImageLoaderUtlis.displayImage(mContext, toObtainChildBean.getOfficialseal(), 0, ivEnterpriseChapter);
        } else {
            ivEnterpriseChapter.setVisibility(View.INVISIBLE);
        }

        if (toObtainChildBean.isShowCompanySeal()) {
            ivQidaChapter.setVisibility(View.VISIBLE);
        } else {
            ivQidaChapter.setVisibility(View.INVISIBLE);
        }
        // The two name fields use GONE, which collapses their space when the text is empty.
        if (TextUtils.isEmpty(toObtainChildBean.getCertificateInstitutions())) {
            tvQidaName.setVisibility(View.GONE);
        } else {
            tvQidaName.setText(toObtainChildBean.getCertificateInstitutions());
            tvQidaName.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(toObtainChildBean.getInstitutions())) {
            tvEnterpriseName.setVisibility(View.GONE);
        } else {
            tvEnterpriseName.setText(toObtainChildBean.getInstitutions());
            tvEnterpriseName.setVisibility(View.VISIBLE);
        }

        tvTime.setText(toObtainChildBean.getCertificatedate());
        // The overlay is reset to visible with its progress bar on each call, so a retry starts
        // from the loading state.
        llDownload.setVisibility(View.VISIBLE);
        pbLoad.setVisibility(View.VISIBLE);

        // With no image URL, nothing is loaded and the overlay is simply hidden.
        if (TextUtils.isEmpty(toObtainChildBean.getImage())) {
            llDownload.setVisibility(View.GONE);
        } else {
            Glide.with(mContext)
                    .asBitmap()
                    .load(toObtainChildBean.getImage())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            mBitmap = resource;
                            // A null bitmap stops the progress bar and shows the retry message,
                            // the same as onLoadFailed.
                            if (mBitmap == null) {
                                pbLoad.setVisibility(View.GONE);
                                tvProgress.setText("图片加载失败，请重新尝试");
                            } else {
                                // saveBitmap runs here under the isSaveBitmap gate, before the
                                // overlay is hidden.
                                saveBitmap();
                                llDownload.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            pbLoad.setVisibility(View.GONE);
                            tvProgress.setText("图片加载失败，请重新尝试");
                        }
                    });
        }
    }

    private void saveBitmap() {
        if (isSaveBitmap) {
            // Captures rlCertificateAchievement at 325 by 441 dp and requests a 4464 by 6058 pixel
            // copy. 4464/325 and 6058/441 both come to about 13.74, so the aspect ratio is kept.
            Bitmap bitmap = BitmapUtils.convertViewToBitmap(mContext, rlCertificateAchievement, DisplayUtils.dip2px(mContext, 325), DisplayUtils.dip2px(mContext, 441));
            BitmapUtils.saveImageToGallery(mContext, BitmapUtils.createScaleBitmap(bitmap, 4464, 6058));
            // The flag is cleared before dismissing, so a later callback cannot save a second
            // time.
            isSaveBitmap = false;
            dismiss();
            // The toast names the app, read through SystemCallUtils, as the album folder that
            // holds the image.
            ToastUtils.showSuccessToast(mContext, "成功保存在系统相册(" + SystemCallUtils.getAppName(getContext()) + "文件)中");
        }
    }

}
