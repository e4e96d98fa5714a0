/*
 * Builds a share dialog for one Live with four targets (WeChat, WeChat timeline, QQ, QZone) and
 * shares the live's web page through SocializeShareHelper. It also acts as the listener that turns
 * each share outcome into a toast. setLiveDetails must supply the details before showShare. The
 * item list and the dialog are both built lazily on the first showShare and reused afterwards.
 * When the live has no logo URL, a bundled image is written into the live directory, on a worker
 * thread the first time, and its local path is shared instead. clear drops the activity, the
 * details and the item list.
 */
package com.evberio.clm.ui.live;

import com.evberio.socialize.share.ProxyShareListener;
import com.evberio.socialize.share.ShareType;
import com.evberio.socialize.share.SocializeShareHelper;
import com.evberio.socialize.share.SocializeShareItem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.sharesdk.tencent.qq.QQClientNotExistException;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.evberio.clm.R;
import com.evberio.clm.core.async.WorkRunnable;
import com.evberio.clm.core.utils.IOUtils;
import com.evberio.clm.core.utils.LogUtil;
import com.evberio.clm.core.utils.ThreadUtils;
import com.evberio.clm.service.AppDirManager;
import com.evberio.clm.service.live.biz.ILiveBiz;
import com.evberio.clm.service.live.biz.LiveBizImpl;
import com.evberio.clm.service.live.entity.Live;
import com.evberio.clm.ui.live.dialog.LiveShareDialog;
import com.evberio.clm.ui.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class LiveShareHelper extends ProxyShareListener {

	/**
	 * File name of the default image, placed under AppDirManager.getLiveDir(); once written it is
	 * reused by later shares.
	 */
	private static final String LOCAL_DEFAULT_IMAGE = "default_share_image.png";

	private static final String TAG = "LiveShareHelper";

	Activity mActivity;

	Live mLiveDetails;

	private ILiveBiz mLiveBiz = LiveBizImpl.getInstance();

	LiveShareDialog mSocializeShareDialog;

	/**
	 * Built once by initShareItems and handed to the dialog, so it must exist before
	 * initShareWindow creates the dialog.
	 */
	private List<SocializeShareItem> mSocializeShareItems;

	public LiveShareHelper(Activity activity) {
		mActivity = activity;
	}

	private LiveShareDialog createSocializeShareDialog(Context context,
			List<SocializeShareItem> socializeShareItems,
			LiveShareDialog.OnShareItemListener listener) {
		LiveShareDialog dialog = new LiveShareDialog(context,
				socializeShareItems);
		dialog.setOnShareItemListener(listener);
		return dialog;
	}

	private void hideShareDialog() {
		if (mSocializeShareDialog != null) {
			mSocializeShareDialog.dismiss();
		}
	}

	/**
	 * Does nothing after the first call, so repeated showShare calls keep the same four items in
	 * the same order.
	 */
	private void initShareItems() {
		if (mSocializeShareItems == null) {
			mSocializeShareItems = new ArrayList<SocializeShareItem>();
			mSocializeShareItems.add(SocializeShareItem.create(ShareType.WECHAT)
					.setShareTitle(R.string.more_share_wechart)
					.setShareIcon(R.drawable.more_share_wechart));
			mSocializeShareItems.add(SocializeShareItem.create(ShareType.WECHAT_TIME_LINE)
					.setShareTitle(R.string.more_share_wechart_time_line)
					.setShareIcon(R.drawable.more_share_wechart_time_line));
			mSocializeShareItems.add(SocializeShareItem.create(ShareType.QQ)
					.setShareTitle(R.string.more_share_qq).setShareIcon(R.drawable.more_share_qq));
			mSocializeShareItems.add(SocializeShareItem.create(ShareType.QZONE)
					.setShareTitle(R.string.more_share_qzone)
					.setShareIcon(R.drawable.more_share_qzone));
		}
	}

	/**
	 * Created once; the item listener dismisses the dialog and then starts the share for the
	 * chosen item.
	 */
	private void initShareWindow() {
		if (mSocializeShareDialog == null) {
			mSocializeShareDialog = createSocializeShareDialog(mActivity,
					mSocializeShareItems, new LiveShareDialog.OnShareItemListener() {
						@Override
						public void onShare(final SocializeShareItem shareItem) {
							mSocializeShareDialog.dismiss();
							startShare(shareItem);
						}
					});
		}
	}

	/**
	 * Decodes the bundled logo drawable, creates any missing parent folders and writes the image
	 * as PNG to output. flush and sync push the bytes to storage before the path is handed to the
	 * share call. A write failure is logged and rethrown; in every case the bitmap is recycled and
	 * the stream closed.
	 */
	final File saveDefaultShareImageToLocal(File output) throws IOException {
		Bitmap shareLogo = BitmapFactory.decodeResource(mActivity
				.getResources(), R.drawable.livesdk_share_logo);
		File parentFile = output.getParentFile();
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
		FileOutputStream fos = new FileOutputStream(output);
		try {
			shareLogo.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.getFD().sync();
		} catch (IOException ex) {
			LogUtil.e(TAG, "Write default share image file fail.",
					ex.getMessage());
			throw ex;
		} finally {
			if (!shareLogo.isRecycled()) {
				shareLogo.recycle();
			}
			IOUtils.closeQuietly(fos);
		}
		return output;
	}

	/**
	 * Picks the image in one of three ways. A non-empty logoPathUrl is passed as is. With no URL
	 * and an existing default file, that file's path is passed at once. With no URL and no file,
	 * the file is written on a worker thread and the share happens in onResult. Title and
	 * introduction are read up front, so the worker path uses the values from when the share
	 * started.
	 */
	final void startShare(final SocializeShareItem shareItem) {
		final String title = mLiveDetails.title;
		final String introduction = mLiveDetails.introduction;
		final String logoPathUrl = mLiveDetails.logoPathUrl;
		if (TextUtils.isEmpty(logoPathUrl)) {
			final File file = new File(AppDirManager.getLiveDir(),
					LOCAL_DEFAULT_IMAGE);
			if (!file.exists()) {
				// No logo available: write the bundled default image off the UI thread first
				ThreadUtils.executeWorkThread(new WorkRunnable<File>() {
					@Override
					public File call() throws IOException {
						return saveDefaultShareImageToLocal(file);
					}

					@Override
					public void onResult(File result) {
						Activity activity = mActivity;
						// clear may have run while the file was being written, so the share is
						// skipped if the activity or the details are gone.
						if (activity == null || mLiveDetails == null) {
							return;
						}
						SocializeShareHelper.shareWebPage(activity, shareItem, title,
								introduction, result.getAbsolutePath(),
								mLiveDetails.h5LiveUrl,
								LiveShareHelper.this);
					}
				});
				return;
			}
			SocializeShareHelper.shareWebPage(mActivity, shareItem, title, introduction,
					file.getAbsolutePath(), mLiveDetails.h5LiveUrl, this);
			return;

		}
		SocializeShareHelper.shareWebPage(mActivity, shareItem, title, introduction, logoPathUrl,
				mLiveDetails.h5LiveUrl, LiveShareHelper.this);
	}

	public final void clear() {
		mActivity = null;
		mLiveDetails = null;
		if (mSocializeShareItems != null) {
			mSocializeShareItems.clear();
			mSocializeShareItems = null;
		}
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public final void onCancel(ShareType shareMedia) {
		ToastUtil.showCustomToast(mActivity, R.string.share_cancel);
	}

	/**
	 * Matches the failure by simple class name rather than by type. A throwable named
	 * QQClientNotExistException gives the QQ-not-installed message, WechatClientNotExistException
	 * gives the WeChat one, and anything else gives the generic error.
	 */
	@Override
	public final void onFailed(ShareType shareMedia, Throwable t) {
		String simpleName = t.getClass().getSimpleName();
		if (QQClientNotExistException.class.getSimpleName().equals(simpleName)) {
			ToastUtil.showCustomToast(mActivity, R.string.share_qq_uninstall);
		} else if (WechatClientNotExistException.class.getSimpleName().equals(
				simpleName)) {
			ToastUtil.showCustomToast(mActivity,
					R.string.share_wechat_uninstall);
		} else {
			ToastUtil.showCustomToast(mActivity, R.string.share_error);
		}
	}

	@Override
	public final void onSuccess(ShareType shareMedia) {
		ToastUtil.showCustomToast(mActivity, R.string.share_success);
		// Records the share for this live's id with no result callback, after the success toast.
		mLiveBiz.recordLiveShare(mLiveDetails.id, null);
	}

	public final void setLiveDetails(Live liveDetails) {
		mLiveDetails = liveDetails;
	}
	
	/**
	 * Toggles the dialog, so a second call while it is showing dismisses it. Nothing happens if
	 * the activity is finishing or no details were set.
	 */
	public final void showShare() {
        if (mActivity.isFinishing()) {
            return;
        }
        if (mLiveDetails == null) {
            return;
        }
        initShareItems();
        initShareWindow();
        if (mSocializeShareDialog.isShowing()) {
            mSocializeShareDialog.dismiss();
        } else {
            mSocializeShareDialog.show();
        }
    }
}
