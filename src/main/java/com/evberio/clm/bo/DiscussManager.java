/*
 * Runs course discussion requests on the shared pool and reports through HandlerUtil.
 * getDiscussList parses the reply into a PageBean, while sendDiscuss posts one entry and reports
 * only success or failure.
 */
package com.evberio.clm.bo;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.evberio.clm.dto.PageBean;
import com.evberio.clm.exception.QidaException;
import com.evberio.clm.http.HttpInfoProvider;

import org.json.JSONObject;

public class DiscussManager {
	private static DiscussManager instance = new DiscussManager();
	private HttpInfoProvider httpProvider;
	
	public static DiscussManager getInstance() {
		return instance;
	}
	
	public void getDiscussList(final Handler handler, final int tag,final String courseId, final String orignType, final int pageNo, final int pageSize) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			public void run() {
				try {
					JSONObject DiscussContent = HttpInfoProvider.getInstance().getDiscussList(courseId, orignType, pageNo, pageSize);
					// A null reply posts what SERVER_BUSY (2) with a null obj. A QidaException
					// posts EXCEPTION, and any other failure posts FAIL.
					if (DiscussContent!=null) {
						PageBean discussListBean= JSON.parseObject(DiscussContent.toString(), PageBean.class);
						HandlerUtil.handleRequest(handler, discussListBean, tag);
					} else {
						HandlerUtil.handleRequest(handler, null, DataConstant.SERVER_BUSY);
					}
				} catch (Exception e) {
					if (e instanceof QidaException) {
						HandlerUtil.handleException(handler, e);
					} else {
						HandlerUtil.handleRequest(handler, null, DataConstant.FAIL);
					}
				}
			}
		});
	}

	public void sendDiscuss(final Handler handler,final String courseInfoId,final String originType,final int grade,final String remark) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			public void run() {
				try{
					if(HttpInfoProvider.getInstance().sendDiscussOne(courseInfoId,originType, grade, remark)){
						HandlerUtil.handleRequest(handler, null, DataConstant.SUCCESS);
					}else{
						HandlerUtil.handleRequest(handler, null, DataConstant.FAIL);
					}
				}catch(Exception e){
					// Here EXCEPTION carries the message string in obj rather than the exception
					// object that handleException sends, so receivers of this code must handle
					// both forms.
					HandlerUtil.handleRequest(handler, e.getMessage(), DataConstant.EXCEPTION);
				}
			}
		});
	}
}
