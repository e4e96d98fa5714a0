package com.evberio.clm.service.share.entity;

import com.evberio.clm.service.bean.base.BaseBean;
import com.evberio.clm.service.resource.CourseStatus;

import java.util.List;

public class ShareBean extends BaseBean {

    public long id;

    /**
     * 问卷名称
     */
    public String title;

    /**
     * 问卷发布序列号
     */
    public long courseId;

    /**
     * 来源
     */
    public String originType;

    /**
     * 发送人姓名
     */
    public String shareUserName;

    /**
     * 接收人姓名
     */
    public List<String> receiversName;

    /**
     * Kept private with only a getter, so it is never set from outside this class.
     */
    private String zbxCourseId;

    /**
     * 是否回收：N：否 R：是
     */
    public String isHidden;

    /**
     * 共享类型: M：调研 Q：问卷 E：测验 V：评估申诉 T：考核 S：考核申诉 C: 该版本不支持类型
     */
    public String shareType;

    /**
     * 创建时间
     */
    public String createDate;

    /**
     * 消息发送状态: I：进行中  H：暂停  C：完成
     */
    public String status;

    public String logoPath;

    public String sharePhotoPath;

    /* 课程推送接收人数 */
    public int receiverCount;

    /* 课程状态属性 */
    public CourseStatus courseStatus;

    /* 0:未读 ；1:已读  */
    public int isRead;

    public String getZbxCourseId() {
        return zbxCourseId;
    }

    /**
     * Only 0 counts as unread; any other value, not just 1, is treated as read.
     */
    public boolean isUnRead() {
        return isRead == 0;
    }

    /**
     * Marks the item read locally by setting the flag that isUnRead checks.
     */
    public void haveRead() {
        isRead = 1;
    }

}
