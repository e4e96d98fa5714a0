/*
 * Holds one download: its URL, course and chapter data, the shared DownloadStatus and up to three
 * listeners. The constructor fetches the status through DownloadStatusManager, so the manager
 * should be initialised first for stored progress to be seen. start and goAhead set status 3 and
 * hand the task to DownloadManager.start2Download. pause and stop set status 2 or 51 and remove
 * the task from the queue. Each of these then pushes the same status object to every non-null
 * listener.
 */
package com.evberio.download.plugin;

import com.evberio.clm.dto.Course;

public class DownloadTask {

    /**
     * These public fields have no setter here and stay null unless other code assigns them.
     */
    public String contentType;

    public String fileMd5;

    private static final String TAG = "DownLoadTask";

    private Course course;
    private String chaptername;

    /**
     * Three independent slots let up to three watchers follow one task; any of them may be null.
     */
    private DownloadListener listener1;
    private DownloadListener listener2;
    private DownloadListener listener3;

    private String url;
    private String sdPath;
    private String fileName;
    private String taskId;
    private DownloadStatus downloadStatus;
    private boolean isImportant;

    private String chapterId;

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public String getChaptername() {
        return chaptername;
    }

    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
    }

    /**
     * Package-private, so it can only be called from this package; the status is not passed in but
     * looked up by url.
     */
    DownloadTask(String taskId, DownloadListener listener1, DownloadListener listener2, DownloadListener listener3, String url,Course course,String chaptername,String chapterId) {
        this.taskId = taskId;
        // Looked up from the url argument, so a task for a URL already in the DAO starts with its
        // stored, file-refreshed progress.
        downloadStatus = DownloadStatusManager.getInstance().getDownloadStatusById(url);
        this.listener1 = listener1;
        this.listener2 = listener2;
        this.listener3 = listener3;
        this.url = url;
        this.chapterId = chapterId;
        this.course = course;
        this.chaptername = chaptername;
    }

    public DownloadListener getListener1() {
        return listener1;
    }

    public DownloadListener getListener2() {
        return listener2;
    }

    public DownloadListener getListener3() {
        return listener3;
    }

    public void setDownloadListener1(DownloadListener listener) {
        this.listener1 = listener;
    }

    public void setDownloadListener2(DownloadListener listener) {
        this.listener2 = listener;
    }

    public void setDownloadListener3(DownloadListener listener) {
        this.listener3 = listener;
    }

    /**
     * onStatus receives the task's own status object, not a copy, so a listener that changes it
     * changes the task's state.
     */
    public interface DownloadListener {
        public void onStatus(DownloadStatus downloadStatus);
        public void ontoast(String msg);
    }

    /**
     * The status is set before the manager call, so the manager already sees status 3 on the task
     * it receives.
     */
    public void start() {
        downloadStatus.setStatus(3);
        DownloadManager.getInstance().start2Download(this);
        rePost();
    }

    public void stop() {
        downloadStatus.setStatus(51);

        // stop and pause differ only in the status written; both dequeue the task the same way.
        DownloadManager.getInstance().removeTaskFromQueue(this);
        rePost();

    }

    public void pause() {
        downloadStatus.setStatus(2);

        DownloadManager.getInstance().removeTaskFromQueue(this);
        rePost();
    }

    public void goAhead() {
        downloadStatus.setStatus(3);

        DownloadManager.getInstance().start2Download(this);
        rePost();
    }

    /**
     * Listeners are called synchronously on the caller's thread, in slot order 1, 2, 3.
     */
    private void rePost() {
        if (listener1 != null) {
            listener1.onStatus(downloadStatus);
        }
        if (listener2 != null) {
            listener2.onStatus(downloadStatus);
        }
        if (listener3 != null) {
            listener3.onStatus(downloadStatus);
        }
    }


    public String getchapterId() {
        return this.chapterId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSdPath() {
        return sdPath;
    }

    public void setSdPath(String sdPath) {
        this.sdPath = sdPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * Replacing the status here notifies no one; the next start, pause, stop or goAhead reports
     * the new object.
     */
    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public boolean isImportant() {
        return isImportant;
    }

    public void setImportant(boolean isImportant) {
        this.isImportant = isImportant;
    }

}
