/*
 * Shows the installed version name and uses one button to walk the user through an update.
 * checkVersion hands mHandler to VersionManager, and case 0 of mHandler compares the returned
 * Version's sequence with the installed one. When the server's version is newer,
 * showByDownloadStatus drives the button. It either follows a download already running in the
 * shared QidaApplication.download or checks a saved APK against the stored MD5. downloadApp
 * fetches the APK with xUtils and posts progress to gxHandler so the button text updates on the
 * main thread. installApp then opens the verified file in the system installer.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evberio.clm.QidaApplication;
import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.bo.PreferencesManager;
import com.evberio.clm.bo.VersionManager;
import com.evberio.clm.dto.Version;
import com.evberio.clm.ui.adapter.CommonItemAdapter;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.download.plugin.DownloadManager;
import com.evberio.download.plugin.DownloadStatus;
import com.evberio.util.QidaUtil;
import com.evberio.util.ToastUtil;
import com.evberio.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class VersionActivity extends Activity implements ActivityManager.ReloadDataListener{

	private Context activity;
	private TextView mTitleTxt;
	private String mVersionName;
	private Button mDownloadBtn;
	/**
	 * Lets the DOWNLOAD_APP_RESULT_BACK branch launch the installer by itself only the first time
	 * it sees 100%; later results just show the install button.
	 */
	private boolean isNeedAuto2Install=true;
	private HttpHandler<File> download;
	/**
	 * Message code for a DownloadStatus result; it only has to differ from the other codes
	 * mHandler handles, 0 and 2.
	 */
	private static final int DOWNLOAD_APP_RESULT_BACK=97897;
	private HttpUtils httpUtils;
	private String downloadurl;
	private File apkfile;
	/**
	 * Last download percentage, written by onLoading, by the adapter's progress listener and by
	 * the 416 path, and read by showByDownloadStatus when it builds the button text.
	 */
	private int progres=0;
	/**
	 * checkVersion passes this handler to VersionManager, so the check's replies arrive here: what
	 * 0 carries a Version or null, and what 2 shows the network error.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				boolean isNew = false;
				Version versionInfo = (Version) msg.obj;
				// A null Version is treated the same as an up-to-date app, so the button is
				// hidden.
				if (null != versionInfo) {
					// 新版
					if (versionInfo.getVersionSequence() > UiUtil
							.getAppVersionSequence(VersionActivity.this)) {
						mDownloadBtn.setVisibility(View.VISIBLE);
						downloadurl=versionInfo.getPath();
						// The local APK path is derived from the download URL, so a file saved
						// earlier for the same URL is found again here.
						apkfile=DownloadManager.getInstance().getFileSdFile(downloadurl);
						download=QidaApplication.download;
						// A non-null shared handle means a download started elsewhere is still
						// running, so the button only mirrors its progress through the adapter's
						// listener: 100 switches to install, anything else is redrawn via
						// gxHandler.
						if(download!=null){
							showByDownloadStatus(1);
							QidaApplication.commonItemAdapter.updateListener=new CommonItemAdapter.UpdateListener() {
								
								@Override
								public void updateProgress(int progress) {
									if(progress==100){
										showByDownloadStatus(9);
									}else{
									progres=progress;
									gxHandler.sendEmptyMessage(2);
									}
									
								}
							};
							
						}else{
						// checkMd5 also returns false when no file exists, so a never-downloaded
						// APK lands on the download button as well; delete on a missing file just
						// returns false.
						boolean md5isok=checkMd5();
						if(md5isok){
							
							showByDownloadStatus(9);
						}else{
							apkfile.delete();
							showByDownloadStatus(0);
						}
						}
					} else {
						isNew = true;
					}
				} else {
					isNew = true;
				}
				// 最新版
				if (isNew) {
					mDownloadBtn.setText("已是最新版本");
					mDownloadBtn.setEnabled(false);
					mDownloadBtn.setVisibility(View.INVISIBLE);
				}

				break;	
				case 2:
					ToastUtil.showSelfToast(VersionActivity.this, getResources().getString(R.string.network_error_tips));
					mDownloadBtn.setVisibility(View.INVISIBLE);
					break;
			case DOWNLOAD_APP_RESULT_BACK:
				DownloadStatus returnstatus=(DownloadStatus) msg.obj;
					// The old listener is dropped before the branch picks install or progress, so
					// a stale handler cannot stay attached.
					mDownloadBtn.setOnClickListener(null);
					mDownloadBtn.setEnabled(true);
					if(returnstatus.getProgress()==100){
						mDownloadBtn.setText("点击安装");
						mDownloadBtn.setOnClickListener(go2InstallListener);
						if(isNeedAuto2Install){
							installApp();
							isNeedAuto2Install=false;
						}
					}else{
						mDownloadBtn.setText("已下载 "+returnstatus.getProgress() + "%");
						mDownloadBtn.setEnabled(false);
					}
				
				break;
			default:
				break;
			}
		}
	};
	private View.OnClickListener go2InstallListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			installApp();
			MobclickAgent.onEvent(VersionActivity.this, "Click_InstallUpdate");
		}
	};
	/**
	 * Maps a status code onto the button: 0, 2 and 5 offer a download, 1 and 3 show a disabled
	 * progress or waiting label, 9 offers install and 51 only disables. The listener and enabled
	 * flag are reset first, so an unlisted code leaves an enabled button with its old text and no
	 * action.
	 */
	private void showByDownloadStatus(int status){
		mDownloadBtn.setOnClickListener(null);
		mDownloadBtn.setEnabled(true);
		switch (status) {
		case 0:
			mDownloadBtn.setText("点击下载最新版本");
			mDownloadBtn.setOnClickListener(go2DownloadListener);
			break;
		case 3:
			mDownloadBtn.setText("等待下载");
			mDownloadBtn.setEnabled(false);
			break;
		case 1:
			mDownloadBtn.setText("已下载"+progres+"%");
			mDownloadBtn.setEnabled(false);
			break;
		case 2:
			mDownloadBtn.setText("已下载"+progres+"%,点击继续");
			mDownloadBtn.setOnClickListener(go2DownloadListener);
			break;
		case 5:
			mDownloadBtn.setText("已下载"+progres+"%,点击继续");
			mDownloadBtn.setOnClickListener(go2DownloadListener);
			break;
		case 9: // completed
			mDownloadBtn.setText("点击安装");
			mDownloadBtn.setOnClickListener(go2InstallListener);
			break;
		case 51:
			mDownloadBtn.setEnabled(false);
			break;

		}
	}
	/**
	 * Created on the main thread, so messages sent from download callbacks update the button
	 * there: 1 shows install and launches it, while 2 and 3 redraw the progres percentage.
	 */
	public Handler gxHandler =new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			if(msg.what==1){
				showByDownloadStatus(9);
				installApp();
				}else if(msg.what==2){
				try {
					showByDownloadStatus(1);
				} catch (Exception e) {
				}
				}else if(msg.what==3){
				try {
					showByDownloadStatus(1);
				} catch (Exception e) {
				}
			}
		};
	};
	private View.OnClickListener go2DownloadListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Disabling at once stops a second tap from starting a parallel download before the
			// status text changes.
			v.setEnabled(false);
			showByDownloadStatus(1);
			downloadApp();
			MobclickAgent.onEvent(VersionActivity.this, "Click_ClickUpdate");
		}
	};
	/**
	 * Compares the local APK's MD5 with the "MD5" value kept in preferences, ignoring letter case;
	 * a missing file returns false without hashing.
	 */
	public boolean checkMd5(){
		boolean md5isok=false;
		if(apkfile.exists()){
			String apkmd5=QidaUtil.getMd5ByFile(apkfile);
			String servermd5=PreferencesManager.getInstance(). getValue("MD5");
			md5isok = apkmd5.equalsIgnoreCase(servermd5);
		}
		return md5isok;
	}
	public void downloadApp(){
		// Without mounted external storage the download is skipped silently.
		String sdcardState = Environment.getExternalStorageState();
		if(sdcardState.equals(Environment.MEDIA_MOUNTED)) {
		} else {
			return;
		}
		if(apkfile.exists()){
			boolean md5isok=checkMd5();
			if(!md5isok){
				ToastUtil.showSelfToast(activity, "文件md5不一致,重新下载");
				apkfile.delete();
			}else {
				
				installApp();
			}
		}
		if (httpUtils==null) {
			httpUtils = new HttpUtils();
		}
		String downtarget = DownloadManager.getInstance().getFilePath(downloadurl);
		// In xUtils the third argument asks to resume an existing partial target and the fourth
		// turns off renaming, so the file keeps the name downtarget.
		download=httpUtils.download(downloadurl, downtarget, true, false, new RequestCallBack<File>() {

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// Clearing the handle marks that no download is in flight.
				download=null;
				if(checkMd5()){
					showByDownloadStatus(9);
				}else{
					ToastUtil.showSelfToast(activity, "文件md5不一致,重新下载");
					apkfile.delete();
					showByDownloadStatus(0);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				QidaUiUtil.toast(activity, error.getExceptionCode()+ msg);
				// 416: requested range not satisfiable, the file is already complete
				if(error.getExceptionCode()==416){
				if(checkMd5()){
				progres=100;
				gxHandler.sendEmptyMessage(2);
				installApp();
				}else{
				ToastUtil.showSelfToast(activity, "文件md5不一致,重新下载");
				apkfile.delete();
				showByDownloadStatus(0);
				}
				}else{
				// Any other failure keeps the partial file and offers "click to continue", which
				// runs downloadApp again.
				showByDownloadStatus(2);
				}
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// The percentage is rounded from the byte counts; for example, 512 of 2048 bytes
				// gives 25.
				progres=(int) Math.round(current*1.0/total*100);
				gxHandler.sendEmptyMessage(2);
				super.onLoading(total, current, isUploading);
			}
		});
	}
	private void installApp() {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().add(this);
		setContentView(R.layout.version);
		activity=VersionActivity.this;
		init();
		// The version check runs only with a network; otherwise the button keeps its layout state
		// until reload() is called.
		if(QidaUiUtil.isNetworkOk(this))
			checkVersion();
	}
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void checkVersion() {
		int vision = UiUtil.getAppVersionSequence(this);
		VersionManager.getInstance().getVersionInfo(mHandler, "A1", vision,
				0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers this screen for reload requests, so a reloadData call on the shared
		// ActivityManager, as WifiSettingActivity makes, can rerun checkVersion.
		ActivityManager.getInstance().setReloadDataListener(this);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().remove(this);
		// The listener is cleared only if it is still this activity, so a screen that registered
		// later keeps its own.
		if (ActivityManager.getInstance().getReloadDataListener() == this) {
			ActivityManager.getInstance().setReloadDataListener(null);
		}
	}

	private void init() {
		UiUtil.enabledBackButton(this);
		mTitleTxt = (TextView) findViewById(R.id.topbar_title);
		mTitleTxt.setText(getString(R.string.version_info));
		TextView versionInfo = (TextView) findViewById(R.id.version_info);
		mVersionName=UiUtil.getAppVersionName(this);
		versionInfo.setText("当前版本："+mVersionName);
		mDownloadBtn = (Button) findViewById(R.id.download_btn);		
	}

	@Override
	public void reload() {
		checkVersion();
	}
}
