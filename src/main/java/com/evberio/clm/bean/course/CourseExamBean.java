/*
 * Holds one exam question with its options and correct keys, and grades it from the check flag on
 * each option. doing reports whether any option is checked, calculate scores the checked options
 * against CorrectAnswer and records them in userAnswers, and setAnswerCorrect replaces the checks
 * with the correct answer. Calling setAnswerCorrect before calculate therefore grades the answer
 * key itself, not the user's choices.
 */
package com.evberio.clm.bean.course;

import java.util.Arrays;
import java.util.List;

public class CourseExamBean {

    public static final String TYPE_DECIDE = "Decide";
    public static final String TYPE_RADIO = "Radio";
    public static final String TYPE_CHECK = "Check";
    /**
     * AskContent : 试题标题
     * QuestionType : 试题类型（Radio单选题 Check多选题 Decide判断题）
     * CorrectAnswer : ["正确答案的key值"(AnswerKey)]
     * Score : 分值
     * AnswersItem : [{"AnswerKey":"答案的key值","AnswerValue":"答案内容"}]
     */
    private String AskContent;
    private String QuestionType;
    /**
     * Keys of the correct options, matched against each option's key; entries should be non-null,
     * since isOptionCheck calls equals on each one.
     */
    private String[] CorrectAnswer;

    private int QuestionSeq;

    private int Score;
    private List<CourseExamOptionBean> AnswersItem;
    /**
     * Filled by calculate with the checked keys in option order, followed by null slots; stays
     * null until calculate gets past its first guard.
     */
    private String[] userAnswers;

    /**
     * Overwrites every option's check with whether its key is in CorrectAnswer, discarding the
     * user's choices. After this, calculate returns 1 when every key in CorrectAnswer names a
     * distinct option.
     */
    public void setAnswerCorrect() {
        if (AnswersItem != null && AnswersItem.size() > 0) {
            for (CourseExamOptionBean itemBean : AnswersItem) {
                itemBean.setCheck(isOptionCheck(itemBean));
            }
        }
    }

    /**
     * Scans every entry of CorrectAnswer for the option's key. A null CorrectAnswer gives false,
     * so setAnswerCorrect then unchecks every option.
     */
    private boolean isOptionCheck(CourseExamOptionBean itemBean) {
        boolean isCheck = false;
        if (CorrectAnswer != null) {
            for (String answer : CorrectAnswer) {
                if (answer.equals(itemBean.getKey())) {
                    isCheck = true;
                }
            }
        }
        return isCheck;
    }

    /**
     * Returns false when there are no options or no correct answer, even if options are checked.
     * Otherwise true once any checked option has a non-empty key: for options A, B, C with only B
     * checked, checkAnswers is ["B",null,null] and the result is true.
     */
    public boolean doing() {
        boolean isDoing = false;
        if (AnswersItem == null || AnswersItem.size() == 0 || CorrectAnswer == null || CorrectAnswer.length == 0) {
            return isDoing;
        }
        String[] checkAnswers = new String[AnswersItem.size()];
        int ansLength = 0;
        for (CourseExamOptionBean itemBean : AnswersItem) {
            if (itemBean.isCheck()) {
                checkAnswers[ansLength] = itemBean.getKey();
                ansLength++;
            }
        }
        for (String checkAnswer : checkAnswers) {
            if (checkAnswer != null && checkAnswer.length() > 0) {
                isDoing = true;
                break;
            }
        }

        return isDoing;
    }

    /**
     * Returns 1 for a right answer and 0 otherwise, and overwrites userAnswers as a side effect.
     * The count check runs first: with CorrectAnswer ["A"] and both A and B checked, ansLength is
     * 2, not 1, so the score is 0 without comparing any keys.
     */
    public int calculate() {
        int correct = 0;
        if (AnswersItem == null || AnswersItem.size() == 0 || CorrectAnswer == null || CorrectAnswer.length == 0) {
            return correct;
        }
        userAnswers = new String[AnswersItem.size()];
        int ansLength = 0;
        for (CourseExamOptionBean itemBean : AnswersItem) {
            if (itemBean.isCheck()) {
                userAnswers[ansLength] = itemBean.getKey();
                ansLength++;
            }
        }
        if (ansLength != CorrectAnswer.length) {
            return correct;
        }
        boolean isCorrect = true;
        // Compared as sets: every checked key must be in CorrectAnswer. With options A, B, C and
        // CorrectAnswer ["A","C"] or ["C","A"], checking A and C gives ["A","C",null] and scores 1.
        for (int i = 0; i < ansLength; i++) {
            if (!Arrays.asList(CorrectAnswer).contains(userAnswers[i])) {
                isCorrect = false;
                break;
            }
        }
        if (isCorrect) {
            correct = 1;
        }
        return correct;
    }

    public String getAskContent() {
        return AskContent;
    }

    public void setAskContent(String AskContent) {
        this.AskContent = AskContent;
    }

    public String getQuestionType() {
        return QuestionType;
    }

    public void setQuestionType(String QuestionType) {
        this.QuestionType = QuestionType;
    }

    public String[] getCorrectAnswer() {
        return CorrectAnswer;
    }

    public void setCorrectAnswer(String[] CorrectAnswer) {
        this.CorrectAnswer = CorrectAnswer;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int Score) {
        this.Score = Score;
    }

    public List<CourseExamOptionBean> getAnswersItem() {
        return AnswersItem;
    }

    public void setAnswersItem(List<CourseExamOptionBean> AnswersItem) {
        this.AnswersItem = AnswersItem;
    }

    public String[] getUserAnswers() {
        return userAnswers;
    }

    public void setUserAnswers(String[] userAnswers) {
        this.userAnswers = userAnswers;
    }
}
