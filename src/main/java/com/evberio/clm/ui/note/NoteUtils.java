/*
 * Wraps note operations for one course and origin type. The constructor fixes both values and
 * takes the NoteBizImpl singleton, and each method forwards its arguments plus those fixed values
 * to INoteBiz along with the caller's callback. The methods return nothing, so results arrive only
 * through the callbacks.
 */
package com.evberio.clm.ui.note;

import com.evberio.clm.service.note.biz.INoteBiz;
import com.evberio.clm.service.note.biz.NoteBizImpl;
import com.evberio.clm.service.note.entity.NoteBean;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter;

public class NoteUtils {

    //每次刷新多少条数据
    private static final int PAGE_SIZE = 10;
    //课程id
    private long mCourseId;
    //类型
    private String mOriginType;
    private INoteBiz mNotBiz;

    public NoteUtils(long courseId, String oringinType) {
        this.mCourseId = courseId;
        this.mOriginType = oringinType;
        mNotBiz = NoteBizImpl.getInstance();
    }

    /**
     * 添加笔记
     *
     * @param chapterId
     * @param content
     * @param playTime
     * @param callback
     */
    public void createNote(long chapterId, String content, int playTime, ResponseCallback<Void> callback) {
        mNotBiz.createCourseNote(mCourseId, chapterId, mOriginType, content, playTime, callback);
    }

    /**
     * 删除笔记
     *
     * @param id
     * @param callback
     */
    public void deleteNote(long id, ResponseCallback<Void> callback) {
        // Deletion uses only the note id, not the course or the origin type.
        mNotBiz.deleteNoteWithId(id, callback);
    }

    /**
     * 分页获取该课程的笔记
     *
     * @param pageNo
     * @param callback
     */
    public void getCourseNoteList(int pageNo, PageConverter.PageResponseCallback<NoteBean> callback) {
        // Every page request asks for PAGE_SIZE, which is 10 notes, and pageNo is passed through
        // unchanged.
        mNotBiz.getCourseNoteList(pageNo, PAGE_SIZE, mCourseId, mOriginType, callback);
    }
}
