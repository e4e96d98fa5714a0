/*
 * Singleton that supplies reference data: key/value lists read from a preferences cache with an
 * HTTP fallback, category lists read from the local database and refreshed from the server, and a
 * fixed array of six hot keys. The blocking lookups throw. The Handler variants run those lookups
 * on the shared pool from ExecutorServiceManager and report through HandlerUtil. Results therefore
 * arrive as Message objects whose what is the caller's tag, DataConstant.SERVER_BUSY, or
 * DataConstant.EXCEPTION with the QidaException in obj.
 */
package com.evberio.clm.bo;

import android.os.Handler;

import com.evberio.clm.dao.CategoryDao;
import com.evberio.clm.dto.Category;
import com.evberio.clm.dto.KeyValue;
import com.evberio.clm.exception.QidaException;
import com.evberio.clm.http.HttpInfoProvider;

import java.util.List;

public class BaseDataManager {
	/**
	 * Created eagerly, so getInstance never returns null and needs no locking.
	 */
	private static BaseDataManager instance = new BaseDataManager();
	
	public static final String TYPE_COMPANY_SCALE = "company_scale";
	public static final String TYPE_POSITION = "position";
	
	private String[] hotKeys = new String[] { "个人发展", "岗位课程", "标准课程", "通用管理", "职能管理", "行业课程" };
	
	private BaseDataManager() {
		
	}
	
	public static BaseDataManager getInstance() {
		return instance;
	}
	
	/**
	 * Warms the preferences cache for both known types in the background. Failures are only
	 * printed; because nothing was stored, a later getByKey tries the HTTP call again.
	 */
	public void init() {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					getByKey(TYPE_COMPANY_SCALE);
					getByKey(TYPE_POSITION);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Reverse lookup that returns the key of the first entry whose value equals value, or null
	 * when none matches. value must be non-null, and so must the list from getByKey, or the loop
	 * throws.
	 */
	public String getItemKey(String key, String value) throws Exception {
		String result = null;
		List<KeyValue> values = getByKey(key);
		for (KeyValue temp : values) {
			if (value.equals(temp.getValue())) {
				result = temp.getKey();
				break;
			}
		}
		return result;
	}
	
	/**
	 * On success this posts a KeyValueHolder with what equal to DataConstant.SUCCESS (0), so the
	 * receiver reads holder.key to tell which list arrived.
	 */
	public void getByKey(final Handler handler, final String key) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			public void run() {
				List<KeyValue> values = null;
				try {
					values = getByKey(key);
				} catch (Exception e) {
					e.printStackTrace();
					if (e instanceof QidaException) {
						HandlerUtil.handleException(handler, e);
					} else {
						HandlerUtil.handleRequest(handler, DataConstant.SERVER_BUSY);
					}
					return;
				}
				KeyValueHolder holder = new KeyValueHolder();
				holder.key = key;
				holder.values = values;
				HandlerUtil.handleRequest(handler, holder, DataConstant.SUCCESS);
			};
		});
	}

	/**
	 * Cache first: HTTP is called only when preferences hold nothing for key. Only a non-empty
	 * reply is stored, so an empty or null reply is fetched again on the next call.
	 */
	public List<KeyValue> getByKey(String key) throws Exception {
		List<KeyValue> keyValues = PreferencesManager.getInstance().getByKey(key);
		if (keyValues == null) {
			keyValues = HttpInfoProvider.getInstance().getKeyValues(key);
			if (keyValues != null && keyValues.size() > 0) {
				PreferencesManager.getInstance().setByKey(key, keyValues);
			}
		}
        return keyValues;
    }
	
	public class KeyValueHolder {
		public String key;
		public List<KeyValue> values;
	}

	public String[] getHotKeys() {
		return hotKeys;
	}
	
	/**
	 * @param tag 成功标识
	 */
	public void getCategorys(final Handler handler, final String pid, final int tag, final int level, final int fenlei, final boolean islogin) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				// fenlei 2 selects source "C"; 1 and every other value keep "Q".
				String source = "Q";
				if (fenlei == 1) {
					source = "Q";
				} else if (fenlei == 2) {
					source = "C";
				}
				try {
					List<Category> categorys = CategoryDao.getInstance().getCategoryByParentId(pid, level, source);
					boolean isNotify = false;
					if (categorys != null) {
						// 先通知显示本地数据
						isNotify = true;
						// Local rows are posted first so the screen can fill at once. The server
						// list is then only written to the database and reaches the handler on a
						// later call, unless no local list existed.
						HandlerUtil.handleRequest(handler, categorys, tag);
					}
					// 再获取服务器数据
					List<Category> categorysFromServer = HttpInfoProvider.getInstance().getCategorys(pid, fenlei, islogin);
					if (categorysFromServer != null) {
						if (categorys != null) {
							// Old rows for this pid and source are deleted only when a local list
							// was read; then every server row is inserted.
							CategoryDao.getInstance().deleteByPid(pid, source);
						}
						for (Category category : categorysFromServer) {
							CategoryDao.getInstance().insert(category);
						}
					}
					if (!isNotify) {
						HandlerUtil.handleRequest(handler, categorysFromServer, tag);
					} 
				} catch (Exception e) {
					// An exception after the local list was posted still posts EXCEPTION or an
					// empty SERVER_BUSY message, so the handler may receive both.
					if (e instanceof QidaException) {
						HandlerUtil.handleException(handler, e);
					} else {
						HandlerUtil.handleRequest(handler, DataConstant.SERVER_BUSY);
					}
					e.printStackTrace();
				}
			}
		});
	}

	public Category getCategoryById(String categoryId, int fenlei) throws Exception{
		String source = "Q";
		if (fenlei == 1) {
			source = "Q";
		} else if (fenlei == 2) {
			source = "C";
		}
		Category category;
		// A null, empty or "0" id yields a root category with id "0" built without the database,
		// so getCategoryById("0", 2) never queries CategoryDao.
		if (categoryId != null && !"".equals(categoryId) && !"0".equals(categoryId)) {
			category = CategoryDao.getInstance().getCategoryById(categoryId, source);
		} else {
			category = new Category();
			category.setId("0");
			category.setName("资源库");
		}
		// A database miss returns null; a found or root category gets the show name "全部".
		if (category != null) {
			category.setShowName("全部");
		}
		
		return category;
	}
	
}
