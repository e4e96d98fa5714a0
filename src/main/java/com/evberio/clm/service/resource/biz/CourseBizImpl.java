/*
 * Implements the course calls as one shared instance. Most methods build a request with
 * CommonRequestBuilder or PageRequestBuilder, which add device and user headers and, for the paged
 * builder, pageNo and pageSize. They then add the token map from makerTokenMap, a converter and
 * the caller's callback, and run it with executeAsync. Course lists, course details and chapter
 * lists also pair a converter that writes parsed results to a DAO with a cacheResponse that reads
 * them back. Chapter lists get download state from CourseDownloadManager, and test questions come
 * either over HTTP or from a local file on a worker thread.
 */
package com.evberio.clm.service.resource.biz;

import android.net.Uri;
import android.text.TextUtils;

import com.evberio.clm.core.async.WorkRunnable;
import com.evberio.clm.core.utils.FileUtil;
import com.evberio.clm.core.utils.ThreadUtils;
import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.dao.IChapterDao;
import com.evberio.clm.service.dao.ICourseDao;
import com.evberio.clm.service.dao.ICourseDetailDao;
import com.evberio.clm.service.dao.factory.DaoManager;
import com.evberio.clm.service.dao.impl.ChapterDaoImpl;
import com.evberio.clm.service.dao.impl.CourseDaoImpl;
import com.evberio.clm.service.dao.impl.CourseDetailDaoImpl;
import com.evberio.clm.service.download.CourseDownloadInfo;
import com.evberio.clm.service.download.CourseDownloadManager;
import com.evberio.clm.service.protocol.BaseCache;
import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.CourseTestConverter;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.protocol.converter.PageConverter.PageResponseCallback;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.protocol.request.PageRequestBuilder;
import com.evberio.clm.service.resource.ResourceType;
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
import com.evberio.networklib.BaseRequest;
import com.evberio.networklib.Callback;

import java.util.List;

/**
 * 资源业务逻辑接口实现类
 *
 */
public class CourseBizImpl extends BasicBizImpl implements CourseBiz {

	/**
	 * Created when the class initializes, so the constructor's DAO lookups run then, and
	 * DaoManager must already be able to supply them.
	 */
	private static CourseBiz sInstance = new CourseBizImpl();

	/**
	 * The constructor is private, so this is the only instance, handed out as the interface type.
	 */
	public static CourseBiz getInstance() {
		return sInstance;
	}

	private ICourseDao mCourseDao;
	private IChapterDao mChapterDao;
	private ICourseDetailDao mCourseDetailDao;

	/**
	 * Each DAO is fetched once and cast to its interface. A DAO of another type would throw
	 * ClassCastException while the singleton is being created.
	 */
	private CourseBizImpl() {
		DaoManager daoManager = DaoManager.getInstance();
		mCourseDao = (ICourseDao) daoManager.getDao(CourseDaoImpl.class);
		mChapterDao = (IChapterDao) daoManager.getDao(ChapterDaoImpl.class);
        mCourseDetailDao = (ICourseDetailDao) daoManager.getDao(CourseDetailDaoImpl.class);
	}

	/**
	 * Delegates with origin "Q", which selects the public list URL and the "Q" cache key.
	 */
	@Override
	public void getPublicCourseList(int pageNo, int pageSize, long categoryId, final String searchType,  final boolean isUploadCache, final PageResponseCallback<CourseBean> callBack) {
        getCourseList("Q", pageNo, pageSize, categoryId, searchType, isUploadCache, callBack);
	}

	/**
	 * Delegates with origin "C", the only origin that selects the inside list URL and the "C"
	 * cache key.
	 */
	@Override
	public void getInsideCourseList(int pageNo, int pageSize, long categoryId, final String searchType, final boolean isUploadCache, final PageResponseCallback<CourseBean> callBack) {
        getCourseList("C", pageNo, pageSize, categoryId, searchType, isUploadCache, callBack);
	}

