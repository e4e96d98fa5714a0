/*
 * Mutable choice entry with a setter for every field, unlike the read-only beans nearby.
 */
package com.evberio.clm.service.resource.entity;

import java.io.Serializable;

/**
 * 试题选项：key 为选项序号(A、B、C…)，value 为选项内容，check 为是否选中
 */
public class OptionBean implements Serializable {

	private String key;
	private String value;
	private boolean check;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * The flag defaults to false, so every option starts unselected until setCheck(true) is
	 * called.
	 */
	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
