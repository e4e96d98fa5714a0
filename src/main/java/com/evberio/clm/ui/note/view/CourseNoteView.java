/*
 * Header view for one course's group of notes, showing the course name, a note count, an optional
 * status text and two tag images. Each constructor inflates note_group_layout into this layout and
 * caches its child views in initView, so the setters work right after construction.
 * NoteItemViewHelper and NoteDetailsAdapter drive it through those setters.
 */
package com.evberio.clm.ui.note.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.ui.note.NoteHelper;

import java.util.Locale;

public class CourseNoteView extends RelativeLayout {

    private ImageView mNoteTagLeft;
    private ImageView mNoteTagRight;
    private TextView mTvNoteCount;
    private TextView mTvHeaderName;
    private TextView mTvNoteStatus;

    public CourseNoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public CourseNoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CourseNoteView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's views as children here, which is
        // why findViewById finds them right after.
        View.inflate(getContext(), R.layout.note_group_layout, this);
        mNoteTagLeft = (ImageView) findViewById(R.id.note_tag_left);
        mNoteTagRight = (ImageView) findViewById(R.id.note_tag_right);
        mTvHeaderName = (TextView) findViewById(R.id.note_head_name);
        mTvNoteStatus = (TextView) findViewById(R.id.note_head_status);
        mTvNoteCount = (TextView) findViewById(R.id.note_head_count);
    }

    public void setCourseName(String name) {
        mTvHeaderName.setText(name);
    }

    public void setNoteCount(int groupCount) {
       NoteHelper.displayNoteCount(mTvNoteCount, groupCount);
    }

    public void setStatus(String status) {
        // Wraps the text in parentheses, so "X" is shown as "(X)".
        mTvNoteStatus.setText(String.format(Locale.getDefault(),"(%s)", status));
    }

    public void setLeftNoteTagImage(int resId) {
        mNoteTagLeft.setImageResource(resId);
    }

    public void setRightNoteTagImage(int resId) {
        mNoteTagRight.setImageResource(resId);
    }

    public void setNameColor(int colorId) {
        // Takes a resolved color value for setTextColor, not a color resource id.
        mTvHeaderName.setTextColor(colorId);
    }

    public void hideStatusView() {
        mTvNoteStatus.setVisibility(View.GONE);
    }

    public void showStatusView() {
        mTvNoteStatus.setVisibility(View.VISIBLE);
    }

}
