/*
 * Upper bounds on note text length; 300 is the default limit applied by NoteWriteWatcher.
 */
package com.evberio.clm.ui.note;

public final class NoteConstant {

    public static final int MAX_NOTE_LENGTH = 300;

    public static final int MAX_NOTE_LENGTH_250 = 250;

}
