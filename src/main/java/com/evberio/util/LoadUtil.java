/*
 * Switches a screen between loading, failed, empty and loaded states by driving a LoadingLayout.
 * The two-argument forms also hide or show the data container; the single-argument forms leave it
 * alone. The layout is clickable only in the failed and empty states. There its tip text is the
 * given info with a tap-to-refresh suffix appended.
 */
package com.evberio.util;

import android.view.View;
import android.view.ViewGroup;

import com.evberio.clm.ui.view.LoadingLayout;

/***
 * 数据请求用户体验辅助类
 * 
 */
public class LoadUtil {

	/***
	 * 正在加载
	 * 
	 * @param loadingLayout
	 * @param dataLayout
	 */
	public final static void isLoading(LoadingLayout loadingLayout,
			ViewGroup dataLayout) {
		loadingLayout.show();
		// Status 0 marks loading. Below, 1 is passed for empty and 3 for failure.
		loadingLayout.setLoadStatus(0);
		loadingLayout.setClickable(false);
		dataLayout.setVisibility(View.GONE);
	}

	/***
	 * 加载失败
	 * 
	 * @param loadingLayout
	 * @param dataLayout
	 */
	public final static void loadFail(LoadingLayout loadingLayout,
			ViewGroup dataLayout, String info) {
		loadingLayout.show();
		loadingLayout.setLoadStatus(3);
		loadingLayout.setClickable(true);
		// Built by string concatenation, so a null info shows as the text null followed by the
		// suffix.
		loadingLayout.setTipsText(info + ",点击空白刷新");
		dataLayout.setVisibility(View.GONE);
	}

	/***
	 * 加载成功
	 * 
	 * @param loadingLayout
	 * @param dataLayout
	 */
	public final static void loadSuccess(LoadingLayout loadingLayout,
			ViewGroup dataLayout) {
		loadingLayout.hide();
		// Clickable is reset to false, the same as in the loading state.
		loadingLayout.setClickable(false);
		dataLayout.setVisibility(View.VISIBLE);
	}

	/***
	 * 加载的数据为空
	 * 
	 * @param loadingLayout
	 * @param dataLayout
	 */
	public final static void loadEmpty(LoadingLayout loadingLayout,
			ViewGroup dataLayout, String info) {
		loadingLayout.show();
		loadingLayout.setLoadStatus(1);
		loadingLayout.setClickable(true);
		// Same text rule as loadFail, but with status 1.
		loadingLayout.setTipsText(info + ",点击空白刷新");
		dataLayout.setVisibility(View.GONE);
	}

	/***
	 * 正在加载
	 * 
	 * @param loadingLayout
	 */
	public final static void isLoading(LoadingLayout loadingLayout) {
		loadingLayout.show();
		loadingLayout.setLoadStatus(0);
		loadingLayout.setClickable(false);
	}

	/***
	 * 加载失败
	 * 
	 * @param loadingLayout
	 */
	public final static void loadFail(LoadingLayout loadingLayout, String info) {
		loadingLayout.show();
		loadingLayout.setLoadStatus(3);
		loadingLayout.setClickable(true);
		loadingLayout.setTipsText(info + ",点击空白刷新");
	}

	/***
	 * 加载成功
	 * 
	 * @param loadingLayout
	 */
	public final static void loadSuccess(LoadingLayout loadingLayout) {
		loadingLayout.hide();
		loadingLayout.setClickable(false);
	}

}
