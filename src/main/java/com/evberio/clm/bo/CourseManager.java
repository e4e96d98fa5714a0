/*
 * Singleton that runs the app's course work: course lists, course details, chapters, learning
 * progress, notes, shares, history, tasks and tutor lookups. Most requests run on the shared
 * executor and reach the caller's Handler through HandlerUtil, as a filled page object, a result
 * object or a bare numeric code. Several flows cache server data in local DAOs and read it back,
 * so stored course lists, chapters or details can be shown before the network answers. Progress
 * updates write to the chapter store, notify progress listeners and queue undelivered records in
 * PlayRecordDao, which the two sync methods upload later. Listener sets, the course-type index and
 * the category sit on the one instance, and the constructor registers it with UserManager so that
 * exit() can clear the cached learning lists.
 */
package com.evberio.clm.bo;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.util.LogUtils;
import com.evberio.clm.application.QidaApplication;
import com.evberio.clm.dao.ChapterDao;
import com.evberio.clm.dao.CourseDao;
import com.evberio.clm.dao.CourseDetailDao;
import com.evberio.clm.dao.MyNoteDao;
import com.evberio.clm.dao.NoteDao;
import com.evberio.clm.dao.PlayRecordDao;
import com.evberio.clm.dao.TutorDao;
import com.evberio.clm.dao.factory.impl.DaoFactoryDefaultImpl;
import com.evberio.clm.dto.Category;
import com.evberio.clm.dto.Chapter;
import com.evberio.clm.dto.Course;
import com.evberio.clm.dto.CourseNote;
import com.evberio.clm.dto.HomeBannerItem;
import com.evberio.clm.dto.Live;
import com.evberio.clm.dto.NewCategory;
import com.evberio.clm.dto.PreView;
import com.evberio.clm.dto.Record;
import com.evberio.clm.dto.Task;
import com.evberio.clm.dto.Tutor;
import com.evberio.clm.dto.User;
import com.evberio.clm.dto.entity.NoteEntity;
import com.evberio.clm.dto.entity.ShareEntity;
import com.evberio.clm.dto.entity.TutorEntity;
import com.evberio.clm.exception.QidaException;
import com.evberio.clm.http.HttpClientManager;
import com.evberio.clm.http.HttpInfoClient;
import com.evberio.clm.http.HttpInfoProvider;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.download.plugin.DownloadTask;
import com.evberio.util.NetworkUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 课程管理类，负责管理课程和课程学习
 */
public class CourseManager implements UserManager.OnUserExitListener {

	private static final String TAG = "CourseManager";

	/**
	 * Created eagerly when the class loads, so the constructor's UserManager registration runs on
	 * first use of CourseManager and exactly one instance exists.
	 */
	private static CourseManager instance = new CourseManager();

	/**
	 * setCourseTypeIndex picks from this array: 0 gives "N", 1 gives "R" and 2 gives "P". The same
	 * letters serve as courType cache keys in getCourses, and getHotCourse2 passes "R".
	 */
	private String[] courseTypes = new String[]{"N", "R", "P"};
	
	/**
	 * getLearnCourses stores each list with its method name as the course type, and exit() deletes
	 * the cached rows under these three keys.
	 */
	private String[] learnCourseTypes =  new String[]{"clm.private.courses.getpending","clm.private.courses.getlearning","clm.private.courses.getcomplete"};
	
	/**
	 * Defaults to 0, so getCourseTypeIndexStr returns "N" until this is set; nothing here limits
	 * it to 0..2.
	 */
	private int courseTypeIndex;

	/**
	 * Held for callers through the getter and setter; getCourses works from its own category
	 * parameter, not from this field.
	 */
	private Category category;
	
	/**
	 * 课程变化监听器集合
	 */
	private Set<CourseListener> courseListeners = new HashSet<CourseListener>();

	/**
	 * 资源变化监听器集合
	 */
	private Set<ResourceListener> resourceListeners = new HashSet<ResourceListener>();

	/**
	 * notifyCourseProgressUpdate iterates this set, and updateCourseProgress calls that from an
	 * executor thread, so these listeners run off the main thread.
	 */
	public Set<OnCourseProgressUpdateListener> onCourseProgressUpdateListeners = new HashSet<OnCourseProgressUpdateListener>();

	/**
	 * Single slot: setAttempIdBackListener replaces any earlier listener, and passing null clears
	 * it. updateCourseProgress calls it only for records of type -1.
	 */
	private AttempIdBackListener attempIdBackListener;

	/**
	 * Captured once when the singleton is built; every network call in this class goes through
	 * this provider.
	 */
	private HttpInfoProvider httpProvider = HttpInfoProvider.getInstance();

	private CourseManager() {
		// Registers for user-exit callbacks so exit() runs when the user leaves. This happens
		// once, because the only instance is created in the static field.
		UserManager.getInstance().addExitListener(this);
	}

	/**
	 * 获取课程管理类实例
	 * 
	 * @return 课程管理类实例
	 */
	public static CourseManager getInstance() {
		return instance;
	}

	/**
	 * 获取当前索引对应的课程类型
	 * 
	 * @return 课程类型
	 */
	public String getCourseTypeIndexStr() {
		// Indexes the array directly, so an index outside 0..2 makes this throw
		// ArrayIndexOutOfBoundsException.
		return courseTypes[courseTypeIndex];
	}

	public void setCourseTypeIndex(int courseTypeIndex) {
		// Accepts any int; the valid range is enforced only when the getter indexes the array.
		this.courseTypeIndex = courseTypeIndex;
	}

	/**
	 * 获取分类类型数据
	 * 
	 * @return 返回树形数据结构
	 */
	public Category getCategory() {
		return category;
	}

	/**
	 * 设置分类数据
	 * 
	 * @param category
	 */
	public void setCategory(Category category) {
		this.category = category;
	}

	/**
	 * 拿到课程类型
	 * @return String[] 课程类型
	 */
	public String[] getCourseTypes() {
		// Returns the manager's own array, not a copy, so writing into it changes the types this
		// class uses.
		return courseTypes;
	}
	/**
	 * 拿到 我的课程的状态类型
	 * @return String[] 
	 */
	public String[] getLearnCourseTypes() {
		// Also the live array that exit() iterates, so changes made through it change which caches
		// exit() clears.
		return learnCourseTypes;
	}
	/**
	 * 添加课程变化监听器
	 * 
	 * @param listener
	 *            课程变化监听器
	 */
	public void addCourseListener(CourseListener listener) {
		// Backed by a HashSet, so adding the same listener twice keeps a single entry, and one
		// remove drops it.
		courseListeners.add(listener);
	}

	/**
	 * 移除课程变化监听器
	 * 
	 * @param listener
	 *            课程变化监听器
	 */
	public void removeCourseListener(CourseListener listener) {
		courseListeners.remove(listener);
	}

