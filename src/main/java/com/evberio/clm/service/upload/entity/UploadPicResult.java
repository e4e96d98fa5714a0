/*
 * Upload result record plus a static helper that collects the ids from a list of results.
 */
package com.evberio.clm.service.upload.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * attachment/upload 返回的单个上传结果：{id, url}
 */
public class UploadPicResult {

    /**
     * 附件 id
     */
    private int id;

    /**
     * 附件访问地址
     */
    private String url;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 上传结果的 id 列表，作为请求参数时每个 id 重复一次参数名。
     */
    public static List<Integer> getPhotoIds(List<UploadPicResult> results) {
        // Always returns a new list: a null input gives an empty list and null entries are
        // skipped, so results with ids 5, null and 9 yield [5, 9].
        List<Integer> ids = new ArrayList<>();
        if (results != null) {
            for (UploadPicResult result : results) {
                if (result != null) {
                    ids.add(result.getId());
                }
            }
        }
        return ids;
    }
}
