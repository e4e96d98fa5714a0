/*
 * Watches a note's text field. It enables the save view only while the text is non-empty, reports
 * the length to subclasses through onWriteLength, and shows a toast naming the limit when the text
 * exceeds it. The limit defaults to NoteConstant.MAX_NOTE_LENGTH.
 */
package com.evberio.clm.ui.note;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evberio.clm.R;
import com.evberio.clm.ui.util.ToastUtil;

public class NoteWriteWatcher implements TextWatcher {
    private Context mContext;
    private View mSaveView;
    private int mNoteMaxLen;
    private final CharSequence mInputTips;

    public NoteWriteWatcher(Context context, View saveView) {
        this(context, saveView, NoteConstant.MAX_NOTE_LENGTH);
    }

    public NoteWriteWatcher(Context context, View saveView, int noteMaxLen) {
        mContext = context;
        mSaveView = saveView;
        mNoteMaxLen = noteMaxLen;
        // The tip text is formatted once with the limit, for example 300, so every later toast
        // reuses it.
        mInputTips = mContext.getResources().getString(R.string.note_length_tips, noteMaxLen);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null) {
            mSaveView.setEnabled(s.length() > 0);
            int len = s.length();
            onWriteLength(len);
            // With a limit of 300, length 300 is accepted and 301 triggers the toast; the text
            // itself is not trimmed.
            if (len > mNoteMaxLen) {
                ToastUtil.showCustomToast(mContext, mInputTips);
            } else {
                onWriteLength(len);
            }
        }
    }

    protected void onWriteLength(int length) {
    }
}
