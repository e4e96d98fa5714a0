/*
 * Builds its layout in code: a scroll view holding the title, a sender and date line, and the HTML
 * body. It shows the title from the intent first, reports a read message when the status is "0",
 * then asks MessageBizImpl for the details. The success callback overwrites the title only when
 * the server sends one, and fills the other two views. Failures show the error text unless the
 * page is closing.
 */
package com.evberio.clm.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evberio.clm.service.message.biz.MessageBizImpl;
import com.evberio.clm.service.message.entity.Message;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.message.MessageObserver;
import com.evberio.clm.ui.util.ToastUtil;

/**
 * 类  描述:消息详情。Intent 传入消息 id(message_id)、内容 id(message_cid)、类型、标题与打开前的状态
 * (message_status，"0" 为未读)；内容向服务器取得。
 */
public class MessageDetailActivity extends BaseStyleActivity {

	public static final String EXTRA_ID = "message_id";
	public static final String EXTRA_CID = "message_cid";
	public static final String EXTRA_TYPE = "message_type";
	public static final String EXTRA_STATUS = "message_status";
	public static final String EXTRA_TITLE = "message_title";

	private TextView mTitleView;
	private TextView mInfoView;
	private TextView mContentView;

	@Override
	public void onInitView(Bundle savedInstanceState) {
		super.onInitView(savedInstanceState);
		setTitleBarTitle("消息详情");

		// 15dp is the padding on all sides. Half of it goes above the info line and the full value
		// goes below it.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
				getResources().getDisplayMetrics());
		ScrollView scrollView = new ScrollView(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		scrollView.addView(layout);

		mTitleView = new TextView(this);
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mTitleView.setTextColor(Color.parseColor("#333333"));
		layout.addView(mTitleView);

		mInfoView = new TextView(this);
		mInfoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mInfoView.setTextColor(Color.parseColor("#999999"));
		mInfoView.setPadding(0, padding / 2, 0, padding);
		layout.addView(mInfoView);

		mContentView = new TextView(this);
		mContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mContentView.setTextColor(Color.parseColor("#666666"));
		layout.addView(mContentView);
		setContentView(scrollView);

		mTitleView.setText(getIntent().getStringExtra(EXTRA_TITLE));
		// The read notice is sent before the request, so it happens even when loading the details
		// fails.
		if ("0".equals(getIntent().getStringExtra(EXTRA_STATUS))) {
			MessageObserver.getInstance().notifyMessageRead();
		}
		loadMessageDetail();
	}

	private void loadMessageDetail() {
		// A missing or non-numeric id is sent as 0, because parseId handles it.
		long noticeId = parseId(getIntent().getStringExtra(EXTRA_ID));
		long contentId = parseId(getIntent().getStringExtra(EXTRA_CID));
		MessageBizImpl.getInstance().getMessageDetails(noticeId, contentId, new ResponseCallback<Message>() {
			@Override
			public void onSuccess(Response<Message> response) {
				// The response can arrive after the page was closed, and then the views are left
				// untouched.
				if (isFinishing()) {
					return;
				}
				Message message = response.getValues();
				if (message == null) {
					return;
				}
				// An empty server title keeps the title that came with the intent.
				if (!TextUtils.isEmpty(message.getTitle())) {
					mTitleView.setText(message.getTitle());
				}
				// Examples of the info line: sender "A" with date "D" gives "A  D"; sender only
				// gives "A"; no sender gives the date alone, which may be null and then shows
				// empty.
				String info = message.getCreateDateStr();
				if (!TextUtils.isEmpty(message.getSenderName())) {
					info = message.getSenderName() + (TextUtils.isEmpty(info) ? "" : "  " + info);
				}
				mInfoView.setText(info);
				// When the content is empty, the summary is used instead. If both are null, the
				// text is set to "".
				String content = TextUtils.isEmpty(message.getContent()) ? message.getSummary() : message.getContent();
				// Html.fromHtml turns the markup into styled text instead of showing raw tags.
				mContentView.setText(content == null ? "" : Html.fromHtml(content));
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				if (!isFinishing()) {
					ToastUtil.showCustomToast(MessageDetailActivity.this, msg);
				}
			}

			@Override
			public void onRequestFinish() {
			}
		});
	}

	/**
	 * Long.parseLong throws NumberFormatException for null as well as for bad text, so both cases
	 * return 0.
	 */
	private static long parseId(String id) {
		try {
			return Long.parseLong(id);
		} catch (NumberFormatException e) {
			return 0L;
		}
	}
}
