/*
 * Records a video with the system camera app into an app-private file, checks that the clip is at
 * least as long as required, uploads it through UploadFile2Oss, then posts the returned access URL
 * to a verification endpoint. The clip is sent with the chapter, the task id and the player's
 * current position. openCamera must run first, because it stores the duration, chapter, task id
 * and result listener that the later steps read. The hosting activity must forward its
 * onActivityResult here. Every failure ends in the shared listener, which offers a retry dialog,
 * and a successful verification reports true to the result listener.
 */
package com.evberio.clm.supervise.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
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

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SuperviseVideoRecord {

    private SuperviseCourseDetailActivity mContext;
    private String videoPath;
    /**
     * Required length in seconds; it is both the camera's recording limit and the minimum that
     * onActivityResult accepts.
     */
    private int duration = 0;
    private ChapterBean chapterBean;
    private String taskId;
    /**
     * onActivityResult ignores any result whose request code differs from this one.
     */
    public static final int REQUEST_CODE_RECORD_VIDEO = 1111;
    private UploadFile2Oss uploadOssHelper;
    private File videoFile;
    private SuperviseMainHelper.OnSuperviseResultListener resultListener;

    public SuperviseVideoRecord(Activity context) {
        // The cast throws ClassCastException unless the activity is a
        // SuperviseCourseDetailActivity, whose mVideoPlayFragment is read after an upload.
        mContext = (SuperviseCourseDetailActivity) context;
        uploadOssHelper = new UploadFile2Oss();
    }

    public void openCamera(int duration, ChapterBean chapterBean, String taskId, SuperviseMainHelper.OnSuperviseResultListener resultListener) {
        this.duration = duration;
        this.chapterBean = chapterBean;
        this.taskId = taskId;
        this.resultListener = resultListener;
        toRecordVideo();
    }

    /**
     * @param chapterBean 课程
     * @param taskId      指标id
     * @param videoURI    视频地址
     * @param location    当前节点
     */
    private void submitVideoUrl(ChapterBean chapterBean, String taskId, String videoURI, String location) {

        // The chapter supplies the resource, chapter and assemble ids; location is the playback
        // position in whole seconds, passed as a string.
        Map<String,Object> mapParameter=new HashMap<>();
        mapParameter.put("taskId",taskId);
        mapParameter.put("resourceId",chapterBean.getCrsId());
        mapParameter.put("chapterId",chapterBean.getId());
        mapParameter.put("assembleId",chapterBean.assembleId);
        mapParameter.put("recordVideoUrl",videoURI);
        mapParameter.put("currentLocation",location);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "",
                true, RequestUrlManager.submitVideoVerify(), BaseBean.class,mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        // A null result triggers neither callback, so neither a success report nor
                        // the retry dialog follows.
                        if(result!=null) {
                            BaseBean bean = (BaseBean) result;
                            // An executeStatus of 0 means the server accepted the video; any other
                            // value goes to the retry dialog through the listener, with a null
                            // bean.
                            if(bean.getExecuteStatus() == 0) {
                                if (resultListener != null) {
                                    resultListener.setOnSuperviseResult(true, "");
                                }
                            } else {
                                ToastUtils.showFailToast(mContext, bean.getErrorMsg());
                                if (listener != null) {
                                    listener.uploadOssListener(null, bean.getErrorMsg());
                                }
                            }
                        }
                    }
                    @Override
                    public void onError(String errorMsg) {
                        ToastUtils.showFailToast(mContext, errorMsg);
                        if (listener != null) {
                            listener.uploadOssListener(null, "" + errorMsg);
                        }
                    }
                });
    }

    /**
     * 开始录像
     */
    private void toRecordVideo() {
        System.out.println("hbh--toRecordVideo--duration:" + duration);
        // The file name is the current time in milliseconds, so each attempt, including a retry,
        // writes to a new file.
        videoPath = mContext.getExternalFilesDir(null).getAbsolutePath() + "/" + System.currentTimeMillis() + ".mp4";
        videoFile = new File(videoPath);
        Uri videoUri = Uri.fromFile(videoFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            videoUri = FileProvider.getUriForFile(
                    mContext,
                    mContext.getPackageName() + ".fileprovider",
                    videoFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Quality 0 asks the camera app for low-quality video.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
        //设置录像时长
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, duration);
        mContext.startActivityForResult(intent, REQUEST_CODE_RECORD_VIDEO);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_RECORD_VIDEO) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        System.out.println("hbh--uri:" + uri.toString());
                    }
                    // The URI only gates this branch; the length check and the upload both use
                    // videoFile.
                    if (uri != null && videoPath != null) {
                        long d = getDuration(videoFile);
                        // Both values are whole seconds; with duration 10, a 9.8 s clip reads as 9
                        // and is rejected.
                        if (d < duration) {
                            if (listener != null) {
                                listener.uploadOssListener(null, "视频时长需要" + duration + "秒");
                            }
                            return;
                        }
                        //开始上传
                        uploadOssHelper.getAliToken(mContext, videoFile, listener, "video");
                        return;
                    }
                }
                // Reached when the intent or its URI is null, so the user is offered a retry.
                if (listener != null) {
                    listener.uploadOssListener(null, "获取视频文件失败");
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (listener != null) {
                    //取消了录制，返回取消
                    listener.uploadOssListener(null, "取消了录制");
                }
            }
        }
    }

    /**
     * 获取视频文件时长
     *
     * @param file
     */
    private int getDuration(File file) {
        System.out.println("hbh-------testDuration--start:" + System.currentTimeMillis());
        try {
            // prepare() runs synchronously, and getDuration() returns milliseconds, truncated here
            // to whole seconds (9800 becomes 9).
            MediaPlayer mp = new MediaPlayer();
            mp.setDataSource(file.getPath());
            mp.prepare();
            long duration = mp.getDuration();
            System.out.println("hbh---录像时长：" + duration);
            System.out.println("hbh-------testDuration--end:" + System.currentTimeMillis());
            return (int) (duration / 1000);
        } catch (Exception e) {
            e.printStackTrace();
            // Any read failure yields 0, which fails the length check whenever a positive duration
            // is required.
            return 0;
        }
    }

    /**
     * Shared sink for recording, upload and verification outcomes: a null bean means failure and
     * opens the retry dialog, while a non-null bean carries the uploaded file's URL.
     */
    protected UploadFile2Oss.UploadOssListener listener = new UploadFile2Oss.UploadOssListener() {

        @Override
        public void uploadOssListener(HwSignedUrlModel bean, final String msg) {
            // The upload reports from its worker thread, so the work is posted to the main looper
            // before it builds dialogs or reads the player.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (bean == null) {
                        // The dialog cannot be dismissed by the back key, so the user must choose:
                        // confirm records again, cancel finishes the activity.
                        new AlertDialog.Builder(mContext).setTitle("录像异常").setMessage(msg + ",是否重试 ? ").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                toRecordVideo();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mContext.finish();
                                dialog.dismiss();
                            }
                        }).setCancelable(false).show();
                    } else {
                        // The position is in milliseconds and becomes whole seconds, so 65432
                        // becomes 65.
                        int position = mContext.mVideoPlayFragment.getCurrentPosition();
                        int location = position / 1000;
                        String videoURI = bean.values.accessUrl;
                        //上传oss成功之后，通知后台
                        submitVideoUrl(chapterBean, taskId, videoURI,"" + location);
                    }

                }
            });
        }
    };
}
