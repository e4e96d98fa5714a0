/*
 * Follows a PDF chapter from the course page to a saved note and its deletion. The test logs in,
 * opens the course, clicks the document chapter and confirms, then polls pdfFile until the
 * download for that chapter is complete and checks the file begins as a PDF. It writes a note on
 * the PDF screen and checks the stored course and item ids, which match the ids pdfFile looks up.
 * It then opens the course in My notes, long-presses the note and waits until note() no longer
 * finds it on the server.
 */
package com.evberio.clm.ui.note.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evberio.clm.R;
import com.evberio.clm.service.download.CourseDownloadInfo;
import com.evberio.clm.service.download.CourseDownloadManager;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.course.activity.CourseDetailTest;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.home.activity.MainScreens;
import com.evberio.clm.ui.pdf.activity.PdfPlayActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A PDF chapter read from the server, a note written on it that shows in My notes and can be deleted there. */
@RunWith(RobolectricTestRunner.class)
public class CourseNoteTest {

    /**
     * Finds the first stored note whose content equals the text exactly; null when there is none,
     * which the deletion wait relies on.
     */
    static JsonObject note(String content) {
        for (JsonObject n : App.server().store().list("courseNotes")) {
            if (content.equals(Json.str(n, "content"))) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void pdfChapterIsReadAndItsNoteShowsInMyNotes() {
        ClmMainActivity main = MainScreens.login("lms/zhangwei", "zw123456");
        CourseDetailActivity detail = CourseDetailTest.openCourse(main, "安全生产手册");
        CourseDetailTest.waitShown(detail, "1.1 安全生产手册");

        // the document chapter opens the PDF screen (storage allowed earlier), which fetches the file from the server
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        ListView chapters = detail.mChapterFragment.mListView;
        // The list is laid out first so its child rows exist for getChildAt.
        MainScreens.relayout(chapters);
        int position = detail.mChapterFragment.getChapters().indexOf(CourseDetailTest.chapter(detail, "1.1 安全生产手册"));
        // The index in the fragment's chapter list is used as child index, position and id, so
        // this relies on the rows matching that list from the top.
        chapters.performItemClick(chapters.getChildAt(position), position, position);
        Screens.clickInDialog("是");
        final Activity[] next = new Activity[1];
        App.waitFor(() -> (next[0] = Screens.next(detail)) != null, 10000);
        assertTrue(next[0] instanceof PdfPlayActivity);
        PdfPlayActivity pdf = (PdfPlayActivity) next[0];
        App.waitFor(() -> pdfFile(pdf) != null, 10000);
        // A PDF file starts with the bytes "%PDF", which is what this checks after the download.
        assertTrue(new String(read(pdfFile(pdf))).startsWith("%PDF"));

        // a note on the document
        pdf.findViewById(R.id.note_pdf).performClick();
        Activity write = Screens.next(pdf);
        assertTrue(write instanceof WriteNoteActivity);
        ((EditText) write.findViewById(R.id.et_write_note)).setText("灭火器每月检查一次");
        ((WriteNoteActivity) write).onRightMenuClick(((WriteNoteActivity) write).getTitleBarLayout().getRightMenuView());
        App.waitFor(() -> note("灭火器每月检查一次") != null, 10000);
        // These ids are the same course and chapter that pdfFile looks up, tying the note to the
        // chapter read above.
        assertEquals(1003, Json.lng(note("灭火器每月检查一次"), "courseId", 0));
        assertEquals(100302, Json.lng(note("灭火器每月检查一次"), "itemId", 0));
        App.waitFor(write::isFinishing, 10000);

        // Me → 学习笔记: the course with the note; its detail lists the note, which can be deleted
        Activity notes = MainScreens.openMeItem(main, R.id.rv_my_learn, "学习笔记");
        assertTrue(notes instanceof AllNoteListActivity);
        ListView list = (ListView) notes.findViewById(R.id.xlist);
        // The list is laid out again on each poll, because rows only become searchable once laid
        // out after the data arrives.
        App.waitFor(() -> {
            MainScreens.relayout(list);
            return Screens.findText(list, "安全生产手册") != null;
        }, 10000);
        int row = -1;
        // The scan runs to the end, so if several rows show the title the last one is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.findText(list.getChildAt(i), "安全生产手册") != null) {
                row = i;
            }
        }
        list.performItemClick(list.getChildAt(row), row, row);
        Activity noteDetails = Screens.next(notes);
        assertTrue(noteDetails instanceof NoteDetailsActivity);
        View noteRoot = noteDetails.getWindow().getDecorView();
        App.waitFor(() -> {
            MainScreens.relayout(noteRoot);
            return Screens.findText(noteRoot, "灭火器每月检查一次") != null;
        }, 10000);
        View noteView = Screens.findText(noteRoot, "灭火器每月检查一次");
        // Climbs from the text to the row view sitting directly inside the ListView, so the long
        // press lands on the row itself.
        while (!(noteView.getParent() instanceof ListView)) {
            noteView = (View) noteView.getParent();
        }
        noteView.performLongClick();
        Screens.clickInDialog("确认");
        App.waitFor(() -> note("灭火器每月检查一次") == null, 10000);
        assertNull(note("灭火器每月检查一次"));
    }

    /** The chapter's file once the download the PDF screen started has finished, else null. */
    private static File pdfFile(PdfPlayActivity pdf) {
        CourseDownloadInfo info = CourseDownloadManager.getInstance().getDownloadInfoByChapter(1003, 100302, "C");
        // Any status other than 6, or no record yet, gives null, so callers poll with waitFor
        // until the file is ready.
        if (info == null || info.getStatus() != 6) {
            return null;
        }
        File f = new File(info.getDownloadFileName());
        // The recorded path must also be an existing regular file; otherwise null.
        return f.isFile() ? f : null;
    }

    /**
     * Reads the whole file into memory; an IOException becomes an AssertionError so the test fails
     * with its cause.
     */
    private static byte[] read(File f) {
        try {
            return java.nio.file.Files.readAllBytes(f.toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
