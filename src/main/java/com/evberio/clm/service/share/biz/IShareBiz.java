package com.evberio.clm.service.share.biz;

import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.share.entity.ShareBean;

/**
 * These are the share operations. Results come back through the callbacks, not as return values.
 */
public interface IShareBiz {

    /**
     * 分享课程
     *
     * @param shareTitle 分享感言
     * @param courseId   课程ID
     * @param originType 课程来源
     * @param userIds    接收人ids(多个用逗号拼接)
     */
    void shareCourse(String shareTitle, long courseId, String originType, String userIds, ResponseCallback<Void> callBack);

    /**
     * 查询分享信息列表
     * @param pageNo 请求页数
     * @param pageSize 请求每页个数
     * @param queryShareType 查询类型，0：代表分享给他人， 1：代表别人分享的列表
     * @param callback
     */
    void getShareList(int pageNo, int pageSize,int queryShareType, PageConverter.PageResponseCallback<ShareBean> callback);

    /**
     * 改变分享信息已读状态
     * @param shareId 分享Id
     */
    void updateShareToRead(long shareId, ResponseCallback<Void> callback);
}
