package com.evberio.clm.service.listener;

/**
 * 条目点击监听
 */
public interface OnItemClickListener {

	/**
	 * 条目点击
	 * @param view 点击的View
	 * @param type 点击类型
	 * @param index 条目索引
	 */
	void onItmeClick(Object view, int type, int index);
	
}
