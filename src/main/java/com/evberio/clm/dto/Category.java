/*
 * Serializable bean for one node of a category tree, linked to its parent through pid, with a
 * depth level, a source tag, a has-children flag and a selection flag.
 */
package com.evberio.clm.dto;

import java.io.Serializable;

/**
 * 课程分类（旧版），level 为层级，source 为分类来源。
 */
public class Category implements Serializable {
    private String id;
    /**
     * Parent node id; together with id it links nodes into a tree, and nothing here checks that
     * the parent exists.
     */
    private String pid;
    private String name;
    /**
     * showName is held apart from name, so the display label can differ from the stored name.
     */
    private String showName;
    private String source;
    private int level;
    private boolean hasChild;
    /**
     * Local selection state with no tie to the other fields.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
