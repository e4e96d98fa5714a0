/*
 * One note row with a play-time or page label, title, creation date and content, inflated from
 * note_child_item_view by every constructor through initView. Callers fill it through the setters,
 * as NoteDetailsAdapter.setNoteViewDetails does. NoteDetailsAdapter attaches its own click and
 * long-press listeners to the whole row.
 */
package com.evberio.clm.ui.note.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberio.clm.R;

public class NoteItemView extends RelativeLayout{
    private TextView mNotePlayTime;
    private TextView mNoteName;
    private TextView mNoteCreateDate;
    private TextView mNoteContent;
    private OnItemDeleteListener mOnItemDeleteListener;

    public NoteItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public NoteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NoteItemView(Context context) {
        super(context);
        initView();
    }

    /**
     * Must run before any setter, since the setters write into the child views it looks up.
     */
    private void initView() {
        View.inflate(getContext(), R.layout.note_child_item_view, this);
        mNotePlayTime = (TextView) findViewById(R.id.note_playTime);
        mNoteName = (TextView) findViewById(R.id.note_name);
        mNoteCreateDate = (TextView) findViewById(R.id.note_create_date);
        mNoteContent = (TextView) findViewById(R.id.note_content);
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        mOnItemDeleteListener = onItemDeleteListener;
    }

    public void setNoteTagImage(int resId){
        // The tag drawable becomes the background of the play-time label, so it sits behind the
        // time or page text rather than in a separate image view.
        mNotePlayTime.setBackgroundResource(resId);
    }

    public void setNotePlayTime(String time){
        mNotePlayTime.setText(time);
    }

    public void setNoteTitle(String notename){
        mNoteName.setText(notename);
    }

    public void setNoteCreateDate(String date){
        mNoteCreateDate.setText(date);
    }

    public void setNoteContent(String content) {
        mNoteContent.setText(content);
    }

    public interface OnItemDeleteListener{
        void onItemDelete(View convertView);
    }

}
