package com.evberio.clm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.evberio.clm.R;
import com.evberio.clm.bo.PreferencesManager;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.dto.User;
import com.evberio.clm.exception.QidaException;
import com.evberio.util.NetworkUtils;
import com.evberio.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的界面
 */
public class MyActivity extends Activity implements UserManager.OnUserExitListener {

	private TextView textname;
	private TextView textming;
	private User user;
	private LayoutInflater mInflater;
	private LinearLayout linerenwu;
	private LinearLayout linezixue;
	private LinearLayout linepaihang;
	private LinearLayout linexiaoxi;
	private LinearLayout linezhanghu;
	private LinearLayout lineshare;
	private LinearLayout linehistory;
	private LinearLayout linenote;
	private Button tv_msg_count;
	private Button tv_share_count;
	
	/**
	 * Set once the header has been filled for the logged-in user; exit() clears it so the next
	 * onResume after a new login loads the header again.
	 */
	private boolean isRefreshContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_tab_my);

		init();
		// Registered here so exit() is called when the user logs out; onDestroy removes it again,
		// so keep the two calls paired.
		UserManager.getInstance().addExitListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		UserManager.getInstance().removeExitListener(this);
	}
	
	private void init() { 
		this.mInflater = this.getLayoutInflater();
		this.textname = (TextView) this.findViewById(R.id.actname);
		this.textming = (TextView) this.findViewById(R.id.actming);
		this.linerenwu = (LinearLayout) this.findViewById(R.id.linerenwu);
		this.linezixue = (LinearLayout) this.findViewById(R.id.linezixue);
		this.linepaihang = (LinearLayout) this.findViewById(R.id.linepaihang);
		this.linexiaoxi = (LinearLayout) this.findViewById(R.id.linexiaoxi);
		this.linezhanghu = (LinearLayout) this.findViewById(R.id.linezhanghu);
		this.linehistory = (LinearLayout) this.findViewById(R.id.linehistory);
		this.lineshare = (LinearLayout) this.findViewById(R.id.lineshare);
		this.linenote = (LinearLayout) this.findViewById(R.id.linenote);
		this.tv_msg_count = (Button) this.findViewById(R.id.tv_msg_count);
		this.tv_share_count= (Button) this.findViewById(R.id.tv_share_count);
		
		ImageView setting = (ImageView) this.findViewById(R.id.setting);

		linerenwu.setOnClickListener(onClickListener);
		linezixue.setOnClickListener(onClickListener);
		linepaihang.setOnClickListener(onClickListener);
		linexiaoxi.setOnClickListener(onClickListener);
		linezhanghu.setOnClickListener(onClickListener);
		linehistory.setOnClickListener(onClickListener);
		lineshare.setOnClickListener(onClickListener);
		linenote.setOnClickListener(onClickListener);
		setting.setOnClickListener(onClickListener);
	}

	 
	/**
	 * A non-empty title is shown straight away. A null or "" title makes this ask the server
	 * instead, and the answer comes back later through mHandler.
	 */
	private void refreshContent(User user) {
		this.isRefreshContent = true;
		this.textname.setText(user.getName());

		if (user.getTitle() != null && !user.getTitle().equals("")) {
			this.textming.setText(user.getTitle());
		} else {
			UserManager.getInstance().refreshMyAccount(mHandler);
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			Intent intent = null;

			switch (v.getId()) {
			case R.id.setting:
				intent = new Intent(MyActivity.this, MoreActivity.class);
				break;
			case R.id.linerenwu:
				MobclickAgent.onEvent(MyActivity.this, "Count_myTask");
				intent = new Intent(MyActivity.this, TaskListActivity.class);
				break;
			case R.id.linezixue:
				MobclickAgent.onEvent(MyActivity.this, "Count_myCourse");
				intent = new Intent(MyActivity.this,
						SelfStudyListActivity.class);
				break;
			case R.id.linepaihang:
				MobclickAgent.onEvent(MyActivity.this, "Count_myRank");
				intent = new Intent(MyActivity.this, RankActivity.class);
				break;
			case R.id.linexiaoxi:
				MobclickAgent.onEvent(MyActivity.this, "Count_myMessage");
				intent = new Intent(MyActivity.this, MyMessageActivity.class);
				break;
			case R.id.lineshare:
				MobclickAgent.onEvent(MyActivity.this, "Count_myShare");
				intent = new Intent(MyActivity.this, ShareActivity.class);
				break;
			case R.id.linenote:
				MobclickAgent.onEvent(MyActivity.this, "Count_myNote");
				intent = new Intent(MyActivity.this, NoteActivity.class);
				break;
			case R.id.linehistory:
				MobclickAgent.onEvent(MyActivity.this, "Count_myHistory");
				intent = new Intent(MyActivity.this,
						BrowsingHistoryActivity.class);
				break;
			case R.id.linezhanghu:
				MobclickAgent.onEvent(MyActivity.this, "Count_myAccount");
				intent = new Intent(MyActivity.this, MyAccountActivity.class);
				break;
			default:
				break;
			}

			MyActivity.this.startActivity(intent);
		}

	};

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Reads the user from UserManager again, because the refresh may have replaced the
			// fields shown here.
			case 0:
				User user = UserManager.getInstance().getUser();
				textname.setText(user.getName());
				textming.setText(user.getTitle());
				break;
			// 获取我的消息数量，其中msg.obj是数量
			case 3:
				// Counts above 99 show as "99+", so 120 becomes "99+" and 7 stays "7". Zero or
				// less hides the badge with INVISIBLE, which keeps its layout space.
				int msgCount = (Integer) msg.obj;
				tv_msg_count.setText(msgCount + "");
				if (msgCount > 99) {
					tv_msg_count.setText("99+");
				}
				if (msgCount > 0) {
					tv_msg_count.setVisibility(View.VISIBLE);
					tv_msg_count.setClickable(false);
				} else {
					tv_msg_count.setVisibility(View.INVISIBLE);
				}
				// Cached as a decimal string so onResume can show the last count before a new one
				// arrives.
				PreferencesManager.getInstance().cleanAndAdd("message_no_read", msgCount+"");
				break;
		
			// 获取动态分享数量
			case 4:
				int shareCount = (Integer) msg.obj;
				tv_share_count.setText(shareCount + "");
				if (shareCount > 99) {
					tv_share_count.setText("99+");
				}
				if (shareCount > 0) {
					tv_share_count.setClickable(false);
					tv_share_count.setVisibility(View.VISIBLE);
				} else {
					tv_share_count.setVisibility(View.INVISIBLE);
				}
				PreferencesManager.getInstance().cleanAndAdd("share_no_read", shareCount+"");
				break;
			// 异常处理
			case 9:
				LogUtils.e("异常");
				// For what 9 the obj must be a QidaException, or this cast throws.
				QidaException e = (QidaException) msg.obj;
				ToastUtil.showSelfToast(MyActivity.this, e.getMessage());
				break;
			default:
				break;
			}
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		User user = UserManager.getInstance().getUser();

		// Logged-out users are sent to login with is_from_tab set. The method carries on, so every
		// later step that needs a user checks isAuth() itself.
		if (!user.isAuth()) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("is_from_tab", true);
			startActivity(intent);
			ToastUtil.showSelfToast(this, "尚未登录!");
		}

		// The header is filled only once per login, not on every resume.
		if (user.isAuth() && !this.isRefreshContent) {
			refreshContent(user);
		}

		// 刷新消息与分享信息，如果网络不可用则使用缓存
		if (user.isAuth() && NetworkUtils.getNetworkInfo(this) != 9) {
			// Both counts arrive later through mHandler as what 3 and 4. Until then the cached
			// values read below stay on screen.
			UserManager.getInstance().getMyMessageCount(mHandler);
			UserManager.getInstance().getShareCount(mHandler);

			textname.setText(user.getName());
		}

		// These keys are read even when logged out. mHandler stores them as decimal strings, which
		// Integer.valueOf parses. A missing or empty value hides the badge.
		String pre_count = PreferencesManager.getInstance().getValue(
				"message_no_read");
		String pre_count_share = PreferencesManager.getInstance().getValue(
				"share_no_read");
		if (TextUtils.isEmpty(pre_count)) {
			tv_msg_count.setVisibility(View.INVISIBLE);
		} else {
			Integer result = Integer.valueOf(pre_count);
			if (result > 0) {
				if (result > 99) {
					tv_msg_count.setText("99+");
				} else {
					tv_msg_count.setText(result + "");
				}
				tv_msg_count.setVisibility(View.VISIBLE);
				tv_msg_count.setClickable(false);
			} else {
				tv_msg_count.setVisibility(View.INVISIBLE);
			}
		}
		// 缓存的分享未读数
		if (TextUtils.isEmpty(pre_count_share)) {
			tv_share_count.setVisibility(View.INVISIBLE);
		} else {
			Integer share = Integer.valueOf(pre_count_share);
			if (share > 0) {
				if (share > 99) {
					tv_share_count.setText("99+");
				} else {
					tv_share_count.setText(share + "");
				}
				tv_share_count.setVisibility(View.VISIBLE);
				tv_share_count.setClickable(false);
			} else {
				tv_share_count.setVisibility(View.INVISIBLE);
			}
		}

		// The page name must match the one in onPause so the analytics start and end form a pair.
		MobclickAgent.onPageStart("MineActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MineActivity");
	}
	
	@Override
	public void exit() {
		// Called by UserManager on logout. It only resets the flag, so the old header text stays
		// until the next refresh.
		this.isRefreshContent = false;
	}
}
