package com.evberio.clm.service.constant;

/**
 * 常量
 *
 */
public interface Constant {
    /**
     * 课程详情需要传的课程类型
     */
    String COURSETYPE = "crstype";

    /**
     * 课程详情需要传的课程来源
     */
    String COURSE_SOURSE = "source";
    /**
     * 播放界面需要传的播放记录id
     */
    String play_record_id = "play_record_id";

    /**
     * 我的界面跳转add 界面需要的变量
     */
    String CLASS_NAME = "className";

    int USER_KICK = 123456789;//用户被踢下线

    String COURSE_TYPE = "originType";// 课程类型

    String COURSE_ID = "course_id";// 课程id

    String TASK_ID = "task_id";// 任务id

    String TASK_NAME = "task_name";// 任务名称

    String TASK_PROGRESS = "task_progress";// 任务进度

    String TASK_STATU = "task_statu";// 任务状态

    /**
     * Uses a hyphen where the other keys use underscores. A reader must use this exact string.
     */
    String TASK_TIME = "task-time";// 任务时间

    String TUTOR_ID = "tutor_id";// 导师id

    String CHAPTER_ID = "chapter_id";// 章节id

    String CHAPTER_NAME = "chapter_name";// 章节名称

    String CATEGORY_ID = "category_id";// 媒体库分类id

    String CATEGORY_NAME = "category_name";// 媒体库分类名称

    String KEYWORD = "keyword";// 搜索关键字

    String IS_FROM_TAB = "is_from_tab";//是否是由tab切换的Subject_Keyword

    int GROUP_PERMISSION = 5;//群组权限：是否能添加群成员

    String GROUP_ISOPEN = "group_isopen";//群组是否开放

    /**
     * Rxbus状态值
     */

    int CLOSE_ACTIVITY = 6;//关闭activity

    // 网络请求返回
    int SUCCESS = 0;// 请求成功
    /**
     * Numbers repeat across groups: 1 is also SERVER_DEVELOPMENT and DOWNLOAD_PAUSE, and 3 is also
     * SERVER_PREVIEW and MESSAGE_COUNT. Compare a code only with constants of the group it came
     * from.
     */
    int FAIL = 1;// 请求失败
    int SET_INFO = 3;// 修改资料请求成功

    // 接口服务状态
    int SERVER_DEVELOPMENT = 1;// 开发
    int SERVER_TEST = 2;// 测试
    int SERVER_PREVIEW = 3;// 预览
    int SERVER_PRODUCTION = 4;// 正式
    int SERVER_GUOPEI = 5;// 国培
    int SERVER_CAIJUNXIONG = 6;
    int SERVER_NINGWENPING = 7;

    int MESSAGE_COUNT = 3;// 未读消息
    int SHARE_COUNT = 4;// 未读以及分享的消息

    String IS_LOGIN = "is_login";// 是否登录过
    String OWNED = "owned";// 是否是自己的笔记
    String IS_DOWNLOADED = "is_downloaded";// 已下载
    String CURRENT_LOGO = "current_logo";// 当前登录人头像
    String COURSE_TITLE = "course_title";// 课程Title
    String APPLICATION = "Application";// Application名字
    String FILE_PATH = "file_path";// 文件路径
    String URL = "url";//地址
    String SHARE_NO_READ = "share_no_read";//分享的笔记 未读状态
    String MESSAGE_NO_READ = "message_no_read";//消息的未读状态
    String IDS_OFFLINE_DELETE = "ids_offline_delete";//离线缓存删除的
    String CANCREATEGROUPNUMBER = "cancreategroupnumber";//通知是否能建群
    String NEW_CATEGORY = "new_category";
    String BIND_PHONE_VERIFY = "bind_phone_verify";//跟新绑定手机
    /**
     * The stored key is "verify_last_time", not the constant's name. Renaming the constant is
     * harmless, but changing the string stops it matching anything written under the old key.
     */
    String BIND_LAST_TIME = "verify_last_time";//上次的时间
    String SYNCPLAYRECORD = "syncplayrecord";//播放记录
    String SYNC_NOTE = "sync_note";//在线笔记

    String TARGET_URL = "target_url";

    String COURSE_IMGSRC = "course_img_src";

    String LASTPAGE = "lastpage";
    String LASTGROUPNUMBER = "lastgroupnumber";

    String CHAPTER_PLAY_URL = "chapter_play_url";

    /**
     * 下载广播标识符-CnMobiService
     */
    String CNMOBI_DOWNLOAD_BROADCAT_FLAG = "com.evberio.clm.download.broadcast";
    // 下载线程-CnMobiService
    String CNMOBI_DOWNLOAD_THREAD = "qida_download_thread";
    int GO2PLAY = 1001;
    int DOWNLOAD_START = 0;// 下载开始
    int DOWNLOAD_PAUSE = 1;// 下载暂停
    int DOWNLOAD_HINT = 2;// 下载进过提醒
    // 错误类型
    int SERVER_BUSY = 2;// 服务器繁忙
    /**
     * Error types share values with other groups too: 4 equals SERVER_PRODUCTION and SHARE_COUNT.
     */
    int NO_RECOG = 4;// 请求异常
    int ONCE_MORE = 5;// 请重新访问
    int BASIC_NUMBER = 10000;// 途径界面基数
    int SUCCESS_VERIFY = 3;// 验证码发送成功

    int EXCEPTION = 9;// 服务器异常
    int NETEND = 19;// 网络异常
    int LOWCACHE = 9;// 内存不够

    /**
     * 7 is used by both PUSHSUCCESS and SHOW_DIALOG. Only the context of the message tells them
     * apart.
     */
    int PUSHSUCCESS = 7;// 里程碑积分推送成功
    int PUSHFAILED = 8;// 里程碑积分推送失败
    int SHOW_DIALOG = 7;// 显示Dialog

    String LOGIN_DATE = "login_date";

}
