/*
 * Gathers the app's screen jumps as static methods that build an explicit Intent for one target
 * activity, fill it with string-keyed extras and start it. Most course entry points share one
 * choice: a non-empty zbx address opens BaseWebViewActivity with loadType 1, and otherwise
 * buildCourseDetailsIntent opens CourseDetailActivity. Player, exam and note-detail screens are
 * started for a result, so the caller's onActivityResult can match a RequestCode constant or the
 * note request code. The extra keys are the contract with each receiving activity, so a renamed
 * key or changed value type fails only at run time, when the receiver reads its default.
 */
package com.evberio.clm.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evberio.clm.activity.comm.BaseWebViewActivity;
import com.evberio.clm.activity.comm.PhotoBrowseActvity;
import com.evberio.clm.activity.comm.ScanCodeActivity;
import com.evberio.clm.activity.comm.SearchActivity;
import com.evberio.clm.activity.course.InsideDetailsActivity;
import com.evberio.clm.activity.home.learn.LearnTaskDetailsActivity;
import com.evberio.clm.activity.lecturer.LecturerArticleDetailsActivity;
import com.evberio.clm.activity.lecturer.LecturerDetailsActivity;
import com.evberio.clm.activity.lecturer.LecturerQuestionsDetailsActivity;
import com.evberio.clm.activity.lecturer.RichEditorsActivity;
import com.evberio.clm.activity.me.LearnProjectDetailsActivity;
import com.evberio.clm.activity.me.learnMap.LearnMapActivity;
import com.evberio.clm.activity.shopping.ExchangeGoodDetailsActivity;
import com.evberio.clm.activity.shopping.ExchangeGoodResultActivity;
import com.evberio.clm.bean.course.CourseCategoryBean;
import com.evberio.clm.service.note.entity.NoteCourseBean;
import com.evberio.clm.service.resource.CourseStatus;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.resource.entity.PlayRecordBean;
import com.evberio.clm.service.traintask.entity.TrainBean;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.clm.supervise.activity.SupervisePlatformDetailsActivity;
import com.evberio.clm.supervise.activity.player.SuperviseCourseDetailActivity;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.course.activity.CoursePlanActivity;
import com.evberio.clm.ui.course.activity.CourseTestActivity;
import com.evberio.clm.ui.course.activity.HtmlPlayActivity;
import com.evberio.clm.ui.course.activity.HtmlWKPlayActivity;
import com.evberio.clm.ui.exam.activity.ExamShowResultActivity;
import com.evberio.clm.ui.exam.activity.TaskExamActivity;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.note.activity.AllNoteListActivity;
import com.evberio.clm.ui.note.activity.NoteDetailsActivity;
import com.evberio.clm.ui.note.activity.WriteNoteActivity;
import com.evberio.clm.ui.pdf.activity.PdfPlayActivity;
import com.evberio.clm.ui.task.activity.ExamTaskDetailsActivity;
import com.evberio.clm.ui.trainsys.activity.TrainDetailActivity;
import com.evberio.clm.ui.tutor.activity.TutorDetailsActivity;

import java.util.ArrayList;

/**
 * Description: activity跳转处理类<br/>
 */
public final class NavigationUtils {


    /**
     * Calls that mean "no learning task" pass this value; startCourseDetailsIntent writes the same
     * 0 as a literal.
     */
    public static final int DEFAULT_TASK_ID = 0; // 默认没有学习任务
    /**
     * Public so TutorDetailsActivity can read the id under the same key that startTutorDetail
     * writes.
     */
    public static final String KEY_TUTOR_ID = "tutorId";

    /**
     * Holds only static launch helpers, so it is never instantiated.
     */
    private NavigationUtils() {

    }

