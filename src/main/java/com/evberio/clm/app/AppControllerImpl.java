/*
 * Builds the app-wide controller once and runs the startup sequence in its constructor. The
 * sequence covers file folders, crash handlers, the global context, logging, the request and cache
 * helpers and network monitoring, then main-process-only services, then QR scanning, OkGo, the
 * Polyv SDKs and the greenDAO database. Callers run initialize first and then reach the instance
 * through getInstance, whose getters return objects the constructor created. exitApp shuts down
 * the long-lived parts before exiting the app.
 */
package com.evberio.clm.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.easefun.polyv.businesssdk.vodplayer.PolyvVodSDKClient;
import com.easefun.polyv.cloudclass.config.PolyvLiveSDKClient;
import com.easefun.polyv.foundationsdk.log.PolyvCommonLog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.evberio.clm.cache.CacheHelper;
import com.evberio.clm.core.AppGlobalContext;
import com.evberio.clm.core.monitor.NetworkMonitor;
import com.evberio.clm.core.utils.AppUtils;
import com.evberio.clm.core.utils.CrashHandler;
import com.evberio.clm.core.utils.LogUtil;
import com.evberio.clm.fileupload.UploadFileManager;
import com.evberio.clm.intercept.AccountKickIntercept;
import com.evberio.clm.intercept.TokenOverIntercept;
import com.evberio.clm.push.PushHelper;
import com.evberio.clm.service.AppDirManager;
import com.evberio.clm.service.greendao.daoimp.DaoMaster;
import com.evberio.clm.service.greendao.daoimp.DaoSession;
import com.evberio.clm.service.statistics.BrowseRecordHelp;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.ui.share.ShareManager;
import com.evberio.clm.ui.util.CrashHandlerUtils;
import com.evberio.clm.ui.util.FileUtils;
import com.evberio.download.DownloadTaskManager;
import com.evberio.networklib.RequestHelper;
import com.evberio.networklib.intercept.ErrorProcessManager;
import com.evberio.push.PushDispatcher;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class AppControllerImpl implements AppController {


    /**
     * Assigned only after the constructor returns, so getInstance called from any startup step
     * still yields null.
     */
    private static AppController sAppController;


    private NetworkMonitor mNetworkMonitor;

    private Context mContext;

    /**
     * Only the first call creates the instance, and later calls ignore their context. The context
     * must be an Application, since initOkGo and initPolyvLiveClient cast it.
     */
    public static void initialize(Context context) {
        if (null == sAppController) {
            sAppController = new AppControllerImpl(context);
        }
    }

    /**
     * Null until initialize has run.
     */
    public static AppController getInstance() {
        return sAppController;
    }


    /**
     * Set by initGreenDao, which is the last startup step.
     */
    private DaoSession daoSession;

    //    获取DaoSession
    @Override
    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Receives the logging interceptor and the timeouts in initOkGo before being built into the
     * OkGo client.
     */
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    //  设置超时时间
    private long outTime = 20 * 1000;
    private static final String TAG = "PolyvCloudClassApp";


    /**
     * Passed with iv and config to the Polyv VOD client in initPolyvLiveClient.
     */
    private String aeskey = "YOUR_POLYV_AES_KEY";


    private String iv = "YOUR_POLYV_IV";

    //    config内容
    private String config = "";

    /**
     * Runs in every process of the app. The block guarded by checkMainProcess skips interceptors,
     * uploads, sharing, browse records, push and log creation in secondary processes.
     */
    private AppControllerImpl(Context context) {
        //0、 赋值对象
        mContext = context;
        //1、初始化全局路径
        FileUtils.initAppFileFolder();
        //给当前的程序初始化，需要一个上下文
        CrashHandlerUtils.getInstance().init(context);
        //2、 初始化app全局上下文
        AppGlobalContext.initialize(mContext);
        //3、 初始化app运行环境
        setAppEnvironment();
        //4、 初始化Bug监控
        initBugMonitor();
        //5 初始化RequestHelper
        RequestHelper.setDebug(false);
        RequestHelper.getInstance().init(mContext);
        //6 初始化CacheHelper
        CacheHelper.initializeCache(mContext);

        //6 初始化NetworkMonitor
        initNetworkMonitor();
        //7 主进程中的完整初始化
        if (checkMainProcess(mContext)) {
            //注册错误处理拦截器
            addErrorIntercept();
            //初始化文件上传
            initFileUpload();
            //初始化分享
            initShare();
            //初始化浏览记录
            initBrowseRecordHelp();
            //推送消息交给PushHelper
            initPushHelper();
            //创建log
            UserBizImpl.getInstance().createLog(null);

        }
        //初始化ZXing
        ZXingLibrary.initDisplayOpinion(context);
        // Runs after the main-process block, so OkGo, Polyv and the database are set up in every
        // process.
        initOkGo();
        //保利威
        initPolyvLiveClient();
        //greenDao数据库框架
        initGreenDao();
    }

    private void initOkGo() {
        //配置LOG
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.NONE);
        //log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO);
        // Print level NONE means this interceptor logs nothing for requests.
        builder.addInterceptor(loggingInterceptor);
        // outTime is 20 * 1000 = 20000 ms, used alike for read, write and connect.
        builder.readTimeout(outTime, TimeUnit.MILLISECONDS);
        builder.writeTimeout(outTime, TimeUnit.MILLISECONDS);
        // The built client then gets a cache mode that reads the cache only after a request fails,
        // plus one retry.
        builder.connectTimeout(outTime, TimeUnit.MILLISECONDS);
        //OKGO 网络请求
        OkGo.getInstance().init((Application) mContext)//必须调用初始化
                .setOkHttpClient(builder.build())//设置OkHttpClient
                .setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)//全局统一缓存模式
                .setRetryCount(1);//全局统一超时重连次数


    }

    //初始化保利威
    public void initPolyvLiveClient() {
        // Polyv's own log output is switched on, while the app logger is turned off in
        // setAppEnvironment.
        PolyvCommonLog.setDebug(true);
        PolyvLiveSDKClient liveSDKClient = PolyvLiveSDKClient.getInstance();
        liveSDKClient.initContext((Application) mContext);
        liveSDKClient.enableHttpDns(false);
        PolyvVodSDKClient client = PolyvVodSDKClient.getInstance();

        client.setConfig(config, aeskey, iv);

    }

    /*greendao使用*/
    private void initGreenDao() {
        // Opens or creates QiDaCLM.db. greenDAO's DevOpenHelper drops and recreates all tables
        // when the schema version rises. getWritableDatabase runs on the calling thread, here
        // during startup.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(mContext, "QiDaCLM.db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }


    private void setAppEnvironment() {
        LogUtil.setLogDegree(false);

    }

    private void initBugMonitor() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(mContext);
        crashHandler.setCrashDir(AppDirManager.getCrashDir().getAbsolutePath());
    }

    private void initNetworkMonitor() {
        mNetworkMonitor = new NetworkMonitor(mContext);
        // Started here and stopped only in exitApp.
        mNetworkMonitor.startMonitor();
    }

    //初始化分享
    private void initShare() {
        ShareManager.getInstance().initShareManager(mContext);
    }

    private void initFileUpload() {
        UploadFileManager.getInstance().init(mContext);
    }

    private void addErrorIntercept() {
        // Both intercepts are removed again by clear() in exitApp.
        ErrorProcessManager errorProcessManager = ErrorProcessManager.getInstance();
        //注册请求Token过期拦截器
        errorProcessManager.registerProcessIntercept(new TokenOverIntercept(mContext));


        //注册账号被踢拦截器
        errorProcessManager.registerProcessIntercept(new AccountKickIntercept(mContext));
    }

    private void initPushHelper() {
        PushHelper pushHelper = new PushHelper(mContext);
        // One PushHelper serves as both the message listener and the registration listener.
        PushDispatcher.getInstance(mContext).setMessageListener(pushHelper);
        PushDispatcher.getInstance(mContext).setRegisterListener(pushHelper);
    }

    private void initBrowseRecordHelp() {
        BrowseRecordHelp browseRecordHelp = BrowseRecordHelp.getInstance();
        browseRecordHelp.init(mContext);
    }


    @Override
    public NetworkMonitor getNetworkMonitor() {
        return mNetworkMonitor;
    }

    @Override
    public void exitApp() {
        // mNetworkMonitor is set in the constructor, so it is non-null here once initialize has
        // run. Downloads are then released and error intercepts cleared before the app exits.
        mNetworkMonitor.stopMonitor();
        DownloadTaskManager.getInstance(mContext).release();
        ErrorProcessManager.getInstance().clear();
        AppUtils.exit(mContext);
    }

    @Override
    public Context getApplicationContext() {
        return mContext;
    }


// 检查是否是主应用进程
    public static boolean checkMainProcess(Context context) {
        // Finds the running process whose pid matches this one and returns true only if its name
        // equals the package name. A secondary process such as "package:push" gives false, as does
        // an empty or null process list. The loop stops at the first pid match.
        boolean result = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        if (processInfoList != null && !processInfoList.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo rpi : processInfoList) {
                if (rpi.pid == android.os.Process.myPid()) {
                    if (rpi.processName.equals(context.getPackageName())) {
                        result = true;
                    }
                    break;
                }
            }
        }
        return result;
    }
}
