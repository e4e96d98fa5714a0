/*
 * One page of list results: its page number, whether another page follows, and its items.
 */
package com.evberio.clm.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 名师讲堂分页列表。
 */
public class TeacherSayListBean implements Serializable {
    public int pageNo;
    public boolean hasNext;
    public List<TeacherSayListOneBean> result;
}
