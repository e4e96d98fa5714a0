/*
 * One group on the right side of the lecturer category page: a category with its lecturers. Every
 * field has a setter, so the page can build these groups itself instead of relying only on parsed
 * data.
 */
package com.evberio.clm.bean.lecturer;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 讲师分类页右侧的一组：分类(id、title)及其讲师
 */
public class LecturerSortRightBean implements Serializable {

    private String id;
    private String title;
    private ArrayList<LecturerInfoBean> list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<LecturerInfoBean> getList() {
        return list;
    }

    /**
     * Stores the list that is passed in, not a copy, so later changes the caller makes to that
     * list are visible through getList.
     */
    public void setList(ArrayList<LecturerInfoBean> list) {
        this.list = list;
    }
}
