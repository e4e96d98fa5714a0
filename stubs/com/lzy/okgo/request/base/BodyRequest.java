/** Stand-in for OkGo 3 (not served by any registry here): a request with a body (form or multipart). */
package com.lzy.okgo.request.base;

import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The body is a multipart body when files were added or {@link #isMultipart(boolean)} is on, else a
 * URL-encoded form of the text parameters.
 */
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {

    private static final long serialVersionUID = 1L;

    protected boolean isMultipart = false;

    public BodyRequest(String url) {
        super(url);
    }

    @SuppressWarnings("unchecked")
    public R isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, File file) {
        params.put(key, file);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, File file, String fileName) {
        params.put(key, file, fileName);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R addFileParams(String key, List<File> files) {
        params.putFileParams(key, files);
        return (R) this;
    }

    @Override
    protected RequestBody generateRequestBody() {
        if (params.fileParamsMap.isEmpty() && !isMultipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    // FormBody.Builder.add percent-encodes names and values, whereas OkGo builds
                    // this form with addEncoded and sends them as given.
                    form.add(entry.getKey(), value);
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                multipart.addFormDataPart(entry.getKey(), value);
            }
        }
        for (Map.Entry<String, List<HttpParams.FileWrapper>> entry : params.fileParamsMap.entrySet()) {
            for (HttpParams.FileWrapper wrapper : entry.getValue()) {
                MediaType type = wrapper.contentType != null ? wrapper.contentType
                        : MediaType.parse("application/octet-stream");
                multipart.addFormDataPart(entry.getKey(), wrapper.fileName, RequestBody.create(type, wrapper.file));
            }
        }
        return multipart.build();
    }
}
