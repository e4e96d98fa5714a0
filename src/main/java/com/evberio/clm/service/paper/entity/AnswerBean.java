/*
 * Holds one answer option of an exam question as a serializable bean: its identifier, correctness
 * flag, option text, sequence, display letter and attached file details. The letter is not read
 * from server data here; ExamQuestionConverter assigns it afterwards from the option's position in
 * the list.
 */
package com.evberio.clm.service.paper.entity;

import com.evberio.clm.service.bean.base.BaseBean;

/**
 * <p>
 * Title:问题选项实体
 * </p>
 * <p>
 * Description:
 * </p>
 */
public class AnswerBean extends BaseBean {
    private static final long serialVersionUID = 1527192380200066704L;
    /**
     * ID
     */
    private long id;
    /**
     * 是否为正确选项 ，1：正确
     */
    private String isCorrect;
    /**
     * 选项的内容
     */
    private String itemContent;
    /**
     * 选项的编号
     */
    private String itemSeq;
    /**
     * Display letter such as "A" or "B", set by ExamQuestionConverter in list order for
     * select-type questions only.
     */
    private String letterNumber;

    /*附件信息*/
    public long fileId;
    public String filePath;
    public String fileType;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(String isCorrect) {
        this.isCorrect = isCorrect;
    }

    public String getItemContent() {
        return itemContent;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }

    public String getItemSeq() {
        return itemSeq;
    }

    public void setItemSeq(String itemSeq) {
        this.itemSeq = itemSeq;
    }


    /**
     * Only the exact string "1" counts as correct, so null, "0" or any other text such as "true"
     * gives false.
     */
    public boolean isCorrect() {
        return "1".equals(isCorrect);
    }

    public void setLetterNumber(String letterNumber) {
        this.letterNumber = letterNumber;
    }

    public String getLetterNumber() {
        return letterNumber;
    }
}
