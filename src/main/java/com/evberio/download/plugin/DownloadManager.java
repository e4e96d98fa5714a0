/*
 * Queues, runs and tracks resumable HTTP downloads of course chapters into one local directory.
 * Callers set up the single instance once with init, register a task with addTask (keyed by the
 * MD5 of its URL), then call start2Download. That call queues the task and hands it to the thread
 * pool when a slot is free. Each worker streams the response into a local file and pushes the
 * shared DownloadStatus to up to three listeners. When a worker ends, it frees its slot and pulls
 * the next queued task. An important task pauses the tasks in status 1 or 3, and they are
 * restarted when its worker ends.
 */
package com.evberio.download.plugin;

import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.util.Log;

import com.lidroid.xutils.util.LogUtils;
import com.evberio.clm.dto.Chapter;
import com.evberio.clm.dto.Course;
import com.evberio.clm.dto.Progress;
import com.evberio.clm.dto.ProgressLister;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {
    private static final String TAG = DownloadManager.class.getSimpleName();
    /**
     * Receives the running-worker count each time a worker starts and each time one ends.
     */
    private Set<DownloadManagerListener> downloadManagerListeners
            = new HashSet<DownloadManagerListener>();
    /**
     * Created eagerly when the class loads; every caller shares this one instance and its queue,
     * map and pool.
     */
    private static final DownloadManager instance = new DownloadManager();
    private String sdPath;
    private int bufferSize = 1024;
    private ExecutorService executorService;
    /**
     * Closes finished streams off the worker thread, one close job at a time.
     */
    private ExecutorService stopExecutorService = Executors.newSingleThreadExecutor();
    /**
     * Keyed by the MD5 of the download URL. No code here removes entries, so a task object is
     * reused for as long as the process lives.
     */
    private Map<String, DownloadTask> taskMap;
    /**
     * When set, workers post message 9 on a failed file write, 29 on FileNotFoundException and 19
     * on any other failure.
     */
    public Handler handler;
    /**
     * Waiting tasks in FIFO order; start2Download moves a task to the tail so it never sits in the
     * queue twice.
     */
    private Queue<DownloadTask> taskQueue;

    /**
     * Global switch: while true, putTask2ThreadPool starts nothing and queued tasks simply stay
     * queued.
     */
    public static boolean mDontGoOn = false;

    /**
     * Filled by stopAllTask and drained by startSuspendedTask when an important task's worker
     * ends.
     */
    private List<DownloadTask> suspendedTask;//因为有重要任务，导致其他任务终端后，等待重要任务完成后，再启动的下载任务

    /**
     * Slots taken: raised in putTask2ThreadPool and lowered by the worker, both under this
     * manager's monitor.
     */
    private int runningThreadNum;
    /**
     * Equals the pool size set by init and stays 0 before init, so no task can start until init
     * has run (the pool counts as full).
     */
    private int maxRunningThreadNum;

    private OnFilsSizeBackListener onFilsSizeBackListener;

    public void addDownloadManagerListener(DownloadManagerListener downloadManagerListener) {
        this.downloadManagerListeners.add(downloadManagerListener);
    }

    public void removeDownloadManagerListener(DownloadManagerListener downloadManagerListener) {
        this.downloadManagerListeners.remove(downloadManagerListener);
    }

    /**
     * Called from worker threads, so listeners run off the main thread.
     */
    private void changeRunningThread() {
        for (DownloadManagerListener d : downloadManagerListeners)
            d.onRuningThreadChange(runningThreadNum);
    }

    public void setOnFilsSizeBackListener(OnFilsSizeBackListener onFilsSizeBackListener) {
        this.onFilsSizeBackListener = onFilsSizeBackListener;
    }

    public OnFilsSizeBackListener getOnFilsSizeBackListener() {
        return onFilsSizeBackListener;
    }

    /**
     * Called with the chapter's status from start2Download, and again from a worker once it learns
     * the total size; the chapter passed may be null.
     */
    public interface OnFilsSizeBackListener {
        public abstract void onFileSizeBack(DownloadStatus downloadStatus, Course course, Chapter chapter);
    }

    public static interface DownloadManagerListener {
        public abstract void onRuningThreadChange(int runingThreadNum);
    }

    private DownloadManager() {
        taskMap = new ConcurrentHashMap<String, DownloadTask>();
        taskQueue = new ConcurrentLinkedQueue<DownloadTask>();
        suspendedTask = new CopyOnWriteArrayList<DownloadTask>();
    }

    public static DownloadManager getInstance() {
        return instance;
    }

    /**
     * 初始化下载路径+download_status 表
     */
    public void init(String downloadPath, int maxTaskNum, SQLiteOpenHelper sqLiteOpenHelper) {
        // A second call is ignored entirely, including a different path, pool size or database
        // helper.
        if (executorService != null) {
            Log.w(TAG, "The Download Manager already init!");
            return;
        }
        // Values below 1 are raised to 1; for example 0 or -3 gives a single-thread executor.
        if (maxTaskNum < 1) maxTaskNum = 1;
        if (maxTaskNum == 1)
            executorService = Executors.newSingleThreadExecutor();
        else
            this.executorService = Executors.newFixedThreadPool(maxTaskNum);
        this.maxRunningThreadNum = maxTaskNum;

        this.sdPath = downloadPath;
        File downloadFile = new File(this.sdPath);
        if (!downloadFile.exists()) downloadFile.mkdirs();
        // Passes the helper on so stored download status can be read and refreshed later.
        DownloadStatusManager.getInstance().init(sqLiteOpenHelper);
    }

    //根据下载路径的MD得到，当前下载路径的下载资源信息
    public DownloadTask getTask(String url) {
        String taskId = DownloadUtil.getMD5(url);
        DownloadTask result = null;
        // Returns null for an unknown URL. A known task whose status is not 0 has its progress
        // reloaded through DownloadStatusManager before it is returned.
        if (taskId == null) {
            result = null;
        } else {
            result = taskMap.get(taskId);
            if (result != null) {
                DownloadStatus downloadStatus = result.getDownloadStatus();
                if (downloadStatus.getStatus() != 0)
                    DownloadStatusManager.getInstance().refreshProgressInfo(result.getDownloadStatus(), result.getUrl());
            }
        }
        return result;
    }

    /**
     * 根据下载路径md5得到taskId，任务已存在则更新其三个监听器，否则新建任务
     */
    public DownloadTask addTask(String playurl,
                                DownloadTask.DownloadListener downloadListener1, DownloadTask.DownloadListener downloadListener2, DownloadTask.DownloadListener downloadListener3, Course course, String chaptername, String chapterId) throws Exception {
        // The same URL always gives the same id, so re-adding returns the existing task with its
        // original course and chapter fields; only the listeners are replaced.
        String taskId = DownloadUtil.getMD5(playurl);
        DownloadTask result = null;
        if (taskMap == null) {
            result = null;
        } else {
            result = taskMap.get(taskId);
            if (result != null) {
                Log.e(TAG, "Can't add task with same id!");
                result.setDownloadListener1(downloadListener1);
                result.setDownloadListener2(downloadListener2);
                result.setDownloadListener3(downloadListener3);
            } else {
                result = new DownloadTask(taskId, downloadListener1, downloadListener2, downloadListener3, playurl, course, chaptername, chapterId);
                taskMap.put(taskId, result);
            }
        }
        return result;
    }


    //开始下载
    public void start2Download(DownloadTask targetTask) {
        DownloadStatus targetstatus = targetTask.getDownloadStatus();
        //状态为9表示下载完成，不再下载
        if (targetstatus.getStatus() != 9) {
            // The queue is emptied so this task is the only one waiting. Tasks that were running
            // or waiting are recorded for restart after it ends.
            if (targetTask.isImportant()) {
                stopAllTask();//停止所有任务
                taskQueue.clear();
            }
            // Remove-then-add moves an already queued task to the tail instead of duplicating it.
            taskQueue.remove(targetTask);//将当前任务清除
            taskQueue.add(targetTask);//将任务再加入
            // Starts at most one task; if every slot is taken, the task waits until a worker ends
            // and calls this again.
            putTask2ThreadPool();//开始任务
            // The listener hears about the task at once with its current status, whose total size
            // may still be 0 here.
            if (onFilsSizeBackListener != null) {
                Course course = targetTask.getCourse();//得到课程信息
                String chaptername = targetTask.getChaptername();//章节名称
                String chapterurl = targetTask.getUrl();//章节路径
                String chapterid = targetTask.getchapterId();//章节id
                Chapter chapter = new Chapter();
                chapter.setId(chapterid);
                chapter.setName(chaptername);
                chapter.setPlayUrl(chapterurl);
                chapter.setContentType(targetTask.contentType);
                DownloadStatus status = targetTask.getDownloadStatus();
                onFilsSizeBackListener.onFileSizeBack(status, course, chapter);
            }
        }
    }

    public void removeTaskFromQueue(DownloadTask task) {
        taskQueue.remove(task);
    }

    //因为有重要的任务的话，当前正在下载的就会终止，
    //当重要的任务完成后，就会重新启动那个已终止的下载任务
    private void startSuspendedTask() {
        // suspendedTask is a CopyOnWriteArrayList, so this loop walks a snapshot; the clear
        // afterwards empties the list for the next important task.
        for (DownloadTask u : suspendedTask) {
            u.start();
        }
        suspendedTask.clear();
    }

    //终止所有等待中和下载中的任务，并记录下来以便之后重新启动
    public void stopAllTask() {
        //清理所有任务
        taskQueue.clear();
        // Only tasks in status 1 or 3 are touched. Status-1 tasks are asked to stop through
        // task.stop(), status-3 tasks are marked 5 directly, and both are remembered for
        // startSuspendedTask.
        Set<Map.Entry<String, DownloadTask>> entrySet = taskMap.entrySet();
        for (Map.Entry<String, DownloadTask> he : entrySet) {
            DownloadTask task = he.getValue();
            DownloadStatus status = task.getDownloadStatus();
            if (status.getStatus() == 3
                    || 1 == status.getStatus()) {
                switch (status.getStatus()) {
                    case 1:
                        task.stop();
                        break;
                    case 3:
                        status.setStatus(5);
                        break;
                    default:
                        break;
                }
                suspendedTask.add(task);
            }
        }
    }

    /**
     * Synchronized so the slot check and increment cannot interleave with a worker's decrement.
     * Example: with 2 slots both taken, a third task stays queued until a worker ends and calls
     * this again.
     */
    private synchronized void putTask2ThreadPool() {
        if (mDontGoOn)
            return;
        if (taskQueue.size() > 0) {
            if (runningThreadNum < maxRunningThreadNum) {
                // Only one task is taken per call, even when several slots are free.
                DownloadTask target = taskQueue.poll();
                runningThreadNum++;
                Course course = target.getCourse();//得到课程
                String chaptername = target.getChaptername();//章节名称
                String chapterurl = target.getUrl();//路径
                String chapterid = target.getchapterId();
                if (chaptername == null) {//没有章节名称时不构造章节信息
                    go2Download(target, course, null);
                } else {
                    Chapter chapter = new Chapter();
                    chapter.setId(chapterid);
                    chapter.setName(chaptername);
                    chapter.setPlayUrl(chapterurl);
                    chapter.setContentType(target.contentType);
                    go2Download(target, course, chapter);//开始下载
                }
            } else {
                Log.d(TAG, "The Running Thread pool is full!--->" + runningThreadNum);
            }
        }
    }

    //真正下载开始
    private void go2Download(final DownloadTask targetTask, final Course course, final Chapter chapter) {
        executorService.execute(new Runnable() {
            // Cached per worker run and filled lazily from ProgressLister by chapter id; the
            // listeners passed to addTask are not consulted by this worker.
            private DownloadTask.DownloadListener downloadListener1 = null;
            private DownloadTask.DownloadListener downloadListener2 = null;
            private DownloadTask.DownloadListener downloadListener3 = null;

            public void run() {
                // The count is raised when the task is submitted, so the slot is taken before the
                // worker starts.
                changeRunningThread();

                if (downloadListener1 == null) {
                    ProgressLister progressLister = ProgressLister.getInstance();
                    Progress progress1 = progressLister.getDownlistener1(targetTask.getchapterId());
                    if (progress1 != null) {
                        downloadListener1 = progress1.getDownloadlistener();
                    }
                }
                if (downloadListener2 == null) {
                    ProgressLister progressLister = ProgressLister.getInstance();
                    Progress progress2 = progressLister.getDownlistener2(targetTask.getchapterId());
                    if (progress2 != null) {
                        downloadListener2 = progress2.getDownloadlistener();
                    }
                }
                if (downloadListener3 == null) {
                    ProgressLister progressLister = ProgressLister.getInstance();
                    Progress progress3 = progressLister.getDownlistener3(targetTask.getchapterId());
                    if (progress3 != null) {
                        downloadListener3 = progress3.getDownloadlistener();
                    }
                }

                DownloadStatus status = targetTask.getDownloadStatus();//获取 下载的任务状态
                Log.d(TAG, "Start to download :" + targetTask.getTaskId());
                status.getProgress();
                // When none of the three listeners is found, no connection is made. The worker
                // just releases its slot and starts the next task, leaving the status unchanged.
                if (null != downloadListener1 || null != downloadListener2 || null != downloadListener3) {
                    long downloadedSize = 0;//默认下载的长度为0
                    // The length of the file already on disk is the resume point.
                    File file = getFileSdFile(targetTask.getUrl());//下载文件路径
                    if (file.exists())//如果文件存在则下载长度为文件的长度
                        downloadedSize = file.length();
                    try {
                        URL url = new URL(targetTask.getUrl() + "?validate-code=cWlkYTIwMTUrKw==");//根据当前下载路径，得到url
                        HttpURLConnection connction = (HttpURLConnection) url.openConnection();
                        // Only a connect timeout of 5 seconds is set here.
                        connction.setConnectTimeout(5 * 1000);
                        connction.setRequestMethod("GET");
                        connction.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
                        connction.setRequestProperty("Accept-Language", "zh-CN");
                        connction.setRequestProperty("Referer", targetTask.getUrl());
                        connction.setRequestProperty("Charset", "UTF-8");
                        connction.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
                        connction.setRequestProperty("Connection", "Keep-Alive");
                        long maxByte = status.getTotalSize();
                        // Example: 400000 bytes on disk and a stored total of 1000000 sends Range
                        // bytes=400000-1000000. If either value is 0, the whole file is requested
                        // and downloadedSize is reset, so the file is rewritten from the start.
                        if (downloadedSize > 0 && maxByte > 0) {
                            connction.setRequestProperty("Range", "bytes=" + downloadedSize + "-" + maxByte);
                            Log.i(TAG, "Download from :" + downloadedSize + " to " + maxByte);
                        } else {
                            downloadedSize = 0;
                        }
                        long time = System.currentTimeMillis();
                        connction.connect();//开始连接
                        Log.i(TAG, "Conect use time :" + (System.currentTimeMillis() - time));
                        // With no stored total, the size comes from Content-Length, which is -1
                        // when the server sends none; the value is stored and reported.
                        if (maxByte == 0) {
                            maxByte = connction.getContentLength();
                            status.setTotalSize(maxByte);
                            if (onFilsSizeBackListener != null) {
                                onFilsSizeBackListener.onFileSizeBack(status, course, chapter);
                            }
                        }
                        // getInputStream throws on an HTTP error status; the catch blocks below
                        // then set status 5.
                        InputStream is = connction.getInputStream();
                        // Status 1 is what the read loop checks on each pass, so anything that
                        // changes it stops the transfer.
                        status.setStatus(1);
                        // A listener still null here is looked up for later events but misses this
                        // one; the same pattern repeats for every notification below.
                        if (null != downloadListener1) {
                            downloadListener1.onStatus(status);
                        } else {
                            ProgressLister progressLister = ProgressLister.getInstance();
                            Progress progress1 = progressLister.getDownlistener1(targetTask.getchapterId());
                            if (progress1 != null) {
                                downloadListener1 = progress1.getDownloadlistener();
                            }
                        }
                        if (null != downloadListener2) {
                            downloadListener2.onStatus(status);
                        } else {
                            ProgressLister progressLister = ProgressLister.getInstance();
                            Progress progress2 = progressLister.getDownlistener2(targetTask.getchapterId());
                            if (progress2 != null) {
                                downloadListener2 = progress2.getDownloadlistener();
                            }
                        }
                        if (null != downloadListener3) {
                            downloadListener3.onStatus(status);
                        } else {
                            ProgressLister progressLister = ProgressLister.getInstance();
                            Progress progress3 = progressLister.getDownlistener3(targetTask.getchapterId());
                            if (progress3 != null) {
                                downloadListener3 = progress3.getDownloadlistener();
                            }
                        }
                        time = System.currentTimeMillis();
                        // "rws" writes every block and its metadata to storage synchronously. The
                        // seek appends after the bytes already on disk, or starts over when no range
                        // was sent.
                        RandomAccessFile fos = new RandomAccessFile(file, "rws");
                        fos.seek(downloadedSize);
                        // Cuts off any bytes beyond the resume point, so a partial tail cannot
                        // survive past the new data.
                        fos.setLength(downloadedSize);
                        byte[] buffer = new byte[bufferSize];
                        int offset = 0;
                        Log.i(TAG, "RandomAccessFile use time :" + (System.currentTimeMillis() - time));
                        // With an unknown or zero length, progress is set to 100 up front, so a
                        // transfer that is not stopped and does not fail ends with status 9.
                        if (maxByte <= 0) status.setProgress(100);//如果文件长度小于等于0，则显示下载全部完成
                        // Ends at end of stream (read returns -1) or as soon as the status is no
                        // longer 1, whether set by a write failure below or from outside by a
                        // stop.
                        while ((offset = is.read(buffer)) > 0 && status.getStatus() == 1) {
                            downloadedSize += offset;
                            if (maxByte > 0) {
                                // Computed in long to avoid overflow; for example 512000 bytes of
                                // 1024000 gives 51200000 / 1024000 = 50.
                                int progress = (int) ((downloadedSize * 100) / maxByte);
                                status.setProgress(progress);
                            }
                            if (null != downloadListener1) {
                                downloadListener1.onStatus(status);
                            } else {
                                ProgressLister progressLister = ProgressLister.getInstance();
                                Progress progress11 = progressLister.getDownlistener1(targetTask.getchapterId());
                                if (progress11 != null) {
                                    downloadListener1 = progress11.getDownloadlistener();
                                }
                            }
                            if (null != downloadListener2) {
                                downloadListener2.onStatus(status);
                            } else {
                                ProgressLister progressLister = ProgressLister.getInstance();
                                Progress progress2 = progressLister.getDownlistener2(targetTask.getchapterId());
                                if (progress2 != null) {
                                    downloadListener2 = progress2.getDownloadlistener();
                                }
                            }
                            if (null != downloadListener3) {
                                downloadListener3.onStatus(status);
                            } else {
                                ProgressLister progressLister = ProgressLister.getInstance();
                                Progress progress3 = progressLister.getDownlistener3(targetTask.getchapterId());
                                if (progress3 != null) {
                                    downloadListener3 = progress3.getDownloadlistener();
                                }
                            }
                            // A failed write sets status 5, so the loop exits on its next check.
                            try {
                                fos.write(buffer, 0, offset);
                            } catch (Exception e) {
                                LogUtils.e("下载出错111111111");
                                if (handler != null)
                                    handler.sendEmptyMessage(9);
                                status.setStatus(5);
                            }
                        }
                        // Ends as 9 only if still running and progress reached 100. A stream that
                        // ends at 99%, or a stopped task, ends as 5.
                        if (status.getStatus() == 1 && status.getProgress() >= 100) {
                            status.setStatus(9);
                        } else {
                            status.setStatus(5);
                        }
                        if (null != downloadListener1) {
                            downloadListener1.onStatus(status);
                        } else {
                            ProgressLister progressLister = ProgressLister.getInstance();
                            Progress progress11 = progressLister.getDownlistener1(targetTask.getchapterId());
                            if (progress11 != null) {
                                downloadListener1 = progress11.getDownloadlistener();
                            }
                        }
                        if (null != downloadListener2) {
                            downloadListener2.onStatus(status);
                        } else {
                            ProgressLister progressLister = ProgressLister.getInstance();
                            Progress progress2 = progressLister.getDownlistener2(targetTask.getchapterId());
                            if (progress2 != null) {
                                downloadListener2 = progress2.getDownloadlistener();
                            }
                        }
                        if (null != downloadListener3) {
                            downloadListener3.onStatus(status);
                        } else {
                            ProgressLister progressLister = ProgressLister.getInstance();
                            Progress progress3 = progressLister.getDownlistener3(targetTask.getchapterId());
                            if (progress3 != null) {
                                downloadListener3 = progress3.getDownloadlistener();
                            }
                        }
                        // Closing is handed to stopExecutorService, so the worker can release its
                        // slot without waiting.
                        stop(is, fos);//关闭流
                    } catch (FileNotFoundException e) {
                        if (handler != null)
                            handler.sendEmptyMessage(29);
                        status.setStatus(5);
                        if (null != downloadListener1) {
                            downloadListener1.onStatus(status);
                        }
                        if (null != downloadListener2) {
                            downloadListener2.onStatus(status);
                        }
                        if (null != downloadListener3) {
                            downloadListener3.onStatus(status);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        LogUtils.e("下载出错2222222");
                        if (handler != null)
                            handler.sendEmptyMessage(19);
                        status.setStatus(5);
                        if (null != downloadListener1) {
                            downloadListener1.onStatus(status);
                        }
                        if (null != downloadListener2) {
                            downloadListener2.onStatus(status);
                        }
                        if (null != downloadListener3) {
                            downloadListener3.onStatus(status);
                        }
                    }
                }
                LogUtils.i(targetTask.getTaskId() + "stop");
                // Same monitor as the synchronized putTask2ThreadPool, so the count stays
                // consistent across threads.
                synchronized (DownloadManager.this) {
                    runningThreadNum--;
                }
                // Suspended tasks restart once the important task ends, whether it finished or
                // failed.
                if (targetTask.isImportant()) {
                    startSuspendedTask();//重新启动被挂起的任务
                }
                changeRunningThread();
                // Each ending worker starts at most one queued task, which keeps the queue
                // draining.
                putTask2ThreadPool();
            }
        });
    }

    //在后台关闭输入流和文件
    private void stop(final InputStream is, final RandomAccessFile fos) {
        // Close errors are ignored; if closing the input stream throws, the file is not closed.
        stopExecutorService.execute(new Runnable() {
            public void run() {
                try {
                    is.close();
                    fos.close();
                } catch (Exception e) {
                }
            }
        });
    }

    //得到本地文件路径
    public String getFilePath(String urlStr) {
        // No separator is inserted here, unlike getFileSdFile, so the name is appended directly to
        // sdPath.
        String fileName = DownloadUtil.getTaskFileName(urlStr);
        return sdPath + fileName;
    }

    //得到下载文件的sd卡路径
    public File getFileSdFile(String urlStr) {
        String fileName = DownloadUtil.getTaskFileName(urlStr);
        File f = new File(sdPath + File.separator + fileName);
        return f;
    }

    //得到缓存文件的sd卡路径
    public File gethcFileSdFile(String urlStr) {
        String fileName = DownloadUtil.getTaskFileName(urlStr);
        // Same directory and name as the download file, with a "bf" prefix.
        File f = new File(sdPath + File.separator + "bf" + fileName);
        return f;
    }

    //得到本地缓存大小
    public long getLocalCacheSize() {
        File f = new File(sdPath);
        return getFileSize(f);
    }

    //递归计算文件或目录的大小
    private long getFileSize(File f) {
        // Sums file lengths recursively; a missing path counts as 0.
        long size = 0;
        if (!f.exists()) {
            return 0;
        }
        if (f.isFile()) {
            size = f.length();
        } else {
            File flist[] = f.listFiles();
            for (File ff : flist) {
                size += getFileSize(ff);
            }
        }
        return size;
    }

    private void stopDownloading(DownloadTask task) {
        // Only a task in status 1 is stopped; other states are left as they are.
        if (task != null && 1 == task.getDownloadStatus().getStatus()) {
            task.stop();
        }
    }

    //停止该任务的下载并删除其本地文件
    public void deleteLocalCache(String urlStr) {
        File f = getFileSdFile(urlStr);
        DownloadTask task = getTask(urlStr);
        stopDownloading(task);
        if (f.exists())
            f.delete();
        if (task != null) {
            // Reloads progress after the file is gone so the task's status reflects the deletion.
            DownloadStatusManager.getInstance().refreshProgressInfo(task.getDownloadStatus(), task.getUrl());
        }
    }

    //删除所有下载，并清空所有任务
    public void deleteLocalCache() {
        // Every task in status 1 or 3 is paused and recorded as suspended before the files are
        // removed.
        stopAllTask();
        File f = new File(sdPath);
        deleteFile(f);
    }

    private void deleteFile(File f) {
        // Only files are deleted; directories, including sdPath itself, remain.
        if (!f.exists()) return;
        if (f.isFile())
            f.delete();
        else {
            File flist[] = f.listFiles();
            for (File ff : flist) {
                deleteFile(ff);
            }
        }
    }

}
