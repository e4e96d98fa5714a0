/*
 * Serializable discussion topic whose lock, stick and praise flags are one-letter strings, read
 * through boolean checks against the constants at the end of the class.
 */
package com.evberio.clm.service.group.entity;

import java.io.Serializable;
import java.util.List;

public class TopicBean implements Serializable{
	
	public int    groupId;
	public int    threadId;
	public long   creatorId;
	public String creatorName;
	public String departmentName;
	public String title;
	public String content;
	public String createDate;
	
	public String photoPath;
	public String isPraise;
	public List<String> thumbnailImages;
	public List<String> images;
	public String status;
	
	public int postCount;
	public int praiseCount;
	public List<PraiseUser> lastPraiser;  // 最赞的前几个用户
	public List<CourseGroup> course;
	
	public String isStick;
	public long lockUserId;
	
	/**
	 * Only "L" counts as locked; "O", null or any other value reads as not locked.
	 */
	public boolean isLock(){
		return TOPIC_LOCK_STATUS.equals(status);
	}
	/**
	 * Only "Y" is stuck; "N" or null reads as false.
	 */
	public boolean isStick(){
		return TOPIC_STICK_Y.equals(isStick);
	}
	public boolean isPraise(){
		return TOPIC_PRAISE_U.equals(isPraise);
	}
	/**
	 * A plain ID comparison, so a topic with lockUserId 0 matches a user ID of 0.
	 */
	public boolean isLockUserId(long userId){
		return lockUserId == userId;
	}
	
	public static class PraiseUser implements Serializable{
		public long memberId;
		public String memberName;
		/**
		 * Factory that fills both fields of a new PraiseUser in one call.
		 */
		public static PraiseUser createPraiseUser(long memberId, String memberName){
			PraiseUser user = new PraiseUser();
			user.memberId = memberId;
			user.memberName = memberName;
			return user;
		}
	}

	public static final String TOPIC_STICK_Y        = "Y";
	public static final String TOPIC_STICK_N        = "N";
	
	public static final String TOPIC_OPEN_STATUS    = "O";
	public static final String TOPIC_LOCK_STATUS    = "L";
	
	public static final String TOPIC_PRAISE_U       = "U";
	public static final String TOPIC_PRAISE_D       = "D";
}
