/*
 * Handler that turns the result codes posted by the managers into user feedback. On SUCCESS it
 * toasts successMsg if one is set and starts successClass if one is given. On FAIL or SERVER_BUSY
 * it toasts a fixed text.
 */
package com.evberio.clm.bo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.evberio.util.ToastUtil;

public class CommonHandler extends Handler {
	private Context context;
	private String successMsg; //成功提示内容
	private Class<?> successClass; //成功后跳转的class
	private String busyMsg = "服务器繁忙，请稍后再试"; //服务器繁忙的提示内容
	private String failMsg = "请求失败"; //失败的提示内容
	
	public CommonHandler(Context context, String successMsg, Class<?> successClass){
		this.context = context;
		this.successMsg = successMsg;
		this.successClass = successClass;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Any other what, including DataConstant.EXCEPTION from HandlerUtil.handleException, is
		// ignored.
		switch (msg.what) {
		case DataConstant.SUCCESS:
			if (successMsg != null && !"".equals(successMsg)) {
				ToastUtil.showSelfToast(context, successMsg);
			}
			if (successClass != null) {
				Intent intent = new Intent(context, successClass);
				context.startActivity(intent);				
			}
			break;
		case DataConstant.FAIL:
			ToastUtil.showSelfToast(context, failMsg);
			break;
		case DataConstant.SERVER_BUSY:
			ToastUtil.showSelfToast(context, busyMsg);
			break;
		}
	}
	
	
}
