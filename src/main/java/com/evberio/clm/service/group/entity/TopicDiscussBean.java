/*
 * Serializable comment on a topic, which may reply to another post named by fromPostId and
 * fromUserId.
 */
package com.evberio.clm.service.group.entity;

import java.io.Serializable;

public class TopicDiscussBean implements Serializable {
    
	private static final long serialVersionUID = 1L;
	public static final String PRAISE_STATUS_YES ="U";
      public int postId;  
      public int threadId;
      public long creatorId;
      public String creatorName;//发表评论者
      public String creatorUserPhotoPath;//发表评论者头像
      public String createDate;
      public int fromPostId;
      public long fromUserId;
      public String fromUserName; //评论回复的评论者
      public String fromUserPhotoPath;//回复者的头像
      public String content;
      public int praiseNumber;
      public boolean isUpvote;
      
      /**
       * Starts at "0", so isMaxPraise is false until the value "1" is assigned.
       */
      public String maxPraise = "0";
      public boolean isMaxPraise(){
    	  return "1".equals(maxPraise);
      }

}
