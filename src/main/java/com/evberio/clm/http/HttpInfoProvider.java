/*
 * Wraps the app's server API calls. Most public methods build a string map holding a "method"
 * name, often the current user's token from UserManager, and paging or entity fields. They post it
 * through HttpInfoClient to router.do, pub/router.do or router.action, then check executeStatus in
 * the reply. On status 0 the payload ("values", or for router.action "data" holding "values" and
 * "page") is mapped into DTOs, by fastjson or the private getWithName/getIntWithName helpers, and
 * is often copied into a caller-supplied Page; most other statuses go to throwsQidaException.
 * Several methods also change shared state: the UserManager user, PreferencesManager entries, the
 * note and tutor DAOs, and a static list on ShareContactActivity. Course calls depend on order:
 * getChapters fills the chapter list that getChapterszk, refreshCourseProgress and courseinit
 * later update in place.
 */
package com.evberio.clm.http;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.util.LogUtils;
import com.evberio.clm.application.QidaApplication;
import com.evberio.clm.bo.HandlerUtil;
import com.evberio.clm.bo.Page;
import com.evberio.clm.bo.PreferencesManager;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.dao.NoteDao;
import com.evberio.clm.dao.TutorDao;
import com.evberio.clm.dao.factory.impl.DaoFactoryDefaultImpl;
import com.evberio.clm.dto.Activity;
import com.evberio.clm.dto.Category;
import com.evberio.clm.dto.Chapter;
import com.evberio.clm.dto.Course;
import com.evberio.clm.dto.CourseNote;
import com.evberio.clm.dto.HomeBannerItem;
import com.evberio.clm.dto.KeyValue;
import com.evberio.clm.dto.Live;
import com.evberio.clm.dto.Message;
import com.evberio.clm.dto.NewCategory;
import com.evberio.clm.service.resource.entity.OptionBean;
import com.evberio.clm.dto.PageBean2;
import com.evberio.clm.dto.PageBeanContact;
import com.evberio.clm.dto.PageCourseNote;
import com.evberio.clm.dto.PageNote;
import com.evberio.clm.dto.PreView;
import com.evberio.clm.service.resource.entity.QuestionBean;
import com.evberio.clm.dto.Record;
import com.evberio.clm.dto.Task;
import com.evberio.clm.dto.Tutor;
import com.evberio.clm.dto.User;
import com.evberio.clm.dto.Version;
import com.evberio.clm.dto.entity.NoteEntity;
import com.evberio.clm.dto.entity.ShareEntity;
import com.evberio.clm.dto.entity.TutorEntity;
import com.evberio.clm.exception.QidaException;
import com.evberio.clm.ui.ShareContactActivity;
import com.evberio.util.DateUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton with no instance fields. Each call builds its own local parameter map and reads user
 * identity from UserManager at call time, so a new login is seen by the next request without
 * resetting anything here.
 */
public class HttpInfoProvider {

	private static final String TAG = "HttpInfoProvider";

	public static final String ZH = "zh-cn";
	public static final String EN = "en";

	/**
	 * Created when the class loads, so getInstance never returns null and needs no locking.
	 */
	private static HttpInfoProvider instance = new HttpInfoProvider();

	/**
	 * Private so that getInstance is the only way to reach the shared instance.
	 */
	private HttpInfoProvider() {

	}

	public static HttpInfoProvider getInstance() {
		return instance;
	}

	// 批量删除笔记
	public boolean deleteNote(String childids) throws Exception {
		// Starts true and is cleared just before throwsQidaException. The method therefore returns
		// false only when the failure reply has no errorCode, because otherwise the exception
		// leaves before the return.
		boolean flag = true;
		Map<String, String> keyValues = new HashMap<String, String>();

		keyValues.put("method", "clm.task.course.notes.delete");
		// The ids go out as one string, so a caller deleting several notes must already have
		// joined them in the form the server expects.
		keyValues.put("ids", childids.toString());
		String token = UserManager.getInstance().getUser().getToken();

		keyValues.put("token", token);
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {

		} else {
			flag = false;
			// When errorCode is present this throws and the false flag is never returned; the same
			// pattern repeats in most methods below.
			throwsQidaException(jsonObject);
		}
		return flag;
	}

