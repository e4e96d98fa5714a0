/*
 * Shares a web page through the sharing SDK platform chosen by a SocializeShareItem's ShareType.
 * shareWebPage builds parameters with a numeric share type, fills in the image, title, text and
 * URLs, sets the ProxyShareListener on the platform, then calls share. initialize must run first
 * to start the SDK; the flag it passes is the inverse of isDebug.
 */
package com.evberio.socialize.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/***
 * 分享辅助类
 * 
 */
public final class SocializeShareHelper {

	private SocializeShareHelper() {

	}

	public static void initialize(Context applicationContext, boolean isDebug) {
		ShareSDK.initSDK(applicationContext, !isDebug);
	}

	/***
	 * 获取分享的Platform
	 * 
	 * @param activity
	 * @param socializeShareItem
	 * @param proxyShareListener
	 * @return
	 */
	private static Platform getSharePlatform(Activity activity,
			SocializeShareItem socializeShareItem,
			ProxyShareListener proxyShareListener) {
		// Looks the platform up by the third-party name stored in the item's ShareType.
		Platform sharePlatform = ShareSDK.getPlatform(socializeShareItem
				.getShareType().getThirdPartyType());
		// The listener is attached before share is called, so the result callback reaches it.
		sharePlatform.setPlatformActionListener(proxyShareListener);
		return sharePlatform;
	}

	/**
	 * @param shareType
	 *            分享类型
	 * @return
	 */
	private static ShareParams createShareParams(int shareType) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The number is stored under the key shareType, and that map seeds the ShareParams.
		params.put("shareType", shareType);
		ShareParams shareParams = new ShareParams(params);
		return shareParams;
	}

	/**
	 * 设置分享的图片
	 * 
	 * @param shareParams
	 * @param imageObj
	 */
	private static void setShareImageUrl(ShareParams shareParams, Object imageObj) {
		// A string starting with http becomes a remote image URL. Any other non-empty string, such
		// as /sdcard/a.png, becomes a local image path. An empty string sets nothing.
		if (imageObj instanceof String) {
			String temp = (String) imageObj;
			if (!TextUtils.isEmpty(temp)) {
				if (temp.startsWith("http")) {
					shareParams.setImageUrl(temp);
				} else {
					shareParams.setImagePath(temp);
				}
			}
		} else if (imageObj instanceof Bitmap) {
			shareParams.setImageData((Bitmap) imageObj);
		} else {
			// imageObj must not be null here, because getClass is called on it. A String[] becomes
			// an image array; any other type sets no image.
			Class<?> cls = imageObj.getClass();
			if (cls.isArray() && cls.getComponentType() == String.class) {
				shareParams.setImageArray((String[]) imageObj);
			}
		}
	}

	public static void shareWebPage(Activity activity,
			SocializeShareItem socializeShareItem, String title,
			String contentText, Object shareIcon, String webUrl,
			ProxyShareListener proxyShareListener) {
		// 4: 网页分享
		ShareParams shareParams = createShareParams(4);
		setShareImageUrl(shareParams, shareIcon);
		shareParams.setTitle(title);
		// webUrl serves as the title link, the site URL and the share URL alike.
		shareParams.setTitleUrl(webUrl);
		shareParams.setText(contentText);
		shareParams.setSiteUrl(webUrl);
		shareParams.setUrl(webUrl);
		Platform platform = getSharePlatform(activity, socializeShareItem,
				proxyShareListener);
		// The outcome arrives through proxyShareListener on the main thread.
		platform.share(shareParams);
	}
}
