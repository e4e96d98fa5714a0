package com.evberio.clm.service.message.biz;

import com.evberio.clm.service.message.entity.Message;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter;

import java.util.List;

/**
 * 提供消息相关
 * 
 * 
 */
public interface IMessageBiz {
	/**
	 * 获取系统公告与通知的消息列表
	 * 
	 * @param pageNo
	 * @param pageSize
	 * @param listener
	 */
	public void getAllMessageList(int pageNo, int pageSize, PageConverter.PageResponseCallback<Message> listener);

	/**
	 * 获取系统消息的公告列表
	 * 
	 * @param pageNo
	 * @param pageSize
	 * @param listener
	 */
	public void getMessageAnnouncementList(int pageNo, int pageSize,
			PageConverter.PageResponseCallback<Message> listener);

	/**
	 * 获取系统消息的通知列表
	 * 
	 * @param pageNo
	 * @param pageSize
	 * @param listener
	 */
	public void getMessageNoticeList(int pageNo, int pageSize, PageConverter.PageResponseCallback<Message> listener);

	/**
	 * 通过消息id删除
	 * 
	 * @param noticeIds
	 * @param listener
	 */
	public void deleteMessageNoticeIds(List<Long> noticeIds, final ResponseCallback<Void> listener);

	/**
	 * 通过消息列表来删除
	 * 
	 * @param messageList
	 * @param listener
	 */
	public void deleteMessageNotice(List<Message> messageList, final ResponseCallback<Void> listener);

	/**
	 * 获取消息的详细
	 * 
	 * @param noticeId
	 * @param contentId
	 * @param listener
	 */
	public void getMessageDetails(long noticeId, long contentId, ResponseCallback<Message> listener);
	
	/**
	 * 获取最新的公告
	 * @param listener
	 */
	public void getNewestAnnouncement(PageConverter.PageResponseCallback<Message> listener);
}
