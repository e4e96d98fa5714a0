/*
 * Holds one comment in an interaction thread: the poster's id and name, the text, a like count, an
 * avatar and timestamps, all as strings. commentReply nests further comments of the same type, and
 * each of those also names the user it answers. getSpannableString renders the text with emoji
 * once and keeps the result in this bean. isDelete compares a given user id with the commenter's.
 */
package com.evberio.clm.bean.interact;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.evberio.clm.service.weight.CommentEditInputLayout;

import java.util.ArrayList;

public class InteractCommentsBean {

    private String id;//回复标识
    private String userId;//用户编码
    private String userName;//用户名
    private String content;//回复内容
    /**
     * Replies reuse this class, so a reply can in turn carry its own commentReply list; the list
     * is null until set.
     */
    private ArrayList<InteractCommentsBean> commentReply;//回复列表回复
    private String praseCount;//点赞次数
    private String photoId;//头像地址
    private String commentsDate;//回复时间
    private String replyDate;//二级回复时间
    private String replyuserName;//被回复用户名
    private String replyuserId;//被回复用户编码

    /**
     * The first call builds the emoji text from the content argument through
     * CommentEditInputLayout.showEmoji and stores it in spannableString. Later calls return that
     * stored builder and ignore their arguments, so passing new content to the same bean still
     * shows the first text. Example: a call with "a" and then a call with "b" both return the
     * result built from "a".
     */
    public SpannableStringBuilder getSpannableString(Context mContext, TextView textView, String content) {
        if (spannableString == null) {
            spannableString = CommentEditInputLayout.showEmoji(mContext, content);
        }
        return spannableString;
    }

    /**
     * Cache for getSpannableString; it starts null and has no setter, so it is only filled by the
     * first call to that method.
     */
    private SpannableStringBuilder spannableString;

    public String getCommentsDate() {
        return commentsDate;
    }

    public void setCommentsDate(String commentsDate) {
        this.commentsDate = commentsDate;
    }

    public String getPraseCount() {
        return praseCount;
    }

    public void setPraseCount(String praseCount) {
        this.praseCount = praseCount;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<InteractCommentsBean> getCommentReply() {
        return commentReply;
    }

    public void setCommentReply(ArrayList<InteractCommentsBean> commentReply) {
        this.commentReply = commentReply;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public void setReplyDate(String replyDate) {
        this.replyDate = replyDate;
    }

    public String getReplyuserName() {
        return replyuserName;
    }

    public void setReplyuserName(String replyuserName) {
        this.replyuserName = replyuserName;
    }

    public String getReplyuserId() {
        return replyuserId;
    }

    public void setReplyuserId(String replyuserId) {
        this.replyuserId = replyuserId;
    }

    /**
     * Returns true when the given id equals this comment's userId. A null argument throws
     * NullPointerException, and a null userId gives false.
     */
    public boolean isDelete(String id) {
        return id.equals(getUserId());
    }
}
