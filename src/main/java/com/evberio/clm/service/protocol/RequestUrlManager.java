/*
 * Builds the full request URLs that the client sends to its back end, as fresh strings assembled
 * from constants on each call. Almost every public getter hands a fixed dotted method name to
 * getRouterUrl or getPubRouterUrl. These helpers substitute the name into a router.do or
 * pub/router.do query template and put the base from getUseServerUrl in front. The live-channel
 * getters instead append a path to the release live host through getPolyLiveUrl. getUploadFileUrl
 * appends a fixed path with no method parameter. The getters read only constants, need no call
 * order and may run on any thread.
 */
package com.evberio.clm.service.protocol;

/**
 * Title: 请求链接管理类<br>
 */
public final class RequestUrlManager {

    /**
     * Prefix for every router, pub-router and upload URL. It ends with a slash, so the templates
     * below start without one and each joined URL has exactly one separator after app.
     */
    public static final String BASE_SERVICE = "http://api.lms.example/app/";
    /**
     * Alternate host with the same app/ path shape as BASE_SERVICE. getUseServerUrl returns
     * BASE_SERVICE, so this value does not reach any URL built by the getters shown.
     */
    public static final String SERVER_TEST = "http://api-test.lms.example/app/";
    /**
     * Format template whose %s takes a dotted method name. For example, String.format(PUB_ROUTER,
     * "clm.system.logout") gives pub/router.do?method=clm.system.logout, which is then appended to
     * the base.
     */
    public static final String PUB_ROUTER = "pub/router.do?method=%s";
    /**
     * The template behind most getters here, with the same shape as PUB_ROUTER but on router.do.
     * The method name is the only query parameter it carries; callers add any others.
     */
    public static final String ROUTER = "router.do?method=%s";
    /**
     * Same single-placeholder shape as ROUTER but on product.do. getProductUrl is the helper that
     * fills it.
     */
    public static final String PRODUCT = "product.do?method=%s";
    /**
     * Live host with no trailing slash, so every path passed to getPolyLiveUrl has to begin with
     * its own slash, as both live getters below do.
     */
    public static final String SERVER_LIVE_RELEASE = "http://live.lms.example";
    public static final String SERVER_LIVE_Debug = "http://live-test.lms.example";
    private static volatile String mPolyLiveEnv = SERVER_LIVE_RELEASE;
    /**
     * Ends in a slash, so a relative page path can be appended directly without adding a
     * separator.
     */
    public static final String SDS_H5_VIDEO_URL = "http://m.lms.example/";
    public static final String HUAAN_H5_VIDEO_URL = "http://live.lms.example/";

    /**
     * Single point that picks the API base for all three helpers and the upload URL. It returns
     * BASE_SERVICE unconditionally, so changing this one return moves every router and pub-router
     * URL to another host at once.
     */
    public static String getUseServerUrl() {
        return BASE_SERVICE;
    }

    public static String getPolyLiveUrl(String loc) {
        return SERVER_LIVE_RELEASE + loc;
    }

    /**
     * Yields base + pub/router.do?method=<method>. String.format renders a null method as the text
     * null. A % inside method is left as is because it is an argument, not part of the template.
     * No URL encoding happens, so a method name must already be URL-safe, as the dotted literals
     * here are.
     */
    private static String getPubRouterUrl(String method) {
        return getUseServerUrl() + String.format(PUB_ROUTER, method);
    }

    private static String getRouterUrl(String method) {
        return getUseServerUrl() + String.format(ROUTER, method);
    }

    /**
     * Fills the product.do template in the same way. The clm.product.* getters further down call
     * getRouterUrl instead, so their URLs end in router.do, not product.do.
     */
    private static String getProductUrl(String method) {
        return getUseServerUrl() + String.format(PRODUCT, method);
    }

    /*获取产品套餐*/
    public static String getUserPackage() {
        // Result: router.do?method=clm.company.info.get on the API base. Like every getter here,
        // it builds a new string per call, so callers may keep or discard it freely.
        return getRouterUrl("clm.company.info.get");
    }

    /**
     * 登录
     */
    public static String getLoginUrl() {
        return getPubRouterUrl("clm.system.login");
    }

    /**
     * 保存登录信息
     */
    public static String saveLoginInfoUrl() {
        // Goes through router.do rather than pub/router.do, unlike the login URL above, so the
        // path differs even though both relate to login.
        return getRouterUrl("user.active.save");
    }

    /**
     * 获取企业信息
     */
    public static String getEnterprisesInfoUrl() {
        // The _v2 suffix is part of the method name and is sent verbatim; the path is
        // router.do?method=clm.user.sign.get_v2.
        return getRouterUrl("clm.user.sign.get_v2");
    }

    /**
     * 试用账号
     */
    public static String getTryOutUrl() {
        // Pub-router path, giving pub/router.do?method=clm.system.expUser.create on the API base.
        return getPubRouterUrl("clm.system.expUser.create");
    }

    /**
     * 安全退出
     */
    public static String getLogOutUrl() {
        // Pub-router path, like login: pub/router.do?method=clm.system.logout.
        return getPubRouterUrl("clm.system.logout");
    }

    /**
     * 创建登录失败日志
     */
    public static String getCreateLoginLogUrl() {
        // Router path, not pub-router, even though it sits beside the login and logout URLs that
        // use pub/router.do.
        return getRouterUrl("clm.system.login.log.create");
    }

