/*
 * Runs each request on a background executor, fetches JSON through HttpInfoProvider, parses it
 * with fastjson into the matching bean and posts it to the caller's Handler through HandlerUtil
 * with a tag. Every method caches the raw JSON in TutorDao under a prefix plus fromPositon, and
 * reads that cache back when the request throws anything other than QidaException. A QidaException
 * is passed to HandlerUtil.handleException instead. When the cache read itself fails, the handler
 * gets null with tag 1.
 */
package com.evberio.clm.bo;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.evberio.clm.dao.TutorDao;
import com.evberio.clm.dao.factory.impl.DaoFactoryDefaultImpl;
import com.evberio.clm.service.resource.entity.PlaneDetailBean;
import com.evberio.clm.dto.PlanelistLabelBean;
import com.evberio.clm.dto.PlanelistListBean;
import com.evberio.clm.dto.TeacherSayGridBean;
import com.evberio.clm.dto.TeacherSayListBean;
import com.evberio.clm.dto.entity.TutorEntity;
import com.evberio.clm.exception.QidaException;
import com.evberio.clm.http.HttpInfoProvider;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 学习方案逻辑处理类
 * 
 */
public class PlanManager {
	/**
	 * Created eagerly when the class loads; getInstance always hands back this one object.
	 */
	private static PlanManager instance = new PlanManager();
	private HttpInfoProvider httpProvider;

	public static PlanManager getInstance() {
		return instance;
	}

