/*
 * Sends the files of one UploadRequest as a single multipart/form-data POST, run as a Runnable.
 * run opens the connection, sets headers through setHeader, and writes one part per existing file
 * through transferFile and buildStartData. It then closes the body with writeEnd and reads the
 * reply in processResponse. The response text or any error goes to the request's listener through
 * ThreadUtils.runMainThread, and the stream and connection are released in the finally block.
 */
package com.evberio.clm.fileupload;

import android.text.TextUtils;

import com.evberio.clm.core.utils.IOUtils;
import com.evberio.clm.core.utils.LogUtil;
import com.evberio.clm.core.utils.ThreadUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 负责上传一个请求(一个或多个文件)
 */

public class HttpFileUpload implements Runnable {
    private static final String TAG = HttpFileUpload.class.getSimpleName();
    private static final String UPLOAD_CONTENT_TYPE = "application/octet-stream; charset=%s\r\n";
    private static final String CONTENT_DISPOSITION = "form-data; name=\"%s\"; filename=\"%s\"\r\n";
    private static final String CONTENT_TYPE = "multipart/form-data";
    private static final String LINE_BREAK = "\r\n";
    private static final String CENTER_LINE = "--";

    private UploadRequest mUploadRequest;
    /**
     * One random boundary per upload: setHeader puts it in the Content-Type header and every body
     * delimiter uses the same value, so the two must never differ.
     */
    private String mBoundary = UUID.randomUUID().toString();

    public HttpFileUpload(UploadRequest uploadRequest) {
        mUploadRequest = uploadRequest;
    }

    @Override
    public void run() {
        HttpURLConnection httpURLConnection = null;
        DataOutputStream requestStream = null;
        // Holds the name of the last file reached in the loop, which is the name a failure
        // reports; it stays empty if the error happens before any file.
        String fileName = "";
        try {
            URL url = new URL(mUploadRequest.getUrl());
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestMethod("POST");
            setHeader(httpURLConnection);
            OutputStream outputSteam = httpURLConnection.getOutputStream();
            requestStream = new DataOutputStream(outputSteam);
            List<File> files = mUploadRequest.getUploadFiles();
            if (files != null && files.size() > 0) {
                for (File file : files) {
                    fileName = file.getName();
                    // A file that does not exist is skipped, with no part written and no callback.
                    if (file.exists()) {
                        transferFile(requestStream, file);
                    }
                }
            }
            // The closing delimiter is written even when no part was, giving a body that is only
            // --boundary--.
            writeEnd(requestStream);
            requestStream.flush();
            final String result = processResponse(httpURLConnection);
            // A null or empty response body produces no callback at all.
            if (!TextUtils.isEmpty(result)) {
                ThreadUtils.runMainThread(new Runnable() {
                    @Override
                    public void run() {
                        OnUploadListener listener = mUploadRequest.getListener();
                        if (listener != null) {
                            listener.onResponse(result);
                        }
                    }
                });
            }
        } catch (final MalformedURLException malformedUrlError) {
            String message = malformedUrlError.getMessage();
            LogUtil.e(TAG, "MalformedUrlError:" + message);
            postError(fileName, message);
        } catch (final IOException ioError) {
            String message = ioError.getMessage();
            LogUtil.e(TAG, "IoError:" + message);
            postError(fileName, message);
        } finally {
            IOUtils.closeQuietly(requestStream);
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    /**
     * Produces the closing delimiter; for the boundary abc this is --abc-- followed by CRLF.
     */
    private void writeEnd(OutputStream os) throws IOException {
        byte[] end_data = (CENTER_LINE + mBoundary + CENTER_LINE + LINE_BREAK).getBytes();
        os.write(end_data);
    }

    private void postError(final String fileName, final String errorMsg) {
        ThreadUtils.runMainThread(new Runnable() {
            @Override
            public void run() {
                OnUploadListener listener = mUploadRequest.getListener();
                if (listener != null) {
                    listener.onUploadFailed(fileName, errorMsg);
                }
            }
        });
    }


    /**
     * A non-null error stream or any status other than 200 becomes an IOException, which run turns
     * into onUploadFailed; only a 200 reply is read into a string.
     */
    private String processResponse(HttpURLConnection httpURLConnection) throws IOException {
        if (httpURLConnection.getErrorStream() != null) {
            throw new IOException("File upload error");
        }
        InputStream is = null;
        try {
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("Response code:" + responseCode);
            }
            is = httpURLConnection.getInputStream();
            return parseResponse(is);
        } finally {
            IOUtils.closeQuietly(is);
        }
    }

    private String parseResponse(InputStream inputStream) {
        return IOUtils.readString(inputStream);
    }

    /**
     * Each part is the header block from buildStartData, then the raw file bytes, then a CRLF that
     * separates the bytes from the next delimiter.
     */
    private void transferFile(OutputStream outputStream, File file) throws IOException {
        FileInputStream fileInputStream = null;
        try {
            outputStream.write(buildStartData(file.getName()).getBytes());
            fileInputStream = new FileInputStream(file);
            IOUtils.writeStream(fileInputStream, outputStream);
            outputStream.write(LINE_BREAK.getBytes());
        } finally {
            IOUtils.closeQuietly(fileInputStream);
        }
    }


    /**
     * With name file, file name a.jpg and charset utf-8 this gives --boundary, then
     * Content-Disposition: form-data; name="file"; filename="a.jpg", then Content-Type:
     * application/octet-stream; charset=utf-8, each ending in CRLF. An empty line follows and ends
     * the part headers.
     */
    private String buildStartData(String fileName) {
        StringBuilder bodyBuilder = new StringBuilder();
        bodyBuilder.append(CENTER_LINE).append(mBoundary).append(LINE_BREAK)
                .append(generateContentDisposition(String.format(CONTENT_DISPOSITION,
                        mUploadRequest.getName(), fileName)))
                .append(generateContentType(String.format(UPLOAD_CONTENT_TYPE,
                        mUploadRequest.getCharset())))
                .append(LINE_BREAK);
        return bodyBuilder.toString();
    }


    private String generateContentDisposition(String contentDisposition) {
        return String.format("Content-Disposition: %s", contentDisposition);
    }

    private String generateContentType(String contentType) {
        return String.format("Content-Type: %s", contentType);
    }


    /**
     * Defaults are set first and custom headers after, so a custom header with the same key
     * replaces the default; replacing Content-Type would drop the boundary that the body relies
     * on.
     */
    private void setHeader(HttpURLConnection httpURLConnection) {
        httpURLConnection.setRequestProperty("Charset", "utf-8");
        httpURLConnection.setRequestProperty("connection", "keep-alive");
        httpURLConnection.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + mBoundary);

        Map<String, String> customHeader = mUploadRequest.getHeaders();
        if (customHeader != null) {
            if (!customHeader.isEmpty()) {
                Set<Map.Entry<String, String>> entries = customHeader.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    public UploadRequest getUploadRequest() {
        return mUploadRequest;
    }

}
