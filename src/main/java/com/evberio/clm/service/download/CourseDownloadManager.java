/*
 * Single shared manager for course chapter downloads. It loads all saved records from the DAO into
 * an in-memory list on first use, and every public query calls that loader first. Each record gets
 * one download task, kept in a map by record id, and the task writes its state back into that same
 * record object through a CourseDownloadDataBaseOperation. Pause, resume and remove calls look up
 * the record by id, then its task, then hand the task to the shared queue manager. PDF files take
 * a separate OkGo path that saves the record on each callback and creates no task.
 */
package com.evberio.clm.service.download;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.evberio.clm.core.AppGlobalContext;
import com.evberio.clm.core.utils.FileUtil;
import com.evberio.clm.core.utils.MD5Utils;
import com.evberio.clm.service.AppDirManager;
import com.evberio.clm.service.dao.impl.CourseDownloadDao;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.util.FileUtils;
import com.evberio.download.DataBaseOperation;
import com.evberio.download.DownloadRequest;
import com.evberio.download.DownloadTaskManager;
import com.evberio.download.observe.DownloadListener;
import com.evberio.download.observe.DownloadObserveManager;
import com.evberio.download.task.AbsDownloadTask;
import com.evberio.download.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CourseDownloadManager {
    /**
     * Resolved once at class load; each chapter file is saved under this directory, in a subfolder
     * named by course id.
     */
    private static final String DOWNLOAD_DIRECTORY = AppDirManager.getCourseDownloadDir().getAbsolutePath();
    /**
     * Created eagerly when the class loads, so the constructor's global context and queue manager
     * lookups run at that point.
     */
    private static CourseDownloadManager sInstance = new CourseDownloadManager();
    private DownloadTaskManager mDownloadQueueManager;
    /**
     * In-memory copy of every saved record; the same objects are bound to tasks, so task updates
     * change what the queries return. It is a plain ArrayList, unlike the concurrent task map.
     */
    private List<CourseDownloadInfo> mDownloadCourseList = new ArrayList<>();
    private CourseDownloadDao mCourseDownloadDao = new CourseDownloadDao();
    private Context mContext;
    private DownloadObserveManager mDownloadObserveManager = new DownloadObserveManager();
    /**
     * Links a record id to its task; pause, resume and remove reach a task only through this map.
     */
    private Map<Long, AbsDownloadTask> mDownloadTaskMap = new ConcurrentHashMap<>();
    private CourseBiz mCourseBiz;
    /**
     * Guards the one-time load in getDownloadCourseList.
     */
    private volatile boolean mIsInit = false;

    private CourseDownloadManager() {
        mCourseBiz = CourseBizImpl.getInstance();
        mContext = AppGlobalContext.getInstance().get();
        mDownloadQueueManager = DownloadTaskManager.getInstance(mContext);
    }

    public static CourseDownloadManager getInstance() {
        return sInstance;
    }

    /**
     * 注册下载监听事件
     *
     * @param downloadListener
     */
    public void registerDownloadListener(DownloadListener downloadListener) {
        mDownloadObserveManager.registerDownloadListener(downloadListener);
    }

    /**
     * 取消注册下载监听事件
     *
     * @param downloadListener
     */
    public void unRegisterDownloadListener(DownloadListener downloadListener) {
        mDownloadObserveManager.unRegisterDownloadListener(downloadListener);
    }

    /**
     * 只初始化一次数据
     */
    private void getDownloadCourseList() {
        if (!mIsInit) {
            // Set before loading, so later calls never reload, even if the DAO call below throws.
            mIsInit = true;
            mDownloadCourseList.addAll(mCourseDownloadDao.getAllDownloadInfo());
            for (CourseDownloadInfo courseDownloadInfo : mDownloadCourseList) {
                int status = courseDownloadInfo.getStatus();
                // Codes 1 and 3 are forced to code 2, with size and progress taken from the
                // partial file. Other codes keep their status unless the file is gone; for example
                // a code 6 record whose file was deleted becomes code 2 with size 0 and progress
                // 0.
                if (!(status == 1 || status == 3)) {
                    if (!FileUtil.isFileExist(courseDownloadInfo.getDownloadFileName())) {
                        courseDownloadInfo.setStatus(2);
                        courseDownloadInfo.setDownloadSize(0L);
                        courseDownloadInfo.setProgress(0);
                    }
                } else {
                    //上次未完成的任务恢复为暂停状态，按已下载的文件大小计算进度
                    courseDownloadInfo.setStatus(2);
                    courseDownloadInfo.setDownloadSize(FileUtil.getFileSize(courseDownloadInfo.getDownloadFileName(), 0L));
                    courseDownloadInfo.setProgress(Utils.getProgress(courseDownloadInfo.getDownloadSize(), courseDownloadInfo.getTotalSize()));
                }
                // Tasks are put in the map but not queued, so restored records wait for an
                // explicit resume or a new downloadSingleChapter call.
                addDownloadTask(courseDownloadInfo, false);
            }
        }
    }

    /**
     * 根据课程顺序课程章节ID 判断文件是否下载完成
     *
     * @param chapterBean
     * @param originType
     * @return
     */
    public boolean isChapterDownloadFinish(ChapterBean chapterBean, String originType) {
        CourseDownloadInfo courseDownloadInfo = getDownloadInfoByChapter(chapterBean.getCrsId(), chapterBean.getId(), originType);
        // False when there is no record; code 6 is the state the PDF success callback sets and
        // copyDownloadInfo counts as finished.
        return courseDownloadInfo != null && courseDownloadInfo.getStatus() == 6;
    }

    /**
     * 根据顺序课程Id,课程章节Id查询下载的文件信息
     *
     * @param courseId   顺序课程Id
     * @param chapterId  课程章节Id
     * @param originType 课程来源
     * @return
     */
    public CourseDownloadInfo getDownloadInfoByChapter(long courseId, long chapterId, String originType) {
        getDownloadCourseList();
        if (mDownloadCourseList != null && mDownloadCourseList.size() > 0) {
            for (CourseDownloadInfo courseDownloadInfo : mDownloadCourseList) {
                // First match wins. equals is called on the stored origin type, so the argument
                // may be null but each record needs a non-null origin type.
                if (courseDownloadInfo.getCourseId() == courseId && courseDownloadInfo.getChapterId() == chapterId && courseDownloadInfo.getOriginType().equals(originType)) {
                    return courseDownloadInfo;
                }
            }
        }
        return null;
    }

    /**
     * 根据DownloadId查询下载信息
     *
     * @param downloadId
     * @return
     */
    public CourseDownloadInfo findCourseDownloadInfoById(long downloadId) {
        getDownloadCourseList();
        CourseDownloadInfo findCourseDownloadInfo = null;
        // Linear scan by record id; null when nothing matches, which the pause, resume and remove
        // helpers below treat as a no-op.
        for (CourseDownloadInfo courseDownloadInfo : mDownloadCourseList) {
            if (downloadId == courseDownloadInfo.getId()) {
                findCourseDownloadInfo = courseDownloadInfo;
                break;
            }
        }
        return findCourseDownloadInfo;
    }

    /**
     * 根据顺序课程Id查询下载的课程信息
     *
     * @param courseId 顺序课程Id
     * @return CourseDownloadModer
     */
    public CourseDownloadModer getCourseDownloadModerByCourseId(long courseId) {
        //初始化数据
        getDownloadCourseList();
        // A model is returned even when no record matches, with courseId 0 and all counts 0.
        CourseDownloadModer moder = new CourseDownloadModer();
        for (CourseDownloadInfo courseDownloadInfo : mDownloadCourseList) {
            if (courseId == courseDownloadInfo.getCourseId()) {
                moder.courseId = courseDownloadInfo.getCourseId();
                moder.courseName = courseDownloadInfo.getCourseName();
                moder.courseImgUrl = courseDownloadInfo.getCourseImgUrl();
                // The last non-empty lesson mode among the course's records wins.
                if (!TextUtils.isEmpty(courseDownloadInfo.getLessonMode())) {
                    moder.lessonMonde = courseDownloadInfo.getLessonMode();
                }
                // Unfinished records add the bytes downloaded so far; finished ones add their
                // total size inside copyDownloadInfo. Example: one finished chapter of 100 bytes
                // plus a paused one with 40 downloaded gives 140.
                if (courseDownloadInfo.getStatus() != 6) {
                    moder.downloadTotalSize += courseDownloadInfo.getDownloadSize();
                }
                copyDownloadInfo(moder, courseDownloadInfo);
            }
        }
        return moder;
    }

    /**
     * 获取所有下载的顺序学习课程
     *
     * @return List<CourseDownloadModer>
     */
    public List<CourseDownloadModer> getAllDownloadCourses() {
        getDownloadCourseList();
        // Keeps courses in the order their first record appears in the list, with one model per
        // course id.
        Map<Long, CourseDownloadModer> resPlanDownloadModers = new LinkedHashMap<>();
        for (CourseDownloadInfo courseDownloadInfo : mDownloadCourseList) {
            long courseId = courseDownloadInfo.getCourseId();
            CourseDownloadModer moder = resPlanDownloadModers.get(courseId);
            if (moder == null) {
                moder = new CourseDownloadModer();
                moder.courseName = courseDownloadInfo.getCourseName();
                moder.courseId = courseId;
                moder.courseImgUrl = courseDownloadInfo.getCourseImgUrl();
                resPlanDownloadModers.put(courseId, moder);
            }
            // Unlike getCourseDownloadModerByCourseId, no bytes of unfinished records are added
            // here, so downloadTotalSize counts finished chapters only.
            copyDownloadInfo(moder, courseDownloadInfo);
        }
        return new ArrayList<>(resPlanDownloadModers.values());
    }

    /**
     * Tallies one record into the course model: codes 2, 4 and 5 count as paused, 6 as finished
     * with its total size added, 1 sets isDownloading, and every record raises downloadCount.
     */
    private void copyDownloadInfo(CourseDownloadModer moder, CourseDownloadInfo courseDownloadInfo) {
        int status = courseDownloadInfo.getStatus();
        if (status == 2 || status == 4 || status == 5) {
            moder.pauseCount++;
        }

        //下载完成
        if (status == 6) {
            moder.downloadFinishCount++;
            moder.downloadTotalSize += courseDownloadInfo.getTotalSize();
        }

        if (status == 1) {
            moder.isDownloading = true;
        }

        moder.downloadCount++;
    }

    /**
     * 根据顺序课程Id查询当前课程的所有章节
     *
     * @param courseId 顺序课程Id
     */
    public List<CourseDownloadInfo> getChapterDownloadListByCourseId(long courseId) {
        getDownloadCourseList();
        List<CourseDownloadInfo> chapterDownloadInfoList = new ArrayList<>();
        if (mDownloadCourseList != null && mDownloadCourseList.size() > 0) {
            for (CourseDownloadInfo courseDownloadInfo : mDownloadCourseList) {
                if (courseDownloadInfo.getCourseId() == courseId) {
                    chapterDownloadInfoList.add(courseDownloadInfo);
                }
            }
        }
        //对课程章节进行排序
        Collections.sort(chapterDownloadInfoList, new Comparator<CourseDownloadInfo>() {
            @Override
            public int compare(CourseDownloadInfo lhs, CourseDownloadInfo rhs) {
                return lhs.getChapterId() > rhs.getChapterId() ? 1 : -1;
            }
        });
        return chapterDownloadInfoList;
    }


    /**
     * 下载课程章节
     *
     * @param originType    访问的原始类型
     * @param chapterBean   要下载的章节实体
     * @param lessionSource 课件类型
     */
    public void downloadSingleChapter(String originType, ChapterBean chapterBean, String lessionSource) {
        // Without an item URL nothing is created or queued.
        if (chapterBean == null || TextUtils.isEmpty(chapterBean.getItemUrl())) {
            return;
        }

        // Reuses the record for this course, chapter and origin, or creates and saves a new one;
        // null only when the course details can't be fetched.
        CourseDownloadInfo courseDownloadInfo = createCourseDownloadInfo(chapterBean, lessionSource, originType);
        if (courseDownloadInfo == null) {
            return;
        }
        // A task found in the map under the record's id is resumed; otherwise a new task is built
        // and queued.
        AbsDownloadTask downloadTask = findDownloadTaskByDownloadInfo(courseDownloadInfo);
        if (downloadTask == null) {
            //添加入下载
            addDownloadTask(courseDownloadInfo, true);
        } else {
            //如果DownloadTask存在，则恢复该下载任务
            mDownloadQueueManager.resumeDownloadTask(downloadTask);
        }
    }

    private CourseDownloadInfo createCourseDownloadInfo(ChapterBean chapterBean, String lessionSource, String orginType) {
        CourseDownloadInfo courseDownloadInfo;
        // A null course aborts before any record is looked up, even for chapters that already have
        // one.
        CourseBean courseBean = mCourseBiz.getSyncCourseDetail(chapterBean.getCrsId(), orginType);
        if (courseBean == null) {
            courseDownloadInfo = null;
        } else {
            //根据课程Id和章节Id 判断 当前课程章节是否已经被下载
            courseDownloadInfo = getDownloadInfoByChapter(chapterBean.getCrsId(), chapterBean.getId(), orginType);
            if (courseDownloadInfo == null) {
                courseDownloadInfo = createCourseDownloadInfo(courseBean.getName(), courseBean.getImgPath(), orginType, chapterBean);
                // The record is saved before its id is read below, both for the chapter and later
                // as the task-map key.
                mCourseDownloadDao.createDownloadInfo(courseDownloadInfo);
                mDownloadCourseList.add(courseDownloadInfo);
                // The chapter learns its record id only when the record is created here;
                // pauseChapterDownload and resumeChapterDownload look records up by this id.
                chapterBean.setDownloadId(courseDownloadInfo.getId());
            }
            //记录当前课程的课件类型
            courseDownloadInfo.setLessonMode(lessionSource);
        }
        return courseDownloadInfo;
    }

    /**
     * 将当前任务添加到下载队列
     *
     * @param courseDownloadInfo
     * @param isDownload         是否开始下载文件
     */
    private AbsDownloadTask addDownloadTask(CourseDownloadInfo courseDownloadInfo, boolean isDownload) {
        // Each task gets its own operation bound to this record, so the task's updates land in the
        // shared object held in the list.
        DataBaseOperation dataBaseOperation = new CourseDownloadDataBaseOperation(mCourseDownloadDao, courseDownloadInfo);
        //建造下载网络请求对象 Request
        DownloadRequest request = builderDownloadRequest(courseDownloadInfo, mDownloadObserveManager, dataBaseOperation);
        AbsDownloadTask courseDownloadTask = new CourseDownloadTask(mContext, request, courseDownloadInfo);
        // Replaces any earlier task stored under the same id.
        mDownloadTaskMap.put(courseDownloadInfo.getId(), courseDownloadTask);
        if (isDownload) {
            mDownloadQueueManager.addDownloadTask(courseDownloadTask);
        }
        return courseDownloadTask;
    }

    private AbsDownloadTask findDownloadTaskByDownloadInfo(CourseDownloadInfo courseDownloadInfo) {
        return mDownloadTaskMap.get(courseDownloadInfo.getId());
    }

    private static DownloadRequest builderDownloadRequest(CourseDownloadInfo courseDownloadInfo, DownloadListener downloadListener, DataBaseOperation dataBaseOperation) {
        // Seeds the request with the saved status and sizes, so a restored task starts from the
        // recorded progress values.
        return new DownloadRequest.Builder()
                .downloadUrl(courseDownloadInfo.getDownloadUrl())
                .configSaveFilePath(courseDownloadInfo.getDownloadFileName())
                .setStatus(courseDownloadInfo.getStatus())
                .setCurrentSize(courseDownloadInfo.getDownloadSize())
                .setTotalSize(courseDownloadInfo.getTotalSize())
                .downloadListener(downloadListener)
                .contentType(courseDownloadInfo.getContentType())
                .configDataBaseOperation(dataBaseOperation)
                .build();
    }

    /**
     * 下载顺序课程所有章节
     *
     * @param chapterBeans
     * @param lessionSource
     */
    public void downloadAllChapter(String originType, List<ChapterBean> chapterBeans, String lessionSource) {
        if (chapterBeans == null || chapterBeans.isEmpty()) {
            return;
        }

        for (ChapterBean chapterBean : chapterBeans) {
            // Each chapter runs the full single-chapter path, including its own course-detail
            // lookup.
            downloadSingleChapter(originType, chapterBean, lessionSource);
        }
    }

    private CourseDownloadInfo createCourseDownloadInfo(String courseName, String courseImgUrl, String originType,
                                                        ChapterBean chapterBean) {
        // Builds an unsaved record; the play URL starts equal to the download URL.
        CourseDownloadInfo courseDownloadInfo = new CourseDownloadInfo();
        String downloadUrl = chapterBean.getItemUrl();
        courseDownloadInfo.setCourseImgUrl(courseImgUrl);
        courseDownloadInfo.setCourseName(courseName);
        courseDownloadInfo.setDownloadUrl(downloadUrl);
        courseDownloadInfo.setPlayUrl(downloadUrl);
        courseDownloadInfo.setContentType(chapterBean.getContentType());
        courseDownloadInfo.setCourseId(chapterBean.getCrsId());
        courseDownloadInfo.setChapterId(chapterBean.getId());
        courseDownloadInfo.setChapterName(chapterBean.getItemTitle());
        courseDownloadInfo.setOriginType(originType);
        courseDownloadInfo.setParentNum(chapterBean.getParentNum());
        courseDownloadInfo.setChapterNum(chapterBean.getItemNum());
        // The path is the download directory, then the course id, then a hash of the item URL, so
        // the same URL in the same course always maps to the same file.
        courseDownloadInfo.setDownloadFileName(DOWNLOAD_DIRECTORY + File.separator + chapterBean.getCrsId()
                + File.separator + MD5Utils.hashKeyForDisk(chapterBean.getItemUrl()));
        return courseDownloadInfo;
    }


    /**********************
     * 对下载任务的操作（暂停、恢复、删除）
     **************************************/
    /*********************方式一 通过设置 chapterBean 的pauseChapterDownload ********************/

    /**
     * 暂停给定名单中所有任务
     *
     * @param chapterBeans
     */
    public void pauseChapterDownload(ChapterBean... chapterBeans) {
        if (chapterBeans == null || chapterBeans.length == 0) {
            return;
        }

        for (ChapterBean chapterBean : chapterBeans) {
            // Ids that match no record give null, which pauseDownload skips.
            long downloadId = chapterBean.getDownloadId();
            CourseDownloadInfo courseDownloadInfo = findCourseDownloadInfoById(downloadId);
            pauseDownload(courseDownloadInfo);
        }
    }

    /*********************方式二 通过List<CourseDownloadInfo> 的pauseDownload ********************/
    public void pauseDownload(List<CourseDownloadInfo> downloadInfos) {
        if (downloadInfos == null || downloadInfos.size() <= 0) {
            return;
        }

        for (CourseDownloadInfo courseDownloadInfo : downloadInfos) {
            pauseDownload(courseDownloadInfo);
        }
    }

    /*********************方式三  通过DownloadId的pauseDownload ********************/
    public void pauseDownload(Long... downloadIds) {
        if (downloadIds == null || downloadIds.length == 0) {
            return;
        }

        // Each Long is unboxed here, so the array must not hold null elements.
        for (long downloadId : downloadIds) {
            CourseDownloadInfo courseDownloadInfo = findCourseDownloadInfoById(downloadId);
            pauseDownload(courseDownloadInfo);
        }
    }


    /*********************暂停下载核心实现********************/
    private void pauseDownload(CourseDownloadInfo courseDownloadInfo) {
        if (courseDownloadInfo != null) {
            // The record stays in the list and the DAO; only its task is handed to the queue
            // manager.
            AbsDownloadTask downloadTask = findDownloadTaskByDownloadInfo(courseDownloadInfo);
            mDownloadQueueManager.pauseDownload(downloadTask);
        }
    }

    /**********************方式一 通过设置 chapterBean 的resumeChapterDownload ********************/

    /**
     * 恢复下载给定名单中所有任务
     *
     * @param chapterBeans
     */
    public void resumeChapterDownload(ChapterBean... chapterBeans) {
        if (chapterBeans == null || chapterBeans.length == 0) {
            return;
        }

        for (ChapterBean chapterBean : chapterBeans) {
            long downloadId = chapterBean.getDownloadId();
            CourseDownloadInfo courseDownloadInfo = findCourseDownloadInfoById(downloadId);
            resumeDownload(courseDownloadInfo);
        }
    }


    /*********************方式二 通过List<CourseDownloadInfo> 的resumeDownload ********************/

    public void resumeDownload(List<CourseDownloadInfo> downloadInfoList) {
        if (downloadInfoList == null || downloadInfoList.isEmpty()) {
            return;
        }

        for (CourseDownloadInfo courseDownloadInfo : downloadInfoList) {
            resumeDownload(courseDownloadInfo);
        }
    }

    /*********************方式三  通过DownloadId的resumeDownload ********************/
    public void resumeDownload(Long... downloadIds) {
        if (downloadIds == null || downloadIds.length == 0) {
            return;
        }

        // Each Long is unboxed here, so the array must not hold null elements.
        for (long downloadId : downloadIds) {
            CourseDownloadInfo courseDownloadInfo = findCourseDownloadInfoById(downloadId);
            resumeDownload(courseDownloadInfo);
        }
    }

    /**
     * Public, unlike the pause counterpart; it resumes the task already in the map rather than
     * building a new one.
     */
    public void resumeDownload(CourseDownloadInfo courseDownloadInfo) {
        if (courseDownloadInfo != null) {
            AbsDownloadTask downloadTask = findDownloadTaskByDownloadInfo(courseDownloadInfo);
            mDownloadQueueManager.resumeDownloadTask(downloadTask);
        }
    }


    /**********************
     * 删除下载（暂停下载记录）
     **************************************/
    /*********************方式一 通过List<CourseDownloadInfo> 的removeDownload ********************/
    public void removeDownload(List<CourseDownloadInfo> downloadInfoList) {
        if (downloadInfoList == null || downloadInfoList.isEmpty()) {
            return;
        }
        for (CourseDownloadInfo courseDownloadInfo : downloadInfoList) {
            removeDownload(courseDownloadInfo);
        }
    }

    /*********************方式二 通过DownloadId的removeDownload ********************/
    public void removeDownload(Long... downloadIds) {
        if (downloadIds == null || downloadIds.length == 0) {
            return;
        }

        // Each Long is unboxed here, so the array must not hold null elements.
        for (long downloadId : downloadIds) {
            CourseDownloadInfo courseDownloadInfo = findCourseDownloadInfoById(downloadId);
            removeDownload(courseDownloadInfo);
        }
    }

    /*********************删除下载任务task后续操作********************/
    private void removeDownload(CourseDownloadInfo courseDownloadInfo) {
        if (courseDownloadInfo != null) {
            // The record leaves the list and the task map first, so later queries no longer see it
            // whichever branch runs.
            mDownloadCourseList.remove(courseDownloadInfo);
            AbsDownloadTask downloadTask = mDownloadTaskMap.remove(courseDownloadInfo.getId());
            if (downloadTask != null) {
                // With a task, cleanup is left to the queue manager, whose task carries the
                // DataBaseOperation that deletes this record.
                mDownloadQueueManager.removeDownload(downloadTask);
            } else {
                //没有对应的下载任务时，直接删除文件和数据库记录
                FileUtil.deleteFile(courseDownloadInfo.getDownloadFileName());
                mCourseDownloadDao.deleteDownloadInfo(courseDownloadInfo.getId());
            }
        }
    }

    //下载PDF课件
    public void downloadPDFFile(Context context, String originType, ChapterBean chapterBean, String lessionSource, final HttpDownloadFileListener httpDownloadFileListener) {
        // PDF downloads never get a task in the map, so pause and resume find nothing for them,
        // while removeDownload deletes their file and record directly.
        if (chapterBean == null || TextUtils.isEmpty(chapterBean.getItemUrl())) {
            return;
        }
        final CourseDownloadInfo courseDownloadInfo = createCourseDownloadInfo(chapterBean, lessionSource, originType);
        if (courseDownloadInfo == null) {
            return;
        }

        //1.判断文件的存在性
        File file = new File(courseDownloadInfo.getDownloadFileName());
        if (!FileUtils.isFileExist(file)) {
            //创建目录
            file.mkdirs();
        }

        //2.开始正式下载
        GetRequest<File> request = OkGo.<File>get(courseDownloadInfo.getDownloadUrl()).headers("Referer", "http://www.learning-portal.example");
        // tag(context) lets OkGo cancel the request by that tag. Each callback changes the shared
        // record and saves it at once.
        request.tag(context).execute(new FileCallback(courseDownloadInfo.getDownloadFileName(), FileUtils.getSuffixString(courseDownloadInfo.getDownloadUrl())) {
            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
                //准备下载
                courseDownloadInfo.setStatus(0);
                mCourseDownloadDao.updateDownloadInfo(courseDownloadInfo);
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                courseDownloadInfo.setStatus(1);
                courseDownloadInfo.setTotalSize(progress.totalSize);
                courseDownloadInfo.setDownloadFailType(1);
                courseDownloadInfo.setDownloadSize(progress.currentSize);
                // Truncated percent from the fraction: 0.456 becomes 45.
                courseDownloadInfo.setProgress((int) (progress.fraction * 100));
                // Saves on every progress callback, unlike the task path, where updateProgressToDb
                // only changes memory.
                mCourseDownloadDao.updateDownloadInfo(courseDownloadInfo);

                if (httpDownloadFileListener != null) {
                    // Multiplies before dividing to keep integer precision, and gives 0 while the
                    // total size is unknown; 300 of 1000 bytes gives 30.
                    int progressInt = progress.totalSize > 0 ? (int) (progress.currentSize * 100 / progress.totalSize) : 0;
                    httpDownloadFileListener.downloadProgress(progressInt);
                }
            }

            //下载出错错误
            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                // Code 5 counts as paused in copyDownloadInfo.
                courseDownloadInfo.setStatus(5);
                mCourseDownloadDao.updateDownloadInfo(courseDownloadInfo);
                // A missing raw response means no server reply arrived and is reported as a
                // network problem; otherwise the server's code is passed on with a retry message.
                if (response.getRawResponse() == null) {
                    //是否没有网络状态
                    if (httpDownloadFileListener != null) {
                        httpDownloadFileListener.onError(response.code(), "网络异常，请检查网络设置");
                    }
                } else {
                    //服务器错误状态
                    if (httpDownloadFileListener != null) {
                        httpDownloadFileListener.onError(response.code(), "下载文件出错，请重试");
                    }
                }
            }

            //下载成功
            @Override
            public void onSuccess(Response<File> response) {
                File result = response.body();
                // The record's file name is replaced with the path OkGo actually wrote, and the
                // same path goes to the listener.
                String downloadFilePath = result.getAbsolutePath();
                courseDownloadInfo.setStatus(6);
                courseDownloadInfo.setDownloadFileName(downloadFilePath);
                mCourseDownloadDao.updateDownloadInfo(courseDownloadInfo);

                if (httpDownloadFileListener != null) {
                    httpDownloadFileListener.onSuccess(downloadFilePath);
                }
            }

        });
    }


    /**
     * Per-course summary built from its chapter records; its public fields are filled by
     * copyDownloadInfo and the two course queries.
     */
    public static class CourseDownloadModer {
        public boolean isDownloading;
        public long downloadTotalSize;
        public int downloadCount;
        public int pauseCount;

        public long courseId;
        public String courseName;
        public int downloadFinishCount;
        public String courseImgUrl;
        public String lessonMonde;

        public boolean isPaused() {
            // True if any chapter is paused, even when others are finished or downloading.
            return pauseCount > 0;
        }

        public boolean isDownloadFinish() {
            // Also true for a model with no records, since both counts are 0.
            return downloadFinishCount == downloadCount;
        }
    }
}
