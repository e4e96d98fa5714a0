/*
 * Holds one user's account, profile, site and session fields as a plain bean that is read and
 * written through getters and setters. Two members compute their results instead of returning a
 * field. getToken checks the user returned by UserManager.getInstance().getUser() and clears the
 * stored token unless that user exists and is authenticated. getLocalCacheSizeStr turns the stored
 * byte count into a short B, K or M string.
 */
package com.evberio.clm.dto;

import com.evberio.clm.bo.UserManager;

/**
 * 
 * 类  描述:用户实体类
 */
@SuppressWarnings("serial")
public class User {
	/**
	 * Public and set to 0 at construction, so a new User reads 0 until a caller assigns another
	 * value.
	 */
	public int isAdmin = 0;
	private String account;
	private String password;
	private String photoPath;
	private String token;
	private String channelId_capture;
	
	public String getChannelId_capture() {
		return channelId_capture;
	}

	public void setChannelId_capture(String channelId_capture) {
		this.channelId_capture = channelId_capture;
	}

	public boolean isAccessCapture() {
		return accessCapture;
	}

	public void setAccessCapture(boolean accessCapture) {
		this.accessCapture = accessCapture;
	}

	private boolean accessCapture;

	private String name;

	private String score;

	private String sex;

	private String myAccount;

	private String title;

	private String bindPhone;

	private int order;

	private int msgCount;

	private boolean mIsExpUser;

	private String mRole;

	private boolean isSelf;

	private boolean isAuth;

	private boolean isAutoLogin;

	private boolean isAuthFromHost;

	private long mUserId;

	private String mSiteName;

	private long mSiteId;

	private String mSiteType;

	private long localCacheSize;

	/**
	 * Int codes for sex, while the sex field itself is held as a String.
	 */
	public static final int SEX_BOY = 0;

	public static final int SEX_GIRL = 1;

	public long getmUserId() {
		return mUserId;
	}

	public void setmUserId(long mUserId) {
		this.mUserId = mUserId;
	}

	public String getmSiteName() {
		return mSiteName;
	}

	public void setmSiteName(String siteName) {
		this.mSiteName = siteName;
	}

	public long getmSiteId() {
		return mSiteId;
	}

	public void setmSiteId(long siteId) {
		this.mSiteId = siteId;
	}

	public String getBindPhone() {
		return bindPhone;
	}

	public void setBindPhone(String bindPhone) {
		this.bindPhone = bindPhone;
	}

	public String getmSiteType() {
		return mSiteType;
	}

	public void setmSiteType(String siteType) {
		this.mSiteType = siteType;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public String getmRole() {
		return mRole;
	}

	public void setmRole(String role) {
		this.mRole = role;
	}

	public boolean ismIsExpUser() {
		return mIsExpUser;
	}

	public void setmIsExpUser(boolean mIsExpUser) {
		this.mIsExpUser = mIsExpUser;
	}

	public boolean isAutoLogin() {
		return isAutoLogin;
	}

	public void setAutoLogin(boolean isAutoLogin) {
		this.isAutoLogin = isAutoLogin;
	}

	/**
	 * Does not check this instance. It checks the user held by UserManager: if that user is null
	 * or its isAuth() is false, this object's token field is set to null before returning. The
	 * cleared value stays, so a later call returns null even after that user is authenticated,
	 * until setToken stores a token again.
	 */
	public String getToken() {
		boolean isLogin = false;
		com.evberio.clm.dto.User user = UserManager.getInstance().getUser();
		if (user != null && user.isAuth()) {
			isLogin = true;
		}

		if (!isLogin) {
			token = null;
		}

		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public User() {
		super();
	}

	/**
	 * Uses integer division, so results are truncated rather than rounded. Worked cases: 5,000,000
	 * bytes gives 4 in mCacheSize and returns "4M"; 3,000 bytes gives 0 there, then k is 2 and it
	 * returns "2K"; 500 bytes gives k of 0 and returns "500B". A size of 0 skips the first branch
	 * and returns "0M".
	 */
	public String getLocalCacheSizeStr() {
		String localCacheSizeStr = "";
		long mCacheSize = localCacheSize / (1024 * 1024);
		// The KB/byte branch is taken only for a non-zero size below 1,048,576 bytes; every other
		// value, including 0, is shown in M.
		if (localCacheSize != 0 && mCacheSize == 0) {
			long k = localCacheSize / 1024;
			if (k == 0) {
				localCacheSizeStr = String.valueOf(localCacheSize) + "B";
			} else {
				localCacheSizeStr = String.valueOf(k) + "K";
			}
		} else {
			localCacheSizeStr = String.valueOf(mCacheSize) + "M";
		}
		return localCacheSizeStr;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * getToken reads this flag on the user held by UserManager to decide whether a stored token is
	 * returned or cleared.
	 */
	public boolean isAuth() {
		return isAuth;
	}

	public void setAuth(boolean isAuth) {
		this.isAuth = isAuth;
	}
	

	 public String getName() {
		 return name;
	}
	
	
	public void setName(String name) {
		this.name = name;
	}

	 public int getOrder() {
		 return order;
	}
	
	public void setOrder(int order) {
		this.order = order;
	}
	
	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public boolean isSelf() {
		return isSelf;
	}

	public void setSelf(boolean isSelf) {
		this.isSelf = isSelf;
	}

	public String getMyAccount() {
		return myAccount;
	}

	public void setMyAccount(String myAccount) {
		this.myAccount = myAccount;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}

	public boolean isAuthFromHost() {
		return isAuthFromHost;
	}

	public void setAuthFromHost(boolean isAuthFromHost) {
		this.isAuthFromHost = isAuthFromHost;
	}

	public long getLocalCacheSize() {
		return localCacheSize;
	}

	public void setLocalCacheSize(long localCacheSize) {
		this.localCacheSize = localCacheSize;
	}

}
