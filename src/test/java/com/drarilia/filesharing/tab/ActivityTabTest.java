/*
 * Robolectric tests for the installed-apps tab and the big-files tab opened from the home screen.
 * Fake packages go into the shadow package manager and sized files are written into test storage
 * before a tab opens; the tests then read its RecyclerView rows and click through its dialogs. The
 * apps tab scans on a plain thread, so the helpers poll its header while idling the main looper.
 * The big-files scan runs as an AsyncTask, and the tests can swap its executor for a list so they
 * decide when each scan's background part runs. Activities that get started are read back through
 * the tab's shadow.
 */
package com.drarilia.filesharing.tab;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarilia.filesharing.AppTest;
import com.drarilia.filesharing.R;
import com.drarilia.filesharing.ui.fileapk.ApkAdapter;
import com.drarilia.filesharing.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ActivityTabTest extends AppTest {

    /**
     * Registers a package with the shadow package manager. sourceDir points at the given file, so
     * the row's size comes from that file, and the flags decide whether it counts as a system app.
     * The label shows in the row with ".apk" added, so "Alpha" is shown as "Alpha.apk".
     */
    private void install(String name, String label, File apk, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.flags = flags;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(info);
    }

    /** All_Apps scans on a plain thread: waits until its header tells the count. */
    private static TextView appsHeader(Activity tab) throws InterruptedException {
        TextView header = (TextView) tab.findViewById(R.id.txtSize);
        // Polls at most 500 times with 10 ms sleeps, about five seconds, and idles the main looper
        // each time so the scan's posted result can land. If the text never starts with
        // "Application", the header is still returned and the caller's assert fails.
        for (int i = 0; i < 500 && !header.getText().toString().startsWith("Application"); i++) {
            Thread.sleep(10);
            idle();
        }
        return header;
    }

    /** Waits until the apps header tells the given count, after a reload. */
    private static String appsCount(Activity tab, int count) throws InterruptedException {
        TextView header = (TextView) tab.findViewById(R.id.txtSize);
        // Uses the same bound but waits for the exact text: count 1 waits for "Application: 1
        // (Apk)". After a reload the old header already starts with "Application", so the
        // startsWith check used by appsHeader would return too early.
        for (int i = 0; i < 500 && !header.getText().toString().equals("Application: " + count + " (Apk)"); i++) {
            Thread.sleep(10);
            idle();
        }
        return header.getText().toString();
    }

    /** Runs the scans that the queueing executor holds, one after another, then what they posted. */
    private static void runQueued(List<Runnable> queued) {
        // Taking from the front runs scans in the order they were submitted. The loop checks for
        // emptiness again after each run, so a runnable queued during a run is also run. The final
        // idle delivers what those background parts posted to the main looper.
        while (!queued.isEmpty()) {
            queued.remove(0).run();
        }
        idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void appsListsInstalledNonSystemAppsAndUninstallAsksFirst() throws Exception {
        // 3072 and 2048 bytes are shown as "3 KB" and "2 KB" below.
        install("com.example.beta", "Beta", file("apps/beta.apk", 3072), 0);
        install("com.example.alpha", "Alpha", file("apps/alpha.apk", 2048), 0);
        install("com.example.system", "System", file("apps/system.apk", 4096), ApplicationInfo.FLAG_SYSTEM);
        Activity tab = fromHome(R.id.btnApps);
        // The system app is left out; the app itself is listed too, its own APK being a real file.
        assertEquals("Application: 3 (Apk)", appsHeader(tab).getText().toString());
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.lvItem);
        // Alpha is installed after Beta yet shows first, so the rows are not in install order.
        assertEquals("Alpha.apk", text(row(list, 0), R.id.nameApp));
        assertEquals("2 KB", text(row(list, 0), R.id.nameSise));
        assertEquals("Beta.apk", text(row(list, 1), R.id.nameApp));
        assertEquals("3 KB", text(row(list, 1), R.id.nameSise));

        // btnChangeLog opens a detail dialog with the APK path, and btnCopy puts that same path on
        // the clipboard.
        row(list, 0).findViewById(R.id.btnChangeLog).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals(new File(storage, "apps/alpha.apk").getPath(), ((TextView) detail.findViewById(R.id.txtPath)).getText().toString());
        detail.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) tab.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(new File(storage, "apps/alpha.apk").getPath(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Tapping btnOpenfile only opens an asking dialog and starts nothing. Only its
        // btnDeletefile starts ACTION_DELETE with a "package:" URI for that row.
        row(list, 1).findViewById(R.id.btnOpenfile).performClick();
        assertNull(shadowOf(tab).getNextStartedActivity());
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btnDeletefile).performClick();
        Intent uninstall = shadowOf(tab).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.beta", uninstall.getDataString());
    }

    @Test
    public void bigFilesListsFilesOverTenMbAndDeletesAfterOk() throws Exception {
        // 3L << 30 is 3 × 2^30 bytes, shown as "3 GB". The long shift keeps the value from
        // overflowing an int.
        File big = file("Movies/big.zip", 3L << 30);
        file("notes.txt", 1024);
        // Exactly 10 × 1024 × 1024 bytes is left out, so only files strictly larger are listed.
        file("exact.zip", 10 * 1024 * 1024);
        Activity tab = fromHome(R.id.btnBigFiles);
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.btnRcvList);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("big.zip", text(row(list, 0), R.id.nameApp));
        assertEquals("3 GB", text(row(list, 0), R.id.txtSized));

        row(list, 0).findViewById(R.id.btnOpenfile).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button deletes the file from disk and removes its row.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(big.exists());
        assertEquals(0, list.getAdapter().getItemCount());
        // Also waits for the apps header to be filled, so that tab's scan thread has finished
        // posting before the test ends.
        appsHeader(tab);
    }

    @Test
    public void appsReloadOnceTheUninstallPromptReturns() throws Exception {
        install("com.example.beta", "Beta", file("apps/beta.apk", 3072), 0);
        Activity tab = fromHome(R.id.btnApps);
        assertEquals("Application: 2 (Apk)", appsHeader(tab).getText().toString());
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.lvItem);
        row(list, 0).findViewById(R.id.btnOpenfile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDeletefile).performClick();
        // the user reads the system prompt a while, confirms, and it closes
        Thread.sleep(500);
        // Idles after the real-time sleep so that anything the tab posted meanwhile runs before
        // the result arrives.
        idle();
        // The package is removed before the result is delivered, so the reload triggered by
        // RESULT_OK sees one fewer package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.example.beta");
        shadowOf(tab).receiveResult(shadowOf(tab).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals("Application: 1 (Apk)", appsCount(tab, 1));
        // Only the app's own APK is left in the list.
        assertEquals("FileSharing.apk", text(row(list, 0), R.id.nameApp));
    }

    @Test
    public void apkLabelOfADamagedArchiveIsNull() throws Exception {
        // A 1000-byte file that is not a valid archive; getAppLabel must give null for it rather
        // than throw.
        assertNull(ApkAdapter.getAppLabel(RuntimeEnvironment.getApplication().getPackageManager(),
                file("Download/partial.apk", 1000).getPath()));
    }

    @Test
    public void bigFilesWalkStorageInTheBackgroundAndListEachFileOnce() throws Exception {
        final List<Runnable> queued = new ArrayList<>();
        MainActivity home = home();
        // From here on every AsyncTask execute only adds to the queue, so the test controls when
        // each scan's background part runs.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                queued.add(command);
            }
        });
        home.findViewById(R.id.btnBigFiles).performClick();
        Activity tab = open(home);
        // written after the scan started, before it ran
        File big = file("Movies/big.zip", 12 * 1024 * 1024);
        // The file written after the click is still found, because the scan reads storage only
        // when its queued runnable runs.
        runQueued(queued);
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.btnRcvList);
        assertEquals(1, list.getAdapter().getItemCount());

        BigsFragment bigs = null;
        // Looks for the BigsFragment among the activity's pages; if several match, the last one is
        // kept.
        for (Fragment page : ((FragmentActivity) tab).getSupportFragmentManager().getFragments()) {
            if (page instanceof BigsFragment) {
                bigs = (BigsFragment) page;
            }
        }
        // two scans at once, as when the screen starts again during a scan
        bigs.setUpFile();
        bigs.setUpFile();
        runQueued(queued);
        // Two overlapping scans still show the file once, not twice.
        assertEquals(1, list.getAdapter().getItemCount());

        // a rescan is still running when the shown row is deleted
        bigs.setUpFile();
        // The rescan queued just before stays pending until after the delete is confirmed, and it
        // must not bring the deleted row back.
        row(list, 0).findViewById(R.id.btnOpenfile).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        runQueued(queued);
        assertFalse(big.exists());
        assertEquals(0, list.getAdapter().getItemCount());
        // Waits for the apps header here too, so the apps scan thread is done before the test
        // ends.
        appsHeader(tab);
    }
}
