/*
 * Before each Robolectric test it sets up an empty external storage, a media provider, AsyncTasks
 * that run synchronously and a cleared Cache.selectedList; afterwards it undoes the executor and
 * clears the selection. Subclasses then drive the app as a user would. home taps through the
 * welcome screen, fromHome taps a home button, and open builds the activity that the previous step
 * started, so each step relies on the one before it having started a screen.
 */
package com.drarilia.filesharing;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarilia.filesharing.sdk.cache.Cache;
import com.drarilia.filesharing.ui.main.MainActivity;
import com.drarilia.filesharing.ui.main.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: storage granted and empty, the media store stand-in registered, the
 * shared selection cleared, and AsyncTasks run at once so that idle() finishes every scan.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MediaStandIn media;
    protected File storage;

    @Before
    public void setUpApp() {
        // Granted up front, so MainActivity's check passes and no permission request is made on
        // create.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric's own storage folder is named "...external-cache", and the video rescans
        // skip every path holding "cache", as a phone's storage path does not.
        storage = new File(Environment.getExternalStorageDirectory().getParentFile(), "sdcard");
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // Registered under the "media" authority, so content-resolver queries for that authority
        // reach MediaStandIn.
        media = Robolectric.setupContentProvider(MediaStandIn.class, "media");
        // doInBackground runs on the calling thread inside execute; results delivered through the
        // main looper still need idle().
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        Cache.selectedList.clear();
    }

    @After
    public void tearDownApp() {
        // Undoes overrideExecutor so the synchronous executor does not carry over into other
        // tests.
        ShadowPausedAsyncTask.reset();
        Cache.selectedList.clear();
    }

    /**
     * Writes a file of the given size under external storage, making its folders; its zeros take
     * no room on disk, so a file of gigabytes costs nothing.
     */
    protected File file(String relativePath, long bytes) throws IOException {
        File file = new File(storage, relativePath);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // "rw" creates the file if it is missing, and setLength sets it to exactly the given
            // size, cutting a longer existing file short.
            out.setLength(bytes);
        }
        return file;
    }

    /** Runs everything posted to the main thread, including delayed posts that are due. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app at its launcher screen, taps a welcome picture and returns the home. */
    protected MainActivity home() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        RecyclerView pictures = (RecyclerView) welcome.findViewById(R.id.rcvWelcome);
        // Any welcome picture leads home, so the first child is tapped.
        pictures.getChildAt(0).findViewById(R.id.itemView_Photo).performClick();
        return (MainActivity) open(welcome);
    }

    /** Taps a home button and returns the screen it started. */
    protected Activity fromHome(int buttonId) {
        // Each call builds a new welcome screen; the only thing shared with earlier screens is
        // static state such as Cache.selectedList.
        MainActivity home = home();
        home.findViewById(buttonId).performClick();
        return open(home);
    }

    /** Creates, starts and resumes the activity that the given one started last. */
    protected static Activity open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    protected static Activity open(Intent intent) {
        try {
            // The class comes from the intent's component, so only explicit intents work here. An
            // implicit one has no component, and getComponent returns null.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs the main-thread work queued during create, so scans and their callbacks are
            // done before the activity is returned.
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The child at a RecyclerView position, laid out. */
    protected static View row(RecyclerView list, int position) {
        // measure(0, 0) passes UNSPECIFIED specs. The fixed 1080 by 10000 layout lays out many
        // rows, and a position outside it gives null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
