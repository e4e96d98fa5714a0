/*
 * Pairs one calendar day with the learning entries for it; content is null if the reply omits it.
 */
package com.evberio.clm.bean.me;

import java.io.Serializable;
import java.util.List;

/**
 * 学习记录：某一天（date）学习的项目（content）。
 */
public class LearnRecordBean implements Serializable {
    private String date;
    private List<LearnProjectBean> content;

    public String getDate() {
        return date;
    }

    public List<LearnProjectBean> getContent() {
        return content;
    }
}
