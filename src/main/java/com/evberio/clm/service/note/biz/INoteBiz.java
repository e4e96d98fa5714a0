package com.evberio.clm.service.note.biz;

import com.evberio.clm.service.note.entity.NoteBean;
import com.evberio.clm.service.note.entity.NoteCourseBean;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter;

/**
 * 笔记业务
 * 
 * 
 */
public interface INoteBiz {
	/**
	 * 创建笔记
	 * 
	 * @param courseId
	 * @param itemId
	 * @param originType
	 * @param content
	 * @param playTime
	 * @param listener
	 */
	public void createCourseNote(long courseId, long itemId, String originType, String content, int playTime,
			ResponseCallback<Void> listener);

	/**
	 * 获取笔记列表
	 * 
	 * @param pageNo
	 * @param pageSize
	 * @param courseId
	 * @param originType
	 * @param listener
	 */
	public void getCourseNoteList(int pageNo, int pageSize, long courseId, String originType,
			PageConverter.PageResponseCallback<NoteBean> listener);

	/**
	 * 获取所有课程笔记列表
	 * 
	 * @param pageNo
	 * @param pageSize
	 * @param listener
	 */
	public void getAllCourseNoteList(int pageNo, int pageSize,
			PageConverter.PageResponseCallback<NoteCourseBean> listener);

	/**
	 * 删除笔记
	 * 
	 * @param noteId
	 * @param listener
	 */
	public void deleteNoteWithId(long noteId, ResponseCallback<Void> listener);
}
