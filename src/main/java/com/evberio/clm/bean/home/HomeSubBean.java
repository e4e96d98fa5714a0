package com.evberio.clm.bean.home;

import java.io.Serializable;

/**
 * 首页栏目（HomeValuesBean.list 的列表项）。没有调用方读取其字段。
 */
public class HomeSubBean implements Serializable {
}
