/*
 * Downloads over HttpURLConnection on an executor thread and resumes from the bytes already in the
 * save file. startDownload bumps a run number and queues a Runnable. The Runnable takes a per-task
 * lock and marks itself as the running run; download() then resolves redirects, sends a Range
 * request, appends to or rewrites the file, and reports the outcome. pauseDownload and
 * cancelDownload only set flags: a queued run is dropped and notified at once, while an active run
 * notices the flag in its read loop. An outdated run returns without reporting its outcome.
 */
package com.evberio.download.task;

import android.content.Context;
import android.text.TextUtils;

import com.evberio.download.DownloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * 通过 HTTP 把下载地址的内容写入保存路径，支持断点续传（Range），
 * 下载过程中按时间间隔通知进度。
 */
public class HttpDownloadTask extends AbsDownloadTask {
    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;
    private static final int BUFFER_SIZE = 8 * 1024;
    /** 进度通知的最小间隔 */
    private static final long PROGRESS_INTERVAL = 300;
    private static final int MAX_REDIRECTS = 5;

    /**
     * Set by pauseDownload and cleared by startDownload; the read loop polls it between chunks.
     */
    private volatile boolean mPaused;
    private volatile boolean mCancelled;
    /** 每次开始下载加一，旧的执行体发现编号变化后退出 */
    private volatile int mRunId;
    /** 正在执行下载的编号，0 表示没有执行体在运行 */
    private volatile int mRunningId;
    /**
     * Handle of the last submitted run; cancel(false) keeps it from starting if it is still
     * queued.
     */
    private Future<?> mFuture;
    /** 保证同一任务同时只有一个执行体读写文件 */
    private final Object mRunLock = new Object();

    public HttpDownloadTask(Context context, DownloadRequest request) {
        super(context, request);
    }

    @Override
    public synchronized void startDownload(ExecutorService executorService) {
        // Skips a new submit only when the current run is pending or active and not flagged. A
        // paused, cancelled, failed or finished task, or one whose future is done, gets a fresh
        // run.
        if (!mPaused && !mCancelled && isDownloading() && mFuture != null && !mFuture.isDone()) {
            //已在队列中或正在下载
            return;
        }
        mPaused = false;
        mCancelled = false;
        // Incremented inside the synchronized method so each run gets its own number; any earlier
        // run now fails isStopped.
        final int runId = ++mRunId;
        // WAIT is written and reported before the submit, so the task shows as queued while both
        // pool threads are busy.
        notifyWait();
        mFuture = executorService.submit(new Runnable() {
            @Override
            public void run() {
                // A new run blocks here, holding a pool thread, until an older run of this task
                // has returned.
                synchronized (mRunLock) {
                    execute(runId);
                }
            }
        });
    }

    @Override
    public synchronized void pauseDownload() {
        int status = getStatus();
        // Repeated pauses and pausing a finished or cancelled task do nothing; WAIT and FAIL tasks
        // can still be paused.
        if (status == STATUS_FINISH || status == STATUS_CANCEL || status == STATUS_PAUSE || mPaused) {
            return;
        }
        mPaused = true;
        // Unequal while the current run is queued or has not yet passed execute's check; nobody
        // else will report the pause then.
        if (mRunningId != mRunId) {
            //尚未开始执行的任务直接移出队列
            if (mFuture != null) {
                // false never interrupts a thread; a run already inside execute sees mPaused
                // instead.
                mFuture.cancel(false);
            }
            notifyPause();
        }
        //正在下载的任务在读取循环中检测到暂停标记后通知
    }

    @Override
    public synchronized void cancelDownload() {
        if (mCancelled) {
            return;
        }
        mCancelled = true;
        if (mRunningId != mRunId) {
            if (mFuture != null) {
                mFuture.cancel(false);
            }
            // Deleted here because no run will reach the read-loop cleanup.
            deleteFile();
            notifyCancel();
        }
        //正在下载的任务在读取循环中检测到取消标记后删除文件并通知
    }