    /**
     * 获取公司规模列表
     */
    public static String getCompanySizeListUrl() {
        // The two exp* list getters here both use the pub-router template, giving
        // pub/router.do?method=clm.system.expCmpScale.list and the expJob.list equivalent.
        return getPubRouterUrl("clm.system.expCmpScale.list");
    }

    /**
     * 获取职位列表
     */
    public static String getJobListUrl() {
        return getPubRouterUrl("clm.system.expJob.list");
    }

    /**
     * 修改组
     */
    public static String getUpdateGroupUrl() {
        // The learning-group getters from here through getTopicLockUrl pass names under the
        // ext.learngroup. prefix rather than clm., but still use the router.do template and the
        // same base.
        return getRouterUrl("ext.learngroup.update");
    }

    /**
     * 获取学习组列表
     */
    public static String getGroupListUrl() {
        return getRouterUrl("ext.learngroup.list");
    }

    /**
     * 创建组
     */
    public static String getCreateGroupUrl() {
        return getRouterUrl("ext.learngroup.create");
    }

    /**
     * 删除组
     */
    public static String getDeleteGroupUrl() {
        return getRouterUrl("ext.learngroup.delete");
    }

    /**
     * 获取组详(finish)
     */
    public static String getGroupDetailsUrl() {
        return getRouterUrl("ext.learngroup.details.get");
    }

    /**
     * 删除组成员
     **/
    public static String getGroupMemberDeleteUrl() {
        return getRouterUrl("ext.learngroup.member.delete");
    }

    /**
     * 添加组成员
     */
    public static String getGroupMemberAddUrl() {
        return getRouterUrl("ext.learngroup.member.add");
    }

    /**
     * 获取组讨论列表(finish)
     */
    public static String getTopicListUrl() {
        // Thread-level names nest under ext.learngroup.thread., while group-level names sit
        // directly under ext.learngroup.; both go to the same router.do path.
        return getRouterUrl("ext.learngroup.thread.list");
    }

    /**
     * 创建讨论组
     */
    public static String getCreateTopicUrl() {
        return getRouterUrl("ext.learngroup.thread.create");
    }

    /**
     * 退出小组
     */
    public static String getExitGroupUrl() {
        return getRouterUrl("ext.learngroup.member.exit");
    }

    /**
     * 获取讨论详情
     */
    public static String getTopicDetailsUrl() {
        return getRouterUrl("ext.learngroup.thread.details.get");
    }

    /**
     * 删除讨论组(finish)
     */
    public static String getDeleteTopicUrl() {
        return getRouterUrl("ext.learngroup.thread.delete");
    }

    /**
     * 获取评论
     */
    public static String getReplyListUrl() {
        return getRouterUrl("ext.learngroup.post.list");
    }

    /**
     * 点赞
     */
    public static String getReplyPraiseUrl() {
        // This praise name nests post under thread (ext.learngroup.thread.post.praise), while the
        // other reply getters around it use ext.learngroup.post.*, so the strings are not
        // interchangeable.
        return getRouterUrl("ext.learngroup.thread.post.praise");
    }

    /**
     * 回复
     */
    public static String getCreateReplyUrl() {
        return getRouterUrl("ext.learngroup.post.create");
    }

    /**
     * 删除评论组
     */
    public static String getDeleteReplyUrl() {
        return getRouterUrl("ext.learngroup.post.delete");
    }

    /**
     * 点赞讨论组
     */
    public static String getTopicPraiseUrl() {
        return getRouterUrl("ext.learngroup.thread.praise.set");
    }

    /**
     * 置顶讨论组
     */
    public static String getTopicStickUrl() {
        return getRouterUrl("ext.learngroup.thread.stick.set");
    }

    /**
     * 锁住讨论组
     */
    public static String getTopicLockUrl() {
        // The lock URL carries the name ext.learngroup.thread.status.set, not a lock-specific
        // name. Only the method parameter separates it from the stick and praise URLs above.
        return getRouterUrl("ext.learngroup.thread.status.set");
    }

    /**
     * 获取笔记列表
     */
    public static String getNotesUrl() {
        return getRouterUrl("clm.task.course.mynote.list");
    }

    /*
     * 获取通讯录列表
     */
    public static String getContactsUrl() {
        return getRouterUrl("clm.user.list");
    }

    /**
     * 获取考试任务详情
     */
    public static String getExamTaskDetailUrl() {
        return getRouterUrl("clm.user.task.exam.get");
    }

    /**
     * 获取题库中的组卷列表
     */
    public static String getInsideExamListUrl() {
        return getRouterUrl("clm.res.exam.paper.list");
    }

    /**
     * 获取试卷详情
     */
    public static String getPaperDetailsUrl() {
        return getRouterUrl("clm.res.exam.paper.detail.get");
    }

    /**
     * 新增自测试卷
     */
    public static String getAddSelfExamUrl() {
        return getRouterUrl("clm.user.self.exam.create");
    }

    /**
     * 删除自测试卷
     */
    public static String getDeleteSelfExamUrl() {
        return getRouterUrl("clm.user.self.exam.delete");
    }

    /**
     * 开始考试
     */
    public static String getStartExamUrl() {
        return getRouterUrl("clm.user.exam.begin");
    }

    /**
     * 重新考试
     */
    public static String getResetExamUrl() {
        return getRouterUrl("clm.user.exam.beginAgain");
    }

    /**
     * 获取剩余时间
     */
    public static String getLeftTimeUrl() {
        // The name starts with tracking. rather than clm., yet it still goes through getRouterUrl,
        // giving router.do?method=tracking.leftTime.update on the API base.
        return getRouterUrl("tracking.leftTime.update");
    }

