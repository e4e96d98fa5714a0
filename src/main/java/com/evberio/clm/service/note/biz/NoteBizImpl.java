/*
 * Sends note requests asynchronously from one singleton instance that serves all callers. Each
 * method adds the token map from the base class, its own parameters and the caller's callback,
 * then builds and executes the request, so results arrive only through the callback. The list
 * calls go through PageRequestBuilder with a PageConverter. The create and delete calls go through
 * CommonRequestBuilder with a BaseCallConverter that yields Void.
 */
package com.evberio.clm.service.note.biz;

import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.note.entity.NoteBean;
import com.evberio.clm.service.note.entity.NoteCourseBean;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.protocol.request.PageRequestBuilder;

/**
 * 笔记业务
 * 
 * 
 */
public class NoteBizImpl extends BasicBizImpl implements INoteBiz {
	/**
	 * 实例
	 */
	private static INoteBiz sInstance = new NoteBizImpl();

	/**
	 * 构造
	 */
	private NoteBizImpl() {
	}

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static INoteBiz getInstance() {
		return sInstance;
	}

	@Override
	public void createCourseNote(long courseId, long itemId, String originType, String content, int playTime,
			ResponseCallback<Void> listener) {
		// Unlike the other calls, this one also sends the user id read from the base class's
		// getUser(), so a current user must be available when it runs; playTime is sent as given.
		new CommonRequestBuilder<Void>()
				.url(RequestUrlManager.getCreateNoteUrl()).addParams(makerTokenMap()).addParam("userId", getUser().getUserId())
				.addParam("courseId", courseId).addParam("itemId", itemId).addParam("originType", originType)
				.addParam("content", content).addParam("playTime", playTime).callback(listener)
				.converter(new BaseCallConverter<Void>() {
				}).build().executeAsync();
	}

	@Override
	public void getCourseNoteList(int pageNo, int pageSize, long courseId, String originType,
			final PageConverter.PageResponseCallback<NoteBean> listener) {
		// Filters by courseId and by originType, the same parameter names that createCourseNote
		// sends.
		new PageRequestBuilder<NoteBean>(pageNo, pageSize)
				.url(RequestUrlManager.getCourseNoteListUrl()).addParams(makerTokenMap()).addParam("courseId", courseId)
				.addParam("originType", originType)
				.callback(listener).converter(new PageConverter<NoteBean>() {
				}).build().executeAsync();
	}

	@Override
	public void getAllCourseNoteList(int pageNo, int pageSize,
			final PageConverter.PageResponseCallback<NoteCourseBean> listener) {
		// Only paging and token parameters are sent, and each page item is a NoteCourseBean rather
		// than a NoteBean.
		new PageRequestBuilder<NoteCourseBean>(pageNo, pageSize)
				.url(RequestUrlManager.getNotesUrl()).addParams(makerTokenMap()).callback(listener)
				.converter(new PageConverter<NoteCourseBean>() {
				}).build().executeAsync();
	}

	@Override
	public void deleteNoteWithId(long noteId, ResponseCallback<Void> listener) {
		new CommonRequestBuilder<Void>()
				.url(RequestUrlManager.getDeleteNoteUrl()).addParams(makerTokenMap()).addParam("id", noteId)
				.callback(listener).converter(new BaseCallConverter<Void>() {
				}).build().executeAsync();
	}

}
