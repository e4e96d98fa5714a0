/*
 * A plain mutable holder for a built-in paper's identifier, category, name, exam duration, score
 * and subjective flag, with one getter and one setter per field and no logic of its own.
 */
package com.evberio.clm.service.paper.entity;

//内置试卷实体

public class InsidePaperItem {
    private int id;
    private int categoryId;
    private String paperName;
    private int examDuration;
    private int score;
    /**
     * Kept as a raw String; nothing here parses or checks its values.
     */
    private String isContainSubjective;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public int getExamDuration() {
        return examDuration;
    }

    public void setExamDuration(int examDuration) {
        this.examDuration = examDuration;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getIsContainSubjective() {
        return isContainSubjective;
    }

    public void setIsContainSubjective(String isContainSubjective) {
        this.isContainSubjective = isContainSubjective;
    }
}
