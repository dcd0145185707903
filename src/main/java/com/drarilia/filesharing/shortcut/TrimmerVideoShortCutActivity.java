/*
 * Cuts a video between two seek bar thumbs. onCreate measures the video once with mp4parser so
 * thumb percentages can become milliseconds, plays it from startTime, and pauses and seeks the
 * preview while a thumb is dragged. Save runs TrimTask, which reopens the file, snaps start and
 * end to the nearest sample of each track through sampleAt, and writes the result through cut. The
 * static durationOf, sampleAt and cut also serve the ringtone maker. Results return on the UI
 * thread as getResult or onError.
 */
package com.drarilia.filesharing.shortcut;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.coremedia.iso.boxes.Container;
import com.drarilia.filesharing.R;
import com.drarilia.filesharing.videotrimmer.interfaces.OnRangeSeekBarListener;
import com.drarilia.filesharing.videotrimmer.interfaces.OnTrimVideoListener;
import com.drarilia.filesharing.videotrimmer.view.RangeSeekBarView;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.snatik.storage.Storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The video cutter's trimmer: previews the video at EXTRA_VIDEO_PATH, takes a range from a
 * RangeSeekBarView and cuts it with mp4parser into &lt;name&gt;_trim.mp4 at the external storage
 * root, returning RESULT_OK with that file's Uri.
 */
