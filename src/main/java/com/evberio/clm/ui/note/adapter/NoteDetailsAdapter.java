/*
 * Lists one course's notes as NoteItemView rows and lets the user open or delete them. onBindView
 * fills each row through the static setNoteViewDetails. When the course status is available, it
 * wires a click that opens the video or document at the note's position, and a long press that
 * asks for confirmation before calling deletNote. On success, deletNote removes the note,
 * refreshes the list, updates the CourseNoteView header count and reports to the
 * OnDeleteAllNoteListener.
 */
package com.evberio.clm.ui.note.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.evberio.clm.R;
import com.evberio.util.DateUtil;
import com.evberio.clm.core.utils.TimeUtils;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.note.entity.NoteBean;
import com.evberio.clm.service.note.entity.NoteCourseBean;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.resource.CourseStatus;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.course.CourseHelper;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.note.view.CourseNoteView;
import com.evberio.clm.ui.note.view.NoteItemView;
import com.evberio.clm.ui.util.DialogUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class NoteDetailsAdapter extends CommonAdapter<NoteBean> {

    /**
     * Set by a long press and read by deletNote, so the delete request and the list removal act on
     * the pressed note. Being static, it is shared by every adapter instance.
     */
    private static NoteBean mNoteBean;
    /**
     * The course's type picks the label format and the screen a click opens, and its status
     * decides whether rows respond.
     */
    private NoteCourseBean mNoteCourseBean;
    private OnDeleteAllNoteListener onDeleteAllNoteListener;
    /**
     * Header whose count deletNote refreshes when notes remain; it must be supplied through
     * setCourseNoteView first.
     */
    CourseNoteView courseNoteView;

    public NoteDetailsAdapter(Context context, NoteCourseBean noteCourse) {
        super(context, noteCourse.getNotelist());
        mNoteCourseBean = noteCourse;
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        return new NoteDetailsHolder(new NoteItemView(mContext));
    }

    @Override
    protected void onBindView(final int position, ViewHolder tag, final NoteBean noteBean) {
        if (noteBean != null) {
            NoteDetailsHolder noteDetailsHolder = (NoteDetailsHolder) tag;
            NoteItemView noteItemView = noteDetailsHolder.noteItemView;
            setNoteViewDetails(noteItemView, noteBean);

            /* 文档显示页码：P1，P2...，其余显示播放时间 */
            String type = mNoteCourseBean.getType();
            if ("D".equals(type)) {
                // playTime counts from zero here, so 0 shows as "P1" and 4 as "P5"; this replaces
                // the time text setNoteViewDetails just set.
                noteItemView.setNotePlayTime(String.format(Locale.getDefault(), "P%d", noteBean.getPlayTime() + 1));
            }
            noteItemView.setBackgroundResource(R.color.white);
            // Recomputed on each bind, but every row shares this adapter's one course, so every
            // row gets the same status.
            CourseStatus courseStatus = getCourseStatus(mNoteCourseBean.getStatus(), mNoteCourseBean.getOriginType(), mNoteCourseBean.getIsHidden());
            if (courseStatus.isAvailable()) {
                noteItemView.setNoteTagImage(R.drawable.note_tag);
                noteItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Context context = v.getContext();
                        // Video courses open course details at the note's chapter and play time;
                        // document courses open the PDF screen at the note's item with the same
                        // playTime value. A type that is neither leaves the click doing nothing.
                        if (CourseHelper.isVideoType(mNoteCourseBean.getType())) {
                            Intent intent = NavigationUtils.buildCourseDetailsIntent(context, mNoteCourseBean.getCourseId(), mNoteCourseBean.getOriginType(), "C", 0);
                            intent.putExtra("chapterId", noteBean.getItemId());
                            intent.putExtra("playTime", noteBean.getPlayTime());
                            context.startActivity(intent);
                        } else if (CourseHelper.isDocType(mNoteCourseBean.getType())) {
                            Intent pdfIntent = NavigationUtils.buildPdfIntent(context, mNoteCourseBean.getCourseId(), noteBean.getItemId(), mNoteCourseBean.getOriginType(), "C");
                            pdfIntent.putExtra("playTime", noteBean.getPlayTime());
                            context.startActivity(pdfIntent);
                        }
                    }
                });
                noteItemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(final View v) {
                        mNoteBean = noteBean;
                        DialogUtil.createAlertDialog(v.getContext(), "您确定要删除此条笔记？", new CustomDialog.OnClickListener() {
                            @Override
                            public void onClick(CustomDialog dialog) {
                                deletNote(v.getContext());
                            }
                        });
                        // Returning true consumes the long press.
                        return true;
                    }
                });
            } else {
                // Disabled rows don't perform clicks, and the gray tag marks the course as
                // unavailable.
                noteItemView.setEnabled(false);
                noteItemView.setNoteTagImage(R.drawable.note_tag_gray);
            }
        }
    }

    private void deletNote(final Context context) {
        // The note is copied into target before the request starts. A later long press that
        // replaces the shared mNoteBean while this request is pending then cannot change which
        // note is removed.
        final NoteBean target = mNoteBean;
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("id", target.getId());
        HttpAsyncTaskRequest.getInstance().onPostParam(context, "删除中...", true, RequestUrlManager.getDeleteNoteUrl(), BaseBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                BaseBean baseBean = (BaseBean) result;
                // An executeStatus of 0 counts as success; any other value toasts the server's
                // message and leaves the list unchanged.
                if (baseBean.getExecuteStatus() == 0) {
                    // Removes the note this request deleted, then refreshes the list.
                    getList().remove(target);
                    notifyDataSetChanged();
                    // delete() fires after each successful removal, and deleteAll() also fires
                    // when that removal emptied the list. Deleting the only note calls delete()
                    // then deleteAll(); deleting one of three calls delete() and passes 2 to
                    // setNoteCount.
                    if(onDeleteAllNoteListener != null){
                        onDeleteAllNoteListener.delete();
                    }
                    if(DataUtils.isListEmpty(getList())){
                        if(onDeleteAllNoteListener != null){
                            onDeleteAllNoteListener.deleteAll();
                        }
                    }else{
                        courseNoteView.setNoteCount(getList().size());
                    }
                } else {
                    ToastUtils.showCustomToast(context, baseBean.getErrorMsg());
                }
            }

            @Override
            public void onError(String message) {
                ToastUtils.showCustomToast(context, message);
            }
        });
    }

    private class NoteDetailsHolder extends ViewHolder {
        private NoteItemView noteItemView;

        public NoteDetailsHolder(View view) {
            super(view);
            noteItemView = (NoteItemView) view;
        }
    }

    /**
     * Static so NoteItemViewHelper can render a single note with the same mapping; callers may
     * overwrite the TimeUtils play time afterwards, as onBindView does for documents.
     */
    public static void setNoteViewDetails(NoteItemView noteView, NoteBean noteBean) {
        noteView.setNoteTitle(noteBean.getItemTitle());
        noteView.setNoteCreateDate(DateUtil.parseDate(noteBean.getCreateDate()));
        noteView.setNoteContent(noteBean.getContent());
        noteView.setNotePlayTime(TimeUtils.formatTime(noteBean.getPlayTime()));
    }

    private static CourseStatus getCourseStatus(String surplus, String originType, String isHidden) {
        return CourseStatus.checkCourseStatus(surplus, originType, isHidden);
    }

    public void setOnDeleteAllNoteListener(OnDeleteAllNoteListener onDeleteAllNoteListener) {
        this.onDeleteAllNoteListener = onDeleteAllNoteListener;
    }

    public interface OnDeleteAllNoteListener{
        void delete();
        void deleteAll();
    }

    public void setCourseNoteView(CourseNoteView courseNoteView) {
        this.courseNoteView = courseNoteView;
    }
}
