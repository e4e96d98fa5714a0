/*
 * Serializable home section: a title and the list of CommonItem entries shown under it.
 */
package com.evberio.clm.dto;

import com.evberio.clm.service.bean.CommonItem;
import java.io.Serializable;
import java.util.List;

/**
 * 首页分类栏目：标题及其下的分类项。
 */
public class NewCategory implements Serializable {
    public String title;
    public List<CommonItem> content;
}