	/**
	 * 获取方案一级分类
	 * 
	 * @param handler
	 * @param originType
	 *            方案数据来源
	 * @param Tag
	 *            1000代表初始化，1001代表更新,需要添加后缀
	 */
	public void getSinglePlanSort(final Handler handler, final int pid,
			final String originType, final int Tag, final int fromPositon) {
		// The network and database work runs on the executor thread, so the result reaches the
		// caller only through the handler.
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				// The DAO is obtained before the try so that the catch block can still read the
				// cache.
				TutorDao tutorDao = DaoFactoryDefaultImpl
						.getInstance().getDao(TutorDao.class);
				// Filled and saved on success; in the catch block it is replaced by the cached
				// row.
				TutorEntity te = new TutorEntity();
				try {
					String jsonobj = HttpInfoProvider.getInstance()
							.getSinglePlanSort(pid, originType);
					// A null response posts nothing and caches nothing, so the handler receives no
					// message at all.
					if (jsonobj != null) {
						ArrayList<PlanelistLabelBean> list = (ArrayList) JSON
								.parseArray(jsonobj, PlanelistLabelBean.class);
						// The list is posted before the cache write, so a non-Qida exception from
						// saveOrUpdate still lands in the catch block and may post the cached copy
						// as a second message.
						HandlerUtil.handleRequest(handler, list, Tag);
						// The cache key is the prefix plus the position, for example fromPositon 3
						// gives "Grid3". The catch block reads back the same key.
						te.id = "Grid" + fromPositon;
						te.content = jsonobj;
						DaoFactoryDefaultImpl.getInstance()
								.getDao(TutorDao.class).saveOrUpdate(te);
					}

				} catch (Exception e) {
					e.printStackTrace();
					// A QidaException skips the cache. Any other exception, such as a network or
					// parse error, falls back to the last saved JSON.
					if (e instanceof QidaException) {
						HandlerUtil.handleException(handler, e);
					} else {
						try {
							// If findByTutorId returns null, reading te.content throws a
							// NullPointerException, which the inner catch turns into a tag-1
							// message.
							te = tutorDao.findByTutorId("Grid" + fromPositon);
							// A cached row with no content posts nothing.
							if (te.content != null) {
								ArrayList<PlanelistLabelBean> list = (ArrayList<PlanelistLabelBean>) JSON
										.parseArray(te.content,
												PlanelistLabelBean.class);
								HandlerUtil.handleRequest(handler, list, Tag);
							}
						} catch (Exception e1) {
							e1.printStackTrace();
							// Tag 1 replaces the caller's Tag to mark a failed load.
							HandlerUtil.handleRequest(handler, null, 1);
						}
					}
				}
			}
		});
	}

	/**
	 * 获取某分类下的方案列表
	 * 
	 * @param handler
	 * @param pid
	 *            类型ID
	 * @param searchType
	 *            最新0，推荐为1
	 * @param originType
	 *            来源
	 * @param pageNo
	 *            页码
	 * @param tag
	 *            1000为初始化 ,1001为更新
	 */
	public void getSinglePlanList(final Handler handler, final int pid,
			final String searchType, final String originType,
			final int pageNo, final int tag, final String fromPositon) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				TutorDao tutorDao = DaoFactoryDefaultImpl
						.getInstance().getDao(TutorDao.class);
				TutorEntity te = new TutorEntity();
				try {
					JSONObject jsonobj = HttpInfoProvider.getInstance()
							.getSinglePlanList(pid, searchType, originType,
									pageNo);
					if (jsonobj != null) {
						PlanelistListBean listbean = JSON.parseObject(
								jsonobj.toString(), PlanelistListBean.class);
						HandlerUtil.handleRequest(handler, listbean, tag);
						// Only an update (1001) refreshes the cache. With 1000 the page is posted
						// but not saved, so the cache holds the last refreshed page.
						if (1001 == tag) {
							te.id = "List" + fromPositon;
							te.content = jsonobj.toString();
							DaoFactoryDefaultImpl.getInstance()
									.getDao(TutorDao.class).saveOrUpdate(te);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (e instanceof QidaException) {
						HandlerUtil.handleException(handler, e);
					} else {
						try {
							// This null/tag-1 message is sent before the cache lookup, so the
							// handler may get a failure message followed by the cached list under
							// the caller's tag.
							HandlerUtil.handleRequest(handler, null, 1);
							te = tutorDao.findByTutorId("List" + fromPositon);
							if (te.content != null) {
								PlanelistListBean listbean = JSON
										.parseObject(te.content,
												PlanelistListBean.class);
								HandlerUtil.handleRequest(handler, listbean,
										tag);
							} else {
								// A row without content sends a second tag-1 message after the one
								// above.
								HandlerUtil.handleRequest(handler, null, 1);
							}
						} catch (Exception e1) {
							HandlerUtil.handleRequest(handler, null, 1);
						}
					}
				}
			}
		});
	}

	/**
	 * 获取方案详情
	 * 
	 * @param handler
	 * @param pid
	 *            方案ID
	 * @param originType
	 *            来源
	 */
	public void getPlanDetail(final Handler handler, final int pid,
			final String originType, final String fromPositon) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			// 创建方案历史记录
			public void createHistoryFromPlan() {
				try {
					HttpInfoProvider.getInstance().createHistoryFromPlan("" + pid,originType);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void run() {
				createHistoryFromPlan();
				TutorDao tutorDao = DaoFactoryDefaultImpl
						.getInstance().getDao(TutorDao.class);
				TutorEntity te = new TutorEntity();
				try {
					JSONObject jsonobj = HttpInfoProvider.getInstance()
							.getPlanDetail(pid, originType);
					if (jsonobj != null) {
						PlaneDetailBean listbean = JSON.parseObject(
								jsonobj.toString(), PlaneDetailBean.class);
						// The detail always uses tag 0, whatever the caller expects, in both the
						// live path and the cached path.
						HandlerUtil.handleRequest(handler, listbean, 0);
						// fromPositon is a String here, so a null position produces the key
						// "PlanDetailnull" through string concatenation.
						te.id = "PlanDetail" + fromPositon;
						te.content = jsonobj.toString();
						DaoFactoryDefaultImpl.getInstance()
								.getDao(TutorDao.class).saveOrUpdate(te);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (e instanceof QidaException) {
						HandlerUtil.handleException(handler, e);
					} else {
						try {
							te = tutorDao.findByTutorId("PlanDetail"
									+ fromPositon);
							if (te.content != null) {
								PlaneDetailBean listbean = JSON
										.parseObject(te.content,
												PlaneDetailBean.class);
								HandlerUtil.handleRequest(handler, listbean, 0);
							}
						} catch (Exception e1) {
							e1.printStackTrace();
							HandlerUtil.handleRequest(handler, null, 1);
						}
					}
				}
			}
		});
	}

	/**
	 * 获取导师分类
	 * 
	 * @param handler
	 */
	public void getTSSort(final Handler handler, final int pid,
			final int fromPositon) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				TutorDao tutorDao = DaoFactoryDefaultImpl
						.getInstance().getDao(TutorDao.class);
				TutorEntity te = new TutorEntity();
				try {
					String jsonobj = HttpInfoProvider.getInstance().getTSSort(
							pid);
					if (jsonobj != null) {
						ArrayList<TeacherSayGridBean> list = (ArrayList) JSON
								.parseArray(jsonobj, TeacherSayGridBean.class);
						// The tutor categories always use the fixed tag 1000, both live and from
						// cache.
						HandlerUtil.handleRequest(handler, list, 1000);
						te.id = "TSGrid" + fromPositon;
						te.content = jsonobj;
						DaoFactoryDefaultImpl.getInstance()
								.getDao(TutorDao.class).saveOrUpdate(te);
					}

				} catch (Exception e) {
					e.printStackTrace();
					if (e instanceof QidaException) {
						HandlerUtil.handleException(handler, e);
					} else {
						try {
							te = tutorDao.findByTutorId("TSGrid" + fromPositon);
							if (te.content != null) {
								ArrayList<TeacherSayGridBean> list = (ArrayList<TeacherSayGridBean>) JSON
										.parseArray(te.content,
												TeacherSayGridBean.class);
								HandlerUtil.handleRequest(handler, list, 1000);
							}
						} catch (Exception e1) {
							e1.printStackTrace();
							HandlerUtil.handleRequest(handler, null, 1);
						}
					}
				}
			}
		});
	}

	/**
	 * 获取某分类下导师列表
	 * 
	 * @param handler
	 * @param categoryId
	 * @param pageNo
	 * @param Tag
	 */
	public void getTSList(final Handler handler, final int categoryId,
			final int pageNo, final int Tag, final String fromPositon) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				TutorDao tutorDao = DaoFactoryDefaultImpl
						.getInstance().getDao(TutorDao.class);
				TutorEntity te = new TutorEntity();
				try {
					JSONObject jsonobj = HttpInfoProvider.getInstance()
							.getTSList(categoryId, pageNo);
					if (jsonobj != null) {
						// Unlike the other methods, this one caches before parsing. If an update
						// response fails to parse, it is still saved, and the fallback then
						// re-parses the same text, fails again and posts tag 1.
						if (1001 == Tag) {
							te.id = "TSList" + fromPositon;
							te.content = jsonobj.toString();
							DaoFactoryDefaultImpl.getInstance()
									.getDao(TutorDao.class).saveOrUpdate(te);
						}
						TeacherSayListBean tslb = JSON.parseObject(
								jsonobj.toString(), TeacherSayListBean.class);
						// The caller's Tag is passed through unchanged, so the handler can tell an
						// initial load from an update.
						HandlerUtil.handleRequest(handler, tslb, Tag);
					}

				} catch (Exception e) {
					e.printStackTrace();
					if (e instanceof QidaException) {
						HandlerUtil.handleException(handler, e);
					} else {
						try {
							te = tutorDao.findByTutorId("TSList" + fromPositon);
							if (te.content != null) {
								TeacherSayListBean tslb = JSON.parseObject(
										te.content, TeacherSayListBean.class);
								HandlerUtil.handleRequest(handler, tslb, Tag);
							} else {
								// No cached content sends an explicit tag-1 failure, unlike
								// getTSSort, which stays silent.
								HandlerUtil.handleRequest(handler, null, 1);
							}
						} catch (Exception e1) {
							HandlerUtil.handleRequest(handler, null, 1);
						}
					}
				}
			}
		});
	}
}
