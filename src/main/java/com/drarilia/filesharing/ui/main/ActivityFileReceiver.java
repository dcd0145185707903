/*
 * Scans one folder once in onCreate, keeps only the files whose extension matches the extra, wraps
 * each as a BaseFile with its name and path, and hands the list to ReceivedAppAdapter. The
 * empty-state text shows exactly when nothing matched. Nothing rescans later, so files that arrive
 * while the screen is open appear only when it is opened again.
 */
package com.drarilia.filesharing.ui.main;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarilia.filesharing.R;
import com.drarilia.filesharing.ReceivedAppAdapter;
import com.drarilia.filesharing.query_file.model.BaseFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the received files whose extension is the fileminetype extra ("apk", "mp3", "txt", "png"
 * or "mp4"); a tap on a picture or a video opens it.
 */
public class ActivityFileReceiver extends AppCompatActivity {
    /**
     * Key of the intent extra that holds the wanted extension, without the dot.
     */
    public static final String fileminetype = "fileminetype";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_receiver);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        String type = getIntent().getStringExtra(fileminetype);
        List<BaseFile> files = new ArrayList<>();
        // The received files' folder: the one named after the app on external storage.
        File[] received = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)).listFiles();
        // listFiles returns null when the folder does not exist yet, for example before anything
        // has been received, and the list then stays empty.
        if (received != null) {
            // Only the folder's direct entries are checked; subfolders are not searched.
            for (File file : received) {
                // An exact string match: with no extra, type is null, equals returns false for
                // every file, and the empty text shows.
                if (ReceivedAppAdapter.getFileExtension(file.getPath()).equals(type)) {
                    BaseFile info = new BaseFile();
                    info.setFileName(file.getName());
                    info.setFilePath(file.getPath());
                    files.add(info);
                }
            }
        }
        RecyclerView rcvFile = (RecyclerView) findViewById(R.id.rcvFile);
        rcvFile.setLayoutManager(new LinearLayoutManager(this));
        ReceivedAppAdapter adapter = new ReceivedAppAdapter(this);
        adapter.setDefaultList(files);
        rcvFile.setAdapter(adapter);
        findViewById(R.id.txtEmpty).setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