    private boolean isStopped(int runId) {
        // Also true for a superseded run whose runId no longer matches.
        return mPaused || mCancelled || runId != mRunId;
    }

    /**
     * 服务器应答成功、已知文件总大小时调用，子类可以记录总大小。
     */
    protected void onRequestOk(long totalSize) {
        setTotalSize(totalSize);
    }

    private void execute(int runId) {
        // Runs under the task monitor, which pause and cancel also hold. A flag set before this
        // check makes the run exit quietly, because the caller has already notified; a flag set
        // after it is reported by this run.
        synchronized (this) {
            if (isStopped(runId)) {
                return;
            }
            mRunningId = runId;
        }
        try {
            download(runId);
        } finally {
            // Cleared even when download throws, so later pause and cancel calls treat the task as
            // not running.
            mRunningId = 0;
        }
    }

    private void download(int runId) {
        // Sent before validation, so an empty URL or path gives onStart and then onFail.
        notifyStart();
        String downloadUrl = getDownloadUrl();
        String savePath = getSaveFilePath();
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(savePath)) {
            notifyFail(ERROR_RESOURCE, "下载地址无效");
            return;
        }
        File file = new File(savePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            notifyFail(ERROR_FILE, "无法创建下载目录");
            return;
        }
        if (file.isDirectory()) {
            //保存路径被占用为目录时，清除后重新下载
            deleteRecursive(file);
        }

        // The bytes on disk become the resume offset; for example, 4000 of 10000 saved sends Range
        // bytes=4000-.
        long offset = file.exists() ? file.length() : 0L;
        //已完整下载的文件不再请求
        if (getTotalSize() > 0 && offset == getTotalSize()) {
            setCurrentSize(offset);
            notifyProgress();
            notifyFinish(file);
            return;
        }
        // A file longer than the recorded total cannot be a prefix of it, so it is deleted and
        // fetched from byte 0.
        if (getTotalSize() > 0 && offset > getTotalSize()) {
            file.delete();
            offset = 0L;
        }

        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = openConnection(downloadUrl, offset);
            int code = connection.getResponseCode();
            boolean append;
            long totalSize;
            // 206 means the Range was honoured, so bytes are appended. The total is the offset
            // plus the remaining length (for example, 4000 + 6000 = 10000) unless Content-Range
            // names the full size.
            if (code == HttpURLConnection.HTTP_PARTIAL) {
                append = true;
                totalSize = offset + connection.getContentLength();
                String range = connection.getHeaderField("Content-Range");
                long rangeTotal = parseRangeTotal(range);
                if (rangeTotal > 0) {
                    totalSize = rangeTotal;
                }
            } else if (code == HttpURLConnection.HTTP_OK) {
                // 200 means the whole body is coming, so the file is overwritten from the start
                // even if an offset was sent.
                append = false;
                offset = 0L;
                totalSize = connection.getContentLength();
            } else if (code == 416 && offset > 0) {
                //请求的范围超出文件大小：本地文件已完整
                setTotalSize(offset);
                setCurrentSize(offset);
                onRequestOk(offset);
                notifyProgress();
                notifyFinish(file);
                return;
            } else {
                // Example: 503 maps to ERROR_NETWORK and 404 to ERROR_RESOURCE.
                notifyFail(code >= 500 ? ERROR_NETWORK : ERROR_RESOURCE, "下载文件出错，请重试");
                return;
            }
            // getContentLength gives -1 when the length is unknown; the old total then stays and
            // is settled after the loop.
            if (totalSize > 0) {
                onRequestOk(totalSize);
                setTotalSize(totalSize);
            }
            setCurrentSize(offset);
            notifyRunning();

