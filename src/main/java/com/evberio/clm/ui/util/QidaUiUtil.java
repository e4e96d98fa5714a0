/*
 * Static helpers for the app's screens: loading dialogs, blue button styling, dotted-version
 * comparison, phone, email and password checks, mapping course status codes to CourseStatus
 * values, and small preference-backed counters and lists. Network and login gating is a chain:
 * isAllowByPreferences picks a Wi-Fi or any-network check, and each goes through isNetworkOk
 * before isLogin. Either of those two can start another activity as a side effect. Shared static
 * state covers the last activity seen by isNetworkOk with its flagnet switch, and the user cached
 * by the course-status checks.
 */
package com.evberio.clm.ui.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.bo.PreferencesManager;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.dto.Live;
import com.evberio.clm.dto.PreView;
import com.evberio.clm.dto.Record;
import com.evberio.clm.dto.User;
import com.evberio.clm.exception.QidaException;
import com.evberio.clm.ui.login.activity.LoginActivity;
import com.evberio.clm.ui.WifiSettingActivity;
import com.evberio.util.NetworkUtils;
import com.evberio.util.ToastUtil;

import java.util.Date;

/**
 * UI交互相关工具类
 * 
 * @ClassName QidaUiUtil.java
 */

public class QidaUiUtil {
	private static final String TAG = QidaUiUtil.class.getSimpleName();

	/* 数据的不同状态：上架，下架，屏蔽 ,自定义*/
	public static enum CourseStatus {
		/**
		 * Each constant passes its own code to the constructor, which copies it into getChoice
		 * and, for D, B, M and C, sets a non-empty errorMsg; P alone switches isShow off.
		 */
		P(0), D(1), B(2), M(3), C(4);
		/**
		 * Numeric code equal to the constructor argument, 0 for P through 4 for C, which also
		 * matches each constant's ordinal() in the declared order.
		 */
		public int getChoice;
		//默认无任何提示，M 为已删除，C为仅支持电脑端播放
		public String errorMsg = "";
		/**
		 * False only for P; every other constant keeps the default true.
		 */
		public boolean isShow = true;

		private CourseStatus(int value) {
			// The default branch leaves getChoice at 0 and errorMsg empty, but no declared
			// constant passes a value outside 0 to 4.
			switch (value) {
			case 0:
				getChoice = 0;
				isShow = false;
				break;
			case 1:
				getChoice = 1;
				errorMsg = "\u5df2\u4e0b\u67b6";
				break;
			case 2:
				getChoice = 2;
				errorMsg = "\u5df2\u5c4f\u853d";
				break;
			case 3:
				getChoice = 3;
				errorMsg = "\u5df2\u5220\u9664";
				break;
			case 4:
				getChoice = 4;
				errorMsg = "\u4ec5\u652f\u6301PC\u7aef\u64ad\u653e";
				break;
			default:
				break;
			}
		}
	}

	public static final String _encoding = "?validate-code=cWlkYTIwMTUrKw==";

	/**
	 * Fills a new Record from the arguments and stamps it with the current time and a record type
	 * fixed at -1. courOriginType goes into the crs source field and sourse into the plain source
	 * field. Nothing is stored or sent here.
	 */
	public static Record getCreateRecordByChapterIdAndCourseId(String PlayRecordId, String ChapterId, String courOriginType,String crsType, String courseId,String sourse) {
		Record mRecord = new Record();
		mRecord.setPlayRecordId(PlayRecordId);
		mRecord.setChapterId(ChapterId);
		mRecord.setCrsSource(courOriginType);
		mRecord.setRecordType(-1);
		mRecord.setRecordTime(new Date());
		mRecord.setCourseId(courseId);
		mRecord.setCrsType(crsType);
		mRecord.setSource(sourse);
		return mRecord;
	}

	// 吐司显示
	public static void toast(Context context, String msg) {
		ToastUtil.showSelfToast(context, msg);
	}

	// 控制蓝色按钮的显示
	public static void disableBlueBtn(Button btn) {
		// Changes background, text colour and all three interaction flags together so the button
		// both looks and acts disabled; enableBlueBtn below reverses exactly these changes.
		btn.setBackgroundResource(R.drawable.blue_btn_disable);
		btn.setClickable(false);
		btn.setFocusable(false);
		btn.setEnabled(false);
		btn.setTextColor(btn.getContext().getResources().getColor(R.color.gray_c));
	}

