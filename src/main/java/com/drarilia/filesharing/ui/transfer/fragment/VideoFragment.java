/*
 * Lists the .mp4 videos found under primary external storage and, when one is found, a removable
 * second volume, and lets the user toggle them in the shared transfer selection. onCreateView
 * builds the list and calls setUpFile. Its background task walks both trees and hands the matching
 * entries to FileVideoAdapter on the main thread. A row or checkbox tap builds a P2PFileInfo for
 * the file, adds or removes it in Cache.selectedList, and reports the change to the host activity
 * through the listener captured in onAttach. A row tap may also show a one-time interstitial ad,
 * remembered through a default SharedPreferences flag.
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
import android.support.annotation.Nullable;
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
import com.drarilia.filesharing.ui.filevideo.adapter.FileVideoAdapter;
import com.drarilia.filesharing.ui.transfer.OnSelectItemClickListenerShareit;
import com.drarilia.filesharing.ui.uientity.IInfo;
import com.drarilia.filesharing.ui.view.MyWindowManager;
import com.drarilia.filesharing.utils.ViewUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;
import com.snatik.storage.Storage;
import com.snatik.storage.helpers.SizeUnit;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends Fragment implements FileVideoAdapter.OnItemClickListener,FileVideoAdapter.OnItemClickListenerCheckBox,OnSelectItemClickListenerShareit{
    private static final String tag = PictureFragment.class.getSimpleName();
    private View view;
    private FileVideoAdapter adapter;
    private RecyclerView recyclerView;
    private List<IInfo> picList = new ArrayList<>();

    /**
     * This is the host activity, cast in onAttach. It receives 0 after a row tap and 1 after a
     * checkbox tap.
     */
    private OnSelectItemClickListenerShareit clickListener;
    ProgressBar pLoading;
    Storage storage;

    /**
     * This is the backing list handed to the adapter. It is cleared on the main thread when a scan
     * starts and refilled only in onPostExecute, so the background thread never touches it.
     */
    ArrayList<Object> appFiles = new ArrayList<>();
    private InterstitialAd mInterstitialAd;
    /**
     * These hold the raw recursive listings from a scan. lvData is for primary storage, and
     * lvData2 is for the second volume, which is listed only when its path differs from the
     * primary one.
     */
    List<File> lvData = null;

    List<File> lvData2 = null;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view =inflater .inflate(R.layout.videoframent, container, false);
        // The fragment instance is kept across configuration changes, but its view is still
        // rebuilt, so onCreateView runs again and starts a new scan.
        setRetainInstance(true);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview);
        storage = new Storage(getActivity());

        // The interstitial starts loading here so it may be ready by the first row tap.
        // onItemClick checks isLoaded before showing it.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        pLoading=(ProgressBar)view.findViewById(R.id.pLoading);

        adapter = new FileVideoAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        adapter.setOnItemClickListenerCheckBox(this);
        recyclerView.setNestedScrollingEnabled(false);
        // This must run after the adapter and progress bar exist, because setUpFile shows pLoading
        // at once and onPostExecute uses the adapter.
        setUpFile();
        return view;
    }
    // returns the file extension after the last dot
    public String getFileExtension(String filepath) {
        // With no dot, lastIndexOf gives -1 and the whole path comes back. A dot that appears only
        // in a folder name yields the rest of the path, e.g. "/a.b/clip" gives "b/clip".
        return filepath.substring(filepath.lastIndexOf(".") + 1, filepath.length());
    }
    /**
     * The second volume's path is found on the calling thread; the directory listing and the size
     * and extension filtering run in the background, into a list of this scan's own. appFiles
     * takes that list's contents in onPostExecute, so repeated calls don't duplicate rows.
     */
    public void setUpFile() {
        pLoading.setVisibility(View.VISIBLE);
        if (appFiles != null) {
            appFiles.clear();
        }
        // This equals the primary storage path when no removable volume is found, which makes
        // doInBackground skip the second listing.
        final String sdcard = pathSdcard();
        final ArrayList<Object> found = new ArrayList<>();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                lvData = storage.getNestedFiles(storage.getExternalStorageDirectory());
                if(!storage.getExternalStorageDirectory().equals(sdcard)) {
                    lvData2 = storage.getNestedFiles(sdcard);
                }
                for (int i = 0; i < lvData.size(); i++) {
                    File file = new File(lvData.get(i).getPath());
                    // Only entries whose size in KB is above zero are kept. The extension test is
                    // case-sensitive, so "clip.MP4" does not match "mp4".
                    if (storage.getSize(file, SizeUnit.KB) > 0) {
                        if (getFileExtension(file.getPath()).equals("mp4")) {
                            AppFile appFile = new AppFile();
                            appFile.setFilePath(file.getPath());
                            appFile.setFileName(file.getName());
                            found.add(appFile);
                        }
                    }
                }
                if(lvData2!=null) {
                    for (int i = 0; i < lvData2.size(); i++) {
                        File file = new File(lvData2.get(i).getPath());
                        if (storage.getSize(file, SizeUnit.KB) > 0) {
                            if (getFileExtension(file.getPath()).equals("mp4")) {
                                AppFile appFile = new AppFile();
                                appFile.setFilePath(file.getPath());
                                appFile.setFileName(file.getName());
                                found.add(appFile);
                            }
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
                appFiles.clear();
                appFiles.addAll(found);
                adapter.setList(appFiles);
                pLoading.setVisibility(View.GONE);
                // The adapter is attached only after its list is filled, so the view never binds
                // rows while a scan is still running.
                recyclerView.setAdapter(adapter);
                recyclerView.setHasFixedSize(true);
                recyclerView.setFocusable(false);
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }
    public  String pathSdcard() {
        // From API 23, a removable volume is looked for among the app's external cache
        // directories. Older versions return primary storage directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This value is kept only when no removable cache directory is found in the loop
            // below.
            String strSDCardPath2 = System.getenv("SECONDARY_STORAGE");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                File[] externalCacheDirs = getActivity().getExternalCacheDirs();
                for (File file : externalCacheDirs) {
                    // An entry is null while its volume is unavailable.
                    if (file != null && Environment.isExternalStorageRemovable(file)) {
                        // The path is cut before "/Android", e.g.
                        // "/storage/1234-ABCD/Android/data/app/cache" becomes
                        // "/storage/1234-ABCD".
                        strSDCardPath2 = file.getPath().split("/Android")[0];
                        break;
                    }
                }
            }
            // A null or empty result falls back to the primary external storage path.
            if (strSDCardPath2 == null || strSDCardPath2.length() == 0) {
                strSDCardPath2 = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            return strSDCardPath2;
        } else {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
    }
    @Override
    public void onAttach(Activity activity) {
        try{
            // The host activity must implement the listener, because both click handlers call
            // clickListener. A failed cast is only printed.
            clickListener=(OnSelectItemClickListenerShareit) activity;
        }catch (Exception e){
            e.printStackTrace();
        }

        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The interstitial shows at most once overall. The flag defaults to true and is stored as
        // false after the first showing, while taps made before the ad loads show nothing and
        // leave the flag set.
        if(getBoolean("viewpageradapter",true)&& mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            putBoolean("viewpageradapter",false);
        }
        // A fresh entry is built on every tap, so contains and remove depend on P2PFileInfo
        // equality to match the one added earlier. The size comes from File.length(), which is 0
        // for a missing file.
        BaseFile info = (BaseFile) adapter.getItem(position);
        P2PFileInfo fileInfo = new P2PFileInfo();
        fileInfo.name = info.getFileName();
        fileInfo.type = 1;
        fileInfo.size = new File(info.getFilePath()).length();
        fileInfo.path = info.getFilePath();
        // The tap toggles the file: a selected file is removed, and otherwise it is added and
        // startFloating runs.
        if (Cache.selectedList.contains(fileInfo)) {
            Cache.selectedList.remove(fileInfo);
        } else {
            Cache.selectedList.add(fileInfo);
            startFloating(view, position) ;
        }
        adapter.notifyDataSetChanged();
        clickListener.onItemClickedShareIt(0);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    private void startFloating(View v, int position) {
        if (MyWindowManager.isWindowShowing()) {
            return;
        }
        int[] location = ViewUtils.getViewItemLocation(v);
        int x = location[0];
        int y = location[1];

    }

    @Override
    public void onItemClickCheckBox(int position) {
        // This is the same toggle as onItemClick, without the ad or startFloating, and it reports
        // 1 to the host instead of 0.
        BaseFile info = (BaseFile) adapter.getItem(position);
        P2PFileInfo fileInfo = new P2PFileInfo();
        fileInfo.name = info.getFileName();
        fileInfo.type = 1;
        fileInfo.size = new File(info.getFilePath()).length();
        fileInfo.path = info.getFilePath();
        if (Cache.selectedList.contains(fileInfo)) {
            Cache.selectedList.remove(fileInfo);
        } else {
            Cache.selectedList.add(fileInfo);
        }
        adapter.notifyDataSetChanged();
        clickListener.onItemClickedShareIt(1);
    }


    /**
     * This method is empty; selection changes go to the host activity's listener rather than
     * through this fragment.
     */
    @Override
    public void onItemClickedShareIt(int type) {

    }
    /**
     * Each preference helper reads the default SharedPreferences of the attached activity. The put
     * helpers write with apply, which commits asynchronously.
     */
    public int getInt(String key, int def) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return prefs.getInt(key, def);
    }

    public  void putInt(String key, int data) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefs.edit().putInt(key, data).apply();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getActivity().
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is true only when an active network exists and reports itself connected.
        return (manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isConnected());
    }
    public  String getString(String key, String def) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return prefs.getString(key, def);
    }

    public void putString(String key, String data) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefs.edit().putString(key, data).apply();
    }
    public boolean isImageFile(String path){
        // The MIME type is guessed from the name's extension alone, and an unknown extension gives
        // null and so false.
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }

    //is Video
    public boolean isVideoFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }
    public boolean getBoolean(String key, boolean defValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return prefs.getBoolean(key, defValue);
    }
    public void putBoolean(String key, boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefs.edit().putBoolean(key, value).apply();
    }
}
