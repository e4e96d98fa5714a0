/*
 * Default review text and star grade for one user and course, initially empty and 0.
 */
package com.evberio.clm.dto;

//默认评价内容和星级内容
public class WriteDiscussDb {
	public  String userId;
	public  String courseId;
	public  String remark="";
	public  int grade=0;
}
