package com.evberio.clm.service.resource.entity;

import java.io.Serializable;

/**
 * 公开课一级分类（getPublicLearnFirstLevel 的列表项）。没有调用方读取其字段。
 */
public class PublicCategoryBean implements Serializable {
}
