/*
 * Models one exam question with its options, the user's answer and its grading state. Each type
 * check compares the one-letter questionType code with a constant, and isSelectQuestion groups the
 * single, multiple and judgment types, which carry options. ExamQuestionConverter fills in the
 * serial number, user answer, completion flag and score mark after parsing. setQuestionCorrect
 * compares against score, so score must be set before it is called. getMarkScore reads through the
 * attached UserAnswers.
 */
package com.evberio.clm.service.paper.entity;

import com.evberio.clm.service.bean.base.BaseBean;

import java.util.List;

public class QuestionsBean extends BaseBean {
    private static final long serialVersionUID = -1148419697981740766L;

    public static final String QUESTION_TYPE_SINGLE = "S";
    public static final String QUESTION_TYPE_MULTIPLE = "M";
    public static final String QUESTION_TYPE_JUDG = "F";
    public static final String QUESTION_TYPE_FILLING = "G";
    public static final String QUESTION_TYPE_SHORT = "A";


    /**
     * Values that setQuestionCorrect gives scoreMark: no points, some points, full points.
     */
    public static final int SCORE_MARK_ZERO = 0;
    public static final int SCORE_MARK_MIDDLE = 1;
    public static final int SCORE_MARK_FULL = 2;

    // ID
    private long id;
    // 问题内容
    private String content;
    // 问题类型，单选：S，多选：M，判断：F，填空：G，问答：A
    private String questionType;
    // 问题分数
    private int score;
    // 附件信息
    public long fileId;
    public String filePath;
    public String fileType;
    // 答案列表
    private List<AnswerBean> answers;
    // 题目的序号
    private int mSerialNumber;
    //     0: 错误,1:部分正确,2:正确 默认为0
    private int scoreMark = 0;

    /**
     * Set only through setQuestionCorrect; it stays false until that is called.
     */
    private boolean isCorrect;

    private UserAnswers userAnswers;

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    /**
     * Set to true by ExamQuestionConverter when the attached answer has content.
     */
    private boolean isCompleted;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public List<AnswerBean> getAnswers() {
        return answers;
    }

    public void setAnswers(List<AnswerBean> answers) {
        this.answers = answers;
    }

    public boolean isSingle() {
        return QUESTION_TYPE_SINGLE.equals(questionType);
    }

    public boolean isFilling() {
        return QUESTION_TYPE_FILLING.equals(questionType);
    }

    public boolean isMulitple() {
        return QUESTION_TYPE_MULTIPLE.equals(questionType);
    }

    public boolean isShort() {
        return QUESTION_TYPE_SHORT.equals(questionType);
    }

    public boolean isJudg() {
        return QUESTION_TYPE_JUDG.equals(questionType);
    }

    /**
     * 是否包含答案选项
     */
    public boolean isSelectQuestion() {
        return isSingle() || isMulitple() || isJudg();
    }

    /**
     * Derives scoreMark and isCorrect from the points earned compared with this question's full
     * score. With score 5: 0 gives SCORE_MARK_ZERO and false, 5 gives SCORE_MARK_FULL and true,
     * and 3 gives SCORE_MARK_MIDDLE and false. Any other non-zero value, including one above the
     * full score or below zero, also lands in the middle mark.
     */
    public void setQuestionCorrect(int correct) {
        // 设置错误
        if (correct == 0) {
            scoreMark = SCORE_MARK_ZERO;
            //设置正确
        } else if (correct == score) {
            scoreMark = SCORE_MARK_FULL;
            // 设置部分正确
        } else {
            scoreMark = SCORE_MARK_MIDDLE;
        }
        isCorrect = (score == correct);

    }

    /**
     * 是否正确 true:为正确，false：为错误
     *
     */
    public boolean isCorrect() {
        return isCorrect;
    }

    public int getScoreMark() {
        return scoreMark;
    }

    /**
     * Returns 0 when no user answer is attached, otherwise the marked score stored on it; final,
     * so subclasses cannot override it.
     */
    public final int getMarkScore() {
        return userAnswers != null ? userAnswers.getMarkScore() : 0;
    }

    public void setSerialNumber(int serialNumber) {
        this.mSerialNumber = serialNumber;
    }

    public int getSerialNumber() {
        return mSerialNumber;
    }

    public UserAnswers getUserAnswer() {
        return userAnswers;
    }

    public void setUserAnswer(UserAnswers userAnswer) {
        this.userAnswers = userAnswer;
    }

    /**
     * A null-safe check for the subjective types, filling and short answer; the non-short-circuit
     * | is harmless because both checks are plain comparisons.
     */
    public static boolean checkSubjectiveQuestionType(QuestionsBean question) {
        return question != null && (question.isFilling() | question.isShort());
    }
}
