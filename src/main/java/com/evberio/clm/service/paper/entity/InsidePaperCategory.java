/*
 * Read-only id and name pair for an exam-paper category, filled by deserialization; the id is
 * text, not a number.
 */
package com.evberio.clm.service.paper.entity;

/**
 * 内部试卷分类(clm.res.exam.paper.category.list)
 */
public class InsidePaperCategory {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
