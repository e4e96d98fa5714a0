/*
 * Holds one eagerly created instance that turns message operations into asynchronous HTTP
 * requests. Each request method picks a URL from RequestUrlManager and adds the token map from the
 * base class plus its own parameters. It then attaches the caller's callback and a converter for
 * the response type, and builds and runs the request without waiting. Results reach the caller
 * only through the callback. Both delete methods check their input first, and deleting by Message
 * objects reduces to deleting by id.
 */
package com.evberio.clm.service.message.biz;

import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.message.entity.Message;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.protocol.request.PageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取与消息相关的请求
 * 
 * 
 */
public class MessageBizImpl extends BasicBizImpl implements IMessageBiz {
	/**
	 * 创建实例
	 */
	private static IMessageBiz sInstance = new MessageBizImpl();

	/**
	 * 构造器
	 */
	private MessageBizImpl() {

	}

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static IMessageBiz getInstance() {
		// The instance is created when the class loads, and the private constructor keeps it the
		// only one.
		return sInstance;
	}

	@Override
	public void getAllMessageList(int pageNo, int pageSize, PageConverter.PageResponseCallback<Message> listener) {
		// No type parameter is sent, so the list is not narrowed to notices or to announcements.
		new PageRequestBuilder<Message>(pageNo, pageSize)
				.url(RequestUrlManager.getSystemMessageListUrl()).addParams(makerTokenMap()).callback(listener)
				.converter(new PageConverter<Message>() {
				}).callback(listener).build().executeAsync();
	}

	@Override
	public void getMessageAnnouncementList(int pageNo, int pageSize,
			PageConverter.PageResponseCallback<Message> listener) {
		// Type "2" matches Message.TYPE_ANNOUNCEMENT.
		new PageRequestBuilder<Message>(pageNo, pageSize)
				.url(RequestUrlManager.getSystemMessageListUrl()).addParams(makerTokenMap()).addParam("type", "2")
				.converter(new PageConverter<Message>() {
				}).callback(listener).build().executeAsync();
	}

	@Override
	public void getMessageNoticeList(int pageNo, int pageSize, PageConverter.PageResponseCallback<Message> listener) {
		// Type "1" matches Message.TYPE_NOTICE; apart from that value the request is the same as
		// the announcement list.
		new PageRequestBuilder<Message>(pageNo, pageSize)
				.url(RequestUrlManager.getSystemMessageListUrl()).addParams(makerTokenMap()).addParam("type", "1")
				.converter(new PageConverter<Message>() {
				}).callback(listener).build().executeAsync();
	}

	@Override
	public void deleteMessageNoticeIds(List<Long> noticeIds, final ResponseCallback<Void> listener) {
		// Null or empty input never reaches the server: the listener, if one is given, gets
		// onRequestFinish and then onFailure with code 1, in that order.
		if (noticeIds == null || noticeIds.isEmpty()) {
			if (listener != null) {
				listener.onRequestFinish();
				listener.onFailure(1, "noticeIds is null.");
			}
			return;
		}
		new CommonRequestBuilder<Void>()
				.url(RequestUrlManager.deleteSystemMessageUrl()).addParams(makerTokenMap()).addParam("noticeIds", noticeIds)
				.callback(listener).converter(new BaseCallConverter<Void>() {
				}).build().executeAsync();
	}

	@Override
	public void deleteMessageNotice(List<Message> messageList, final ResponseCallback<Void> listener) {
		if (messageList == null || messageList.isEmpty()) {
			if (listener != null) {
				listener.onRequestFinish();
				listener.onFailure(1, "invalid parameters.");
			}
			return;
		}
		// Each Message contributes its id, so messages with ids 5, 8 and 9 become [5, 8, 9]; a
		// null element would throw here.
		List<Long> noticeIds = new ArrayList<Long>();
		for (Message message : messageList) {
			noticeIds.add(message.getId());
		}
		deleteMessageNoticeIds(noticeIds, listener);
	}

	/**
	 * 通过消息id获取详情
	 * 
	 * @param noticeId
	 * @param contentId
	 * @param listener
	 */
	@Override
	public void getMessageDetails(final long noticeId, final long contentId, ResponseCallback<Message> listener) {
		new CommonRequestBuilder<Message>()
				.url(RequestUrlManager.getMessageDetailsUrl()).addParams(makerTokenMap()).addParam("noticeId", noticeId)
				.addParam("contentId", contentId).callback(listener).converter(new BaseCallConverter<Message>() {
					@Override
					protected void onParseValueFinish(String jsonValue, Message values) {
						super.onParseValueFinish(jsonValue, values);
						// After the base converter parses the body, the ids passed to this method
						// are written onto the parsed Message, so the caller gets back the
						// noticeId and contentId it asked for; a null parse result is left as is.
						if (values != null) {
							values.setId(noticeId);
							values.setContentId(contentId);
						}
					}
				}).build().executeAsync();
	}

	@Override
	public void getNewestAnnouncement(PageConverter.PageResponseCallback<Message> listener) {
		new CommonRequestBuilder<Message>()
				.url(RequestUrlManager.getNewestAnnouncementUrl()).addParams(makerTokenMap())
				.converter(new PageConverter<Message>() {
				}).callback(listener).build().executeAsync();
	}

}
