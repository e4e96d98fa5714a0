package com.evberio.clm.bean.me;

import java.io.Serializable;

/**
 * 学习记录（某天学习的内容）。
 */
public class LearnRecordBean implements Serializable {
    private String date;
    private String content;

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }
}
