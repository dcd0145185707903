/*
 * Checks the video cutter. A 10 s MP4 is muxed from a silent MP3 with mp4parser and registered as
 * a video media row; tapping its row in the cutter list starts TrimmerVideoShortCutActivity for a
 * result, and saving writes <name>_trim.mp4 at the storage root. The first test cuts the middle
 * half and expects a 5 s file, RESULT_OK with the file's uri, and the cut listed behind the
 * floating button. The second feeds a file that is not an MP4 and expects an error toast, no
 * output and RESULT_CANCELED on back.
 */
package com.drarilia.filesharing.shortcut;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.coremedia.iso.boxes.Container;
import com.drarilia.filesharing.AppTest;
import com.drarilia.filesharing.R;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.tracks.MP3TrackImpl;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.drarilia.filesharing.musictrimmer.RingtoneMakerTest.mp3;
import static com.drarilia.filesharing.musictrimmer.RingtoneMakerTest.seconds;
import static com.drarilia.filesharing.musictrimmer.RingtoneMakerTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoCutterTest extends AppTest {

    /** A 10 s MP4 at the path (under storage), muxed by mp4parser from a silent MP3, behind the media stand-in. */
    private File video(String path) throws Exception {
        // The MP3 is written to a temporary path under storage and deleted once it has been muxed.
        File mp3 = mp3(new File(storage, "tmp.mp3"), 10);
        // MP3TrackImpl reads the MP3 frames as an audio track, so the MP4 has one track and
        // seconds() measures it.
        Track track = new MP3TrackImpl(new FileDataSourceImpl(mp3));
        Movie movie = new Movie();
        movie.addTrack(track);
        Container container = new DefaultMp4Builder().build(movie);
        File video = new File(storage, path);
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            container.writeContainer(out.getChannel());
        }
        // The track reads from the MP3, so it is closed before that file is deleted.
        track.close();
        mp3.delete();
        // Registers the video so the cutter's media query finds it.
        media.add("video", video.getPath(), "date_modified", 1);
        return video;
    }

    /** Opens the cutter from the home, taps the first video and opens the trimmer it started for a result. */
    private Activity trimmer(Activity cutter, String name) {
        View item = row((RecyclerView) cutter.findViewById(R.id.lvItem), 0);
        assertEquals(name, ((TextView) item.findViewById(R.id.txtName)).getText().toString());
        // A tap on the row itself, not a button, starts the trimmer for a result.
        item.performClick();
        ShadowActivity.IntentForResult started = shadowOf(cutter).getNextStartedActivityForResult();
        assertEquals(TrimmerVideoShortCutActivity.class.getName(), started.intent.getComponent().getClassName());
        return open(started.intent);
    }

    @Test
    public void cutsTheMiddleHalfAndTheCutListShowsIt() throws Exception {
        // The name has an inner dot, so the cut's name must drop only the last extension:
        // my.clip_trim.mp4.
        video("Movies/my.clip.mp4");
        Activity cutter = fromHome(R.id.btnVideoCutter);
        Activity trimmer = trimmer(cutter, "my.clip.mp4");
        View bar = trimmer.findViewById(R.id.rangeSeekBar);
        // Taps at 25 % and 75 % of 10 s set the range to 2.5–7.5 s, so the cut lasts 5 s.
        touch(bar, 0.25f);
        touch(bar, 0.75f);
        trimmer.findViewById(R.id.btnSave).performClick();
        idle();

        // The cut goes to the storage root, not to the video's Movies folder.
        File cut = new File(storage, "my.clip_trim.mp4");
        assertEquals(5.0, seconds(cut), 0.05);
        assertTrue(trimmer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(trimmer).getResultCode());
        assertEquals(Uri.fromFile(cut), shadowOf(trimmer).getResultIntent().getData());

        cutter.findViewById(R.id.floating_action_button).performClick();
        Activity cuts = open(cutter);
        RecyclerView files = (RecyclerView) cuts.findViewById(R.id.item_FileGet);
        assertEquals(1, files.getAdapter().getItemCount());
        assertEquals("my.clip_trim.mp4", ((TextView) row(files, 0).findViewById(R.id.nameApp)).getText().toString());
    }

    @Test
    public void aBrokenVideoReportsTheErrorAndBackCancels() throws Exception {
        // A plain 2000-byte file, not built as an MP4, so cutting it fails.
        File broken = file("Movies/broken.mp4", 2000);
        media.add("video", broken.getPath(), "date_modified", 1);
        Activity trimmer = trimmer(fromHome(R.id.btnVideoCutter), "broken.mp4");
        // Toasts are counted before the save so that exactly one new toast can be expected.
        int toasts = ShadowToast.shownToastCount();
        trimmer.findViewById(R.id.btnSave).performClick();
        idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not cut"));
        // After a failed cut the trimmer stays open and no broken_trim.mp4 is written.
        assertFalse(trimmer.isFinishing());
        assertFalse(new File(storage, "broken_trim.mp4").exists());

        trimmer.findViewById(R.id.btnBack).performClick();
        assertTrue(trimmer.isFinishing());
        // Back after a failed cut ends the trimmer with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(trimmer).getResultCode());
    }
}