    /**
     * Writes to the local course table happen only for page 1 with categoryId -1. The cache
     * fallback answers any pageNo when categoryId is -1, always with the same stored list.
     */
    @Override
    public void getCourseList(String originType, int pageNo, int pageSize, final long categoryId, final String searchType, final boolean isUploadCache, final PageResponseCallback<CourseBean> callback) {
        // Any origin other than "C", null included, uses the public URL, so "X" behaves just like
        // "Q".
        String serverUrl = RequestUrlManager.getPublicCourseListUrl();
        if ("Q".equals(originType))
            serverUrl = RequestUrlManager.getPublicCourseListUrl();
        else if ("C".equals(originType))
            serverUrl = RequestUrlManager.getInsideCourseListUrl();

        BaseRequest.Builder builder = new PageRequestBuilder<CourseBean>(pageNo, pageSize)
                .url(serverUrl)
                .shouldCache(isUploadCache)
                .addParams(makerTokenMap())
                .callback(callback);

        // Negative ids omit the categoryId parameter. Only -1 also enables the local save and
        // cache read, so -2 gives an unfiltered request with no caching.
        if (categoryId >= 0)
            builder.addParam("categoryId", categoryId);

        // searchType is sent on every call and is also part of the local cache key.
        builder.addParam("searchType", searchType);

        // Folded to the same two values as the URL choice, so the stored list always sits under
        // "C" or "Q".
        final String cacheOrigin = "C".equals(originType) ? "C" : "Q";
        builder.converter(new PageConverter<CourseBean>() {
            @Override
            protected void onParseValueFinish(String jsonValue, PageResponse<CourseBean> values) {
                super.onParseValueFinish(jsonValue, values);
                // Only page 1 of the unfiltered list is saved locally. It is stored under the
                // origin of the requested list, and the cache read below uses the same key.
                if (values != null && pageNo == 1 && categoryId == -1) {
                    mCourseDao.saveCourseList(values.getResult(), cacheOrigin, searchType);
                }
            }
        }).cacheResponse(new BaseCache<PageResponse<CourseBean>>() {
            @Override
            public PageResponse<CourseBean> getValue() {
                // The cache fallback serves only the unfiltered list of the requested origin, and
                // yields null when nothing is saved.
                return categoryId == -1 ? getCourseListFromCache(pageNo, cacheOrigin, searchType) : null;
            }
        }).build().executeAsync();
    }

    /**
     * pid is sent only when positive; 0 or a negative value requests the list with no pid
     * parameter.
     */
    @Override
    public void getInsideCourseCategoryList(long pid, final ResponseCallback<List<CategoryBean>> callback) {
        BaseRequest.Builder builder = new CommonRequestBuilder<List<CategoryBean>>()
                .url(RequestUrlManager.getInsideCourseCategoryListUrl())
                .callback(callback)
                .converter(new BaseCallConverter<List<CategoryBean>>(){})
                .addParams(makerTokenMap());
        if(pid >0){
            builder.addParam("pid", pid);
        }
        builder.build().executeAsync();
    }

    /**
     * 获取缓存中的课程列表
     */
    private PageResponse<CourseBean> getCourseListFromCache(int pageNo, String originType, String searchType) {
        // Stays null unless the DAO returns at least one course, so nothing is served when nothing
        // is saved.
        PageResponse<CourseBean> response = null;
        // The DAO takes searchType before originType here, the reverse of the order in the
        // saveCourseList call.
        List<CourseBean> cacheCourseList = mCourseDao.getCourseList(searchType, originType);
        if (cacheCourseList != null && !cacheCourseList.isEmpty()) {
            response = new PageResponse<>();
            // hasNext is always true and pageCount is the number of stored courses, not pages.
            // With 12 stored courses and pageNo 3, the result reports page 3, pageCount 12 and the
            // same 12 courses.
            response.setHasNext(true);
            response.setPageNo(pageNo);
            response.setPageCount(cacheCourseList.size());
            response.setResult(cacheCourseList);
        }
        return response;
    }

