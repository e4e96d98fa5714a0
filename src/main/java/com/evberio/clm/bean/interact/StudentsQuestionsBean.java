/*
 * Read-only question entry whose delete rights come from comparing ids. The list sets newQuestion
 * from outside.
 */
package com.evberio.clm.bean.interact;

import java.io.Serializable;

/**
 * 学员问答列表项：问题名称、提问人(userId)、发布时间、回答 / 浏览数；newQuestion 为是否最新(列表设置)
 */
public class StudentsQuestionsBean implements Serializable {

    private String id;
    private String userId;
    private String questionName;
    private String releaseDate;
    private String answerNumber;
    private String browseNumber;
    private boolean newQuestion;

    public String getId() {
        return id;
    }

    public String getQuestionName() {
        return questionName;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getAnswerNumber() {
        return answerNumber;
    }

    public String getBrowseNumber() {
        return browseNumber;
    }

    public void setNewQuestion(boolean newQuestion) {
        this.newQuestion = newQuestion;
    }

    /**
     * 当前用户是否可以删除(是否为提问人)
     */
    public boolean isDelete(String currentUserId) {
        return currentUserId != null && currentUserId.equals(userId);
    }
}
