/*
 * Scans the primary external storage and, when it differs, the root of a removable volume for
 * non-empty files ending in "mp3", then lists them in a RecyclerView. onCreateView builds the
 * views, adapter, storage helper and interstitial ad, then calls setUpFile, which walks the
 * directories in an AsyncTask and publishes the results on the main thread. A checkbox click turns
 * the adapter item into a P2PFileInfo, toggles it in the shared Cache.selectedList, and notifies
 * the host activity captured in onAttach. A flag in the default shared preferences lets the
 * interstitial show once; after that it is cleared and no longer shown from here.
 */
package com.drarilia.filesharing.ui.transfer.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.drarilia.filesharing.R;
import com.drarilia.filesharing.query_file.model.AppFile;
import com.drarilia.filesharing.query_file.model.BaseFile;
import com.drarilia.filesharing.sdk.cache.Cache;
import com.drarilia.filesharing.ui.filemusic.adapter.FileAdapter;
import com.drarilia.filesharing.ui.transfer.OnSelectItemClickListenerShareit;
import com.drarilia.filesharing.ui.uientity.PictureInfo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;
import com.snatik.storage.Storage;
import com.snatik.storage.helpers.SizeUnit;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's row and checkbox listener; onItemClick and onItemClickedShareIt have empty
 * bodies, so only checkbox clicks change state.
 */
public class MusicFragment extends Fragment implements FileAdapter.OnItemClickListenerCheckBox, FileAdapter.OnItemClickListener, OnSelectItemClickListenerShareit {

    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String TAG = "TAG";

    /** Biến tỉm danh sach file. */
    Storage storage;

    /** Biến lưu biên bắt click item trong recycleview */
    private OnSelectItemClickListenerShareit clickListenerShareit;

    /** Biến lưu trữ danh sách bài hát sau khi thực thi hàm setUpFile */
    ArrayList<Object> appFiles = new ArrayList<>();

    /** biến adapter */
    FileAdapter fileAdapter;

    /** recyclerview */
    RecyclerView lvItem;

    /** danh sách bài hát */
    List<PictureInfo> lvMusicModel;

    /** mảng lưu file bên sdcard 1 */
    List<File> lvData = null;

    /** mảng lưu file bên sdcard 2 */
    List<File> lvData2 = null;

    /** Thanh viên dan progressbar */
    ProgressBar pLoading;

      /** một khoảng quảng cao khi click vào item trong recyclerview file*/
    private InterstitialAd mInterstitialAd;

    /**
     * Puts the section number in the arguments Bundle, so the value is restored when the system
     * recreates the fragment.
     */
    public static MusicFragment newInstance(int sectionNumber) {
        MusicFragment fragment = new MusicFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    //------------------------------------ON CREATE
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_music, container, false);

        // Keeps this instance, and so appFiles, across configuration changes, but the view is
        // inflated again on each call. The view fields are therefore reassigned and a new scan
        // starts each time.
        setRetainInstance(true);

        //ánh xạ recuclerview file bài hát
        lvItem = (RecyclerView) rootView.findViewById(R.id.lvItem);

        //đặt lại thiết kế các phần tử recyclerview
        lvItem.setLayoutManager(new LinearLayoutManager(getActivity()));

        pLoading = (ProgressBar) rootView.findViewById(R.id.pLoading);

        //khởi tạo đối tượng adapter filemusic;
        fileAdapter = new FileAdapter(getActivity());

        //khởi tạo đối tượng storage tìm file bài hát
        storage = new Storage(getActivity());

        //sự kiên khi click vào sẽ xử lí ở lớp này
        fileAdapter.setOnItemClickListener(this);
        // Both click callbacks come back to this fragment; only the checkbox one has a body.
        fileAdapter.setOnItemClickListenerCheckBox(this);

        //tạo quảng cáo và tải trước.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading now gives the ad time to finish before the first checkbox click checks isLoaded.
        mInterstitialAd.loadAd(adRequest);

