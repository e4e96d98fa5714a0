/*
 * Schedules supervision checks (photo, verification code, video recording) at chosen playback
 * seconds of a chapter and runs each one with playback paused. changeCurrentChapter rebuilds
 * superviseList and startSecondSet on a background thread from the SuperviseConfig settings. A
 * Timer that ticks every second from construction reads the video position, and when it hits a
 * start second, handlerSuperviseType posts the matching check to the main thread. Success
 * callbacks end in updateSupervise, which either runs another item due at the same second or
 * resumes playback and clears isSupervising. The host must forward onActivityResult and call close
 * to stop the timer.
 */
package com.evberio.clm.supervise.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.evberio.clm.player.widget.media.QDVideoView;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.supervise.activity.player.SuperviseCourseDetailActivity;
import com.evberio.clm.supervise.bean.SuperviseConfigBean;
import com.evberio.clm.supervise.zCopy.VideoPlayFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class SuperviseMainHelper implements ChangeCurrentChapterListener{
    private SuperviseCourseDetailActivity mContext;

    /**
     * Background timer thread whose task runs once a second; all tick logic in startTrackingTimer
     * runs on it, not on the main thread.
     */
    private Timer mTimer;
    private TimerTask timerTask;
    private int timeCount = 0;

    private QDVideoView videoView;
    private VideoPlayFragment fragment;
    private ChapterBean currentPlayChapter;
    private SuperviseTakePhoto takePhotoHelper;
    private SuperviseVideoRecord videoRecordHelper;
    private SuperviseVerifyCode superviseCodeHelper;
    /**
     * Set on the timer thread when a check starts and cleared only in updateSupervise once no item
     * at that second is left; while it is true, ticks skip.
     */
    private boolean isSupervising = false;
    private boolean isPause = false;
    /**
     * The item being handled; a tick sets it, and the main-thread callbacks read and advance it.
     */
    private SuperviseInfo currentSupervise = null;
    /**
     * Start seconds of pending items, for a quick test on each tick; a second is removed only
     * after every item at that second has succeeded.
     */
    private Set<Integer> startSecondSet = new HashSet<>();
    /**
     * Also serves as the lock shared by the timer tick and the chapter rebuild.
     */
    private List<SuperviseInfo> superviseList = new ArrayList<>();

    private Handler mainHandler;
    // 监管项随机时间偏移的最小秒数
    private final int RANDOM_OFFSET = 3;

    /**
     * The context must be a SuperviseCourseDetailActivity or the cast throws. The timer starts at
     * once, so ticks before any chapter is set return early because videoView is null.
     */
    public SuperviseMainHelper(Activity context) {
        mContext = (SuperviseCourseDetailActivity) context;
        takePhotoHelper = new SuperviseTakePhoto(context);
        videoRecordHelper = new SuperviseVideoRecord(context);
        superviseCodeHelper = new SuperviseVerifyCode(context);
        mainHandler = new Handler(Looper.getMainLooper());
        startTrackingTimer();
    }

    /**
     * Only the photo and recording helpers receive activity results; the verification code helper
     * gets none.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (takePhotoHelper!=null) {
            takePhotoHelper.onActivityResult(requestCode,resultCode,data);
        }
        if (videoRecordHelper!=null) {
            videoRecordHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void startTrackingTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                timeCount++;
                if (videoView == null) {
                    return;
                }
                if (superviseList.isEmpty()) {
                    return;
                }
                //正在监管的时候  跳过.  避免videoview 暂停造成的currentposition获取到异常.
                if (isSupervising) {
                    return;
                }
                // Position is truncated to whole seconds, for example 12,999 ms becomes 12, so a
                // start second can match on more than one tick; isSupervising stops the repeat.
                int currentPosition = videoView.getCurrentPosition() / 1000;
                int duration = videoView.getDuration();

                System.out.println("hbh--duration:" + duration);
                System.out.println("hbh--currentPosition--second:" + currentPosition);

                // A duration of -1 is treated as playback not ready, and the tick is skipped.
                if (duration == -1) {
                    return;
                }

                // Holding the list lock means a tick never reads the list while
                // changeCurrentChapter is rebuilding it.
                synchronized (superviseList) {
                if (startSecondSet.contains(currentPosition)) {
                    // Only the first item at this second in list order is taken; updateSupervise
                    // picks up any others later.
                    for (SuperviseInfo item : superviseList) {
                        if (item.startSec == currentPosition) {
                            currentSupervise = item;
                            break;
                        }
                    }
                    if (currentSupervise != null) {
                        int type = currentSupervise.type;
                        int second = currentSupervise.startSec;
                        System.out.println("hbh--currentPosition--second2:" + second);

                        handlerSuperviseType(type);
                    }
                }
                }
            }
        };
        mTimer.schedule(timerTask, 0, 1000);
    }

    public void clearTriggerList(){
        superviseList.clear();
    }

    private void stopTrackingTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void close() {
        stopTrackingTimer();
        videoView = null;
        if (mainHandler!=null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * isSupervising is set at once on the timer thread, before the post, so the next tick already
     * skips. The view and fragment calls are posted because ticks do not run on the main thread.
     * An unknown type does nothing and leaves isSupervising unchanged.
     */
    private void handlerSuperviseType(final int type) {
        switch (type) {
            case SuperviseInfo.SUPERVISE_RECORD:
                isSupervising = true;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        videoView.pause();
                        fragment.setTimerPause();
                        recordVideoAndUpload();
                    }
                });

                break;

            case SuperviseInfo.SUPERVISE_PHOTO:
                isSupervising = true;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        videoView.pause();
                        fragment.setTimerPause();
                        takePhotoAndUpload();
                    }
                });
                break;

            case SuperviseInfo.SUPERVISE_CODE:
                isSupervising = true;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        videoView.pause();
                        fragment.setTimerPause();
                        popCodeView();
                    }
                });
                break;
        }
    }

    /**
     * Only success moves on to updateSupervise; a failure just logs, so playback stays paused and
     * ticks keep skipping.
     */
    private void recordVideoAndUpload() {
        if (videoRecordHelper != null) {
            if (currentSupervise!=null) {
                videoRecordHelper.openCamera(currentSupervise.recordDuration, currentPlayChapter,
                        mContext.mTaskId + "", new OnSuperviseResultListener() {
                    @Override
                    public void setOnSuperviseResult(boolean isSuccess, String msg) {
                        if (isSuccess) {
                            updateSupervise();
                        } else {
                            System.out.println("hbh----setOnSuperviseResult--fail");
                        }
                    }
                });
            }
        }
    }

    /**
     * Example: items photo(0) and record(0). The tick at second 0 handles the photo. On success
     * the photo is removed, record(0) is found at the same second and handled. When that succeeds,
     * no item at 0 remains, so 0 leaves startSecondSet and playback resumes.
     */
    private void updateSupervise(){
        /**
         * 从当前监管列表中去除当前监管项
         */
        if(!superviseList.isEmpty() && currentSupervise != null){
            superviseList.remove(currentSupervise);
        }

        /**
         * 是否还有与当前监管项同一时间触发的监管项
         */
        boolean isExistSameTime = false;
        for(SuperviseInfo item : superviseList){
            if(currentSupervise != null && item.startSec == currentSupervise.startSec){
                isExistSameTime = true;
                currentSupervise = item;
                break;
            }
        }

        // handlerSuperviseType sets isSupervising again and posts the next check, so playback
        // stays paused between the two checks.
        if(isExistSameTime){
            /**
             * 同一时间还有其他监管项 按其类型继续处理
             */
            int type = currentSupervise.type;
            handlerSuperviseType(type);
        }else{
            /**
             * 根据监管开始时间集合
             * 去除集合中当前的开始时间
             */
            if(!startSecondSet.isEmpty() && currentSupervise != null){
                // The second is removed only here, after its last item, so a later tick at the
                // same position does not start anything again.
                startSecondSet.remove(currentSupervise.startSec);
            }

            //监管完成 继续播放 重开计时器
            videoView.start();
            fragment.setTimerStart();
            isSupervising = false;
        }
    }

    /**
     * Same flow as recordVideoAndUpload: only success advances, and failure leaves playback
     * paused.
     */
    private void takePhotoAndUpload() {
        if (takePhotoHelper != null) {
            takePhotoHelper.takePicture(currentPlayChapter,
                    mContext.mTaskId + "", new OnSuperviseResultListener() {
                        @Override
                        public void setOnSuperviseResult(boolean isSuccess, String msg) {
                            if (isSuccess) {
                                updateSupervise();
                            } else {
                                System.out.println("hbh----setOnSuperviseResult--fail");
                            }
                        }
                    });
        }
    }

    /**
     * On an error, a dialog that cannot be dismissed offers a retry, which calls popCodeView again
     * and registers a fresh listener, or leaves by finishing the activity. On success,
     * updateSupervise is posted to the main thread because it touches the video view.
     */
    private void popCodeView() {
        if(superviseCodeHelper !=null){
            superviseCodeHelper.popCodeView(currentPlayChapter,mContext.mTaskId+"");
            superviseCodeHelper.setInputCode(new SuperviseVerifyCode.InputCodeListener() {
                @Override
                public void inputCodeListener(boolean isError, String msg) {
                    if(isError){
                        /**
                         * 弹框提示输入的是否正确？重试、退出课程
                         */
                        new AlertDialog.Builder(mContext)
                                .setTitle("验证码异常")
                                .setMessage(msg+",是否重试 ? ")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        popCodeView();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mContext.finish();
                                        dialog.dismiss();
                                    }
                                }).setCancelable(false).show();

                    }else {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                /**
                                 * 验证码输入完成 监管完成 继续播放 重开计时器
                                 */
                                updateSupervise();
                            }
                        });

                    }
                }
            });
        }
    }

    /**
     * isSuccess true is the only result that moves to the next check; msg is not read by the
     * helpers here.
     */
    public interface OnSuperviseResultListener{
        void setOnSuperviseResult(boolean isSuccess, String msg);
    }

    /**
     * The list is rebuilt on a new thread. The rebuild holds the list lock so timer ticks never
     * see a half-built list.
     */
    @Override
    public void changeCurrentChapter(final ChapterBean chapterBean, final QDVideoView videoView, final VideoPlayFragment fragment) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (superviseList) {
                    handleChapter(chapterBean,videoView,fragment);
                }
            }
        }).start();
    }

    /**
     * The same chapter id and course id count as a refresh and change nothing, keeping the earlier
     * view and fragment. Otherwise the list is cleared and the new references are stored, and
     * completed lessons get no checks.
     */
    private void handleChapter(ChapterBean chapterBean,QDVideoView videoView,VideoPlayFragment fragment) {
        if (chapterBean!=null) {
            System.out.println("hbh--changeCurrentChapter-chapterBean:"+chapterBean.toString());

            if (currentPlayChapter!=null
                    && currentPlayChapter.getId() == chapterBean.getId()
                    && currentPlayChapter.getCrsId() ==chapterBean.getCrsId()) {
                System.out.println("hbh--changeCurrentChapter--刷新");
            }else {
                //清空数据
                superviseList.clear();
                currentPlayChapter = chapterBean;
                this.videoView = videoView;
                this.fragment = fragment;

                if ("completed".equals(chapterBean.getLessonStatus())) {
                    System.out.println("hbh--changeCurrentChapter--非首次观看不在进行拍照视频");
                }else {
                    System.out.println("hbh--changeCurrentChapter");
                    getSuperviseList(currentPlayChapter,videoView);
                    getStartSecondSet();
                    print();
                }
            }

        }
    }

    private void print(){
        for (SuperviseInfo item : superviseList){
            System.out.println("hbh---print:"+item.toString());
        }
        System.out.println("hbh---print--------------");
    }
    /**
     * 根据下发的监管项列表  获取每项的触发时间
     */
    private void getStartSecondSet(){
        // With an empty list, the old set is kept, but ticks stop at the isEmpty check, so stale
        // seconds are never used.
        if(!superviseList.isEmpty()){
            startSecondSet.clear();
            for(SuperviseInfo item : superviseList){
                startSecondSet.add(item.startSec);
            }
        }
    }

    /**
     * 根据章节item 获取视频监管触发器列表
     * @param currentPlayChapter
     */
    private void getSuperviseList(ChapterBean currentPlayChapter, QDVideoView videoView) {
        // If getTriggerList throws, for example when nextInt gets a bound of zero or less, or when
        // case 0 divides by a zero count, the trace is printed. The dedupe and sort are then
        // skipped, and the list keeps the items added before the throw.
        try {
            getTriggerList(currentPlayChapter);

            removeSameTrigger();
            sortByTime();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void sortByTime(){
        if(!superviseList.isEmpty()){
            // Start seconds are small and not negative, so subtraction cannot overflow.
            // Collections.sort is stable, so items at the same second keep the photo, code,
            // recording order that removeSameTrigger produced.
            Collections.sort(superviseList, new Comparator<SuperviseInfo>() {
                @Override
                public int compare(SuperviseInfo s1, SuperviseInfo s2) {
                    return s1.startSec - s2.startSec;
                }
            });
        }
    }

    /**
     * Only photo items are deduplicated by start second, and the first one is kept. Codes and
     * recordings are all kept, and the list is regrouped by type. Example: an interval photo at 0
     * and a start-of-video face photo at 0 become a single photo.
     */
    private void removeSameTrigger(){
        if(!superviseList.isEmpty()){
            List<SuperviseInfo> photoList = new ArrayList<>();
            for(SuperviseInfo item : superviseList){
                if( SuperviseInfo.SUPERVISE_PHOTO == item.type){
                    photoList.add(item);
                }
            }
            List<SuperviseInfo> codeList = new ArrayList<>();
            for(SuperviseInfo item : superviseList){
                if( SuperviseInfo.SUPERVISE_CODE == item.type){
                    codeList.add(item);
                }
            }
            List<SuperviseInfo> videoList = new ArrayList<>();
            for(SuperviseInfo item : superviseList){
                if( SuperviseInfo.SUPERVISE_RECORD == item.type){
                    videoList.add(item);
                }
            }

            List<SuperviseInfo> photoNewList = new ArrayList<>();
            Set<Long> set = new HashSet<>();
            for(SuperviseInfo item : photoList){
                long startSec = item.startSec;
                if(!set.contains(startSec)){
                    set.add(startSec);
                    photoNewList.add(item);
                }
            }

            superviseList.clear();
            superviseList.addAll(photoNewList);
            superviseList.addAll(codeList);
            superviseList.addAll(videoList);
        }
    }

    private int getRandomOffset(ChapterBean chapter,int startValue,int avg){
        Random r = new Random();
        // avg must be greater than RANDOM_OFFSET, or nextInt throws. Example: avg 100 and
        // startValue 200 give nextInt(97) in 0..96, so the result is 203..299, always inside that
        // segment.
        int randomStart = r.nextInt(avg- RANDOM_OFFSET) + RANDOM_OFFSET+startValue;//startValue 之后偏移 [3, avg) 秒的随机值
        return randomStart;
    }

    private void getTriggerListTest(ChapterBean chapter) {
        superviseList.clear();
        String lessonStatus = chapter.getLessonStatus();
        if ("completed".equals(lessonStatus)) {
            System.out.println("hbh--ChapterBean.LESSONSTATUS_COMPLETED 不再做监管的操作.");
            return;
        }
        SuperviseConfigBean config = SuperviseConfig
                .getInstance().config;
        if (config != null && config.values != null) {
            SuperviseInfo info = new SuperviseInfo();
            info.type =SuperviseInfo.SUPERVISE_CODE;
            info.recordDuration = 15;
            info.startSec = 0;
            superviseList.add(info);
        }
    }

    /**
     * 根据可用的监管配置 获取视频监管触发器列表
     * @param chapter
     */
    private void getTriggerList(ChapterBean chapter) {
        // The list is cleared first, so when case 2 below indexes with get(i), it reaches the item
        // that loop just added.
        superviseList.clear();
        String lessonStatus = chapter.getLessonStatus();
        if ("completed".equals(lessonStatus)) {
            System.out.println("hbh--ChapterBean.LESSONSTATUS_COMPLETED 不再做监管的操作.");
            return;
        }

        SuperviseConfigBean config = SuperviseConfig
                .getInstance().config;
        if (config == null || config.values == null) {
            return;
        }

        int videoOnHook = config.values.videoOnHook;

        // Zero turns off the periodic checks; the start-of-video photo and the recording below are
        // still added.
        if(videoOnHook != 0){
            int triggerType = config.values.triggerType;
            int triggerValue = config.values.triggerValue;

            /*
             * videoOnHook：1=>验证码监管;其他=>拍照监管
             */
            switch (triggerType){
                // Example: triggerValue 5 gives a 300 s interval; with playDuration 1000 the items
                // fall at 0, 300, 600 and 900, and 1200 ends the loop.
                case 1:
                    //固定间隔触发，直到超出播放时长
                    for (int i = 1; ; i++) {
                        int startTemp = getConstInterval(i,triggerValue*60);
                        if(startTemp >= chapter.playDuration){
                            break;
                        }
                        SuperviseInfo info = new SuperviseInfo();
                        info.type = videoOnHook == 1? SuperviseInfo.SUPERVISE_CODE:SuperviseInfo.SUPERVISE_PHOTO;
                        info.startSec = startTemp;
                        superviseList.add(info);
                    }

                    break;

                // Example: playDuration 600 and triggerValue 3 give avg 200, so one item falls at
                // a random second in each of [3,199], [203,399] and [403,599].
                case 0:
                    //均分
                    int avg = chapter.playDuration / triggerValue;
                    for (int i = 0; i < triggerValue; i++) {
                        SuperviseInfo info = new SuperviseInfo();
                        info.type = videoOnHook==1?SuperviseInfo.SUPERVISE_CODE:SuperviseInfo.SUPERVISE_PHOTO;
                        info.startSec = getRandomOffset(chapter,avg * i,avg);
                        System.out.println("hbh--random-:"+info.startSec);
                        superviseList.add(info);
                    }

                    break;

                case 2:
                    //间隔递增触发，直到超出播放时长
                    int lastStartSec = 0,prevStartSec = 0;
                    for (int i = 0; ; i++) {
                        int startTemp = getIncInterval(i,triggerValue*60, lastStartSec,prevStartSec);
                        if(startTemp >= chapter.playDuration){
                            break;
                        }

                        SuperviseInfo info = new SuperviseInfo();
                        info.type = videoOnHook == 1?SuperviseInfo.SUPERVISE_CODE:SuperviseInfo.SUPERVISE_PHOTO;
                        info.startSec = startTemp;
                        superviseList.add(info);

                        if(i + 1 <= 0 ){
                            lastStartSec = prevStartSec = 0;
                        }else if(i + 1 <= 1){
                            lastStartSec = superviseList.get(0).startSec;
                            prevStartSec = 0;
                        }else{
                            lastStartSec = superviseList.get(i).startSec;
                            prevStartSec = superviseList.get(i-1).startSec;
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        if (config.values.videoStartFace == 1) {
            //点播视频开始时进行拍照监管
            SuperviseInfo info = new SuperviseInfo();
            info.type = SuperviseInfo.SUPERVISE_PHOTO;
            info.startSec = 0;
            superviseList.add(info);
        }

        if (config.values.videoPlayRecord == 1) {
            //根据录像开始播放位置  执行录像操作
            int startSec = getRecordStartPosition(config.values.recordVideoState,chapter.playDuration);
            SuperviseInfo info = new SuperviseInfo();
            info.startSec = startSec;
            info.type = SuperviseInfo.SUPERVISE_RECORD;
            info.recordDuration = config.values.recordVideoTime;
            superviseList.add(info);
        }

    }

    private int getConstInterval(int n, int triggerValue){
        // n starts at 1 in case 1, so the first item falls at second 0 and the next at one
        // interval.
        return (n - 1) * triggerValue;
    }

    private int getIncInterval(int n, int triggerValue, int lastStartSec, int prevStartSec){
        return n == 0 ? 0 : (lastStartSec - prevStartSec) + lastStartSec + triggerValue;
    }

    private int getRecordStartPosition(int videoState, int playDuration) {
        int retSecond = 0;
        switch (videoState){
            case 1:
                retSecond = 0;
                break;

            case 2:
                retSecond = playDuration / 4;
                break;

            case 3:
                retSecond = playDuration / 3;
                break;

            case 4:
                retSecond = playDuration / 2;
                break;

        }
        return retSecond;
    }

}
