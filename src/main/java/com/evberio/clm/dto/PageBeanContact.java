package com.evberio.clm.dto;

import java.util.List;

/**
 * 通讯录回复：{executeStatus, values: [联系人]}
 */
public class PageBeanContact {

	/**  执行状态，0 表示成功 */
	public int executeStatus;

	/**  联系人列表 */
	public List<ContactBean> values;

}