    /**
     * 交卷
     */
    public static String getCommitAnswerUrl() {
        // The .new suffix is part of the literal method name sent to router.do.
        return getRouterUrl("clm.user.exam.finish.new");
    }

    /**
     * 提交阅卷结果
     */
    public static String getCommitMarkingUrl() {
        return getRouterUrl("clm.user.exam.score.mark");
    }

    /**
     * 保存考试
     */
    public static String getSaveExamUrl() {
        return getRouterUrl("clm.user.exam.save");
    }

    /**
     * 获取考试详情
     */
    public static String getExamDetailsUrl() {
        return getRouterUrl("clm.user.exam.trace.detail.get");
    }

    /**
     * 获取课程分类详情信息
     */
    public static String getCouseCategoryDetailUrl() {
        return getRouterUrl("clm.res.qida.plan.summary");
    }

    /**
     * 创建学习历史记录
     */
    public static String getCreateHistoryUrl() {
        return getRouterUrl("clm.user.history.create");
    }

    /**
     * 获取课程分类树结构
     */
    public static String getChapterListUrl() {
        // Pub-router path: pub/router.do?method=clm.res.course.catalog.get. Its neighbours for
        // course and plan lists use the plain router template.
        return getPubRouterUrl("clm.res.course.catalog.get");
    }

    /**
     * 获取课程分类中的课程列表
     */
    public static String getInsideCourseListUrl() {
        return getRouterUrl("clm.res.crs.course.list");
    }

    /**
     * 获取课程分类中的课程计划列表
     */
    public static String getInsidePlanListUrl() {
        // Produces exactly the same string as getStudyPlanSecondLevel, since both pass
        // clm.res.crs.plan.list to getRouterUrl.
        return getRouterUrl("clm.res.crs.plan.list");
    }

    /**
     * 获取课程计划详情
     */
    public static String getCoursePlanDetailUrl() {
        // Pub-router path, giving pub/router.do?method=clm.res.plan.detail.get on the API base.
        return getPubRouterUrl("clm.res.plan.detail.get");
    }

    /**
     * 上传笔记图片以及帖子图片
     */
    public static String getUploadFileUrl() {
        return getUseServerUrl() + "attachment/upload";
    }

    /**
     * 课程分享(finish)
     */
    public static String getShareCourseUrl() {
        return getRouterUrl("clm.task.course.share.create");
    }

    /**
     * 获取已经分享给玩家列表
     */
    public static String getShareToOtherListUrl() {
        return getRouterUrl("clm.task.course.share.list");
    }

    /**
     * 收到的分享列表
     */
    public static String getShareToMeListUrl() {
        return getRouterUrl("clm.task.course.share.receive.list");
    }

    /**
     * 更新分享为已读
     */
    public static String getUpdateShareToReadUrl() {
        return getRouterUrl("clm.task.course.share.updateHasRead");
    }

    /**
     * 我的最近学习
     */
    public static String getMyHistoryUrl() {
        return getRouterUrl("clm.user.history.list");
    }

    /**
     * 删除浏览历史
     */
    public static String deleteHistoryUrl() {
        return getRouterUrl("clm.user.history.delete");
    }

    /**
     * 检查app更新
     */
    public static String getCheckUpgradeUrl() {
        // Pub-router path: pub/router.do?method=clm.system.version.checkUpdate.
        return getPubRouterUrl("clm.system.version.checkUpdate");
    }

    /**
     * 发送意见反馈
     */
    public static String getSendFeedbackUrl() {
        return getRouterUrl("clm.system.feedback.create");
    }

    /**
     * 绑定手机号
     */
    public static String getBindPhoneUrl() {
        return getRouterUrl("clm.user.phone.bind");
    }

    /**
     * 我的学习列表
     */
    public static String getMyLearnListUrl() {
        return getRouterUrl("clm.user.learn.list");
    }

    /**
     * 获取播放初始化信息
     */
    public static String getPlayTrackingInitUrl() {
        // The play-tracking getters here share the clm.res.play.tracking. prefix and differ only
        // in the last segment: initialize, set or finish.
        return getRouterUrl("clm.res.play.tracking.initialize");
    }

    /**
     * 更新学习记录
     */
    public static String getUpdateCoursePlayUrl() {
        return getRouterUrl("clm.res.play.tracking.set");
    }

    /**
     * 课程学习完成
     */
    public static String getFinishCoursePlayUrl() {
        return getRouterUrl("clm.res.play.tracking.finish");
    }

    /**
     * 课程离线学习，更新学习记录
     */
    public static String getOfflineUpdateUrl() {
        return getRouterUrl("clm.res.play.video.offline.update");
    }

    /**
     * 用户信息更新
     */
    public static String getUpdateUserInfoUrl() {
        return getRouterUrl("clm.user.property.update");
    }

    /**
     * 获取首页Banner
     */
    public static String getHomeBannerUrl() {
        // Produces exactly the same URL as getHomeUrl, router.do?method=clm.system.home, so the
        // two getters are interchangeable.
        return getRouterUrl("clm.system.home");
    }

    /**
     * 用户修改密码
     */
    public static String getUpdatePasswordUrl() {
        return getRouterUrl("clm.user.password.update");
    }

    /**
     * 创建笔记
     */
    public static String getCreateNoteUrl() {
        return getRouterUrl("clm.task.course.note.create");
    }

    /**
     * 课程笔记列表
     */
    public static String getCourseNoteListUrl() {
        return getRouterUrl("clm.task.course.note.list");
    }

