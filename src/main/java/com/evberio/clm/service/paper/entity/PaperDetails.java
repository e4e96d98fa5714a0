/*
 * Holds a paper's details as parsed, plus two derived question lists that other code fills
 * afterwards. The headings list comes with the payload, while allQuestions and subjectiveQuestions
 * stay null until their setters run, so the count getters report zero before then. Of the parsed
 * fields, only examStatus and isParticipate have setters.
 */
package com.evberio.clm.service.paper.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 试卷详情(clm.res.exam.paper.detail.get，也是考试 ExamBean 的 paper)。
 * examStatus：N 未考，I 考试中；allQuestions / subjectiveQuestions 由 ExamQuestionConverter 按大题汇总。
 */
public class PaperDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String paperName;
    private String categoryName;
    private String score;
    private String examDuration;
    private String examStatus;
    private long traceId;
    private boolean isParticipate;
    private boolean isFinishedMarking;
    /** 是否包含主观题：Y / N */
    private String isContainSubjective;
    private List<Heading> headings;

    private List<QuestionsBean> allQuestions;
    private List<QuestionsBean> subjectiveQuestions;

    public String getPaperName() {
        return paperName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getScore() {
        return score;
    }

    public String getExamDuration() {
        return examDuration;
    }

    public String getExamStatus() {
        return examStatus;
    }

    public void setExamStatus(String examStatus) {
        this.examStatus = examStatus;
    }

    public long getTraceId() {
        return traceId;
    }

    public boolean isParticipate() {
        return isParticipate;
    }

    public void setParticipate(boolean participate) {
        isParticipate = participate;
    }

    public boolean isFinishedMarking() {
        return isFinishedMarking;
    }

    public boolean isContainSubjective() {
        // Accepts Y or true in any letter case; null, N or any other text yields false, because
        // equalsIgnoreCase on a constant returns false for a null argument.
        return "Y".equalsIgnoreCase(isContainSubjective) || "true".equalsIgnoreCase(isContainSubjective);
    }

    public List<Heading> getHeadings() {
        return headings;
    }

    public List<QuestionsBean> getAllQuestions() {
        return allQuestions;
    }

    public void setAllQuestions(List<QuestionsBean> allQuestions) {
        this.allQuestions = allQuestions;
    }

    public void setSubjectiveQuestions(List<QuestionsBean> subjectiveQuestions) {
        this.subjectiveQuestions = subjectiveQuestions;
    }

    public int getAllQuestionCount() {
        // Null-safe: returns 0 until setAllQuestions has stored a list, so it can be called before
        // the lists are built.
        return allQuestions == null ? 0 : allQuestions.size();
    }

    public int getSubjectiveCount() {
        // Same null-safe rule for the subjective list, which is set separately and can be null
        // while allQuestions is not.
        return subjectiveQuestions == null ? 0 : subjectiveQuestions.size();
    }
}
