/*
 * Static helpers for course chapters. They decide where a chapter is played from and classify
 * content type codes. getPlayUrl prefers a downloaded local file over the chapter's remote item
 * URL when the download record and the file allow it.
 */
package com.evberio.clm.ui.course;

import com.evberio.clm.core.utils.FileUtil;
import com.evberio.clm.service.download.CourseDownloadInfo;
import com.evberio.clm.service.download.CourseDownloadManager;
import com.evberio.clm.service.resource.entity.ChapterBean;

public final class CourseHelper {

    /**
     * 获取播放源地址
     */
    public static String getPlayUrl(ChapterBean chapterBean, String originType){
        // Looks up the download info by course id, chapter id and origin type, then hands it to
        // the private overload together with the remote URL.
        String playUrl= chapterBean.getItemUrl();
        CourseDownloadInfo courseDownloadInfo=CourseDownloadManager.getInstance().getDownloadInfoByChapter(chapterBean.getCrsId(), chapterBean.getId(), originType);
        return getPlayUrl(courseDownloadInfo, playUrl);
    }

    /**
     * 通过下载信息的课件id来获取播放资源地址
     */
    private static String getPlayUrl(CourseDownloadInfo courseDownloadInfo, String playUrl){
        if(courseDownloadInfo!=null&&courseDownloadInfo.getStatus()== 6){
            String tempUrl=playUrl;
            playUrl=courseDownloadInfo.getDownloadFileName();
            if(!FileUtil.isFileExist(playUrl)){
                playUrl=tempUrl;
            }
        }
        return playUrl;
    }

    /*
        是否是视频类型
     */
    public static boolean isVideoType(String type){
        return "E".equals(type) || "L".equals(type) || "V".equals(type);
    }

    /*
        是否是文档类型
     */
    public static boolean isDocType(String type){
        return "O".equals(type) || "D".equals(type);
    }

    public static boolean isHtml5Type(String type){
        return "H".equals(type) || "S".equals(type);
    }

}
