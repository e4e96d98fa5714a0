/*
 * Shared integer codes and string keys: Message.what result codes and tags, loading states,
 * download states, server environments, and names used for extras and stored values. DataConstant
 * extends this interface. HandlerUtil adds SUCCESS (0) to each tag, so a tag reaches a handler as
 * the same number.
 */
package com.evberio.clm.bo;

public interface Constant {
	//*********************************handler use{
	int PAGE_SIZE = 10;
	
	int LOADING_STATUS_ING = 0;
	int LOADING_STATUS_NO_CONTENT = 1;
	int LOADINT_STATUS_HAS_CONTENT = 2;
	/**
	 * Resolves to 3.
	 */
	int LOADINT_NO_NETWORK = LOADINT_STATUS_HAS_CONTENT+1;
	// handler use}*******************************************
	
	// common
	int BASIC_NUMBER = 10000;
	
	int LOWCACHE = 9; //空间不足
	int NO_RECOG = 4;
	int SERVER_BUSY = 2; //服务器繁忙
	int EXCEPTION = 9; //异常
	
	int SUCCESS = 0;
	/**
	 * FAIL resolves to 1; SET_INFO below resolves to 3, the same value as SUCCESS_VERIFY.
	 */
	int FAIL = SUCCESS + 1;
	int ONCE_MORE = 5; //再提交一次
	int SET_INFO = SUCCESS + 3; //去设置资料
	int CLOSE_ACTIVITY = 6; //关闭当前页面
	int SHOW_DIALOG = 7; //显示对话框
	/**
	 * PUSHSUCCESS resolves to 7 and PUSHFAILED to 8.
	 */
	int PUSHSUCCESS = CLOSE_ACTIVITY + 1;
	int PUSHFAILED = CLOSE_ACTIVITY + 2;
	
	int SHARE_COUNT = 4;
	int MESSAGE_COUNT = 3;

	//数据id
	String COURSE_ID = "course_id";
	String COURSETYPE = "crstype";
	String COURSE_TYPE = "originType";
	String COURSE_SOURSE = "source";//课的来源：微课，课程
	String COURSE_TITLE = "course_title";
	String LASTPAGE = "lastpage";//视频播放到的页数
	String CHAPTER_ID = "chapter_id";
	String CHAPTER_NAME = "chapter_name";
	String CHAPTER_PLAY_URL = "chapter_play_url";

	String play_record_id = "play_record_id";//播放纪录的id 'play_record_id' 
		
	//个人中心
	String CURRENT_LOGO = "current_logo";
	//-----------------

	String IS_FROM_TAB = "is_from_tab";
	String FROM_RECEIVER = "from_receiver";
	String IS_LOGIN = "is_login";
	String URL = "url";
	String IS_DOWNLOADED = "is_downloaded";
	String KEYWORD = "keyword";
	
	String CNMOBI_DOWNLOAD_THREAD = "qida_download_thread";
	String CNMOBI_DOWNLOAD_BROADCAT_FLAG = "com.evberio.clm.download.broadcast";
	
	String	MESSAGE_NO_READ = "message_no_read";
	String SHARE_NO_READ = "share_no_read";
	
	int DOWNLOAD_START = 0;
	int DOWNLOAD_PAUSE = 1;
	int DOWNLOAD_HINT = 2;
	
	int SUCCESS_VERIFY = SUCCESS + 3; //验证成功
	int NETEND = 19;
	
	
	String LOGIN_DATE = "login_date";
	//绑定验证成功时间
	String BIND_LAST_TIME = "verify_last_time";
	String BIND_PHONE_VERIFY = "bind_phone_verify";
	//同步笔记 默认值
	String SYNC_NOTE = "sync_note";
	//选课页面，类别选择
	String CATEGORY_ID = "category_id";
	String CATEGORY_NAME = "category_name";
	String NEW_CATEGORY = "new_category";
	
	//版本检查
	int SERVER_DEVELOPMENT = 1;
	/**
	 * Counts up from SERVER_DEVELOPMENT: test is 2, preview 3, production 4.
	 */
	int SERVER_TEST = SERVER_DEVELOPMENT + 1;
	int SERVER_PREVIEW = SERVER_DEVELOPMENT + 2;
	int SERVER_PRODUCTION = SERVER_DEVELOPMENT + 3;
	//用于版本检查相关操作
	int COMMON_ITEM_ID_VERSION_ONLINE = 987;
	
	//清除缓存
	int COMMON_ITEM_ID_CLEAN_CACHE = 789;
	
	
	String TASK_ID = "task_id";
	String TASK_NAME = "task_name";
	String TASK_PROGRESS = "task_progress";
	String TASK_STATU = "task_statu";
	/**
	 * This key uses a hyphen, unlike the underscore keys around it.
	 */
	String TASK_TIME = "task-time";
	
	String SYNCPLAYRECORD = "syncplayrecord";
	
	
	int GO2PLAY = 1001;
	
	int USER_KICK = 123456789;
	String TUTOR_ID = "tutor_id";
	
	String TARGET_URL = "target_url";
	
	String IDS_OFFLINE_DELETE = "ids_offline_delete";
}