    /**
     * 删除笔记
     */
    public static String getDeleteNoteUrl() {
        return getRouterUrl("clm.task.course.note.delete");
    }

    /**
     * Router path with the name clm.app.client.create; it takes no arguments, so any client
     * details travel outside this URL.
     */
    public static String getClientCreateUrl() {
        return getRouterUrl("clm.app.client.create");
    }

    public static String getBrowseRecordUrl() {
        return getRouterUrl("clm.user.access.create");
    }

    /**
     * One of the few pub-router getters without a comment:
     * pub/router.do?method=clm.res.toclass.list.
     */
    public static String getStudyTogetherUrl() {
        return getPubRouterUrl("clm.res.toclass.list");
    }

    /** 用户赛得分排行榜列表信息 */
    public static String getScoreRankListUrl() {
        // The four ranking getters below pass distinct names (ranking.searchs, score.rankings,
        // ranking.creditss, credits.rankings) verbatim to router.do.
        return getRouterUrl("clm.user.ranking.searchs");
    }

    /** 查询我的赛学分排名 */
    public static String getScoreRankUrl() {
        return getRouterUrl("clm.user.score.rankings");
    }

    /** 用户赛学分排行榜列表信息 */
    public static String getCreditsRankListUrl() {
        return getRouterUrl("clm.user.ranking.creditss");
    }

    /** 查询我的赛学分排名信息 */
    public static String getCreditsRankUrl() {
        return getRouterUrl("clm.user.credits.rankings");
    }

    /** 查询学期时间列表 */
    public static String getSchoolRankListUrl() {
        return getRouterUrl("clm.user.period.rankings");
    }

    /** 查询当前学期情况 */
    public static String getSchoolRankUrl() {
        return getRouterUrl("clm.user.school.rankings");
    }

    /**
     * 获取如意学一级目录
     */
    public static String getPublicLearnFirstLevel() {
        // Router path with the name clm.res.ryly.plan.category.first.level; the second-level
        // getter below uses a clm.res.qida prefix instead.
        return getRouterUrl("clm.res.ryly.plan.category.first.level");
    }

    /**
     * 课程分类第二层级查询
     */
    public static String getCategorySecondLevelUrl() {
        return getRouterUrl("clm.res.qida.plan.category.second.level");
    }

    /**
     * 课程分类第二层级查询
     */
    public static String getTutorSecondList() {
        return getRouterUrl("clm.categories.doctrine.list");
    }

    /**
     * 查询讲师库分类列表
     */
    public static String getTutorCategoriesListUrl() {
        return getRouterUrl("clm.doctrine.categories.list");
    }

    /**
     * 查询讲师列表
     */
    public static String getTutorListUrl() {
        return getRouterUrl("clm.doctrine.search");
    }

    /**
     * 查询讲师详情
     */
    public static String getTutorDetailUrl() {
        return getRouterUrl("clm.doctrine.get");
    }

    /**
     * 主目录课程顶级分类
     */
    public static String getTopCourseSort() {
        return getRouterUrl("clm.menu.clmTop");
    }

    /**
     * 主目录课程分类列表
     */
    public static String getListCourseSort() {
        return getRouterUrl("clm.menu.clmSub");
    }

    /**
     * 公开目录课程分类获取
     */
    public static String getPlanCategoryListUrl() {
        return getRouterUrl("clm.res.qida.plan.category.childs");
    }

    /**
     * 内部课程课程分类获取
     */
    public static String getInsideCourseCategoryListUrl() {
        return getRouterUrl("clm.res.crs.course.category.get");
    }

    /**
     * 内部题库考试试卷分类获取
     */
    public static String getInsideExamCategoresUrl() {
        return getRouterUrl("clm.res.exam.paper.category.list");
    }

    /**
     * 获取学习计划一级目录分类
     */
    public static String getStudyPlanFirstLevel() {
        return getRouterUrl("clm.res.crs.plan.category.get");
    }

    /**
     * 获取学习计划目录分类
     */
    public static String getStudyPlanSecondLevel() {
        // Same string as getInsidePlanListUrl: router.do?method=clm.res.crs.plan.list on the API
        // base.
        return getRouterUrl("clm.res.crs.plan.list");
    }

    public static String userAuthority() {
        return getRouterUrl("clm.authority.user.getUserAuthority");
    }

    /**
     * The train-task getters from here through trainManageHelpSignUp all pass names under the
     * clm.offine. prefix to getRouterUrl. Only the trailing segments differ.
     */
    public static String trainTaskList() {
        return getRouterUrl("clm.offine.user.search");
    }

    public static String trainTaskDetail() {
        return getRouterUrl("clm.offine.get");
    }

    public static String trainTaskBaoming() {
        return getRouterUrl("clm.offine.user.sign");
    }

    public static String trainTaskSignUp() {
        return getRouterUrl("clm.offine.user.signupBefor");
    }

    public static String trainTaskBaomingNums() {
        return getRouterUrl("clm.offine.signUp.list");
    }

    public static String trainTaskSignNums() {
        return getRouterUrl("clm.offine.sign.list");
    }

    public static String trainTaskSharesList() {
        return getRouterUrl("clm.offine.getShareSumary.list");
    }

    public static String trainTaskShareDetail() {
        return getRouterUrl("clm.offine.getShareSumary");
    }

    public static String trainTaskCheckSelfSummaryReport() {
        return getRouterUrl("clm.offine.Summary.search");
    }

    public static String trainTaskShareSelfSummaryReport() {
        return getRouterUrl("clm.offine.Summary.summaryShare");
    }

