package com.evberio.clm.media;

import android.content.Context;
import android.view.View;

import com.evberio.clm.media.view.ExamImageView;
import com.evberio.clm.media.view.ExamVideoView;
import com.evberio.clm.media.view.ExamVoiceView;

/**
 * 答题页，媒体文件显示的工具类
 */
public class ExamMediaUtils {

    /**
     * Created on the first call and kept for the process; the class holds no other state, so one
     * shared instance serves every caller.
     */
    private static ExamMediaUtils instance = null;
    public static ExamMediaUtils getInstance(){
        if(instance == null){
            instance = new ExamMediaUtils();
        }
        return instance;
    }

    private ExamMediaUtils(){

    }

    /** 类型 "I"：图片，"V"：视频，"A"：音频；其他类型返回 null */
    public View getMediaTypeView(Context context, String fileType, String filePath){
        View view = null;
        if("I".equals(fileType)){
            view = new ExamImageView(context);
            ((ExamImageView)view).setImageUrl(filePath);
        }else if("V".equals(fileType)){
            view = new ExamVideoView(context);
            ((ExamVideoView)view).setPlayVideo(filePath);
            // Video views are handed to VideoListUtils here; an audio view registers its player
            // with MpListUtils itself when it creates it, and image views are not registered.
            VideoListUtils.getInstance().addItem((ExamVideoView)view);
        }else if("A".equals(fileType)){
            view = new ExamVoiceView(context);
            ((ExamVoiceView)view).setData(filePath);

        }
        // Null when fileType is null or not "I", "V" or "A", so callers must check before adding
        // it.
        return view;
    }


}
