/*
 * Holds one past exam attempt as plain fields with getters and setters; scores stay as text, and
 * the pass flag is stored rather than computed from score and passScore.
 */
package com.evberio.clm.bean.me;

/**
 * 学习作业历史成绩单项bean
 * */
public class ExamHistorytResultsBean {
    String paperName = null;//名称
    /**
     * Attempt number, which is 0 until set.
     */
    int time = 0;//第几次考试
    String examTime = null;//答题时间
    String score = null;//得分
    String passScore = null;//及格分
    /**
     * Stored as a boolean where true stands for a pass; it starts false, so a record whose result
     * is never set reads as not passed.
     */
    boolean result =false;//1 及格、 0不及格
    String paperScore = null;//试卷总分
    public String getPaperName() {
        return paperName;
    }
    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }
    public int getTime() {
        return time;
    }
    public void setTime(int time) {
        this.time = time;
    }
    public String getExamTime() {
        return examTime;
    }
    public void setExamTime(String examTime) {
        this.examTime = examTime;
    }
    public String getScore() {
        return score;
    }
    public void setScore(String score) {
        this.score = score;
    }
    public String getPassScore() {
        return passScore;
    }
    public void setPassScore(String passScore) {
        this.passScore = passScore;
    }
    public boolean isResult() {
        return result;
    }
    public void setResult(boolean result) {
        this.result = result;
    }
    public String getPaperScore() {
        return paperScore;
    }
    public void setPaperScore(String paperScore) {
        this.paperScore = paperScore;
    }

}