    public static String trainTaskDeleteSelfSummaryReport() {
        return getRouterUrl("clm.offine.Summary.delete");
    }

    public static String trainManageBaoMingList() {
        return getRouterUrl("clm.offine.trainTaskUser.list");
    }

    public static String trainManageSignUpList() {
        return getRouterUrl("clm.offine.signUser.list");
    }

    public static String trainManageRemindBaoMing() {
        return getRouterUrl("clm.offine.urgeSing");
    }

    public static String trainManageHelpSignUp() {
        return getRouterUrl("clm.offine.proxySignupBefor");
    }

    /**
     * 获取培训任务问卷ID
     *
     * @return clm.Lecturer.act.get
     */
    public static String getTrainQuestionnaireIdUrl() {
        // The @return tag above names only the method parameter; the value actually returned is
        // the full router URL ending in method=clm.Lecturer.act.get.
        return getRouterUrl("clm.Lecturer.act.get");
    }

    /**
     * 获取培训任务问卷
     *
     * @return clm.Lecturer.evaluation.get
     */
    public static String getTrainQuestionnaireUrl() {
        return getRouterUrl("clm.Lecturer.evaluation.get");
    }

    /**
     * 评价培训任务问卷
     *
     * @return clm.Lecturer.evaluation.create
     */
    public static String commentsTrainQuestionnaireUrl() {
        return getRouterUrl("clm.Lecturer.evaluation.create");
    }

    /**
     * 获取直播频道Id列表
     *
     * @return /GetChannelIdList
     */
    public static String polyLiveChannelIdList() {
        return getPolyLiveUrl("/GetChannelIdList");
    }

    public static String polyLiveChannelInfoList() {
        return getPolyLiveUrl("/newlive/liveCensus/getLiveInfoListForPhone");
    }

    /**
     * 直播课列表（分页）
     */
    public static String getLiveRecordUrl() {
        return getRouterUrl("clm.live.list");
    }

    /**
     * 直播详情
     */
    public static String getLiveRecordDetailsUrl() {
        return getRouterUrl("clm.live.detail.get");
    }

    /**
     * 校验直播间密码
     */
    public static String getCheckLivePasswordUrl() {
        return getRouterUrl("clm.live.password.check");
    }

    /**
     * 进入/退出直播间、查询在线人数（operation区分）
     */
    public static String getLiveOnlineUserUrl() {
        // One URL serves entering, leaving and the online count. The URL itself does not vary by
        // action, so the operation value must travel outside it.
        return getRouterUrl("clm.live.online.user");
    }

    /**
     * 校验用户观看直播的权限
     */
    public static String getCheckUserLiveWatchPermissionUrl() {
        return getRouterUrl("clm.live.watch.permission.check");
    }

    /**
     * 记录直播分享
     */
    public static String getLiveShareRecordUrl() {
        return getRouterUrl("clm.live.share.record");
    }

    /**
     * 首页Banner列表
     */
    public static String getBannersUrl() {
        return getRouterUrl("clm.res.banner.get");
    }

    /**
     * 首页（Banner与概要）
     */
    public static String getHomeUrl() {
        // Identical to getHomeBannerUrl; both return router.do?method=clm.system.home on the API
        // base.
        return getRouterUrl("clm.system.home");
    }

    /**
     * 首页概要列表
     */
    public static String getHomeSummaryUrl() {
        return getRouterUrl("clm.system.home.summary");
    }

    /**
     * The clm.product.* getters from here through getExchangeGood use getRouterUrl, so they
     * resolve to router.do?method=clm.product..., never the product.do template.
     */
    public static String getLearnShoppingBanner() {
        return getRouterUrl("clm.product.queryHomePage");
    }

    public static String getLearnShoppingGoodList() {
        return getRouterUrl("clm.product.findProduct");
    }

    public static String getLearnShoppingGoodDetails() {
        return getRouterUrl("clm.product.details");
    }

    public static String getLearnShoppingExchangeRecord() {
        return getRouterUrl("clm.product.queryForRecord");
    }

    public static String getLearnShoppingOrderQuery() {
        return getRouterUrl("clm.product.queryOrder");
    }

    public static String getQueryScore() {
        return getRouterUrl("clm.product.findIntegralAndScore");
    }

    public static String getExchangeType() {
        return getRouterUrl("clm.product.judge");
    }

    public static String getOrderDetails() {
        return getRouterUrl("clm.product.findOrderDetails");
    }

    public static String getExchangeGood() {
        return getRouterUrl("clm.product.saveOrder");
    }

    /**
     * The learn-map getters below all use names under clm.user.learnMap. and the router template.
     */
    public static String getLearnMapList() {
        return getRouterUrl("clm.user.learnMap.list");
    }

    public static String getLearnMapVein() {
        return getRouterUrl("clm.user.learnMap.step.list");
    }

    public static String getLearnMapDetails() {
        return getRouterUrl("clm.user.learnMap.partDetail");
    }

    public static String getLearnMapExamList() {
        return getRouterUrl("clm.user.learnMap.examHistory");
    }

    public static String getLearnMapPartDetails() {
        return getRouterUrl("clm.user.learnMap.partMain");
    }

    public static String achievementsRankUrl() {
        return getRouterUrl("clm.user.raning.list");
    }

    public static String queryBadgeListUrl() {
        return getRouterUrl("clm.user.course");
    }

    public static String achievementsRewardUrl() {
        return getRouterUrl("clm.user.course.integra");
    }