    /**
     * learnType is "S" when taskId is 0 and "T" for any other task id. The raw JSON is kept per
     * course id and origin for the cache fallback and for getSyncCourseDetail.
     */
    @Override
    public void getCourseDetail(final long courseId, int taskId, final String originType, ResponseCallback<CourseBean> callBack) {
        BaseRequest.Builder builder = new CommonRequestBuilder<CourseBean>()
                .url(RequestUrlManager.getCourseDetailUrl())
                .shouldCache(true)
                .addParams(makerTokenMap())
                .addParam("id", courseId)
                .addParam("taskId", taskId)
                .addParam("learnType", taskId == 0? "S": "T")
                .converter(new BaseCallConverter<CourseBean>() {})
                .addParam("originType", originType)
                .callback(callBack);

        builder.converter(new BaseCallConverter<CourseBean>() {
            @Override
            protected void onParseValueFinish(String jsonValue, CourseBean values) {
                super.onParseValueFinish(jsonValue, values);
                // Only the network path stamps the requested origin on the bean; the cached bean
                // from getValue comes straight from the DAO.
                if (values != null)
                    values.setOriginType(originType);
                // The raw JSON is saved even when parsing produced null.
                mCourseDetailDao.saveCourseDetail(courseId, originType, jsonValue);
            }
        }).cacheResponse(new BaseCache<CourseBean>() {
            @Override
            public CourseBean getValue() {
                return mCourseDetailDao.getCourseDetail(courseId, originType);
            }
        }).build().executeAsync();
    }

    @Override
    public void getDiscussList(int pageNo, int pageSize, long courseId, String originType, PageResponseCallback<DiscussOneBean> callback) {

        // A null or empty origin defaults to "Q" for the request.
        String s = TextUtils.isEmpty(originType) ? "Q" : originType;

        new PageRequestBuilder<DiscussOneBean>(pageNo, pageSize)
                .url(RequestUrlManager.getCourseDiscussUrl())
                .addParams(makerTokenMap())
                .addParam("courseInfoId", courseId)
                .addParam("originType", s)
                .converter(new PageConverter<DiscussOneBean>() {})
                .callback(callback)
                .build()
                .executeAsync();
    }

    @Override
    public void pushDiscuss(long courseId, String originType, int grade, String remark, ResponseCallback<Void> callBack) {
        // Same "Q" default as getDiscussList.
        String s = TextUtils.isEmpty(originType) ? "Q" : originType;
        new CommonRequestBuilder<Void>()
                .url(RequestUrlManager.getPushDiscussUrl())
                .addParams(makerTokenMap())
                .addParam("courseInfoId", courseId)
                .addParam("grade", grade)
                .addParam("remark", remark)
                .addParam("originType", s)
                .converter(new BaseCallConverter<Void>() {})
                .callback(callBack)
                .build()
                .executeAsync();
    }

    @Override
    public void addCourse(final CourseBean course, final ResponseCallback<Void> callback) {
        // course must be non-null, since its id and origin are read here. On success the same
        // object is marked as participating, so the caller's bean changes in place.
        new CommonRequestBuilder<Void>()
                .url(RequestUrlManager.getAddCourseUrl())
                .addParams(makerTokenMap())
                .addParam("courseId", course.getId())
                .addParam("originType", course.getOriginType())
                .callback(callback)
                .converter(new BaseCallConverter<Void>(){
                    @Override
                    public void onValuesSucceed() {
                        super.onValuesSucceed();
                        course.setParticipate(true);
                    }
                })
                .build()
                .executeAsync();
    }

    @Override
    public void getPlanCategories(final ResponseCallback<List<CourseCategoryBean>> callBack) {
        new CommonRequestBuilder<List<CourseCategoryBean>>()
                .url(RequestUrlManager.getPlanCategoryListUrl())
                .addParams(makerTokenMap())
                .callback(callBack)
                .converter(new BaseCallConverter<List<CourseCategoryBean>>() {
                })
                .build()
                .executeAsync();
    }

    @Override
    public void getCourseCategoryDetail(Long[] planIds, final ResponseCallback<List<CourseCategoryDetailBean>> callBack) {
        // Joins ids with commas and no trailing separator: {3, 7, 12} becomes "3,7,12", and a null
        // element is written as "null". planIds itself must not be null.
        StringBuilder planIdsStr = new StringBuilder();
        for (int i = 0, length = planIds.length; i < length; i++) {
            planIdsStr.append(planIds[i]);
            if (i != length - 1)
                planIdsStr.append(",");
        }

        new CommonRequestBuilder<List<CourseCategoryDetailBean>>()
                .url(RequestUrlManager.getCouseCategoryDetailUrl())
                .addParams(makerTokenMap())
                .addParam("planIds", planIdsStr.toString())
                .callback(callBack)
                .converter(new BaseCallConverter<List<CourseCategoryDetailBean>>() {
                })
                .build()
                .executeAsync();
    }

