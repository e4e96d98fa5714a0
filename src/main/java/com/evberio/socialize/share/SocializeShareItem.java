/*
 * Describes one share option. Its ShareType is fixed when create is called; a drawable icon and a
 * string title resource are set through chained setters that return this.
 */
package com.evberio.socialize.share;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

public class SocializeShareItem {
	/**
	 * The icon and title stay 0 until their setters are called.
	 */
	@DrawableRes
	private int shareIcon;
	@StringRes
	private int shareTitle;
	private ShareType shareType;

	public static SocializeShareItem create(ShareType shareType) {
		return new SocializeShareItem(shareType);
	}

	private SocializeShareItem(ShareType shareType) {
		this.shareType = shareType;
	}

	public SocializeShareItem setShareIcon(@DrawableRes int shareIcon) {
		this.shareIcon = shareIcon;
		return this;
	}

	public int getShareIcon() {
		return shareIcon;
	}

	public SocializeShareItem setShareTitle(@StringRes int shareTitle) {
		this.shareTitle = shareTitle;
		return this;
	}

	public int getShareTitle() {
		return shareTitle;
	}

	public ShareType getShareType() {
		return shareType;
	}
}
