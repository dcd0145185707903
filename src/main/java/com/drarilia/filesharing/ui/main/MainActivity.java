/*
 * Requests storage access when the home screen opens, then wires every button in the llHome
 * container to one shared click listener. The listener passes the tapped view's id to intentFor,
 * which maps it to the screen to start. Apps and big files share ActivityTab and differ only in
 * the EXTRA_PAGE value. Any child of llHome whose id matches no case opens ActivityExplorer, so a
 * new button starts a screen even before it gets its own case.
 */
package com.drarilia.filesharing.ui.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.drarilia.filesharing.R;
import com.drarilia.filesharing.SaveEditActivity;
import com.drarilia.filesharing.SaveReceiverActivity;
import com.drarilia.filesharing.anylaze_storage.ActivityAnylazeStorageNew;
import com.drarilia.filesharing.shortcut.CutVideoActivity;
import com.drarilia.filesharing.shortcut.SetRingTongMusicActivity;
import com.drarilia.filesharing.tab.ActivityTab;
import com.drarilia.filesharing.tabhost.ActivityMusic;
import com.drarilia.filesharing.tabhost.ActivityViewPagerPhoto;
import com.drarilia.filesharing.tabhost.ActivityViewPagerVideo;
import com.drarilia.filesharing.tabhost.file.ActivityFile;
import com.drarilia.filesharing.tabhost.pin.PinActivity;
import com.drarilia.filesharing.ui.receiver.ActivityReceiver;
import com.drarilia.filesharing.ui.transfer.ActivityTransfer;

/**
 * The home screen: one button for each screen of the app.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Every screen reads the storage, so it is asked for once, here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        // One listener serves all the buttons. It reads nothing from the view but its id, so the
        // whole mapping lives in intentFor.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intentFor(v.getId()));
            }
        };
        // Only direct children of llHome get the listener, so a button nested inside another
        // layout within that container stays unwired.
        ViewGroup buttons = (ViewGroup) findViewById(R.id.llHome);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            buttons.getChildAt(i).setOnClickListener(listener);
        }
    }

    /**
     * Maps a button id to the Intent for its screen. For example, btnBigFiles gives ActivityTab
     * with EXTRA_PAGE 1, and btnApps gives the same screen with 0. An id with no case falls to the
     * default and opens ActivityExplorer with no extras.
     */
    private Intent intentFor(int id) {
        switch (id) {
            case R.id.btnSend:
                return new Intent(this, ActivityTransfer.class);
            case R.id.btnReceive:
                return new Intent(this, ActivityReceiver.class);
            case R.id.btnPhotos:
                return new Intent(this, ActivityViewPagerPhoto.class);
            case R.id.btnVideos:
                return new Intent(this, ActivityViewPagerVideo.class);
            case R.id.btnMusic:
                return new Intent(this, ActivityMusic.class);
            case R.id.btnDocuments:
                return new Intent(this, ActivityFile.class);
            case R.id.btnApps:
                return new Intent(this, ActivityTab.class).putExtra(ActivityTab.EXTRA_PAGE, 0);
            case R.id.btnBigFiles:
                return new Intent(this, ActivityTab.class).putExtra(ActivityTab.EXTRA_PAGE, 1);
            case R.id.btnCleaner:
                return new Intent(this, ActivityAnylazeStorageNew.class);
            case R.id.btnBattery:
                return new Intent(this, PinActivity.class);
            case R.id.btnVideoCutter:
                return new Intent(this, CutVideoActivity.class);
            case R.id.btnRingtone:
                return new Intent(this, SetRingTongMusicActivity.class);
            case R.id.btnSavedReceived:
                return new Intent(this, SaveReceiverActivity.class);
            case R.id.btnSavedEdits:
                return new Intent(this, SaveEditActivity.class);
            case R.id.btnRecent:
                return new Intent(this, ActivityRecent.class);
            default:
                return new Intent(this, ActivityExplorer.class);
        }
    }
}
