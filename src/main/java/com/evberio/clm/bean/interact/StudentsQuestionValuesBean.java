/*
 * Extends BasePageBean and mixes two levels of data. One level describes a single question: id,
 * name, introduction, release date, and answer and browse counts, all as strings. The other is a
 * result list of StudentsQuestionsBean records. The two levels are filled independently through
 * their setters, and all fields start null.
 */
package com.evberio.clm.bean.interact;

import com.evberio.clm.service.base.BasePageBean;

import java.util.ArrayList;

public class StudentsQuestionValuesBean extends BasePageBean {

    /**
     * Setting these single-question fields does not touch result, and setting result does not fill
     * them.
     */
    private String id;//试题id
    private String questionName;//试题名
    private String questionIntroduced;//试题简介
    private String releaseDate;//提交时间
    /**
     * The counts are strings, so numeric use means parsing by the caller; Integer.parseInt would
     * throw on null or non-digit text.
     */
    private String answerNumber;//回复数
    private String browseNumber;//浏览次数
    private ArrayList<StudentsQuestionsBean> result;

    public ArrayList<StudentsQuestionsBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<StudentsQuestionsBean> result) {
        this.result = result;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public String getQuestionIntroduced() {
        return questionIntroduced;
    }

    public void setQuestionIntroduced(String questionIntroduced) {
        this.questionIntroduced = questionIntroduced;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getAnswerNumber() {
        return answerNumber;
    }

    public void setAnswerNumber(String answerNumber) {
        this.answerNumber = answerNumber;
    }

    public String getBrowseNumber() {
        return browseNumber;
    }

    public void setBrowseNumber(String browseNumber) {
        this.browseNumber = browseNumber;
    }
}
