package com.evberio.clm.bean.me;

import java.io.Serializable;

/**
 * 视频信息（HuaAnVideoInfoDataBean 的 values）。没有调用方读取其字段。
 */
public class HuaAnVideoInfoBean implements Serializable {
}