public class TrimmerVideoShortCutActivity extends AppCompatActivity implements OnTrimVideoListener, OnRangeSeekBarListener {
    VideoView videoView;
    RangeSeekBarView rangeSeekBar;
    AppCompatTextView txtTime;
    ProgressBar pLoading;
    Button btnSave;
    AppCompatImageView btnBack;
    Storage storage;
    String path;
    // Milliseconds.
    long duration, startTime, endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimmer_video);
        storage = new Storage(this);
        path = getIntent().getStringExtra("EXTRA_VIDEO_PATH");
        videoView = (VideoView) findViewById(R.id.videoView);
        rangeSeekBar = (RangeSeekBarView) findViewById(R.id.rangeSeekBar);
        txtTime = (AppCompatTextView) findViewById(R.id.txtTime);
        pLoading = (ProgressBar) findViewById(R.id.pLoading);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnBack = (AppCompatImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelAction();
            }
        });
        try {
            // The Movie is built only to measure it, and durationOf closes its tracks. If parsing
            // fails, onError shows a toast and duration stays 0, so every thumb maps to 0 ms.
            duration = durationOf(MovieCreator.build(path));
        } catch (Exception e) {
            onError(e.getMessage());
        }
        endTime = duration;
        rangeSeekBar.addOnRangeSeekBarListener(this);
        videoView.setVideoPath(path);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Playback begins at the start of the chosen range; startTime is still 0 unless a
                // thumb has already reported.
                videoView.seekTo((int) startTime);
                videoView.start();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new TrimTask().execute();
            }
        });
        showTimes();
    }

    /** The file a cut of the video at path is written to: &lt;name&gt;_trim.mp4 at the root. */
    File trimFile() {
        String name = new File(path).getName();
        if (name.lastIndexOf('.') > 0) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        // "clip.mp4" becomes "clip_trim.mp4" at the storage root; a file already there is
        // overwritten, since FileOutputStream truncates it.
        return new File(storage.getExternalStorageDirectory(), name + "_trim.mp4");
    }

    /** The longest track's length in milliseconds; the movie's files are closed. */
    public static long durationOf(Movie movie) throws IOException {
        long duration = 0;
        for (Track track : movie.getTracks()) {
            // Track durations are in timescale units: 441000 at timescale 44100 gives 441000 *
            // 1000 / 44100 = 10000 ms. The longest track wins because audio and video can differ
            // in length.
            duration = Math.max(duration, track.getDuration() * 1000 / track.getTrackMetaData().getTimescale());
            // Closing releases the track's file, so the caller must not crop or read this Movie
            // afterwards.
            track.close();
        }
        return duration;
    }

    /** The index of the track's sample that starts nearest the time (seconds). */
    public static long sampleAt(Track track, double seconds) {
        long[] durations = track.getSampleDurations();
        double scale = track.getTrackMetaData().getTimescale();
        double time = 0;
        int i = 0;
        // Walks the samples until the next one's midpoint is at or past the time. With 1 s
        // samples, 2.4 s stops at index 2 (midpoint 2.5) and 2.6 s at index 3; a time past the end
        // gives the sample count.
        while (i < durations.length && time + durations[i] / scale / 2 < seconds) {
            time += durations[i] / scale;
            i++;
        }
        return i;
    }

    /** Crops every track of the movie between the samples nearest start and end (seconds) and writes it to dst. */
    public static void cut(Movie movie, double start, double end, File dst) throws IOException {
        List<Track> tracks = movie.getTracks();
        List<Track> cropped = new ArrayList<>();
        for (Track track : tracks) {
            cropped.add(new CroppedTrack(track, sampleAt(track, start), sampleAt(track, end)));
        }
        // The original tracks stay in tracks so the finally block can close them after writing.
        movie.setTracks(cropped);
        Container container = new DefaultMp4Builder().build(movie);
        FileOutputStream out = new FileOutputStream(dst);
        try {
            container.writeContainer(out.getChannel());
        } finally {
            out.close();
            for (Track track : tracks) {
                track.close();
            }
        }
    }

    private void showTimes() {
        txtTime.setText(getString(R.string.trim_time, DateUtils.formatElapsedTime(startTime / 1000),
                DateUtils.formatElapsedTime(endTime / 1000)));
    }

    private void setThumbTime(int index, float value) {
        if (index == 0) {
            // Thumb values are percentages of duration: with a 60000 ms video, 50 sets 30000 ms.
            // Index 0 is the start thumb, any other index the end.
            startTime = (long) (duration * value / 100);
        } else {
            endTime = (long) (duration * value / 100);
        }
        showTimes();
    }

    @Override
    public void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value) {
        setThumbTime(index, value);
    }

    @Override
    public void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value) {
        setThumbTime(index, value);
    }

    @Override
    public void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value) {
        videoView.pause();
    }

    @Override
    public void onSeekStop(RangeSeekBarView rangeSeekBarView, int index, float value) {
        // After a drag the preview shows the frame at the thumb just moved: startTime for index 0,
        // endTime otherwise.
        videoView.seekTo((int) (index == 0 ? startTime : endTime));
    }

    @Override
    public void onTrimStarted() {
        pLoading.setVisibility(View.VISIBLE);
        btnSave.setEnabled(false);
    }

    @Override
    public void getResult(Uri uri) {
        // The caller reads the cut file's Uri from the result Intent's data.
        setResult(RESULT_OK, new Intent().setData(uri));
        finish();
    }

    @Override
    public void cancelAction() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onError(String message) {
        // This also re-enables save after a failed trim, so the user can try again.
        pLoading.setVisibility(View.GONE);
        btnSave.setEnabled(true);
        Toast.makeText(this, getString(R.string.trim_failed, message), Toast.LENGTH_LONG).show();
    }

    private class TrimTask extends AsyncTask<Void, Void, Uri> {
        String error;

        @Override
        protected void onPreExecute() {
            onTrimStarted();
        }

        @Override
        protected Uri doInBackground(Void... params) {
            try {
                File dst = trimFile();
                // A fresh Movie is built because the one from onCreate had its tracks closed; cut
                // takes seconds, hence the division by 1000.0.
                cut(MovieCreator.build(path), startTime / 1000.0, endTime / 1000.0, dst);
                return Uri.fromFile(dst);
            } catch (Exception e) {
                error = e.getMessage();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Uri uri) {
            if (uri != null) {
                // onPostExecute runs on the UI thread; a null Uri means doInBackground caught an
                // exception whose message is in error.
                getResult(uri);
            } else {
                onError(error);
            }
        }
    }
}
