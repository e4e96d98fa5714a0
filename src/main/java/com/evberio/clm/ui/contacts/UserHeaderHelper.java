/*
 * Picks head images for contacts. getDefaultHeadResId maps a name's hash onto one of five bundled
 * head drawables, so the same name always gets the same picture, and getContactsHeadDrawable loads
 * that drawable. The two display methods pass a photo path and the default head mipmap to
 * ImageLoaderUtlis.displayHeadImage.
 */
package com.evberio.clm.ui.contacts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evberio.clm.R;
import com.evberio.clm.service.util.ImageLoaderUtlis;

public final class UserHeaderHelper {
	private static final String MAN_USER = "男";
	private static final String GIRL_USER = "女";

	/**
	 * 定义了一个图片数组 通过索引 获取 对应的图片
	 */
	private static final int[] HEAD_ARRAY = { R.drawable.ic_contact_head01,
			R.drawable.ic_contact_head02, R.drawable.ic_contact_head03,
			R.drawable.ic_contact_head04, R.drawable.ic_contact_head05 };

	public static Drawable getContactsHeadDrawable(Context context,
			String chinessName) {
		int defResId = getDefaultHeadResId(chinessName);
		return context.getResources().getDrawable(defResId);
	}

	/**
	 * 获取默认头像的资源
	 * 
	 * @param key
	 *            人员姓名
	 * @return
	 */
	public static int getDefaultHeadResId(String key) {
		int hascode = 0;
		if(!TextUtils.isEmpty(key)){
			// Java's % keeps the sign of hashCode, so the result ranges from -4 to 4; a hash of 7
			// gives index 2 (the third head), while a hash of -3 gives -3 and is then moved to 0
			// below.
			hascode = key.hashCode() % HEAD_ARRAY.length;
		}
		// Empty or null names keep index 0, and any negative remainder also falls back to the
		// first image.
		if (hascode < 0) {
			hascode = 0;
		} else if (hascode >= HEAD_ARRAY.length) {
			hascode = HEAD_ARRAY.length - 1;
		}

		return HEAD_ARRAY[hascode];
	}

	/**
	 * 获取默认男女头像
	 * 
	 * @param sex
	 * @return
	 */
	private static int getDefaultHeadBySex(String sex) {
		int defResId;
		// An empty sex string counts as male, so only a non-empty value other than the male
		// constant picks the female icon.
		if (TextUtils.isEmpty(sex) || MAN_USER.equals(sex)) {
			defResId = R.drawable.icon_header_man;
		} else {
			defResId = R.drawable.icon_header_girl;
		}
		return defResId;
	}

	public static void displayUserHeaderWithUserId(Context context,
			ImageView imageView, long userId, String photoPath) {
		ImageLoaderUtlis.displayHeadImage(context, photoPath,
				R.mipmap.icon_default_head, imageView);
	}

	public static void displayUserHeadWithSex(Context context,
			ImageView imageView, String photoPath, @Deprecated String sex) {
		ImageLoaderUtlis.displayHeadImage(context, photoPath,
				R.mipmap.icon_default_head, imageView);
	}


}
