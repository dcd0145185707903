/*
 * Checks the home screen's routing: each of MainActivity's sixteen buttons must start its own
 * activity. Every click is followed by reading the next started intent, and each read consumes
 * that intent. One button's intent can therefore never be mistaken for another's.
 */
package com.drarilia.filesharing.ui.main;

import android.app.Activity;
import android.content.Intent;

import com.drarilia.filesharing.AppTest;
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

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void welcomeTapOpensHomeAndEachButtonItsScreen() {
        MainActivity home = home();
        // Apps and big files both open ActivityTab, so these rows check only which class is
        // started, not which tab it then shows.
        Object[][] buttons = {
                {R.id.btnSend, ActivityTransfer.class}, {R.id.btnReceive, ActivityReceiver.class},
                {R.id.btnPhotos, ActivityViewPagerPhoto.class}, {R.id.btnVideos, ActivityViewPagerVideo.class},
                {R.id.btnMusic, ActivityMusic.class}, {R.id.btnDocuments, ActivityFile.class},
                {R.id.btnApps, ActivityTab.class}, {R.id.btnBigFiles, ActivityTab.class},
                {R.id.btnCleaner, ActivityAnylazeStorageNew.class}, {R.id.btnBattery, PinActivity.class},
                {R.id.btnVideoCutter, CutVideoActivity.class}, {R.id.btnRingtone, SetRingTongMusicActivity.class},
                {R.id.btnSavedReceived, SaveReceiverActivity.class}, {R.id.btnSavedEdits, SaveEditActivity.class},
                {R.id.btnRecent, ActivityRecent.class}, {R.id.btnExplorer, ActivityExplorer.class}};
        // Intents are read in the order of the clicks, so every button is compared against the
        // intent its own click produced.
        for (Object[] button : buttons) {
            home.findViewById((Integer) button[0]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) button[1]).getName(), started.getComponent().getClassName());
        }
    }
}
