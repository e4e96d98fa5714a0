package com.evberio.clm.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.lidroid.xutils.util.LogUtils;
import com.evberio.clm.bo.ExecutorServiceManager;
import com.evberio.clm.bo.PreferencesManager;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.dto.User;
import com.evberio.clm.http.HttpInfoProvider;
import com.evberio.clm.ui.MainActivity;
import com.evberio.clm.ui.MyMessageActivity;
import com.evberio.clm.ui.RankActivity;
import com.evberio.clm.ui.ShareActivity;
import com.evberio.clm.ui.TaskListActivity;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.clm.ui.util.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends FrontiaPushMessageReceiver {
	private User user;
	/**
	 * 调用PushManager.startWork后，sdk将对push
	 * server发起绑定请求，这些请求完成后本方法会被调用。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id。errorCode非0时为null
	 * @param userId
	 *            应用user id。errorCode非0时为null
	 * @param channelId
	 *            应用channel id。errorCode非0时为null
	 * @param requestId
	 *            向服务端发起的请求id。在追查问题时有用；
	 * @return none
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid=" + appid + " userId=" + userId
				+ " channelId=" + channelId + " requestId=" + requestId;
		LogUtils.i("百度推送" + responseString);

		// Non-zero codes leave the stored push ids and the bound flag untouched.
		if (errorCode == 0) {
			Utils.setBind(context, true);
			PreferencesManager.getInstance().cleanAndAdd("pushChannelId", channelId);// channelId推送的信息身份ID
			PreferencesManager.getInstance().cleanAndAdd("pushUserId", userId);// userId推送信息开发者的ID
			// The upload goes through the shared executor rather than the broadcast thread. It is
			// skipped with no user or an unauthenticated one. Any exception is only printed, so a
			// failed upload is not retried here.
			ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {

				@Override
				public void run() {
					try {
						User user = UserManager.getInstance().getUser();
						if (user == null) {
							return;
						}
						
						if (user.isAuth())
							HttpInfoProvider.getInstance().savePushInfo(userId, channelId);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// 这里上传userId和channelId到自己的应用服务器中，再由开发者的应用服务器进行消息推送。
		}

	}

	/**
	 * delTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经删除成功；非0表示所有tag均未删除成功。
	 * @param sucessTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
	}

	/**
	 * listTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示列举tag成功；非0表示失败。
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
	}

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public void onMessage(Context context, String message, String customContentString) {
		
		 // The custom content string itself is shown as a toast, raw, even when it is JSON.
		 QidaUiUtil.toast(context, customContentString);
	}

	/**
	 * 接收通知点击的函数。注：推送通知被用户点击前，应用无法通过接口获取通知的内容。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title, String description, String customContentString) {
		  // The user is read once and cached in the field for later clicks on this receiver
		  // instance.
		  if(user==null){
	       user = UserManager.getInstance().getUser();
		  }
		  // Clicks by an unauthenticated user open nothing.
		  if(user != null && user.isAuth()){
		  
		JSONObject customJson;

		Intent intent = null;
		
		// With empty custom content, or no "type" key, the click opens nothing.
		if (!(TextUtils.isEmpty(customContentString))) {
			try {
				customJson = new JSONObject(customContentString);
				if (!customJson.isNull("type")) {
					String type = customJson.getString("type");
					// Type letters match case-insensitively, so "c" and "C" both open
					// MainActivity; any other letter leaves intent null.
					if (type.equalsIgnoreCase("C")){
						intent = new Intent(context,MainActivity.class); //课程
						}
					else if (type.equalsIgnoreCase("T")){
						intent = new Intent(context, TaskListActivity.class); //任务
						}
					else if (type.equalsIgnoreCase("R")){
						intent = new Intent(context, RankActivity.class); //排行
						}
					else if (type.equalsIgnoreCase("N")){
						intent = new Intent(context, MyMessageActivity.class); //消息
						}
					else if (type.equalsIgnoreCase("S")){
						intent = new Intent(context, ShareActivity.class); //更多
						}
					if (intent != null) {
						// from_receiver lets the target screen tell it was opened from a
						// notification.
						intent.putExtra("from_receiver", true);
						// The receiver context is not an Activity, so Android requires a new task
						// to start one from it.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
			} catch (JSONException e) {
				// Malformed JSON is only printed and no screen is opened.
				e.printStackTrace();
			}
		}
		
	}
	}

	/**
	 * setTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
	 * @param sucessTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
	}

	/**
	 * unBind() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示该操作成功；非0表示失败。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		LogUtils.i("百度推送解除绑定+错误码：" + errorCode);
	}

	private void updateContent(Context context, String content) {

	}

}
