/*
 * Checks the saved-edits screen and the extension helpers of ReceivedAppAdapter. The first test
 * writes an .mp4 and a text file at the root and another .mp4 under Movies, then expects the list
 * to show only the root video. Tapping that video's button must start MyPlayerActivity with its
 * path in the urlVideo1232 extra. The second test pins how the type is read from the text after
 * the last dot.
 */
package com.drarilia.filesharing;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarilia.filesharing.tabhost.MyPlayerActivity;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SaveEditActivityTest extends AppTest {

    @Test
    public void editVideoListsTheRootVideosAndATapPlaysOne() throws Exception {
        File clip = file("clip_trim.mp4", 10);
        // The text file and the video in a subfolder are there to be left out, so the count below
        // must stay 1.
        file("notes.txt", 10);
        file("Movies/other.mp4", 10);
        Activity saved = fromHome(R.id.btnSavedEdits);
        saved.findViewById(R.id.btnApps).performClick();
        Activity list = open(saved);
        RecyclerView files = (RecyclerView) list.findViewById(R.id.item_FileGet);
        assertEquals(1, files.getAdapter().getItemCount());
        View row = row(files, 0);
        assertEquals("clip_trim.mp4", ((TextView) row.findViewById(R.id.nameApp)).getText().toString());
        row.findViewById(R.id.btnChangeLog).performClick();
        // getNextStartedActivity takes the oldest unread started intent off Robolectric's queue,
        // so this is the first activity the click started.
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(MyPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(clip.getPath(), play.getStringExtra("urlVideo1232"));
    }

    @Test
    public void typesComeFromTheTextAfterTheLastDot() {
        assertEquals("gz", ReceivedAppAdapter.getFileExtension("/sdcard/a.tar.gz"));
        // With no dot in the path, the whole path comes back as the extension, so README counts as
        // neither an image nor a document below.
        assertEquals("/sdcard/README", ReceivedAppAdapter.getFileExtension("/sdcard/README"));
        assertTrue(ReceivedAppAdapter.isImageFile("a.png"));
        assertFalse(ReceivedAppAdapter.isImageFile("a.pdf"));
        assertFalse(ReceivedAppAdapter.isImageFile("README"));
        assertTrue(ReceivedAppAdapter.isDocumentFile("a.pdf"));
        assertTrue(ReceivedAppAdapter.isDocumentFile("a.zip"));
        assertFalse(ReceivedAppAdapter.isDocumentFile("a.jpg"));
    }
}
