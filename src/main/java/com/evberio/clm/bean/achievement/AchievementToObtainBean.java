/*
 * Describes one mutable group of earned achievements whose title, type, expand flag and child list
 * can all be set in code.
 */
package com.evberio.clm.bean.achievement;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 已获得成就的一组(胸章 / 证书 / 其他)：type 为成就类型，list 为该组成就，showMore 为是否展开全部
 */
public class AchievementToObtainBean implements Serializable {

    private String title;
    private int type;
    /**
     * Defaults to false, so a new group starts collapsed.
     */
    private boolean showMore;
    private ArrayList<AchievementToObtainChildBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public ArrayList<AchievementToObtainChildBean> getList() {
        return list;
    }

    /**
     * The list is stored by reference and may be null; getList returns that same object, so a
     * caller's changes alter this group.
     */
    public void setList(ArrayList<AchievementToObtainChildBean> list) {
        this.list = list;
    }
}
