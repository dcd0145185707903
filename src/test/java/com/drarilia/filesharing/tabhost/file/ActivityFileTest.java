/*
 * Drives the documents screen under Robolectric: it opens ActivityFile from home, switches its
 * tabs and inspects the FragmentFile page marked visible, reading rows through the shown, choose
 * and text helpers. The first test walks all five tabs, then uses the first row's Spinner of
 * actions to open an info dialog, share the file through a chooser and delete it. The second holds
 * every AsyncTask in a queue, so scanning is shown to happen off the UI thread. The third
 * recreates the activity and checks that the selected tab still lists its own kind.
 */
package com.drarilia.filesharing.tabhost.file;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarilia.filesharing.AppTest;
import com.drarilia.filesharing.R;
import com.drarilia.filesharing.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityFileTest extends AppTest {

    @Test
    public void eachTabListsItsKindAndARowGivesInfoAndDeletes() throws Exception {
        File pdf = file("a.pdf", 2048);
        file("notes/b.txt", 10);
        file("c.zip", 10);
        ActivityFile screen = (ActivityFile) fromHome(R.id.btnDocuments);
        // Expected single row for each tab index, where null means the tab must list nothing. With
        // a.pdf, notes/b.txt and c.zip on storage, tab 1 finds the text file, tab 2 the PDF and
        // tab 4 the archive, so tabs 0 and 3 stay empty. b.txt sits in a subfolder, so tab 1
        // finding it shows that the scan goes below the top folder.
        String[] listed = {null, "b.txt", "a.pdf", null, "c.zip"};
        for (int tab = 0; tab < listed.length; tab++) {
            screen.tabLayout.getTabAt(tab).select();
            idle();
            FragmentFile page = shown(screen);
            assertEquals(listed[tab] == null ? 0 : 1, page.rcvItem.getAdapter().getItemCount());
            if (listed[tab] != null) {
                assertEquals(listed[tab], text(row(page.rcvItem, 0), R.id.nameApp));
            }
        }
        screen.tabLayout.getTabAt(2).select();
        idle();
        FragmentFile pdfPage = shown(screen);
        // Spinner position 2 of the row's action menu is expected to open the info dialog.
        // Positions 3 and 4 below share the file and delete it.
        choose(pdfPage, 2);
        View info = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("a.pdf", text(info, R.id.txtName));
        // 2048 bytes are expected to read as 2 KB, so the size is shown in units of 1024.
        assertEquals("2 KB", text(info, R.id.txtSize));

        // as for an app that targets Android 7 or later: a file:// URI leaving the app throws
        StrictMode.class.getMethod("enableDeathOnFileUriExposure").invoke(null);
        // Both methods are reached by reflection because they are not part of StrictMode's public
        // API. The finally block clears the flag even if sharing throws, so it cannot carry over
        // into other tests.
        try {
            choose(pdfPage, 3);
        } finally {
            StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
        }
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and that intent carries the file
        // in EXTRA_STREAM. The content scheme shows that a provider URI was shared rather than a
        // file path.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // Reading through the app's ContentResolver proves that the URI resolves to exactly the
        // bytes of a.pdf.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(pdf.toPath()), in.readAllBytes());
        }

        choose(pdfPage, 4);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only confirming the dialog deletes the file. After idle the file must be gone and the
        // list emptied as well.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(pdf.exists());
        assertEquals(0, pdfPage.rcvItem.getAdapter().getItemCount());
    }

    @Test
    public void scansListStorageInTheBackgroundAndFillTheListOnTheUiThread() throws Exception {
        file("a.pdf", 10);
        ActivityFile screen = (ActivityFile) fromHome(R.id.btnDocuments);
        screen.tabLayout.getTabAt(2).select();
        idle();
        FragmentFile page = shown(screen);
        final List<Runnable> tasks = new ArrayList<>();
        // From here on every AsyncTask is queued instead of run, so the test decides when
        // background work happens.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                tasks.add(command);
            }
        });
        // Two scans start back to back. b.pdf is written after both have started but before either
        // runs, so both must see it.
        page.detectFile("Pdf");
        page.detectFile("Pdf");
        file("b.pdf", 10);
        for (Runnable task : tasks) {
            task.run();
        }
        // the background parts have run: the list is still the one the adapter was told of
        assertEquals(1, page.rcvItem.getAdapter().getItemCount());
        idle();
        // Once the posted results run, the list holds both PDFs once each, although two scans
        // delivered them. The two results therefore do not add up to four rows.
        assertEquals(2, page.rcvItem.getAdapter().getItemCount());
        List<String> names = Arrays.asList(text(row(page.rcvItem, 0), R.id.nameApp), text(row(page.rcvItem, 1), R.id.nameApp));
        // Only the presence of both names is checked, not their order.
        assertTrue(names.contains("a.pdf") && names.contains("b.pdf"));
    }

    @Test
    public void aRecreatedScreenKeepsEachTabsKind() throws Exception {
        file("a.pdf", 10);
        MainActivity home = home();
        home.findViewById(R.id.btnDocuments).performClick();
        // The activity is built from the intent that home actually started, so it gets the same
        // extras as in real use.
        ActivityController<ActivityFile> controller = Robolectric.buildActivity(ActivityFile.class,
                shadowOf(home).getNextStartedActivity()).setup();
        controller.get().tabLayout.getTabAt(2).select();
        idle();
        // recreate() tears the activity down and rebuilds it as a configuration change would. The
        // page shown afterwards must still list PDFs, which is tab 2's kind.
        controller.recreate();
        idle();
        FragmentFile page = shown(controller.get());
        assertEquals(1, page.rcvItem.getAdapter().getItemCount());
        assertEquals("a.pdf", text(row(page.rcvItem, 0), R.id.nameApp));
    }

    /**
     * Returns the fragment whose user-visible hint is set, which is the page the pager marks as
     * current. Throws AssertionError when no page is visible.
     */
    private static FragmentFile shown(ActivityFile screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.getUserVisibleHint()) {
                return (FragmentFile) fragment;
            }
        }
        throw new AssertionError("no page shown");
    }

    /**
     * Selecting a Spinner position fires its item-selected listener, which is how the row's menu
     * actions are triggered here. idle() then lets the resulting work and dialogs finish.
     */
    private static void choose(FragmentFile page, int action) {
        ((Spinner) row(page.rcvItem, 0).findViewById(R.id.iv_more)).setSelection(action);
        idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
