package com.evberio.clm.dto;

import com.evberio.clm.service.user.entity.Contacts;

/**
 * 联系人（旧版分享页面），与 service.user.entity.Contacts 是同一份数据
 * （firstLetter、fullName、id 等）。
 */
public class ContactBean extends Contacts {
}
