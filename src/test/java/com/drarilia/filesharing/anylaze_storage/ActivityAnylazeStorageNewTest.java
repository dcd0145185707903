/*
 * Exercises the storage analyser against real files: an empty root folder, a small .apk and a file
 * of several gigabytes. Three scans run as AsyncTasks and fill one list, in the order empty
 * folders, APKs, big files, with each count shown in its own text view. The clean button deletes
 * the checked entries and starts CleanDoneActivity for a result, and its done button finishes both
 * screens. Every test must set big, since deleteBigFile runs after each one.
 */
package com.drarilia.filesharing.anylaze_storage;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarilia.filesharing.AppTest;
import com.drarilia.filesharing.R;
import com.drarilia.filesharing.clean.cleaner.activity.CleanDoneActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityAnylazeStorageNewTest extends AppTest {
    private File empty, apk, big;

    /** One empty folder at the root, one .apk, one big file; the analyser after its 3 s wait. */
    private Activity scan() throws Exception {
        empty = new File(storage, "Empty");
        empty.mkdirs();
        apk = file("Download/old.apk", 1024);
        // 3L << 30 is 3,221,225,472 bytes, listed as 3 GB; the long literal keeps the shift from
        // overflowing int.
        big = file("Movies/big.zip", 3L << 30);
        Activity analyser = fromHome(R.id.btnCleaner);
        // Four seconds of looper time run past the analyser's wait, so the posted scan results
        // have been handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return analyser;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void toggle(Activity analyser, int position) {
        row((RecyclerView) analyser.findViewById(R.id.rlItem), position).findViewById(R.id.apps_select_check).performClick();
    }

    @After
    public void deleteBigFile() {
        // JUnit runs @After even when the test fails, so the multi-gigabyte file never outlives a
        // run.
        big.delete();
    }

    @Test
    public void cleanerCountsCleansTheSelectedAndShowsDone() throws Exception {
        Activity analyser = scan();
        assertEquals("1", text(analyser, R.id.txtCountFileEmpty));
        assertEquals("1", text(analyser, R.id.txtCountApk));
        assertEquals("1", text(analyser, R.id.txtCountBigFile));
        RecyclerView list = (RecyclerView) analyser.findViewById(R.id.rlItem);
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 2 is the big file.
        assertEquals("3 GB", ((TextView) row(list, 2).findViewById(R.id.txtSized)).getText().toString());
        assertEquals(View.VISIBLE, analyser.findViewById(R.id.btnCleaner).getVisibility());

        analyser.findViewById(R.id.btnCleaner).performClick();
        // With no toggles, the empty folder and the APK are deleted while the big file stays, so
        // the big file's row starts unchecked and the other two checked.
        assertFalse(empty.exists());
        assertFalse(apk.exists());
        assertTrue(big.exists());
        // The intent is peeked so it stays queued for open(analyser), and started keeps it for
        // receiveResult below.
        ShadowActivity.IntentForResult started = shadowOf(analyser).peekNextStartedActivityForResult();
        Activity done = open(analyser);
        assertTrue(done instanceof CleanDoneActivity);
        done.findViewById(R.id.btnDone).performClick();
        assertTrue(done.isFinishing());
        // Robolectric does not pass results between activities by itself, so the done screen's
        // result code and intent are handed to the analyser here.
        shadowOf(analyser).receiveResult(started.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        assertTrue(analyser.isFinishing());
    }

    @Test
    public void aBigApkIsListedAndSizedOnce() throws Exception {
        // 20L << 20 bytes is big enough to count as a big file, yet as an APK it must make one row
        // and be counted once in the scanned size.
        big = file("Download/big.apk", 20L << 20);
        Activity analyser = fromHome(R.id.btnCleaner);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, ((RecyclerView) analyser.findViewById(R.id.rlItem)).getAdapter().getItemCount());
        assertEquals("20.0 MB", text(analyser, R.id.txtScanSize));
    }

    @Test
    public void eachScanReachesTheShownListOnTheUiThread() throws Exception {
        final List<Runnable> scans = new ArrayList<>();
        // Tasks sent to the AsyncTask executor are stored instead of run, so the test decides when
        // each scan's background part runs.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                scans.add(command);
            }
        });
        new File(storage, "Empty").mkdirs();
        file("Download/old.apk", 1024);
        big = file("Movies/big.zip", 20L << 20);
        Activity analyser = fromHome(R.id.btnCleaner);
        RecyclerView list = (RecyclerView) analyser.findViewById(R.id.rlItem);
        // Runs the first scan's background work, and idle() then hands its result to the main
        // thread, adding the empty folder's row.
        scans.get(0).run();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        // the APK scan's background part has run, its result not yet handed to the UI thread
        scans.get(1).run();
        assertEquals(1, list.getAdapter().getItemCount());
        idle();
        // Only once the main looper has run does the APK row appear.
        assertEquals(2, list.getAdapter().getItemCount());
        scans.get(2).run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void checkTogglesAnEntryInAndOutOfTheSelection() throws Exception {
        Activity analyser = scan();
        // Position 1, the APK, starts checked and is turned off; position 2, the big file, starts
        // unchecked and is turned on. The clean then removes the empty folder and the big file and
        // keeps the APK.
        toggle(analyser, 1);
        toggle(analyser, 2);
        analyser.findViewById(R.id.btnCleaner).performClick();
        assertFalse(empty.exists());
        assertTrue(apk.exists());
        assertFalse(big.exists());
    }
}
