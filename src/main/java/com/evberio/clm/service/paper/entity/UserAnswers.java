/*
 * Records one user's answer to one question: the input values, the points, the marked score and
 * the marking flag. createUserAnswer builds an empty answer for questions the server sent no
 * answer for. isAnswerNotNull decides whether the answer counts as given. Equality uses the
 * question id alone, so list lookups match answers by question.
 */
package com.evberio.clm.service.paper.entity;

import com.evberio.clm.service.bean.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 *  <p>Title:用户答卷实体</p>
 *  <p>Description:</p>
 */
public class UserAnswers extends BaseBean {
    private static final long serialVersionUID = 1L;
    /**
     * 问题ID
     */
    private long questionId;
    /**
     * 用户输入的答案
     */
    private List<Object> inputAnswers;
    /**
     * 分数
     */
    private int score;
    /**
     * 实际得分
     */
    private int markScore;
    /**
     * 是否批改，1 ：批改
     */
    private String isMark;

    /**
     * 问题考题类型
     */
    private String questionType;


    /**
     * Starts with an empty mutable list so callers can add input without null checks; score and
     * markScore stay 0 and isMark stays null.
     */
    public static UserAnswers createUserAnswer(long questionId, String questionType) {
        UserAnswers answers = new UserAnswers();
        answers.questionId = questionId;
        answers.questionType = questionType;
        answers.inputAnswers = new ArrayList<>();
        return answers;
    }



    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public List<Object> getInputAnswers() {
        return inputAnswers;
    }

    public void setInputAnswers(List<Object> inputAnswers) {
        this.inputAnswers = inputAnswers;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getMarkScore() {
        return markScore;
    }

    public void setMarkScore(int markScore) {
        this.markScore = markScore;
    }

    public String getIsMark() {
        return isMark;
    }

    public void setIsMark(String isMark) {
        this.isMark = isMark;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    /**
     * Filling ("G") and short-answer ("A") types are the ones that go to manual marking and get
     * the empty-string check below.
     */
    public boolean isFillingOrShort() {
        return QuestionsBean.QUESTION_TYPE_FILLING.equals(questionType) || QuestionsBean.QUESTION_TYPE_SHORT.equals(questionType);
    }

    /**
     * Only the exact string "1" means marked; null or any other value gives false.
     */
    public boolean isMark() {
        return "1".equals(isMark);
    }


    /**
     * Counts as answered when the input list is non-null and non-empty. For filling and short
     * types, at least one element must also differ from the empty string: ["", ""] counts as
     * unanswered, while ["", "x"] counts as answered. A null element counts as content, because
     * "".equals(null) is false.
     */
    public boolean isAnswerNotNull() {
        boolean isNull = true;

        if (inputAnswers != null && !inputAnswers.isEmpty()) {
            isNull = true;
        } else {
            isNull = false;
        }

        if (isFillingOrShort()) {
            //处理一些非法的空字符串
            if (isNull) {
                isNull = false;
                for (Object object : inputAnswers) {
                    if (!"".equals(object)) {
                        isNull = true;
                        break;
                    }
                }
            }
        }
        return isNull;
    }


    /**
     * Two answers are equal when their question ids match, whatever their input or scores; null or
     * any other type gives false.
     */
    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        if (o instanceof UserAnswers) {
            UserAnswers answers = (UserAnswers) o;
            long id1 = answers.getQuestionId();
            long id2 = this.getQuestionId();
            if (id1 == id2) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    /**
     * Folds the 64-bit id into an int the same way Long.hashCode does, which keeps it consistent
     * with equals.
     */
    @Override
    public int hashCode() {
        return (int) (questionId ^ (questionId >>> 32));
    }
}
