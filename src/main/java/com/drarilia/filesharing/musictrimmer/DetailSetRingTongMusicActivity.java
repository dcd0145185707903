/*
 * Turns a song into the default ringtone. onCreate reads the song's length once, so the seek bar's
 * percentages can become milliseconds, and each thumb move updates startTime or endTime and the
 * shown range. Save first makes sure the app may change system settings. RingtoneTask then cuts
 * the range off the UI thread, registers the file in the media store as a ringtone and sets it as
 * default. Each read of the song opens it afresh through song().
 */
package com.drarilia.filesharing.musictrimmer;

import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.drarilia.filesharing.R;
import com.drarilia.filesharing.shortcut.TrimmerVideoShortCutActivity;
import com.drarilia.filesharing.videotrimmer.interfaces.OnRangeSeekBarListener;
import com.drarilia.filesharing.videotrimmer.view.RangeSeekBarView;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.tracks.MP3TrackImpl;
import com.snatik.storage.Storage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The ringtone maker: shows the song at urlMucsicStrimmer with a RangeSeekBarView over it; save
 * crops the song to the range into &lt;name&gt;.m4a in &lt;external storage&gt;/media/audio/music/
 * and makes that the default ringtone.
 */
public class DetailSetRingTongMusicActivity extends AppCompatActivity implements OnRangeSeekBarListener {
    AppCompatImageView btnBack;
    AppCompatTextView txtName, txtTime;
    RangeSeekBarView rangeSeekBar;
    ProgressBar pLoading;
    Button btnSave;
    Storage storage;
    String path;
    // Milliseconds.
    long duration, startTime, endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_set_ring_tong_music);
        storage = new Storage(this);
        // The caller must put the song's path in this extra; without it path is null and new
        // File(path) below throws.
        path = getIntent().getStringExtra("urlMucsicStrimmer");
        btnBack = (AppCompatImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        txtName = (AppCompatTextView) findViewById(R.id.txtName);
        txtTime = (AppCompatTextView) findViewById(R.id.txtTime);
        rangeSeekBar = (RangeSeekBarView) findViewById(R.id.rangeSeekBar);
        pLoading = (ProgressBar) findViewById(R.id.pLoading);
        btnSave = (Button) findViewById(R.id.btnSave);
        txtName.setText(new File(path).getName());
        try {
            // If the song can't be read, the toast reports it and duration stays 0, so endTime is
            // 0 and every thumb position maps to 0 ms.
            duration = TrimmerVideoShortCutActivity.durationOf(song());
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.trim_failed, e.getMessage()), Toast.LENGTH_LONG).show();
        }
        endTime = duration;
        rangeSeekBar.addOnRangeSeekBarListener(this);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the ringtone needs the user's leave to change system settings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(DetailSetRingTongMusicActivity.this)) {
                    // This opens the system settings page for this package and returns without
                    // saving, so the user taps save again after allowing it.
                    startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
                    return;
                }
                new RingtoneTask().execute();
            }
        });
        showTimes();
    }

    /**
     * Each call opens the file anew, because durationOf and cut close the tracks of the Movie they
     * are given.
     */
    private Movie song() throws IOException {
        List<Track> tracks = new ArrayList<>();
        tracks.add(new MP3TrackImpl(new FileDataSourceImpl(path)));
        return new Movie(tracks);
    }

    /** Where the ringtone cut from the song at path goes: &lt;storage&gt;/media/audio/music/&lt;name&gt;.m4a. */
    File ringtoneFile() {
        String name = new File(path).getName();
        // The dot must be past index 0: "song.mp3" becomes "song", but ".tone" keeps its whole
        // name and gives ".tone.m4a".
        if (name.lastIndexOf('.') > 0) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        return new File(storage.getExternalStorageDirectory() + "/media/audio/music/", name + ".m4a");
    }

    private void showTimes() {
        // Times are shown in whole seconds: a startTime of 7500 ms prints as 00:07.
        txtTime.setText(getString(R.string.trim_time, DateUtils.formatElapsedTime(startTime / 1000),
                DateUtils.formatElapsedTime(endTime / 1000)));
    }

    @Override
    public void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value) {
        onSeek(rangeSeekBarView, index, value);
    }

    @Override
    public void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value) {
        if (index == 0) {
            // The value is taken as a percentage of the song: with duration 30000 ms, value 25
            // gives startTime 7500. Index 0 is the start thumb, any other index the end.
            startTime = (long) (duration * value / 100);
        } else {
            endTime = (long) (duration * value / 100);
        }
        showTimes();
    }

    @Override
    public void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value) {
    }

    @Override
    public void onSeekStop(RangeSeekBarView rangeSeekBarView, int index, float value) {
    }

    private class RingtoneTask extends AsyncTask<Void, Void, String> {
        String error;

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before the work; disabling save keeps a second
            // task from starting meanwhile.
            pLoading.setVisibility(View.VISIBLE);
            btnSave.setEnabled(false);
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                File file = ringtoneFile();
                // The music folder may not exist yet, and without it writing the file fails.
                file.getParentFile().mkdirs();
                // cut takes seconds, so the millisecond fields are divided by 1000.0 to keep the
                // fraction.
                TrimmerVideoShortCutActivity.cut(song(), startTime / 1000.0, endTime / 1000.0, file);
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                values.put(MediaStore.MediaColumns.TITLE, file.getName());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp4");
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                Uri table = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                // A row left by an earlier save of the same file is replaced.
                getContentResolver().delete(table, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
                Uri uri = getContentResolver().insert(table, values);
                // The Uri of the newly inserted row, not the file path, becomes the default
                // ringtone.
                RingtoneManager.setActualDefaultRingtoneUri(DetailSetRingTongMusicActivity.this, RingtoneManager.TYPE_RINGTONE, uri);
                return file.getName();
            } catch (Exception e) {
                // Any failure in cutting or registering lands here; the message is kept for
                // onPostExecute, and the null return marks the failure.
                error = e.getMessage();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String name) {
            // Runs on the UI thread after the work; the button comes back either way, and on
            // success the screen closes.
            pLoading.setVisibility(View.GONE);
            btnSave.setEnabled(true);
            if (name != null) {
                Toast.makeText(DetailSetRingTongMusicActivity.this, getString(R.string.trim_ringtone_set, name), Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(DetailSetRingTongMusicActivity.this, getString(R.string.trim_failed, error), Toast.LENGTH_LONG).show();
            }
        }
    }
}
