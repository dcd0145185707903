/*
 * Shows a two-column grid of video entries that arrive as a serialized list in the fragment
 * arguments, and lets the user play, send or delete them. A tap or the Play action starts
 * MyPlayerActivity with the entry's path. Send and a long press both toggle a P2PFileInfo in the
 * shared Cache.selectedList, and a long press also reports to the host activity that onAttach
 * captured as the listener. After a delete, loadData rescans external storage in the background
 * and replaces the contents of listVideos, and the preference helpers keep the "video" and
 * checkLoad flags in the activity's default SharedPreferences.
 */
package com.drarilia.filesharing.tabhost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.drarilia.filesharing.R;
import com.drarilia.filesharing.query_file.model.AppFile;
import com.drarilia.filesharing.sdk.cache.Cache;
import com.drarilia.filesharing.tabhost.adapter.adapterVideo;
import com.drarilia.filesharing.ui.transfer.OnSelectItemClickListenerShareit;
import com.drarilia.filesharing.ui.transfer.RadarScanActivity;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;
import com.snatik.storage.Storage;
import com.snatik.storage.helpers.SizeUnit;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class FragmentAlbumVideosDetail extends Fragment implements adapterVideo.OnItemClickListenerCheckBox, OnSelectItemClickListenerShareit {
    View viewITEMVideos;
    RecyclerView rcvItem;
    /**
     * The adapter is built over this same list object, so loadData clears and refills it in place
     * instead of assigning a new list; onCreateView swaps in the list from the arguments before
     * the adapter is created.
     */
    List<Object> listVideos = new ArrayList<>();
    adapterVideo mAdapter = null;
    CardView btnReceived;
    private boolean _hasLoadedOnce = false;
    private Boolean isStarted = false;
    private Boolean isVisible = false;
    ProgressBar pLoading;
    Storage storage;
    /**
     * Written from the background thread in loadData; lvData2 is assigned only when a second
     * storage root differs from the primary one.
     */
    List<File> lvData = null;
    List<File> lvData2 = null;
    /**
     * Preference key that loadData sets to 1 once a scan has been shown.
     */
    public static final String checkLoad = "load12o0382";

    /**
     * Builds a FragmentVideos, not an instance of this class, and stores index in its arguments.
     */
    public static FragmentVideos newInstance(int index) {
        FragmentVideos fragment = new FragmentVideos();
        Bundle b = new Bundle();
        b.putInt("index", index);
        fragment.setArguments(b);
        return fragment;
    }


    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_videos_detail, container, false);
        // The arguments must carry a serialized ArrayList under "keyObjectVideos"; any other
        // Serializable type there fails this cast.
        listVideos = (ArrayList<Object>) getArguments().getSerializable("keyObjectVideos");
        viewITEMVideos = view.findViewById(R.id.viewITEMVideos);
        viewITEMVideos.setVisibility(View.GONE);
        // The instance survives configuration changes, so listVideos, n and the other fields keep
        // their values across a rotation.
        setRetainInstance(true);
        storage = new Storage(getActivity());
        rcvItem = (RecyclerView) view.findViewById(R.id.lvItem);
        mAdapter = new adapterVideo(getActivity(), listVideos);
        mAdapter.setOnItemClickListenerCheckBox(this);
        pLoading = (ProgressBar) view.findViewById(R.id.pLoading);
        rcvItem.setAdapter(mAdapter);
        // Two items per row.
        rcvItem.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement OnSelectItemClickListenerShareit; a failed cast is only
        // printed and leaves clickListener null, which onItemLongClick calls without a check.
        try {
            clickListener = (OnSelectItemClickListenerShareit) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onAttach(activity);
    }

    /**
     * Rescans primary external storage, plus a second root when one exists. The file listing and
     * the filtering run in the background into a new list; on the UI thread that list replaces
     * the entries of listVideos instead of being appended to them.
     */
    public void loadData() {
        pLoading.setVisibility(View.VISIBLE);
        // pathSdcard needs the activity, so it is read here on the UI thread.
        final String sdcard = pathSdcard();
        new AsyncTask<Void, Void, Void>() {
            List<Object> found = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {
                // Walks the whole primary external storage tree; the scan can take long, which is
                // why it runs in doInBackground.
                lvData = storage.getNestedFiles(storage.getExternalStorageDirectory());
                // When pathSdcard fell back to the primary path, the two strings match and the
                // second scan is skipped, so the same files are not listed twice.
                if (!storage.getExternalStorageDirectory().equals(sdcard))
                    lvData2 = storage.getNestedFiles(sdcard);
                for (int i = 0; i < lvData.size(); i++) {
                    File file = new File(lvData.get(i).getPath());
                    // Keeps a file only when its size in KB is above zero, "cache" appears nowhere
                    // in its path, and the text after the last dot is exactly "mp4". The match is
                    // case-sensitive, so "clip.MP4" is dropped, and "/Movies/cached/a.mp4" is
                    // dropped because a folder name contains "cache".
                    if (storage.getSize(file, SizeUnit.KB) > 0 &&
                            !file.getPath().contains("cache") &&
                            getFileExtension(file.getPath()).equals("mp4")) {
                        AppFile appFile = new AppFile();
                        appFile.setFilePath(file.getPath());
                        appFile.setFileName(file.getName());
                        found.add(appFile);
                    }
                }
                if (lvData2 != null) {
                    // Same filter as the primary loop, applied to the second root.
                    for (int k = 0; k < lvData2.size(); k++) {
                        File file = new File(lvData2.get(k).getPath());
                        if (storage.getSize(file, SizeUnit.KB) > 0 &&
                                !file.getPath().contains("cache") &&
                                getFileExtension(file.getPath()).equals("mp4")) {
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
                // Left the screen while scanning: nothing to show, and no activity for the
                // preferences.
                if (getActivity() == null) {
                    return;
                }
                pLoading.setVisibility(View.GONE);
                listVideos.clear();
                listVideos.addAll(found);
                // Re-attaches the adapter before notifying it, so the grid redraws from the
                // refilled list.
                rcvItem.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                putInt(checkLoad, 1);
            }
        }.execute();
    }

    public String getFileExtension(String filepath) {
        // Returns everything after the last dot: "/a/b.mp4" gives "mp4". With no dot, lastIndexOf
        // gives -1, so the whole path comes back, and "/a.b/video" gives "b/video".
        return filepath.substring(filepath.lastIndexOf(".") + 1, filepath.length());
    }

    /**
     * From API 23 the method starts with the SECONDARY_STORAGE environment value, then prefers the
     * root of the first removable external cache directory. It falls back to primary storage when
     * neither gives a non-empty path; below API 23 it always returns primary storage.
     */
    public String pathSdcard() {
        String sdcard = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sdcard = System.getenv("SECONDARY_STORAGE");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                File[] externalCacheDirs = getActivity().getExternalCacheDirs();

                for (File f : externalCacheDirs) {
                    // An entry is null while its volume is unavailable.
                    if (f != null && Environment.isExternalStorageRemovable(f)) {
                        // Cuts at the first "/Android":
                        // "/storage/ABCD-1234/Android/data/pkg/cache" becomes
                        // "/storage/ABCD-1234".
                        sdcard = f.getPath().split("/Android")[0];
                        break;
                    }
                }
            }
            if (sdcard == null || sdcard.length() == 0) {
                sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        } else {
            sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return sdcard;
    }

    @Override
    public void onItemClickCheckBox(int position) {
        // Despite the name, this plays the tapped video and also passes 1 under
        // "keytrimeplayvideo", an extra the Play action in onItemSpinner leaves out.
        AppFile video = (AppFile) listVideos.get(position);
        Intent intent = new Intent(getActivity(), MyPlayerActivity.class);
        intent.putExtra("urlVideo1232", video.getFilePath());
        intent.putExtra("keytrimeplayvideo", 1);
        startActivity(intent);
    }

    @Override
    public void onItemClickedShareIt(int type) {

    }

    /**
     * The action is chosen by the exact label "Play", "Send" or "Delete"; a null label does
     * nothing. Play indexes listVideos by pos, while Send uses the path argument directly.
     */
    @Override
    public void onItemSpinner(String path, int pos, String action) {
        if (action != null) {
            if (action.equals("Play")) {
                AppFile video = (AppFile) listVideos.get(pos);
                Intent intent = new Intent(getActivity(), MyPlayerActivity.class);
                intent.putExtra("urlVideo1232", video.getFilePath());
                startActivity(intent);
            } else if (action.equals("Send")) {
                File info = new File(path);
                P2PFileInfo fileInfo = new P2PFileInfo();
                fileInfo.name = info.getName();
                fileInfo.type = 1;
                fileInfo.size = new File(info.getPath()).length();
                fileInfo.path = info.getPath();
                // Membership is decided by P2PFileInfo's equality, so a second Send on the same
                // path removes it again.
                if (Cache.selectedList.contains(fileInfo)) {
                    Cache.selectedList.remove(fileInfo);
                } else {
                    Cache.selectedList.add(fileInfo);
                }
                Intent intent = new Intent(getActivity(), RadarScanActivity.class);
                startActivity(intent);
            } else if (action.equals("Delete")) {
                // The dialog's Okay button dismisses it, deletes the file and reruns loadData.
                confirmDelete(path);
            }
        }
    }

    /**
     * Net count of selections toggled by long presses in this instance. It can drop below zero
     * when a long press removes an entry that Send or another screen added, and the n <= 0 check
     * covers that case.
     */
    int n = 0;

    @Override
    public void onItemLongClick(int position) {
        // Reads the item through the adapter, not through listVideos.
        AppFile info = (AppFile) mAdapter.getItem(position);
        P2PFileInfo fileInfo = new P2PFileInfo();
        File file = new File(info.getFilePath());
        fileInfo.name = file.getName();
        fileInfo.type = 1;
        fileInfo.size = new File(info.getFilePath()).length();
        fileInfo.path = info.getFilePath();
        // A long press selects an unselected file and deselects a selected one, adjusting n to
        // match.
        if (Cache.selectedList.contains(fileInfo)) {
            Cache.selectedList.remove(fileInfo);
            --n;
        } else {
            Cache.selectedList.add(fileInfo);
            ++n;
        }
        // Once the net count reaches zero or less, the "video" flag is cleared.
        if (n <= 0) {
            putInt("video", 0);
        }
        mAdapter.notifyDataSetChanged();
        // Tells the host that the selection changed, with type 1.
        clickListener.onItemClickedShareIt(1);
    }

    @Override
    public void onDestroy() {
        // Clears the selection flag when the fragment is destroyed, whatever n holds.
        putInt("video", 0);
        super.onDestroy();
    }


    /**
     * Builds the dialog from a custom layout; Cancel only dismisses it.
     */
    public void confirmDelete(final String path) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_confirm_delete, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();
        AppCompatTextView btnCancel = (AppCompatTextView) dialogView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        AppCompatTextView btnOkay = (AppCompatTextView) dialogView.findViewById(R.id.btnOkay);
        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                storage.deleteFile(path);
                // loadData rescans all of storage rather than the argument list, so after a
                // deletion the grid holds every matching video found on the device, not only the
                // album entries that were passed in.
                loadData();
            }
        });
        alertDialog.show();
    }

    private OnSelectItemClickListenerShareit clickListener;

    /**
     * These helpers use the attached activity's default SharedPreferences, so they need
     * getActivity() to be non-null; the put methods commit with apply, which returns before the
     * write reaches disk.
     */
    public int getInt(String key, int defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefs.edit().putInt(key, value).apply();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when there is an active network and it reports connected.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    public String getString(String key, String defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefs.edit().putString(key, value).apply();
    }

    public boolean isImageFile(String path) {
        // The MIME type is guessed from the file name alone, so "a.png" gives "image/png" and
        // returns true; an unknown extension yields null and returns false.
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }

    public boolean isVideoFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefs.edit().putBoolean(key, value).apply();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


}
