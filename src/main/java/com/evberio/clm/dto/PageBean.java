package com.evberio.clm.dto;

import com.evberio.clm.dto.base.PageBase;

/**
 * 课程评论分页（result 为 DiscussOneBean 列表），字段见 {@link PageBase}。
 */
public class PageBean extends PageBase {

}
