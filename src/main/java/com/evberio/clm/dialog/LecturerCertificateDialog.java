/*
 * Shows a lecturer certificate image fetched from a URL. loadImage stores the URL, shows the
 * progress overlay and asks Glide for a bitmap. On success the bitmap goes into ivPhoto and the
 * overlay is hidden; on failure the progress bar stops and a retry message appears. Tapping the
 * overlay calls loadImage again with the stored URL. The views are found in onCreate, so loadImage
 * must run after the dialog is created.
 */
package com.evberio.clm.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evberio.clm.R;

/***
 * 讲师证书
 */
public class LecturerCertificateDialog extends Dialog {
    private Context context;
    ImageView ivPhoto, ivClose;
    LinearLayout llDownload;
    ProgressBar pbLoad;
    TextView tvProgress;
    /**
     * The last URL passed to loadImage, kept for the retry tap.
     */
    String imageUrl;
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog();
    }

    public LecturerCertificateDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    private void initDialog() {
        Window window = getWindow();
        window.setContentView(R.layout.dialog_lecturer_certificate);
        ivClose = window.findViewById(R.id.iv_close);
        ivPhoto = window.findViewById(R.id.iv_photo);
        llDownload = window.findViewById(R.id.ll_download);
        pbLoad = window.findViewById(R.id.pb_load);
        tvProgress = window.findViewById(R.id.tv_progress);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        llDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImage(imageUrl);
            }
        });
    }

    @SuppressLint("CheckResult")
    public void loadImage(String imageUrl) {
        this.imageUrl = imageUrl;
        // Reset to the loading state on each call, so a retry shows the progress bar again.
        llDownload.setVisibility(View.VISIBLE);
        pbLoad.setVisibility(View.VISIBLE);
        Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        mBitmap = resource;
                        // A null bitmap is handled like onLoadFailed: the overlay stays with its
                        // retry message.
                        if (mBitmap == null) {
                            pbLoad.setVisibility(View.GONE);
                            tvProgress.setText("图片加载失败，请重新尝试");
                        } else {
                            // The bitmap is set by hand because the target is a SimpleTarget, not
                            // the image view itself.
                            ivPhoto.setImageBitmap(resource);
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
