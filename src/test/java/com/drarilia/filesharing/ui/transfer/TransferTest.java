package com.drarilia.filesharing.ui.transfer;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilia.filesharing.AppTest;
import com.drarilia.filesharing.R;
import com.drarilia.filesharing.constant.Constant;
import com.drarilia.filesharing.receiver.ReceivingPhone;
import com.drarilia.filesharing.sdk.cache.Cache;
import com.drarilia.filesharing.ui.main.MainActivity;
import com.drarilia.filesharing.ui.transfer.fragment.AppFragment;
import com.drarilia.filesharing.ui.transfer.fragment.FragmentBook;
import com.drarilia.filesharing.ui.transfer.fragment.MusicFragment;
import com.drarilia.filesharing.ui.transfer.fragment.VideoFragment;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TransferTest extends AppTest {
    /**
     * A fresh temporary folder for each test receives the sent files, so the file counts checked
     * on it start from zero.
     */
    @Rule
    public TemporaryFolder phoneFolder = new TemporaryFolder();
    private ReceivingPhone phone;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startReceivingPhone() throws IOException {
        // Port 0 lets the phone take any free port, and getPort then gives the real one for the
        // preferences.
        phone = new ReceivingPhone("127.0.0.1", 0, phoneFolder.getRoot());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(RadarScanActivity.KEY_ADDRESS, "127.0.0.1")
                .putInt(RadarScanActivity.KEY_PORT, phone.getPort()).apply();
        // Only the network whose SSID starts with Constant.WIFI_HOT_SPOT_SSID_PREFIX is expected
        // to be offered as a receiver. HomeNetwork must be filtered out, which is why a single
        // receiver is asserted later.
        ScanResult other = new ScanResult();
        other.SSID = "HomeNetwork";
        ScanResult receiver = new ScanResult();
        receiver.SSID = Constant.WIFI_HOT_SPOT_SSID_PREFIX + "_Phone";
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(other, receiver));
        joined(receiver.SSID);
    }

    /** The network that the phone is on, as the Wi-Fi service reports it. */
    private void joined(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    @After
    public void stopReceivingPhone() throws Exception {
        // close waits for the phone's listening thread, so no transfer from one test runs into the
        // next.
        phone.close();
    }

    /**
     * Fills size pseudo-random bytes seeded by the size itself, so the content is repeatable and
     * files of different sizes differ. The File from file(path, 0) is then overwritten with these
     * bytes.
     */
    private File write(String path, int size) throws IOException {
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        return Files.write(file(path, 0).toPath(), data).toFile();
    }

    private static void tapFirstRow(View list) {
        // btnChangeLog is the view these pages toggle selection with. Advancing the main looper's
        // clock by one second also runs work the tap posted with a delay.
        row((RecyclerView) list, 0).findViewById(R.id.btnChangeLog).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The send screen's page of the given kind, if the pager holds it. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(ActivityTransfer transfer, Class<T> type) {
        for (Fragment page : transfer.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return (T) page;
            }
        }
        return null;
    }

    /** Runs the scans that the queueing executor holds, one after another, then what they posted. */
    private static void runQueued(List<Runnable> queued) {
        // Taking from the front keeps the scans in the order they were started. Any scan queued
        // while the list drains is run as well, before idle() runs what they posted.
        while (!queued.isEmpty()) {
            queued.remove(0).run();
        }
        idle();
    }

    private static int rows(Fragment page, int listId) {
        return ((RecyclerView) page.getView().findViewById(listId)).getAdapter().getItemCount();
    }

    private static String status(RadarScanActivity radar) {
        return ((TextView) radar.findViewById(R.id.txtStatus)).getText().toString();
    }

    @Test
    public void sendsTwoSelectedFilesFromHomeToTheReceiver() throws Exception {
        // The mp3 is written but never selected, so it must not reach the phone, which the file
        // count of 2 below confirms. The sizes 3001 and 20000 seed different bytes, so each copy
        // must match its own source.
        File txt = write("Documents/notes.txt", 3001);
        File mp4 = write("Movies/clip.mp4", 20000);
        write("Music/song.mp3", 4000);
        ActivityTransfer transfer = (ActivityTransfer) fromHome(R.id.btnSend);
        // Selects the first row of the book page (lvItem) and of the video page (recycleview).
        // Together they must make the send button visible.
        tapFirstRow(transfer.findViewById(R.id.lvItem));
        tapFirstRow(transfer.findViewById(R.id.recycleview));
        View send = transfer.findViewById(R.id.floating_action_button);
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        RadarScanActivity radar = (RadarScanActivity) open(transfer);

        ListView receivers = (ListView) radar.findViewById(R.id.lvReceiver);
        assertEquals(1, receivers.getCount());
        // Tapping the only receiver makes the sender configure that network. WifiManager keeps a
        // configured SSID in double quotes, as the assertion expects.
        receivers.performItemClick(null, 0, 0);
        idle();
        assertEquals("\"" + Constant.WIFI_HOT_SPOT_SSID_PREFIX + "_Phone\"",
                ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConfiguredNetworks().get(0).SSID);
        assertEquals("Sent 2 files", status(radar));
        // back to back, each file keeps its exact bytes
        assertEquals(2, phoneFolder.getRoot().list().length);
        assertArrayEquals(Files.readAllBytes(txt.toPath()), Files.readAllBytes(new File(phoneFolder.getRoot(), "notes.txt").toPath()));
        assertArrayEquals(Files.readAllBytes(mp4.toPath()), Files.readAllBytes(new File(phoneFolder.getRoot(), "clip.mp4").toPath()));
    }

    @Test
    public void aTapTogglesTheSelectionAndTheAppPageSelectsTheApk() throws Exception {
        write("Documents/notes.txt", 3000);
        ActivityTransfer transfer = (ActivityTransfer) fromHome(R.id.btnSend);
        View send = transfer.findViewById(R.id.floating_action_button);

        tapFirstRow(transfer.findViewById(R.id.lvItem));
        assertEquals(1, Cache.selectedList.size());
        assertEquals(View.VISIBLE, send.getVisibility());
        // A second tap on the same row must take it out of Cache.selectedList and hide the send
        // button again.
        tapFirstRow(transfer.findViewById(R.id.lvItem));
        assertTrue(Cache.selectedList.isEmpty());
        assertEquals(View.GONE, send.getVisibility());

        ((ViewPager) transfer.findViewById(R.id.viewpager)).setCurrentItem(4);
        idle();
        // Page 4 holds the AppFragment, whose list fills in the background. The loop below
        // therefore waits up to 200 rounds of 10 ms, about two seconds, for a first row.
        RecyclerView apps = null;
        for (Fragment page : transfer.getSupportFragmentManager().getFragments()) {
            if (page instanceof AppFragment) {
                apps = (RecyclerView) page.getView().findViewById(R.id.lvItem);
            }
        }
        for (int i = 0; i < 200 && apps.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
        }
        idle();
        // btnOpenfile selects an app row. The selected entry must be the installed APK at
        // sourceDir, named FileSharing.apk.
        row(apps, 0).findViewById(R.id.btnOpenfile).performClick();
        // the only app installed here is this one
        assertEquals(app.getApplicationInfo().sourceDir, Cache.selectedList.get(0).path);
        assertEquals("FileSharing.apk", Cache.selectedList.get(0).name);
        assertEquals(View.VISIBLE, send.getVisibility());
    }

    @Test
    public void radarSaysWhenNothingIsSelectedTheNetworkIsNotJoinedOrTheReceiverIsUnreachable() throws Exception {
        Intent intent = new Intent(app, RadarScanActivity.class);
        RadarScanActivity radar = (RadarScanActivity) open(intent);
        // With nothing in Cache.selectedList, the radar shows this status and lists no receiver at
        // all.
        assertEquals("Nothing is selected to send", status(radar));
        assertEquals(0, ((ListView) radar.findViewById(R.id.lvReceiver)).getCount());

        // A selection is made by hand here, with only path and name filled in.
        P2PFileInfo info = new P2PFileInfo();
        info.path = write("notes.txt", 100).getPath();
        info.name = "notes.txt";
        Cache.selectedList.add(info);
        // The Wi-Fi service now reports HomeNetwork as joined, so joining the receiver counts as
        // failed and nothing reaches the phone folder.
        joined("HomeNetwork");
        radar = (RadarScanActivity) open(intent);
        ((ListView) radar.findViewById(R.id.lvReceiver)).performItemClick(null, 0, 0);
        idle();
        assertEquals("Could not join " + Constant.WIFI_HOT_SPOT_SSID_PREFIX + "_Phone", status(radar));
        assertEquals(0, phoneFolder.getRoot().list().length);

        // Now the right network is joined but the phone is closed, so the connection fails. The
        // status must start with Could not send: and the error text after it is not checked.
        // Passing status(radar) as the message makes a failure show the real text.
        joined(Constant.WIFI_HOT_SPOT_SSID_PREFIX + "_Phone");
        phone.close();
        ((ListView) radar.findViewById(R.id.lvReceiver)).performItemClick(null, 0, 0);
        idle();
        assertTrue(status(radar), status(radar).startsWith("Could not send: "));
    }

    @Test
    public void theBookPageShowsADocumentOverTwoGb() throws Exception {
        // 3L << 30 is 3 × 2^30 = 3221225472 bytes, past Integer.MAX_VALUE of 2147483647. A size
        // held in an int would overflow before it could read as 3 GB.
        file("Documents/backup.zip", 3L << 30);
        ActivityTransfer transfer = (ActivityTransfer) fromHome(R.id.btnSend);
        View row = row((RecyclerView) transfer.findViewById(R.id.lvItem), 0);
        assertEquals("3 GB", ((TextView) row.findViewById(R.id.txtSized)).getText().toString());
    }

    @Test
    public void aMusicSelectionStaysWhenTheBookPageLoadsAgain() throws Exception {
        write("Documents/notes.txt", 3000);
        write("Music/song.mp3", 4000);
        ActivityTransfer transfer = (ActivityTransfer) fromHome(R.id.btnSend);
        ViewPager pager = (ViewPager) transfer.findViewById(R.id.viewpager);
        // without scrolling, the pager drops the pages out of reach at once, as when a scroll ends
        pager.setCurrentItem(3, false);
        idle();
        // Page 3 is MusicFragment, and its first row is selected. Moving to page 0 then makes
        // FragmentBook load again, and that must leave the music selection and the send button in
        // place.
        tapFirstRow(page(transfer, MusicFragment.class).getView().findViewById(R.id.lvItem));
        assertEquals(1, Cache.selectedList.size());
        pager.setCurrentItem(0, false);
        idle();
        assertEquals(1, Cache.selectedList.size());
        assertEquals(View.VISIBLE, transfer.findViewById(R.id.floating_action_button).getVisibility());
    }

    @Test
    public void theSendPagesWalkStorageInTheBackgroundAndListEachFileOnce() throws Exception {
        final List<Runnable> queued = new ArrayList<>();
        MainActivity home = home();
        // The executor is overridden only after home() returns, so any AsyncTask started while
        // home opened is not held back.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                queued.add(command);
            }
        });
        home.findViewById(R.id.btnSend).performClick();
        ActivityTransfer transfer = (ActivityTransfer) open(home);
        // written after the pages started their scans, before the scans ran
        write("Documents/notes.txt", 3000);
        write("Movies/clip.mp4", 20000);
        // Each page's single queued scan must find the file written after it started, giving one
        // row each.
        runQueued(queued);
        VideoFragment video = page(transfer, VideoFragment.class);
        assertEquals(1, rows(page(transfer, FragmentBook.class), R.id.lvItem));
        assertEquals(1, rows(video, R.id.recycleview));
        // two scans at once, as after a turn of the retained page
        video.setUpFile();
        video.setUpFile();
        runQueued(queued);
        // Two scans of the same page must still leave one row for clip.mp4, not two.
        assertEquals(1, rows(video, R.id.recycleview));

        ((ViewPager) transfer.findViewById(R.id.viewpager)).setCurrentItem(3);
        idle();
        // song.mp3 is written after page 3 is shown but before its queued scan runs, so the music
        // page must list it once.
        write("Music/song.mp3", 4000);
        runQueued(queued);
        assertEquals(1, rows(page(transfer, MusicFragment.class), R.id.lvItem));
    }
}
