/*
 * Keeps three process-wide maps from chapter id to Progress, one per listening screen, so download
 * callbacks can find the current listener for a chapter. Every static setter and getter delegates
 * to one shared put or get helper, and the maps are ConcurrentHashMaps so threads can register and
 * look up at once. No method here removes entries; registering again for a chapter replaces the
 * old one.
 */
package com.evberio.clm.dto;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载进度监听登记表，按章节 id 保存三组监听：
 * 1 课程详情章节列表，2 下载中列表，3 章节/播放列表。
 * 每个章节在每组中只保留最后登记的一个。
 */
public class ProgressLister {
    /**
     * The instance has no state of its own; the maps are static, so getInstance and the static
     * methods reach the same data.
     */
    private static final ProgressLister instance = new ProgressLister();

    private static final Map<String, Progress> downlisteners1 = new ConcurrentHashMap<>();
    private static final Map<String, Progress> downlisteners2 = new ConcurrentHashMap<>();
    private static final Map<String, Progress> downlisteners3 = new ConcurrentHashMap<>();

    private ProgressLister() {
    }

    public static ProgressLister getInstance() {
        return instance;
    }

    public static void setDownlistener1(Progress progress) {
        put(downlisteners1, progress);
    }

    public static Progress getDownlistener1(String chapterId) {
        return get(downlisteners1, chapterId);
    }

    public static void setDownlistener2(Progress progress) {
        put(downlisteners2, progress);
    }

    public static Progress getDownlistener2(String chapterId) {
        return get(downlisteners2, chapterId);
    }

    public static void setDownlistener3(Progress progress) {
        put(downlisteners3, progress);
    }

    public static Progress getDownlistener3(String chapterId) {
        return get(downlisteners3, chapterId);
    }

    private static void put(Map<String, Progress> map, Progress progress) {
        // Null entries and entries without a chapter id are dropped silently, since
        // ConcurrentHashMap rejects null keys.
        if (progress != null && progress.getChapterId() != null) {
            map.put(progress.getChapterId(), progress);
        }
    }

    private static Progress get(Map<String, Progress> map, String chapterId) {
        // The null check avoids the NullPointerException ConcurrentHashMap throws for a null key;
        // an unknown id also yields null.
        return chapterId == null ? null : map.get(chapterId);
    }
}