    public static String achievementsListUrl() {
        return getRouterUrl("clm.user.achievement");
    }

    /**
     * The lecturer getters from here through lecturerReviewsListUrl and the question and message
     * ones use names with a capital L in clm.Lecturer.; the literal is sent unchanged.
     */
    public static String getLecturerCatalogUrl() {
        return getRouterUrl("clm.LecturerCategory.getAll");
    }

    public static String queryLecturerListUrl() {
        return getRouterUrl("clm.Lecturer.search");
    }

    public static String getLecturerCourseListUrl() {
        return getRouterUrl("clm.Lecturer.getCourse");
    }

    public static String getLecturerTrainingListUrl() {
        return getRouterUrl("clm.Lecturer.getOffline");
    }

    public static String getLecturerDetailsInfoUrl() {
        return getRouterUrl("clm.Lecturer.get");
    }

    public static String lecturerSentimentUrl() {
        return getRouterUrl("clm.Lecturer.fire");
    }

    public static String deleteArticleUrl() {
        return getRouterUrl("clm.Lecturer.article.delete");
    }

    public static String getArticleUrl() {
        return getRouterUrl("clm.Lecturer.article.get");
    }

    public static String saveArticleUrl() {
        return getRouterUrl("clm.Lecturer.article.save");
    }

    public static String articleListUrl() {
        return getRouterUrl("clm.Lecturer.article.search");
    }

    public static String articleAuditListUrl() {
        return getRouterUrl("clm.Lecturer.article.result");
    }

    public static String lecturerCertificateUrl() {
        return getRouterUrl("clm.Lecturer.certificate");
    }

    public static String lecturerReviewsDetailsListUrl() {
        return getRouterUrl("clm.Lecturer.reviews.post.list");
    }

    public static String lecturerReviewsListUrl() {
        return getRouterUrl("clm.Lecturer.reviews.list");
    }

    public static String deleteAllQuestionsUrl() {
        return getRouterUrl("clm.Lecturer.reviews.deleteThread");
    }

    public static String deleteSingleQuestionsUrl() {
        return getRouterUrl("clm.Lecturer.reviews.deletePost");
    }

    public static String praiseLecturerArticleUrl() {
        return getRouterUrl("clm.Lecturer.reviews.praise");
    }

    public static String questionsReplyUrl() {
        return getRouterUrl("clm.Lecturer.reviews.create.post");
    }

    public static String createdQuestionsUrl() {
        return getRouterUrl("clm.Lecturer.reviews.create");
    }

    /**
     * The two message-count getters differ only in the final segment, Num versus task, under
     * clm.user.count.
     */
    public static String messageCountUrl() {
        return getRouterUrl("clm.user.count.Num");
    }

    public static String messageNumberUrl() {
        return getRouterUrl("clm.user.count.task");
    }

    public static String lecturerMessageListUrl() {
        return getRouterUrl("clm.Lecturer.message");
    }

    public static String deleteLecturerMessageUrl() {
        return getRouterUrl("clm.Lecturer.remove.message");
    }

    public static String getSystemMessageListUrl() {
        return getRouterUrl("clm.user.notice.search");
    }

    public static String deleteSystemMessageUrl() {
        return getRouterUrl("clm.user.notice.received.delete");
    }

    public static String getMessageDetailsUrl() {
        return getRouterUrl("clm.user.notice.content.get");
    }

    // 个人中心功能管理
    public static String homeFunctionSettingUrl() {
        // The two home-setting getters share the clm.appHomePage. prefix on router.do.
        return getRouterUrl("clm.appHomePage.setting");
    }

    // 个人中心课程分类管理
    public static String getHomeCourseCollegeUrl() {
        return getRouterUrl("clm.appHomePage.courseSetting");
    }

    // 查询签到状态
    public static String getSignInStateUrl() {
        return getRouterUrl("clm.user.sign.state");
    }

    // 签到
    public static String signInUrl() {
        return getRouterUrl("clm.user.sign.information");
    }

    // 个人中心学习
    public static String getHomeCourseCount() {
        return getRouterUrl("clm.res.qida.plan.category.count");
    }

    // 获取个人信息
    public static String getArchivesInfoUrl() {
        // Same string as getUserInfoUrl, since both pass clm.user.info.get to getRouterUrl.
        return getRouterUrl("clm.user.info.get");
    }

    // 获取个人画像基本信息
    public static String getPersonPortraitInfoUrl() {
        return getRouterUrl("clm.user.portrait.list");
    }

    // 获取用户画像信息
    public static String getPersonPortraitUserInfo() {
        return getRouterUrl("clm.user.portrait.get");
    }

    // 提交个人画像信息
    public static String sumbitPersonPortraitInfoUrl() {
        return getRouterUrl("clm.user.portrait.save");
    }

    // 获取推荐课程
    public static String getRecommendedCourseUrl() {
        return getRouterUrl("clm.res.crs.course.orgportait.search");
    }

    // 任务达成获取推荐课程
    public static String getTaskRecommendedCourseUrl() {
        return getRouterUrl("clm.crs.course.task.orgportait.search");
    }

    // 删除自学课程
    public static String deleteSelfStudyCourse() {
        return getRouterUrl("clm.user.course.delete");
    }

    // 删除自学计划
    public static String deleteSelfStudyPlan() {
        return getRouterUrl("clm.user.plan.delete");
    }

    // 获取学习未开始列表
    public static String getLearnNoStart() {
        return getRouterUrl("clm.user.study.notstart");
    }

    // 显示学习中列表
    public static String getLearnHasStart() {
        return getRouterUrl("clm.user.study.progressing");
    }