    @Override
    public void createHistory(long courseId, String originType, String resourceType, ResponseCallback<Void> callBack) {
        BaseRequest.Builder builder = new CommonRequestBuilder<Void>();
        // courseId goes out as the resourceId parameter.
        builder.url(RequestUrlManager.getCreateHistoryUrl()).addParams(makerTokenMap())
                .addParam("resourceId", courseId)
                .addParam("originType", originType)
                .addParam("resourceType", ResourceType.COURSE)
                .addParam("terminalType", "M")
                .converter(new BaseCallConverter<Void>() {
                })
                .callback(callBack).build().executeAsync();
    }

    @Override
    public void getChapterList(final long id, final String originType, int taskId, boolean isUploadCache, ResponseCallback<List<ChapterBean>> callBack) {
        BaseRequest.Builder builder = new CommonRequestBuilder<List<ChapterBean>>();

        // learnType follows the same taskId rule as getCourseDetail: "S" for 0, "T" otherwise.
        builder.url(RequestUrlManager.getChapterListUrl())
                .shouldCache(true)
                .addParams(makerTokenMap())
                .addParam("id", id)
                .addParam("taskId", taskId)
                .addParam("learnType", taskId == 0? "S": "T")
                .addParam("originType", originType)
                .callback(callBack)
                .converter(new BaseCallConverter<List<ChapterBean>>() {
                    @Override
                    protected void onParseValueFinish(String jsonValue, List<ChapterBean> values) {
                        super.onParseValueFinish(jsonValue, values);
                        // Download fields and parent numbers are filled in before the list is
                        // saved under this course id and origin.
                        extractChapterDownloadInfo(originType, values);
                        mChapterDao.saveChapterList(values, id, originType);
                    }
                })
                .cacheResponse(new BaseCache<List<ChapterBean>>() {
                    @Override
                    public List<ChapterBean> getValue() {
                        List<ChapterBean> chapterList = mChapterDao.getChapterList(id, originType);
                        // Download state is looked up again on every cache read, so chapters
                        // served from the store reflect current downloads rather than those at
                        // save time.
                        extractChapterDownloadInfo(originType, chapterList);
                        return chapterList;
                    }
                }).build().executeAsync();
    }

    /** 提取下载信息*/
    private void extractChapterDownloadInfo(String originType, List<ChapterBean> chapters) {
        CourseDownloadManager courseDownloadManager = CourseDownloadManager.getInstance();
        // Null or empty lists are left untouched.
        if (chapters != null && chapters.size() > 0) {
            // Numbering starts at -1 so the first "C" entry gets 0, and entries before any "C"
            // keep -1. Section types C, S, S, C, S give parent numbers 0, 0, 0, 1, 1.
            int parentNum = -1;
            for (ChapterBean chapterBean : chapters) {
                // 章类型的节点开始新的父级序号
                if ("C".equals(chapterBean.getSectionType()))
                    parentNum++;

                chapterBean.setParentNum(parentNum);
                // Looked up by course id, chapter id and origin. With no record, the chapter's
                // download fields are left as they were.
                CourseDownloadInfo courseDownloadInfo = courseDownloadManager.getDownloadInfoByChapter(chapterBean.getCrsId(), chapterBean.getId(), originType);
                if(courseDownloadInfo != null){
                    chapterBean.setIsDownloadFinish(courseDownloadInfo.getStatus() == 6);
                    chapterBean.setDownloadId(courseDownloadInfo.getId());
                }
            }
        }
    }

    @Override
    public void getCoursePlanDetail(long courseId, String originType,
            ResponseCallback<PlaneDetailBean> callback) {
        new CommonRequestBuilder<PlaneDetailBean>()
        .url(RequestUrlManager.getCoursePlanDetailUrl())
        .addParams(makerTokenMap())
        .addParam("id", courseId)
        .addParam("originType", originType)
        .callback(callback)
        .converter(new BaseCallConverter<PlaneDetailBean>() {})
        .build()
        .executeAsync();
    }

    @Override
    public void getCourseByKey(int pageNo, int pageSize, String searchKey, final PageResponseCallback<CourseBean> callback) {
        // Keyword search pages through results with no local cache.
        new PageRequestBuilder<CourseBean>(pageNo, pageSize)
        .url(RequestUrlManager.getCourseListByKeyUrl())
        .addParams(makerTokenMap())
        .addParam("keyword", searchKey)
        .callback(callback)
        .converter(new PageConverter<CourseBean>() {})
                .build().executeAsync();
    }

