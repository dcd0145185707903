/*
 * Each test registers media rows through the media helper: images carry a bucket and date, videos
 * a date in the "Movies" bucket, and songs a title, each backed by a real file. The screens are
 * opened from the home buttons and driven by row taps, a per-row Spinner whose positions pick an
 * action, long presses and tab clicks. Results are read from adapter items, started intents, the
 * static Cache.selectedList and the floating send button. The rescan tests swap the AsyncTask
 * executor for a list, run the background parts by hand and then idle the main looper, which shows
 * which work happens on each thread.
 */
package com.drarilia.filesharing.tabhost;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarilia.filesharing.AppTest;
import com.drarilia.filesharing.R;
import com.drarilia.filesharing.musictrimmer.DetailSetRingTongMusicActivity;
import com.drarilia.filesharing.query_file.model.AppFile;
import com.drarilia.filesharing.sdk.cache.Cache;
import com.drarilia.filesharing.tabhost.adapter.adapterPicture;
import com.drarilia.filesharing.tabhost.adapter.adapterVideo;
import com.drarilia.filesharing.ui.main.MainActivity;
import com.drarilia.filesharing.ui.transfer.RadarScanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Photos, videos and music from the home: listing, viewing, playing, selecting, sending, deleting.
 */
public class MediaTest extends AppTest {

    /**
     * The photo grid puts the larger date_modified first: b with date 6 comes before a with date
     * 5.
     */
    private File picture(String path, String bucket, int date) throws IOException {
        File f = file(path, 2048);
        media.add("images", f.getPath(), "bucket_display_name", bucket, "date_modified", date);
        return f;
    }

    /**
     * Every video is placed in the "Movies" bucket, so all videos fall into a single album.
     */
    private File video(String path, int date) throws IOException {
        File f = file(path, 2048);
        media.add("video", f.getPath(), "bucket_display_name", "Movies", "date_modified", date);
        return f;
    }

    /**
     * The title is the text each song row shows. The album and artist are fixed values.
     */
    private File song(String path, String title) throws IOException {
        File f = file(path, 2048);
        media.add("audio", f.getPath(), "title", title, "album", "Album", "artist", "Artist");
        return f;
    }

    /**
     * Searches the whole window's decor view, so a list on any page of the screen's pager can be
     * found.
     */
    private static RecyclerView list(Activity screen, int id) {
        return list(screen.getWindow().getDecorView(), id);
    }

    private static RecyclerView list(View parent, int id) {
        RecyclerView list = (RecyclerView) parent.findViewById(id);
        row(list, 0);
        return list;
    }

    private static String path(RecyclerView list, int position) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // Any adapter that is not an adapterPicture is cast to adapterVideo, so this helper covers
        // only those two grid types and throws ClassCastException for any other.
        Object item = adapter instanceof adapterPicture ? ((adapterPicture) adapter).getItem(position)
                : ((adapterVideo) adapter).getItem(position);
        return ((AppFile) item).getFilePath();
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static void choose(RecyclerView list, int position, int action) {
        // The two-argument form: the one-argument one also calls the listener itself here.
        ((Spinner) row(list, position).findViewById(R.id.iv_more)).setSelection(action, false);
        // Idles so the work the selection listener posts has run before the caller checks it.
        idle();
    }

    /**
     * Clicks tab number page inside the strip's first child, the layout that holds the tab views.
     * Page 1 is the albums tab on the photo and video screens.
     */
    private static void tab(Activity screen, int stripId, int page) {
        ((ViewGroup) ((ViewGroup) screen.findViewById(stripId)).getChildAt(0)).getChildAt(page).performClick();
        idle();
    }

