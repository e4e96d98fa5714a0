/*
 * Sends HTTP GET and POST requests and parses the replies as JSON. The server address is fixed at
 * class load from QidaApplication.SERVER_TYPE. One eagerly created instance and one static
 * HttpClient serve all callers; getInstance fetches the client from HttpClientManager if none is
 * set, and setHttpClient replaces it at any time. Every request is built by getHttpPost or
 * getHttpGet, which add saved cookies and the User-Agent. Every reply except the login one passes
 * through isKick, which reports a kick to the registered UserAccountExceptionListener. On the
 * raw-body POST path, session-expiry codes trigger the listener's re-login and one repeat of the
 * request.
 */
package com.evberio.clm.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lidroid.xutils.util.LogUtils;
import com.evberio.clm.application.QidaApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 与服务器交互的的客户端
 *
 */
public class HttpInfoClient {
	/**
	 * Sent as the User-Agent header on every GET and POST built in this class.
	 */
	private static final String UA = "Android_CLM_1.3.0";
	/**
	 * Set only by getJsonObjectByUrlForLogin from the client's cookie store; while it is null or
	 * empty, requests carry no cookie header.
	 */
	private List<Cookie> cookies;
	private static HttpInfoClient instance = new HttpInfoClient();
	public static String SERVER_URL;
	/**
	 * Last Date header parsed from a GET reply; it keeps its previous value when parsing fails.
	 */
	public static Date mServerDate;
	/** 发送GET请求 */
	public static final int METHOD_GET = 0;
	private String targerServerUrl;
	private UserAccountExceptionListener userAccountExceptionListener;
	/** 发送POST请求 */
	public static final int METHOD_POST = 1;
	/**
	 * Shared by every request; the cast in getJsonObjectByUrlForLogin requires it to be an
	 * AbstractHttpClient.
	 */
	private static HttpClient client;
	static {
		// Runs once when the class loads, so QidaApplication.SERVER_TYPE must be set before
		// HttpInfoClient is first used; changing it later does not change SERVER_URL.
		SERVER_URL = getServerUrl(QidaApplication.SERVER_TYPE);
	}

	/**
	 * Type 1 selects the development address, 2 the test one, 3 the trial one and 4 the release
	 * one. Any other value keeps the initial address, which is the same as type 2. Type 4 also
	 * switches off the i, d, e and v LogUtils levels as a side effect of each call.
	 */
	public static String getServerUrl(int SERVER_TYPE) {
		String url = "http://dev.example/app-test/";
		switch (SERVER_TYPE) {
		// 开发版
		case 1:
			url = "http://dev.example/app-dev/";
			break;
		// 测试版
		case 2:
			url = "http://dev.example/app-test/";
			break;
		// 试用版
		case 3:
			url = "http://ntapp.example/app/";
			break;
		// 发布版
		case 4:
			url = "http://napp.example/app/";
			LogUtils.allowI = false;
			LogUtils.allowD = false;
			LogUtils.allowE = false;
			LogUtils.allowV = false;
			break;
		default:
			break;

		}
		return url;
	}

	private HttpInfoClient() {
	}

	public static HttpInfoClient getInstance() {

		if (client == null) {
			client = HttpClientManager.getHttpClient();
		}
		return instance;
	}

	/**
	 * 创建HttpClient对象设置到该类中
	 * 
	 * @param httpClient
	 */
	public static void setHttpClient(HttpClient httpClient) {
		client = httpClient;
	}


	public String getServerUrl() {
		return targerServerUrl;
	}


	/**
	 * 将Stream转成Bitmap,如果有需要可设置inSmapleSize加快解析和减少内存使用量
	 * 
	 * @param is
	 *            输入流
	 * @return 转成的Bitmap
	 * @throws Exception
	 */
	private Bitmap inputStream2Bitmap(InputStream is) throws Exception {
		// Buffers the whole stream in memory in 1 KB reads before decoding. It does not close is,
		// so the caller owns it. It returns whatever decodeByteArray gives, which is null for
		// bytes that do not form a bitmap.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int len = -1;
		while ((len = is.read(b, 0, 1024)) != -1) {
			baos.write(b, 0, len);
			baos.flush();
		}
		byte[] bytes = baos.toByteArray();
		baos.close();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		if (bytes.length > 200 * 1024) {
			opts.inSampleSize = 1;
		} else {
			opts.inSampleSize = 1;
		}

		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
				opts);

