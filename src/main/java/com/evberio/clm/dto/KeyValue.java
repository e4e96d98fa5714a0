/*
 * Serializable pair of key and value strings, read and written through plain accessors with no
 * checks.
 */
package com.evberio.clm.dto;

import java.io.Serializable;

/**
 * 键值对（试用申请的公司规模、职位等选项：key 为 id，value 为显示文字）
 */
public class KeyValue implements Serializable {

	private String key;

	private String value;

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

}
