/*
 * Holds one exam attempt as returned by the start and details requests. It carries paper metadata,
 * the trace id that the save, commit and time requests later take, the remaining time, and two
 * per-question answer lists, one for the candidate's answers and one for marking. Apart from plain
 * getters and setters, its only behaviour is findUserAnswerById, which searches the candidate
 * list.
 */
package com.evberio.clm.service.exam.entity;

import com.evberio.clm.service.bean.base.BaseBean;
import com.evberio.clm.service.paper.entity.PaperDetails;
import com.evberio.clm.service.paper.entity.UserAnswers;

import java.util.Iterator;
import java.util.List;

public class ExamBean extends BaseBean {

    /**
     * Changing this value makes instances serialized with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 7622747473939270298L;

    // beanId
    private long id;

    // 试卷名称
    private String paperName;

    // 培训类型id:
    private long categoryId;

    // 培训类型名称
    private String categoryName;

    // 试卷总分
    private int score;

    // 试卷状态
    private String status;

    // 试卷题目数量
    private int questionNumber;

    // 试卷是否包含主观题
    private String isContainSubjective;

    // 考试试卷的考试状态
    private String examStatus;

    /**
     * Read through isExamPass() and written through setExamPass(), not through a getter and setter
     * named after the field.
     */
    private boolean isExamPass;

    // 试卷信息
    private PaperDetails paper;

    // 考试开始时间
    private String startDate;

    // 考试踪迹ID
    private long traceId;

    // 剩余时间
    private long leftTime;

    // 答案列表
    private List<UserAnswers> userAnswers;
    // 标记为答案列表
    private List<UserAnswers> markingUserAnswers;

    /**
     * Kept as a raw string like startDate; nothing in this class parses either date.
     */
    private String endDate;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(int questionNumber) {
        this.questionNumber = questionNumber;
    }

    public String getIsContainSubjective() {
        return isContainSubjective;
    }

    public void setIsContainSubjective(String isContainSubjective) {
        this.isContainSubjective = isContainSubjective;
    }

    public String getExamStatus() {
        return examStatus;
    }

    public void setExamStatus(String examStatus) {
        this.examStatus = examStatus;
    }

    public PaperDetails getPaper() {
        return paper;
    }

    public void setPaper(PaperDetails paper) {
        this.paper = paper;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public long getTraceId() {
        return traceId;
    }

    public void setTraceId(long traceId) {
        this.traceId = traceId;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public List<UserAnswers> getUserAnswers() {
        return userAnswers;
    }

    /**
     * The accessor names use MarkUserAnswers while the field is markingUserAnswers;
     * findUserAnswerById never searches this list.
     */
    public List<UserAnswers> getMarkUserAnswers() {
        return markingUserAnswers;
    }

    public void setMarkUserAnswers(List<UserAnswers> markingUserAnswers) {
        this.markingUserAnswers = markingUserAnswers;
    }

    public void setUserAnswers(List<UserAnswers> userAnswers) {
        this.userAnswers = userAnswers;
    }

    public void setExamPass(boolean examPass) {
        isExamPass = examPass;
    }

    public boolean isExamPass() {
        return isExamPass;
    }

    /**
     * Scans userAnswers in order and returns the first answer whose question id equals questionId,
     * or null when nothing matches or the list is empty. userAnswers must be set first, since
     * iterator() is called on it directly. For example, with answers for questions 3, 7 and 7,
     * asking for 7 returns the earlier of the two.
     */
    public UserAnswers findUserAnswerById(long questionId) {
        UserAnswers result = null;

        Iterator<UserAnswers> iterator = userAnswers.iterator();
        while (iterator.hasNext()) {
            UserAnswers answers = iterator.next();
            if (answers.getQuestionId() == questionId) {
                result = answers;
                break;
            }
        }

        return result;
    }
}