    // 获取项目列表
    public static String getLearnProjectList() {
        return getRouterUrl("clm.user.learnProject.list");
    }

    // 获取项目详细信息
    public static String getLearnProjectDetails() {
        return getRouterUrl("clm.user.learnProject.detail");
    }

    // 查询完成学习
    public static String getLearnPlanCompleteList() {
        return getRouterUrl("clm.user.learn.plan.achievement");
    }

    // 查询已参学计划(未完成)
    public static String getLearnPlanNotCompleteList() {
        return getRouterUrl("clm.user.learn.plan.participate");
    }

    // 查询学习记录
    public static String getLearnRecordList() {
        return getRouterUrl("clm.user.study.oneDay");
    }

    // 获取学习自学计划列表
    public static String getSelfStudy() {
        return getRouterUrl("clm.user.self.study");
    }

    // 查询参考/完成考试
    public static String getTestStatistics() {
        return getRouterUrl("clm.user.task.exam.count");
    }

    // 查询视频分钟数
    public static String getLearnStatistics() {
        return getRouterUrl("clm.user.task.count");
    }

    // 查询学习记录台历
    public static String getLearnRecordCalendarData() {
        return getRouterUrl("clm.user.study.calendar");
    }

    // 单个任务查询
    public static String getTaskDetailsForNewUrl() {
        return getRouterUrl("clm.user.task.get");
    }

    // 获取任务列表
    public static String getTasksUrl() {
        // Router path clm.user.task.list; the exam-only list below differs by the extra exam
        // segment.
        return getRouterUrl("clm.user.task.list");

    }

    // 获取考试任务列表
    public static String getExamTasksUrl() {
        return getRouterUrl("clm.user.task.exam.list");
    }

    // 获取验证码
    public static String getVerifyCodeUrl() {
        // The verification and password-retrieve getters here all use the pub-router template, for
        // example pub/router.do?method=clm.user.verifycode.send.
        return getPubRouterUrl("clm.user.verifycode.send");
    }

    // 获取手机验证码
    public static String getPhoneVerifyCodeUrl() {
        return getPubRouterUrl("clm.user.phone.verifycode.send");
    }

    // 检查验证码是否正确
    public static String getCheckVertifyCodeUrl() {
        return getPubRouterUrl("clm.user.account.verifycode.check");
    }

    // 重置密码
    public static String getResetPasswordUrl() {
        return getPubRouterUrl("clm.user.password.retrieve");
    }

    // 获取用户信息
    public static String getUserInfoUrl() {
        // Returns the same URL as getArchivesInfoUrl, router.do?method=clm.user.info.get.
        return getRouterUrl("clm.user.info.get");
    }

    // 获取最新公告
    public static String getNewestAnnouncementUrl() {
        return getRouterUrl("clm.user.notice.last.bulletin");
    }

    // 获取公开课程列表
    public static String getPublicCourseListUrl() {
        return getRouterUrl("clm.res.qida.course.search");
    }

    // 获取内部课程列表
    public static String getCourseListByKeyUrl() {
        return getRouterUrl("clm.res.crs.course.search");
    }

    // 查询课程点赞的状态
    public static String getCourseGiveALikeState() {
        return getRouterUrl("clm.res.course.getResourcePraise");
    }

    // 课程点赞
    public static String courseGiveALike() {
        return getRouterUrl("clm.res.course.ResourcePraise");
    }

    // 获取课程详情
    public static String getCourseDetailUrl() {
        // The course detail, comment list, latest list and rank list getters use pub/router.do.
        // Posting a comment uses router.do.
        return getPubRouterUrl("clm.res.course.detail.get");
    }

    // 获取课程评论列表
    public static String getCourseDiscussUrl() {
        return getPubRouterUrl("clm.res.course.remark.list");
    }

    // 提交课程评论
    public static String getPushDiscussUrl() {
        return getRouterUrl("clm.res.course.remark.create");
    }

    // 添加课程展示
    public static String getAddCourseUrl() {
        return getRouterUrl("clm.user.favorite.course.create");
    }

    // 获取最新课程列表
    public static String getLatestCourseListUrl() {
        return getPubRouterUrl("clm.res.course.list.latest");
    }

    // 获取课程排行榜
    public static String getCourseTopListUrl() {
        return getPubRouterUrl("clm.res.course.list.qidaRank");
    }

    // 获取视频播放地址
    public static String getPlayUrl() {
        // Router path clm.res.play.initialize, which is distinct from
        // clm.res.play.tracking.initialize used by getPlayTrackingInitUrl.
        return getRouterUrl("clm.res.play.initialize");
    }

    // 活动报名信息查询
    public static String actionSignUpQueryUrl() {
        return getRouterUrl("clm.user.message");
    }

    // 提交活动报名信息
    public static String submitActionSignUpUrl() {
        return getRouterUrl("clm.update.registrationIst");
    }

    // 活动详情
    public static String actionDetailUrl() {
        return getRouterUrl("clm.student.activities.details");
    }

    // 活动列表
    public static String actionListUrl() {
        return getRouterUrl("clm.find.student.activities");
    }

    // 增加活动浏览数
    public static String addBrowseNumberUrl() {
        return getRouterUrl("clm.update.browse.number");
    }

    // talk添加评论
    public static String addInteractCommentUrl() {
        // The interaction getters below mix the clm.add., clm.find. and clm.delect. prefixes as
        // written; each literal goes to router.do unchanged.
        return getRouterUrl("clm.add.comment");
    }