	/**
	 * 通知监听器添加了课程
	 * 
	 * @param course
	 */
	public void notifyAddCourse(Course course) {
		// Listeners run synchronously on the caller's thread, in HashSet order, which is
		// unspecified.
		for (CourseListener listener : courseListeners) {
			listener.onCourseAdd(course);
		}
	}

	/**
	 * 通知监听器某章节有学习进度变化
	 * 
	 * @param chapter
	 */
	public void notifyChapterCourse(Chapter chapter) {
		for (CourseListener listener : courseListeners) {
			listener.onChapterLearn(chapter);
		}
	}

	/**
	 * 添加资源变化监听器
	 * 
	 * @param listener
	 *            资源变化监听器
	 */
	public void addResourceListener(ResourceListener listener) {
		resourceListeners.add(listener);
	}

	/**
	 * 移除资源变化监听器
	 * 
	 * @param listener
	 *            资源变化监听器
	 */
	public void removeResourceListener(ResourceListener listener) {
		resourceListeners.remove(listener);
	}

	public void categoryIdChange(Category category) {
		// Forwards the new category to each resource listener on the calling thread; it does not
		// update the category field.
		for (ResourceListener listener : resourceListeners) {
			listener.onCategoryIdChange(category);
		}
	}

	public void keywordChange(String keyword) {
		// Broadcasts the keyword on the caller's thread; null is passed through as is.
		for (ResourceListener listener : resourceListeners) {
			listener.onKeywordChange(keyword);
		}
	}

	/**
	 * 获取文件下载md5码
	 * @param downObj 下载对象
	 * @return md5码
	 */
	public String getFileMd5(DownloadTask downObj){
		// When the provider throws, an empty string comes back instead of an exception.
		String url = "";
		try {
			url = httpProvider.getFileMd5(downObj.getCourse().getId(),downObj.getchapterId(),downObj.getCourse().getOriginType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	
	/**
	 * 异步拿到课程列表
	 * @param handler
	 * @param courType
	 * @param tag
	 * @param page
	 * @param keyword
	 * @param category
	 * @param fenlei
	 * @param islogin
	 */
	public void getCourses(final Handler handler, final String courType,
			final int tag, final Page<Course> page, final String keyword,
			final Category category,final int  fenlei,final boolean islogin,final String cateid,final boolean fromLocal) {
		
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				page.setResult(null);
				String leibie = fenlei+"";
				// The cache key joins fenlei and cateid as text: fenlei 1 with cateid "-11" gives
				// "1-11", while a null or "0" cateid leaves just "1".
				if(cateid!=null&&!cateid.equals("0"))  //缓存分类id
				{
					leibie = leibie + cateid;
				}
				List<Course>  coursesss = null;
				// Local rows are read only for an unfiltered first page, because only that page is
				// ever written back to the cache below.
				if(page.getPageNo()==1&&keyword==null&&category==null){
				try {
					coursesss = CourseDao.getInstance()
					.getCourses(courType,leibie);
				} catch (Exception e) {
					e.printStackTrace();
				}}
				// With fromLocal set and a non-empty cache, the cached list is posted first with
				// fromServer false. The server request still follows, so the handler can receive
				// two results under the same tag.
				if(coursesss!=null&&coursesss.size()>0&&fromLocal) {
					
					page.setResult(coursesss);
					page.setFromServer(false);
					HandlerUtil.handleRequest(handler, page, tag);

				}
				try {
					coursesss = httpProvider.getCoursesByType(page, courType,
							keyword, category,fenlei,islogin,cateid).getResult();
					page.setFromServer(true);
					// Only an unfiltered first page refreshes the cache. deleteByType removes
					// every row of this course type, whatever its signnum, before the new rows are
					// tagged with the type and the key built above.
					if(coursesss!=null&&page.getPageNo()==1&&keyword==null&&category==null){
						CourseDao.getInstance().deleteByType(courType);
						for (int i = 0; i < coursesss.size(); i++) {
							Course temp = coursesss.get(i);
							temp.setCourseType(courType);
							temp.setSignnum(leibie);
							CourseDao.getInstance().insert(temp);
						}
					}
					
					HandlerUtil.handleRequest(handler, page, tag);
					
				} catch (Exception e) {
					// Service errors go to handleException and leave the page number as it is. Any
					// other failure rolls the page number back and posts code 2, so asking again
					// requests the same page.
					if(e instanceof QidaException){
						HandlerUtil.handleException(handler, e);
					}else{
						reducePageNo(page);
						e.printStackTrace();
						HandlerUtil.handleRequest(handler, 2);
					}
				}
			}
		});
	}
	