	// 同步离线笔记
	public boolean syncNote(List<NoteEntity> list) throws Exception {
		boolean flag = false;
		// An empty list sends nothing and returns false; a null list fails here with
		// NullPointerException before any request.
		if (list.size() != 0) {
			LogUtils.e("同步离线笔记记录条数：" + list.size());
			long userId = UserManager.getInstance().getUser().getmUserId();
			// Every entity in the caller's list is stamped with the current user id as text before
			// serialization, so the caller's objects are changed in place.
			for (NoteEntity entity : list) {
				entity.userId = new StringBuilder(String.valueOf(userId)).toString();
			}
			// DisableCircularReferenceDetect makes fastjson write repeated objects in full rather
			// than as $ref references, so each array element stands alone in the text sent to the
			// server.
			String record = JSONArray.toJSONString(list, SerializerFeature.DisableCircularReferenceDetect);
			Map<String, String> keyValues = new HashMap<String, String>();

			keyValues.put("method", "clm.task.course.notes.create");
			// The array is wrapped with an unquoted key; for two notes the parameter reads
			// {courseNote:[{...},{...}]}.
			keyValues.put("userCourseNote", "{courseNote:" + record + "}");
			String token = UserManager.getInstance().getUser().getToken();
			keyValues.put("token", token);

			keyValues.put("userId", new StringBuilder(String.valueOf(userId)).toString());

			JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);
			int status = jsonObject.getInt("executeStatus");
			if (status == 0) {
				// Only status 0 returns true. A failure without errorCode falls through and
				// returns false without throwing.
				flag = true;
			} else {
				throwsQidaException(jsonObject);

			}

		} else {
			LogUtils.e("syncNote():notes.size()==0；调用离线方法，但是没有访问网络。");
		}
		return flag;
	}

	// 删除笔记
	public boolean deleteNote(NoteEntity entity) throws Exception {
		boolean flag = true;
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.task.course.note.delete");
		// The numeric note id is sent as decimal text, e.g. 42 becomes "42".
		keyValues.put("id", new StringBuilder(String.valueOf(entity.id)).toString());
		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);
		int status = jsonObject.getInt("executeStatus");
		// 删除本地笔记
		DaoFactoryDefaultImpl.getInstance().getDao(NoteDao.class).deleteByField(WhereBuilder.b("id", "=", entity.id));
		if (status == 0) {

		} else {
			flag = false;
			throwsQidaException(jsonObject);
		}
		return flag;
	}

	// 创建课程笔记
	public boolean createNote(NoteEntity entity) throws Exception {
		boolean flag = true;
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.task.course.note.create");
		// Fields are copied straight from the entity; HashMap accepts nulls, so missing fields
		// reach HttpInfoClient as null values.
		keyValues.put("content", entity.content);
		keyValues.put("originType", entity.originType);
		keyValues.put("courseId", entity.courseId);
		keyValues.put("itemId", entity.itemId);
		keyValues.put("playTime", entity.playTime);
		String token = UserManager.getInstance().getUser().getToken();
		long userId = UserManager.getInstance().getUser().getmUserId();
		keyValues.put("token", token);
		keyValues.put("userId", new StringBuilder(String.valueOf(userId)).toString());
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
		} else {
			flag = false;
			throwsQidaException(jsonObject);
		}
		return flag;
	}

	// 获取课程笔记 页面
	public List<NoteEntity> getCourseNote(String crsSource, String crsId, Page<NoteEntity> page) throws Exception {
		// Stays null on a failure reply without errorCode. On success it is the same list that is
		// stored in the caller's page.
		List<NoteEntity> result = null;
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.task.course.note.list");
		keyValues.put("originType", crsSource);
		keyValues.put("courseId", crsId);
		keyValues.put("pageSize", String.valueOf(page.getPageSize()));
		keyValues.put("pageNo", String.valueOf(page.getPageNo()));
		String token = UserManager.getInstance().getUser().getToken();
		long userId = UserManager.getInstance().getUser().getmUserId();
		keyValues.put("token", token);
		keyValues.put("userId", new StringBuilder(String.valueOf(userId)).toString());
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			List<NoteEntity> beans = new ArrayList<NoteEntity>();
			JSONObject data = jsonObject.getJSONObject("values");
			// The values object is turned back into text and parsed by fastjson into PageNote. Its
			// result, totalCount and totalPages then fill the caller's page.
			PageNote userResult = com.alibaba.fastjson.JSONObject.parseObject(data.toString(), PageNote.class);
			beans = userResult.result;
			page.setResult(beans);
			page.setTotalCount(userResult.totalCount);
			page.setPageCount(userResult.totalPages);
			// Returned as well as stored in page, so callers can use either.
			result = userResult.result;
		} else {
			throwsQidaException(jsonObject);
		}
		return result;
	}

	// 获取我的全部笔记 页面
	public List<CourseNote> getAllNote(Page<CourseNote> page) throws Exception {
		List<CourseNote> result = null;
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.task.course.mynote.list");
		keyValues.put("pageSize", String.valueOf(page.getPageSize()));
		keyValues.put("pageNo", String.valueOf(page.getPageNo()));
		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			List<CourseNote> beans = new ArrayList<CourseNote>();
			JSONObject data = jsonObject.getJSONObject("values");
			// Same paging flow as getCourseNote, but for all of the user's notes, mapped through
			// PageCourseNote.
			PageCourseNote userResult = com.alibaba.fastjson.JSONObject.parseObject(data.toString(),
					PageCourseNote.class);
			beans = userResult.result;
			page.setResult(beans);
			page.setTotalCount(userResult.totalCount);
			page.setPageCount(userResult.totalPages);
			result = userResult.result;
		} else {
			throwsQidaException(jsonObject);
		}
		return result;
	}

	/**
	 * Creates a course share. curUserIds is sent as a single recShareUserId value, so several
	 * recipients must already be joined by the caller.
	 */
	public boolean createShare(String courseName, String crsId, String curUserIds, String crsSource) throws Exception {
		boolean flag = true;
		String url = "router.do";
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.task.course.share.create");
		keyValues.put("shareTitle", courseName);
		keyValues.put("courseId", crsId);
		keyValues.put("originType", crsSource);
		// The recipient list is passed through unchanged; no splitting or validation happens here.
		keyValues.put("recShareUserId", curUserIds);
		String token = UserManager.getInstance().getUser().getToken();
		long userId = UserManager.getInstance().getUser().getmUserId();
		keyValues.put("userId", new StringBuilder(String.valueOf(userId)).toString());
		keyValues.put("token", token);
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, url, keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {

		} else {
			flag = false;
			throwsQidaException(jsonObject);
		}
		return flag;
	}

	// 获取分享列表
	public List<ShareEntity> getShareList(String shareType, Page<ShareEntity> p) throws Exception {
		String url = "router.do";
		// Stays null when the reply fails without errorCode.
		List<ShareEntity> shares = null;
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.task.course.share.list");
		keyValues.put("shareType", shareType);
		keyValues.put("pageNo", String.valueOf(p.getPageNo()));
		keyValues.put("pageSize", String.valueOf(p.getPageSize()));
		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);

		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, url, keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			shares = new ArrayList<ShareEntity>();
			JSONObject data = jsonObject.getJSONObject("values");
			// fastjson maps values into PageBean2; its result list is both returned and copied
			// into the caller's page together with the counts.
			PageBean2 userResult = com.alibaba.fastjson.JSONObject.parseObject(data.toString(), PageBean2.class);
			shares = userResult.result;
			p.setResult(userResult.result);
			p.setTotalCount(userResult.totalCount);
			p.setPageCount(userResult.totalPages);

		} else {
			throwsQidaException(jsonObject);
		}
		return shares;
	}

	/**
	 * Returns the server's file checksum for one chapter item, or throws on a failure reply with
	 * errorCode.
	 */
	public String getFileMd5(String crsId, String chapterId, String crsSource) throws Exception {
		String fileMd5 = null;
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.res.course.itemUrl.md5.get");
		keyValues.put("courseId", crsId);
		keyValues.put("itemId", chapterId);
		keyValues.put("originType", crsSource);
		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			JSONObject data = jsonObject.getJSONObject("values");
			// Only values.fileMd5 is read. A success reply without that key raises JSONException
			// from getString instead of returning null.
			fileMd5 = data.getString("fileMd5");
			LogUtils.i("文件md5" + fileMd5);

		} else {
			LogUtils.i("文件md5获取失败" + jsonObject.toString());
			throwsQidaException(jsonObject);
		}

		return fileMd5;

	}

	/**
	 * Registers this device's push ids for the CLM app with channel type A.
	 */
	public boolean savePushInfo(String pushUserId, String pushChannelId) throws Exception {
		boolean flag = true;
		Map<String, String> keyValues = new HashMap<String, String>();

		keyValues.put("method", "clm.app.client.create");
		keyValues.put("appName", "CLM");
		keyValues.put("pushUserId", pushUserId);
		keyValues.put("pushChannelId", pushChannelId);
		keyValues.put("pushChannelType", "A");
		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);
		// The emptiness check runs after the map is filled but before any request, so an empty or
		// null push user id or channel id returns false without contacting the server.
		if (TextUtils.isEmpty(pushChannelId) || TextUtils.isEmpty(pushUserId)) {
			flag = false;
			return flag;
		}
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			LogUtils.i("推送保存用户推送数据成功");
		} else {
			flag = false;
			throwsQidaException(jsonObject);
		}
		return flag;
	}

	public boolean saveBindPhone(String newPhone, String verifyCode) throws Exception {

		boolean flag = true;
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.user.phone.bind");
		keyValues.put("newPhone", newPhone);
		keyValues.put("verifyCode", verifyCode);
		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			// The in-memory user gets the new phone only after the server accepts the binding; it
			// is not written to PreferencesManager here.
			UserManager.getInstance().getUser().setBindPhone(newPhone);

		} else {
			flag = false;
			throwsQidaException(jsonObject);
		}
		return flag;

	}

	// 发送验证码接口 newphone
	public boolean sendVertifyCode(String newPhone) throws Exception {
		boolean flag = true;
		LogUtils.i("发送验证码线程开启");
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.user.phone.verifycode.send");
		keyValues.put("phone", newPhone);
		// Always asks for a code as type unreged through the public endpoint, yet still sends the
		// current token.
		keyValues.put("type", "unreged");
		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "pub/router.do", keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
		} else {
			flag = false;
			throwsQidaException(jsonObject);
		}
		return flag;
	}

	// 提交发送验证码请求
	public JSONObject sendVertifyCode(String account, int status, int accountType, int flag) {
		LogUtils.i("发送验证码线程开启");
		Map<String, String> keyValues = new HashMap<String, String>();
		// 0 手机 1 邮箱
		String method = accountType == 0 ? "clm.user.phone.verifycode.send" : "clm.user.email.verifycode.send";
		keyValues.put("method", method);
		// status 0 maps to reged and any other value to unreged.
		String tag = status == 0 ? "reged" : "unreged";
		keyValues.put("type", tag);
		String key = accountType == 0 ? "phone" : "email";
		keyValues.put(key, account);

		JSONObject jsonObject = null;
		try {
			// flag is passed where other calls pass HttpInfoClient.METHOD_POST. Every exception,
			// including the QidaException raised for a failure status, is caught silently, so the
			// caller gets the raw reply to inspect, or null when the request itself threw.
			jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(flag, "pub/router.do", keyValues);
			int errcode = jsonObject.getInt("executeStatus");
			if (errcode != 0) {
				throwsQidaException(jsonObject);
			}
		} catch (Exception e) {
		}
		return jsonObject;
	}

	// 校验验证码
	public JSONObject checkVertifyCode(String account, String code, String type, int flag) {
		LogUtils.i("检测验证码线程开启");
		Map<String, String> keyValues = new HashMap<String, String>();
		// Checks a code for an account. type is passed through unchanged and is not mapped as in
		// sendVertifyCode.
		keyValues.put("method", "clm.user.account.verifycode.check");
		keyValues.put("account", account);
		keyValues.put("verifyCode", code);
		keyValues.put("type", type);
		JSONObject jsonObject = null;
		try {
			// Same pattern as the code sender: flag is used as the request method argument, and
			// failures are printed and swallowed, so the result is the raw reply or null.
			jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(flag, "pub/router.do", keyValues);
			int status = jsonObject.getInt("executeStatus");
			if (status != 0) {
				throwsQidaException(jsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	// 登录验证
	public boolean login(String account, String password, String version, String phoneinfo, String isp)
			throws Exception {
		boolean result = true;

		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.system.login");
		keyValues.put("account", account);
		keyValues.put("password", password);
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "pub/router.do", keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			JSONObject values = jsonObject.getJSONObject("values");
			// The user is filled only when values is non-empty. A success reply with an empty
			// values object leaves the user unchanged and still returns true.
			if (values != null && values.length() > 0) {
				// Missing numeric fields become 0 and missing strings null, overwriting whatever
				// the shared user held before.
				UserManager.getInstance().getUser().setmUserId(getLongWithName(values, "userId"));
				UserManager.getInstance().getUser().setName(getWithName(values, "fullName"));
				UserManager.getInstance().getUser().setBindPhone(getWithName(values, "mobilePhone"));
				UserManager.getInstance().getUser().setmSiteName(getWithName(values, "cmpName"));

				UserManager.getInstance().getUser().setTitle(getWithName(values, "title"));
				UserManager.getInstance().getUser().setmSiteId(getLongWithName(values, "cmpId"));
				UserManager.getInstance().getUser().setmRole(getWithName(values, "role"));
				UserManager.getInstance().getUser().setmIsExpUser(getBooleanWithName(values, "isExpUser"));
				// This token is the one every later authenticated call reads back through
				// UserManager.
				UserManager.getInstance().getUser().setToken(getWithName(values, "token"));
				// Absent isAdmin reads as 0.
				UserManager.getInstance().getUser().isAdmin = getIntWithName(values, "isAdmin");
				// The logo url and unread share count go to PreferencesManager under current_logo
				// and share_no_read. A missing count is stored as the text "0", and a missing logo
				// as null.
				PreferencesManager.getInstance().cleanAndAdd("current_logo",
						getWithName(values, "logoUrl"));
				PreferencesManager.getInstance().cleanAndAdd("share_no_read",
						getIntWithName(values, "noReadCount") + "");
			}

		} else {
			result = false;
			throwsQidaException(jsonObject);
		}
		return result;
	}

	public void logout(String token) {
		// Does nothing unless the application-wide QidaApplication.logout switch is set.
		if (!QidaApplication.logout) {
			return;
		}
		Map<String, String> keyValues = new HashMap<String, String>();
		try {
			keyValues.put("method", "clm.system.logout");
			// No request is made without a token. The reply is never inspected and failures are
			// only printed, so logout never throws.
			if (token != null) {
				keyValues.put("token", token);
				HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Sends user feedback. No token is added, and any non-zero status returns false instead of
	 * throwing.
	 */
	public boolean feedback(String content, String widthHeightStr, String androidSystem, String versionName,
			String gsmType) throws Exception {
		boolean flag = false;
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.system.feedback.create");
		keyValues.put("content", content);
		keyValues.put("appVersion", versionName);
		keyValues.put("appId", "CLM");
		// Device model, SDK value and release are joined by commas; a model M on SDK S with
		// release R gives "M,S,R".
		String phoneinfo = new StringBuilder().append(Build.MODEL).append(",").append(Build.VERSION.SDK).append(",")
				.append(Build.VERSION.RELEASE).toString();
		keyValues.put("phoneInfo", phoneinfo);
		keyValues.put("isp", gsmType);
		// The widthHeightStr argument goes out under osType.
		keyValues.put("osType", widthHeightStr);
		// URLEncoder.encode without a charset uses the platform default encoding.
		keyValues.put("osVersion", URLEncoder.encode(androidSystem));
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);
		int status = jsonObject.getInt("executeStatus");
		// Only status 0 gives true; the errorCode is never checked here.
		if (status == 0) {
			flag = true;
		}
		return flag;
	}

	public void refreshMyAccount() throws Exception {
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.user.info.get");
		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			// The shared in-memory user is updated in place and then persisted with
			// PreferencesManager.setUser, so the stored copy follows the server.
			User user = UserManager.getInstance().getUser();
			JSONObject data = jsonObject.getJSONObject("values");
			// Absent numbers become 0 and absent strings null, replacing earlier values rather
			// than keeping them.
			user.setMsgCount(getIntWithName(data, "noReadCount"));
			user.setSex(getWithName(data, "sex"));
			user.setTitle(getWithName(data, "title"));
			user.setBindPhone(getWithName(data, "bindPhone"));
			user.setOrder(getIntWithName(data, "order"));
			user.setName(getWithName(data, "name"));
			user.setMyAccount(getWithName(data, "account"));
			user.setPhotoPath(getWithName(data, "photoPath"));
			PreferencesManager.getInstance().setUser(user);

		} else {
			throwsQidaException(jsonObject);
		}
	}

	public void getMyMessages(Page<Message> page) throws Exception {
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.user.notice.search");
		keyValues.put("pageNo", String.valueOf(page.getPageNo()));
		keyValues.put("pageSize", String.valueOf(page.getPageSize()));
		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			JSONObject data = jsonObject.getJSONObject("values");

			// Counts are set first. When the result array is empty, setResult is skipped and the
			// page keeps whatever list it held before.
			page.setTotalCount(data.getInt("totalCount"));
			page.setPageCount(data.getInt("totalPages"));
			org.json.JSONArray values = data.getJSONArray("result");
			if (values != null && values.length() > 0) {
				List<Message> messages = new ArrayList<Message>();
				for (int i = 0; i < values.length(); i++) {
					JSONObject pd = values.getJSONObject(i);
					Message m = new Message();
					m.setId(getWithName(pd, "id"));
					m.setTitle(getWithName(pd, "title"));
					m.setContent(getWithName(pd, "content"));
					m.setCreateDateStr(getWithName(pd, "sendDate"));
					// readStatus true maps to status "1"; false or absent maps to "0".
					boolean flagread=getBooleanWithName(pd,"readStatus");
					if(flagread) {
						m.setStatus("1");
					}
					else{
						m.setStatus("0");
					}
					m.setType(getWithName(pd, "type"));
					// This second call replaces the sendDate value with crateDate, which becomes
					// null when that key is absent.
					m.setCreateDateStr(getWithName(pd, "crateDate"));
					// contentId is kept so getMessageDetail can later fetch the message body.
					m.setCid(getWithName(pd,"contentId"));
					messages.add(m);
				}
				page.setResult(messages);
			}
		} else {
			throwsQidaException(jsonObject);
		}
	}
	//获取分享数量
	public int getShareCount() throws Exception {
		int count = 0;
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.task.course.share.noReadCount");
		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			JSONObject data = jsonObject.getJSONObject("values");
			// Missing noReadCount raises JSONException here, since getInt is used directly.
			count = data.getInt("noReadCount");
		} else {
			throwsQidaException(jsonObject);
		}
		return count;

	}
	


	public int getMyMessageCount() throws Exception {
		int count = 0;
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.user.noticebulletin.noReadCount");
		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			
			JSONObject data = jsonObject.getJSONObject("values");
			// Read with getInt, so a success reply without noReadCount fails with JSONException
			// instead of returning 0.
			count=data.getInt("noReadCount");
		} 
		else { 
			LogUtils.e("分享数量接口异常");
			throwsQidaException(jsonObject); 
		}
		return count;

	}

	public Message getMessageDetail(String cid, String type, String id,String msgTitle) throws Exception {
		Message m = null;
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.user.notice.content.get");
		keyValues.put("contentId", cid);
		keyValues.put("noticeId", id);
		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			JSONObject data = jsonObject.getJSONObject("values");
			// Id and title come from the arguments; only the content is taken from the reply's
			// summary.
			m = new Message();
			m.setId(id);
			m.setTitle(msgTitle);
			m.setContent(getWithName(data, "summary"));
		} else {
			throwsQidaException(jsonObject);
		}
		return m;
	}

	public boolean deleteMessage(String id, String type) throws Exception {
		boolean b = false;
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.private.message.delete");
		keyValues.put("id", id);
		keyValues.put("type", type);
		// Goes through router.action and sends no token.
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.action", keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			b = true;
		} else {
			throwsQidaException(jsonObject);
		}
		return b;
	}

	public String getChannelId_capture(String bindPhone) throws Exception {
		// Returned unchanged when the reply fails. Failures are only logged, never thrown.
		String channelid = "-1";
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.system.expUser.isChannelByUser");
		keyValues.put("userPhone", bindPhone);
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "pub/router.do", keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			// channel is read from the top level of the reply, not from values, and getString
			// throws if it is missing.
			channelid = jsonObject.getString("channel");
		} else {
			LogUtils.i("名片权限异常");
		}
		return channelid;

	}

	public boolean applyTryout(String username, String phone, String scaleId, String companyName, String jobId)
			throws Exception {
		boolean b = false;
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.system.expUser.create");
		keyValues.put("cmpScaleId", scaleId);
		keyValues.put("jobId", jobId);
		// type is the constant "1".
		keyValues.put("type", String.valueOf(1));
		keyValues.put("phone", phone);
		keyValues.put("linkman", username);
		keyValues.put("cmpName", companyName);
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "pub/router.do", keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			b = true;
		} else {
			throwsQidaException(jsonObject);
		}
		return b;

	}

	public boolean applyTryoutWithChannel(String username, String jobId, String phone, String comapnayName,
			String saleChannel) throws Exception {
		boolean b = false;
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.system.expUser.create");
		// cmpScaleId is fixed to Card here, unlike applyTryout where the caller chooses it.
		keyValues.put("cmpScaleId", "Card");
		keyValues.put("jobId", jobId);
		keyValues.put("type", String.valueOf(1));
		keyValues.put("phone", phone);
		keyValues.put("linkman", username);
		keyValues.put("cmpName", comapnayName);
		// The only extra field compared with applyTryout.
		keyValues.put("saleChannel", saleChannel);
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "pub/router.do", keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			b = true;
		} else {
			throwsQidaException(jsonObject);
		}
		return b;
	}

	/**
	 * Returns quietly when errorCode is missing, so every caller still returns its own failure
	 * value afterwards. If errorCode exists but errorMsg does not, the exception carries a null
	 * message, because the code is read first inside the same try.
	 */
	private void throwsQidaException(JSONObject jsonObject) throws QidaException {
		String code = null;
		String msg = null;
		try {
			code = jsonObject.getString("errorCode");
			msg = jsonObject.getString("errorMsg");
		} catch (Exception e) {

		}
		if (code != null) {
			throw new QidaException(code, msg);
		}
	}

	public List<KeyValue> getKeyValues(String type) throws Exception {
		Map<String, String> keyValues = new HashMap<String, String>();
		// Any type other than company_scale lists jobs.
		String method = "company_scale".equals(type) ? "clm.system.expCmpScale.list" : "clm.system.expJob.list";
		keyValues.put("method", method);
		List<KeyValue> results = null;
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "pub/router.do", keyValues);
		int status = jsonObject.getInt("executeStatus");
		// A failure status or an empty array returns null without throwing; only a non-empty list
		// is built.
		if (status == 0) {
			org.json.JSONArray values = jsonObject.getJSONArray("values");
			if (values != null && values.length() > 0) {
				results = new ArrayList<KeyValue>();
				for (int i = 0; i < values.length(); i++) {
					JSONObject data = values.getJSONObject(i);
					KeyValue kv = new KeyValue();
					// Each entry keeps the server's id as the key and its display text as the
					// value.
					kv.setKey(getWithName(data, "id"));
					kv.setValue(getWithName(data, "value"));
					results.add(kv);
				}
			}
		}
		return results;
	}

	public void getRandUsers(Page<User> page) throws Exception {
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.user.ranking.search");
		keyValues.put("pageNo", String.valueOf(page.getPageNo()));
		keyValues.put("pageSize", String.valueOf(page.getPageSize()));
		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			JSONObject data = jsonObject.getJSONObject("values");
			// Counts are written before the list. An empty page keeps its previous result because
			// setResult is skipped.
			page.setTotalCount(data.getInt("totalCount"));
			page.setPageCount(data.getInt("totalPages"));
			org.json.JSONArray values = data.getJSONArray("result");
			if (values != null && values.length() > 0) {
				List<User> rs = new ArrayList<User>();
				UserManager.getInstance().getUser().getName();

				for (int i = 0; i < values.length(); i++) {
					JSONObject pd = values.getJSONObject(i);
					User u = new User();
					String sname = getWithName(pd, "name");
					u.setName(sname);
					u.setOrder(getIntWithName(pd, "order"));
					u.setScore(getWithName(pd, "score"));
					String isself = getWithName(pd, "isSelf");
					// Only the exact text "1" marks the current user's own row; null or any other
					// value does not.
					if (isself != null && isself.equals("1")) {
						u.setSelf(true);
					} else {
						u.setSelf(false);
					}
					rs.add(u);
				}
				page.setResult(rs);
			}
		} else {
			throwsQidaException(jsonObject);
		}
	}

	public void signUpActivity(Activity activity) throws Exception {
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.private.cmpaty.register");
		keyValues.put("id", activity.getId());
		// router.action replies nest the payload as data.values rather than values.
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.action", keyValues);

		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			JSONObject data = jsonObject.getJSONObject("data");
			org.json.JSONArray values = data.getJSONArray("values");
			if (values != null && values.length() > 0) {
				// Only the first element is used, and its fields are copied onto the caller's
				// activity object.
				JSONObject value = values.getJSONObject(0);

				activity.setMessage(getWithName(value, "message"));
				activity.setTitle(getWithName(value, "title"));

				activity.setStartTime(getWithName(value, "startTime"));
				activity.setEndTime(getWithName(value, "endTime"));
				activity.setSignInCnt(getIntWithName(value, "signInCnt"));
				activity.setUnSignInCnt(getIntWithName(value, "unSignInCnt"));
				activity.setTotalCnt(getIntWithName(value, "totalCnt"));
				// The registration flag is stored as text, exactly as sent by the server.
				activity.setRegisterFlag(getWithName(value, "registerFlag"));
				activity.setFullName(getWithName(value, "fullName"));
				activity.setMobile(getWithName(value, "mobile"));
			}
		} else {
			throwsQidaException(jsonObject);

		}
	}

	public boolean appraise(Activity activity, int score, String appr) throws Exception {
		boolean isSuccess = false;
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.private.cmpaty.evaluate");
		keyValues.put("id", activity.getId());
		// The score is sent as decimal text, e.g. 4 becomes "4".
		keyValues.put("scoreLevel", String.valueOf(score));
		keyValues.put("evaluateStr", appr);
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.action", keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			isSuccess = true;
		} else {
			throwsQidaException(jsonObject);

		}
		return isSuccess;
	}

	public Page<Course> getCoursesByType(Page<Course> page, String searchType, String keyword, Category category,
			int fenlei, boolean islogin, String cateid) throws Exception {

		Map<String, String> keyValues = new HashMap<String, String>();
		String url = null;
		// Endpoint and method depend on login state and fenlei. Logged in: 0 is the public plan
		// search, 1 the course search, 2 the internal course list. Logged out: 0 and 1 use the
		// public plan search and course list.
		if (islogin) {

			if (fenlei == 0) {
				url = "pub/router.do";
				keyValues.put("method", "clm.res.crs.plan.search");
			} else if (fenlei == 1) {
				url = "router.do";
				keyValues.put("method", "clm.res.qida.course.search");
			} else if (fenlei == 2) {
				url = "router.do";
				keyValues.put("method", "clm.res.crs.course.list");
			}
			// A keyword replaces both method and url. For example, logged in with fenlei 2 and a
			// keyword sends the course search to router.do with that keyword.
			if (keyword != null) {
				url = "router.do";
				keyValues.put("method", "clm.res.crs.course.search");
				keyValues.put("keyword", keyword);
			}
			String token = UserManager.getInstance().getUser().getToken();
			keyValues.put("token", token);
		} else {
			if (fenlei == 0) {
				url = "pub/router.do";
				keyValues.put("method", "clm.res.qida.plan.search");
			} else if (fenlei == 1) {
				url = "pub/router.do";
				keyValues.put("method", "clm.res.qida.course.list");
			}
			if (keyword != null) {
				url = "pub/router.do";
				keyValues.put("method", "clm.res.qida.course.search");
				keyValues.put("keyword", keyword);
			}
		}

		keyValues.put("pageNo", String.valueOf(page.getPageNo()));
		keyValues.put("pageSize", String.valueOf(page.getPageSize()));

		// Filters apply only without a keyword. category wins unless it is null or has id "0";
		// otherwise cateid is used under the same rule. For example, category id "0" with cateid
		// "12" sends categoryId 12.
		if (keyword == null) {
			if (searchType != null) {
				keyValues.put("searchType", searchType);
			}
			if (category != null && !"0".equals(category.getId())) {
				keyValues.put("categoryId", category.getId());
			} else {
				if (cateid != null && !"0".equals(cateid)) {
					keyValues.put("categoryId", cateid);
				}
			}
		}

		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, url, keyValues);

		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			JSONObject data = jsonObject.getJSONObject("values");
			page.setTotalCount(data.getInt("totalCount"));
			page.setPageCount(data.getInt("totalPages"));
			// The server's pageNo is written back, so the page shows the number actually returned.
			page.setPageNo(data.getInt("pageNo"));
			org.json.JSONArray values = data.getJSONArray("result");
			// An empty result keeps the page's earlier list, since setResult is only called for a
			// non-empty array.
			if (values != null && values.length() > 0) {
				List<Course> courses = new ArrayList<Course>();
				for (int i = 0; i < values.length(); i++) {
					JSONObject k = values.getJSONObject(i);
					Course course = new Course();
					course.setId(getWithName(k, "id"));
					course.setName(getWithName(k, "name"));
					course.setGrade(getWithName(k, "grade"));
					String imageUrl = getWithName(k, "imgPath");
					course.setImgUrl(imageUrl);
					course.setReleaseDateStr(getWithName(k, "releaseDate"));
					// Origin type follows fenlei: 1 gives Q, 2 gives C, and 0 leaves it unset.
					if (fenlei == 1) {
						course.setOriginType("Q");
					} else {
						if (fenlei == 2) {
							course.setOriginType("C");
						}
					}
					// In keyword mode the reply's originType overrides the fenlei choice, and Q is
					// used when the reply has none.
					if (keyword != null) {
						String originType = getWithName(k, "originType");
						if (originType == null) {
							course.setOriginType("Q");
						} else {
							course.setOriginType(originType);
						}

					}
					courses.add(course);
				}
				page.setResult(courses);
			}

		} else {
			throwsQidaException(jsonObject);
		}
		return page;
	}

	// 获取我的任务
	public Page<Task> getmytask(Page<Task> page) throws Exception {
		Map<String, String> keyValues = new HashMap<String, String>();
		String url = "router.do";
		keyValues.put("method", "clm.user.task.list");
		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);
		keyValues.put("pageNo", String.valueOf(page.getPageNo()));
		keyValues.put("pageSize", String.valueOf(page.getPageSize()));

		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, url, keyValues);

		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			JSONObject data = jsonObject.getJSONObject("values");
			// Same paging pattern as the course lists: counts always, result only when non-empty.
			page.setTotalCount(data.getInt("totalCount"));
			page.setPageCount(data.getInt("totalPages"));
			org.json.JSONArray values = data.getJSONArray("result");
			if (values != null && values.length() > 0) {
				List<Task> courses = new ArrayList<Task>();
				for (int i = 0; i < values.length(); i++) {
					JSONObject k = values.getJSONObject(i);
					// Every task field is kept as server text, including remainDays and
					// progressRate.
					Task course = new Task();
					course.setTaskName(getWithName(k, "taskName"));
					course.setTaskId(getWithName(k, "taskId"));
					course.setRemainDays(getWithName(k, "remainDays"));
					course.setStatus(getWithName(k, "status"));
					course.setProgressRate(getWithName(k, "progressRate"));
					courses.add(course);
				}
				page.setResult(courses);
			}

		} else {
			throwsQidaException(jsonObject);
		}
		return page;
	}

	public Page<Course> getmystudy(Page<Course> page) throws Exception {
		Map<String, String> keyValues = new HashMap<String, String>();
		String url = "router.do";
		keyValues.put("method", "clm.user.favorite.course.list");
		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);
		keyValues.put("pageNo", String.valueOf(page.getPageNo()));
		keyValues.put("pageSize", String.valueOf(page.getPageSize()));

		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, url, keyValues);

		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			JSONObject data = jsonObject.getJSONObject("values");
			page.setTotalCount(data.getInt("totalCount"));
			page.setPageCount(data.getInt("totalPages"));
			org.json.JSONArray values = data.getJSONArray("result");
			if (values != null && values.length() > 0) {
				List<Course> courses = new ArrayList<Course>();
				for (int i = 0; i < values.length(); i++) {
					JSONObject k = values.getJSONObject(i);
					Course course = new Course();
					course.setId(getWithName(k, "id"));
					course.setName(getWithName(k, "name"));
					course.setOriginType(getWithName(k, "originType"));
					// progressRate uses getInt rather than getIntWithName, so one item without it
					// fails the whole call with JSONException.
					course.setProgressRate(k.getInt("progressRate"));
					course.setImgUrl(getWithName(k, "imgPath"));
					course.setDriverType(getWithName(k, "driverType"));
					course.setIsHidden(getWithName(k, "isHidden"));
					course.setCourseStatus(getWithName(k, "status"));
					course.setLearnStatus(getWithName(k, "learnStatus"));
					courses.add(course);
				}
				page.setResult(courses);
			}

		} else {
			throwsQidaException(jsonObject);
		}
		return page;
	}

	public boolean createHistory(Course course) throws Exception {
		boolean flag = false;
		Map<String, String> keyValues = new HashMap<String, String>();
		String url = "router.do";
		keyValues.put("method", "clm.user.history.create");
		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("resourceId", course.getId());
		keyValues.put("originType", course.getOriginType());
		// resourceType C marks a course; createHistoryFromPlan uses P with the same method.
		keyValues.put("resourceType", "C");
		// terminalType M is sent with both history writes.
		keyValues.put("terminalType", "M");
		keyValues.put("token", token);

		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, url, keyValues);

		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			flag = true;

		} else {
			throwsQidaException(jsonObject);
		}
		return flag;
	}

	public List<Course> getMyHistory() throws Exception {
		Map<String, String> keyValues = new HashMap<String, String>();
		String url = "router.do";
		keyValues.put("method", "clm.user.history.list");
		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);
		// Page size is fixed at 20 and no pageNo is sent.
		keyValues.put("pageSize", "20");
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, url, keyValues);
		// Created before the status check, so callers get an empty list rather than null when
		// there is no history or a failure reply lacks errorCode.
		List<Course> courses = new ArrayList<Course>();
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			// Here values is an array directly, not a paged object with result and totals.
			org.json.JSONArray data = jsonObject.getJSONArray("values");
			if (data != null && data.length() > 0) {
				for (int i = 0; i < data.length(); i++) {
					JSONObject k = data.getJSONObject(i);
					Course course = new Course();
					course.setName(getWithName(k, "resourceName"));
					course.setId(getWithName(k, "resourceId"));
					course.resourceType = getWithName(k, "resourceType");
					course.setOriginType(getWithName(k, "originType"));
					course.setCourseStatus(getWithName(k, "status"));
					course.setImgUrl(getWithName(k, "imgPath"));
					course.setIsHidden(getWithName(k, "isHidden"));
					course.updateDate = getWithName(k, "updateDate");
					courses.add(course);

				}
			}
		} else {
			throwsQidaException(jsonObject);
		}
		return courses;
	}

	public boolean deleteMyHistory() throws Exception {
		boolean flag = false;
		Map<String, String> keyValues = new HashMap<String, String>();
		String url = "router.do";
		// Only the method and token are sent; no resource id goes with this delete.
		keyValues.put("method", "clm.user.history.delete");
		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, url, keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			flag = true;
		} else {
			throwsQidaException(jsonObject);
		}
		return flag;
	}

	/**
	 * Keeps the part before the single space. "A B" gives "A", while null, "A" or "A B C" all give
	 * an empty string.
	 */
	private String getDateStr(String s1) {

		String date = s1;
		if (date == null) {
			return "";
		} else {
			String[] temp = date.split(" ");
			if (temp != null && temp.length == 2) {
				return temp[0];
			}
		}
		return "";
	}

	public Page<Course> getLearnCourse(Page<Course> page, String method) throws Exception {

		Map<String, String> keyValues = new HashMap<String, String>();

		// The method name comes from the caller, so one loader serves several router.action course
		// lists.
		keyValues.put("method", method);
		keyValues.put("pageNo", String.valueOf(page.getPageNo()));
		keyValues.put("pageSize", String.valueOf(page.getPageSize()));
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.action", keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			JSONObject data = jsonObject.getJSONObject("data");
			// Paging data sits under data.page and the items under data.values, the router.action
			// layout.
			JSONObject pageInfo = data.getJSONObject("page");
			page.setTotalCount(pageInfo.getInt("totalCount"));
			page.setPageCount(pageInfo.getInt("totalPages"));

			org.json.JSONArray values = data.getJSONArray("values");
			if (values != null && values.length() > 0) {
				List<Course> courses = new ArrayList<Course>();
				for (int i = 0; i < values.length(); i++) {
					JSONObject k = values.getJSONObject(i);
					Course course = new Course();
					course.setId(getWithName(k, "id"));
					course.setName(getWithName(k, "name"));
					course.setGrade(getWithName(k, "grade"));
					String imageUrl = getWithName(k, "imgPath");
					course.setImgUrl(imageUrl);
					// The release text is cut to the part before the space by getDateStr, so a
					// value without exactly one space becomes empty.
					course.setReleaseDateStr(getDateStr(getWithName(k, "releaseDate")));
					courses.add(course);
				}
				page.setResult(courses);
			} else {
				// Unlike the other list loaders, an empty result clears the page's list to null.
				page.setResult(null);
			}
		} else {
			throwsQidaException(jsonObject);

		}
		return page;
	}

	public boolean deleteCourse(List<Course> courses) throws Exception {
		boolean deleteflag = false;

		Map<String, String> keyValues = new HashMap<String, String>();

		keyValues.put("method", "clm.user.favorite.course.delete");

		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);

		// Builds courseData as {"courses":[{"courseId":...,"originType":...}]}, one entry per
		// course in list order. An empty list still sends a request with an empty array.
		org.json.JSONArray jsonarray = new org.json.JSONArray();
		JSONObject jsonObject = null;
		for (int i = 0; i < courses.size(); i++) {
			jsonObject = new JSONObject();
			Course course = courses.get(i);
			jsonObject.put("courseId", course.getId());
			jsonObject.put("originType", course.getOriginType());
			jsonarray.put(jsonObject);
		}
		JSONObject jsonob = new JSONObject();
		jsonob.put("courses", jsonarray);
		keyValues.put("courseData", jsonob.toString());

		// The same variable now holds the reply instead of the last array element.
		jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);

		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			deleteflag = true;
			LogUtils.i("删除课程成功");

		} else {
			throwsQidaException(jsonObject);
		}
		return deleteflag;

	}

	public Course getCourseDetailById(String crsId, String courOriginType) throws Exception {
		Course course = new Course();
		String method = "clm.res.course.detail.get";
		String url = "pub/router.do";
		boolean islogin = false;
		User user = UserManager.getInstance().getUser();
		// The token is only added for an existing, authenticated user, so guests can still load
		// details through the public endpoint.
		if (user != null && user.isAuth()) {
			islogin = true;
		}
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", method);
		keyValues.put("id", crsId);
		keyValues.put("originType", courOriginType);
		if (islogin) {
			keyValues.put("token", user.getToken());

		}
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, url, keyValues);

		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			JSONObject data = jsonObject.getJSONObject("values");
			course.setDesc(getWithName(data, "description"));
			course.setImgUrl(getWithName(data, "imgPath"));
			course.setName(getWithName(data, "name"));
			course.setCourseStatus(getWithName(data, "status"));
			course.setGrade(getWithName(data, "grade"));
			course.setCourseType(getWithName(data, "type"));
			course.setLearnStatus(getWithName(data, "learnStatus"));
			course.setCompleteNumber(getWithName(data, "completeNumber"));
			course.setCategoryName(getWithName(data, "categoryName"));
			course.setIsHidden(getWithName(data, "isHidden"));
			course.setId(getWithName(data, "id"));
			// canPlay follows isParticipate and is false when that key is absent or not a boolean.
			course.setCanPlay(getBooleanWithName(data, "isParticipate"));
			// Origin type comes from the argument, not from the reply.
			course.setOriginType(courOriginType);
			// isPerfect and isNew equal to 1 set the flags; absent fields read as 0 and clear
			// them.
			if (getIntWithName(data, "isPerfect") == 1) {
				course.setPrefect(true);
			} else {
				course.setPrefect(false);
			}
			if (getIntWithName(data, "isNew") == 1) {
				course.setNew(true);
			} else {
				course.setNew(false);
			}

		} else {
			throwsQidaException(jsonObject);
		}
		return course;

	}

	// 获取任务信息详情
	public Task getTaskDetailById(String taskId, Handler handler) throws Exception {
		String method = "clm.user.task.details.get";
		Task task = new Task();
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", method);
		keyValues.put("taskId", taskId);
		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);

		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			JSONObject data = jsonObject.getJSONObject("values");
			task.setTaskName(getWithName(data, "taskName"));
			task.setTaskId(getWithName(data, "taskId"));
			task.setRemainDays(getWithName(data, "remainDays"));
			task.setStatus(getWithName(data, "status"));
			task.setProgressRate(getWithName(data, "progressRate"));
			task.setAssignName(getWithName(data, "assignName"));
			task.setDescription(getWithName(data, "description"));
			task.setStartDate(getWithName(data, "startDate"));
			task.setEndDate(getWithName(data, "endDate"));
		} else {
			// On failure this method does not throw. The message goes to the handler through
			// HandlerUtil.handleRequest with 1, and null is returned. A failure reply without
			// errorMsg raises JSONException instead.
			String msg = jsonObject.getString("errorMsg");
			HandlerUtil.handleRequest(handler, msg, 1);
			task = null;
		}
		return task;
	}

	/**
	 * False when the key is missing or its value cannot be read as a boolean; org.json also
	 * accepts the strings "true" and "false".
	 */
	private boolean getBooleanWithName(JSONObject jsonObject, String name) {
		if (jsonObject.has(name)) {
			try {
				return jsonObject.getBoolean(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;

	}

	// 添加课程到我的课程
	public boolean addCourse(Course course) throws Exception {
		boolean addFlag = false;
		Map<String, String> keyValues = new HashMap<String, String>();

		keyValues.put("method", "clm.user.favorite.course.create");
		keyValues.put("courseId", course.getId());

		boolean islogin = false;
		User user = UserManager.getInstance().getUser();
		// originType and token are only sent for an authenticated user; a guest request carries
		// just the method and courseId.
		if (user != null && user.isAuth()) {
			islogin = true;
		}

		if (islogin) {
			keyValues.put("token", user.getToken());
			keyValues.put("originType", course.getOriginType());

		}

		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);

		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			addFlag = true;
		} else {
			throwsQidaException(jsonObject);
		}
		return addFlag;
	}

	public List<Chapter> getChapters(Course course) throws Exception {
		List<Chapter> result = null;
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.res.course.catalog.get");
		keyValues.put("id", course.getId());
		keyValues.put("originType", course.getOriginType());

		String token = UserManager.getInstance().getUser().getToken();
		// The token is optional because the catalog is read through the public endpoint.
		if (token != null) {
			keyValues.put("token", token);
		}
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "pub/router.do", keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			org.json.JSONArray values = jsonObject.getJSONArray("values");
			if (values != null && values.length() > 0) {
				result = new ArrayList<Chapter>();
				for (int i = 0; i < values.length(); i++) {
					JSONObject c = values.getJSONObject(i);
					Chapter chapter = new Chapter();
					chapter.setId(getWithName(c, "id"));
					// itemNum reads as 0 when absent.
					chapter.setItemNum(getIntWithName(c, "itemNum"));
					chapter.setCourseId(course.getId());
					chapter.setPlayUrl(getWithName(c, "itemUrl"));
					String chapterName = getWithName(c, "itemTitle");
					chapter.setName(chapterName);
					chapter.setSectionType(getWithName(c, "sectionType"));
					String contentType = getWithName(c, "contentType");
					if (contentType != null) {
						// contentType is stored in lower case; null stays null.
						contentType = contentType.toLowerCase();
					}
					chapter.setContentType(contentType);
					chapter.setParentId(getWithName(c, "parentId"));
					String lesionstatus = getWithName(c, "lessonStatus");
					// completed or passed becomes 2, incomplete 1, and any other value 0. A
					// missing lessonStatus leaves the chapter's default.
					if (lesionstatus != null) {
						// completed,passed,incomplete
						if (lesionstatus.equals("completed") || lesionstatus.equals("passed")) {
							chapter.setLearnStatus(2);
						} else if (lesionstatus.equals("incomplete")) {
							chapter.setLearnStatus(1);
						} else {
							chapter.setLearnStatus(0);
						}
					}

					// The course type must be non-null, since equals is called on it for every
					// item. For types V and D only items with a play url are kept, each renamed
					// after the course.
					if (course.getCourseType().equals("V") || course.getCourseType().equals("D")) {//视频
						if (!TextUtils.isEmpty(chapter.getPlayUrl())) {
							// With exactly two catalog items the name gets the first-chapter
							// prefix; a course named N then yields "第一章   N". Any other count uses
							// the bare course name.
							if (values.length() == 2) {
								chapter.setName("第一章   " + course.getName());
							} else {
								chapter.setName(course.getName());
							}
							result.add(chapter);
						}
					} else {
						result.add(chapter);
					}
				}
			}
			// course.chapters is only replaced when at least one chapter remains; an empty result
			// is returned but not stored.
			if (result != null && result.size() > 0) {
				course.setChapters(result);
			}
		} else {
			throwsQidaException(jsonObject);
		}
		return result;
	}

	// 获取章节状态
	public List<Chapter> getChapterszk(Course course) throws Exception {
		List<Chapter> result = null;
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.res.course.lessonStatus.get");
		keyValues.put("id", course.getId());
		keyValues.put("originType", course.getOriginType());

		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			org.json.JSONArray values = jsonObject.getJSONArray("values");
			if (values != null && values.length() > 0) {
				// Updates the course's existing chapter objects in place, so getChapters must have
				// filled them first. A null chapter list fails here.
				result = course.getChapters();
				for (int i = 0; i < values.length(); i++) {
					JSONObject c = values.getJSONObject(i);
					String partid = getWithName(c, "id");
					String lesionstatus = getWithName(c, "lessonStatus");
					// Server items are matched by id, and the inner loop stops at the first
					// chapter with that id. Items with no matching chapter are ignored.
					for (int j = 0; j < result.size(); j++) {
						if (result.get(j).getId().equals(partid)) {
							if (lesionstatus != null) {
								// completed,passed,incomplete
								if (lesionstatus.equals("completed") || lesionstatus.equals("passed")) {
									result.get(j).setLearnStatus(2);
								} else if (lesionstatus.equals("incomplete")) {
									result.get(j).setLearnStatus(1);
								} else {
									result.get(j).setLearnStatus(0);
								}
							}
							break;
						}
					}
				}
			}
			// The list is the course's own, so this call stores the same object again.
			if (result != null && result.size() > 0) {
				course.setChapters(result);
			}
		} else {
			throwsQidaException(jsonObject);
		}
		return result;
	}

	// 任务课程列表
	public List<Course> getCours(String crsId, Page<Course> page) throws Exception {
		List<Course> courses = null;
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.user.task.res.get");
		keyValues.put("taskId", crsId);
		keyValues.put("pageNo", String.valueOf(page.getPageNo()));
		keyValues.put("pageSize", String.valueOf(page.getPageSize()));

		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);
		int status = jsonObject.getInt("executeStatus");
		// values is read before the status check, so it must be present even on failure replies;
		// otherwise JSONException is thrown before throwsQidaException runs.
		JSONObject jsonData = jsonObject.getJSONObject("values");
		System.out.println(jsonObject.toString());
		if (status == 0) {
			page.setTotalCount(jsonData.getInt("totalCount"));
			page.setPageCount(jsonData.getInt("totalPages"));
			org.json.JSONArray values = jsonObject.getJSONObject("values").getJSONArray("result");
			if (values != null && values.length() > 0) {
				courses = new ArrayList<Course>();
				for (int i = 0; i < values.length(); i++) {
					JSONObject c = values.getJSONObject(i);
					Course course = new Course();
					course.setOriginType(getWithName(c, "originType"));
					course.setName(getWithName(c, "resourceName"));
					course.setId(getWithName(c, "resourceId"));
					// The resource type is kept as the course type, which getChapters later
					// compares against V and D.
					course.setCourseType(getWithName(c, "resourceType"));
					course.setCourseStatus(getWithName(c, "status"));
					course.setLearnStatus(getWithName(c, "learnStatus"));
					// Score and progress read as 0 when absent.
					course.setScore(getIntWithName(c, "score"));
					course.setIsPlay(getWithName(c, "isPlay"));
					course.setProgressRate(getIntWithName(c, "progressRate"));

					courses.add(course);
				}
				page.setResult(courses);
			}
		} else {
			throwsQidaException(jsonObject);
		}
		return courses;
	}

	// 获取直播列表
	public void getLives(Page<Live> page) throws Exception {
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.public.liv.room");
		keyValues.put("pageNo", String.valueOf(page.getPageNo()));
		keyValues.put("pageSize", String.valueOf(page.getPageSize()));
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.action", keyValues);

		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			// router.action layout: paging under data.page, items under data.values.
			JSONObject data = jsonObject.getJSONObject("data");
			JSONObject pageData = data.getJSONObject("page");
			page.setTotalCount(pageData.getInt("totalCount"));
			page.setPageCount(pageData.getInt("totalPages"));
			org.json.JSONArray values = data.getJSONArray("values");
			if (values != null && values.length() > 0) {
				List<Live> lives = new ArrayList<Live>();
				for (int i = 0; i < values.length(); i++) {
					JSONObject k = values.getJSONObject(i);
					Live live = new Live();
					live.setId(getWithName(k, "id"));
					live.setRoomName(getWithName(k, "roomName"));
					// Both times share one try, so if startTime fails to parse, endTime stays
					// unset too. The failure only affects this live, which is still added.
					try {
						live.setStartTime(DateUtil.sdf.parse(getWithName(k, "startTime")));
						live.setEndTime(DateUtil.sdf.parse(getWithName(k, "endTime")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					live.setLiveName(getWithName(k, "liveName"));
					live.setLiveId(getWithName(k, "liveId"));
					live.setRoomImage(getWithName(k, "roomImage"));
					live.setLiveSource(getWithName(k, "liveSource"));
					live.setDescription(getWithName(k, "description"));
					live.setOrgName(getWithName(k, "orgName"));
					live.setOrgId(getWithName(k, "orgId"));
					live.setRoomNo(getWithName(k, "roomNo"));
					live.setLiveImage(getWithName(k, "liveImage"));
					// Each live with a non-empty liveId triggers one more request for its status,
					// so a page of n lives can make up to n+1 requests.
					if (live.getLiveId() != null && !"".equals(live.getLiveId())) {
						getLiveStatus(live);
					}
					lives.add(live);
				}
				page.setResult(lives);
			}
		} else {
			throwsQidaException(jsonObject);
		}
	}

	// 获取直播的状态
	private void getLiveStatus(Live live) throws Exception {
		HashMap<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.public.liv.live.getlivstatus");
		keyValues.put("id", live.getLiveId());
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.action", keyValues);
		int status = jsonObject.getInt("executeStatus");

		// A failure status is ignored and leaves the live's status unchanged, unlike
		// getPreviewStatus which throws.
		if (status == 0) {
			JSONObject data = jsonObject.getJSONObject("data");
			org.json.JSONArray values = data.getJSONArray("values");
			if (values != null && values.length() > 0) {
				JSONObject jsonObj = values.getJSONObject(0);
				live.setStatus(getIntWithName(jsonObj, "livingStatus"));
			}
		}
	}

	public void getPreViews(Page<PreView> page) throws Exception {
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.public.liv.live");
		keyValues.put("pageNo", String.valueOf(page.getPageNo()));
		keyValues.put("pageSize", String.valueOf(page.getPageSize()));
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.action", keyValues);

		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			JSONObject data = jsonObject.getJSONObject("data");
			JSONObject pageData = data.getJSONObject("page");
			page.setTotalCount(pageData.getInt("totalCount"));
			page.setPageCount(pageData.getInt("totalPages"));
			org.json.JSONArray values = data.getJSONArray("values");
			if (values != null && values.length() > 0) {
				List<PreView> previews = new ArrayList<PreView>();
				for (int i = 0; i < values.length(); i++) {
					JSONObject k = values.getJSONObject(i);
					PreView preview = new PreView();
					preview.setId(getWithName(k, "id"));
					preview.setTitle(getWithName(k, "title"));
					// All five dates share one try, so the first unparsable one leaves it and
					// every later date unset.
					try {
						preview.setStartTime(DateUtil.sdf.parse(getWithName(k, "startTime")));
						preview.setEndTime(DateUtil.sdf.parse(getWithName(k, "endTime")));
						preview.setPublishDate(DateUtil.sdf.parse(getWithName(k, "publishDate")));
						preview.setUpdateDate(DateUtil.sdf.parse(getWithName(k, "updateDate")));
						preview.setCreateDate(DateUtil.sdf.parse(getWithName(k, "createDate")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					preview.setRoomId(getWithName(k, "roomId"));
					preview.setRoomName(getWithName(k, "roomName"));
					preview.setDescription(getWithName(k, "description"));
					preview.setSingUpLimit(getWithName(k, "signUpLimit"));
					preview.setImage(getWithName(k, "image"));
					preview.setStatus(getIntWithName(k, "status"));
					preview.setUpdaterId(getWithName(k, "updaterId"));
					preview.setCreatorId(getWithName(k, "creatorId"));
					preview.setUpdateCount(getWithName(k, "updateCount"));
					preview.setRecordStatus(getWithName(k, "recordStatus"));
					// Two more requests per item. Both throw on a failure reply with errorCode,
					// aborting the whole page, and the sign-up count overwrites the signUpLimit
					// set just above.
					getPreviewStatus(preview);
					getPreViewSignUpNum(preview);
					previews.add(preview);
				}
				page.setResult(previews);
			}
		} else {
			throwsQidaException(jsonObject);
		}
	}

	/**
	 * Fetches the current sign-up count for one preview and stores it in the preview's limit
	 * field.
	 */
	public void getPreViewSignUpNum(PreView preView) throws Exception {
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.public.liv.live.getsignupcount");
		keyValues.put("id", preView.getId());
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.action", keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			JSONObject data = jsonObject.getJSONObject("data");
			org.json.JSONArray values = data.getJSONArray("values");
			if (values != null && values.length() > 0) {
				JSONObject jsonObj = values.getJSONObject(0);
				// Stored with setSingUpLimit, replacing the limit value read in getPreViews.
				preView.setSingUpLimit(getWithName(jsonObj, "signUpCount"));
			}
		} else {
			throwsQidaException(jsonObject);
		}
	}

	private void getPreviewStatus(PreView preView) throws Exception {
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.public.liv.live.getlivstatus");
		// The id goes through String.valueOf, so a null id is sent as the text "null".
		keyValues.put("id", String.valueOf(preView.getId()));
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.action", keyValues);

		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			JSONObject data = jsonObject.getJSONObject("data");
			org.json.JSONArray values = data.getJSONArray("values");
			if (values != null && values.length() > 0) {
				JSONObject jsonObj = values.getJSONObject(0);
				// The living status shares the status field that signUp later overwrites with the
				// registration status.
				preView.setStatus(getIntWithName(jsonObj, "livingStatus"));
			}
		} else {
			throwsQidaException(jsonObject);
		}

	}

	public void signUp(PreView preView) throws Exception {
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.private.liv.live.liveRegister");
		keyValues.put("id", String.valueOf(preView.getId()));
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.action", keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			JSONObject data = jsonObject.getJSONObject("data");
			org.json.JSONArray values = data.getJSONArray("values");
			if (values != null && values.length() > 0) {
				JSONObject jsonObj = values.getJSONObject(0);
				// The registration status goes into the same status field that getPreviewStatus
				// fills with the living status.
				preView.setStatus(getIntWithName(jsonObj, "regStatus"));
			}
		} else {
			throwsQidaException(jsonObject);
		}
	}

	// 课程内容聚合树
	public List<Category> getCategorys(String id, int fenlei, boolean islogin) throws Exception {
		Map<String, String> keyValues = new HashMap<String, String>();
		// Defaults to Q. Only logged-in fenlei 2 tags categories C; logged out, only fenlei 1 sets
		// a method at all.
		String sourse = "Q";

		if (islogin) {
			if (fenlei == 1) {
				keyValues.put("method", "clm.res.qida.course.category.find");
				sourse = "Q";
			} else if (fenlei == 2) {
				keyValues.put("method", "clm.res.crs.course.category.get");
				sourse = "C";
			}
			String token = UserManager.getInstance().getUser().getToken();
			keyValues.put("token", token);
		} else {
			if (fenlei == 1) {
				keyValues.put("method", "clm.res.qida.course.category.get");
				sourse = "Q";
			}
		}
		// An id of null or "0" means the top level, so no pid is sent.
		if (id != null && !"0".equals(id)) {
			keyValues.put("pid", id);
		}

		JSONObject jsonObject;
		// Logged-in requests go to router.do with a token; guests use pub/router.do.
		if (islogin) {
			jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);
		} else {
			jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "pub/router.do", keyValues);

		}

		List<Category> results = null;
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			org.json.JSONArray values = jsonObject.getJSONArray("values");
			if (values != null && values.length() > 0) {
				results = new ArrayList<Category>();
				for (int i = 0; i < values.length(); i++) {
					Category category = new Category();
					JSONObject k = values.getJSONObject(i);
					category.setId(getWithName(k, "id"));
					category.setPid(getWithName(k, "pid"));
					category.setName(getWithName(k, "name"));
					category.setSource(sourse);
					int childcount = getIntWithName(k, "folderCount");
					// folderCount above 0 marks a category that has children; absent counts read
					// as 0.
					if (childcount > 0) {
						category.setHasChild(true);
					} else {
						category.setHasChild(false);
					}
					results.add(category);
				}
			}
		} else {
			throwsQidaException(jsonObject);
		}
		return results;
	}

	public List<QuestionBean> url2Questions(String url) throws Exception {
		// Fetches a bare JSON array from the given url and maps it with json2Questions.
		org.json.JSONArray jsonArray = HttpInfoClient.getInstance().getJsonArrayByUrl(url);
		return this.json2Questions(jsonArray);
	}

	public List<QuestionBean> json2Questions(org.json.JSONArray jsonArray) throws JSONException, Exception {
		List<QuestionBean> results = null;
		// Null or empty input returns null, not an empty list.
		if (jsonArray != null && jsonArray.length() > 0) {
			results = new ArrayList<QuestionBean>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject k = jsonArray.getJSONObject(i);
				QuestionBean q = new QuestionBean();
				q.setTitle(getWithName(k, "AskContent"));
				q.setSequence(getIntWithName(k, "QuestionSeq"));
				q.setType(getWithName(k, "QuestionType"));
				q.setScore(getIntWithName(k, "Score"));
				// Each question needs AnswersItem and CorrectAnswer arrays, because getJSONArray
				// throws when either key is missing.
				q.setOptions(json2Options(k));
				q.setCorrectAnswers(json2CorrentAnswer(k));
				results.add(q);
			}
		}
		return results;
	}

	private List<OptionBean> json2Options(JSONObject objJson) throws Exception {
		org.json.JSONArray jsonArray = objJson.getJSONArray("AnswersItem");
		List<OptionBean> results = null;
		// An empty options array returns null.
		if (jsonArray != null && jsonArray.length() > 0) {
			results = new ArrayList<OptionBean>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject k = jsonArray.getJSONObject(i);
				OptionBean option = new OptionBean();
				// Keys and values are trimmed text, or null when absent.
				option.setKey(getWithName(k, "Key"));
				option.setValue(getWithName(k, "Value"));
				results.add(option);
			}
		}
		return results;
	}

	private String[] json2CorrentAnswer(JSONObject k) throws Exception {
		org.json.JSONArray jsonArray = k.getJSONArray("CorrectAnswer");
		String[] results = null;
		if (jsonArray != null && jsonArray.length() > 0) {
			// Answers keep the server's order as strings; ["A","C"] becomes a two-element array.
			results = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				String correctanswer = jsonArray.getString(i);
				results[i] = correctanswer;
			}

		}
		return results;
	}

	/**
	 * 刷新播放列表状态
	 */
	public boolean refreshCourseProgress(Course course) throws Exception {
		boolean result = false;

		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.res.course.lessonStatus.get");
		// Unlike getChapterszk this sends resourceId rather than id and uses the public endpoint.
		keyValues.put("resourceId", course.getId());
		keyValues.put("originType", course.getOriginType());
		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "pub/router.do", keyValues);

		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			org.json.JSONArray values = jsonObject.getJSONArray("values");
			if (values != null && values.length() > 0) {
				for (int i = 0; i < values.length(); i++) {
					JSONObject k = values.getJSONObject(i);
					String lessonStatus = getWithName(k, "lessonStatus");
					String sectionType = getWithName(k, "sectionType");
					// Statuses are matched to chapters by position, not by id: item i goes to the
					// chapter at index i, and a null chapter skips it. lessonStatus must be
					// present, since equals is called on it.
					Chapter c = course.getChapterByIndex(i);
					if (c != null) {
						// incomplete未完成状态
						// completed完成状态
						//passed通过
						if (lessonStatus.equals("completed") || lessonStatus.equals("passed")) {
							c.setLearnStatus(2);
						} else if (lessonStatus.equals("incomplete")) {
							c.setLearnStatus(1);
						} else {
							c.setLearnStatus(0);
						}
						c.setSectionType(sectionType);

						// Becomes true once at least one chapter is updated; an empty or fully
						// unmatched reply returns false.
						result = true;
					}
				}
			}
		} else {
			throwsQidaException(jsonObject);
		}
		return result;
	}

	public void courseinit(Course course, String crsSource) throws Exception {
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.res.play.initialize");
		keyValues.put("source", crsSource);
		keyValues.put("driverType", "M");
		keyValues.put("crsId", course.getId());
		keyValues.put("crsSource", course.getOriginType());

		// 计划多一个planid
		if (crsSource.equals("P") || crsSource.equals("T_P")) {
			keyValues.put("planId", course.getId());
			keyValues.put("planOrigin", course.getOriginType());
		}
		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);

		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);
		LogUtils.i("获取上次章节位置" + jsonObject.toString());
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			JSONObject data = jsonObject.getJSONObject("values");
			String lastChapterId = getWithName(data, "chapterId");
			int lastPlayPosition = getIntWithName(data, "location");
			List<Chapter> cs = course.getChapters();
			// The first chapter whose id equals chapterId becomes the learn index and gets the
			// saved location. If none matches, nothing changes; course.getChapters must already be
			// loaded.
			for (int i = 0; i < cs.size(); i++) {
				Chapter c = cs.get(i);
				if (c.getId().equals(lastChapterId)) {
					course.setLearnIndex(i);
					c.setLastPosition(lastPlayPosition);
					break;
				}
			}
		} else {
			throwsQidaException(jsonObject);
		}
	}

	/**
	 * 更新播放状态
	 */
	public boolean updateCourseProgress(Record record, boolean flag) throws Exception {
		boolean result = false;
		Map<String, String> keyValues = new HashMap<String, String>();
		String method = null;
		// Record type -1 opens a tracking attempt, and every other type finishes one.
		switch (record.getRecordType()) {
		case -1:
			method = "clm.res.play.tracking.initialize";
			break;
		case 1:
			method = "clm.res.play.tracking.finish";
			break;
		case 2:
			method = "clm.res.play.tracking.finish";
			break;
		default:
			method = "clm.res.play.tracking.finish";
			break;
		}
		// Passing flag false forces finish even for a type -1 record.
		if (!flag) {
			method = "clm.res.play.tracking.finish";
		}
		keyValues.put("method", method);
		keyValues.put("resourceId", record.getCourseId());
		keyValues.put("chapterId", record.getChapterId());
		keyValues.put("crsSource", record.getCrsSource());
		keyValues.put("crsType", record.getCrsType());

		String crsSource = record.getSource();
		keyValues.put("source", crsSource);

		// scoreRaw is only sent when the record has a score.
		if (record.getScore() != null) {
			keyValues.put("scoreRaw", record.getScore());
		}

		// Only type 1 reports completed; all other types, including 2, report incomplete.
		if (record.getRecordType() == 1) {
			keyValues.put("lessonStatus", "completed");
		}

		else
			keyValues.put("lessonStatus", "incomplete");

		keyValues.put("lessonProgress", record.getProgress());
		keyValues.put("lessonLocation", "" + record.getPageNo());
		keyValues.put("sessionTime", "" + record.getTimes());
		// attempId is the id stored on the record. After a successful initialize it holds the
		// server's attempt id, so a later type 1 call sends that id with lessonStatus completed.
		keyValues.put("attempId", String.valueOf(record.getId()));

		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);

		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);

		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			// The check uses the record type, not the method sent, so a type -1 record with flag
			// false still takes attempId from the reply.
			if (-1 == record.getRecordType()) {
				JSONObject data = jsonObject.getJSONObject("values");
				if (data != null) {
					record.setId(getWithName(data, "attempId"));
				}
			}
			result = true;
		} else {
			throwsQidaException(jsonObject);
		}
		return result;
	}

	// 同步播放记录
	public boolean syncPlayRecordsNew(String broadcasts) throws Exception {
		boolean result = false;

		Map<String, String> keyValues = new HashMap<String, String>();

		keyValues.put("method", "clm.res.play.video.offline.update");

		keyValues.put("phone", "android");
		// broadcasts is inserted as is after the unquoted playData key, so it must already be
		// valid JSON text.
		String offLineData = "{playData:" + broadcasts + "}";
		keyValues.put("offLineData", offLineData);

		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);

		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);

		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			result = true;

		} else {
			throwsQidaException(jsonObject);
		}
		return result;

	}

	public boolean updateCourseProgressOffline(String record) throws Exception {
		boolean result = false;
		String method = "clm.private.courses.broadcast.offline";
		// The method name goes into the query string, and record is passed whole to
		// getJsonObjectByUrlNew instead of a key-value map.
		String url = "router.do?method=%s";
		url = String.format(url, method);
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrlNew(url, record);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			result = true;
		} else {
			throwsQidaException(jsonObject);
		}
		return result;
	}

	// 获取版本信息
	public Version getVersionInfo(String type, int version) throws Exception {
		Version v = null;
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.system.version.checkUpdate");
		keyValues.put("type", type);
		keyValues.put("appId", "CLM");
		// fixId carries the caller's numeric version as text.
		keyValues.put("fixId", String.valueOf(version));
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "pub/router.do", keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			JSONObject data = jsonObject.getJSONObject("values");
			// Errors while filling are swallowed, leaving a partly filled Version rather than
			// null.
			try {

				v = new Version();
				v.setClientType(type);
				v.setVersionSequence(getIntWithName(data, "fixId"));
				v.setUpdateType(getWithName(data, "updateType"));
				v.setCode(getWithName(data, "versionId"));
				v.setUpdateContent(getWithName(data, "content"));
				v.setPath(getWithName(data, "path"));
				v.setReleaseDate(getWithName(data, "releaseDate"));
				v.setStatus(getWithName(data, "status"));
				v.md5Server = getWithName(data, "fileMd5");
			} catch (Exception e) {
			}

		} else if (status == 1) {
			v = new Version();
			v.setClientType(type);
			v.setVersionSequence(version);
			v.setUpdateType("F");
		}
		return v;
	}

	/**
	 * Null when the key is missing or unreadable; otherwise the text with surrounding spaces
	 * removed, so "  a " gives "a".
	 */
	private String getWithName(JSONObject data, String name) {
		String result = null;
		if (data.has(name)) {
			try {
				result = data.getString(name).trim();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 0 when the key is missing or not numeric, so callers cannot tell absent from zero; org.json
	 * also accepts numeric strings such as "5".
	 */
	private int getIntWithName(JSONObject data, String name) {
		int result = 0;
		if (data.has(name)) {
			try {
				result = data.getInt(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Same rules as getIntWithName, with a long result for ids that may exceed int range.
	 */
	private long getLongWithName(JSONObject data, String name) {
		long result = 0L;
		if (data.has(name)) {
			try {
				result = data.getLong(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * getDiscussList
	 * 
	 * @param orignType
	 *            课程类型
	 */
	public JSONObject getDiscussList(String courseInfoId, String orignType, int pageNo, int pageSize) throws Exception {
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.res.course.remark.list");
		keyValues.put("courseInfoId", "" + courseInfoId);
		// An empty or null origin type is sent as Q.
		if (TextUtils.isEmpty(orignType)) {
			keyValues.put("originType", "Q");
		} else {
			keyValues.put("originType", orignType);
		}
		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);
		keyValues.put("pageNo", String.valueOf(pageNo));
		keyValues.put("pageSize", String.valueOf(pageSize));
		// Sent to the public endpoint but still carries the token.
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "pub/router.do", keyValues);
		int status = jsonObject.getInt("executeStatus");
		JSONObject data = null;
		if (status == 0) {
			// The raw values object is returned for the caller to read.
			data = jsonObject.getJSONObject("values");
		} else {
			throwsQidaException(jsonObject);
		}
		return data;
	}

	public boolean sendDiscussOne(String courseInfoId, String orignType, int grade, String remark) throws Exception {
		boolean result = true;
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.res.course.remark.create");
		keyValues.put("courseInfoId", "" + courseInfoId);
		if (TextUtils.isEmpty(orignType)) {
			keyValues.put("originType", "Q");
		} else {
			keyValues.put("originType", orignType);
		}
		keyValues.put("grade", "" + grade);
		keyValues.put("remark", remark);
		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
		} else {
			result = false;
			// 授权票据失效时标记用户未登录
			String errMsg = jsonObject.getString("errorMsg");
			// A reply with this message marks the shared user unauthenticated before throwing, so
			// later isAuth checks, as in getCourseDetailById and addCourse, treat the user as a
			// guest.
			if (errMsg.contains("无效的授权票据")) {
				User user = UserManager.getInstance().getUser();
				user.setAuth(false);
			}
			throwsQidaException(jsonObject);
		}
		return result;
	}

	public boolean readShare(long id) throws Exception {
		boolean flag = false;
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.task.course.share.updateHasRead");
		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);
		// The long id is sent as decimal text.
		keyValues.put("shareId", new StringBuilder(String.valueOf(id)).toString());
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			flag = true;
		} else {
			throwsQidaException(jsonObject);
		}
		return flag;

	}
	
	/**
	 * 获取联系人
	 */
	public int getContacts() throws Exception{
	
		Map<String, String> map = new HashMap<String, String>() ;
		
		map.put("method", "clm.user.list") ;
		
		map.put("token", UserManager.getInstance().getUser().getToken()) ;
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", map);
		System.out.println(jsonObject.toString());

		// The whole reply, not just values, is parsed into PageBeanContact, and its executeStatus
		// decides success.
		PageBeanContact pageBean = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.toString(), PageBeanContact.class);
		
		if (pageBean.executeStatus == 0) {
			// Success publishes the contacts through the static ShareContactActivity.list, which
			// that screen shares.
			ShareContactActivity.list = 	pageBean.values;

		} else {
			throwsQidaException(jsonObject);
		}
		
		// Returns the raw status, 0 on success; a failure without errorCode returns the non-zero
		// status.
		return pageBean.executeStatus;
	}

	public List<HomeBannerItem> getBanners() throws Exception {
		List<HomeBannerItem> banners = null;
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.res.banner.get");
		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			banners = new ArrayList<HomeBannerItem>();
			org.json.JSONArray data = jsonObject.getJSONArray("values");
			// fastjson maps the values array straight into banner items, replacing the empty list
			// made above.
			banners = com.alibaba.fastjson.JSONArray.parseArray(data.toString(), HomeBannerItem.class);
		} else {
			throwsQidaException(jsonObject);
		}
		return banners;

	}

	public String getSinglePlanSort(int scopeId, String type) throws Exception {
		String result = null;
		Map<String, String> keymap = new HashMap<String, String>();
		//Q是聚合  C是内部
		if("Q".equals(type)){
			keymap.put("method", "clm.res.qida.plan.category.find");
		}else {
			keymap.put("method", "clm.res.crs.plan.category.get");
		}
		keymap.put("library", "0");
		keymap.put("pid", new StringBuilder(String.valueOf(scopeId)).toString());
		keymap.put("token", UserManager.getInstance().getUser().getToken());
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keymap);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			// The values part is returned as raw JSON text for the caller to parse.
			result = jsonObject.getString("values");
		} else {
			throwsQidaException(jsonObject);
		}
		return result;
	}
	
	public JSONObject getSinglePlanList(int scopeId, String searchType, String source, int pageNo) throws Exception {
		JSONObject result = null;
		Map<String, String> keymap = new HashMap<String, String>();
		//Q是聚合  C是内部
		if("Q".equals(source)){
			keymap.put("method", "clm.res.qida.plan.search");
			// searchType is only sent for Q plans.
			keymap.put("searchType", searchType);
		}else {
			keymap.put("method", "clm.res.crs.plan.list");
		}
		keymap.put("pageNo", new StringBuilder(String.valueOf(pageNo)).toString());
		// Page size is fixed at 10 whatever the caller's page holds.
		keymap.put("pageSize", "10");
		keymap.put("library", "0");
		keymap.put("planCategoryId", new StringBuilder(String.valueOf(scopeId)).toString());
		keymap.put("token", UserManager.getInstance().getUser().getToken());
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keymap);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			result = jsonObject.getJSONObject("values");
		} else {
			throwsQidaException(jsonObject);
		}
		return result;
	}
	
	
	public JSONObject getPlanDetail(int id, String type) throws Exception {
		JSONObject result = null;
		Map<String, String> keymap = new HashMap<String, String>();
		keymap.put("method", "clm.res.plan.detail.get");
		keymap.put("id", new StringBuilder(String.valueOf(id)).toString());
		keymap.put("originType", type);
		keymap.put("token", UserManager.getInstance().getUser().getToken());
		// The public endpoint is used, but the token is sent as well.
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "pub/router.do", keymap);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			result = jsonObject.getJSONObject("values");
		} else {
			throwsQidaException(jsonObject);
		}
		return result;
	}

	public List<NewCategory> getNewCategories() throws Exception {
		List<NewCategory> categories = null;
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.res.category.get");
		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			categories = new ArrayList<NewCategory>();
			org.json.JSONArray data = jsonObject.getJSONArray("values");
			// The raw JSON is cached under new_category before parsing, so the stored copy is
			// written even if fastjson then fails to map it.
			PreferencesManager.getInstance().cleanAndAdd("new_category", data.toString());
			categories = com.alibaba.fastjson.JSONArray.parseArray(data.toString(), NewCategory.class);
		} else {
			throwsQidaException(jsonObject);
		}

		return categories;
	}

	public Page<Course> getHotCourse(Page<Course> page, String categoryId, String searchType) throws Exception {
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.res.qida.course.search");
		keyValues.put("pageNo", new StringBuilder(String.valueOf(page.getPageNo())).toString());
		keyValues.put("pageSize", new StringBuilder(String.valueOf(page.getPageSize())).toString());
		// categoryId and searchType are sent as given, including null.
		keyValues.put("categoryId", categoryId);
		keyValues.put("searchType", searchType);
		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);

		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);

		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			JSONObject data = jsonObject.getJSONObject("values");
			page.setTotalCount(data.getInt("totalCount"));
			page.setPageCount(data.getInt("totalPages"));
			page.setPageNo(data.getInt("pageNo"));
			org.json.JSONArray values = data.getJSONArray("result");
			if (values != null && values.length() > 0) {
				List<Course> courses = new ArrayList<Course>();
				for (int i = 0; i < values.length(); i++) {
					JSONObject k = values.getJSONObject(i);
					Course course = new Course();
					course.setId(getWithName(k, "id"));
					course.setName(getWithName(k, "name"));
					course.setGrade(getWithName(k, "grade"));
					String imageUrl = getWithName(k, "imgPath");
					course.setImgUrl(imageUrl);
					course.setReleaseDateStr(getWithName(k, "releaseDate"));
					// Every course from this search is tagged Q, as the aggregated source.
					course.setOriginType("Q");
					courses.add(course);
				}
				page.setResult(courses);
			}

		} else {
			throwsQidaException(jsonObject);
		}
		return page;
	}
	
	public String getTSSort(int id) throws Exception{
		String res = null;
		Map<String, String> keymap = new HashMap<String, String>();
		keymap.put("method", "clm.doctrine.categories.list");
		keymap.put("library", "0");
		// parentId selects which level of categories is listed.
		keymap.put("parentId", new StringBuilder(String.valueOf(id)).toString());
		keymap.put("token", UserManager.getInstance().getUser().getToken());
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keymap);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			res = jsonObject.getString("values");
		} else { 
			throwsQidaException(jsonObject); 
		}
		return res;
	}

	public JSONObject getTSList(int typeId,int pageNo) throws Exception{
		JSONObject result = null;
		Map<String, String> keymap = new HashMap<String, String>();
		keymap.put("method", "clm.doctrine.search");
		// The numeric user id is sent as text along with the token.
		keymap.put("userId", new StringBuilder(String.valueOf(UserManager.getInstance().getUser().getmUserId())).toString());
		keymap.put("categoryId", new StringBuilder(String.valueOf(typeId)).toString());
		keymap.put("pageNo", new StringBuilder(String.valueOf(pageNo)).toString());
		keymap.put("pageSize", "10");
		keymap.put("token", UserManager.getInstance().getUser().getToken());
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keymap);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			result = jsonObject.getJSONObject("values");
		} else { 
			throwsQidaException(jsonObject); 
		}
		return result;
	}

	public Tutor getTutorDetail(String tutor_id) throws Exception {
		Tutor tutor = null;
		TutorEntity te = new TutorEntity();
		// The cache entity is keyed by the requested id, not by any id in the reply.
		te.id = tutor_id;
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.doctrine.get");
		keyValues.put("id", tutor_id);
		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);

		int status = jsonObject.getInt("executeStatus");

		if (status == 0) {
			tutor = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getString("values"), Tutor.class);
			te.content = jsonObject.getString("values");
			// The raw values text is handed to TutorDao.saveOrUpdate, and only after a successful
			// reply.
			DaoFactoryDefaultImpl.getInstance().getDao(TutorDao.class).saveOrUpdate(te);
		} else {
			throwsQidaException(jsonObject);
		}
		return tutor;
	}

	public String getInnerCourseGrid() throws Exception {
		String result = null;
		Map<String, String> keymap = new HashMap<String, String>();
		keymap.put("method", "clm.res.crs.course.category.get");
		keymap.put("token", UserManager.getInstance().getUser().getToken());
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keymap);
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			result = jsonObject.getString("values");
		} else {
			throwsQidaException(jsonObject);
		}
		return result;
	}

	public JSONObject getInnercoursesList(Page p, String searchType, int categoryId) throws Exception {
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.res.crs.course.list");
		
		keyValues.put("pageNo", ""+p.getPageNo());
		// Page size is fixed at 10, ignoring the page's own size.
		keyValues.put("pageSize", "10");
		keyValues.put("token", UserManager.getInstance().getUser().getToken());
		
		//-1 不限分类
		if(-1 != categoryId) {
			keyValues.put("categoryId", new StringBuilder(String.valueOf(categoryId)).toString());
		}
		keyValues.put("searchType", searchType);
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);

		JSONObject result = null;
		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			result = jsonObject.getJSONObject("values");
			// Returns the raw values object for the caller to read.
			return result;
		} else {
			throwsQidaException(jsonObject);
		}
		return result;
	}
	
	public boolean createLog(String devicesInfo) throws Exception{
		boolean result = true;
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("method", "clm.system.login.log.create");
		keyValues.put("terminalType", "M");
		// Concatenation turns a null devicesInfo into the text "null".
		keyValues.put("terminalOs", ""+devicesInfo);
		keyValues.put("terminalPlatform", "A");
		keyValues.put("token", UserManager.getInstance().getUser().getToken());
		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);
		int status = jsonObject.getInt("executeStatus");
		if (status != 0) {
			result = false;
			throwsQidaException(jsonObject);
		}
		return result;
	}
	
	public boolean createHistoryFromPlan(String id, String type) throws Exception {
		boolean flag = false;
		Map<String, String> keyValues = new HashMap<String, String>();
		String url = "router.do";
		keyValues.put("method", "clm.user.history.create");
		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("resourceId", id);
		keyValues.put("originType", type);
		// P marks a plan, where createHistory sends C for a course.
		keyValues.put("resourceType", "P");
		keyValues.put("terminalType", "M");
		keyValues.put("token", token);

		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, url, keyValues);

		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			flag = true;
		} else {
			throwsQidaException(jsonObject);
		}
		return flag;
	}
	
	public Page<Course> getSelfStudyPlan(Page<Course> page) throws Exception {
		Map<String, String> keyValues = new HashMap<String, String>();
		String url = "router.do";
		keyValues.put("method", "clm.user.favorite.plan.list");
		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);
		keyValues.put("pageNo", String.valueOf(page.getPageNo()));
		keyValues.put("pageSize", String.valueOf(page.getPageSize()));

		JSONObject jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, url, keyValues);

		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			JSONObject data = jsonObject.getJSONObject("values");
			page.setTotalCount(data.getInt("totalCount"));
			page.setPageCount(data.getInt("totalPages"));
			org.json.JSONArray values = data.getJSONArray("result");
			if (values != null && values.length() > 0) {
				List<Course> courses = new ArrayList<Course>();
				for (int i = 0; i < values.length(); i++) {
					JSONObject k = values.getJSONObject(i);
					Course course = new Course();
					course.setId(getWithName(k, "id"));
					course.setName(getWithName(k, "name"));
					course.setOriginType(getWithName(k, "originType"));
					// progressRate uses getInt, so one plan without it fails the whole call with
					// JSONException.
					course.setProgressRate(k.getInt("progressRate"));
					course.setImgUrl(getWithName(k, "imgPath"));
					course.setIsHidden(getWithName(k, "isHidden"));
					course.setCourseStatus(getWithName(k, "status"));
					course.setLearnStatus(getWithName(k, "learnStatus"));
					courses.add(course);
				}
				page.setResult(courses);
			}

		} else {
			throwsQidaException(jsonObject);
		}
		return page;
	}
	
	public boolean deletePlan(List<Course> courses) throws Exception {
		boolean deleteflag = false;

		Map<String, String> keyValues = new HashMap<String, String>();

		keyValues.put("method", "clm.user.favorite.plan.delete");

		String token = UserManager.getInstance().getUser().getToken();
		keyValues.put("token", token);

		org.json.JSONArray jsonarray = new org.json.JSONArray();
		JSONObject jsonObject = null;
		for (int i = 0; i < courses.size(); i++) {
			jsonObject = new JSONObject();
			Course course = courses.get(i);
			// Plans use the same courses/courseId shape as deleteCourse, with each plan's id under
			// courseId.
			jsonObject.put("courseId", course.getId());
			jsonObject.put("originType", course.getOriginType());
			jsonarray.put(jsonObject);
		}
		JSONObject jsonob = new JSONObject();
		jsonob.put("courses", jsonarray);
		keyValues.put("courseData", jsonob.toString());

		jsonObject = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", keyValues);

		int status = jsonObject.getInt("executeStatus");
		if (status == 0) {
			deleteflag = true;
		} else {
			throwsQidaException(jsonObject);
		}
		return deleteflag;

	}
}
