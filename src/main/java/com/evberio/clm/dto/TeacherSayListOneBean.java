package com.evberio.clm.dto;

import com.evberio.clm.service.tutor.entity.TutorBean;

/**
 * 名师讲堂列表项（旧版），与 TutorBean 是同一份数据。
 */
public class TeacherSayListOneBean extends TutorBean {
}
