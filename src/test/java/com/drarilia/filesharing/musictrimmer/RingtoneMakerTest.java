/*
 * Drives the ringtone maker end to end. It writes a silent MP3 under storage, registers it as an
 * audio media row, picks it from the list, sets a range by tapping the range seek bar and saves.
 * The result is an m4a under media/audio/music, whose length is read back with mp4parser, and the
 * ringtone setting must point at the single media row for that file. A second test first denies
 * leave to change settings through AppOpsManager, then grants it and saves twice. The static
 * helpers mp3, touch and seconds are shared with VideoCutterTest.
 */
package com.drarilia.filesharing.musictrimmer;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drarilia.filesharing.AppTest;
import com.drarilia.filesharing.R;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RingtoneMakerTest extends AppTest {

    /** An MP3 of silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz) lasting about the given seconds. */
    public static File mp3(File file, int seconds) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Rounds seconds·44100/1152 up, since a Layer III frame holds 1152 samples: 10 s gives
            // (441000 + 1151) / 1152 = 383 frames.
            for (int i = 0; i < (seconds * 44100 + 1151) / 1152; i++) {
                byte[] frame = new byte[417];
                // Only the four header bytes are set; the rest of each 417-byte frame stays zero.
                frame[0] = (byte) 0xFF;
                frame[1] = (byte) 0xFB;
                frame[2] = (byte) 0x90;
                frame[3] = (byte) 0xC0;
                out.write(frame);
            }
        }
        return file;
    }

    /** Taps the bar at a fraction of its width (the nearer thumb goes there). */
    public static void touch(View bar, float fraction) {
        // The tap lands at a fraction of the laid-out width, so at width 0, before layout, every
        // tap lands at x = 0.
        float x = bar.getWidth() * fraction;
        // A DOWN and an UP at the same point, y = 5, make a tap rather than a drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
    }

    public static double seconds(File file) throws IOException {
        Movie movie = MovieCreator.build(file.getPath());
        Track track = movie.getTracks().get(0);
        // The track's duration in timescale units divided by the timescale gives seconds, e.g.
        // 176,400 at 44,100 is 4.0; only the first track is measured.
        double seconds = track.getDuration() / (double) track.getTrackMetaData().getTimescale();
        track.close();
        return seconds;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private Activity detail(Activity list) {
        View item = row((RecyclerView) list.findViewById(R.id.lvItem), 0);
        assertEquals("song.mp3", text(item.findViewById(R.id.nameApp)));
        item.findViewById(R.id.btnChangeLog).performClick();
        return open(list);
    }

    @Test
    public void cropsASongToARingtoneThatEditAudioLists() throws Exception {
        File song = mp3(new File(storage, "Music/song.mp3"), 10);
        media.add("audio", song.getPath(), "date_modified", 1);
        Activity list = fromHome(R.id.btnRingtone);
        Activity detail = detail(list);
        assertEquals("song.mp3", text(detail.findViewById(R.id.txtName)));
        View bar = detail.findViewById(R.id.rangeSeekBar);
        // On the 10 s song the first tap sets the start to 2 s and the second sets the end to 6 s,
        // which is the range shown next.
        touch(bar, 0.2f);
        touch(bar, 0.6f);
        assertEquals("00:02 – 00:06", text(detail.findViewById(R.id.txtTime)));
        detail.findViewById(R.id.btnSave).performClick();
        idle();

        // The saved file's length must match the 4 s range to within 50 ms.
        File ringtone = new File(storage, "media/audio/music/song.m4a");
        assertEquals(4.0, seconds(ringtone), 0.05);
        assertEquals(ringtoneRow(ringtone), Settings.System.getString(detail.getContentResolver(), Settings.System.RINGTONE));
        assertTrue(detail.isFinishing());

        // The list's floating button opens the edited-audio list, which must now hold the new m4a.
        list.findViewById(R.id.floating_action_button).performClick();
        Activity editAudio = open(list);
        RecyclerView files = (RecyclerView) editAudio.findViewById(R.id.item_FileGet);
        assertEquals(1, files.getAdapter().getItemCount());
        assertEquals("song.m4a", text(row(files, 0).findViewById(R.id.nameApp)));
    }

    /** The uri of the only media row of the file, failing if there are more. */
    private static String ringtoneRow(File file) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.Audio.Media.IS_RINGTONE}, null, null, null);
        String uri = null;
        // MediaStandIn's query ignores the selection, so rows are filtered here by comparing _data
        // with the file path.
        while (cursor.moveToNext()) {
            if (file.getPath().equals(cursor.getString(1))) {
                assertNull("one row per ringtone file", uri);
                // The flag may read back as "1" or "true", depending on whether it went in as a
                // number or a boolean.
                assertTrue(cursor.getString(2).matches("1|true"));
                // The uri is the audio collection uri plus the row id, e.g. EXTERNAL_CONTENT_URI +
                // "/2".
                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + cursor.getString(0);
            }
        }
        cursor.close();
        return uri;
    }

    private static void writeSettings(int mode) {
        Context app = RuntimeEnvironment.getApplication();
        // MODE_ERRORED denies and MODE_ALLOWED grants this app's uid and package leave to change
        // system settings in Robolectric's AppOpsManager.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void asksLeaveToChangeSettingsThenSavesTheWholeSongOverTheLastRingtone() throws Exception {
        File song = mp3(new File(storage, "Music/song.mp3"), 10);
        media.add("audio", song.getPath(), "date_modified", 1);
        File ringtone = new File(storage, "media/audio/music/song.m4a");
        writeSettings(AppOpsManager.MODE_ERRORED);
        Activity list = fromHome(R.id.btnRingtone);
        Activity detail = detail(list);
        detail.findViewById(R.id.btnSave).performClick();
        idle();
        // With leave denied, saving asks for the manage-write-settings screen and writes no file.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(detail).getNextStartedActivity().getAction());
        assertFalse(ringtone.exists());

        writeSettings(AppOpsManager.MODE_ALLOWED);
        // Two saves of the whole song write the same song.m4a, and ringtoneRow then checks that
        // only one media row remains for it.
        for (int save = 0; save < 2; save++) {
            detail = detail(list);
            // With no taps, the range covers the whole 10 s.
            assertEquals("00:00 – 00:10", text(detail.findViewById(R.id.txtTime)));
            detail.findViewById(R.id.btnSave).performClick();
            idle();
        }
        assertEquals(10.0, seconds(ringtone), 0.05);
        assertEquals(ringtoneRow(ringtone), Settings.System.getString(detail.getContentResolver(), Settings.System.RINGTONE));
    }
}
