/*
 * Photographs a business card with the upload SDK's camera screen, polls the recognition server
 * for the parsed fields, fills four edit boxes and sends them as a trial-account application.
 * onCreate registers an upload listener and launches the camera, or finishes at once when there is
 * no network. On the second onResume, the size of the SDK cache directory is compared with the
 * size recorded before capture to decide whether a photo was taken. A worker thread polls by the
 * uploaded card's UUID and reports to the main-thread Handler, which also receives the application
 * result.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.maketion.uploadSdk.MkxActivityCamera;
import cn.maketion.uploadSdk.MkxBackCards;
import cn.maketion.uploadSdk.MkxBackUpload;
import cn.maketion.uploadSdk.MkxCard;
import cn.maketion.uploadSdk.MkxServer;

import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.bo.ExecutorServiceManager;
import com.evberio.clm.bo.HandlerUtil;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.exception.QidaException;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.clm.ui.view.RoundRectDialog;
import com.evberio.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ConfirmationActivity extends Activity implements View.OnClickListener,
		TextWatcher, DialogInterface.OnClickListener {
	private static final String TAG = "ConfirmationActivity";
	/**
	 * Kinds accepted by showDialogs; these are separate from the Handler's message codes, where 3
	 * means a recognized card.
	 */
	private static final int DIALOG_SUCCESS = 0;
	private static final int DIALOG_PROCESSING = 1;
	private static final int DIALOG_NO_RECOG = 3;
	private TextView topbar_title;
	private ImageView back_btn;
	private Button btn_submit;
	private List<EditText> editTexts;
	private boolean isOk = false;
	private ProgressDialog progressDialog;
	private MkxServer server;
	private MkxCard mCard;
	private String cardUUID;
	/**
	 * Counts upload retries across all failure callbacks; the check runs before the increment, so
	 * values 0 through 5 pass and at most six retries are sent.
	 */
	private int uploadTimes = 0;
	private String channelId_capture;
	Dialog dialog;
	/**
	 * Bytes under the SDK cache directory, measured in initMkxDir before the camera opens; stays 0
	 * if measuring throws.
	 */
	private long startCacheSize;
	private String sdPath;
	/**
	 * The first resume follows onCreate and the second follows the return from the camera, so
	 * capture is checked once; later resumes do nothing.
	 */
	private int resumeCount = 0;
	/**
	 * Created during construction on the UI thread, so worker-thread results posted here touch
	 * views safely. Codes: 9 error, 2 network failure, 7 show progress, 10000 application result,
	 * 3 card recognized, 4 not recognized, 6 close.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9: // 异常
				QidaException e = (QidaException) msg.obj;
				ToastUtil.showSelfToast(ConfirmationActivity.this,
						e.getMessage());
				Log.i(TAG, e.getMessage());
				Log.i(TAG, "异常出现");
				break;
			case 2: // 网络错误
				Log.i(TAG, "无法访问服务器，稍后再试");
				ToastUtil.showSelfToast(ConfirmationActivity.this,
						getString(R.string.network_error_tips));
				break;
			case 7: // 弹出加载中提示
				// Skips a second progress dialog when one is already on screen.
				if (progressDialog != null && progressDialog.isShowing()) {
					return;
				}
				showDialogs(DIALOG_PROCESSING);
				break;
			case 10000: // 申请试用完成
				// The result must arrive as a Boolean; the cast unboxes it.
				boolean result = (Boolean) msg.obj;
				if (result) {
					showDialogs(DIALOG_SUCCESS);
				} else {
					ToastUtil.showSelfToast(ConfirmationActivity.this, "申请试用失败！");
				}
				break;
			case 3: // 弹出正常隐藏加载中提示
				closeProgressDialog();

				// This local shadows the field and reads the card carried by the message; array
				// order matches the edit boxes: name, position, mobile, company.
				MkxCard mCard = (MkxCard) msg.obj;
				String[] cardInfo = { mCard.name, mCard.duty, mCard.mobile1,
						mCard.cname };
				Log.i(TAG, cardInfo[0] + "::" + cardInfo[1] + "::"
						+ cardInfo[2] + "::" + cardInfo[3]);
				// Each setText fires afterTextChanged, so the submit button is re-evaluated as the
				// fields fill.
				for (int i = 0; i < 4; i++) {
					editTexts.get(i).setText(cardInfo[i]);
				}
				break;
			case 4: // 弹出正常隐藏加载中提示并且弹出未识别出的提示
				closeProgressDialog();
				// 显示dialog
				showDialogs(DIALOG_NO_RECOG);
				break;
			case 6:
				ConfirmationActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmation);
		ActivityManager.getInstance().add(this);
		initView();
		initData();
		startCapture();
		setSubmitBtn();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	/**
	 * Dismisses both the progress dialog and the last RoundRectDialog, whichever are showing.
	 */
	protected void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (resumeCount < 2) {
			resumeCount++;
			if (resumeCount == 2) {
				File file = new File(sdPath);
				long endSize;
				try {
					endSize = getFileSizes(file);
					Log.i(TAG, "拍照后大小" + endSize);
					// Equal sizes mean the camera wrote nothing: with 1200 bytes before and 1200
					// after, the screen closes; with 35000 after, recognition starts. If measuring
					// throws, recognition still starts.
					if (endSize - startCacheSize == 0) {
						Log.i(TAG, "没有拍照");
						finish();
						finish();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				getCardInfo();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		ActivityManager.getInstance().remove(this);
		super.onDestroy();
		// Dismissing here keeps no dialog attached to the destroyed window.
		closeProgressDialog();
	}

	private void initData() {
		channelId_capture = UserManager.getInstance().getUser()
				.getChannelId_capture();

		// The server must be set before initMkxDir, which passes it the cache directory name.
		server = MkxServer.getServer(getApplication());
		initMkxDir();
		// This order fixes indices 0 to 3 used by the Handler, getExpInfo, setSubmitBtn and the
		// success dialog, where index 2 is the mobile number.
		Integer[] editids = { R.id.et_name, R.id.et_position, R.id.et_phone,
				R.id.et_company };
		editTexts = new ArrayList<EditText>();
		for (int i : editids) {
			editTexts.add((EditText) findViewById(i));
		}
		for (EditText editText : editTexts) {
			editText.addTextChangedListener(this);
		}

	}

	private void initView() {
		topbar_title = (TextView) findViewById(R.id.topbar_title);
		back_btn = (ImageView) findViewById(R.id.back_btn);
		btn_submit = (Button) findViewById(R.id.btn_submit);

		topbar_title.setText(getResources().getString(R.string.confirmation));
		back_btn.setVisibility(View.VISIBLE);
		back_btn.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	private void startCapture() {
		if (QidaUiUtil.isNetworkOk(this)) {
			// Status 1 stores the UUID that the polling task reads; status 2 re-uploads the same
			// UUID.
			server.setUploadListener(new MkxBackUpload() {

				@Override
				public void onBack(int code, String errInfo, String uuid,
						int status) {
					switch (status) {
					case 1: // 上传成功
						Log.i(TAG, "上传图片成功");
						cardUUID = uuid;
						break;
					case 2: // 上传失败，重试
						if (uploadTimes <= 5) {
							uploadTimes++;
							server.uploadImage(uuid);
						}
						break;
					default:
						break;
					}
				}
			});

			// The camera activity covers this one; returning from it produces the second onResume.
			Intent intent = new Intent(this, MkxActivityCamera.class);
			startActivity(intent);
		} else {
			finish();
		}
	}

	protected void getCardInfo() {
		// Waits 6 s, queries once, and waits 1 s more. It then queries up to 9 times, 2 s apart,
		// stopping early once all four fields are non-empty. At worst that is about 25 s of
		// sleeping. Queries answer through a callback, so the sleeps give mCard time to be set.
		// Only name and mobile must be non-empty to fill the form (code 3); otherwise code 4,
		// which also follows when no UUID arrived in the first 7 s.
		showDialogs(DIALOG_PROCESSING);
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				SystemClock.sleep(6000);
				getCardInCircle();
				SystemClock.sleep(1000);
				if (cardUUID != null) {
					for (int i = 1; i < 10; i++) {
						getCardInCircle();
						SystemClock.sleep(2000);
						if (mCard != null && mCard.name != null
								&& mCard.name.length() != 0 && mCard.duty!=null
								&& mCard.duty.length() != 0 && mCard.mobile1!=null
								&& mCard.mobile1.length() != 0 && mCard.cname!=null
								&& mCard.cname.length() != 0) {
							break;
						}
					}
					// 如果有数据
					if (mCard != null && mCard.name != null
							&& mCard.name.length() != 0 && mCard.mobile1 != null
							&& mCard.mobile1.length() != 0 && mCard != null) {
						// 显示填充好信息的confiramtion页
						HandlerUtil.handleRequest(handler, mCard, 3);
					} else {
						// 没识别出则显示出错的dialog
						HandlerUtil.handleRequest(handler, 4);
					}
				} else {
					// cardUUID为null
					handler.sendEmptyMessage(4);
				}
			}
		});
	}

	/**
	 * Requests the card for cardUUID; only a success code with at least one card replaces mCard,
	 * otherwise the previous value stays.
	 */
	private void getCardInCircle() {
		server.getDataWithUUID(new String[] { cardUUID }, new MkxBackCards() {

			@Override
			public void onBack(int code, String errInfo, MkxCard[] cards) {
				if (code == 0 && cards.length > 0) {
					ConfirmationActivity.this.mCard = cards[0];
					Log.i(TAG, "获取数据成功！field..." + ConfirmationActivity.this.mCard.fields);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_submit:
			// Sends the four trimmed fields plus the channel id; the outcome returns to the
			// Handler as message 10000.
			String[] info = getExpInfo();
			UserManager.getInstance().applyTryoutWithChannel(handler, info[0],
					info[1], info[2], info[3], info[4], 10000);
			break;
		case R.id.back_btn:
			ConfirmationActivity.this.finish();
			break;
		case R.id.tv_confirm_once_more:
			if (dialog != null) {
				dialog.dismiss();
			}
			// Closing and then starting a fresh instance restarts the whole capture and
			// recognition flow.
			ConfirmationActivity.this.finish();
			startActivity(new Intent(this, ConfirmationActivity.class));
			break;
		case R.id.tv_confirm_got_it:
			if (dialog != null) {
				dialog.dismiss();
			}
			ConfirmationActivity.this.finish();
			break;
		case R.id.once_more:
			/* 重新扫描 */
			if (dialog != null) {
				dialog.dismiss();
			}
			ConfirmationActivity.this.finish();
			startActivity(new Intent(this, ConfirmationActivity.class));
			break;
		case R.id.got_it:
			ConfirmationActivity.this.finish();
			break;
		}
	}

	/**
	 * 显示不同的弹出框
	 * 
	 * @param tag 弹出框类型
	 */
	public void showDialogs(int tag) {
		// Each call replaces the dialog field, so closeProgressDialog only reaches the latest
		// RoundRectDialog.
		switch (tag) {
		case DIALOG_SUCCESS:
			// 弹出注册成功的对话框
			dialog = new RoundRectDialog(this, R.style.CustomDialog);
			dialog.setContentView(R.layout.dialog_confirm_success);
			TextView tv_congratulation = (TextView) dialog
					.findViewById(R.id.tv_congratulation);
			SpannableString ss = new SpannableString("您已成功开通试用权限。"
					+ "\n试用权限在 " + getExpTimeOut() + " 日前有效；"
					+ "\n系统将会把登录密码发到手机" + editTexts.get(2).getText().toString().trim()
					+ ", 您可以使用此手机号码作为用户名登录我们的系统,体验精品课程");
			// Span bounds are fixed character offsets into the composed text, so changing its
			// wording or the inserted date or number shifts which characters are coloured.
			ss.setSpan(new ForegroundColorSpan(Color.RED), 18, 28,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.submit_ok)),
					48,
					59,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_congratulation.setText(ss);
			Button got_it = (Button) dialog.findViewById(R.id.got_it);
			Button once_more = (Button) dialog.findViewById(R.id.once_more);
			got_it.setOnClickListener(this);
			once_more.setOnClickListener(this);
			dialog.setCancelable(false);
			dialog.show();
			break;
		case DIALOG_PROCESSING:
			// 弹出识别中的对话框
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressDrawable(null);
			progressDialog.setMessage("名片识别中...");
			progressDialog.setCancelable(false);
			progressDialog.show();
			break;
		case DIALOG_NO_RECOG:
			// 弹出未识别的
			View no_recog = getLayoutInflater().inflate(
					R.layout.dialog_confirm_norecog, null);
			dialog = new RoundRectDialog(this, 0, 0, no_recog,
					R.style.CustomDialog);
			TextView tv_confirm_got_it = (TextView) dialog
					.findViewById(R.id.tv_confirm_got_it);
			TextView tv_confirm_once_more = (TextView) dialog
					.findViewById(R.id.tv_confirm_once_more);
			tv_confirm_got_it.setOnClickListener(this);
			tv_confirm_once_more.setOnClickListener(this);
			dialog.setCancelable(false);
			dialog.show();
			break;
		default:
			break;
		}
	}

	private void setSubmitBtn() {
		// Enabled only when all four trimmed fields are non-empty and the mobile field has exactly
		// 11 characters. An entry "12345" has length 5 and disables the button.
		isOk = true;
		for (EditText editText : editTexts) {
			if (TextUtils.isEmpty(editText.getText().toString().trim()))
				isOk = false;
		}
		if (editTexts.get(2).getText().toString().trim().length() != 11)
			isOk = false;
		if (isOk) {
			btn_submit.setEnabled(true);
			btn_submit.setBackgroundResource(R.color.submit_ok);
			btn_submit.setTextColor(getResources().getColor(R.color.white));
		} else {
			btn_submit.setEnabled(false);
			btn_submit.setBackgroundResource(R.color.submit_no);
			btn_submit.setTextColor(getResources().getColor(R.color.text_no));
		}
	}

	private String[] getExpInfo() {
		String[] expInfo = new String[5];
		for (int i = 0; i < 4; i++) {
			expInfo[i] = editTexts.get(i).getText().toString().trim();
		}
		// Concatenation turns the channel id into a String; a null id becomes "null".
		expInfo[4] = channelId_capture + "";
		return expInfo;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Every edit in any of the four fields re-checks the submit button.
		setSubmitBtn();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

	/**
	 * 获取设置成停止使用的日期（15天后）
	 */
	public String getExpTimeOut() {
		Calendar c = Calendar.getInstance();
		// Calendar is lenient by default, so a day past the year's end rolls over. Dec 25 is day
		// 359 of a 365-day year; 359 + 15 = 374 gives Jan 9 of the next year.
		c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + 15);
		Date d = c.getTime();
		return new SimpleDateFormat("yyyy-MM-dd").format(d).toString();
	}

	/**
	 * 设置脉可寻的SD卡路径,并获取缓存大小
	 */
	private void initMkxDir() {
		// mkdir creates only this last directory level, and the SDK receives the relative name.
		sdPath = Environment.getExternalStorageDirectory().getPath() + "/mks";
		Log.i(TAG, "脉可寻缓存目录" + sdPath);
		File file = new File(sdPath);
		if (!file.exists()) {
			file.mkdir();
		}
		server.setSdcardPath("mks");
		try {
			startCacheSize = getFileSizes(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i(TAG, "脉可寻缓存目录大小：：" + startCacheSize);
	}

	// 取得文件大小

	private static long getFileSize(File file) throws Exception {

		// A missing file is created empty and counts as 0 bytes; an existing one is measured by
		// available() on a freshly opened stream, which is closed in the finally block.
		long size = 0;

		if (file.exists()) {// 如果文件存在

			FileInputStream fis = new FileInputStream(file);

			try {
				size = fis.available();
			} finally {
				fis.close();
			}

		} else {

			file.createNewFile();

			Log.e("获取文件大小", "文件不存在!");

		}

		return size;

	}

	// 取得文件夹大小

	private static long getFileSizes(File f) throws Exception {

		// Recursively sums every file under the directory. listFiles returns null for a
		// non-directory, and the resulting exception goes to the callers' catch blocks.
		long size = 0;

		File[] flist = f.listFiles();

		for (int i = 0; i < flist.length; i++) {

			if (flist[i].isDirectory()) {

				size = size + getFileSizes(flist[i]);

			} else {

				size = size + getFileSize(flist[i]);

			}

		}

		return size;

	}

	public void showKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the soft input and then forces it open for the given field.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
	}

}
