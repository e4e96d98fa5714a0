/*
 * Read-only lecturer message: a single-letter type code plus ids for the message, lecturer, thread
 * and article. All are strings with no setters.
 */
package com.evberio.clm.bean.me.message;

import java.io.Serializable;

/**
 * 讲师消息。type：A 审核，B 评论，C 点赞，D 踩；threadId 为文章/问答的主题 id。
 */
public class LecturerMessageBean implements Serializable {

	private String id;
	private String type;
	private String contentTitle;
	private String lecturerId;
	private String threadId;
	private String articleId;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public String getLecturerId() {
		return lecturerId;
	}

	public String getThreadId() {
		return threadId;
	}

	public String getArticleId() {
		return articleId;
	}
}
