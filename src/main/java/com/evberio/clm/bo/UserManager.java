/*
 * Runs the signed-in user's account work for the app: login and re-login, logout, phone binding,
 * messages, trial applications, feedback and local cache size. Each public request is queued on
 * the shared executor, calls HttpInfoProvider off the calling thread, and reports back through a
 * caller's Handler as a numeric result code, optional payload or exception. All methods share one
 * User object, which initUser loads from PreferencesManager and which login and exit rewrite and
 * persist. The singleton also registers itself with HttpInfoClient, so session timeouts and kicks
 * come back here to log in again or to exit.
 */
package com.evberio.clm.bo;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.evberio.clm.application.QidaApplication;
import com.evberio.clm.dao.ChapterDao;
import com.evberio.clm.dto.Activity;
import com.evberio.clm.dto.Message;
import com.evberio.clm.dto.User;
import com.evberio.clm.exception.QidaException;
import com.evberio.clm.http.HttpInfoClient;
import com.evberio.clm.http.HttpInfoProvider;
import com.evberio.download.plugin.DownloadManager;
import com.evberio.util.UiUtil;

import java.util.HashSet;
import java.util.Set;

public class UserManager implements HttpInfoClient.UserAccountExceptionListener {
	
	private static final String TAG = UserManager.class.getSimpleName();
	/**
	 * Created eagerly when the class loads, so the constructor's listener registration with
	 * HttpInfoClient happens at first use of UserManager.
	 */
	private static UserManager instance = new UserManager();
	/**
	 * Dereferenced with no null check in login, exit, getRandUsers and getCacheSize, so initUser
	 * must have loaded it before any of them runs.
	 */
	private User user;
	private HttpInfoProvider httpProvider;
	/**
	 * HashSet-backed, so registering the same listener twice keeps a single entry and one remove
	 * call drops it.
	 */
	private Set<OnUserExitListener> exitListeners = new HashSet<OnUserExitListener>();
	private Set<OnUserLoginListener> loginListeners = new HashSet<OnUserLoginListener>();
	private Set<OnMessageChangeListener> messageChangeListeners = new HashSet<OnMessageChangeListener>();
	/**
	 * The event DTO that signUpActivity and appraise send to the server; setActivity must be
	 * called before either of them.
	 */
	private Activity activity;

