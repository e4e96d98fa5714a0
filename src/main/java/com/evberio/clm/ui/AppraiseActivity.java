/*
 * Lets the user rate and comment, then submits both. The rating is chosen by tapping images in
 * mLevelArea: each child's tag is its 0-based index, while mLevelArea's own tag holds the current
 * level, which is that index plus one. The submit button sends the level and trimmed text through
 * UserManager.appraise to mHandler; the handler re-enables the button, toasts the result and on
 * success opens MainActivity after one second and finishes. While resumed the screen is
 * ActivityManager's reload listener, and reload re-submits.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

public class AppraiseActivity extends Activity implements ActivityManager.ReloadDataListener {
	private TextView mTitleTxt, mAppraiseTxt;
	private EditText mContent;
	private LinearLayout mLevelArea;
	private Button mSumbit;
	/**
	 * Indexed by a tapped child's 0-based tag, so a tap on child i shows appraiseTxts[i].
	 */
	private String[] appraiseTxts = { "失望", "一般般", "还可以", "很好" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appraise);
		ActivityManager.getInstance().add(this);
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		ActivityManager.getInstance().setReloadDataListener(this);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void init() {
		UiUtil.enabledBackButton(this);

		mTitleTxt = (TextView) findViewById(R.id.topbar_title);
		mTitleTxt.setText(getString(R.string.appraise));
		mAppraiseTxt = (TextView) findViewById(R.id.appraise_txt);
		mContent = (EditText) findViewById(R.id.content);
		mSumbit = (Button) findViewById(R.id.submit_btn);
		mSumbit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = mContent.getText().toString().trim();
				// Whitespace-only input trims to empty and is rejected with a toast, leaving the
				// button untouched.
				if (content == null || content.length() == 0) {
					com.evberio.util.ToastUtil.showSelfToast(AppraiseActivity.this, "请输入评价内容！");
					return;
				}
				// The keyboard is hidden before the network and login check, so it closes even
				// when submit does not run.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mContent.getWindowToken(), 0);
				if (QidaUiUtil.isNetwokOkAndisLogin(AppraiseActivity.this)) {
					submit();
				}
			}
		});

		mLevelArea = (LinearLayout) findViewById(R.id.level_area);
		
		// Default level is 2, shown with appraiseTxts[1], keeping the rule level = index + 1.
		mLevelArea.setTag(2);
		mAppraiseTxt.setText(appraiseTxts[1]);

		// Gives each child its index as tag; the level listener reads these tags and casts every
		// child to ImageView.
		for (int i = 0; i < mLevelArea.getChildCount(); i++) {
			View v = mLevelArea.getChildAt(i);
			v.setTag(i);
			v.setOnClickListener(onLevelClickListener);
		}

	}

	private void submit() {
		String content = mContent.getText().toString().trim();

		// Disabled and relabeled until mHandler restores it, which blocks duplicate submits while
		// the request is pending.
		mSumbit.setClickable(false);
		mSumbit.setText("提交中....");
		// E.g. after tapping the third image (index 2) the tag is 3, so level 3 is sent.
		int level = (Integer) mLevelArea.getTag();
		UserManager.getInstance().appraise(mHandler, level, content);
	}

	private View.OnClickListener onLevelClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Tapping index 2 paints children 0 to 2 yellow and the rest gray, stores level 3 and
			// shows appraiseTxts[2].
			int index = (Integer) v.getTag();

			for (int i = 0; i < mLevelArea.getChildCount(); i++) {
				ImageView iv = (ImageView) mLevelArea.getChildAt(i);
				int tag = (Integer) iv.getTag();
				if (tag <= index)
					iv.setImageResource(R.drawable.appraise_yellow);
				else
					iv.setImageResource(R.drawable.appraise_gray);
			}

			mLevelArea.setTag(index + 1);
			mAppraiseTxt.setText(appraiseTxts[index]);
		}
	};

	@Override
	public void onDestroy() {
		ActivityManager.getInstance().remove(this);
		super.onDestroy();
		// The screen beneath may already have resumed and registered itself; only our own
		// registration is cleared.
		if (ActivityManager.getInstance().getReloadDataListener() == this)
			ActivityManager.getInstance().setReloadDataListener(null);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Restored before the switch, so the button is usable again for any message, whatever
			// its result.
			mSumbit.setClickable(true);
			mSumbit.setText(getString(R.string.appraise));
			switch (msg.what) {
			case 0: {
				Boolean result = (Boolean) msg.obj;
				String showStr = "";
				if (result)
					showStr = "评价成功！";
				else
					showStr = "评价失败，请稍后再试！";
				com.evberio.util.ToastUtil.showSelfToast(AppraiseActivity.this, showStr);
				if (result) {
					// Delayed 1000 ms on this handler so the success toast is seen before
					// MainActivity starts and this screen finishes.
					postDelayed(new Runnable() {

						@Override
						public void run() {
							Intent intent = new Intent(AppraiseActivity.this, MainActivity.class);
							startActivity(intent);
							finish();
						}
					}, 1000);
				}
				break;
			}
			default:
				break;
			}
		}

	};

	/**
	 * Calls submit directly, skipping the empty-text and network/login checks made by the button.
	 */
	@Override
	public void reload() {
		submit();
	}
}
