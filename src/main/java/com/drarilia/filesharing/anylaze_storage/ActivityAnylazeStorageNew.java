/*
 * Scans external storage for cleanup candidates and lets the user delete them. onCreate starts
 * three background scans: empty folders directly under the storage root, every APK anywhere below
 * it, and non-APK files larger than 10 MB. Each scan collects ItemFolder rows, adds their sizes to
 * sumFile and counts its finds, and the first two scans also pre-select their finds in the static
 * Cache.selectedList. After the big-file scan, a three-second timer appends its rows, shows the
 * total size and the clean button, and hides the scanning views. Row taps toggle entries in the
 * selection, and the clean button deletes every selected path and opens CleanDoneActivity, whose
 * result closes this screen.
 */
package com.drarilia.filesharing.anylaze_storage;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drarilia.filesharing.R;
import com.drarilia.filesharing.StorageUtil;
import com.drarilia.filesharing.clean.cleaner.activity.CleanDoneActivity;
import com.drarilia.filesharing.sdk.cache.Cache;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;
import com.snatik.storage.Storage;
import com.snatik.storage.helpers.SizeUnit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActivityAnylazeStorageNew extends AppCompatActivity implements AdapterAnylazeNew.OnItemClickListener {

    AppCompatImageView imgScan;
    RelativeLayout tlItem;
    AppCompatTextView txtCountFileEmpty;
    LinearLayout rlItemScan;
    AppCompatTextView txtCountApk;
    AppCompatTextView txtCountBigFile;
    AppCompatImageView imgCircle;
    AppCompatTextView txtScanSize;
    /**
     * Shared by all three scans. Each scan appends its rows on the UI thread, so the list reads
     * empty folders first, then APKs, then big files.
     */
    ArrayList<Object> lvFile = new ArrayList<>();
    RecyclerView rlItem;
    Storage mStorage;

    AppCompatButton btnCleaner;

    AdapterAnylazeNew adapterAnylazeNew = null;

    private InterstitialAd mInterstitialAd;

    private int progress = 0;
    /**
     * Per-scan counts, written in the background and shown in each scan's UI-thread callback.
     */
    int countempty;
    int countapk;
    int countBigFile;

    /**
     * Byte total of every listed item across all three scans, shown once the big-file timer ends.
     */
    long sumFile = 0;
    Animation animation = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anylaze_storage_new);
        imgScan = findViewById(R.id.imgScan);
        tlItem = findViewById(R.id.tlItem);
        txtCountFileEmpty = findViewById(R.id.txtCountFileEmpty);
        rlItemScan = findViewById(R.id.rlItemScan);
        txtCountApk = findViewById(R.id.txtCountApk);
        txtCountBigFile = findViewById(R.id.txtCountBigFile);
        imgCircle = findViewById(R.id.imgCircle);
        // The rotation spins imgScan while scanning and is cancelled once the results show.
        animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        animation.setDuration(1500);
        imgScan.startAnimation(animation);
        txtScanSize = findViewById(R.id.txtScanSize);
        mStorage = new Storage(getApplicationContext());
        btnCleaner = findViewById(R.id.btnCleaner);
        // Cache.selectedList is static and outlives this screen, so picks left from earlier are
        // dropped before the scans pre-select their own.
        if (Cache.selectedList.size() > 0) {
            Cache.selectedList.clear();
        }
        btnCleaner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every selected path, including those the scans pre-selected, before
                // opening the done screen. With nothing selected, it only shows a toast.
                if (Cache.selectedList.size() > 0) {
                    for (int i = 0; i < Cache.selectedList.size(); i++) {
                        P2PFileInfo fileInfo = Cache.selectedList.get(i);
                        Log.d("TAG", "onClick: " + fileInfo.path);
                        mStorage.deleteFile(fileInfo.path);
                    }
                    // Request code 3002. onActivityResult finishes this screen whatever result
                    // comes back.
                    startActivityForResult(new Intent(ActivityAnylazeStorageNew.this, CleanDoneActivity.class), 3002);
                } else {
                    Toast.makeText(ActivityAnylazeStorageNew.this, "Please select file clean", Toast.LENGTH_SHORT).show();
                }
            }
        });
        rlItem = findViewById(R.id.rlItem);
        // The adapter is only attached to rlItem when the first scan delivers its results.
        adapterAnylazeNew = new AdapterAnylazeNew(this, rlItem);
        adapterAnylazeNew.setOnItemClickListener(this);
        rlItem.setLayoutManager(new LinearLayoutManager(this));
        adapterAnylazeNew.notifyDataSetChanged();

        // AsyncTask.execute runs tasks one after another on a single background thread. So the
        // big-file scan starts last, and sumFile already holds the earlier scans' totals when its
        // timer ends.
        getFileEmpty();
        getApkNotUsed();
        getBigFile();
        mInterstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-4/1");
        AdRequest adRequest = new AdRequest.Builder().build();
        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);

    }

    /**
     * Shows the ad only if it has finished loading; otherwise the call does nothing.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void getFileEmpty() {
        new AsyncTask<Void, Void, Void>() {
            // Filled in the background; lvFile, which the list shows, takes it on the UI thread.
            List<Object> found = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {
                // Only the root's direct children are checked, not nested folders. For example,
                // with /Music empty and /DCIM/Camera empty, only Music is listed.
                File storageRoot = new File(mStorage.getExternalStorageDirectory());
                File[] rootFiles = storageRoot.listFiles();
                // listFiles/list return null for unreadable directories
                if (rootFiles == null) {
                    return null;
                }
                for (File inFile : rootFiles) {
                    if (inFile.isDirectory()) {
                        String[] children = inFile.list();
                        // children is null when a folder can't be listed, so unreadable folders
                        // are skipped rather than counted as empty.
                        if (children != null && children.length == 0) {
                            Log.d("TAG", "showFiles: " + inFile.getName());
                            ItemFolder item = new ItemFolder();
                            item.setPath(inFile.getPath());
                            item.setName(inFile.getName());

                            P2PFileInfo fileInfo = new P2PFileInfo();
                            fileInfo.name = item.getName();
                            fileInfo.type = 2;
                            fileInfo.size = new File(item.getPath()).length();
                            fileInfo.path = item.getPath();
                            // Each empty folder starts out selected, so the clean button removes
                            // it unless the user taps it off first.
                            Cache.selectedList.add(fileInfo);
                            sumFile += new File(item.getPath()).length();
                            countempty++;
                            found.add(item);
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                lvFile.addAll(found);
                Log.d("TAG", "onPostExecute: " + lvFile.size());
                adapterAnylazeNew.setList(lvFile);
                rlItem.setAdapter(adapterAnylazeNew);
                adapterAnylazeNew.notifyDataSetChanged();
                txtCountFileEmpty.setText("" + countempty);
            }
        }.execute();

    }


    public void getApkNotUsed() {

        new AsyncTask<Void, Void, Void>() {
            // Filled in the background; lvFile, which the list shows, takes it on the UI thread.
            List<Object> found = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {
                // getNestedFiles walks the whole tree under the root, and the big-file scan walks
                // it again separately.
                List<File> files = mStorage.getNestedFiles(mStorage.getExternalStorageDirectory());

                for (int i = 0; i < files.size(); i++) {
                    File newFile = new File(files.get(i).getPath());
                    // The match is exact and case-sensitive, so "Game.APK" yields "APK" and is not
                    // listed.
                    if (getFileExtension(newFile.getAbsolutePath()).equals("apk")) {
                        ItemFolder item = new ItemFolder();
                        item.setPath(newFile.getPath());
                        item.setName(newFile.getName());
                        P2PFileInfo fileInfo = new P2PFileInfo();
                        fileInfo.name = item.getName();
                        fileInfo.type = 2;
                        fileInfo.size = new File(item.getPath()).length();
                        fileInfo.path = item.getPath();
                        // APKs start out selected, just like empty folders.
                        Cache.selectedList.add(fileInfo);
                        sumFile += new File(item.getPath()).length();
                        countapk++;
                        found.add(item);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                lvFile.addAll(found);
                Log.d("TAG", "onPostExecute: " + lvFile.size());
                adapterAnylazeNew.setList(lvFile);
                rlItem.setAdapter(adapterAnylazeNew);
                adapterAnylazeNew.notifyDataSetChanged();
                txtCountApk.setText("" + countapk);
            }
        }.execute();

    }

    public void getBigFile() {
        new AsyncTask<Void, Void, Void>() {
            // Filled in the background; lvFile, which the list shows, takes it on the UI thread.
            List<Object> found = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {
                List<File> files = mStorage.getNestedFiles(mStorage.getExternalStorageDirectory());
                for (int i = 0; i < files.size(); i++) {
                    File newFile = new File(files.get(i).getPath());
                    // Strictly above 10 in SizeUnit.MB, so a file of exactly 10 MB is left out.
                    // APKs are left to getApkNotUsed, so a big APK is listed and summed once.
                    if (mStorage.getSize(newFile, SizeUnit.MB) > 10 && !getFileExtension(newFile.getAbsolutePath()).equals("apk")) {
                        // Big files are listed but not pre-selected, so the user must tap them to
                        // include them in the clean.
                        ItemFolder item = new ItemFolder();
                        item.setPath(newFile.getPath());
                        item.setName(newFile.getName());
                        sumFile += new File(item.getPath()).length();
                        countBigFile++;
                        found.add(item);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                txtCountBigFile.setText("" + countBigFile);
                // onFinish fires once after 3000 ms, and onTick does nothing.
                new CountDownTimer(3000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // The big-file rows are only appended now, after the delay, whereas their
                        // count was shown straight away above.
                        lvFile.addAll(found);
                        adapterAnylazeNew.setList(lvFile);
                        rlItem.setAdapter(adapterAnylazeNew);
                        adapterAnylazeNew.notifyDataSetChanged();
                        if (animation != null) {
                            animation.cancel();
                        }
                        // By now sumFile holds the byte total of everything listed by all three
                        // scans.
                        txtScanSize.setText(StorageUtil.convertStorage(sumFile));
                        tlItem.setVisibility(View.GONE);
                        btnCleaner.setVisibility(View.VISIBLE);
                        rlItemScan.setVisibility(View.GONE);

                        // If the ad is still loading, this listener shows it when it arrives. If
                        // it has already loaded, the direct call below shows it instead.
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                showInterstitial();
                            }
                        });

                        showInterstitial();
                    }
                }.start();
            }
        }.execute();
    }

    /**
     * Same rule as FilesAdapter.getFileExtension: returns the text after the last dot, or the
     * whole path when there is no dot.
     */
    public static String getFileExtension(String fileName) {
        return fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
    }

    @Override
    public void onItemClick(View view, int position) {
        // Builds a P2PFileInfo from the tapped row and toggles it in the selection. An equal entry
        // is removed if present; otherwise the new one is added.
        ItemFolder info = (ItemFolder) adapterAnylazeNew.getItem(position);
        P2PFileInfo fileInfo = new P2PFileInfo();
        fileInfo.name = info.getName();
        fileInfo.type = 2;
        // The size is read afresh from disk at the moment of the tap.
        fileInfo.size = new File(info.getPath()).length();
        fileInfo.path = info.getPath();

        if (Cache.selectedList.contains(fileInfo)) {
            Cache.selectedList.remove(fileInfo);
        } else {
            Cache.selectedList.add(fileInfo);
        }
        adapterAnylazeNew.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes for any request code and result, so returning from the done screen also leaves
        // this one.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the static selection so that none of this screen's picks remain in it after
        // leaving.
        Cache.selectedList.clear();
    }

}