	/**
	 * Reports 0 when the server accepts the new phone and code, 1 when it refuses, the
	 * QidaException itself through handleException, and 2 for any other failure.
	 */
	public void saveBindPhone(final Handler handler,final String newPhone,final String verifyCode){
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					boolean flag = httpProvider.saveBindPhone(newPhone,verifyCode);
					if (flag) {
						HandlerUtil.handleRequest(handler, 0);
					} else {
						HandlerUtil.handleRequest(handler, 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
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
	 * Success is reported as 3 rather than the 0 used by saveBindPhone, so a handler serving both
	 * requests can tell them apart; the failure codes match.
	 */
	public void sendVertifyCode(final Handler handler,final String newPhone){
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					boolean flag = httpProvider.sendVertifyCode(newPhone);
					if (flag) {
						HandlerUtil.handleRequest(handler, 3);
					} else {
						HandlerUtil.handleRequest(handler, 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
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
	 * Only onKick reads it; if no handler has been set, a kick still exits the user but sends no
	 * message.
	 */
	private Handler appHandler;
	public void setHandler(Handler handler)
	{
		appHandler = handler;
	}
	
	private UserManager() {
		httpProvider = HttpInfoProvider.getInstance();
		HttpInfoClient.getInstance().setUserAccountExceptionListener(this);
	}
	
	public static UserManager getInstance() {
		return instance;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void initUser() {
		user = PreferencesManager.getInstance().getUser();
	}

	public User getUser() {
		return user;
	}

	/**
	 * Listeners run first, while the in-memory user is unchanged; the user is then stored again
	 * after clean() with auto-login and both auth flags off, so the next start does not sign in
	 * automatically.
	 */
	public void exit() {
		for (OnUserExitListener exitListener : exitListeners) {
			exitListener.exit();
		}
		PreferencesManager.getInstance().clean();
		user.setAutoLogin(false);
		user.setAuth(false);
		user.setAuthFromHost(false);
		PreferencesManager.getInstance().setUser(user);
	}

	public void addExitListener(OnUserExitListener exitListener) {
		exitListeners.add(exitListener);
	}

	public void removeExitListener(OnUserExitListener exitListener) {
		exitListeners.remove(exitListener);
	}

	public void addLoginListener(OnUserLoginListener loginListener) {
		loginListeners.add(loginListener);
	}
	public void removeLoginListener(OnUserLoginListener loginListener) {
		loginListeners.remove(loginListener);
	}

	public void addOnMessageChangeListener(OnMessageChangeListener messageChangeListener) {
		messageChangeListeners.add(messageChangeListener);
	}

	public void removeOnMessageChangeListener(OnMessageChangeListener messageChangeListener) {
		messageChangeListeners.remove(messageChangeListener);
	}

	private void notifyMessageChange() {
		for (OnMessageChangeListener listener : messageChangeListeners) {
			listener.onMessageChange();
		}
	}
	
	/**
	 * Runs loginSyn on the executor, so every handler message arrives from a worker thread.
	 */
	public void login(final Handler handler, final String account, final String password) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				loginSyn(handler, account, password);
			}
		});
	}

	/**
	 * Also called directly to log in on the current thread; loggedIn records that the server login
	 * succeeded, so a later failure while registering push data is reported as 8 instead of as a
	 * login failure.
	 */
	public void loginSyn(Handler handler, String account, String password) {
		boolean loggedIn = false;
		try {
			boolean success = login(account,password);
			if(success){
				loggedIn = true;
				String bindPhone = user.getBindPhone();
				// The capture-channel lookup only runs for users with a bound phone, and its
				// errors are caught here so they never fail the login; a reply of "-1" leaves
				// access off.
				if(!TextUtils.isEmpty(bindPhone)) {
					try {
						String channelId_capture = httpProvider.getChannelId_capture(bindPhone);
						if(!channelId_capture.equals("-1")){
							user.setAccessCapture(true);
							PreferencesManager.getInstance().setAccess_capture(true);
							user.setChannelId_capture(channelId_capture);
						}
					} catch (Exception captureException) {
						captureException.printStackTrace();
					}
				}
				//注册推送数据
				String pushChannelId = PreferencesManager.getInstance().getValue("pushChannelId");
				String pushUserId = PreferencesManager.getInstance().getValue("pushUserId");
				// The user is delivered with 0 before push registration, so a successful login
				// produces two messages: 0 and then 7 or 8.
				HandlerUtil.handleRequest(handler, user, 0);
				success = httpProvider.savePushInfo(pushUserId,pushChannelId);
				if(success){
					HandlerUtil.handleRequest(handler, 7);
				}else{
					HandlerUtil.handleRequest(handler, 8);
				}
			}else {
				HandlerUtil.handleRequest(handler, 1);			
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (loggedIn) {
				HandlerUtil.handleRequest(handler, 8);
			} else if (e instanceof QidaException) {
				user.setAccount(account);
				user.setPassword(password);
				user.setAuth(false);
				user.setAuthFromHost(false);
				user.setAutoLogin(false);
				PreferencesManager.getInstance().setUser(user);
				PreferencesManager.getInstance().addAccount(account);
				HandlerUtil.handleException(handler, e);
			} else {
				HandlerUtil.handleRequest(handler, 2);
			}
		}
	}
	
	/**
	 * Sends the device id and stored push ids with the credentials; on success it marks the user
	 * authenticated with auto-login, persists it and notifies login listeners on the current
	 * thread, while on failure the auth flags are cleared only in memory.
	 */
	private boolean login(String account, String password) throws Exception {
		boolean success = false;
		String mid = UiUtil.getMid(QidaApplication.instance);
		String pushUserId = PreferencesManager.getInstance().getBaiduUserId();
		String pushChannelId = PreferencesManager.getInstance().getBaiduChannelId();
		success = httpProvider.login(account, password, mid, pushUserId, pushChannelId);
		if (success) {
			user.setAccount(account);
			user.setPassword(password);
			user.setAuth(true);
			user.setAuthFromHost(true);
			user.setAutoLogin(true);
			PreferencesManager.getInstance().setUser(user);
			PreferencesManager.getInstance().addAccount(account);
			for (OnUserLoginListener listener : loginListeners) {
				listener.login(user);
			}
		} else {
			user.setAuth(false);
			user.setAuthFromHost(false);
		}
		return success;
	}

	/**
	 * Fire-and-forget: errors are printed and no caller is told the result.
	 */
	public void logout(final String token) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					httpProvider.logout(token);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void refreshMyAccount(final Handler handler) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					httpProvider.refreshMyAccount();
					// Sends a null payload with code 0; the refreshed data is left to
					// HttpInfoProvider.
					HandlerUtil.handleRequest(handler, null, 0);
				} catch (Exception e) {
					e.printStackTrace();
					if (e instanceof QidaException) {
						HandlerUtil.handleException(handler, e);
					} else {
						HandlerUtil.handleRequest(handler, 2);
					}
				}
			}
		});
	}

	public void getMyMessages(final Handler handler, final Page<Message> page) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					httpProvider.getMyMessages(page);
					// A page size of 1 sends the same page twice, first with code 3 and then with
					// 0, so the handler must expect both.
					if (page.getPageSize() == 1) {
						HandlerUtil.handleRequest(handler, page, 3);
					}
					HandlerUtil.handleRequest(handler, page, 0);
				} catch (Exception e) {
					e.printStackTrace();
					HandlerUtil.handleRequest(handler, 2);
				}
			}
		});

	}

	public void getShareCount(final Handler handler) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					int shareCount = httpProvider.getShareCount();
					HandlerUtil.handleRequest(handler, Integer.valueOf(shareCount), 4);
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

	public void getMyMessageCount(final Handler handler) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					int messageCount = httpProvider.getMyMessageCount();
					HandlerUtil.handleRequest(handler, Integer.valueOf(messageCount), 3);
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

	public void deleteMessage(final Handler handler, final Message msg) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					boolean result = httpProvider.deleteMessage(msg.getId(), msg.getType());
					// The boolean result is sent with 0 whether or not the delete worked;
					// message-change listeners run only when it did, and they run on the worker
					// thread.
					HandlerUtil.handleRequest(handler, result, 0);
					if (result) {
						notifyMessageChange();
					}
				} catch (Exception e) {
					e.printStackTrace();
					HandlerUtil.handleRequest(handler, 2);
				}
			}
		});
	}

	public void getMessageDetail(final Handler handler,final String msgCid,final String type, final String id,final String msgTitle){
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					Message msg = httpProvider.getMessageDetail(msgCid, type,id,msgTitle);
					HandlerUtil.handleRequest(handler, msg,0);
				} catch (Exception e) {
					e.printStackTrace();
					HandlerUtil.handleRequest(handler, 2);
				}
			}
		});
	}

	/**
	 * Although declared to throw, all work happens on the executor, so failures reach the caller
	 * only through the handler; the caller-chosen tag is the message code for the boolean result.
	 */
	public void applyTryout(final Handler handler, final String name, final String phone,final String companyScale, final String companyName, final String position ,final int tag) throws Exception {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					boolean  result = httpProvider.applyTryout(name, phone,companyScale,companyName, position);
					HandlerUtil.handleRequest(handler, Boolean.valueOf(result), tag);
				} catch (Exception e) {
					e.printStackTrace();
					if (e instanceof QidaException) {
						HandlerUtil.handleException(handler, e);
					} else {
						HandlerUtil.handleRequest(handler, 2);
					}
				}
			}
		});
	}
	
	public void applyTryoutWithChannel(final Handler handler,final String name,final String position,final String phone,final String cmpName,final String saleChannel ,final int tag) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					boolean  result = httpProvider.applyTryoutWithChannel(name, position,phone,cmpName,saleChannel);
					HandlerUtil.handleRequest(handler, Boolean.valueOf(result), tag);
				} catch (Exception e) {
					e.printStackTrace();
					if (e instanceof QidaException) {
						HandlerUtil.handleException(handler, e);
					} else {
						HandlerUtil.handleRequest(handler, 2);
					}
				}
			}
		});
	}

	public void getRandUsers(final Handler handler,final Page<User> page,final boolean isNeedLocation) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Computes the page holding the user's rank. Example: order 25 and page size
					// 10 give 25 / 10 = 2 with remainder 5, so page 3. An order of 0 first
					// refreshes the account from the server, and a page size of 0 throws
					// ArithmeticException, which reaches the handler as 2.
					if(isNeedLocation){
						if(user.getOrder() == 0){
							httpProvider.refreshMyAccount();
						}
						int pageNo = 1;
						if(!user.ismIsExpUser()){
							pageNo = user.getOrder() / page.getPageSize();
						}
						int yu = user.getOrder() % page.getPageSize();
						if(yu > 0){
							pageNo += 1;
						}
						// Experience users always get page 1, whatever the remainder step added.
						if(user.ismIsExpUser()){
							//体验用户从第一页开始显示
							pageNo = 1;
						}
						page.setPageNo(pageNo);
					}
					httpProvider.getRandUsers(page);
					HandlerUtil.handleRequest(handler, page, 0);
				} catch (Exception e) {
					e.printStackTrace();
					HandlerUtil.handleRequest(handler, 2);
				}
			}
		});
	}
	
	public void signUpActivity(final Handler handler) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
					@Override
					public void run() {
						try {
							httpProvider.signUpActivity(activity);
							HandlerUtil.handleRequest(handler, activity, 0);
						} catch (Exception e) {
							e.printStackTrace();
							if (e instanceof QidaException) {
								HandlerUtil.handleException(handler, e);
							} else {
								HandlerUtil.handleRequest(handler,2);
							}
						}
					}
				});
	}

	public void appraise(final Handler handler, final int level,final String content) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
					@Override
					public void run() {
						try {
							boolean result= httpProvider.appraise(activity, level,content);
							HandlerUtil.handleRequest(handler, Boolean.valueOf(result), 0);
						} catch (Exception e) {
							e.printStackTrace();
							HandlerUtil.handleRequest(handler,2);
						}
					}
				});
	}

	public void feedback(final Handler handler, final String content, final String widthHeightStr, final String androidSystem, final String versionName,final String gsmType) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
					@Override
					public void run() {
						try {
							boolean result= httpProvider.feedback(content, widthHeightStr, androidSystem, versionName, gsmType);
							HandlerUtil.handleRequest(handler, Boolean.valueOf(result), 0);
						} catch (Exception e) {
							e.printStackTrace();
							HandlerUtil.handleRequest(handler,2);
						}
					}
				});
	}

	/**
	 * Also caches the size on the user; this task has no try/catch, so a failure sends no message.
	 */
	public void getCacheSize(final Handler handler,final int tag) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				// 获取缓存大小
				long localFileSize = DownloadManager.getInstance().getLocalCacheSize();
				user.setLocalCacheSize(localFileSize);
				HandlerUtil.handleRequest(handler, Long.valueOf(localFileSize), tag);
			}
		});
	}

	/**
	 * The size is measured only after the delete and reset finish, because getCacheSize queues its
	 * own task from inside this one.
	 */
	public void deleteCacheSize(final Handler handler,final int tag) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				//删除缓存
				DownloadManager.getInstance().deleteLocalCache();
				//重置章节总大小
				ChapterDao.getInstance().resetTotalSize();
				//计算缓存
				getCacheSize(handler,tag);
			}
		});
	}
	
	public void getContacts(final Handler handler){
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
					@Override
					public void run() {
						android.os.Message msg = new android.os.Message();
						try {
							// The integer returned by the server call becomes msg.what as-is, with
							// 1 sent on any exception, so the handler must treat the raw return
							// value as its code.
							msg.what = httpProvider.getContacts();
							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
							msg.what = 1;
							handler.sendMessage(msg);
						}
					}
				});
	}
	
	/**
	 * 创建日志
	 */
	public void createLog(final Handler handler ,final String devicesInfo){
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					boolean flag = httpProvider.createLog(devicesInfo);
					if (flag) {
						HandlerUtil.handleRequest(handler, 0);
					} else {
						HandlerUtil.handleRequest(handler, 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// On any failure the stored login_date entry is rewritten through cleanAndAdd
					// before the error is reported.
					PreferencesManager.getInstance().cleanAndAdd("login_date", "");
					if (e instanceof QidaException) {
						HandlerUtil.handleException(handler, e);
					} else {
						HandlerUtil.handleRequest(handler, 2);
					}
				}
			}
		});
	}

	@Override
	public boolean onTimeOut() {
		Log.i(TAG, "Start 2 Re Login");
		boolean login = false;
		if(this.user.getAccount()!=null && this.user.getPassword()!=null)
		{
			try
			{
				login = login(this.user.getAccount(),this.user.getPassword());
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return login;
	}

	@Override
	public void onKick() {
		exit();
		if(appHandler!=null)
			appHandler.sendEmptyMessage(123456789);
	}

	@Override
	public void onReLoginFail() {
		exit();
	}
	
	/**
	 * 用户退出
	 */
	public interface OnUserExitListener {
		public void exit();
	}
	
	/**
	 * 用户登陆
	 */
	public interface OnUserLoginListener {
		public void login(User user);
	}
	
	public interface OnMessageChangeListener {
		public void onMessageChange();
	}

}
