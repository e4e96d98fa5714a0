/**
 * Stand-in for Huawei OBS's ObsClient (esdk-obs-android is not served by any registry here),
 * kept small: putObject sends the file with a plain HTTP PUT to endpoint/bucket/key
 * (java.net.HttpURLConnection, so the JVM's proxy settings apply), reporting progress while the
 * bytes go out. Requests are not signed with the access keys. A failed upload throws an
 * IllegalStateException with the HTTP status.
 */
package com.obs.services;

import com.obs.services.model.ProgressListener;
import com.obs.services.model.ProgressStatus;
import com.obs.services.model.PutObjectRequest;
import com.obs.services.model.PutObjectResult;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ObsClient implements Closeable {

    private static final int CHUNK = 64 * 1024;

    private final String accessKey;
    private final String secretKey;
    private final String endPoint;
    private boolean closed;

    /**
     * The keys are stored but never read afterwards, whereas the OBS SDK uses them to sign every
     * request it sends.
     */
    public ObsClient(String accessKey, String secretKey, String endPoint) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.endPoint = endPoint;
    }

    public PutObjectResult putObject(PutObjectRequest request) {
        if (closed) {
            throw new IllegalStateException("ObsClient is closed");
        }
        File file = request.getFile();
        if (file == null || !file.isFile()) {
            throw new IllegalArgumentException("file to upload not found: " + file);
        }
        String base = endPoint.endsWith("/") ? endPoint.substring(0, endPoint.length() - 1) : endPoint;
        if (!base.startsWith("http://") && !base.startsWith("https://")) {
            base = "https://" + base;
        }
        String key = request.getObjectKey();
        while (key.startsWith("/")) {
            key = key.substring(1);
        }
        String objectUrl = base + "/" + request.getBucketName() + "/" + key;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(objectUrl).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            long total = file.length();
            connection.setFixedLengthStreamingMode(total);
            send(connection, file, total, request.getProgressListener());
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                // The OBS SDK reports a failed request as ObsException, so callers catching only
                // that type will not catch this IllegalStateException or the one for I/O errors
                // below.
                throw new IllegalStateException("upload failed: HTTP " + status + " " + connection.getResponseMessage());
            }
            return new PutObjectResult(request.getBucketName(), key, connection.getHeaderField("ETag"), objectUrl, status);
        } catch (IOException e) {
            throw new IllegalStateException("upload failed: " + e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void send(HttpURLConnection connection, File file, long total, ProgressListener listener)
            throws IOException {
        long start = System.currentTimeMillis();
        long sent = 0;
        InputStream in = new FileInputStream(file);
        OutputStream out = connection.getOutputStream();
        try {
            byte[] buffer = new byte[CHUNK];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                sent += n;
                if (listener != null && sent < total) {
                    listener.progressChanged(status(sent, total, start));
                }
            }
            out.flush();
        } finally {
            in.close();
            out.close();
        }
        if (listener != null) {
            listener.progressChanged(status(sent, total, start));
        }
    }

    private static ProgressStatus status(long sent, long total, long start) {
        long elapsed = Math.max(1, System.currentTimeMillis() - start);
        return new ProgressStatus(sent, total, sent * 1000.0 / elapsed);
    }

    @Override
    public void close() throws IOException {
        // Only sets the flag that makes later putObject calls throw; unlike the OBS SDK's close,
        // nothing is shut down or released here.
        closed = true;
    }
}
