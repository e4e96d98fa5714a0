/*
 * Takes a photo with the system camera, crops it to 413×626 JPEG and uploads the crop through
 * UploadFile2Oss. takePicture stores the listener and a new output file, then starts the camera.
 * The host activity must forward onActivityResult: on camera success it makes a crop output file
 * and starts the crop, and on crop success it uploads that file. If either step is cancelled, the
 * listener gets null and a message. The fields uri, cropFile and cropUri carry state between these
 * calls, so the results must arrive in the order take, then crop.
 */
package com.evberio.clm.supervise.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Description: 督导上传尺寸(413像素*626像素) 的照片
 */
public class Supervise2InchPhoto {
    /**
     * Request codes that onActivityResult uses to tell the crop result from the camera result;
     * callers must not reuse them.
     */
    public static final int REQUEST_CODE_CROP_PHOTO = 3333;
    public static final int REQUEST_CODE_TAKE_PHOTO = 4444;


    private Activity mContext;
    private UploadFile2Oss uploadOssHelper;
    private UploadFile2Oss.UploadOssListener listener;
    protected File photoFile;
    private Uri uri;
    private File cropFile;
    private Uri cropUri;



    public Supervise2InchPhoto(Activity context) {
        mContext = context;
        uploadOssHelper = new UploadFile2Oss();
    }

    /**
     * 拍照
     *
     * 需要在清单中声明 authority 为 包名 + ".fileprovider" 的 FileProvider
     */
    public void takePicture(UploadFile2Oss.UploadOssListener listener) {
        this.listener = listener;
        // Each capture gets a new file named by the current millisecond, in the app's external
        // files directory; mkdirs makes sure the directory exists before the camera writes.
        photoFile = new File(mContext.getExternalFilesDir(null).getAbsolutePath() + "/IMG_" + System.currentTimeMillis() + ".jpg");
        photoFile.getParentFile().mkdirs();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext,mContext.getPackageName() + ".fileprovider",photoFile);
        } else {
            uri = Uri.fromFile(photoFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        mContext.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                System.out.println("hbh--photo-uri:" + photoFile.getAbsolutePath());

                // getCropOutput must run first because it sets cropUri as a side effect; the crop
                // reads the camera's URI and writes to the new crop URI.
                cropFile = getCropOutput();
                startPhotoZoom(uri,cropUri);

            }else if (resultCode == Activity.RESULT_CANCELED) {
                if (listener!=null) {
                    listener.uploadOssListener(null,"取消了拍照");
                }
            }
        } else if (requestCode == REQUEST_CODE_CROP_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                System.out.println("hbh--cropFile-uri:" + cropFile.getAbsolutePath());
                // The uploaded file is the crop output, not the raw photo, and the upload result
                // goes to the listener given to takePicture.
                uploadOssHelper.getAliToken2(mContext,cropFile,listener,"image");
            }else if (resultCode == Activity.RESULT_CANCELED) {
                if (listener!=null) {
                    listener.uploadOssListener(null,"取消了裁剪");
                }
            }
        }
    }

    /**
     * Builds a second timestamped JPEG path and sets cropUri for it, using the same version rule
     * for the URI scheme as takePicture.
     */
    private File getCropOutput() {
        File photo = new File(mContext.getExternalFilesDir(null).getAbsolutePath() + "/IMG_" + System.currentTimeMillis() + ".jpg");
        photo.getParentFile().mkdirs();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cropUri = FileProvider.getUriForFile(mContext,mContext.getPackageName() + ".fileprovider",photo);
        } else {
            cropUri = Uri.fromFile(photo);
        }
        return photo;

    }

    /**
     * 剪裁图片
     *
     * @param uri
     */
    private void startPhotoZoom(Uri uri,Uri cropUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Grants are added from N on, where the input and output are FileProvider content URIs that
        // the crop app needs permission to read and write.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // The output URI is also put in ClipData so the grant flags below reach it as well as
            // the input URI set as data.
            intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, cropUri));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // 裁剪宽高比
        intent.putExtra("aspectX", 413);
        // The aspect ratio equals the output size, so the crop frame has the final shape and the
        // 413×626 image is not stretched.
        intent.putExtra("aspectY", 626);
        // 裁剪输出宽高
        intent.putExtra("outputX", 413);
        intent.putExtra("outputY", 626);
        intent.putExtra("scale", true);
        // With return-data false, the cropped image is written to the EXTRA_OUTPUT URI instead of
        // being returned in the result intent, which is why the result handler reads cropFile.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        mContext.startActivityForResult(intent, REQUEST_CODE_CROP_PHOTO);
    }
}