    /**
     * Description: 附加webview界面 <br/>
     *
     * @param loadType 加载类型
     */
    public static void startWebViewActivity(Context mContext, String title, int loadType, String url) {
        // The extras "url", "loadType" and "title" are what BaseWebViewActivity gets from here.
        // Other methods in this class build BaseWebViewActivity intents directly, with loadType 1
        // for zbx course pages and 3 in openSdsCourseDetails.
        Intent webIntent = new Intent();
        webIntent.setClass(mContext, BaseWebViewActivity.class);
        webIntent.putExtra("url", url);
        webIntent.putExtra("loadType", loadType);
        webIntent.putExtra("title", title);
        mContext.startActivity(webIntent);
    }

    public static void startServiceActivity(Context mContext, String title) {
        // Reuses the generic web view with loadType 2 and a fixed chat page address, so only the
        // title changes between callers.
        startWebViewActivity(mContext, title, 2, "https://p.qiao.baidu.com/cps/chat?siteId=YOUR_SITE_ID&userId=YOUR_USER_ID&siteToken=YOUR_SITE_TOKEN");
    }

    /**
     * Description:二维码扫描
     */
    public static void startScanCodeActivity(Context mContext, int scaneType) {

        // The scan type goes under the shared LoginUtils.TYPE key rather than a literal, so sender
        // and scanner use the same name.
        Intent intent = new Intent(mContext,ScanCodeActivity.class);
        intent.putExtra(LoginUtils.TYPE, scaneType);
        mContext.startActivity(intent);
    }

    /**
     * Description: 统一进入课程详情入口<br/>
     * 参数说明:
     *
     * @param courseType 课程业务类型(即课程所属的功能模块,如公开课,专项课,会议课等不一样的标识)
     * @param source     课程来源，判断是计划还是学习任务还是选修课
     */
    public static void planOpenCourseDetail(Context context, String zbxUrl, long courseId, String courseType, String source, String planOriginType, String planId, int taskId) {
        Intent intent;
        // zbxUrl is trimmed before the check, so it must not be null here, since trim on null
        // throws NullPointerException. A whitespace-only value counts as empty: "  " falls through
        // to CourseDetailActivity. The other course entry points check without trimming.
        if (!TextUtils.isEmpty(zbxUrl.trim())) {
            intent = new Intent(context, BaseWebViewActivity.class);
            intent.putExtra("loadType", 1);
            intent.putExtra("planId", planId);
            intent.putExtra("source", source);
            intent.putExtra("planOriginType", planOriginType);
            // The web address travels under "zbxCourseId", the key every zbx branch in this class
            // uses. The planId, source and planOriginType extras are added to a web intent only in
            // this method.
            intent.putExtra("zbxCourseId", zbxUrl);
            intent.putExtra("courseId", courseId);
            intent.putExtra("courseType", courseType);
            intent.putExtra("taskId", taskId);
        } else {
            // In the native branch the shared details extras are built first, then bottomStatus -1
            // is added on top; only this method sets it.
            intent = buildCourseDetailsIntent(context,
                    courseId, courseType, source, taskId);
            intent.putExtra("bottomStatus", -1);
        }
        context.startActivity(intent);
    }

    /**
     * Builds but does not start the intent, so callers can add extras before starting it. The
     * course type is sent as "originType" here but as "courseType" on the web-view intents, so the
     * two screens read different keys.
     */
    public static Intent buildCourseDetailsIntent(Context context, long courseId,
                                                  String couseType, String source, int taskId) {
        Intent jumpIntent = new Intent(context, CourseDetailActivity.class);
        jumpIntent.putExtra("courseId", courseId);
        jumpIntent.putExtra("originType", couseType);
        jumpIntent.putExtra("source", source);
        jumpIntent.putExtra("taskId", taskId);
        return jumpIntent;
    }

    /**
     * Description: 公开课程直接根据url跳转到课程详情<br/>
     */
    public static void openCourseDetailIfPublic(Context context, String zbxUrl,
                                                long courseId, String originType, String source, int taskId) {
        Intent intent;
        // TextUtils.isEmpty treats null and "" alike, so a null zbxUrl takes the native branch.
        // Unlike planOpenCourseDetail, the web branch here drops source.
        if (!TextUtils.isEmpty(zbxUrl)) {
            intent = new Intent(context, BaseWebViewActivity.class);
            intent.putExtra("loadType", 1);
            intent.putExtra("courseId", courseId);
            intent.putExtra("courseType", originType);
            intent.putExtra("zbxCourseId", zbxUrl);
            intent.putExtra("taskId", taskId);
        } else {
            intent = buildCourseDetailsIntent(context,
                    courseId, originType, source, taskId);
        }
        context.startActivity(intent);
    }


