package com.evberio.clm.dto;

/**
 * 课程评论（旧版），与 service.resource.entity.DiscussOneBean 是同一份数据。
 */
public class DiscussOneBean extends com.evberio.clm.service.resource.entity.DiscussOneBean {
}