	public static void enableBlueBtn(Button btn) {
		btn.setBackgroundResource(R.drawable.blue_btn);
		btn.setClickable(true);
		btn.setFocusable(true);
		btn.setEnabled(true);
		btn.setTextColor(btn.getContext().getResources().getColor(R.color.white));
	}

	/**
	 * 处理默认的异常情况
	 * 
	 * @param activity
	 * @param msg
	 * @return 如果已处理，则返回true，否则返回false
	 */
	public static boolean handleMessage(Activity activity, Message msg) {
		// Only what values 2 and 9 are consumed. Any other value returns false and leaves the
		// message to the caller.
		boolean isHandle = false;
		switch (msg.what) {
		// 网络不可用
		case 2:
			// Case 2 shows the localized network-error string from resources, while case 9 shows
			// the exception's own message text.
			isHandle = true;
			ToastUtil.showSelfToast(activity, activity.getString(R.string.network_error_tips));
			break;

		// 响应错误
		case 9:
			// Case 9 requires msg.obj to hold a QidaException; any other type makes this cast
			// throw ClassCastException, and a null obj makes getMessage throw
			// NullPointerException.
			QidaException qe = (QidaException) msg.obj;
			ToastUtil.showSelfToast(activity, qe.getMessage());
			isHandle = true;
			break;
		}
		return isHandle;
	}

	/**
	 * 比较版本号，判断是否需要更新
	 * 
	 * @param localVersion 本地版本
	 * @param serverVersion 服务器版本
	 * @return
	 */
	public static boolean isNeedUpdate(String localVersion, String serverVersion) {
		// Parts are compared left to right as integers and the first differing part decides. For
		// example, local 1.2.9 against server 1.3.0 turns true at the second part, while local
		// 1.10 against server 1.9 stays false because 10 > 9.
		boolean result = false;
		try {
			String[] localParts = localVersion.split("\\.");
			String[] serverParts = serverVersion.split("\\.");
			// Only as many parts as the shorter version has are compared, so local 1.2 against
			// server 1.2.1 gives false: extra trailing parts never trigger an update.
			int count = localParts.length > serverParts.length ? serverParts.length : localParts.length;
			int localPart;
			int serverPart;
			for (int i = 0; i < count; i++) {
				localPart = Integer.parseInt(localParts[i]);
				serverPart = Integer.parseInt(serverParts[i]);
				if (serverPart > localPart) {
					result = true;
					break;
				} else if (serverPart < localPart) {
					break;
				}
			}
		} catch (Exception e) {
			// A null version or a non-numeric part such as "2b" throws before any true is set, so
			// the trace is printed and false is returned.
			e.printStackTrace();

		}
		return result;
	}

