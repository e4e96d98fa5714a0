/** Stand-in for OkGo 3 (not served by any registry here): saves the reply body into a file, reporting progress. */
package com.lzy.okgo.callback;

import android.os.Environment;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

import okhttp3.ResponseBody;

/**
 * Writes the reply body to {@code destFileDir/destFileName} (the directory is created; an empty
 * directory means the external storage "download" folder, an empty name is taken from the reply
 * or the URL). {@link #downloadProgress} is called on the main thread while the file is written.
 */
public abstract class FileCallback extends AbsCallback<File> {

    private static final long REFRESH_INTERVAL = 300;

    private final String destFileDir;
    private final String destFileName;

    public FileCallback() {
        this(null, null);
    }

    public FileCallback(String destFileName) {
        this(null, destFileName);
    }

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String url = response.request().url().toString();
        String folder = destFileDir;
        if (TextUtils.isEmpty(folder)) {
            folder = Environment.getExternalStorageDirectory() + File.separator + "download" + File.separator;
        }
        String fileName = destFileName;
        if (TextUtils.isEmpty(fileName)) {
            fileName = fileNameOf(response, url);
        }
        File dir = new File(folder);
        if (!dir.exists() && !dir.mkdirs() && !dir.exists()) {
            throw new IOException("cannot create directory " + dir);
        }
        File file = new File(dir, fileName);
        if (file.exists()) {
            file.delete();
        }

        ResponseBody body = response.body();
        if (body == null) {
            response.close();
            return null;
        }
        final Progress progress = new Progress();
        progress.url = url;
        progress.folder = folder;
        progress.fileName = fileName;
        progress.filePath = file.getAbsolutePath();
        progress.totalSize = body.contentLength();
        progress.status = Progress.LOADING;

        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = body.byteStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            long lastRefresh = 0;
            long lastSize = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                progress.currentSize += len;
                long now = System.currentTimeMillis();
                if (now - lastRefresh >= REFRESH_INTERVAL) {
                    long interval = lastRefresh == 0 ? 0 : now - lastRefresh;
                    // Speed is bytes per second over the last interval alone, and 0 on the first
                    // refresh, while OkGo's Progress averages recent samples. For example, 65536
                    // more bytes after 320 ms gives 204800 B/s.
                    progress.speed = interval > 0 ? (progress.currentSize - lastSize) * 1000 / interval : 0;
                    lastRefresh = now;
                    lastSize = progress.currentSize;
                    postProgress(progress);
                }
            }
            out.flush();
            if (progress.totalSize <= 0) {
                progress.totalSize = progress.currentSize;
            }
            progress.status = Progress.FINISH;
            postProgress(progress);
            return file;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            response.close();
        }
    }

    private void postProgress(Progress progress) {
        final Progress snapshot = new Progress();
        snapshot.url = progress.url;
        snapshot.folder = progress.folder;
        snapshot.fileName = progress.fileName;
        snapshot.filePath = progress.filePath;
        snapshot.totalSize = progress.totalSize;
        snapshot.currentSize = progress.currentSize;
        snapshot.speed = progress.speed;
        snapshot.status = progress.status;
        snapshot.fraction = progress.totalSize > 0 ? Math.min(1f, progress.currentSize * 1f / progress.totalSize) : 0f;
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(snapshot);
            }
        });
    }

    private static String fileNameOf(okhttp3.Response response, String url) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            int index = disposition.indexOf("filename=");
            if (index != -1) {
                String name = disposition.substring(index + 9).replace("\"", "").trim();
                if (!name.isEmpty()) {
                    return name;
                }
            }
        }
        String path = url;
        int query = path.indexOf('?');
        if (query != -1) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        try {
            name = URLDecoder.decode(name, "UTF-8");
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(name)) {
            name = "nofilename_" + System.currentTimeMillis();
        }
        return name;
    }
}
