/*
 * Loads internal course data on the shared pool, posts it through HandlerUtil, and keeps the last
 * good server JSON in the TutorDao table as an offline copy. Each call builds a cache id from a
 * fixed prefix plus the caller's position values and saves fresh JSON under that id. On a failure
 * other than QidaException it reads that id back and replays the copy; a QidaException is posted
 * as DataConstant.EXCEPTION instead. The grid call parses with fastjson into PlanelistLabelBean
 * lists, while the list call fills a caller-owned Page<Course> from org.json objects.
 */
package com.evberio.clm.bo;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.evberio.clm.dao.TutorDao;
import com.evberio.clm.dao.factory.impl.DaoFactoryDefaultImpl;
import com.evberio.clm.dto.Course;
import com.evberio.clm.dto.PlanelistLabelBean;
import com.evberio.clm.dto.entity.TutorEntity;
import com.evberio.clm.exception.QidaException;
import com.evberio.clm.http.HttpInfoProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseManager2 {
	private static CourseManager2 instance = new CourseManager2();
	private HttpInfoProvider httpProvider;
	public static CourseManager2 getInstance() {
		return instance;
	}
	public void getInnerCourseGrid(final Handler handler, final int tag,final int fromPositon) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			public void run() {
				TutorDao tutorDao = DaoFactoryDefaultImpl.getInstance().getDao(TutorDao.class);
				TutorEntity te = new TutorEntity();
				try{
				// A null reply posts nothing and stores nothing.
				String jsonobj = HttpInfoProvider.getInstance().getInnerCourseGrid();
				if(jsonobj!=null){
				ArrayList<PlanelistLabelBean> list = (ArrayList<PlanelistLabelBean>)JSON.parseArray(jsonobj, PlanelistLabelBean.class);
				HandlerUtil.handleRequest(handler, list, tag);
				
				// The cache id, for example "InCourseGrid2" for fromPositon 2, is written only
				// after the handler has received the list.
				te.id = "InCourseGrid"+fromPositon;
                te.content = jsonobj;
                DaoFactoryDefaultImpl.getInstance().getDao(TutorDao.class).saveOrUpdate(te);
				}
				}catch(Exception e){
					e.printStackTrace();
	                if (e instanceof QidaException) {
	                    HandlerUtil.handleException(handler, e);
	                } else {
	                	// 请求失败时使用本地缓存
	                	try {
	                        // Reads back the id saved above. A cached entry with null content
	                        // posts nothing, and a failing read posts what FAIL (1) with a null
	                        // obj.
	                        te = tutorDao.findByTutorId("InCourseGrid"+fromPositon);
	                        if (te.content != null) {
	                            ArrayList<PlanelistLabelBean> list = (ArrayList<PlanelistLabelBean>) JSON.parseArray(te.content,
										  PlanelistLabelBean.class);
								HandlerUtil.handleRequest(handler, list, tag);
	                        }
	                    } catch (Exception e1) {
	                        e1.printStackTrace();
	                        HandlerUtil.handleRequest(handler, null, DataConstant.FAIL);
	                    }
	                }
	            }
			}
			});
	}
	
	public void getInnerCourseList(final Page<Course> page, final Handler handler, final String searchType,final int categoryId,final int tag,final String fromPositon) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			public void run() {
				TutorDao tutorDao = DaoFactoryDefaultImpl.getInstance().getDao(TutorDao.class);
				TutorEntity te = new TutorEntity();
				try {
					JSONObject jsonobj = HttpInfoProvider.getInstance().getInnercoursesList(page, searchType, categoryId);
					// Only requests with tag 1001 are cached, and the raw reply is stored before
					// it is parsed.
					if(1001==tag){
					// Parts are joined with no separator: searchType "new" with fromPositon "home"
					// gives "InCourseListnewhome".
					te.id = "InCourseList"+searchType+fromPositon;
					te.content = jsonobj.toString();
					DaoFactoryDefaultImpl.getInstance().getDao(TutorDao.class).saveOrUpdate(te);
					}
					// getInt and getJSONArray throw when a field is missing, which sends control
					// to the catch below.
					page.setTotalCount(jsonobj.getInt("totalCount"));
					page.setPageCount(jsonobj.getInt("totalPages"));
					page.setPageNo(jsonobj.getInt("pageNo"));
					JSONArray array = jsonobj.getJSONArray("result");
					if (array != null && array.length() > 0) {
						List<Course> courses = new ArrayList<Course>();
						for (int i=0;i<array.length();i++) {
							JSONObject courseObj = array.getJSONObject(i);
							Course course = new Course();
							course.setId(getWithName(courseObj, "id"));
							course.setName(getWithName(courseObj, "name"));
							course.setGrade(getWithName(courseObj, "grade"));
							String imageUrl = getWithName(courseObj, "imgPath");
							course.setImgUrl(imageUrl);
							course.setReleaseDateStr(getWithName(courseObj, "releaseDate"));
							// Every course built from this list is given originType "C".
							course.setOriginType("C");
							courses.add(course);
							page.setResult(courses);
						}
					} else {
						// An empty result array gives an empty list rather than null.
						page.setResult(new ArrayList<Course>());
					}
					HandlerUtil.handleRequest(handler, page, tag);
				} catch (Exception e) {
					e.printStackTrace();
					if (e instanceof QidaException) {
						HandlerUtil.handleException(handler, e);
					} else {
						// 请求失败时使用本地缓存
						try {
	                        // Replays the copy saved for this searchType and fromPositon with the
	                        // same parsing. When the cached result array is empty, the page keeps
	                        // whatever result it already had.
	                        te = tutorDao.findByTutorId("InCourseList"+searchType+fromPositon);
	                        if (te.content != null) {
	                            JSONObject jsonobj = new JSONObject(te.content );
	                            page.setTotalCount(jsonobj.getInt("totalCount"));
								page.setPageCount(jsonobj.getInt("totalPages"));
								page.setPageNo(jsonobj.getInt("pageNo"));
								JSONArray array = jsonobj.getJSONArray("result");
								if (array != null && array.length() > 0) {
									List<Course> courses = new ArrayList<Course>();
									for (int i=0;i<array.length();i++) {
										JSONObject courseObj = array.getJSONObject(i);
										Course course = new Course();
										course.setId(getWithName(courseObj, "id"));
										course.setName(getWithName(courseObj, "name"));
										course.setGrade(getWithName(courseObj, "grade"));
										String imageUrl = getWithName(courseObj, "imgPath");
										course.setImgUrl(imageUrl);
										course.setReleaseDateStr(getWithName(courseObj, "releaseDate"));
										course.setOriginType("C");
										courses.add(course);
										page.setResult(courses);
									}
								}
	                            HandlerUtil.handleRequest(handler, page, tag);
	                        } else {
								// Missing cached content, or any error while replaying it, posts
								// what FAIL with a null obj.
								HandlerUtil.handleRequest(handler, null, DataConstant.FAIL);
	                        }
	                    } catch (Exception e1) {
	                    	HandlerUtil.handleRequest(handler, null, DataConstant.FAIL);
	                    }
					}
				}
			}
			
			// Returns the trimmed string for name, or null when the key is absent or getString
			// throws.
			private String getWithName(JSONObject courseObj, String name) {
				String s = null;
				if (courseObj.has(name)) {
					try {
						s = courseObj.getString(name).trim();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return s;
			}
	
		});
	}
}
