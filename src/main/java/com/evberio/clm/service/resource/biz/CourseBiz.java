package com.evberio.clm.service.resource.biz;

import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter.PageResponseCallback;
import com.evberio.clm.service.resource.entity.CategoryBean;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.resource.entity.CourseCategoryBean;
import com.evberio.clm.service.resource.entity.CourseCategoryDetailBean;
import com.evberio.clm.service.resource.entity.DiscussOneBean;
import com.evberio.clm.service.resource.entity.MicroVideoBean;
import com.evberio.clm.service.resource.entity.PlaneDetailBean;
import com.evberio.clm.service.resource.entity.PublicCategoryBean;
import com.evberio.clm.service.resource.entity.QuestionBean;
import com.evberio.networklib.Callback;

import java.util.List;

/**
 * 课程业务逻辑接口
 *
 */
public interface CourseBiz {
    
    /**
     * Loads first-level public categories. The implementation sends courseId as the "code" param,
     * converted to a string.
     */
    void getPublicLearnFirstLevel(long courseId, final ResponseCallback<List<PublicCategoryBean>> callback);

    /**
     * categoryId is sent unchanged as the "pid" param.
     */
    void getSecondLevelCategory(String categoryId,final ResponseCallback<List<CategoryBean>> callback);

    /**
     * 获取公共课程列表
     *  @param pageNo 页号
     * @param pageSize 页大小
     * @param categoryId 分类id
     * @param searchType 搜索类型
     * @param isUploadCache 是否缓存
     * @param callback 回调接口
     */
    void getPublicCourseList(int pageNo, int pageSize, long categoryId, String searchType, boolean isUploadCache, final PageResponseCallback<CourseBean> callback);

    /**
     * 获取内部课程列表
     *
     * @param pageNo 页号
     * @param pageSize 页大小
     * @param categoryId 分类id
     * @param searchType 搜索类型
     * @param isUploadCache 是否缓存
     * @param callback 回调接口
     */
    void getInsideCourseList(int pageNo, int pageSize, long categoryId, String searchType, boolean isUploadCache, final PageResponseCallback<CourseBean> callback);

    /**
     * 按来源获取课程列表
     */
    void getCourseList(String originType, int pageNo, int pageSize, long categoryId, String searchType, boolean isUploadCache, final PageResponseCallback<CourseBean> callback);

    /**
     * 获取课程计划分类列表
     */
    void getPlanCategories(final ResponseCallback<List<CourseCategoryBean>> callBack);

    /**课程计划详情*/
    void getCoursePlanDetail(long courseId, String originType, ResponseCallback<PlaneDetailBean> callback);

    /**
     * 获取研讨列表
     *
     *
     * @param pageNo		   页号
     * @param pageSize         页大小
     * @param courseId         课程Id
     * @param originType       来源
     * @param callback         回调接口
     */
    void getDiscussList(int pageNo, int pageSize, long courseId, String originType, PageResponseCallback<DiscussOneBean> callback);

    /**
     * 发布评论
     * @param courseId 课程id
     * @param grade 评分
     * @param remark 评论
     * @param callback 回调接口
     */
    void pushDiscuss(long courseId, String originType, int grade, String remark, final ResponseCallback<Void> callback);


    /**
     * 获取课程计划、课程名称 和 分类名称
     *
     */
    void getCourseCategoryDetail(Long[] planIds, ResponseCallback<List<CourseCategoryDetailBean>> callback);

    /**
     * 创建浏览历史
     */
    void createHistory(long courseId, String originType, String resourceType, ResponseCallback<Void> callback);

    /**
     * 获取章节列表
     */
    void getChapterList(long id, String originType, int taskId,  boolean isUploadCache, ResponseCallback<List<ChapterBean>> callback);

    /**
     * On success the passed bean itself is marked as participating, so anyone holding that same
     * instance sees the change. The course must be non-null because its id is read before the
     * request.
     */
    void addCourse(CourseBean courseBean, final ResponseCallback<Void> callBack);

    /**
     * id is sent as "pid" only when it is greater than zero. For zero or negative ids the param is
     * left out.
     */
    void getInsideCourseCategoryList(long id, final ResponseCallback<List<CategoryBean>> callback);

    /**
     * 获取课程详情
     *
     */
    void getCourseDetail(long courseId, int taskId, String originType, ResponseCallback<CourseBean> callback);

    /** 通过关键字查询课程*/
    void getCourseByKey(int pageNo, int pageSize, String keyWord, PageResponseCallback<CourseBean> callback);

    /** 获取一起学习的课程*/
    void getCourseWithStudyTogether(final ResponseCallback<List<MicroVideoBean>> callback);

    /** 更新学习状态*/
    void updateLocalChapterStatus(long crsId, long chapterId, String originType, String lessonStatus);

    /** 获取离线的课程详情 */
    CourseBean getSyncCourseDetail(long crsId, String originType);

    /**
     * 获取考试题目
     */
    void getCourseTestQuestionList(String urlPath, Callback<List<QuestionBean>> callback);

    /**
     * 获取最新更新的课程列表
     */
    void getLatestCourseList(int pageNo, int pageSize, PageResponseCallback<CourseBean> callBack);
}