    // talk评论回复
    public static String interactReplyUrl() {
        return getRouterUrl("clm.add.comment.reply");
    }

    // 查询talk动态评论列表点赞，取消点赞
    public static String queryInteractCommentListUrl() {
        return getRouterUrl("clm.find.comment");
    }

    // 删除talk动态评论列表点赞，取消点赞
    public static String removeInteractCommentUrl() {
        return getRouterUrl("clm.delect.comment");
    }

    // 学生发出的新动态
    public static String interactNewDynamicUrl() {
        return getRouterUrl("clm.find.home.page");
    }

    // 学生问题列表
    public static String studentQuestionListUrl() {
        return getRouterUrl("clm.student.question");
    }

    // 删除学生问题列表
    public static String deleteStudentQuestionUrl() {
        return getRouterUrl("clm.delect.question");
    }

    // 学生问题详情
    public static String studentQuestionDetailUrl() {
        return getRouterUrl("clm.student.question.details");
    }

    // 学生帖子列表
    public static String studentBBSListUrl() {
        return getRouterUrl("clm.student.forum");
    }

    // 删除学生帖子
    public static String deleteStudentBBSUrl() {
        return getRouterUrl("clm.delect.forum");
    }

    // 学生关注列表
    public static String studentFocusOnListUrl() {
        return getRouterUrl("clm.forum.on");
    }

    // 取消关注列表
    public static String deleteStudentFocusOnUrl() {
        return getRouterUrl("clm.delect.attention");
    }

    // 学生任务列表
    public static String studentTaskListUrl() {
        return getRouterUrl("clm.user.student.task");
    }

    // 删除学生任务
    public static String deleteStudentTaskUrl() {
        return getRouterUrl("clm.delect.student.task");
    }

    public static String usefulAndFocusOnUrl() {
        return getRouterUrl("clm.add.attention");
    }

    /**
     * The name starts with mobile. rather than clm., but the URL is still built on router.do at
     * the API base.
     */
    public static String getFaceVerifySign() {
        return getRouterUrl("mobile.face.generate.sign");
    }

    public static String faceRegister() {
        return getRouterUrl("mobile.face.add.face.photo");
    }

    /**
     * The name is just upload.audio; the result is router.do?method=upload.audio, unlike
     * getUploadFileUrl's plain attachment/upload path.
     */
    public static String courseUploadAudio() {
        return getRouterUrl("upload.audio");
    }

    /**
     * Router path with the name get.sts.token on the API base, not an upload-host URL.
     */
    public static String getAliOssUploadToken() {
        return getRouterUrl("get.sts.token");
    }

    /**
     * Router path with the name obs.upload.url on the API base.
     */
    public static String getUploadUrl() {
        return getRouterUrl("obs.upload.url");
    }

    /**
     * 监管学习项目列表
     */
    public static String getSuperviseProjectList() {
        // The supervision getters from here through update2InchPhotoUrl all pass names under
        // clm.gzs. to getRouterUrl.
        return getRouterUrl("clm.user.gzsLearnProject.list");
    }

    /**
     * 监管设置
     */
    public static String getSuperviseSetting() {
        return getRouterUrl("clm.gzs.class.conf");
    }

    /**
     * 监管学习前身份验证
     */
    public static String getSuperviseVerify() {
        return getRouterUrl("clm.gzs.user.check");
    }

    /**
     * 监管学习视频播放地址
     */
    public static String getSuperviseStartLearn() {
        // Mirrors the regular play-tracking trio (initialize, set, finish) with clm.gzs. inserted
        // after clm.
        return getRouterUrl("clm.gzs.play.tracking.initialize");
    }

    /**
     * 监管学习更新学习记录
     */
    public static String getSuperviseUpdateTracking() {
        return getRouterUrl("clm.gzs.play.tracking.set");
    }

    /**
     * 监管学习更新完成学习时间
     */
    public static String getSuperviseFinishTracking() {
        return getRouterUrl("clm.gzs.play.tracking.finish");
    }

    /**
     * 获取验证码
     */
    public static String getSuperviseVerifyCode() {
        // The monitor getters below share clm.gzs.play.monitor. and differ only in the last
        // segment.
        return getRouterUrl("clm.gzs.play.monitor.verifyCode");
    }

    /**
     * 提交验证码
     */
    public static String submitSuperviseVerifyCode() {
        return getRouterUrl("clm.gzs.play.monitor.submitVerify");
    }

    /**
     * 获取人脸识别配置
     */
    public static String getFaceVerifyConfig() {
        return getRouterUrl("clm.gzs.play.monitor.faceConfig");
    }

    /**
     * 提交人脸识别结果
     */
    public static String submitFaceVerify() {
        return getRouterUrl("clm.gzs.play.monitor.submitFace");
    }

    /**
     * 提交视频拍摄结果
     */
    public static String submitVideoVerify() {
        return getRouterUrl("clm.gzs.play.monitor.submitVideo");
    }

    public static String getSuperviseUploadOssToken() {
        return getRouterUrl("clm.gzs.play.monitor.oss.token");
    }

    /**
     * The 2Inch getters use clm.gzs.user. names: the photo token, user info, and photoUrl.set.
     */
    public static String get2InchUploadOssToken() {
        return getRouterUrl("clm.gzs.user.photo.token");
    }

    public static String get2InchPhotoUrl() {
        return getRouterUrl("clm.gzs.user.info");
    }

    public static String update2InchPhotoUrl() {
        return getRouterUrl("clm.gzs.user.photoUrl.set");
    }
}