    /**
     * Description: 跳转到课程详情<br/>
     */
    public static void startCourseDetailsIntent(Context context, CourseBean courseBean) {
        Intent intent;
        // Same web-or-native choice, driven by the bean's zbx id. The web branch sends no taskId,
        // so the receiver sees its default.
        if (!TextUtils.isEmpty(courseBean.getZbxCourseId())) {
            intent = new Intent(context, BaseWebViewActivity.class);
            intent.putExtra("loadType", 1);
            intent.putExtra("courseId", courseBean.getId());
            intent.putExtra("courseType", courseBean.getOriginType());
            intent.putExtra("zbxCourseId", courseBean.getZbxCourseId());
        } else {
            // Uses the fixed source "C" and taskId 0, the DEFAULT_TASK_ID value for no learning
            // task.
            intent = NavigationUtils.buildCourseDetailsIntent(context,
                    courseBean.getId(), courseBean.getOriginType(), "C", 0);
        }
        context.startActivity(intent);
    }


    /**
     * All player intents share these four extras, and the class parameter picks which player
     * opens.
     */
    private static Intent buildCoursePlayIntent(Context context, Class<?> clazz, long courseId,
                                                long chapterId, String originType, String source) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("courseId", courseId);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("originType", originType);
        intent.putExtra("source", source);
        return intent;
    }

    /**
     * Pins the PDF player class; openPdfActivity then adds its own extras to the returned intent.
     */
    public static Intent buildPdfIntent(Context context, long courseId, long chapterId,
                                        String originType, String source) {
        return buildCoursePlayIntent(context, PdfPlayActivity.class, courseId, chapterId, originType, source);
    }

    /**
     * Pins the HTML player class; openHtmlActivity adds only taskId on top.
     */
    public static Intent buildHtmlIntent(Context context, long courseId, long chapterId,
                                         String originType, String source) {
        return buildCoursePlayIntent(context, HtmlPlayActivity.class, courseId, chapterId, originType, source);
    }


    public static void openSdsCourseDetails(Context context, long courseId, String originType, int chapterNumber
            , int taskId) {
        // Sends loadType 3 and the int chapterNumber, and no zbx address.
        Intent jumpIntent = new Intent(context, BaseWebViewActivity.class);
        jumpIntent.putExtra("loadType", 3);
        jumpIntent.putExtra("courseId", courseId);
        jumpIntent.putExtra("chapterNumber", chapterNumber);
        jumpIntent.putExtra("courseType", originType);
        jumpIntent.putExtra("taskId", taskId);
        // The context must really be an Activity, because only Activity has
        // startActivityForResult, and the cast throws ClassCastException otherwise. The result
        // comes back under REQUEST_COURSE_PLAY, the same code used by the PDF, HTML, HTML-WK and
        // course-test launchers.
        Activity activity = (Activity) context;
        activity.startActivityForResult(jumpIntent, RequestCode.REQUEST_COURSE_PLAY);
    }


    /**
     * Description:公开课程直接根据url跳转到课程详情<br/>
     */
    public static void openCourseDetailIfPublic(Context context, CourseStatus status,
                                                long id, String originType, String zbxUrl, String url, int taskId) {
        // When status.isAvailable() is false, nothing is started and no feedback is given here.
        // When it is true, the zbx check picks the web view or openCourseDetail with source "C".
        if (status.isAvailable()) {
            if (!TextUtils.isEmpty(zbxUrl)) {
                Intent intent = new Intent(context, BaseWebViewActivity.class);
                intent.putExtra("loadType", 1);
                intent.putExtra("courseId", id);
                intent.putExtra("courseType", originType);
                intent.putExtra("zbxCourseId", zbxUrl);
                intent.putExtra("taskId", taskId);
                context.startActivity(intent);
            } else {
                openCourseDetail(context, id, originType, taskId);
            }
        }
    }


    /**
     * Source is fixed to "C" and the intent is started without a result.
     */
    public static void openCourseDetail(Context context, long id, String originType
            , int taskId) {
        Intent intent = buildCourseDetailsIntent(context, id, originType, "C", taskId);
        context.startActivity(intent);
    }

    /**
     * Same as the overload above, plus the "lessonMode" string and the boolean "cache" flag.
     */
    public static void openCourseDetail(Context context, long id, String originType, boolean isCache, String lessonMode
            , int taskId) {
        Intent intent = buildCourseDetailsIntent(context, id, originType, "C", taskId);
        intent.putExtra("lessonMode", lessonMode);
        intent.putExtra("cache", isCache);
        context.startActivity(intent);
    }


    public static void openPdfActivity(Activity context, ChapterBean chapterBean, long courseId, long chapterId, String originType, String source, PlayRecordBean mPlayerRecord, String lessonMode, int taskId) {
        // Starts from the shared PDF intent, then attaches the chapter and play-record objects
        // under "beanData" and "course_PlayerRecord", plus lessonMode and taskId.
        Intent intent = NavigationUtils.buildPdfIntent(context, courseId, chapterId, originType, source);
        intent.putExtra("beanData", chapterBean);
        intent.putExtra("course_PlayerRecord", mPlayerRecord);
        intent.putExtra("lessonMode", lessonMode);
        intent.putExtra("taskId", taskId);
        context.startActivityForResult(intent, RequestCode.REQUEST_COURSE_PLAY);
    }


    public static void openHtmlActivity(Activity context, long courseId, long chapterId, String originType, String source, int taskId) {
        // Adds only taskId to the shared player extras before starting for REQUEST_COURSE_PLAY.
        Intent intent = NavigationUtils.buildHtmlIntent(context, courseId, chapterId, originType, source);
        intent.putExtra("taskId", taskId);
        context.startActivityForResult(intent, RequestCode.REQUEST_COURSE_PLAY);
    }




    public static void openHtmlWKActivity(Activity context, String playUrl, String lessonMode, String isParticipate, String taskId, String learnType) {
        // The token is read from SharedPreferencesUtils at call time, not passed in by the caller.
        String token = SharedPreferencesUtils.getTokenData(context);
        // Every appended pair starts with "&", so playUrl is expected to already contain a query
        // part. For example "p?id=1" with lessonMode "a" and taskId "7" yields
        // "p?id=1&token=…&lessonMode=a&isParticipate=…&taskId=7&learnType=…". The values are
        // joined as given.
        String url = playUrl + "&token=" + token + "&lessonMode=" + lessonMode + "&isParticipate=" + isParticipate + "&taskId=" + taskId + "&learnType=" + learnType;
        Intent intent = new Intent(context, HtmlWKPlayActivity.class);
        // Only the assembled address is handed over; the player receives no separate ids.
        intent.putExtra("coursePlayUrl", url);
        context.startActivityForResult(intent, RequestCode.REQUEST_COURSE_PLAY);
    }



    /**
     * @param originType 课程类别
     * @param source     来源类型
     */
    public static void openCourseExamActivity(Activity context, long courseId, long chapterId, String originType, String source, String lessonMode, int taskId) {
        // Carries the same ids as the player intents plus lessonMode and taskId. Because it reuses
        // REQUEST_COURSE_PLAY, the caller handles its return like a playback return.
        Intent intent = new Intent(context, CourseTestActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("originType", originType);
        intent.putExtra("source", source);
        intent.putExtra("lessonMode", lessonMode);
        intent.putExtra("taskId", taskId);
        context.startActivityForResult(intent, RequestCode.REQUEST_COURSE_PLAY);
    }

    /**
     * Description: 由前台学习任务进入课程详情页面<br/>
     */
    public static void openCourseDetailWithTask(Context context,
                                                long courseId, String couseType, int taskId) {
        // Source "T" marks entry from a learning task, where openCourseDetail uses "C".
        Intent intent = buildCourseDetailsIntent(context, courseId, couseType, "T", taskId);
        context.startActivity(intent);
    }

    /**
     * Description: 由前台学习任务课程进入课程详情页面<br/>
     */
    public static void openLearnTaskCourseDetail(Context context, String zbxUrl,
                                                 String courseId, String originType, int taskId) {
        if (!TextUtils.isEmpty(zbxUrl)) {
            Intent intent = new Intent(context, BaseWebViewActivity.class);
            intent.putExtra("loadType", 1);
            // courseId arrives as a String and is parsed in both branches. A non-numeric value
            // such as "" throws NumberFormatException before any screen starts.
            intent.putExtra("courseId", Long.parseLong(courseId));
            intent.putExtra("courseType", originType);
            intent.putExtra("zbxCourseId", zbxUrl);
            intent.putExtra("taskId", taskId);
            context.startActivity(intent);
        } else {
            openCourseDetailWithTask(context, Long.valueOf(courseId), originType, taskId);
        }
    }


    /**
     * planId is sent as a long together with originType and source.
     */
    public static void openPlanActivity(Context context, long planId, String originType, String source) {
        Intent intent = new Intent(context, CoursePlanActivity.class);
        intent.putExtra("planId", planId);
        intent.putExtra("originType", originType);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    public static void openPlanActivity(Context context, long planId, String originType) {
        // Defaults the source to "P" for callers that have none.
        openPlanActivity(context, planId, originType, "P");
    }




    /**
     * Description: 进入写笔记页面<br/>
     */
    public static void openWriteNote(Activity activity, long courseId,
                                     long chapterId, String originType, int playTime) {
        // Started without a request code, so the calling activity gets no result callback when the
        // note screen closes.
        activity.startActivity(buildWriteNoteIntent(activity,
                courseId, chapterId, originType, playTime));
    }

    private static Intent buildWriteNoteIntent(Context context, long courseId,
                                               long chapterId, String originType, int playTime) {
        // playTime is sent as an int next to the course and chapter ids.
        Intent intent = new Intent(context, WriteNoteActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("originType", originType);
        intent.putExtra("playTime", playTime);
        return intent;
    }


    /**
     * Description: 进入笔记详情页面<br/>
     */
    public static void openNoteDetails(Activity activity, NoteCourseBean course_note) {
        // A null note starts nothing.
        if (course_note != null) {
            Intent intent = new Intent(activity, NoteDetailsActivity.class);
            intent.putExtra("course_note", course_note);
            // The request code is the one AllNoteListActivity checks, not one from RequestCode.
            activity.startActivityForResult(intent, AllNoteListActivity.NOTE_DETAILS);
        }
    }


    public static void startSearchPage(Context context) {
        // Opens the search page with no extras.
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }




    /**
     * Description: 开放考试结果<br/>
     *
     * @param traceId    跟踪ID
     * @param isPassScore 是否合格
     */
    public static void openExamShowResult(Activity context, long traceId, boolean isPassScore) {
        // The id goes under "trace_id" and the pass flag under "exam_pass", and the screen is
        // started for REQUEST_EXAM.
        Intent intent = new Intent(context, ExamShowResultActivity.class);
        intent.putExtra("trace_id", traceId);
        intent.putExtra("exam_pass", isPassScore);
        context.startActivityForResult(intent, RequestCode.REQUEST_EXAM);
    }

    /**
     * Description: 开放考试结果<br/>
     *
     * @param traceId    跟踪ID
     * @param isPassScore 是否合格
     * @param title       考试标题
     */
    public static void openExamShowResult(Activity context, long traceId, boolean isPassScore, String title) {
        // Same as the overload above, plus the "title" extra.
        Intent intent = new Intent(context, ExamShowResultActivity.class);
        intent.putExtra("trace_id", traceId);
        intent.putExtra("title", title);
        intent.putExtra("exam_pass", isPassScore);
        context.startActivityForResult(intent, RequestCode.REQUEST_EXAM);
    }




    /**
     * Description: 跳转考试页面<br/>
     *
     * @param refId 引用ID
     */
    public static void openExamActivity(Context context, long refId, long paperId) {
        // The context is cast to Activity, so a non-Activity context throws ClassCastException.
        // The key "ref_Id" has mixed case and must match the receiver exactly.
        Intent intent = new Intent();
        intent.setClass(context, TaskExamActivity.class);
        intent.putExtra("paper_id", paperId);//试卷id
        intent.putExtra("ref_Id", refId);//引用ID
        ((Activity) context).startActivityForResult(intent, RequestCode.REQUEST_EXAM);
    }



    /**
     * Adds "isContinueExam". The plain overload leaves it out, so TaskExamActivity reads its
     * default there.
     */
    public static void openExamActivity(Context context, long refId, long paperId, boolean isContinueExam) {
        Intent intent = new Intent();
        intent.setClass(context, TaskExamActivity.class);
        intent.putExtra("paper_id", paperId);//试卷id
        intent.putExtra("ref_Id", refId);//引用ID
        intent.putExtra("isContinueExam", isContinueExam);//继续考试
        ((Activity) context).startActivityForResult(intent, RequestCode.REQUEST_EXAM);
    }


    /**
     * Here the trace id uses the key "traceId" for TaskExamActivity, whereas openExamShowResult
     * uses "trace_id" for its result screen.
     */
    public static void openExamActivity(Context context, long traceId, String src, long refId, long paperId) {
        Intent intent = new Intent();
        intent.setClass(context, TaskExamActivity.class);
        intent.putExtra("paper_id", paperId);//试卷id
        intent.putExtra("ref_Id", refId);//引用ID
        intent.putExtra("traceId", traceId);//跟踪id
        intent.putExtra("source", src);//来源类型
        ((Activity) context).startActivityForResult(intent, RequestCode.REQUEST_EXAM);
    }


    /**
     * Description: 进入照片浏览界面<br/>
     *
     * @param list 图片地址集合
     * @param position 指定浏览的图片
     * @param isShowNumber 是否显示序号
     */
    public static void startPhotoBrowseActivity(Context mContext,boolean isShowNumber , ArrayList<String> list, int position) {
        // Nothing starts when DataUtils.isListEmpty reports the list empty.
        if (!DataUtils.isListEmpty(list)) {
            Intent mIntent = new Intent(mContext, PhotoBrowseActvity.class);
            mIntent.putStringArrayListExtra("data", list);
            mIntent.putExtra("isShowNumber", isShowNumber);
            // The position is passed unchecked, so a value outside 0..size-1 reaches
            // PhotoBrowseActvity unchanged.
            mIntent.putExtra("selectedPosition", position);
            mContext.startActivity(mIntent);
        }
    }


    /**
     * Description: 进入商品详情<br/>
     */
    public static void startLearnShoppingGoodDetailActivity(Context mContext, String goodId) {
        // The goods id goes under the shared LoginUtils.DATA key.
        Intent intent = new Intent(mContext, ExchangeGoodDetailsActivity.class);
        intent.putExtra(LoginUtils.DATA, goodId);
        mContext.startActivity(intent);
    }



    /**
     * Description: 跳转到商品兑换的订单结果界面<br/>
     *
     * @param orderId  订单ID
     * @param goodId   商品ID
     * @param siteName 订单所属站点
     */
    public static void startExchangeOrderDetailActivity(Context mContext, String orderId, String goodId, String siteName) {
        // Sends the site name under the short key "site" alongside the order and goods ids.
        Intent mIntent = new Intent(mContext, ExchangeGoodResultActivity.class);
        mIntent.putExtra("goodId", goodId);
        mIntent.putExtra("orderId", orderId);
        mIntent.putExtra("site", siteName);
        mContext.startActivity(mIntent);
    }







    /**
     * Description:进入学习任务详情界面<br/>
     *
     * @param taskId 学习任务ID
     */
    public static void openStudyTaskDetails(Activity activity, long taskId) {
        // The long taskId is sent as is, and no result is requested.
        Intent intent = new Intent(activity, LearnTaskDetailsActivity.class);// 学习任务
        intent.putExtra("taskId", taskId);
        activity.startActivity(intent);
    }

    /**
     * Description:进入培训班详情<br/>
     *
     * @param taskId   培训班id
     * @param name 班级名称
     */
    public static void openTrainTaskDetails(Activity activity, long taskId, String name) {
        // Wraps the id and name in a new TrainBean rather than separate extras, then stores it
        // under the key "bundle" in a Bundle. TrainDetailActivity must read that key, and
        // putSerializable requires TrainBean to be Serializable.
        TrainBean trainBean = new TrainBean();
        trainBean.setTaskId(taskId);
        trainBean.setName(name);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", trainBean);
        Intent intent = new Intent(activity, TrainDetailActivity.class);// 培训班
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }


    /**
     * Description: 进入学习地图界面<br/>
     */
    public static void openLearnMap(Context mContext, long taskId) {
        Intent intent = new Intent(mContext, LearnMapActivity.class);
        // The id is turned into a String, e.g. 12 becomes "12", unlike the long taskId most
        // methods here send, so the receiver must read a string.
        intent.putExtra("taskId", taskId+"");
        mContext.startActivity(intent);
    }


    /**
     * Description:进入考试任务详情界面<br/>
     *
     * @param taskId 考试任务ID
     */
    public static void openExamTaskDetails(Activity activity, long taskId) {
        // The basic variant sends only the long taskId.
        Intent intent = new Intent(activity, ExamTaskDetailsActivity.class);// 考试任务
        intent.putExtra("taskId", taskId);
        activity.startActivity(intent);
    }


    /**
     * Description:进入考试任务详情界面<br/>
     *
     * @param taskId 考试任务ID
     * @param source  模块来源
     */
    public static void openExamTaskDetails(Activity activity, long taskId, int source) {
        // Adds the int source of the calling module.
        Intent intent = new Intent(activity, ExamTaskDetailsActivity.class);// 考试任务
        intent.putExtra("taskId", taskId);
        intent.putExtra("source", source);
        activity.startActivity(intent);
    }





    //分组考试 多场考试
    public static void openExamTaskDetails(Activity activity, long taskId, int source, String partId, String mapTaskId) {
        // Adds the group id "partId" and "mapTaskId", both as strings, for grouped exams.
        Intent intent = new Intent(activity, ExamTaskDetailsActivity.class);// 考试任务
        intent.putExtra("taskId", taskId);
        intent.putExtra("source", source);//模块来源
        intent.putExtra("partId", partId);//分组id
        intent.putExtra("mapTaskId", mapTaskId);//地图任务id
        activity.startActivity(intent);
    }


    /**
     * Description:进入考试任务详情界面<br/>
     *
     * @param fail 是否未通过列表过来的
     * @param source  模块来源
     */
    public static void openExamTaskDetails(Activity activity, long taskId, int source, int fail) {
        // Adds the int "fail" flag alongside source.
        Intent intent = new Intent(activity, ExamTaskDetailsActivity.class);// 考试任务
        intent.putExtra("taskId", taskId);
        intent.putExtra("fail", fail);
        intent.putExtra("source", source);
        activity.startActivity(intent);
    }


    /**
     * Description:进入项目详情界面<br/>
     *
     * @param planId 项目ID
     * @param   type 跳转页面类型
     */
    public static void openLearnProjectDetails(Context context, String planId,int type) {
        Intent intent = new Intent(context, LearnProjectDetailsActivity.class);
        // The project id is sent under the key "taskId" as a String, together with the page type.
        intent.putExtra("taskId", planId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }



    /**
     * Description: 跳转课程详情<br/>
     */
    public static void  openInsideCourseDetails(Context context,CourseCategoryBean course,int type){
        // The course object goes under LoginUtils.DATA and the type under LoginUtils.TYPE, the
        // same shared keys the scan and goods screens use.
        Intent i = new Intent(context, InsideDetailsActivity.class);
        i.putExtra(LoginUtils.DATA, course);
        i.putExtra(LoginUtils.TYPE, type);
        context.startActivity(i);
    }


    /**
     * Description: 辅导详情<br/>
     * @param tutorId 辅导ID
     */
    public static void startTutorDetail(Context context,long tutorId) {
        Intent intent = new Intent(context, TutorDetailsActivity.class);// 辅导ID
        // Written under KEY_TUTOR_ID as a long.
        intent.putExtra(KEY_TUTOR_ID, tutorId);
        context.startActivity(intent);
    }


    /**
     * Description: 传入老师ID 启动老师详情<br/>
     */
    public static void startLecturerDetails(Context context,String id,int type) {
        Intent i = new Intent(context, LecturerDetailsActivity.class);
        // The lecturer id is sent as a String with an int lecturer type.
        i.putExtra("lecturerId", id);
        i.putExtra("lecturerType", type);
        context.startActivity(i);
    }


    /**
     * Description: 进入老师文章详情<br/>
     * @param context 上下文
     * @param id 文章id
     * @param type 文章类型
     */
    public static void startLecturerArticleDetails(Context context, String id, int type, int position, String giveLikeType) {
        // Sends the id, type, list position and like type, so the article screen can tell which
        // list entry it came from.
        Intent intent = new Intent(context, LecturerArticleDetailsActivity.class);
        intent.putExtra("articleType", type);
        intent.putExtra("articleID", id);
        intent.putExtra("articlePosition", position);
        intent.putExtra("articleGiveLikeType", giveLikeType);
        context.startActivity(intent);
    }


    /**
     * Description:进入老师文章编辑<br/>
     */
    public static void startLecturerArticleEdit(Context context,String articleValuesId) {
        // Uses the same "articleID" key as the article details screen.
        Intent intent = new Intent(context, RichEditorsActivity.class);
        intent.putExtra("articleID", articleValuesId);
        context.startActivity(intent);
    }

    /**
     * Description: 传入问答ID，启动问答详情<br/>
     *
     * @param id       问答ID
     * @param type     为1时以加载类型3打开，否则以加载类型2打开
     */
    public static void startLecturerQuestionsDetails(Context mContext,final String id, int type) {
        Intent mIntent = new Intent(mContext, LecturerQuestionsDetailsActivity.class);
        mIntent.putExtra("threadId", id);
        // This loadType is read by LecturerQuestionsDetailsActivity, not the web view. For
        // example, type 0 or 2 both give loadType 2.
        if (1 == type) {
            mIntent.putExtra("loadType", 3);
        } else {
            mIntent.putExtra("loadType", 2);
        }
        mContext.startActivity(mIntent);
    }



    /**
     * Description: 进入督导平台详情页面<br/>
     *
     * @param planId 督导作业id
     */
    public static void openSupervisePlatformDetails(Context context,String planId,int type) {
        // The plan id is sent under the key "taskId", as in openLearnProjectDetails.
        Intent intent = new Intent(context, SupervisePlatformDetailsActivity.class);
        intent.putExtra("taskId", planId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }



    /**
     * Description: 跳转到督导平台课程详情<br/>
     */
    public static void openSupervisePlatformCourseDetail(Context context, String zbxUrl,
                                                         String courseId, String originType, int taskId, boolean isSupervise) {
        Intent jumpIntent = new Intent(context,SuperviseCourseDetailActivity.class);
        // Parses courseId with Long.valueOf, so non-numeric text throws NumberFormatException. The
        // source is fixed to "T" and the isSupervise flag is passed through.
        jumpIntent.putExtra("courseId", Long.valueOf(courseId));
        jumpIntent.putExtra("originType", originType);
        jumpIntent.putExtra("source", "T");
        jumpIntent.putExtra("taskId", taskId);
        jumpIntent.putExtra("isSupervise", isSupervise);
        context.startActivity(jumpIntent);

    }


}