        // Must come last, because setUpFile uses pLoading, storage, fileAdapter and lvItem, all
        // assigned above.
        setUpFile();
        return rootView;
    }
    //----------------------------------- ONCREATE

    //-------------------------------ONATTACH
    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement OnSelectItemClickListenerShareit. If it doesn't, the
        // exception is only printed and the field stays null, while onItemClickCheckBox ends by
        // calling it.
        try {
            clickListenerShareit = (OnSelectItemClickListenerShareit) activity;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onAttach(activity);
    }
    //------------------------------- ONATTACH

    //--------------------------- ON METHOD SETUP FILE MUSIC
    public void setUpFile() {
        pLoading.setVisibility(View.VISIBLE);
        // Cleared before each scan; onPostExecute puts the scan's files into it, so a repeated
        // call does not append duplicates.
        if (appFiles != null) {
            appFiles.clear();
        }
        // The removable root is found on the calling thread. Both directory listings and the size
        // and extension filtering run in the background task, into a list of this scan's own.
        final String sdcard = pathSdcard();
        final ArrayList<Object> found = new ArrayList<>();

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Runs off the main thread, so a deep directory tree does not freeze the UI;
                // lvData and lvData2 are fields written here and read only inside this task.
                lvData = storage.getNestedFiles(storage.getExternalStorageDirectory());
                // pathSdcard falls back to the primary path when no removable volume is found, and
                // then the paths match and the second walk is skipped. With a primary
                // "/storage/emulated/0" and removable "/storage/XXXX-XXXX", both trees are walked.
                if (!storage.getExternalStorageDirectory().equals(sdcard)) {
                    lvData2 = storage.getNestedFiles(sdcard);
                }
                for (int i = 0; i < lvData.size(); i++) {
                    File file = new File(lvData.get(i).getPath());
                    // The extension test is case-sensitive, so "song.MP3" is left out. Files whose
                    // size in KB is not above zero are dropped too.
                    if (storage.getSize(file, SizeUnit.KB) > 0 && getFileExtension(file.getPath()).equals("mp3")) {
                        AppFile appFile = new AppFile();
                        appFile.setFilePath(file.getPath());
                        appFile.setFileName(file.getName());
                        found.add(appFile);
                    }
                }
                // Stays null when only the primary tree was walked in this and every earlier scan.
                if (lvData2 != null) {
                    for (int i = 0; i < lvData2.size(); i++) {
                        File file = new File(lvData2.get(i).getPath());
                        if (storage.getSize(file, SizeUnit.KB) > 0 && getFileExtension(file.getPath()).equals("mp3")) {
                            AppFile appFile = new AppFile();
                            appFile.setFilePath(file.getPath());
                            appFile.setFileName(file.getName());
                            found.add(appFile);
                        }
                    }
                }

                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pLoading.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the main thread, so appFiles, which the adapter holds through setList,
                // changes only there and never while the background walk is running.
                pLoading.setVisibility(View.GONE);
                appFiles.clear();
                appFiles.addAll(found);
                fileAdapter.setList(appFiles);
                lvItem.setAdapter(fileAdapter);
                lvItem.setHasFixedSize(true);
                lvItem.setFocusable(false);
                fileAdapter.notifyDataSetChanged();
            }
        }.execute();
    }
    //--------------------------- ON METHOD SETUP FILE MUSIC

    //-------------------------------ON METHOD GET FILE EXTENSION
    public String getFileExtension(String filepath) {
        // Takes the text after the last dot: "/music/song.mp3" gives "mp3". With no dot,
        // lastIndexOf is -1, so the whole path comes back and can't equal "mp3". A dot only in a
        // folder name, as in "/a.b/song", gives "b/song".
        return filepath.substring(filepath.lastIndexOf(".") + 1, filepath.length());
    }
    //-------------------------------ON METHOD GET FILE EXTENSION

    //-------------------------------ON METHOD GET PATH SDCARD

    public String pathSdcard() {
        // From API 23, starts from the SECONDARY_STORAGE variable, then prefers the first
        // removable external cache dir cut at "/Android". For example
        // "/storage/XXXX-XXXX/Android/data/pkg/cache" gives "/storage/XXXX-XXXX". An empty or null
        // result falls back to primary storage, which is also the only answer below API 23.
        String dir = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dir = System.getenv("SECONDARY_STORAGE");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Needs an attached activity; setUpFile calls this from onCreateView, where one
                // exists.
                File[] list = getActivity().getExternalCacheDirs();
                for (File file : list) {
                    // An entry is null while its volume is unavailable.
                    if (file != null && Environment.isExternalStorageRemovable(file)) {
                        dir = file.getPath().split("/Android")[0];
                        break;
                    }
                }
            }
            if (dir == null || dir.length() == 0) {
                dir = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        } else {
            dir = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return dir;
    }



    @Override
    public void onItemClick(View v, int position) {
    }

    @Override
    public void onItemClickCheckBox(int position) {
        //show quảng cáo
        if (getBoolean("viewpageradapter", true) == true) {
            // The flag is cleared only after the ad is actually shown, so clicks made before it
            // loads try again on the next click.
            if (mInterstitialAd.isLoaded() ) {
                mInterstitialAd.show();
                putBoolean("viewpageradapter", false);
            }
        }
        BaseFile info = (BaseFile) fileAdapter.getItem(position);
        P2PFileInfo p2PFileInfo = new P2PFileInfo();
        p2PFileInfo.name = info.getFileName();
        // The same value 1 is passed to the host in onItemClickedShareIt below.
        p2PFileInfo.type = 1;
        // File.length returns 0 for a missing file, so a vanished file is still selectable with
        // size 0.
        p2PFileInfo.size = new File(info.getFilePath()).length();
        p2PFileInfo.path = info.getFilePath();

        // A new object is built on every click, so the toggle works only if P2PFileInfo equality
        // matches the instance added earlier for the same item.
        if (Cache.selectedList.contains(p2PFileInfo)) {
            Cache.selectedList.remove(p2PFileInfo);
        } else {
            Cache.selectedList.add(p2PFileInfo);
        }
        // Redraws every row so the checkbox states reflect the updated selection.
        fileAdapter.notifyDataSetChanged();
        clickListenerShareit.onItemClickedShareIt(1);
    }

    @Override
    public void onItemClickedShareIt(int type) {

    }

    /**
     * This and the preference helpers below read and write the default shared preferences of the
     * attached activity; the put methods use apply, which writes to disk asynchronously.
     */
    public int getInt(String key, int defaultValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return sharedPreferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists and reports itself connected; no active network
        // gives false.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    public String getString(String key, String defaultValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return sharedPreferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sharedPreferences.edit().putString(key, value).apply();
    }

    public boolean isImageFile(String path) {
        // The MIME type is guessed from the name's extension alone; an unknown extension gives
        // null and so false.
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }

    public boolean isVideoFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }

    public boolean getBoolean(String key, boolean value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return sharedPreferences.getBoolean(key, value);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sharedPreferences.edit().putBoolean(key, value).apply();
    }
}
