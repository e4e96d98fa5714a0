/*
 * Shows a note count by inserting it into the note_count string and rendering the result as HTML;
 * a null TextView is ignored.
 */
package com.evberio.clm.ui.note;

import android.content.res.Resources;
import android.text.Html;
import android.widget.TextView;

import com.evberio.clm.R;

public class NoteHelper {

    public static void displayNoteCount(TextView tvCount, int noteCount) {
        if (tvCount != null) {
            Resources resources = tvCount.getResources();
            tvCount.setText(Html.fromHtml(resources.getString(R.string.note_count, noteCount)));
        }
    }
}
