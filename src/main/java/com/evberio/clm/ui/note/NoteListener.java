/*
 * Callback that supplies the current chapter id and play time and receives the selected note.
 */
package com.evberio.clm.ui.note;

import com.evberio.clm.service.note.entity.NoteBean;

public interface NoteListener {
    long getNoteItemId();

    int getNotePlayTime();

    void onSelectNote(NoteBean bean);
}
