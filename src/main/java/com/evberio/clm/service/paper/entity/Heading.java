/*
 * Describes one section of a paper with its questions, filled by deserialization and read through
 * getters only.
 */
package com.evberio.clm.service.paper.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 试卷大题：名称、题数、分值及其题目
 */
public class Heading implements Serializable {

    private static final long serialVersionUID = 1L;

    private String headingName;
    /**
     * The question count and score are kept as text, so callers must parse them before doing
     * arithmetic.
     */
    private String questionNumber;
    private String score;
    private List<QuestionsBean> questions;

    public String getHeadingName() {
        return headingName;
    }

    public String getQuestionNumber() {
        return questionNumber;
    }

    public String getScore() {
        return score;
    }

    public List<QuestionsBean> getQuestions() {
        return questions;
    }
}