    @Override
    public void getCourseWithStudyTogether(final ResponseCallback<List<MicroVideoBean>> callback) {
        new CommonRequestBuilder<List<MicroVideoBean>>()
        .url(RequestUrlManager.getStudyTogetherUrl())
        .addParams(makerTokenMap())
        .callback(callback)
        .converter(new BaseCallConverter<List<MicroVideoBean>>() {})
        .build().executeAsync();
    }

    /**
     * Updates only the local chapter table; nothing is sent to the server.
     */
    @Override
    public void updateLocalChapterStatus(long crsId, long chapterId, String originType, String lessonStatus) {
        mChapterDao.updateLearnStatus(crsId, chapterId, originType, lessonStatus);
    }

    @Override
    public CourseBean getSyncCourseDetail(long crsId, String originType) {
        // Synchronous read of the detail store that getCourseDetail writes to, with no network
        // call.
        return mCourseDetailDao.getCourseDetail(crsId, originType);
    }

    @Override
    public void getPublicLearnFirstLevel(long courseId, final ResponseCallback<List<PublicCategoryBean>> callback) {
        // courseId is sent as a string under the name code.
        BaseRequest.Builder builder = new CommonRequestBuilder<List<PublicCategoryBean>>().url(RequestUrlManager.getPublicLearnFirstLevel())
                .addParams(makerTokenMap()).addParam("code", courseId + "")
                .callback(callback).converter(new BaseCallConverter<List<PublicCategoryBean>>() {});
        builder.build().executeAsync();
    }

    @Override
    public void getSecondLevelCategory(String categoryId, final ResponseCallback<List<CategoryBean>> callback) {
        BaseRequest.Builder builder  = new CommonRequestBuilder<List<CategoryBean>>();
        // categoryId is passed through as pid, unlike getInsideCourseCategoryList, which sends pid
        // only when it is positive.
        builder.url(RequestUrlManager.getCategorySecondLevelUrl()).addParams(makerTokenMap()).addParam("pid", categoryId)
                .callback(callback).converter(new BaseCallConverter<List<CategoryBean>>() {})
                .build().executeAsync();
    }

    @Override
    public void getCourseTestQuestionList(String urlPath, final Callback<List<QuestionBean>> callback) {
        // Only a scheme of exactly "http" or "https" goes to the network. "HTTP" and plain paths
        // with a null scheme are read as local files.
        final String networkUrl = "http";
        String scheme = Uri.parse(urlPath).getScheme();
        if (networkUrl.equals(scheme) || "https".equals(scheme)) {
            // A plain BaseRequest.Builder is used, so this GET carries none of the common headers
            // and no token parameters, only a fixed Referer header.
            BaseRequest.Builder builder = new BaseRequest.Builder<>();
            builder.get().url(urlPath).addHeader("Referer", "http://www.learning.example").callback(callback)
                    .converter(new CourseTestConverter())
                    .build()
                    .executeAsync();
        } else {
            // 非网络地址时按本地文件读取题目
            ThreadUtils.executeWorkThread(new WorkRunnable<List<QuestionBean>>() {
                @Override
                public List<QuestionBean> call() throws Exception {
                    // Runs on a worker thread. The file is read as UTF-8 and parsed by the same
                    // converter the network branch uses, with null as the first argument.
                    String questionJson = FileUtil.readFile(urlPath, "UTF-8");
                    return new CourseTestConverter().responseConverter(null, questionJson);
                }

                @Override
                public void onResult(List<QuestionBean> questions) {
                    // The callback may be null here; when present it gets onRequestFinish before
                    // onSuccess.
                    if(callback != null) {
                        callback.onRequestFinish();
                        callback.onSuccess(questions);
                    }
                }
            });
        }
    }

    @Override
    public void getLatestCourseList(int pageNo, int pageSize, PageResponseCallback<CourseBean> callBack) {
        // Paged request with no local cache, unlike getCourseList.
        new PageRequestBuilder<CourseBean>(pageNo, pageSize).url(RequestUrlManager.getLatestCourseListUrl())
                .addParams(makerTokenMap()).callback(callBack).converter(new
                PageConverter<CourseBean>() {}).build().executeAsync();
    }
}
