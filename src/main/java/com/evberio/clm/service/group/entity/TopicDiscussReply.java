/*
 * Collects a reply's content and target before it is sent; the setters for topic, content, post
 * and user return this so they can be chained.
 */
package com.evberio.clm.service.group.entity;

public class TopicDiscussReply {

	private String content;
	private long fromUserId;
	private long    fromPostId;
	private boolean isDiscussReply;
	private TopicBean topic;

	public TopicDiscussReply setTopic(TopicBean topic) {
		this.topic = topic;
		return this;
	}

	public TopicDiscussReply setReplyContent(String content) {
		this.content = content;
		return this;
	}

	public TopicDiscussReply setFromPostId(long fromPostId) {
		this.fromPostId = fromPostId;
		return this;
	}

	public TopicDiscussReply setFromUserId(long fromUserId) {
		this.fromUserId = fromUserId;
		return this;
	}

	public long getFromPostId() {
		return fromPostId;
	}

	public long getFromUserId() {
		return fromUserId;
	}

	public String getContent() {
		return content;
	}

	public TopicBean getTopic() {
		return topic;
	}

	/**
	 * Returns void, so this flag cannot join a setter chain and must be set in its own call.
	 */
	public void setDiscussReply(boolean isDiscussTopic) {
		this.isDiscussReply = isDiscussTopic;
	}

	public boolean isDiscussReply() {
		return isDiscussReply;
	}
}
