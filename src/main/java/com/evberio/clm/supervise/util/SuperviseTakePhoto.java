/*
 * Runs a face-photo check for a supervised course chapter. takePicture stores the chapter, task id
 * and result listener, then asks the server for the task's face-verify config; on success it opens
 * the camera, which writes into a new file under the app's external files dir. The hosting
 * activity must forward its onActivityResult here. A returned photo is compressed with Luban,
 * halved in resolution if still larger than 1080x1920, and handed to UploadFile2Oss. The shared
 * listener then either shows a retry dialog that restarts from the config request, or posts the
 * uploaded image URL back to the server with the player position in seconds.
 */
package com.evberio.clm.supervise.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import com.evberio.clm.bean.ppt.HwSignedUrlModel;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.supervise.activity.player.SuperviseCourseDetailActivity;
import com.evberio.util.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class SuperviseTakePhoto {
    /**
     * Passed to startActivityForResult; onActivityResult acts only when the forwarded request code
     * equals this value.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO=2222;

    /**
     * The constructor casts the given activity to this type, so any other Activity throws
     * ClassCastException; the concrete type is needed for mVideoPlayFragment.
     */
    private SuperviseCourseDetailActivity mContext;

    private UploadFile2Oss uploadOssHelper;

    /**
     * chapterBean and taskId are kept from takePicture so later async callbacks, the retry dialog
     * and the face submission, can reuse them.
     */
    private ChapterBean chapterBean;

    private String taskId;

    /**
     * Told the final outcome once the face URL has been submitted.
     */
    private SuperviseMainHelper.OnSuperviseResultListener resultListener;

    /**
     * Set by toTakePhoto before the camera starts and read again in onActivityResult; the camera
     * app writes the photo into it through EXTRA_OUTPUT.
     */
    protected File photoFile;

    public SuperviseTakePhoto(Activity activity) {
        this.mContext=(SuperviseCourseDetailActivity)activity;
        uploadOssHelper=new UploadFile2Oss();
    }

    /**
     * 获取某个任务的人脸识别配置
     * @param chapterBean
     * @param taskId
     */
    private void getVerifyFaceConfig(final ChapterBean chapterBean, String taskId) {
        // Task, resource, chapter and assemble ids identify the check; submitFaceUrl sends the
        // same four keys plus its own.
        Map<String, Object> mapParameter = new HashMap<String, Object>();
        mapParameter.put("taskId", taskId);
        mapParameter.put("resourceId", chapterBean.getCrsId());
        mapParameter.put("chapterId", chapterBean.getId());
        mapParameter.put("assembleId", chapterBean.assembleId);
        HttpAsyncTaskRequest.getInstance().onGetParam(mContext, "",true,RequestUrlManager.getFaceVerifyConfig(), BaseBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                // A null result is ignored: neither the camera nor the listener is called, so the
                // flow stops there.
                if (result != null) {
                    BaseBean bean= (BaseBean) result;
                    // Status 0 means the server allows the check, and only then does the camera
                    // open; any other status toasts the server message and goes to the listener
                    // with a null bean, which brings up the retry dialog.
                    if(bean.getExecuteStatus()==0){
                        toTakePhoto();
                    }else {
                        ToastUtils.showFailToast(mContext,bean.getErrorMsg());
                        if (listener!=null) {
                            listener.uploadOssListener(null,bean.getErrorMsg());
                        }
                    }
                }
            }

            @Override
            public void onError(String message) {
                // Transport or parse errors also end in the retry dialog.
                ToastUtils.showFailToast(mContext,message);
                if (listener!=null) {
                    listener.uploadOssListener(null,""+message);
                }
            }
            });
    }

    /**
     * 提交人脸
     * @param chapterBean
     * @param faceImagePath 上传后得到的图片地址
     */
    private void submitFaceUrl(final ChapterBean chapterBean, String taskId, String faceImagePath, String currentLocation) {
        // Adds the uploaded image URL and the playback position, already a string of whole
        // seconds, to the shared id keys.
        Map<String, Object> mapParameter = new HashMap<String, Object>();
        mapParameter.put("taskId", taskId);
        mapParameter.put("resourceId", chapterBean.getCrsId());
        mapParameter.put("chapterId", chapterBean.getId());
        mapParameter.put("assembleId", chapterBean.assembleId);
        mapParameter.put("faceImageUrl", faceImagePath);
        mapParameter.put("currentLocation", currentLocation);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "",true,RequestUrlManager.submitFaceVerify(), BaseBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    BaseBean bean= (BaseBean) result;
                    // Status 0 tells the caller the check passed.
                    if(bean.getExecuteStatus()==0){
                        if (resultListener!=null) {
                            resultListener.setOnSuperviseResult(true,"");
                        }
                    } else {
                        ToastUtils.showFailToast(mContext,bean.getErrorMsg());
                        if (resultListener!=null) {
                            resultListener.setOnSuperviseResult(true,"");
                        }
                    }
                }
            }

            @Override
            public void onError(String message) {
                // On a transport error the retry dialog re-runs the whole config, photo and upload
                // sequence with the stored chapter and task.
                ToastUtils.showFailToast(mContext,message);
                if (listener!=null) {
                    listener.uploadOssListener(null,""+message);
                }
            }
        });
    }

    /**
     *
     * 开始拍照
     * @param chapterBean
     * @param taskId
     */
    public void takePicture(ChapterBean chapterBean, String taskId, SuperviseMainHelper.OnSuperviseResultListener resultListener) {
        // State is stored first because the async callbacks and the retry dialog read these fields
        // rather than the parameters.
        this.chapterBean=chapterBean;
        this.taskId=taskId;
        this.resultListener=resultListener;
        getVerifyFaceConfig(chapterBean,taskId);
    }

    private void toTakePhoto() {
        // The name carries currentTimeMillis, so each attempt writes a new file; mkdirs makes sure
        // the parent exists before the camera writes.
        photoFile = new File(mContext.getExternalFilesDir(null).getAbsolutePath() + "/IMG_" + System.currentTimeMillis() + ".jpg");
        photoFile.getParentFile().mkdirs();

        Uri photoUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", photoFile);
        } else {
            photoUri = Uri.fromFile(photoFile);
        }

        final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Grants read permission on the URI to the camera app that receives the intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        mContext.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    /**
     * Must be called from the activity's onActivityResult. On RESULT_OK the Intent data is not
     * read, because the photo was written to photoFile; result codes other than OK and CANCELED
     * are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
       if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                System.out.println("hbh--photo-uri:"+photoFile.getAbsolutePath());
                compressPic(photoFile);
            } else if (resultCode == Activity.RESULT_CANCELED){
                if (listener!=null) {
                    listener.uploadOssListener(null,"取消了拍照");
                }
            }

    }}

    /**
     * Shared sink for the failures above and for the upload result. It may run off the main
     * thread, so it posts to the main looper before touching dialogs or the player fragment.
     */
    protected UploadFile2Oss.UploadOssListener listener=new UploadFile2Oss.UploadOssListener() {
        @Override
        public void uploadOssListener(final HwSignedUrlModel bean, final String msg) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A null bean means failure. The dialog cannot be cancelled, so the user must
                    // choose retry, which restarts from the config request, or cancel, which
                    // finishes the activity.
                    if (bean==null) {
                        new AlertDialog.Builder(mContext)
                                .setTitle("异常")
                                .setMessage(msg+",是否重试 ? ")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        getVerifyFaceConfig(chapterBean, taskId);
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        mContext.finish();
                                        dialog.dismiss();
                                    }
                                }).setCancelable(false)
                                .show();
                    }else {
                        //成功
                        int currentLocation = mContext.mVideoPlayFragment.getCurrentPosition();
                        // Integer division by 1000 drops the remainder, e.g. 125430 becomes 125;
                        // the value is then sent as a string.
                        currentLocation = currentLocation / 1000;
                        // The accessUrl from the upload result is what the server receives as
                        // faceImageUrl.
                        String contactImageUrl=bean.values.accessUrl;
                        submitFaceUrl(chapterBean, taskId, contactImageUrl,""+currentLocation);
                    }
                }
            });
        }
    };

    //判断图片的大小
    private long getFileSize(File file){
        // Returns 0 when the file does not exist or reading fails; otherwise available() on a
        // fresh stream stands in for the file length.
        long size=0;
        try {
            if (file.exists()){
                FileInputStream fis=new FileInputStream(file);
                size=fis.available();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }


    /**
     * 需要进行二次压缩
     */
    private final static int NEED_SECOND_COMPRESS=-1;

    /**
     * Maps the size to three codes: -1 above 2*1024*1024 = 2097152 bytes, 0 for a zero or
     * unreadable size, 1 otherwise. E.g. 3000000 bytes gives -1 and 500000 gives 1.
     */
    private int checkFileSize(File file){
        long size=getFileSize(file);
        if (size > 2*1024*1024) {//超过2M
            return NEED_SECOND_COMPRESS;
        }else if(size<=0){
            return 0;
        }else {
            return 1;
        }
    }

    /**
     * Output goes to the app's Pictures dir under external files storage; Luban works
     * asynchronously and reports through the callbacks below.
     */
    private void compressPic(File photoFile) {
        File savePathFile = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!savePathFile.exists()) {
            savePathFile.mkdir();
        }
        String targetPath=savePathFile.getAbsolutePath();
        Luban.with(mContext)
                .load(photoFile)                     //传人要压缩的图片
                .ignoreBy(0x3E8)                                  //设置忽略的大小
                .setTargetDir(targetPath)                        //设置压缩后文件存储位置
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return true;
                    }
                })          //设置压缩过滤器
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        System.out.println("hbh--onStart");
                    }

                    @Override
                    public void onSuccess(File file) {
                        System.out.println("hbh--onSuccess");
                        // A 0 code means the compressed file could not be measured, and it is
                        // reported as an error.
                        int resultFlag=checkFileSize(file);
                        if (resultFlag==0){
                            if (listener!=null) {
                                listener.uploadOssListener(null,"获取文件大小异常");
                                return;
                            }
                        } else if(resultFlag<-1){
                            compressPic(file);
                        }
                        // Only the image bounds are read here; a result wider than 1080 or taller
                        // than 1920 is decoded at half size and rewritten as a new JPEG.
                        boolean isPixelOver=checkPixelOver(file.getAbsolutePath());
                        if (isPixelOver){
                            Bitmap b=compressPixel(file.getAbsolutePath());
                            file=saveBitmapAsFile(b);
                        }
                        // file is null when saveBitmapAsFile failed; otherwise the file is
                        // uploaded as type "image", and the result comes back through the same
                        // listener.
                        if (file==null && listener!=null) {
                            listener.uploadOssListener(null,"图片压缩出错了");
                        } else {
                            uploadOssHelper.getAliToken(mContext,file, listener,"image");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println("hbh--onError");
                        if (listener!=null) {
                            listener.uploadOssListener(null,"图片压缩错误");
                        }
                    }
                }).launch();
    }

    //压缩图片的大小
    private Bitmap compressPixel(String filePath) {
        // A single fixed halving of both sides, e.g. 2400x1800 decodes to 1200x900.
        Bitmap bmp = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;//图片宽高都为原来的二分之一，即为四分之一
        options.inJustDecodeBounds = false;
        // Gives the decoder a 16 KB scratch buffer.
        options.inTempStorage = new byte[16 * 1024];
        try {
            bmp = BitmapFactory.decodeFile(filePath, options);
            // If decodeFile returns null, a stream decode with the same options is tried. If the
            // result is still null, the compress call in saveBitmapAsFile throws inside its try,
            // so it returns null and compressPic reports the error.
            if (bmp == null) {
                InputStream inputStream = new FileInputStream(filePath);
                bmp = BitmapFactory.decodeStream(inputStream, null, options);
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    private String getImageBase64(File file) {
        String imageStr=null;
        if (file!=null){
            imageStr= ImageUtils.fileToBase64(file);
            System.out.println("hbh--base64:"+imageStr);
        }
        return imageStr;
    }

    //    像素宽高检测
    private boolean checkPixelOver(String filePath){
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // 获取这个图片的宽和高
        options.inSampleSize=1;
        BitmapFactory.decodeFile(filePath, options); //只解析尺寸，不返回图片
        System.out.println("hbh--filePath:"+filePath);
        System.out.println("hbh--width:"+options.outWidth);
        System.out.println("hbh--outHeight:"+options.outHeight);
        // The bound is portrait: 1080x1920 passes, but a 1920x1080 image counts as over because
        // its width exceeds 1080.
        if(options.outWidth>1080 || options.outHeight>1920){
            return true;
        }else{
            return false;
        }
    }

    private int computeSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的宽度
        int width = options.outWidth;
        int height = options.outHeight;
        if(width%2==1){
            width++;
        }

        if(height%2==1){
            height++;
        }

        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio= Math.round((float) height / (float) reqHeight);//四舍五入
            int widthRatio= Math.round((float) width / (float) reqWidth);
            inSampleSize =heightRatio<=widthRatio?heightRatio:widthRatio ;//获取宽高比例的最小比例
        }
        if (inSampleSize<=0){
            inSampleSize=1;
        }
        return inSampleSize;
    }
    private File compressBitmap(String originalPath){
        //在android中 ,我们先介绍一下options这个类，这个类提供的功能
        //是非常多的，但是现在我们只用他来解决OOM(out of memory 内存溢出)
        BitmapFactory.Options options = new BitmapFactory.Options();//解析图片的配置信息
        options.inJustDecodeBounds = true;///获取新的大小
        BitmapFactory.decodeFile(originalPath, options);
        int hight=1920;//1920
        int width=1080;//1080
        int inSampleSize = computeSize(options, width, hight);
        System.out.println("hbh--inSampleSize:"+inSampleSize);
        options.inSampleSize = inSampleSize;//使写一个sampleSize使得到的图片是原图的几分之一
        options.inJustDecodeBounds = false;//这回需要加载图片内容到内存
        Bitmap bitmap = BitmapFactory.decodeFile(originalPath, options);
        File file=saveBitmapAsFile(bitmap);
        return file;
    }

    /**
     * Writes into the root of the app's external files dir, named by currentTimeMillis, as a JPEG
     * at quality 100. Any exception makes it return null.
     */
    private File saveBitmapAsFile(Bitmap bitmap) {
        File imgFile = mContext.getExternalFilesDir(null);
        if (!imgFile.exists()){
           imgFile.mkdir();
        }
        File saveFile=new File(imgFile.getAbsolutePath()+File.separator+System.currentTimeMillis()+".jpg");
        try {
            FileOutputStream os=new FileOutputStream(saveFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,os);
            os.flush();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
            saveFile=null;
        }
        return saveFile;
    }
}