            in = connection.getInputStream();
            out = new FileOutputStream(file, append);
            byte[] buffer = new byte[BUFFER_SIZE];
            long current = offset;
            long lastNotify = 0L;
            int len;
            while ((len = in.read(buffer)) != -1) {
                // Checked after each read returns, so the chunk just read is not written; a
                // stalled read can delay the stop until READ_TIMEOUT.
                if (isStopped(runId)) {
                    break;
                }
                out.write(buffer, 0, len);
                current += len;
                setCurrentSize(current);
                long now = System.currentTimeMillis();
                // Limits notifyProgress and its database call to one per 300 ms; lastNotify starts
                // at 0, so the first chunk reports.
                if (now - lastNotify >= PROGRESS_INTERVAL) {
                    lastNotify = now;
                    notifyProgress();
                }
            }
            // Closed before the outcome checks, so the file is complete on disk before finish is
            // reported or it is deleted.
            out.flush();
            closeQuietly(out);
            out = null;

            if (runId != mRunId) {
                //已有新的执行体接手
                return;
            }
            if (mCancelled) {
                deleteFile();
                notifyCancel();
                return;
            }
            if (mPaused) {
                notifyProgress();
                notifyPause();
                return;
            }
            if (getTotalSize() <= 0) {
                //服务器未返回长度时，以实际写入的大小为准
                setTotalSize(current);
                onRequestOk(current);
            }
            // A short stream fails but keeps the file; for example, 7000 of 10000 bytes reports
            // ERROR_NETWORK, and the next start resumes at 7000.
            if (getTotalSize() > 0 && current < getTotalSize()) {
                notifyProgress();
                notifyFail(ERROR_NETWORK, "网络异常，请检查网络设置");
                return;
            }
            setCurrentSize(current);
            notifyProgress();
            notifyFinish(file);
        } catch (IOException e) {
            // A superseded run reports nothing, as after the loop.
            if (runId != mRunId) {
                return;
            }
            // Flags are checked first, so an I/O error during a pause or cancel is reported as
            // that pause or cancel rather than as a failure.
            if (mCancelled) {
                deleteFile();
                notifyCancel();
            } else if (mPaused) {
                notifyPause();
            } else {
                notifyFail(ERROR_NETWORK, "网络异常，请检查网络设置");
            }
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private HttpURLConnection openConnection(String downloadUrl, long offset) throws IOException {
        String location = downloadUrl;
        // Makes at most 5 requests, so up to 4 redirects are followed; if the fifth response is
        // also a redirect, it throws.
        for (int i = 0; i < MAX_REDIRECTS; i++) {
            HttpURLConnection connection = (HttpURLConnection) new URL(location).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            // Each hop is rebuilt here with the same timeouts and headers, including Range.
            connection.setInstanceFollowRedirects(false);
            // identity keeps the body uncompressed, so its length and byte offsets match the file
            // on disk.
            connection.setRequestProperty("Accept-Encoding", "identity");
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP
                    || code == HttpURLConnection.HTTP_SEE_OTHER || code == 307 || code == 308) {
                String next = connection.getHeaderField("Location");
                connection.disconnect();
                if (TextUtils.isEmpty(next)) {
                    throw new IOException("redirect without location");
                }
                // Resolves a relative Location against the current URL.
                location = new URL(new URL(location), next).toString();
                continue;
            }
            return connection;
        }
        throw new IOException("too many redirects");
    }

    /** 解析 "bytes 100-199/1000" 中的总大小 */
    private static long parseRangeTotal(String contentRange) {
        if (contentRange == null) {
            return -1;
        }
        // Example: "bytes 100-199/1000" gives 1000; a missing slash, a trailing slash or "*" after
        // it gives -1.
        int index = contentRange.lastIndexOf('/');
        if (index < 0 || index == contentRange.length() - 1) {
            return -1;
        }
        try {
            return Long.parseLong(contentRange.substring(index + 1).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void deleteFile() {
        String path = getSaveFilePath();
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                deleteRecursive(file);
            }
        }
        // Resets the byte count, so progress reads 0 after a cancel.
        setCurrentSize(0L);
    }

    private static void deleteRecursive(File file) {
        // listFiles returns null for a plain file, so a file goes straight to delete().
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
