/*
 * One feedback question together with the user's answer. Server fields have only getters, while
 * itemIds, answer, questionId and questionType are filled in by the page. isAnswer checks the
 * answer against the question's type and requirement.
 */
package com.evberio.clm.bean.train;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 培训反馈问卷的一道题。type：S 单选，其他为问答；inputOpt：M 必填，N 选填。
 * 作答：单选题选中的选项 id 在 itemIds 中，问答题的文字在 answer 中；questionId / questionType 作答时填入。
 */
public class LecturerTrainCommentsBean implements Serializable {

    private String id;
    private String title;
    private String type;
    private String inputOpt;
    private List<LecturerTrainCommentsItemsBean> items;

    private List<String> itemIds = new ArrayList<>();
    private String answer;
    private String questionId;
    private String questionType;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getInputOpt() {
        return inputOpt;
    }

    public List<LecturerTrainCommentsItemsBean> getItems() {
        return items;
    }

    public List<String> getItemIds() {
        // Rebuilds the list if it was nulled, so callers skip null checks. The stored list is
        // returned, so ids added to it are kept.
        if (itemIds == null) {
            itemIds = new ArrayList<>();
        }
        return itemIds;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    /**
     * 是否已作答：单选题需选中一项；问答题只有必填(M)时需填写文字
     */
    public boolean isAnswer() {
        // Single-choice is checked before inputOpt, so a single-choice question needs a selection
        // even when it is optional.
        if ("S".equals(type)) {
            return !getItemIds().isEmpty();
        }
        // Any other type, null included, is a text question: with "M", an answer of null or ""
        // gives false.
        if ("M".equals(inputOpt)) {
            return !TextUtils.isEmpty(answer);
        }
        // Optional text questions, and those with no inputOpt, always pass.
        return true;
    }
}
