/*
 * Public-field holder for one category filter option, including the isselect flag for the chosen
 * one.
 */
package com.evberio.clm.dto;

import java.io.Serializable;

/**
 * 名师讲堂的分类筛选项，id 为 0 表示全部。
 */
public class TeacherSayGridBean implements Serializable {
    public int id;
    public String name;
    public int companyId;
    public int folderCount;
    public boolean isselect;
}
