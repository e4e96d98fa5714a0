/*
 * Holds what one upload needs, namely the url, form field name, headers, files, listener and
 * charset, and is built through the nested Build. build fills missing headers and files with empty
 * collections and a missing charset with utf-8, so HttpFileUpload and UploadFileManager can read
 * them without null checks; the url and name get no default.
 */
package com.evberio.clm.fileupload;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadRequest {

    private static final String DEFAULT_CHARSET = "utf-8";
    private String url;
    private String name;
    private Map<String, String> headerMap;
    private List<File> uploadFiles;
    private OnUploadListener listener;
    private String charset;

    /**
     * Takes the builder's list and map as they are, so later calls on the same Build also change
     * this request.
     */
    public UploadRequest(Build build) {
        this.name = build.name;
        this.url = build.url;
        this.uploadFiles = build.uploadFiles;
        this.headerMap = build.headerMap;
        this.listener = build.listener;
        this.charset = build.charset;
    }

    public Map<String, String> getHeaders() {
        return headerMap;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public OnUploadListener getListener() {
        return listener;
    }

    public List<File> getUploadFiles() {
        return uploadFiles;
    }


    public String getCharset() {
        return charset;
    }


    /**
     * Fluent builder; every setter returns the same instance.
     */
    public static class Build {
        private String url;
        private String name;
        private Map<String, String> headerMap;
        private OnUploadListener listener;
        private List<File> uploadFiles;
        private String charset;


        public Build setName(String name) {
            this.name = name;
            return this;
        }

        public Build url(String url) {
            this.url = url;
            return this;
        }

        /**
         * @param uploadFiles 添加要上传的文件集合;
         */
        public Build setUploadFiles(List<File> uploadFiles) {
            // Appends rather than replaces, and does not skip files already present, unlike
            // addUploadFile.
            if (this.uploadFiles == null) {
                this.uploadFiles = new ArrayList<>();
            }
            this.uploadFiles.addAll(uploadFiles);
            return this;
        }

        /**
         * @param uploadFile 添加一个要上传的文件;
         */
        public Build addUploadFile(File uploadFile) {
            if (this.uploadFiles == null) {
                this.uploadFiles = new ArrayList<>();
            }
            // File equality compares paths, so adding the same path twice keeps one entry.
            if (!this.uploadFiles.contains(uploadFile)) {
                this.uploadFiles.add(uploadFile);
            }
            return this;
        }

        /**
         * @param headerMap 添加一组Header
         */
        public Build addHeaders(Map<String, String> headerMap) {
            if (this.headerMap == null) {
                this.headerMap = new HashMap<>();
            }
            // A null map is ignored; an entry whose key is already present overwrites the earlier
            // value.
            if (headerMap != null) {
                this.headerMap.putAll(headerMap);
            }
            return this;
        }

        /**
         * @param name  Header name;
         * @param value Header value;
         */
        public Build addHeader(String name, String value) {
            if (this.headerMap == null) {
                this.headerMap = new HashMap<>();
            }
            headerMap.put(name, value);
            return this;
        }


        /**
         * @param charset 上传文件时的字符集
         */
        public Build contentType(String charset) {
            // The charset fills only the charset parameter in each file part's Content-Type, not
            // the request header.
            this.charset = charset;
            return this;
        }

        public Build uploadListener(OnUploadListener uploadListener) {
            this.listener = uploadListener;
            return this;
        }

        public UploadRequest build() {
            // Defaults are written into the builder's own fields before construction; a request
            // with no files gets an empty list, which UploadFileManager then ignores.
            if (headerMap == null) {
                headerMap = Collections.emptyMap();
            }
            if (uploadFiles == null) {
                uploadFiles = Collections.emptyList();
            }
            if (this.charset == null) {
                charset = DEFAULT_CHARSET;
            }
            return new UploadRequest(this);
        }
    }

}
