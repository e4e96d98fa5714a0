/*
 * Shows one discussion topic as a header with the topic's details, a paged list of its replies, an
 * input bar for replying and praising, and a title-bar menu for locking, sticking or deleting. The
 * intent supplies a thread id and a cached TopicBean. The cached bean is rendered first, then
 * replaced by a server fetch, while ListViewLoadHelper drives paging through the load callbacks at
 * the end of the class. The shared mTopicDiscussReply records who the next reply is aimed at and
 * is reset after every submission. Each successful server change sets mIsModifyTopic, so finish
 * can report it to the caller.
 */
package com.evberio.clm.ui.learninggroup.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.evberio.clm.R;
import com.evberio.clm.core.callback.ParamCallback;
import com.evberio.clm.core.utils.NetWorkUtil;
import com.evberio.clm.core.utils.StringUtil;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.navigation.ResultCode;
import com.evberio.clm.service.group.biz.ILearningGroupBiz;
import com.evberio.clm.service.group.biz.LearningGroupBizImpl;
import com.evberio.clm.service.group.entity.TopicBean;
import com.evberio.clm.service.group.entity.TopicDiscussBean;
import com.evberio.clm.service.group.entity.TopicDiscussReply;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.base.PushActivity;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.learninggroup.LearningGroupHelper;
import com.evberio.clm.ui.learninggroup.adapter.TopicDiscussAdapter;
import com.evberio.clm.ui.learninggroup.view.GroupTopicDetailHolder;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.InputView;
import com.evberio.clm.ui.view.XListView;
import com.evberio.clm.ui.view.titlebar.TitleBarLayout;
import com.evberio.clm.ui.widget.MenuPopupWindow;
import com.evberio.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class TopicsDetailActivity extends PushActivity implements ListViewLoadHelper.ListViewLoadCallback<TopicDiscussBean> {
	/**
	 * Upper bound on reply length, used both as the input's max length and rechecked when sending.
	 */
	private static final int TEXT_MAX_LENGTH = 150;
	private static final int PAGE_SIZE = 10;

	private TopicDiscussAdapter mAdapter;
	private InputView mInputView;
	private TopicBean mTopicDetail;
	private ILearningGroupBiz mGroupBiz;
	private Dialog mLoadingDialog;
	private int mThreadId;
	private GroupTopicDetailHolder mGroupTopicDetailHolder;
	/**
	 * Set only by updateChangeStatus after a successful server change, and read in finish.
	 */
	private boolean mIsModifyTopic;
	private XListView mTopicDetailList;
	private ListViewLoadHelper<TopicDiscussBean> mDiscussLoadHelper;
	/**
	 * Single reused reply target holding the topic, a discussion-reply flag, and the user and post
	 * being answered. Reply clicks fill it in, and reset() clears it back to "reply to the topic".
	 */
	private final TopicDiscussReply mTopicDiscussReply = new TopicDiscussReply();
	/**
	 * Group owner id from the intent, 0 when absent, compared with the logged-in user in
	 * matchUserMenu.
	 */
	private long ownerId;
	private MenuPopupWindow mMenuPopupWindow;
	private CustomDialog mTipsDialog;

	@Override
	protected void onCreate(Bundle saveInstanceBundle) {
		super.onCreate(saveInstanceBundle);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		getTitleBarLayout().setTitleLayoutParams(layoutParams);
		setDisplayBackImage(true);
		TitleBarLayout titleBarLayout = getTitleBarLayout();
		titleBarLayout.setRightMenuIcon(R.drawable.topic_control);
		// The progress bar stays visible until the topic detail request in getTopicDetail
		// finishes.
		titleBarLayout.setDisplayProgressBar(true);
		setTitleBarTitle(getString(R.string.topic_detail));
		setContentView(R.layout.topics_detail_show);
		// initView must run before initData, because initData uses the list, the header holder and
		// the load helper created here.
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Extras of a new intent are not read here, so the topic on screen does not change.
		super.onNewIntent(intent);
	}

	private void initView() {
		mGroupTopicDetailHolder = new GroupTopicDetailHolder(this);
		mTopicDetailList = (XListView) findViewById(R.id.topic_detail_list);
		mInputView = (InputView) findViewById(R.id.topic_detail_input);
		mLoadingDialog = DialogUtil.createLoadingDialog(activity, getString(R.string.submiting));
		// This activity is passed as the load callback, so paging calls onRequestData and the
		// other overrides below. On a failed load the list is also made visible again.
		mDiscussLoadHelper = new ListViewLoadHelper<TopicDiscussBean>(mTopicDetailList, null, this) {
			@Override
			public void onFailure(int errorCode, String errorMsg) {
				super.onFailure(errorCode, errorMsg);
				ViewUtils.showView(mTopicDetailList);
			}
		};
		mInputView.init(findViewById(R.id.topic_root));
		mInputView.setButtonText(getString(R.string.topic_comment_send_title));
		mInputView.setHintText(getString(R.string.topic_comment_input_hint));
		mInputView.setMaxLength(TEXT_MAX_LENGTH);
		// The header is added before the adapter is set in initData, an order older ListView
		// versions require.
		mTopicDetailList.addHeaderView(mGroupTopicDetailHolder.getConvertView());
		getTitleBarLayout().setRightMenuIcon(R.drawable.icon_more);
		// The menu stays hidden until matchUserMenu runs for a rendered topic.
		getTitleBarLayout().setDisplayRightMenuView(false);
	}

	private void initData() {
		mGroupBiz = LearningGroupBizImpl.getInstance();
		Intent intent = getIntent();
		mGroupTopicDetailHolder.setGroupName(intent.getStringExtra("groupName"));
		// The cached topic may be null; setTopicDetails ignores null, and the server fetch
		// replaces it either way.
		mTopicDetail = (TopicBean) intent.getSerializableExtra("topic");
		mThreadId = intent.getIntExtra("threadId", 0);
		ownerId = intent.getLongExtra("ownerId", 0);
		if (mThreadId != 0) {// 没有定义这条话题的ID,默认为0，无效。
			// With a zero thread id no adapter is created and nothing is requested.
			mAdapter = new TopicDiscussAdapter(this, new ArrayList<TopicDiscussBean>());
			mTopicDetailList.setAdapter(mAdapter);
			// The cached topic is shown at once, then refreshed from the server. Both paths go
			// through setTopicDetails, so the menu is rebuilt each time.
			setTopicDetails(mTopicDetail);
			getTopicDetail();
			mDiscussLoadHelper.initData();
		}
	}

	private void initEvent() {
		// A tap targets a reply at that discussion, and a long press offers deletion when the user
		// is allowed to delete it.
		ListViewHeaderClick listItemClick = new ListViewHeaderClick(mTopicDetailList) {
			@Override
			public void onProxyItemClick(AdapterView<?> parent, View view, int position, long id) {
				super.onProxyItemClick(parent, view, position, id);
				showRemarkDiscussKeyboard(mAdapter.getItem(position));
			}

			@Override
			public void onProxyItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				super.onProxyItemLongClick(parent, view, position, id);
				checkUserDeleteDiscussPermissions(mAdapter.getItem(position));
			}
		};
		mTopicDetailList.setOnItemClickListener(listItemClick);
		mTopicDetailList.setOnItemLongClickListener(listItemClick);
		mInputView.setOnSendClickListener(new InputView.OnSendClickListener() {

			@Override
			public void onText(String inputContent) {
				// Checks run in this order: empty text, then network, then length. Each failure
				// shows a toast and keeps the typed text.
				if (inputContent.length() == 0) {
					showToast(R.string.topic_reply_input_tips);
					return;
				}
				if (!NetWorkUtil.isNetworkConnected(activity)) {
					showToast(getString(R.string.network_anomaly));
					return;
				}
				if (inputContent.length() > TEXT_MAX_LENGTH) {
					showToast(getString(R.string.text_max_length, TEXT_MAX_LENGTH));
					return;
				}
				mInputView.close();
				// The loading dialog is dismissed in commitTopicDiscuss's onRequestFinish, whether
				// the request succeeds or fails.
				mLoadingDialog.show();
				if (!mTopicDiscussReply.isDiscussReply()) {// 默认回复的话题
					// The topic creator's id is narrowed to int here before being stored as the
					// reply's user.
					updateTopicReplyOrDiscuss((int) mTopicDetail.creatorId, 0);// 0为无效的话题编号
				}
				commitTopicDiscuss(inputContent);
			}
		});
		mInputView.setOnLeftClickListener(new InputView.OnLeftClickListener() {
			@Override
			public void onClick() {
				praiseTopic();
			}
		});
	}

	/**
	 * Builds a new popup on every call from setTopicDetails, so the entries match the latest lock
	 * state and user role.
	 */
	private void initControllerMenu() {
		mMenuPopupWindow = new MenuPopupWindow(this);
		mMenuPopupWindow.setAnchorView(getTitleBarLayout().getRightMenuView());
		matchUserMenu();
		mMenuPopupWindow.setOnMenuItemClickListener(new MenuPopupWindow.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int itemId, MenuItem item) {
				switch (itemId) {
				case R.id.topic_lock:
					setTopicLockStatus();
					break;
				case R.id.topic_stick:
					stickOrCancelStickTopic();
					break;
				case R.id.topic_delete:
					showDeleteTipDialog(R.string.topics_delete_warning, mTopicDetail, new ParamCallback<TopicBean>() {
						@Override
						public void onCallback(TopicBean params) {
							deleteTopic();
						}
					});
					break;
				default:
					break;
				}
				return true;
			}
		});
	}

	/**
	 * Checks run in precedence order. A super admin or the group owner gets the full menu, subject
	 * to the lock rules, and the topic creator gets delete only. For example, a creator who is
	 * also the owner gets the full menu, because the owner check comes first.
	 */
	private void matchUserMenu() {
		if (mLoginUser.isSuperAdmin()) {
			getTitleBarLayout().setDisplayRightMenuView(true);
			showAllControllerMenu();
		} else if (ownerId == mLoginUser.getUserId()) {
			getTitleBarLayout().setDisplayRightMenuView(true);
			showAllControllerMenu();
		} else if (mTopicDetail.creatorId == mLoginUser.getUserId()) {
			getTitleBarLayout().setDisplayRightMenuView(true);
			inflateDeleteTopicMenu();
		} else {
			getTitleBarLayout().setDisplayRightMenuView(false);
		}
	}

	@Override
	public void onRightMenuClick(View v) {
		showOrDismissMenu();
	}

	private void showOrDismissMenu() {
		if (mMenuPopupWindow.isShowing()) {
			mMenuPopupWindow.dismiss();
		} else {
			mMenuPopupWindow.show();
		}
	}

	/**
	 * Called after every submission, successful or not, so the next send goes to the topic again
	 * with the default hint.
	 */
	private void reset() {
		mInputView.setHintText(getString(R.string.topic_comment_input_hint));
		mInputView.clear();
		resetTopicDiscussReply();
	}

	private void resetTopicDiscussReply() {
		mTopicDiscussReply.setDiscussReply(false);
		mTopicDiscussReply.setReplyContent("");
		mTopicDiscussReply.setFromUserId(0);
		mTopicDiscussReply.setFromPostId(0);
	}

	private void updateTopicReplyOrDiscuss(long createId, int postId) {
		mTopicDiscussReply.setFromPostId(postId).setFromUserId(createId);
	}

	/**
	 * For a locked topic, the full menu is shown only when isLockUserId matches the current user.
	 * Anyone else with admin rights gets the stick-only menu.
	 */
	private void showAllControllerMenu() {
		if (isTopicLocked()) {// 如果该话题已锁定
			if (mTopicDetail.isLockUserId(mLoginUser.getUserId())) {
				inflateAllTopicMenu();
			} else {
				inflateStickTopicMenu();
			}
		} else {
			inflateAllTopicMenu();
		}
	}

	private void inflateDeleteTopicMenu() {
		mMenuPopupWindow.inflate(getMenuInflater(), R.menu.topic_delete_menu);
	}

	private void inflateAllTopicMenu() {
		mMenuPopupWindow.inflate(getMenuInflater(), R.menu.topic_all_menu);
	}

	private void inflateStickTopicMenu() {
		mMenuPopupWindow.inflate(getMenuInflater(), R.menu.topic_stick_menu);
	}

	/**
	 * Toggles the stick entry between "stick" and "cancel stick", with a matching title and icon.
	 */
	private void setStickMenuStatus(boolean isStick) {
		int titleRes = R.string.stick_topic_title;
		int iconRes = R.drawable.topic_zhiding_control;
		if (isStick) {
			titleRes = R.string.cancel_stick_title;
			iconRes = R.drawable.topic_quxiaozhiding;
		}
		mMenuPopupWindow.setMenuTitle(R.id.topic_stick, titleRes);
		mMenuPopupWindow.setMenuIcon(R.id.topic_stick, iconRes);
	}

	/**
	 * Same toggle for the lock entry, between "lock" and "cancel lock".
	 */
	private void setLockMenuStatus(boolean isLock) {
		int titleRes = R.string.lock_topic_title;
		int iconRes = R.drawable.topic_suo_control;
		if (isLock) {
			titleRes = R.string.cancel_lock_title;
			iconRes = R.drawable.topic_quxiaosuoding;
		}
		mMenuPopupWindow.setMenuTitle(R.id.topic_lock, titleRes);
		mMenuPopupWindow.setMenuIcon(R.id.topic_lock, iconRes);
	}

	@Override
	public void finish() {
		// The caller receives RESULT_TOPIC_ACTION only if something was changed on the server.
		// Otherwise the default result stands.
		if (mIsModifyTopic) {
			setResult(ResultCode.RESULT_TOPIC_ACTION);
		}
		super.finish();
	}

	/**
	 * Null-safe because the topic can still be null before any detail has arrived.
	 */
	private boolean isTopicLocked() {
		return mTopicDetail != null && mTopicDetail.isLock();
	}

	private boolean isTopicSticked() {
		return mTopicDetail != null && mTopicDetail.isStick();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A touch-down outside the open input closes it. The event is still dispatched, so the
		// tapped view also receives it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && mInputView.isOpen() && UiUtil.isBeNotInBounds(mInputView, ev)) {
			mInputView.close();
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * The dialog is created once and reused. Its text and confirm callback are replaced on each
	 * call, so the most recent caller's action runs on confirm.
	 */
	private <T> void showDeleteTipDialog(int titleRes, final T t, final ParamCallback<T> paramCallback) {
		if (mTipsDialog == null) {
			mTipsDialog = new CustomDialog(this);
		}
		mTipsDialog.setContent(titleRes);
		mTipsDialog.setButtonLeftText(R.string.canlcestring);
		mTipsDialog.setButtonRight(R.string.sure, new CustomDialog.OnClickListener() {
			@Override
			public void onClick(CustomDialog dialog) {
				if (paramCallback != null) {
					paramCallback.onCallback(t);
				}
			}
		});
		mTipsDialog.show();
	}

	private void setTopicDetails(TopicBean topic) {
		if (topic != null) {
			boolean isLock = isTopicLocked();
			// The adapter and the input are both switched by the lock state, so a locked topic
			// blocks new replies.
			mAdapter.setTopicLock(isLock);// 设置话题是否锁定
			mTopicDiscussReply.setTopic(topic);
			mInputView.setEnabled(!isLock);
			mInputView.setPraiseTopicStatus(LearningGroupHelper.getPraiseStatusIcon(topic.isPraise()));
			initControllerMenu();
			setStickMenuStatus(isTopicSticked());
			setLockMenuStatus(isLock);
			mGroupTopicDetailHolder.setGroupTopicInfo(topic);
		}
	}

	private void getTopicDetail() {
		mGroupBiz.getTopicDetail(mThreadId, new ResponseCallback<TopicBean>() {
			@Override
			public void onSuccess(Response<TopicBean> result) {
				// Later actions (lock, stick, praise, delete) all operate on this server copy.
				mTopicDetail = result.getValues();
				setTopicDetails(mTopicDetail);
			}

			@Override
			public void onRequestFinish() {
				getTitleBarLayout().setDisplayProgressBar(false);
			}

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				ToastUtil.showCustomToast(activity, errorMsg);
			}
		});
	}

	private void commitTopicDiscuss(String replyContent) {
		// The text joins the target already stored in mTopicDiscussReply: the topic creator with
		// post 0, or a chosen discussion.
		mTopicDiscussReply.setReplyContent(replyContent);
		mGroupBiz.commitTopicDiscuss(mTopicDiscussReply, new DefaultResponseCallback<Void>() {
			@Override
			public void onSuccess(Response<Void> result) {
				updateChangeStatus();
				// The header shows mTopicDetail.postCount as it stands, and the list is reloaded
				// through the helper to show the new reply.
				mGroupTopicDetailHolder.setTopicCommentCount(mTopicDetail.postCount);
				mDiscussLoadHelper.reLoadData();
			}

			@Override
			public void onRequestFinish() {
				super.onRequestFinish();
				// Runs after success or failure. It clears the input, drops the reply target and
				// hides the loading dialog.
				reset();
				mLoadingDialog.dismiss();
			}
		});
	}

	private void setTopicLockStatus() {//设置锁定状态
		mGroupBiz.setTopicLockStatus(mTopicDetail, new DefaultResponseCallback<Void>() {
			@Override
			public void onSuccess(Response<Void> result) {
				updateChangeStatus();
				// The new lock state is read back from mTopicDetail rather than computed here. The
				// adapter, input, header and menu all follow whatever the bean holds after the
				// call.
				boolean isLock = isTopicLocked();
				mAdapter.setTopicLock(isLock);
				mInputView.setEnabled(!isLock);
				mGroupTopicDetailHolder.setLockStatus(isLock);
				setLockMenuStatus(isLock);
			}

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				super.onFailure(errorCode, errorMsg);
				ToastUtil.showCustomToast(TopicsDetailActivity.this, errorMsg);
			}
		});
	}

	private void checkUserDeleteDiscussPermissions(final TopicDiscussBean topicDiscuss) {
		// 如果当前用户是平台管理员，或者分享讨论人员，允许用户删除回复
		if (mLoginUser.isSuperAdmin() || topicDiscuss.creatorId == mLoginUser.getUserId()) {
			showDeleteTipDialog(R.string.delete_discuss_tip_msg, topicDiscuss, new ParamCallback<TopicDiscussBean>() {
				@Override
				public void onCallback(TopicDiscussBean params) {
					deleteTopicDiscuss(params);
				}
			});
		}
	}

	private void deleteTopicDiscuss(final TopicDiscussBean topicDiscuss) {
		mGroupBiz.deleteTopicDiscuss(topicDiscuss.postId, topicDiscuss.threadId, new ResponseCallback<Void>() {
			@Override
			public void onRequestFinish() {
			}

			@Override
			public void onSuccess(Response<Void> result) {
				// On success the item is removed and the count drops by one. For example, a header
				// showing 5 comments then shows 4.
				mAdapter.removeItem(topicDiscuss);
				mTopicDetail.postCount--;
				updateChangeStatus();
				mGroupTopicDetailHolder.setTopicCommentCount(mTopicDetail.postCount);
			}

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				showToast(errorMsg);
			}
		});
	}

	private void showRemarkDiscussKeyboard(TopicDiscussBean topicDiscuss) {
		if (!isTopicLocked()) {// 当话题未锁定时才允许回复
			// Marks the next send as a reply to this discussion, aimed at its creator and post,
			// and shows "@name" as the hint.
			mTopicDiscussReply.setDiscussReply(true);
			updateTopicReplyOrDiscuss(topicDiscuss.creatorId, topicDiscuss.postId);
			mInputView.setHintText(StringUtil.format("@%s", topicDiscuss.creatorName));
			mInputView.open();
		} else {
			showToast(getString(R.string.topics_is_locked));
		}
	}

	private void deleteTopic() {
		mGroupBiz.deleteTopic(mTopicDetail, new DefaultResponseCallback<Void>() {
			@Override
			public void onSuccess(Response<Void> result) {
				// The flag is set before finish() runs, so the caller receives RESULT_TOPIC_ACTION
				// after a delete.
				updateChangeStatus();
				ToastUtil.showCustomToast(TopicsDetailActivity.this, R.string.topics_remove_success);
				finish();
			}

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				super.onFailure(errorCode, errorMsg);
				ToastUtil.showCustomToast(TopicsDetailActivity.this, errorMsg);
			}
		});
	}

	private void praiseTopic() {
		// On success the header and the input's praise icon are refreshed from mTopicDetail's
		// praise state.
		mGroupBiz.praiseTopic(mTopicDetail.groupId, mTopicDetail, new DefaultResponseCallback<Void>() {
			@Override
			public void onSuccess(Response<Void> result) {
				updateChangeStatus();
				mGroupTopicDetailHolder.setTopicPraiseInfo(mTopicDetail);
				mInputView.setPraiseTopicStatus(LearningGroupHelper.getPraiseStatusIcon(mTopicDetail.isPraise()));
				mInputView.playEnlargeAnimation();
			}

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				super.onFailure(errorCode, errorMsg);
				ToastUtil.showCustomToast(TopicsDetailActivity.this, errorMsg);
			}
		});
	}

	private void stickOrCancelStickTopic() {
		mGroupBiz.setTopicStickStatus(mTopicDetail, new DefaultResponseCallback<Void>() {
			@Override
			public void onSuccess(Response<Void> result) {
				updateChangeStatus();
				// As with locking, the stick state is read back from the bean after success to
				// update the menu and the header.
				boolean isStick = isTopicSticked();
				setStickMenuStatus(isStick);
				mGroupTopicDetailHolder.setStickStatus(isStick);
			}

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				super.onFailure(errorCode, errorMsg);
				ToastUtil.showCustomToast(TopicsDetailActivity.this, errorMsg);
			}
		});
	}

	private void updateChangeStatus() {
		mIsModifyTopic = true;
	}

	@Override
	public void onRequestData(int pageNo) {
		// The load helper is passed as the response callback, so each page of results returns to
		// the helper rather than to this class.
		mGroupBiz.getTopicDiscussList(pageNo, PAGE_SIZE, mThreadId, mDiscussLoadHelper);
	}

	@Override
	public void onRefreshFinish() {
		// Clears the list so a refresh replaces the rows instead of appending to them.
		mAdapter.clear();
	}

	@Override
	public void onNotContent() {
	}

	@Override
	public void onRequestFinish(List<TopicDiscussBean> datas) {
		// Appends each delivered page after the rows already shown.
		mAdapter.addAll(datas);
	}
}
