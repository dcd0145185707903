/*
 * Runs a send in three stages. A Wi-Fi scan reports through scanReceiver and fills the list; a tap
 * joins the chosen open network; then an AsyncTask waits for that join and streams the selection
 * over a socket. The receiver is registered and wifiManager set only when something is selected,
 * so onDestroy treats a non-null wifiManager as the sign that there is a receiver to unregister.
 * Progress and the final message reach pSending and txtStatus on the main thread, while the socket
 * work stays on the background thread.
 */
package com.drarilia.filesharing.ui.transfer;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.drarilia.filesharing.R;
import com.drarilia.filesharing.constant.Constant;
import com.drarilia.filesharing.sdk.cache.Cache;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * The radar: lists the receiving phones found by a Wi-Fi scan (networks whose name starts with
 * Constant.WIFI_HOT_SPOT_SSID_PREFIX); a tap joins that network and sends every file of
 * Cache.selectedList to the receiver over a plain socket: the sender's name (UTF), the number of
 * files (int), then per file its name (UTF), its length (long) and its bytes; the receiver answers
 * with the number of files it saved (int). The receiver's address and port are settings.
 */
public class RadarScanActivity extends AppCompatActivity {
    /** Default SharedPreferences keys of the receiver's address (default Constant.FREE_SERVER) and port. */
    public static final String KEY_ADDRESS = "receiver_address";
    public static final String KEY_PORT = "receiver_port";
    /**
     * Used when KEY_PORT is unset. The port is read with getInt, so the setting has to be stored
     * as an int.
     */
    public static final int DEFAULT_PORT = 8988;
    /** How long a send waits for the phone to join the receiver's network. */
    private static final long JOIN_TIMEOUT = 10000;

    WifiManager wifiManager;
    AppCompatTextView txtStatus;
    ProgressBar pSending;
    ArrayAdapter<String> adapter;
    String name;

    /**
     * Every scan-results broadcast rebuilds the whole list, so the list holds only the latest
     * results.
     */
    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showReceivers();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radar_scan);
        name = getIntent().getStringExtra("name");
        if (name == null) {
            name = Build.MODEL;
        }
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txtStatus = (AppCompatTextView) findViewById(R.id.txtStatus);
        pSending = (ProgressBar) findViewById(R.id.pSending);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView lvReceiver = (ListView) findViewById(R.id.lvReceiver);
        lvReceiver.setAdapter(adapter);
        lvReceiver.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                send(adapter.getItem(position));
            }
        });
        // With nothing to send, the screen stops here: there is no scan, no registered receiver,
        // and wifiManager stays null for onDestroy.
        if (Cache.selectedList.isEmpty()) {
            txtStatus.setText(R.string.transfer_nothing_selected);
            return;
        }
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Scan results come only with the location permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        // The scan starts even while the permission request is pending. onRequestPermissionsResult
        // scans again once the request is answered, whatever the answer.
        wifiManager.startScan();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        wifiManager.startScan();
    }

    @Override
    protected void onDestroy() {
        if (wifiManager != null) {
            unregisterReceiver(scanReceiver);
        }
        super.onDestroy();
    }

    private void showReceivers() {
        adapter.clear();
        // Only names carrying the receiver prefix are listed. The same name reported twice in one
        // scan is added twice.
        for (ScanResult result : wifiManager.getScanResults()) {
            if (result.SSID.startsWith(Constant.WIFI_HOT_SPOT_SSID_PREFIX)) {
                adapter.add(result.SSID);
            }
        }
        txtStatus.setText(adapter.isEmpty() ? R.string.transfer_searching : R.string.transfer_tap_receiver);
    }

    /** Joins the receiver's open network, then sends the selection to the configured address. */
    private void send(final String ssid) {
        final WifiConfiguration config = new WifiConfiguration();
        // The network is added as an open one with its name in quotes, as WifiConfiguration.SSID
        // expects. Passing true asks to connect to it right away.
        config.SSID = "\"" + ssid + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        wifiManager.enableNetwork(wifiManager.addNetwork(config), true);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final String address = prefs.getString(KEY_ADDRESS, Constant.FREE_SERVER);
        final int port = prefs.getInt(KEY_PORT, DEFAULT_PORT);
        // The maximum is the file count. Index i is published just before file i is sent, so the
        // bar counts finished files; onPostExecute then fills it.
        pSending.setMax(Cache.selectedList.size());
        pSending.setProgress(0);
        pSending.setVisibility(View.VISIBLE);
        new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // enableNetwork only starts the join, which takes seconds.
                long end = SystemClock.uptimeMillis() + JOIN_TIMEOUT;
                // Polls every 500 ms, so JOIN_TIMEOUT of 10000 ms allows about 20 checks. getSSID
                // reports the name in quotes, which is why the loop compares against the quoted
                // config.SSID instead of ssid.
                while (!config.SSID.equals(wifiManager.getConnectionInfo().getSSID())) {
                    if (SystemClock.uptimeMillis() >= end) {
                        return getString(R.string.transfer_not_joined, ssid);
                    }
                    SystemClock.sleep(500);
                }
                // The connection goes to the configured address and port, not to anything taken
                // from the joined network. try-with-resources closes the socket after the reply or
                // on any IOException.
                try (Socket socket = new Socket(address, port)) {
                    DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                    out.writeUTF(name);
                    out.writeInt(Cache.selectedList.size());
                    byte[] buffer = new byte[8192];
                    for (int i = 0; i < Cache.selectedList.size(); i++) {
                        publishProgress(i);
                        P2PFileInfo info = Cache.selectedList.get(i);
                        File file = new File(info.path);
                        out.writeUTF(info.name);
                        // The length is read from the file at send time, not from info.size as
                        // recorded when the file was selected.
                        out.writeLong(file.length());
                        try (InputStream in = new FileInputStream(file)) {
                            int n;
                            while ((n = in.read(buffer)) > 0) {
                                out.write(buffer, 0, n);
                            }
                        }
                    }
                    // Pushes the buffered tail out before blocking for the reply; otherwise the
                    // last bytes could stay in BufferedOutputStream while both sides wait.
                    out.flush();
                    // Blocks until the receiver answers. Its saved count, not the count sent,
                    // picks the plural: 3 sent but 2 saved reads as 2.
                    int saved = new DataInputStream(socket.getInputStream()).readInt();
                    return getResources().getQuantityString(R.plurals.transfer_sent, saved, saved);
                } catch (IOException e) {
                    // Connect, write and read failures all end here as a single message. A file
                    // missing from disk lands here too, because FileNotFoundException is an
                    // IOException.
                    return getString(R.string.transfer_error, e.getMessage());
                }
            }

            @Override
            protected void onProgressUpdate(Integer... done) {
                // done[0] is the index about to be sent, so the text counts from 1: index 0 of 3
                // reads as file 1 of 3.
                pSending.setProgress(done[0]);
                txtStatus.setText(getString(R.string.transfer_sending, Cache.selectedList.get(done[0]).name,
                        done[0] + 1, Cache.selectedList.size()));
            }

            @Override
            protected void onPostExecute(String end) {
                // The bar is filled whether the task succeeded, timed out joining or failed; only
                // the text tells these apart.
                pSending.setProgress(pSending.getMax());
                txtStatus.setText(end);
            }
        }.execute();
    }
}