	/**
	 * 异步拿到我的任务列表
	 * @param handler
	 * @param tag
	 * @param page
	 */
	public void getTasks(final Handler handler,final int tag,final Page<Task> page) {
		
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				// Old rows are cleared before the request, so the page posted afterwards holds
				// only what this call produced.
				page.setResult(null);
				boolean tag2 = false;
				try {
					 // The page object is handed to the provider and that same object is what gets
					 // posted, so results reach the UI through page.
					 httpProvider.getmytask(page).getResult();//拿到任务的我的计划
					
					page.setFromServer(true);
			
				} catch (Exception e) {
					
						reducePageNo(page);
						e.printStackTrace();
						// tag2 records that the error path has already posted code 2, so the page
						// is posted only when the call did not throw.
						tag2 = true;
						HandlerUtil.handleRequest(handler, 2);
					
				}
				if (!tag2) {
					HandlerUtil.handleRequest(handler, page, tag);
				}
			}
		});
	}
	
	/**
	 * 推荐分享
	 * @param handler handler 句柄
	 * @param shareType shareType 分享资源类型
	 * @param page page 
	 * */
	public void getShareList(final Handler handler,final String shareType,
			final Page<ShareEntity> page) {
		
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					httpProvider.getShareList(shareType,page);
					// The filled page is posted with tag 0; callers cannot choose the tag for this
					// request.
					HandlerUtil.handleRequest(handler, page, 0);
				} catch (Exception e) {
					e.printStackTrace();
					if(e instanceof QidaException){
						HandlerUtil.handleException(handler, e);
					}else{
						HandlerUtil.handleRequest(handler, 2);
					}
				}
			}
		});
	}
	
	/**
	 * 创建一个分享
	 * @param handler handler 句柄
	 * @param shareTitle shareTitle 分享标题
	 * @param courseId courseId  课程id
	 * @param recShareUserId recShareUserId 分享用户id
	 * @param originType originType 分享资源类型
	 * */
	public void createShare(final Handler handler,final String shareTitle,final String courseId,final String recShareUserId,
			final String originType) {
		
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					// A network state of 9 stops the request early. A service exception carrying a
					// failure message is thrown and reaches the handler through handleException in
					// the catch below.
					if(NetworkUtils.getNetworkInfo(QidaApplication.getInstance()) == 9) {
						QidaException exception = new QidaException();
						exception.setMessage("分享失败");
						throw exception;
					}
					boolean result=httpProvider.createShare(shareTitle,courseId,recShareUserId,originType);
					// A true result posts 60000 and false posts 1; these are the codes the
					// caller's handler tells apart.
					if(result) {
					HandlerUtil.handleRequest(handler, 60000);
					}
					else {
					HandlerUtil.handleRequest(handler, 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(e instanceof QidaException){
						HandlerUtil.handleException(handler, e);
					}else{
						HandlerUtil.handleRequest(handler, 2);
					}
				}
			}
		});
	}
	/**
	 * 读取分享
	 * @param handler handler 句柄
	 * @param shareId shareId 分享id
	 * */
	public void readShare(final Handler handler,final long shareId) {
		
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					// A true result posts 10000 and false posts 1, the same shape as createShare
					// with a different success code.
					boolean result=httpProvider.readShare(shareId);
					if(result) {
					HandlerUtil.handleRequest(handler, 10000);
					}
					else {
					HandlerUtil.handleRequest(handler, 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(e instanceof QidaException){
						HandlerUtil.handleException(handler, e);
					}else{
						HandlerUtil.handleRequest(handler, 2);
					}
				}
			}
		});
	}
	
	/**
	 * 异步拿到自学列表
	 * @param handler
	 * @param tag
	 * @param page
	 */
	public void getselfstudy(final Handler handler,final int tag,final Page<Course> page) {
		
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				page.setResult(null);
				boolean tag2 = false;
				try {
					httpProvider.getmystudy(page).getResult();//拿到自学列表
					page.setFromServer(true);
				} catch (Exception e) {
				
						reducePageNo(page);
						e.printStackTrace();
						tag2 = true;
						// Unlike getTasks, service exceptions here go to handleException, and only
						// other failures post code 2. In both cases the page number is rolled back
						// first.
						if(e instanceof QidaException){
							HandlerUtil.handleException(handler, e);
						}else{
							HandlerUtil.handleRequest(handler, 2);
						}
					
				}
				if (!tag2) {
					HandlerUtil.handleRequest(handler, page, tag);
				}
			}
		});
	}	 
	/**
	 * 创建历史
	 * @param handler
	 * @param course
	 * @param tag
	 */
	public void createHistory(final Handler handler, final Course course,
			final int tag) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				boolean tag2 = false;
				boolean temp = false;
				try {
					temp = httpProvider.createHistory(course); // 添加历史
				} catch (Exception e) {
					e.printStackTrace();
					tag2 = true;
					HandlerUtil.handleRequest(handler, 2);
				}
				if (!tag2) {
					// The provider's boolean is posted under the caller's tag only when the call
					// did not throw; a failure posts code 2 instead.
					HandlerUtil.handleRequest(handler, temp, tag);
				}
			}
		});
	}

	/**
	 * 查看历史
	 * @param handler
	 * @param tag
	 */
	public void getHistory(final Handler handler,final int tag) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				List<Course> temp = null;
				boolean tag2 = false;
				try {
					temp = httpProvider.getMyHistory();
				} catch (Exception e) {
					e.printStackTrace();
					tag2 = true;
					
					HandlerUtil.handleRequest(handler, 2);
				}
				if (!tag2) {
					// On success the list is posted as returned, even if it is null.
					HandlerUtil.handleRequest(handler, temp, tag);
				}
			}
		});
	}
	/**
	 * 删除所有历史
	 * @param handler
	 * @param tag
	 */
	public void deleteHistory(final Handler handler,final int tag) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				
				boolean tag2 = false;
				boolean tag3=false;
				try {
					tag3 = httpProvider.deleteMyHistory();
				} catch (Exception e) {
					e.printStackTrace();
					tag2 = true;
					
					HandlerUtil.handleRequest(handler, 2);
				}
				if (!tag2) {
					// tag3 holds the server's answer for clearing all history. It is posted under
					// tag, so the caller sees a false result as well as a true one.
					HandlerUtil.handleRequest(handler, tag3, tag);
				}
			}
		});
	}

	/**
	 * 向服务器申请的页数 是从1 开始 ，所以当失败后需要减少此页数
	 * @param page
	 */
	private void reducePageNo(Page page) {
		// Page numbers start at 1, so page 1 is never lowered: a failed request for page 3 leaves
		// the page at 2, and one for page 1 leaves it at 1.
		if (page.getPageNo() > 1) {
			int temp = page.getPageNo() - 1;
			page.setPageNo(temp);
		}
	}

	/**
	 * 获取学习课程列表（待学、在学、已完成）
	 * 
	 * @param handler
	 *            handler 句柄
	 * @param method
	 *            method 学习类型
	 * @param tag
	 *            tag 响应类型标识
	 * @param page
	 *            page 分页类
	 */
	public void getLearnCourses(final Handler handler, final String method,final int tag,final Page<Course> page) {
		
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				page.setResult(null);
				List<Course> coursessss = null;
				boolean b = false;
				
				if(b&&coursessss.size()>0)
				{
					page.setResult(coursessss);
					page.setFromServer(false);
					HandlerUtil.handleRequest(handler, page, tag);
				}
				try {
					// The first page of a status list replaces the cached rows of that status, and
					// each row is tagged with the method name as its course type.
					coursessss = httpProvider.getLearnCourse(page, method).getResult();
					page.setFromServer(true);
					 if(coursessss!=null&&page.getPageNo()==1){
					CourseDao.getInstance().deleteByType(method);
					for (int i = 0; i < coursessss.size(); i++) {
						Course temp = coursessss.get(i);
						temp.setCourseType(method);
						CourseDao.getInstance().insert(temp);
					}
					     }else if(coursessss==null){
						 CourseDao.getInstance().deleteByType(method);
					          }
				
					}
					
				catch (Exception e) {
					// Failures roll back the page number but post no code of their own; the page
					// is still posted below, with a null result.
					reducePageNo(page);
					e.printStackTrace();
				}
				HandlerUtil.handleRequest(handler, page, tag);// 将数据返回UI
			}
		});
	}

	/**
	 * 搜索课程
	 * 
	 * @param handler
	 *            handler 句柄
	 * @param keyword
	 *            keyword 关键字
	 * @param tag
	 *            tag 响应类型标识
	 * @deprecated
	 */
	@Deprecated
	public void searchCourse(final Handler handler, final String keyword,
			final int tag) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * 删除课程
	 * 
	 * @param handler
	 *            handler 句柄
	 * @param courses
	 *            courses 课程列表
	 * @param tag
	 *            tag 响应类型标识
	 */
	public void deleteCourse(final Handler handler, final List<Course> courses,
			final int tag) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					// The server delete runs first. Local rows are then removed for each passed id
					// whatever the boolean says, but they stay in place if the call throws.
					boolean result = httpProvider.deleteCourse(courses);
					for (int i = 0; i < courses.size(); i++) {
						CourseDao.getInstance().deleteById(
								courses.get(i).getId());
					}
					HandlerUtil.handleRequest(handler, result, tag);
				} catch (Exception e) {
					if (e instanceof QidaException) {
						HandlerUtil.handleException(handler, e);
					} else {
						HandlerUtil.handleRequest(handler,
								2);
					}
				}
			}
		});
	}

	/**
	 * 查询课程
	 * 
	 * @param handler
	 *            handler 句柄
	 * @param courseId
	 *            courseId 课程Id
	 * @param tag
	 *            tag 响应类型标识
	 * @return 返回课程对象
	 */
	public Course getCourseById(final Handler handler, final String courseId,
			final String courOriginType, final int tag) {

		// The method returns at once with the best local copy: the cached detail first, then the
		// course-list row, and finally a bare Course holding only the id when neither exists.
		Course result = null;

		try {
			result = CourseDetailDao.getInstance().getById(courseId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (result == null) {
			try {
				result = CourseDao.getInstance().getById(courseId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (result == null) {
			result = new Course();
			result.setId(courseId);
		}
		// Chapters come from the local store even for the bare Course, so stored chapters appear
		// even when no course row exists.
		try {
			List<Chapter> chapter = ChapterDao.getInstance()
					.getChapterByCourseId(result.getId());
			result.setChapters(chapter);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// The fresh detail is fetched in the background. Only a non-null result replaces the
		// cached detail row and is posted; failures post nothing, leaving the caller with the
		// value returned below.
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				// This local variable shadows the outer one, so the value this method returns is
				// never the server copy.
				Course result = null;
				try {
					result = httpProvider.getCourseDetailById(courseId,
							courOriginType);
					if (result != null) {
						CourseDetailDao.getInstance().deleteById(courseId);// 删除此课程的详情
						CourseDetailDao.getInstance().insert(result);
						HandlerUtil.handleRequest(handler, result, tag);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return result;
	}
	
	/**
	 * 拿到任务详情
	 * @param handler
	 * @param taskId
	 * @param tag
	 */
	public void getTaskById(final Handler handler, final String taskId,
			final int tag) {

		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				Task result = null;
				try {
					// The handler is also passed to the provider. This method posts the task under
					// tag on success and posts nothing when the call throws.
					result = httpProvider.getTaskDetailById(taskId,handler);
					HandlerUtil.handleRequest(handler, result, tag);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}

	/**
	 * 重置课程中章节状态，ItemNum为-1的特殊章节，其状态由其后直到下一个特殊章节为止的各章节状态决定：
	 * 这些章节状态相同时，该特殊章节状态标记为该状态，否则标记为1
	 * 
	 * @param chapters
	 *            课程章节列表
	 */
	public void resetChapterLearnStatus(List<Chapter> chapters) {
		// Only chapters whose item number is -1 change. Each gets the combined status of the
		// chapters that follow it and is written back to ChapterDao; a failed write is printed and
		// skipped.
		if (chapters != null) {
			for (Chapter temp : chapters) {
				if (temp.getItemNum() == -1) {
					temp.setLearnStatus(getLearnStatus(temp, chapters));
					try {
						ChapterDao.getInstance().updateLearnStatus(temp);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 获取特殊章节的附属章节的综合状态
	 * @param temp 特殊章节
	 * @param chapters 课程章节列表
	 * @return 学习状态
	 */
	private int getLearnStatus(Chapter temp, List<Chapter> chapters) {
		// -100 means no member chapter has been seen yet. Scanning starts after the chapter whose
		// id matches temp and stops at the next -1 chapter. Members with statuses 2, 2 give 2,
		// while 2, 0 give 1. A special chapter with no members before the next one, or at the end
		// of the list, returns -100.
		int lastStatus = -100;
		boolean isChange = false;
		boolean isStart = false;
		for (Chapter chapTemp : chapters) {
			// Chapters are matched by id with equals, so every chapter in the list needs a
			// non-null id.
			if (chapTemp.getId().equals(temp.getId())) {
				isStart = true;
				continue;
			} else if (isStart && chapTemp.getItemNum() == -1) {
				break;
			} else if(!isStart){
				continue;
			}
			if (lastStatus == -100) {
				lastStatus = chapTemp.getLearnStatus();
				continue;
			}
			if (chapTemp.getLearnStatus() != lastStatus) {
				isChange = true;
				break;
			}
		}
		return isChange ? 1 : lastStatus;
	}
	
	
	/**
	 * Reads only the local chapter store and returns null when the lookup throws.
	 */
	public List<Chapter> getnoworkchapter(Course course){
		List<Chapter> temp = null;
		try {
			temp = ChapterDao.getInstance().getChapterByCourseId(course.getId());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return temp;
	}

	/**
	 * 异步获取本课程中的章节列表
	 * 
	 * @param handler
	 * @param course
	 * @param tag
	 */
	public void getChapters(final Handler handler, final Course course,
			final int tag) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				List<Chapter> temp = null;
				try {
					// Only courses with an origin type are fetched from the server. A non-null
					// server list replaces the chapters stored under this course id.
					if(course.getOriginType()!=null){
					temp = httpProvider.getChapters(course);
					if(temp!=null){
						ChapterDao.getInstance().deleteById(course.getId());
						for(Chapter chapter :temp){
							ChapterDao.getInstance().insert(chapter);	
						}
						//存储数据库
				}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// Each chapter gets a back reference to the course before the special-chapter
					// statuses are recomputed.
					for(Chapter chapter : temp){
						chapter.setCourse(course);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Nothing is posted when no chapter list was obtained, whether from a failure or a
				// missing origin type.
				if (temp != null) {
					resetChapterLearnStatus(temp);
					course.setChapters(temp);
					HandlerUtil.handleRequest(handler, temp, tag);
				}
			}
		});
	}
	/**
	 * 拿到专题详情列表
	 * @param handler 
	 * @param course 
	 * @param tag
	 */
	public void getChapterszk(final Handler handler, final Course course,
			final int tag) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				List<Chapter> temp = null;
				try {
					  temp = httpProvider.getChapterszk(course);
				} catch (Exception e) {
					e.printStackTrace();
					HandlerUtil.handleRequest(handler, 2);
					return;
				}
				// Here the special-chapter statuses are recomputed and written to ChapterDao
				// before posting, even though this list is not stored first; a failed request has
				// already posted code 2 and returned.
				resetChapterLearnStatus(temp);
				HandlerUtil.handleRequest(handler, temp, tag);
				
			}
		});
	}
	/**
	 * 拿到todo任务下的课程
	 * @param handler
	 * @param taskId
	 * @param page
	 * @param tag
	 */
	public void gettasks(final Handler handler,final String taskId, final Page<Course>page,
			final int tag) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					// The provider fills page with the task's courses. The page is posted after
					// this block whether or not the call threw, so a failure reaches the handler
					// as code 2 followed by the page.
					httpProvider.getCours(taskId, page);
				} catch (Exception e) {
					e.printStackTrace();
					HandlerUtil.handleRequest(handler, 2);
				}
				HandlerUtil.handleRequest(handler, page, tag);
			}
		});
	}
	/**
	 * 添加课程
	 * 
	 * @param handler
	 * @param course
	 * @param tag
	 */
	public void addCourse(final Handler handler, final Course course,
			final int tag) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Posts the server's boolean. Service errors go to handleException, and any
					// other failure posts code 2.
					boolean result = httpProvider.addCourse(course);
					HandlerUtil.handleRequest(handler, result, tag);
				} catch (Exception e) {
					e.printStackTrace();
					if (e instanceof QidaException) {
						HandlerUtil.handleException(handler, e);
					} else {
						HandlerUtil
								.handleRequest(handler, 2);
					}
				}
			}
		});
	}

	/**
	 * 初始化课程
	 * @param handler
	 * @param course
	 * @param tag
	 */
	public void courseinit(final Handler handler, final Course course,
			final int tag,final String source) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					// On success the same course object, as the provider left it, is posted. On
					// failure only the bare tag is posted, with no object.
					httpProvider.courseinit(course,source);
					HandlerUtil.handleRequest(handler, course, tag);
				} catch (Exception e) {
					e.printStackTrace();
					HandlerUtil.handleRequest(handler, tag);
				}
			}
		});
	}

	/**
	 * 刷新课程进度
	 * 
	 * @param handler
	 *            handler 句柄
	 * @param course
	 *            course 课程
	 * @param tag
	 *            tag 响应类型标识
	 */
	public void refreshCourseProgress(final Handler handler,
			final Course course, final int tag) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					boolean ret = httpProvider.refreshCourseProgress(course);
					
					// 更新本地数据库的进度
					CourseDetailDao.getInstance().updateLearnIndex(course);
					if (course.getChapters() != null){
						// ret decides how chapters are saved: true writes each chapter's in-memory
						// status to ChapterDao, while false resets every chapter to 0 both in the
						// store and in memory.
						if(ret){
							for (Chapter temp : course.getChapters()) {
								ChapterDao.getInstance().updateLearnStatus(temp);
							}
						}else{
							for (Chapter temp : course.getChapters()) {
								ChapterDao.getInstance().updateLearnStatus(temp.getId(), 0);
								temp.setLearnStatus(0);
							}
						}
						// Special chapters are recomputed afterwards, so their status matches the
						// member chapters just saved.
						resetChapterLearnStatus(course.getChapters());
					}
					
					HandlerUtil.handleRequest(handler, course, tag);
				} catch (Exception e) {
					e.printStackTrace();
					HandlerUtil.handleRequest(handler, 2);
				}
			}
		});
	}
	/**
	 * 添加课程进度变化监听器，变化对象是章节，或作业
	 * 
	 * @param listener
	 *            资源变化监听器
	 */
	public void addOnCourseProgressUpdateListener(
			OnCourseProgressUpdateListener listener) {
		onCourseProgressUpdateListeners.add(listener);
	}

	/**
	 * 移除课程进度变化监听器，变化对象是章节，或作业
	 * 
	 * @param listener
	 */
	public void removeOnCourseProgressUpdateListener(
			OnCourseProgressUpdateListener listener) {
		onCourseProgressUpdateListeners.remove(listener);
	}

	/**
	 * 通知课程进度变化监听器，变化对象是章节，或作业
	 * 
	 * @param record
	 *            课程播放或考试、作业记录
	 */
	public void notifyCourseProgressUpdate(Record record) {
		// Listeners run on the calling thread; when called from updateCourseProgress, that is an
		// executor thread.
		for (OnCourseProgressUpdateListener listener : onCourseProgressUpdateListeners) {
			listener.onCourseProgressUpdate(record);
		}
	}

	/**
	 * 更新课程进度
	 * 
	 * @param handler
	 *            handler 句柄
	 * @param record
	 *            record 章节学习的数据
	 * @param lastpos
	 *            lastpos 上次学习到的位置
	 * @param tag
	 *            tag 响应类型标识
	 * @param status
	 *            status 提交状态
	 */
	public void updateCourseProgress(final Handler handler,
			final Record record, final int lastpos, final int tag,final boolean status) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				// With status true, type 0 records store the last position and type 1 records mark
				// the chapter finished. With status false, only the position is stored.
				if(status){
					if(0==record.getRecordType()){
						// 更新本地数据库中章节的上次学习位置
						ChapterDao.getInstance().updateLastPosition(
								record.getChapterId(), record.getPageNo());
					}
					if(1==record.getRecordType()){
						// 更新本地数据库的已学会的章节等信息
						ChapterDao.getInstance().setFinished(
								record.getChapterId());
					}
					// Type 2 records notify listeners only with a score of at least 80, and only
					// type 2 parses the score, so such records need a numeric score string: "85"
					// notifies, "75" does not.
					if (2!=record.getRecordType() || Integer.parseInt(record.getScore())>=80) {
						notifyCourseProgressUpdate(record);
					}
				}else{
					ChapterDao.getInstance().updateLastPosition(
							record.getChapterId(), record.getPageNo());
				}
				try {
					boolean result = httpProvider.updateCourseProgress(record,status);
					// A true server result marks the record as delivered; the record is posted
					// under tag either way.
					if(result){
						record.setNotifyHost(true);
					}
					// Only records of type -1 trigger the attempt-id callback, which receives the
					// record's id after the server call.
					if(attempIdBackListener!=null&&record.getRecordType()==-1){
						attempIdBackListener.onAttempIdBack(record.getId());
					}
					HandlerUtil.handleRequest(handler, record, tag);
				} catch (Exception e) {
					e.printStackTrace();
					// Service exceptions end here, with no saving or notifying. Any other failure
					// still posts the record, queues it and notifies in finally, even if queuing
					// failed. Records that are not type 2 are both queued and announced; a type 2
					// record scoring 75 is only queued, and one scoring 90 is only announced.
					if(e instanceof QidaException){
						HandlerUtil.handleException(handler, e);
					}else{
						HandlerUtil.handleRequest(handler, record, tag);
						
						try {
							// 提交失败时保存到本地，待以后同步
							if(2!=record.getRecordType() || Integer.parseInt(record.getScore())<80){
								PlayRecordDao.getInstance().insert(record);
							}
						} catch (Exception e2) {
							e2.printStackTrace();
						}finally{
							if(2!=record.getRecordType() || Integer.parseInt(record.getScore())>=80){
								notifyCourseProgressUpdate(record);
							}
						}
					}
				}
			}
		});
	}

	/**
	 * 上传本地回放记录到服务器上
	 */
	public void syncPlayRecords() {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Each undelivered record is sent on its own with status true, and only the
					// records the server accepts are marked notified, so the rest stay queued. An
					// exception stops the loop for the remaining records.
					List<Record> records = PlayRecordDao.getInstance().getUnNotifyRecords();
					if(records!=null&&records.size()>0){
						for(Record record : records){
							boolean result = httpProvider.updateCourseProgress(record,true);
							if(result){
								record.setNotifyHost(result);
								PlayRecordDao.getInstance().updateRecordNotify(record);
							}
						}
					}else{
						Log.d(TAG, "Local Records is Null!");
					}
				} catch (Exception e ) {
					e.printStackTrace();
				}
				
			}
		});
	}
	/**
	 * Set only when syncPlayRecordsNew logs in in the background, so the same run knows to log out
	 * and rebuild the HTTP client afterwards. It is reset at the end of each run that gets that
	 * far, and it is shared by concurrent runs because it is an instance field.
	 */
	boolean mBacklandLogin = false;
	/**
	 * 以串码方式上传本地回放记录到服务器上
	 */
	public void syncPlayRecordsNew() {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				List<Record> records = null;
				try {
					records = PlayRecordDao.getInstance().getUnNotifyRecords();
					// With no queued records, there is no login and no upload.
					if(records==null){
						return;
					}else{
						if(records.size()<1){
							return;
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			
				if(records!=null&&records.size()>0){
					// When no user is logged in, the saved account is loaded and logged in
					// synchronously, but only if auto-login is enabled; otherwise the sync stops
					// and the records stay queued.
					if(QidaUiUtil.isLogin(null)){
					}else{
						// 未登录时使用保存的账号在后台登录
						UserManager.getInstance().initUser();
						User user = UserManager.getInstance().getUser();
						if(user!=null&&user.isAutoLogin()){
							user.setAuth(true);
							UserManager.getInstance().loginSyn(null, user.getAccount(), user.getPassword());
							mBacklandLogin = true;
						}else{
							return;
						}
					}
					
					// Records are joined into one array text with unquoted keys and single-quoted
					// string values, for example
					// [{resourceId:7,crsSource:'a',crsType:'b',chapterId:3,sessionTime:60,lessonLocation:2,lessonProgress:50,source:'s',lessonStatus:'incomplete'}].
					// flag puts a comma before every entry after the first, and scoreRaw is added
					// only when a score exists.
					StringBuffer allRecord = new StringBuffer();
					boolean flag = false;
					allRecord.append("[");
					for(int i = 0; i < records.size(); i++){
						Record record = records.get(i);
						if(flag){
							allRecord.append(",");
						}else{
							flag = true;
						}
						allRecord.append("{");
						allRecord.append("resourceId:"+record.getCourseId());
						allRecord.append(",crsSource:'"+record.getCrsSource());
						allRecord.append("',crsType:'"+record.getCrsType());
						allRecord.append("',chapterId:"+record.getChapterId());
						allRecord.append(",sessionTime:"+record.getTimes());
			            if(record.getRecordTime()!=null){
							DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			            	format1.format(record.getRecordTime());
			            }
						allRecord.append(",lessonLocation:"+record.getPageNo());
						allRecord.append(",lessonProgress:"+record.getProgress());
						allRecord.append(",source:'"+record.getSource()+"'");
						if(record.getScore()!=null){
							allRecord.append(",scoreRaw:"+record.getScore());
						}
						// Type 1 records are reported as completed; every other type is reported
						// as incomplete.
						if(record.getRecordType()==1){
							allRecord.append(",lessonStatus:'completed'");
						}else{
							allRecord.append(",lessonStatus:'incomplete'");
						}
						
						allRecord.append("}");
					}
					allRecord.append("]");
					if(!flag){
						return;
					}
					
					boolean result = false;
					try {
						result = httpProvider.syncPlayRecordsNew(allRecord.toString());
					} catch (Exception e) {
						e.printStackTrace();
					
					}
					// Only a true answer marks the records notified; on false or an exception,
					// they stay queued for a later run.
					if(result){
						for(Record record : records){
							record.setNotifyHost(result);
							try {
								PlayRecordDao.getInstance().updateRecordNotify();
							} catch (Exception e) {
								e.printStackTrace();
							
							}
						}
					}
				}else{
					Log.d(TAG, "Local Records is Null!");
				}
				
				// After a background login, the session is logged out with the user's token, the
				// shared HTTP client is shut down, and HttpInfoClient is given the client
				// HttpClientManager returns after that shutdown.
				if(mBacklandLogin){
					String token = UserManager.getInstance().getUser().getToken();
					HttpInfoProvider.getInstance().logout(token);
					HttpClientManager.shutdownHttpClient();
					HttpInfoClient.setHttpClient(HttpClientManager.getHttpClient());
				}
				mBacklandLogin = false;
			}
		});
	}
	
	/**
	 * 获取直播列表
	 * 
	 * @param handler
	 * @param page
	 * @param tag
	 */
	public void getLives(final Handler handler, final Page<Live> page,
			final int tag) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				// Posts the page exactly as it was passed in; no request is made.
				HandlerUtil.handleRequest(handler, page, tag);
			}
		});
	}

	/**
	 * 获取预习课程
	 * 
	 * @param handler
	 * @param page
	 * @param tag
	 */
	public void getPreViews(final Handler handler, final Page<PreView> page,
			final int tag) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				// Like getLives, posts the passed page untouched on the executor thread.
				HandlerUtil.handleRequest(handler, page, tag);
			}
		});
	}

	/**
	 * 同步方法
	 * 
	 * @param preview
	 * @throws Exception
	 */
	public void getPreViewSignUpNum(final Handler handler,
			final PreView preview, final int tag) throws Exception {
		// Runs on the calling thread, so it blocks while the provider fetches the count. Errors
		// are printed and nothing is posted, so no checked exception leaves this method despite
		// its throws clause.
		try {
			httpProvider.getPreViewSignUpNum(preview);
			HandlerUtil.handleRequest(handler, preview, tag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 异步方法
	 * 
	 * @param preview
	 */
	public void signUp(final Handler handler, final PreView preview) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					httpProvider.signUp(preview);
					// After a successful sign-up, the count string is raised locally, so "41"
					// becomes "42". A non-numeric count throws here and posts code 2, even though
					// the sign-up itself went through.
					int k = Integer.parseInt(preview.getSignUpCount());
					preview.setSignUpCount(String.valueOf(k + 1));
					HandlerUtil.handleRequest(handler, preview, 0);
				} catch (Exception e) {
					e.printStackTrace();
					HandlerUtil.handleRequest(handler, 2);
				}
			}
		});
	}

	@Override
	public void exit() {
		// Called by UserManager on user exit. It clears the cached pending, learning and complete
		// lists and carries on past a failed delete, so each type is attempted.
		for(String method : learnCourseTypes){
			try {
				CourseDao.getInstance().deleteByType(method);
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
	}

	/**
	 * 当有考试是，服务器返回考试ID
	 * 
	 * @param listener
	 */
	public void setAttempIdBackListener(AttempIdBackListener listener) {
		this.attempIdBackListener = listener;
	}

	/**
	 * 资源变化监听器
	 */
	public interface ResourceListener {
		/**
		 * 分类Id变化
		 * 
		 * @param category
		 *            新的分类Id
		 */
		void onCategoryIdChange(Category category);

		/**
		 * 关键字变化
		 * 
		 * @param keyword
		 *            新的关键字
		 */
		void onKeywordChange(String keyword);

	}

	/**
	 * 课程变化监听器
	 */
	public interface CourseListener {

		/**
		 * 新增一个课程
		 * 
		 * @param course
		 *            课程资源
		 */
		void onCourseAdd(Course course);

		/**
		 * 章节学习条件变化，如开始学习、当前学习的课程
		 * 
		 * @param chapter
		 *            章节资源
		 */
		void onChapterLearn(Chapter chapter);

		/**
		 * 删除课程
		 * 
		 * @param course
		 *            课程资源
		 */
		void onCourseDelete(Course course);

	}

	/**
	 * 课程进度变化监听器，变化对象是章节，或作业
	 */
	public interface OnCourseProgressUpdateListener {

		/**
		 * 课程进度变化，变化对象是章节，或作业
		 * 
		 * @param record
		 *            课程播放或考试、作业记录
		 */
		void onCourseProgressUpdate(Record record);

	}

	/**
	 * 考试返回的ID监听器
	 */
	public interface AttempIdBackListener {

		/**
		 * 考试返回的ID
		 * 
		 * @param attempId
		 *            考试ID
		 */
		void onAttempIdBack(String attempId);

	}

	public void getBanners(final Handler handler, final int tag) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				List<HomeBannerItem> result = null;
				try {
					result = httpProvider.getBanners();
					// Posts the banner list under tag; service errors go to handleException, and
					// any other failure posts code 2.
					HandlerUtil.handleRequest(handler, result, tag);
				} catch (Exception e) {
					if (e instanceof QidaException) {
						HandlerUtil.handleException(handler, e);
					} else {
					    HandlerUtil.handleRequest(handler,
								2);
					}
				}
			}
		});
	}

	public void getNewCategories(final Handler handler, final int tag, final int extra) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				List<NewCategory> result;
				try {
					result = httpProvider.getNewCategories();
					// extra is forwarded unchanged to HandlerUtil together with the list and tag.
					HandlerUtil.handleRequest(handler, result, tag, extra);
				} catch (Exception e) {
                    e.printStackTrace();
					if (e instanceof QidaException) {
						HandlerUtil.handleException(handler, e);
					} else {
						HandlerUtil.handleRequest(handler,
								2);
					}
				}
			}
		});
	}
	
	/**
	 * 拿到 精品课程的 数据
	 * @param handler
	 * @param page
	 * @param tag
	 * @param extra extra
	 */
	public void getHotCourse(final Handler handler, final Page<Course> page, final int tag, final int extra) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					// The fixed arguments "-11" and "R" select the list; results land in page,
					// which is posted with tag and extra.
					httpProvider.getHotCourse(page, "-11", "R");
					HandlerUtil.handleRequest(handler, page, tag, extra);
				} catch (Exception e) {
					e.printStackTrace();
					if (e instanceof QidaException) {
						HandlerUtil.handleException(handler, e);
					} else {
						HandlerUtil.handleRequest(handler,
								2);
					}
				}
			}
		});
	}
	
	public void getHotCourse2(final Handler handler, final Page<Course> page, final int tag,final boolean fromLocal) {
		// Reuses the cached list flow of getCourses with type "R", fenlei 1 and cateid "-11", so
		// the cache key is "1-11". Any unfiltered first-page refresh of type "R" replaces all
		// cached "R" rows, including these.
		getCourses(handler,"R",tag,page,null,null,1,true,"-11",fromLocal);
		
	}
	
	public void addAllNote(final Handler handler,final int tag){
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					MyNoteDao instance = MyNoteDao.getInstance();
					// The user id, as text, selects this user's stored notes; with no user, the
					// call throws and the handler gets tag+1.
					String mUser = UserManager.getInstance().getUser().getmUserId()+"";
					
					List<NoteEntity> selectAllNote = instance.selectNoteByOffLine(mUser);//需要存的离线笔记
					// The notes selected as offline are sent in one call. Success posts tag and
					// any failure posts tag+1; no local flags are changed here.
					httpProvider.syncNote(selectAllNote);
					
					HandlerUtil.handleRequest(handler, tag);
				} catch (Exception e) {
					e.printStackTrace();
					HandlerUtil.handleRequest(handler, tag+1);
				}
				
			}
		});
	}
	
	/**
	 * 删除笔记
	 * @param handler
	 * @param note
	 * @param tag
	 */
    public void deleteNote(final Handler handler,final NoteEntity note,final int tag){
    	
    	ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				MyNoteDao mnd = MyNoteDao.getInstance();
				try {
					// The server delete comes first, and tag is posted before the local store is
					// updated, so the handler may run before the local rows change.
					httpProvider.deleteNote(note);
					HandlerUtil.handleRequest(handler, tag);
					
					mnd.deleteNoteByOnLine(note);
					mnd.updateNote(note);
				} catch (Exception e) {
					// Any failure, including one in the local steps after tag was already posted,
					// takes the offline delete path. A service exception also goes to
					// handleException, and tag+1 is posted in every case.
					LogUtils.e("离线删除笔记");
					mnd.deleteNoteByOffLine(note);
					e.printStackTrace();
					if (e instanceof QidaException) {
						HandlerUtil.handleException(handler, e);
					}
					HandlerUtil.handleRequest(handler, tag+1);
				}
				
			}
		});
    }
    /**
     * 同步删除笔记
     * @param handler
     * @param tag
     */
    public void syncDeleteAll(final Handler handler,final int tag){
    	ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					
					// Ids deleted offline are kept as one comma-separated preference per user.
					// They are sent to the server only when non-empty, and the preference is
					// emptied afterwards.
					long mUserId = UserManager.getInstance().getUser().getmUserId();
					String value = PreferencesManager.getInstance().getValue("ids_offline_delete"+mUserId);
					if(!TextUtils.isEmpty(value)){
						httpProvider.deleteNote(value);
					    
					}
					PreferencesManager.getInstance().cleanAndAdd("ids_offline_delete"+mUserId, "");
					// Splitting "12,34," yields two ids, because trailing empty pieces are
					// dropped; empty pieces elsewhere are skipped before the matching rows are
					// removed from NoteDao.
					String[] split = value.split(",");
					List<NoteEntity> notes = new ArrayList<NoteEntity>();
					for (String id : split) {
						NoteEntity noteEntity = new NoteEntity();
						noteEntity.id = id;
						if(!TextUtils.isEmpty(id)){
							notes.add(noteEntity);
						}
						
					}
					
					DaoFactoryDefaultImpl.getInstance().getDao(NoteDao.class).deleteAllByField(notes);
					
				} catch (Exception e) {
					e.printStackTrace();
					// Success posts nothing; only failures reach the handler, either through
					// handleException or as tag+1.
					if (e instanceof QidaException) {
						HandlerUtil.handleException(handler, e);
					}else{
						HandlerUtil.handleRequest(handler, tag+1);
					}
				}
				
			}
		});
    }
    
    
    public void deleteAllNote(final Handler handler,final List<NoteEntity> notes,final int tag){
    	ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			
			@Override
			public void run() {
				// Ids are joined with a trailing comma, for example "5,9,". Notes without an id
				// are skipped, and when none has one, no request is made and tag is posted
				// directly.
				StringBuilder sb = new StringBuilder();
				for (NoteEntity note : notes) {
					if(note.id!=null){
						sb.append(note.id).append(",");
					}
				}
				if(sb.length()>0){
					try {
						httpProvider.deleteNote(sb.toString());
						
						// Local rows are deleted only after the server call succeeds. A failure
						// posts tag+1 and returns before tag can be posted.
						MyNoteDao mnd = MyNoteDao.getInstance();
						for (NoteEntity ne : notes) {
							if(!TextUtils.isEmpty(ne.id)){
								mnd.deleteNoteById(ne);
							}
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						HandlerUtil.handleRequest(handler, tag+1);
						return;
					}
				}
				HandlerUtil.handleRequest(handler, tag);
			}
		});
    }
    /**
     * 添加笔记
     * @param handler
     * @param note
     * @param tag
     */
    public void createNote(final Handler handler,final NoteEntity note,final int tag){
    	
    	ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
    		// The DAO is fetched when the Runnable is built, on the calling thread, not when it
    		// runs.
    		MyNoteDao mnd = MyNoteDao.getInstance();
			@Override
			public void run() {
				try {
					 httpProvider.createNote(note);
					 HandlerUtil.handleRequest(handler, tag);
					 // After server success, tag is posted and the note is stored with offLine 1.
					 // On failure the note is still stored, with offLine 0, so it is kept locally
					 // either way.
					 note.offLine = 1;
					 note.needDelete = 1;
					 mnd.insertNote(note);
				} catch (Exception e) {
					note.offLine = 0;
					note.needDelete = 1;
					mnd.insertNote(note);
					if(e instanceof QidaException) {
						HandlerUtil.handleException(handler, e);
					}else{
						HandlerUtil.handleRequest(handler, 2);
					}
				}
				
			}
		});
    	
    }

    /**
     * 拿到笔记根据课程id,分类id
     * @param handler
     * @param originType
     * @param courseId
     * @param page
     * @param tag
     */
    public void getCourseNote(final Handler handler,final String originType,final String courseId,final  Page<NoteEntity> page,final int tag){
    	
    	ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				
				try {
				   httpProvider.getCourseNote(originType,courseId,page);  
				   HandlerUtil.handleRequest(handler, page, tag); 
				} catch (Exception e) {
					e.printStackTrace();
					
					if(e instanceof QidaException) {
						HandlerUtil.handleException(handler, e);
					}
					// Failures post tag*3, so tag 5 reports failure as 15; a service exception is
					// passed to handleException first.
					HandlerUtil.handleRequest(handler, tag*3);  
				}
			}
		});
    }
    
	public void getAllNote(final Handler handler,final  Page<CourseNote> page,final int tag){
    	
    	ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				
				try {
				   httpProvider.getAllNote(page);  
				   HandlerUtil.handleRequest(handler, page, tag);     
				} catch (Exception e) {
					e.printStackTrace();
					if(e instanceof QidaException) {
						HandlerUtil.handleException(handler, e);
					}
					
					// A service exception reaches handleException, and code 2 is posted after it
					// as well.
					HandlerUtil.handleRequest(handler, 2);
				}
			}
		});
    }
    
    /**
     * 拿到专家的详情
     * @param handler
     * @param tutor_id
     * @param tag
     */
    public void getTutorDetail(final Handler handler, final String tutor_id, final int tag){
    	
    	ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				Tutor tutor;

				try {
					// A network state of 9 switches to the local copy: the stored JSON text for
					// this tutor is parsed into a Tutor and posted, and nothing is posted when no
					// row exists. Any other state fetches from the server.
					if(NetworkUtils.getNetworkInfo() == 9){
						TutorEntity te=new TutorEntity();
						te.id=tutor_id;
						TutorDao tutorDao=DaoFactoryDefaultImpl.getInstance().
								getDao(TutorDao.class);
						TutorEntity tEntity=tutorDao.findByTutorId(tutor_id);
						if(tEntity!=null){
							tutor =JSONObject.parseObject(tEntity.content, Tutor.class);
							HandlerUtil.handleRequest(handler, tutor, tag);
						}
					}else{
						tutor = httpProvider.getTutorDetail(tutor_id);
						HandlerUtil.handleRequest(handler, tutor, tag);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(e instanceof QidaException) {
						HandlerUtil.handleException(handler, e);
					}else{
						HandlerUtil.handleRequest(handler, 2);
					}
				}
			}
		});
    }
    
    /**
     * 拿到自学的课程计划列表
     * @param handler
     * @param tag
     * @param page
     */
    public void getSelfStudyPlan(final Handler handler, final int tag, final Page<Course> page) {
    	
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				page.setResult(null);
				boolean tag2 = false;
				
				// Follows the same flow as getselfstudy: the page is cleared, the page number is
				// rolled back on failure, and the page is posted only when the call did not throw.
				try {
					httpProvider.getSelfStudyPlan(page).getResult();//拿到课程学习计划列表
					
					page.setFromServer(true);
					
				} catch (Exception e) {
				
						reducePageNo(page);
						e.printStackTrace();
						tag2 = true;
						
						if(e instanceof QidaException){
							HandlerUtil.handleException(handler, e);
						}else{
							HandlerUtil.handleRequest(handler, 2);
						}
					
				}
				if (!tag2) {
					HandlerUtil.handleRequest(handler, page, tag);
				}
			}
		});
	}
    
    /**
     * 删除课程学习计划
     * @param handler
     * @param courses
     * @param tag
     */
    public void deletePlan(final Handler handler, final List<Course> courses, final int tag) {
    	
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				
				try {
					// Unlike deleteCourse, no local rows are removed here; only the server's
					// boolean is posted.
					boolean result = httpProvider.deletePlan(courses);//删除计划
					HandlerUtil.handleRequest(handler, result, tag);//返回主线程
				} catch (Exception e) {
					if (e instanceof QidaException) {
						HandlerUtil.handleException(handler, e);
					} else {
						HandlerUtil.handleRequest(handler, 2);
					}
				}
			}
		});
	}
    
    /**
     * 判断课程是否全部学习完成
     * @param courseId
     * @return
     */
    public boolean checkCourseFinish(String courseId) {
    	List<Chapter> chapters = null;
    	// A course counts as finished only if every stored chapter has status 2. With no stored
    	// chapters, or when the lookup throws, this still returns true.
    	boolean finish = true;
    	try {
			chapters = ChapterDao.getInstance()
					.getChapterByCourseId(courseId);
			if(chapters != null){
				for(Chapter chapter:chapters){
					if(chapter.getLearnStatus() != 2){
						finish = false;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return finish;
    }
    
}