    private static String started(Activity from, String extra, String value) {
        // Takes the next intent the screen started and removes it from the shadow's record. When
        // extra is null the extra check is skipped, and only the target class name is returned.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (extra != null) {
            assertEquals(value, intent.getStringExtra(extra));
        }
        return intent.getComponent().getClassName();
    }

    /** Lets the send button's hide animation end. */
    private static void settle() {
        // Moves the main looper's clock forward by one second, so delayed callbacks such as the
        // end of an animation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A finger held on the view past the long-press timeout, then lifted, as on a phone. */
    private static void longPress(View view) {
        // Both events use the press time as the gesture's down time. Idling for the long-press
        // timeout plus 100 ms lets the long-press check posted on ACTION_DOWN fire before the
        // finger is lifted.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /** From here on AsyncTasks only queue; the test runs their background parts itself. */
    private static List<Runnable> queueTasks() {
        final List<Runnable> tasks = new ArrayList<>();
        // The override applies to the AsyncTask shadow as a whole, so it covers tasks from any
        // screen started after this call.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                tasks.add(command);
            }
        });
        return tasks;
    }

    private static void deleteRow(RecyclerView list, int position) {
        // Spinner position 3 on a photo or video row asks for deletion in a dialog, and btnOkay
        // confirms it.
        choose(list, position, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOkay).performClick();
        idle();
    }

    /** The videos screen opened from the home, with its album detail shown when asked. */
    private ActivityController<ActivityViewPagerVideo> videos(boolean albumDetail) {
        MainActivity home = home();
        home.findViewById(R.id.btnVideos).performClick();
        // Builds the screen from the intent the home started, so it gets the same extras. setup
        // takes it through create, start and resume.
        ActivityController<ActivityViewPagerVideo> videos = Robolectric.buildActivity(ActivityViewPagerVideo.class,
                shadowOf(home).getNextStartedActivity()).setup();
        idle();
        if (albumDetail) {
            // Opens the albums tab, then the first album. With every video in "Movies" it holds
            // all of them, and its grid appears inside content4.
            tab(videos.get(), R.id.slidingTab2, 1);
            row(list(videos.get(), R.id.rcvAlbum), 0).performClick();
            idle();
        }
        return videos;
    }

    @Test
    public void videoRescanListsStorageInTheBackgroundAndFillsTheGridOnTheUiThread() throws IOException {
        video("Movies/v1.mp4", 5);
        video("Movies/v2.mp4", 6);
        // Runs twice: once on the main video grid and once on the album detail grid.
        for (boolean albumDetail : new boolean[]{false, true}) {
            Activity screen = videos(albumDetail).get();
            RecyclerView grid = list(albumDetail ? screen.findViewById(R.id.content4) : screen.getWindow().getDecorView(), R.id.lvItem);
            // Queueing starts only after the screen is open, so the only tasks collected are those
            // the delete starts.
            List<Runnable> tasks = queueTasks();
            String deleted = path(grid, 1);
            deleteRow(grid, 1);
            // Written after the delete but before the background part runs, so the rescan should
            // find it. The name differs per pass ("savedfalse.mp4", then "savedtrue.mp4"), so the
            // second pass has a new file to find.
            File saved = file("Movies/saved" + albumDetail + ".mp4", 2048);
            for (Runnable task : tasks) {
                task.run();
            }
            // the background part has run: the grid's list is still the one it was told of
            assertEquals(2, grid.getAdapter().getItemCount());
            // Idling runs the task's UI-thread part, which fills the grid: the deleted path is
            // gone and the new file is listed.
            idle();
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
                shown.add(path(grid, i));
            }
            assertFalse(shown.contains(deleted));
            assertTrue(shown.contains(saved.getPath()));
        }
    }

    @Test
    public void leavingDuringAVideoRescanIsHarmless() throws IOException {
        video("Movies/v1.mp4", 5);
        video("Movies/v2.mp4", 6);
        for (boolean albumDetail : new boolean[]{false, true}) {
            ActivityController<ActivityViewPagerVideo> videos = videos(albumDetail);
            RecyclerView grid = list(albumDetail ? videos.get().findViewById(R.id.content4) : videos.get().getWindow().getDecorView(), R.id.lvItem);
            List<Runnable> tasks = queueTasks();
            deleteRow(grid, 1);
            // The screen is torn down while the rescan from the delete is still queued and has not
            // run.
            videos.pause().stop().destroy();
            // Exactly one task must be pending. Running it and idling after destroy must complete
            // without an exception.
            assertEquals(1, tasks.size());
            tasks.get(0).run();
            idle();
        }
    }

    @Test
    public void photosListOpenSelectAndSend() throws IOException {
        File a = picture("DCIM/Camera/a.jpg", "Camera", 5);
        File b = picture("Pictures/Screens/b.png", "Screens", 6);
        ActivityViewPagerPhoto photos = (ActivityViewPagerPhoto) fromHome(R.id.btnPhotos);
        RecyclerView grid = list(photos, R.id.lvItem);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Newest first: b (date 6) is row 0 and a (date 5) is row 1.
        assertEquals(b.getPath(), path(grid, 0));
        assertEquals(a.getPath(), path(grid, 1));

        row(grid, 1).findViewById(R.id.ivPhoto).performClick();
        ViewPagerImageActivity pager = (ViewPagerImageActivity) open(photos);
        // The viewer opens on the tapped index, and its listImage holds the items in the same
        // order as the grid.
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(a.getPath(), ((AppFile) pager.listImage.get(1)).getFilePath());

        row(grid, 1).findViewById(R.id.checkItemNotCheck).performClick();
        // Cache.selectedList is static and shared across screens, so the selection can be read
        // from it directly.
        assertEquals(a.getPath(), Cache.selectedList.get(0).path);
        assertEquals(View.VISIBLE, row(grid, 1).findViewById(R.id.checkItem).getVisibility());
        assertEquals(View.VISIBLE, photos.floating_action_button.getVisibility());
        // The send button starts RadarScanActivity with the selection held in the cache.
        photos.floating_action_button.performClick();
        assertEquals(RadarScanActivity.class.getName(), started(photos, null, null));
    }

    @Test
    public void videosPlaySendAndDelete() throws IOException {
        File v1 = video("Movies/v1.mp4", 5);
        File v2 = video("Movies/v2.mp4", 6);
        Activity videos = fromHome(R.id.btnVideos);
        RecyclerView grid = list(videos, R.id.lvItem);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(v2.getPath(), path(grid, 0));

        row(grid, 0).performClick();
        MyPlayerActivity player = (MyPlayerActivity) open(videos);
        assertEquals(v2.getPath(), shadowOf(player.videoView).getVideoPath());
        // Opened with no extras, the player sets no video path.
        MyPlayerActivity empty = (MyPlayerActivity) open(new Intent(RuntimeEnvironment.getApplication(), MyPlayerActivity.class));
        assertNull(shadowOf(empty.videoView).getVideoPath());

        // On a video row, spinner position 2 selects the item and starts RadarScanActivity at
        // once.
        choose(grid, 0, 2);
        assertEquals(v2.getPath(), Cache.selectedList.get(0).path);
        assertEquals(RadarScanActivity.class.getName(), started(videos, null, null));

        // Deleting row 1 (v1, the older file) removes the file and its row, and v2 stays at row 0.
        choose(grid, 1, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOkay).performClick();
        idle();
        assertFalse(v1.exists());
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(v2.getPath(), path(grid, 0));
    }

    @Test
    public void musicPlayTrimAndSend() throws IOException {
        File one = song("Music/one.mp3", "One");
        File two = song("Music/two.mp3", "Two");
        Activity music = fromHome(R.id.btnMusic);
        RecyclerView songs = list(music, R.id.lvItem);
        assertEquals(2, songs.getAdapter().getItemCount());
        assertEquals("One", text(songs, 0, R.id.textViewSongName));
        assertEquals("Two", text(songs, 1, R.id.textViewSongName));

        row(songs, 0).performClick();
        // Tapping a song plays it in MyPlayerActivity, with the path in the "urlVideo1232" extra.
        assertEquals(MyPlayerActivity.class.getName(), started(music, "urlVideo1232", one.getPath()));
        // On music rows the positions differ from videos: 2 opens the trimmer with the path in
        // "urlMucsicStrimmer", and 3 selects the song and starts RadarScanActivity.
        choose(songs, 1, 2);
        assertEquals(DetailSetRingTongMusicActivity.class.getName(), started(music, "urlMucsicStrimmer", two.getPath()));
        choose(songs, 1, 3);
        assertEquals(1, Cache.selectedList.size());
        assertEquals(two.getPath(), Cache.selectedList.get(0).path);
        assertEquals(RadarScanActivity.class.getName(), started(music, null, null));
    }

    @Test
    public void albumsGroupByBucketInFirstSeenOrder() throws IOException {
        // Camera is seen first and gets a and c, while Screens gets only b. The albums list shows
        // Camera with count "2" and then Screens with "1".
        picture("DCIM/Camera/a.jpg", "Camera", 5);
        File b = picture("Pictures/Screens/b.png", "Screens", 6);
        picture("DCIM/Camera/c.jpg", "Camera", 7);
        Activity photos = fromHome(R.id.btnPhotos);
        tab(photos, R.id.slidingTab, 1);
        assertEquals(1, ((ViewPager) photos.findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView albums = list(photos, R.id.rcvAlbum);
        assertEquals(2, albums.getAdapter().getItemCount());
        assertEquals("Camera", text(albums, 0, R.id.namePhoto));
        assertEquals("2", text(albums, 0, R.id.nameSise));
        assertEquals("Screens", text(albums, 1, R.id.namePhoto));
        assertEquals("1", text(albums, 1, R.id.nameSise));

        row(albums, 1).performClick();
        idle();
        // Tapping an album shows its pictures in a grid inside content2 instead of opening a new
        // screen.
        RecyclerView detail = list(photos.findViewById(R.id.content2), R.id.lvItem);
        assertEquals(1, detail.getAdapter().getItemCount());
        assertEquals(b.getPath(), path(detail, 0));
    }

    @Test
    public void filesMissingOnDiskAreSkipped() throws IOException {
        File a = picture("DCIM/a.jpg", "Camera", 5);
        // Rows registered only by path, with no file on disk. Each screen drops them, so every
        // list shows just its one real file.
        media.add("images", new File(storage, "DCIM/gone.jpg").getPath());
        File v = video("Movies/v.mp4", 5);
        media.add("video", new File(storage, "Movies/gone.mp4").getPath());
        song("Music/one.mp3", "One");
        media.add("audio", new File(storage, "Music/gone.mp3").getPath(), "title", "Gone");

        RecyclerView grid = list(fromHome(R.id.btnPhotos), R.id.lvItem);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(a.getPath(), path(grid, 0));
        grid = list(fromHome(R.id.btnVideos), R.id.lvItem);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(v.getPath(), path(grid, 0));
        RecyclerView songs = list(fromHome(R.id.btnMusic), R.id.lvItem);
        assertEquals(1, songs.getAdapter().getItemCount());
        assertEquals("One", text(songs, 0, R.id.textViewSongName));
    }

    @Test
    public void selectionTogglesAndTapsSelectWhileSelecting() throws IOException {
        picture("DCIM/a.jpg", "Camera", 5);
        ActivityViewPagerPhoto photos = (ActivityViewPagerPhoto) fromHome(R.id.btnPhotos);
        RecyclerView grid = list(photos, R.id.lvItem);
        row(grid, 0).findViewById(R.id.checkItemNotCheck).performClick();
        assertEquals(1, Cache.selectedList.size());
        // While something is selected, tapping the photo deselects it instead of opening the
        // viewer, and nothing is started.
        row(grid, 0).findViewById(R.id.ivPhoto).performClick();
        // Lets the send button's hide animation end before its visibility is checked.
        settle();
        assertTrue(Cache.selectedList.isEmpty());
        assertEquals(View.GONE, row(grid, 0).findViewById(R.id.checkItem).getVisibility());
        assertEquals(View.GONE, photos.floating_action_button.getVisibility());
        assertNull(shadowOf(photos).getNextStartedActivity());

        video("Movies/v.mp4", 5);
        grid = list(fromHome(R.id.btnVideos), R.id.lvItem);
        // A long click on a video row starts selection, and a plain tap then deselects the row
        // instead of playing it.
        row(grid, 0).performLongClick();
        assertEquals(View.VISIBLE, row(grid, 0).findViewById(R.id.checkItem).getVisibility());
        row(grid, 0).performClick();
        assertTrue(Cache.selectedList.isEmpty());
        assertEquals(View.GONE, row(grid, 0).findViewById(R.id.checkItem).getVisibility());

        File one = song("Music/one.mp3", "One");
        ActivityMusic music = (ActivityMusic) fromHome(R.id.btnMusic);
        RecyclerView songs = list(music, R.id.lvItem);
        // Music rows are long-pressed with a real touch sequence. This selects the song and shows
        // the send button.
        longPress(row(songs, 0));
        assertEquals(one.getPath(), Cache.selectedList.get(0).path);
        assertEquals(View.VISIBLE, row(songs, 0).findViewById(R.id.checkItem).getVisibility());
        assertEquals(View.VISIBLE, music.floating_action_button.getVisibility());
        row(songs, 0).performClick();
        settle();
        assertTrue(Cache.selectedList.isEmpty());
        assertEquals(View.GONE, music.floating_action_button.getVisibility());
        assertNull(shadowOf(music).getNextStartedActivity());
        // With nothing selected any more, a tap plays the song again.
        row(songs, 0).performClick();
        assertEquals(MyPlayerActivity.class.getName(), started(music, "urlVideo1232", one.getPath()));
    }

    @Test
    public void albumVideoDeleteCancelKeepsAndOkayDeletes() throws IOException {
        File v1 = video("Movies/v1.mp4", 5);
        File v2 = video("Movies/v2.mp4", 6);
        Activity videos = fromHome(R.id.btnVideos);
        tab(videos, R.id.slidingTab2, 1);
        row(list(videos, R.id.rcvAlbum), 0).performClick();
        idle();
        RecyclerView detail = list(videos.findViewById(R.id.content4), R.id.lvItem);
        assertEquals(2, detail.getAdapter().getItemCount());

        // Cancel in the delete dialog keeps both files and both rows.
        choose(detail, 0, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        idle();
        assertTrue(v1.exists() && v2.exists());
        assertEquals(2, detail.getAdapter().getItemCount());

        // In the album detail v2 is at row 1, the opposite of the main grid where the newer v2
        // comes first. Deleting row 1 therefore leaves only v1.
        choose(detail, 1, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOkay).performClick();
        idle();
        assertFalse(v2.exists());
        assertEquals(1, detail.getAdapter().getItemCount());
        assertEquals(v1.getPath(), path(detail, 0));
    }
}