	/**
	 * 自定义Dialog显示
	 * 
	 * @param context
	 * @param msg
	 * @return
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {

		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout is inflated without a parent, and only its dialog_view subtree becomes the
		// dialog content; the animation starts on the image before the dialog exists.
		View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_anim_dialog);
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context, R.style.LoadingDialog);// 创建自定义样式dialog
		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;
	}

	/**
	 * 自定义加载Dialog
	 * 
	 * @param context
	 * @param msg
	 * @return
	 */
	public static Dialog createHalfLoadingDialog(Context context, String msg) {

		// Builds the same layout, animation, style and non-cancelable setting as
		// createLoadingDialog. Each call returns a new Dialog that is not yet shown, so the caller
		// shows and dismisses it.
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_anim_dialog);
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context, R.style.LoadingDialog);// 创建自定义样式dialog
		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;
	}

	/**
	 * 开始直播视频，目前只检查网络
	 * 
	 * @param activity
	 * @param pre
	 */
	public static void start2LiveVideo(Activity activity, Object pre) {
		// isNetworkOk may itself open the Wi-Fi settings screen before this method returns early.
		if (!isNetworkOk(activity)) {
			return;
		}
		if (pre instanceof PreView) {
		} else if (pre instanceof Live) {
		}
	}

	/**
	 * 根据用户偏好设置的 3g提示和登录情况来判断是否可以进行相关播放操作
	 * 
	 * @param context
	 */
	public static boolean isAllowByPreferences(Activity context) {
		// When the stored Wi-Fi preference is true, only a Wi-Fi connection passes; otherwise any
		// connection does. In both branches the login check runs only after the network check
		// succeeds, so an offline device never reaches the login screen from here.
		boolean result = false;
		boolean isWifiMust = PreferencesManager.getInstance().getWifi3gValue();

		if (isWifiMust) {
			result = isWifiAndIsLogin(context);
		} else {
			result = isNetwokOkAndisLogin(context);
		}
		return result;
	}

	/**
	 * 判断是否有网络，并且已登录
	 * 
	 * @param activity
	 * @return 网络可用并且已登录返回true; 否则返回false
	 */
	public static boolean isNetwokOkAndisLogin(Activity activity) {
		// Because isLogin runs only when the network is usable, its toast and login redirect
		// happen only while online.
		boolean result = false;
		boolean isNetworkOk = isNetworkOk(activity);
		if (isNetworkOk) {
			boolean isLogin = isLogin(activity);
			if (isLogin) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 判断是否是wifi网络，并且已登录
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean isWifiAndIsLogin(Activity activity) {
		// Same structure as isNetwokOkAndisLogin, but requires Wi-Fi; on mobile data it returns
		// false without any login check or prompt.
		boolean result = false;
		boolean isWifiOk = isWifiOk(activity);
		if (isWifiOk) {
			boolean isLogin = isLogin(activity);
			if (isLogin) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 判断是否为wifi网络
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWifiOk(Activity context) {
		// Goes through isNetworkOk first, so with no connection this can open the Wi-Fi settings
		// screen. A usable connection counts only when NetworkUtils reports type 1.
		boolean result = false;
		boolean isNetworkOk = isNetworkOk(context);
		if (isNetworkOk) {
			// 1 为wifi网络
			if (NetworkUtils.getNetworkInfo(context) == 1) {
				result = true;
			}

		}
		return result;
	}

	/**
	 * Activity of the previous isNetworkOk call; together with flagnet it limits the Wi-Fi
	 * settings redirect to the first offline check in a run of calls from the same activity.
	 */
	public static Activity stactivity;
	/**
	 * True when the current isNetworkOk call comes from a different activity than the previous
	 * call.
	 */
	public static boolean flagnet = true;

	/**
	 * 判断是否有网络
	 * 
	 * @param activity
	 * @return 没有网络返回false；有网络返回true
	 */
	public static boolean isNetworkOk(Activity activity) {
		boolean result = true;
		// Example: activity A checks while offline and is redirected; A checks again and is not;
		// activity B checks and is redirected; A checks after that and is redirected again,
		// because stactivity now holds B.
		if (activity == stactivity) {
			flagnet = false;
		} else {
			stactivity = activity;
			flagnet = true;
		}

		// 9 为无网络
		if (NetworkUtils.getNetworkInfo(activity) == 9) {
			// The settings screen starts with NEW_TASK, SINGLE_TOP and CLEAR_TOP, so a running
			// instance is brought forward instead of stacking another copy.
			if (flagnet) {
				Intent intent = new Intent(activity, WifiSettingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			}
		}

		// Only type 9 means offline; every other reported type, including ones not named here,
		// counts as online.
		if (NetworkUtils.getNetworkInfo(activity) == 9) {
			result = false;
		}
		return result;
		
	}
	
	/**
	 * 判断是否是已经登录
	 * @param activity
	 * @return true为已经登录，false为未登录
	 */
	public static boolean isLogin(Activity activity) {
		boolean isLogin = false;
		User user = UserManager.getInstance().getUser();
		// A user counts as logged in only if one exists and isAuth() returns true.
		if (user != null && user.isAuth()) {
			isLogin = true;
		} else if (activity != null) {
			// With an activity, a logged-out state shows a toast, starts LoginActivity and returns
			// false, so the caller's action does not proceed.
			ToastUtil.showSelfToast(activity, "\u5c1a\u672a\u767b\u5f55");
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
		} else {
			// A null activity skips the prompt and returns true, whether or not an authenticated
			// user exists.
			isLogin = true;
		}
		return isLogin;
	}

	/* 检查邮箱，手机的格式的正确性 */
	public static String checkFormat(Context context, String str, int type) {
		// Returns the literal "OK" on success and otherwise a localized message, so callers
		// compare against "OK"; a type other than 0 or 1 also yields "OK".
		String result = "OK";
		switch (type) {
		case 0:
			// For phones, only emptiness and an exact length of 11 are checked: "1380013800" with
			// 10 characters fails, while any 11 characters pass, letters included.
			if (str == null || str.length() == 0) {
				result = getMyValues(context, R.string.pwd_et_hint_phone);
			} else if (str.length() != 11) {
				result = getMyValues(context, R.string.pwd_dialog_phone_format);
			}
			break;
		case 1:
			if (str == null || str.length() == 0) {
				result = getMyValues(context, R.string.pwd_et_hint_email);
			} else {
				// 检验邮箱
				try {
					String[] parts = str.split("@");
					String[] domainParts = parts[1].split("\\.");
					if (parts.length != 2||parts[0]==null||domainParts[0]==null||domainParts[1]==null) {
						result = getMyValues(context, R.string.pwd_dialog_email_format);
					}
				} catch (Exception e) {
					e.printStackTrace();
					result = getMyValues(context, R.string.pwd_dialog_email_format);
				}
			}
			break;
		default:
			break;
		}
		return result;
	}

	public static String getMyValues(Context context, int id) {
		return context.getResources().getString(id);
	}

	/* 进行重置密码时，检查两次输入的密码是不是一样 */
	public static String checkPwd(EditText et1, EditText et2, Context ctx) {
		// Both fields are trimmed first, so surrounding spaces neither count toward the
		// six-character minimum nor make entries differ: "abc123 " and "abc123" match.
		String pwd1 = et1.getText().toString().trim();
		String pwd2 = et2.getText().toString().trim();
		// The length checks come before the equality check, so two short entries return the
		// minimum-length message, and the mismatch message appears only when both have at least
		// six characters.
		if (pwd1 == null || pwd1.length() < 6) {
			return getMyValues(ctx, R.string.pwd_reset_minlength);
		} else if (pwd2 == null || pwd2.length() < 6) {
			return getMyValues(ctx, R.string.pwd_reset_minlength);
		} else if (!pwd1.equals(pwd2)) {
			return getMyValues(ctx, R.string.pwd_reset_not_equals);
		} else {
			return "OK";
		}
	}

	/**
	 * Shared by the three course-status checks. checkCourse and checkPlanedetailCourse overwrite
	 * it on every call, while checkResourse fills it only while it is still null.
	 */
	private static User user;

	/*
	 * @param type 课程类型 status 课程的上下架状态 isHidden 课程的屏蔽状态
	 */
	public static CourseStatus checkCourse(String status, String type, int isHidden) {
		user = UserManager.getInstance().getUser(); // isAdmin 为2时按内训管理处理
		// status must be non-null, and so must type when status is "B". Any status other than "P"
		// or "B" maps to M, and any isHidden other than 1 counts as not hidden.
		if (status.equals("P")) {
			// A user with isAdmin equal to 2 sees hidden courses and "B" courses that are not of
			// type "Q" as P, while other users get B. The user is read again on every call, and
			// no user is treated as a user whose isAdmin is not 2.
			return isHidden == 1 ? ((user != null && user.isAdmin == 2) ? CourseStatus.P : CourseStatus.B) : CourseStatus.P;
		} else if (status.equals("B")) {
			// A "Q" course in status B stays D for every user, isAdmin 2 included; for example,
			// status B with type V gives P for an isAdmin 2 user and B for anyone else.
			return type.equals("Q") ? CourseStatus.D : ((user != null && user.isAdmin == 2) ? CourseStatus.P : CourseStatus.B);
		} else {
			return CourseStatus.M;
		}
	}

	/*
	 * @param type 课程类型 status 课程的上下架状态 isHidden 课程的屏蔽状态 isPlay 为1时可在移动端播放
	 */
	public static CourseStatus checkPlanedetailCourse(String status, String type, int isHidden, int isPlay) {
		user = UserManager.getInstance().getUser(); // isAdmin 为2时按内训管理处理
		// isPlay is checked before status, so any value other than 1 returns C even for deleted or
		// hidden courses. With isPlay equal to 1 the mapping matches checkCourse.
		if(1==isPlay){
			if (status.equals("P")) {
				return isHidden == 1 ? ((user != null && user.isAdmin == 2) ? CourseStatus.P : CourseStatus.B) : CourseStatus.P;
			} else if (status.equals("B")) {
				return type.equals("Q") ? CourseStatus.D : ((user != null && user.isAdmin == 2) ? CourseStatus.P : CourseStatus.B);
			} else {
				return CourseStatus.M;
			}
		}else{
			return CourseStatus.C;
		}

	}
	/**
	 * 获取资源的状态
	 * @param status
	 * @param type
	 * @param isPlay
	 * @return
	 */
	public static CourseStatus checkResourse(String status, String type, String isPlay) {
		if (user == null) {
			user = UserManager.getInstance().getUser();
		}
		
		// isPlay is compared with the string "1", so null or "01" gives C. Role and hidden flags
		// play no part: status B maps to D for type "Q" and to P for every other type, for all
		// users.
		if("1".equals(isPlay)){
		if(status.equals("P")){
			return CourseStatus.P;
		}else if(status.equals("B")){
			return type.equals("Q")?CourseStatus.D:CourseStatus.P;
		}else{
			return CourseStatus.M;
		}
		}else{
			return CourseStatus.C;
		}
	}
	/**
	 * 未读分享数减一
	 */
	public static void reduceShareCount() {
		// The count is kept as a decimal string. A missing or empty value is left alone, 0 stays
		// 0, and "3" becomes "2". A non-numeric value makes Integer.valueOf throw
		// NumberFormatException, which is not caught here.
		String pre_count = PreferencesManager.getInstance().getValue("share_no_read");
		if (!TextUtils.isEmpty(pre_count)) {
			Integer result = Integer.valueOf(pre_count);
			if (result.intValue() > 0) {
				PreferencesManager.getInstance().cleanAndAdd("share_no_read", result.intValue() - 1 + "");
			}
		}
	}
	/**
	 * 获取设备信息
	 * @return String
	 */
	public static String getDevicesInfo() {
		// Produces "<manufacturer> <model>-android <release>", with a space after the manufacturer
		// and a hyphen before the platform label.
		StringBuilder sb = new StringBuilder();
		// 手机制造商
		sb.append(android.os.Build.MANUFACTURER).append(" ");
		// 手机型号
		sb.append(android.os.Build.MODEL).append("-");
		sb.append("android ").append(Build.VERSION.RELEASE);
		return sb.toString();
	}
	
	/**
	 * 记录离线删除的id
	 * @param id
	 */
	public static void addId(String id){
		StringBuilder sb ;
		sb = new StringBuilder();
		long account ;
		// Requires a current user, since getUser() is dereferenced directly. The preference key
		// ends with that user's id, so each account keeps its own list.
		account = UserManager.getInstance().getUser().getmUserId();
		String temp = PreferencesManager.getInstance().getValue("ids_offline_delete"+account);
		// The list is a comma-separated string: existing "12,15" plus id "20" becomes "12,15,20".
		// Repeated ids are appended again.
		if(TextUtils.isEmpty(temp))
		{
			sb.append(id);
		}else{
			sb.append(temp);
			sb.append(",");
			sb.append(id);
		}
		PreferencesManager.getInstance().cleanAndAdd("ids_offline_delete"+account, sb.toString());
	}
	/**
	 * Needs a group with at least two children. It measures the second child with measure(0, 0),
	 * where both specs are UNSPECIFIED, and adds its natural width to the first child's bottom
	 * padding.
	 */
	public void autoWideByPading(ViewGroup viewGroup) {
		int paddingLeft;
		int paddingTop;
		int paddingRight;
		int paddingBottom;
		View child0 = viewGroup.getChildAt(0);
		paddingLeft = child0.getPaddingLeft();
		paddingTop = child0.getPaddingTop();
		paddingRight = child0.getPaddingRight();
		paddingBottom = child0.getPaddingBottom();
		View child1 = viewGroup.getChildAt(1);
		child1.measure(0, 0);
		int child1Width = child1.getMeasuredWidth();
		if (child1.getVisibility() != View.VISIBLE) {
			child0.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		} else {
			// Example: bottom padding 8 and a visible second child 40 pixels wide give bottom
			// padding 48; when hidden, the same padding is written back unchanged.
			child0.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + child1Width);
		}
	}

	/**
	 * Adds the top of the window's visible display frame, read as the status-bar height, to the
	 * view's on-screen y; a view at y 300 with a frame top of 72 returns 372.
	 */
	public static int getLocationOnScreen(Activity activity, View view) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return location[1] + statusBarHeight;
	}

	/**
	 * Removes placeholders of the forms %%i:N%% for N from 1 to 200 and %%ix:N%% for N from 1 to
	 * 100, keeping the text around them: "hi%%i:3%%!" becomes "hi!". Numbers outside those ranges,
	 * such as %%i:201%%, stay. content must not be null.
	 */
	public static String emojiConverter(String content) {
		// Each replaceAll must match the whole token, so the pattern for 1 cannot match inside
		// %%i:10%%, whose "1" is followed by "0" rather than "%%". Every call makes 300 passes
		// over the string.
		return content.replaceAll("%%i:1%%", "").replaceAll("%%i:2%%", "").replaceAll("%%i:3%%", "").replaceAll("%%i:4%%", "").replaceAll("%%i:5%%", "").replaceAll("%%i:6%%", "").replaceAll("%%i:7%%", "")
				.replaceAll("%%i:8%%", "").replaceAll("%%i:9%%", "").replaceAll("%%i:10%%", "").replaceAll("%%i:11%%", "").replaceAll("%%i:12%%", "").replaceAll("%%i:13%%", "")
				.replaceAll("%%i:14%%", "").replaceAll("%%i:15%%", "").replaceAll("%%i:16%%", "").replaceAll("%%i:17%%", "").replaceAll("%%i:18%%", "").replaceAll("%%i:19%%", "")
				.replaceAll("%%i:20%%", "").replaceAll("%%i:21%%", "").replaceAll("%%i:22%%", "").replaceAll("%%i:23%%", "").replaceAll("%%i:24%%", "").replaceAll("%%i:25%%", "")
				.replaceAll("%%i:26%%", "").replaceAll("%%i:27%%", "").replaceAll("%%i:28%%", "").replaceAll("%%i:29%%", "").replaceAll("%%i:30%%", "").replaceAll("%%i:31%%", "")
				.replaceAll("%%i:32%%", "").replaceAll("%%i:33%%", "").replaceAll("%%i:34%%", "").replaceAll("%%i:35%%", "").replaceAll("%%i:36%%", "").replaceAll("%%i:37%%", "")
				.replaceAll("%%i:38%%", "").replaceAll("%%i:39%%", "").replaceAll("%%i:40%%", "").replaceAll("%%i:41%%", "").replaceAll("%%i:42%%", "").replaceAll("%%i:43%%", "")
				.replaceAll("%%i:44%%", "").replaceAll("%%i:45%%", "").replaceAll("%%i:46%%", "").replaceAll("%%i:47%%", "").replaceAll("%%i:48%%", "").replaceAll("%%i:49%%", "")
				.replaceAll("%%i:50%%", "").replaceAll("%%i:51%%", "").replaceAll("%%i:52%%", "").replaceAll("%%i:53%%", "").replaceAll("%%i:54%%", "").replaceAll("%%i:55%%", "")
				.replaceAll("%%i:56%%", "").replaceAll("%%i:57%%", "").replaceAll("%%i:58%%", "").replaceAll("%%i:59%%", "").replaceAll("%%i:60%%", "").replaceAll("%%i:61%%", "")
				.replaceAll("%%i:62%%", "").replaceAll("%%i:63%%", "").replaceAll("%%i:64%%", "").replaceAll("%%i:65%%", "").replaceAll("%%i:66%%", "").replaceAll("%%i:67%%", "")
				.replaceAll("%%i:68%%", "").replaceAll("%%i:69%%", "").replaceAll("%%i:70%%", "").replaceAll("%%i:71%%", "").replaceAll("%%i:72%%", "").replaceAll("%%i:73%%", "")
				.replaceAll("%%i:74%%", "").replaceAll("%%i:75%%", "").replaceAll("%%i:76%%", "").replaceAll("%%i:77%%", "").replaceAll("%%i:78%%", "").replaceAll("%%i:79%%", "")
				.replaceAll("%%i:80%%", "").replaceAll("%%i:81%%", "").replaceAll("%%i:82%%", "").replaceAll("%%i:83%%", "").replaceAll("%%i:84%%", "").replaceAll("%%i:85%%", "")
				.replaceAll("%%i:86%%", "").replaceAll("%%i:87%%", "").replaceAll("%%i:88%%", "").replaceAll("%%i:89%%", "").replaceAll("%%i:90%%", "").replaceAll("%%i:91%%", "")
				.replaceAll("%%i:92%%", "").replaceAll("%%i:93%%", "").replaceAll("%%i:94%%", "").replaceAll("%%i:95%%", "").replaceAll("%%i:96%%", "").replaceAll("%%i:97%%", "")
				.replaceAll("%%i:98%%", "").replaceAll("%%i:99%%", "").replaceAll("%%i:100%%", "").replaceAll("%%i:101%%", "").replaceAll("%%i:102%%", "").replaceAll("%%i:103%%", "")
				.replaceAll("%%i:104%%", "").replaceAll("%%i:105%%", "").replaceAll("%%i:106%%", "").replaceAll("%%i:107%%", "").replaceAll("%%i:108%%", "").replaceAll("%%i:109%%", "")
				.replaceAll("%%i:110%%", "").replaceAll("%%i:111%%", "").replaceAll("%%i:112%%", "").replaceAll("%%i:113%%", "").replaceAll("%%i:114%%", "").replaceAll("%%i:115%%", "")
				.replaceAll("%%i:116%%", "").replaceAll("%%i:117%%", "").replaceAll("%%i:118%%", "").replaceAll("%%i:119%%", "").replaceAll("%%i:120%%", "").replaceAll("%%i:121%%", "")
				.replaceAll("%%i:122%%", "").replaceAll("%%i:123%%", "").replaceAll("%%i:124%%", "").replaceAll("%%i:125%%", "").replaceAll("%%i:126%%", "").replaceAll("%%i:127%%", "")
				.replaceAll("%%i:128%%", "").replaceAll("%%i:129%%", "").replaceAll("%%i:130%%", "").replaceAll("%%i:131%%", "").replaceAll("%%i:132%%", "").replaceAll("%%i:133%%", "")
				.replaceAll("%%i:134%%", "").replaceAll("%%i:135%%", "").replaceAll("%%i:136%%", "").replaceAll("%%i:137%%", "").replaceAll("%%i:138%%", "").replaceAll("%%i:139%%", "")
				.replaceAll("%%i:140%%", "").replaceAll("%%i:141%%", "").replaceAll("%%i:142%%", "").replaceAll("%%i:143%%", "").replaceAll("%%i:144%%", "").replaceAll("%%i:145%%", "")
				.replaceAll("%%i:146%%", "").replaceAll("%%i:147%%", "").replaceAll("%%i:148%%", "").replaceAll("%%i:149%%", "").replaceAll("%%i:150%%", "").replaceAll("%%i:151%%", "")
				.replaceAll("%%i:152%%", "").replaceAll("%%i:153%%", "").replaceAll("%%i:154%%", "").replaceAll("%%i:155%%", "").replaceAll("%%i:156%%", "").replaceAll("%%i:157%%", "")
				.replaceAll("%%i:158%%", "").replaceAll("%%i:159%%", "").replaceAll("%%i:160%%", "").replaceAll("%%i:161%%", "").replaceAll("%%i:162%%", "").replaceAll("%%i:163%%", "")
				.replaceAll("%%i:164%%", "").replaceAll("%%i:165%%", "").replaceAll("%%i:166%%", "").replaceAll("%%i:167%%", "").replaceAll("%%i:168%%", "").replaceAll("%%i:169%%", "")
				.replaceAll("%%i:170%%", "").replaceAll("%%i:171%%", "").replaceAll("%%i:172%%", "").replaceAll("%%i:173%%", "").replaceAll("%%i:174%%", "").replaceAll("%%i:175%%", "")
				.replaceAll("%%i:176%%", "").replaceAll("%%i:177%%", "").replaceAll("%%i:178%%", "").replaceAll("%%i:179%%", "").replaceAll("%%i:180%%", "").replaceAll("%%i:181%%", "")
				.replaceAll("%%i:182%%", "").replaceAll("%%i:183%%", "").replaceAll("%%i:184%%", "").replaceAll("%%i:185%%", "").replaceAll("%%i:186%%", "").replaceAll("%%i:187%%", "")
				.replaceAll("%%i:188%%", "").replaceAll("%%i:189%%", "").replaceAll("%%i:190%%", "").replaceAll("%%i:191%%", "").replaceAll("%%i:192%%", "").replaceAll("%%i:193%%", "")
				.replaceAll("%%i:194%%", "").replaceAll("%%i:195%%", "").replaceAll("%%i:196%%", "").replaceAll("%%i:197%%", "").replaceAll("%%i:198%%", "").replaceAll("%%i:199%%", "")
				.replaceAll("%%i:200%%", "").replaceAll("%%ix:1%%", "").replaceAll("%%ix:2%%", "").replaceAll("%%ix:3%%", "").replaceAll("%%ix:4%%", "").replaceAll("%%ix:5%%", "")
				.replaceAll("%%ix:6%%", "").replaceAll("%%ix:7%%", "").replaceAll("%%ix:8%%", "").replaceAll("%%ix:9%%", "").replaceAll("%%ix:10%%", "").replaceAll("%%ix:11%%", "")
				.replaceAll("%%ix:12%%", "").replaceAll("%%ix:13%%", "").replaceAll("%%ix:14%%", "").replaceAll("%%ix:15%%", "").replaceAll("%%ix:16%%", "").replaceAll("%%ix:17%%", "")
				.replaceAll("%%ix:18%%", "").replaceAll("%%ix:19%%", "").replaceAll("%%ix:20%%", "").replaceAll("%%ix:21%%", "").replaceAll("%%ix:22%%", "").replaceAll("%%ix:23%%", "")
				.replaceAll("%%ix:24%%", "").replaceAll("%%ix:25%%", "").replaceAll("%%ix:26%%", "").replaceAll("%%ix:27%%", "").replaceAll("%%ix:28%%", "").replaceAll("%%ix:29%%", "")
				.replaceAll("%%ix:30%%", "").replaceAll("%%ix:31%%", "").replaceAll("%%ix:32%%", "").replaceAll("%%ix:33%%", "").replaceAll("%%ix:34%%", "").replaceAll("%%ix:35%%", "")
				.replaceAll("%%ix:36%%", "").replaceAll("%%ix:37%%", "").replaceAll("%%ix:38%%", "").replaceAll("%%ix:39%%", "").replaceAll("%%ix:40%%", "").replaceAll("%%ix:41%%", "")
				.replaceAll("%%ix:42%%", "").replaceAll("%%ix:43%%", "").replaceAll("%%ix:44%%", "").replaceAll("%%ix:45%%", "").replaceAll("%%ix:46%%", "").replaceAll("%%ix:47%%", "")
				.replaceAll("%%ix:48%%", "").replaceAll("%%ix:49%%", "").replaceAll("%%ix:50%%", "").replaceAll("%%ix:51%%", "").replaceAll("%%ix:52%%", "").replaceAll("%%ix:53%%", "")
				.replaceAll("%%ix:54%%", "").replaceAll("%%ix:55%%", "").replaceAll("%%ix:56%%", "").replaceAll("%%ix:57%%", "").replaceAll("%%ix:58%%", "").replaceAll("%%ix:59%%", "")
				.replaceAll("%%ix:60%%", "").replaceAll("%%ix:61%%", "").replaceAll("%%ix:62%%", "").replaceAll("%%ix:63%%", "").replaceAll("%%ix:64%%", "").replaceAll("%%ix:65%%", "")
				.replaceAll("%%ix:66%%", "").replaceAll("%%ix:67%%", "").replaceAll("%%ix:68%%", "").replaceAll("%%ix:69%%", "").replaceAll("%%ix:70%%", "").replaceAll("%%ix:71%%", "")
				.replaceAll("%%ix:72%%", "").replaceAll("%%ix:73%%", "").replaceAll("%%ix:74%%", "").replaceAll("%%ix:75%%", "").replaceAll("%%ix:76%%", "").replaceAll("%%ix:77%%", "")
				.replaceAll("%%ix:78%%", "").replaceAll("%%ix:79%%", "").replaceAll("%%ix:80%%", "").replaceAll("%%ix:81%%", "").replaceAll("%%ix:82%%", "").replaceAll("%%ix:83%%", "")
				.replaceAll("%%ix:84%%", "").replaceAll("%%ix:85%%", "").replaceAll("%%ix:86%%", "").replaceAll("%%ix:87%%", "").replaceAll("%%ix:88%%", "").replaceAll("%%ix:89%%", "")
				.replaceAll("%%ix:90%%", "").replaceAll("%%ix:91%%", "").replaceAll("%%ix:92%%", "").replaceAll("%%ix:93%%", "").replaceAll("%%ix:94%%", "").replaceAll("%%ix:95%%", "")
				.replaceAll("%%ix:96%%", "").replaceAll("%%ix:97%%", "").replaceAll("%%ix:98%%", "").replaceAll("%%ix:99%%", "").replaceAll("%%ix:100%%", "");
	}
}