		return bitmap;
	}

	/**
	 * 发送请求获取Json数据,请求类型以参数内的请求方式
	 * 
	 * @param requestMethod
	 * @param url
	 * @param keyValues
	 * @return
	 * @throws Exception
	 */
	public JSONObject getJsonObjectByUrl(int requestMethod, String url,
			Map<String, String> keyValues) throws Exception {
		// Two copies of the base URL: sb becomes the real request URL, and sBuffer is rebuilt only
		// for the log line.
		StringBuffer sb = getBaseRequestUrl(url);
		StringBuffer sBuffer = getBaseRequestUrl(url);
		// The copy is taken before the POST branch removes "method" from keyValues, so the logged
		// URL still shows it.
		Map<String, String> newKeyValues = new HashMap<String, String>();
		newKeyValues.putAll(keyValues);
		JSONObject result = null;
		if (requestMethod == METHOD_GET) {
			makeGetURL(keyValues, sb);
			result = getJsonObjectByUrlAndGet(sb.toString(), 0);
		} else {
			List<NameValuePair> params = null;
			// For POST, "method" goes in the query string and is removed from the caller's map,
			// and the remaining entries become form fields. For example, {method=list, page=2}
			// posts to base+url+"?method=list" with the body page=2.
			if (keyValues != null && keyValues.size() > 0
					&& keyValues.get("method") != null) {
				sb.append("?method=").append(keyValues.get("method"));
				keyValues.remove("method");
			}

			if (keyValues != null && keyValues.size() > 0) {
				params = new ArrayList<NameValuePair>();
				for (String key : keyValues.keySet()) {
					params.add(new BasicNameValuePair(key, keyValues.get(key)));
				}
			}
			result = getJsonObjectByUrl(sb.toString(), params);
		}
		// Built from the untouched copy, so the log shows a GET-style URL even for POST requests.
		String slog = "请求地址:" + makeGetURL(newKeyValues, sBuffer);
		String elog = "结果值是:" + result.toString();
		LogUtils.i(slog + elog);
		return result;
	}

	/**
	 * Appends "?method=..." first when that key is present, then every other entry, joined with &
	 * in the map's iteration order. For example, {method=a, id=7} gives "?method=a&id=7" and
	 * {id=7} gives "?id=7". Values are appended as given, so callers must pass them already
	 * encoded. A null or empty map leaves sb unchanged.
	 */
	private String makeGetURL(Map<String, String> keyValues, StringBuffer sb) {
		if (keyValues != null && keyValues.size() > 0) {
			boolean isFirst = true;
			if (keyValues.get("method") != null) {
				sb.append("?method=").append(keyValues.get("method"));
				isFirst = false;
			}
			for (String key : keyValues.keySet()) {
				if (!"method".equals(key)) {
					String value = keyValues.get(key);
					if (isFirst) {
						sb.append("?").append(key).append("=").append(value);
						isFirst = false;
					} else {
						sb.append("&").append(key).append("=").append(value);
					}
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Posts context as the body. When executeStatus is 1 and errorCode is 301 or 303, it asks the
	 * listener to log in again, unless errorMsg mentions the password (密码). If that succeeds, it
	 * posts the same body once more and returns the second reply; otherwise onReLoginFail runs and
	 * the first reply is returned. The reply must contain all three keys, because getInt and
	 * getString throw when a key is missing.
	 */
	public JSONObject getJsonObjectByUrlNew(String url, String context)
			throws Exception {
		StringBuffer sb = getBaseRequestUrl(url);
		JSONObject result = getJsonObjectByPost(sb.toString(), 0, context);
		int status = result.getInt("executeStatus");
		String errorCode = result.getString("errorCode");
		String errorMsg = result.getString("errorMsg");
		if (status == 1 && ("301".equals(errorCode) || "303".equals(errorCode))) {
			if (errorMsg != null && errorMsg.contains("密码")) {

			} else {
				if (userAccountExceptionListener != null) {
					boolean isLogin = userAccountExceptionListener.onTimeOut();
					if (isLogin) {
						result = getJsonObjectByPost(sb.toString(), 0, context);
					} else {
						userAccountExceptionListener.onReLoginFail();
					}
				}
			}
		}

		return result;

	}

	/**
	 * Plain concatenation: url is appended directly after SERVER_URL with no separator added.
	 */
	private StringBuffer getBaseRequestUrl(String url) {
		StringBuffer sb = new StringBuffer(SERVER_URL);
		sb.append(url);
		return sb;
	}

	/**
	 * 发送POST请求获取Json数据
	 * 
	 * @param url
	 *            URL地址
	 * @return Json数据
	 * @throws Exception
	 */
	private JSONObject getJsonObjectByUrl(String url) throws Exception {
		return (getJsonObjectByUrl(url, null));
	}

	/**
	 * The only place cookies is filled: after the POST it takes every cookie in the client's
	 * store, and later requests built here send them. This path does not run isKick.
	 */
	private JSONObject getJsonObjectByUrlForLogin(String url)
			throws Exception {
		HttpPost request = getHttpPost(url, null);
		HttpResponse response = client.execute(request);
		cookies = ((AbstractHttpClient) client).getCookieStore().getCookies();
		JSONObject object = new JSONObject(EntityUtils.toString(response
				.getEntity()));
		return object;
	}

	

	/**
	 * 拼接地址和参数获取Json数据
	 * 
	 * @param url
	 *            基本地址
	 * @param params
	 *            参数
	 * @return 返回服务器返回的Json数据
	 * @throws Exception
	 */
	private JSONObject getJsonObjectByUrl(String url, List<NameValuePair> params)
			throws Exception {

		return (getJsonObjectByUrl(url, 0, params));
	}

	/**
	 * 通过post请求获取数据 如果次数大于2次则失败
	 * 
	 * @param url
	 *            接口地址
	 * @param times
	 *            请求次数
	 * @param params
	 *            发送的参数
	 * @return jsonObject
	 * @throws Exception
	 */
	private JSONObject getJsonObjectByUrl(String url, int times,
			List<NameValuePair> params) throws Exception {
		// Returns null without sending anything once times exceeds 2.
		if (times > 2) {
			// 已经失败了N次了
			return null;
		}
		HttpPost request = getHttpPost(url, params);
		HttpResponse response = client.execute(request);
		// Runs before the body is read, so onKick fires even if parsing fails afterwards; the
		// returned flag is not checked and parsing continues.
		isKick(response);
		String responseJson = EntityUtils.toString(response.getEntity());
		JSONObject object = new JSONObject(responseJson);
		return object;
	}

	/**
	 * 通过post请求获取数据
	 * 
	 * @param url
	 *            url地址
	 * @param times
	 *            请求次数
	 * @param context
	 *            post传递的数据
	 * @return json对象，如果次数超过大于2次返回null
	 * @throws Exception
	 */
	private JSONObject getJsonObjectByPost(String url, int times, String context)
			throws Exception {
		if (times > 2) {
			// 已经失败了N次了
			return null;
		}
		HttpPost request = getHttpPost(url, null);
		// context is sent as the raw body, encoded in UTF-8; getHttpPost received null params, so
		// no form entity is set before this one.
		StringEntity stringEntity = new StringEntity(context.toString(), "UTF-8");
		request.setEntity(stringEntity);
		HttpResponse response = client.execute(request);
		isKick(response);
		String responseJson = EntityUtils.toString(response.getEntity());
		LogUtils.i( responseJson);
		JSONObject object = new JSONObject(responseJson);
		return object;

	}

	/**
	 * 获取URL地址的Json数组
	 * 
	 * @param url
	 *            地址
	 * @return 数据
	 * @throws Exception
	 */

	public JSONArray getJsonArrayByUrl(String url) throws Exception {
		// Uses url exactly as given, without SERVER_URL in front. The body is read as UTF-8 when
		// the reply names no charset.
		LogUtils.i( url);
		HttpGet request = getHttpGet(url);
		HttpResponse response = client.execute(request);
		isKick(response);
		String responseJson = EntityUtils.toString(response.getEntity(),"UTF-8");
		LogUtils.i(responseJson );
		JSONArray array = new JSONArray(responseJson);
		return array;
	}
	/**
	 * 通过get请求获取数据
	 * 
	 * @param url
	 *            url地址
	 * @param times
	 *            请求次数
	 * @return
	 * @throws Exception
	 */
	private JSONObject getJsonObjectByUrlAndGet(String url, int times)
			throws Exception {
		if (times > 2) {
			// 已经失败了N次了
			return null;
		}
		LogUtils.i( url);
		HttpGet request = getHttpGet(url);
		HttpResponse response = client.execute(request);
		// Only this GET path records the reply's Date header into mServerDate, and it does so
		// before the kick check.
		Header[] datesArray = response.getHeaders("Date");
		if (datesArray.length > 0) {
			Header date = datesArray[0];
			String value = date.getValue();
			gmtPrese(value);
		}
		isKick(response);
		String responseJson = EntityUtils.toString(response.getEntity());
		LogUtils.i( responseJson);
		JSONObject object = new JSONObject(responseJson);
		return object;

	}

	/**
	 * Parses dates in the form "EEE, d MMM yyyy HH:mm:ss 'GMT'" with the US locale, so English day
	 * and month names parse whatever the device language. On a parse failure it prints the stack
	 * trace and keeps the old mServerDate.
	 */
	void gmtPrese(String GMTDate) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		try {
			mServerDate = sdf.parse(GMTDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	public void setUserAccountExceptionListener(
			UserAccountExceptionListener userAccountExceptionListener) {
		this.userAccountExceptionListener = userAccountExceptionListener;
	}

	/**
	 * Any header named exactly "headerMsg", whatever its value, counts as a kick. onKick runs at
	 * most once per reply, and only when a listener is registered, yet the method returns true for
	 * a kick with or without a listener.
	 */
	private boolean isKick(HttpResponse response) {
		boolean iskick = false;
		Header[] headers = response.getAllHeaders();
		if (headers != null && headers.length > 0) {
			int length = headers.length;
			for (int i = 0; i < length; i++) {
				Header header = headers[i];
				String name = header.getName();
				if ("headerMsg".equals(name)) {
					iskick = true;
					break;
				}
			}
		}

		if (iskick) {
			if (this.userAccountExceptionListener != null) {
				userAccountExceptionListener.onKick();
				return iskick;
			}
		}
		return iskick;

	}

	/**
	 * 用户操作异常监听器
	 * 
	 */
	public interface UserAccountExceptionListener {
		/**
		 * 过期
		 * 
		 * @return
		 */
		public boolean onTimeOut();

		/**
		 * 被踢
		 */

		public void onKick();

		/**
		 * 重新登录失败
		 */
		void onReLoginFail();

	}


	/**
	 * 获取httpPost对象
	 * 
	 * @param url
	 *            地址
	 * @return HttpPost
	 * @throws Exception
	 */
	private HttpPost getHttpPost(String url, List<NameValuePair> params)
			throws Exception {
		// Each setHeader call replaces the previous cookie header, so the request carries only the
		// last cookie in the list.
		HttpPost request = new HttpPost(url);

		if (cookies != null && !cookies.isEmpty()) {
			for (int i = 0; i < cookies.size(); i++) {
				Cookie cookie = cookies.get(i);
				String cookieString = cookie.getName() + "="
						+ cookie.getValue();
				request.setHeader("cookie", cookieString);
			}
		}
		request.addHeader("User-Agent", UA);
		if (params != null) {
			// Form parameters are URL-encoded as UTF-8 into the body; null params leaves the body
			// unset so the caller can attach its own entity.
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		}

		return request;
	}

	/**
	 * 获取httpGet对象
	 * 
	 * @param url
	 *            地址
	 * @return HttpGet
	 * @throws Exception
	 */
	private HttpGet getHttpGet(String url) throws Exception {
		// Same cookie and User-Agent handling as getHttpPost; any query string must already be
		// part of url.
		HttpGet request = new HttpGet(url);

		if (cookies != null && !cookies.isEmpty()) {
			for (int i = 0; i < cookies.size(); i++) {

				Cookie cookie = cookies.get(i);
				String cookieString = cookie.getName() + "="
						+ cookie.getValue();
				request.setHeader("cookie", cookieString);
			}
		}
		request.addHeader("User-Agent", UA);
		return request;
	}
}
