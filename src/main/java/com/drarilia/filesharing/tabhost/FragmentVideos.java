/*
 * Lists .mp4 videos from shared storage in a two-column grid and lets the user play, send or
 * delete them. onCreateView binds the grid to listVideos and calls getVideo, whose MediaStore
 * query ends in QueryHandler.onQueryComplete; that filters the rows and posts them to
 * PictureHandler, which refills listVideos and refreshes the adapter. After a delete, loadData
 * refills the same list by walking storage directories instead. Long presses toggle entries in the
 * shared Cache.selectedList, count them in n and notify the host activity. The preference helpers
 * go through getActivity(), so they need the fragment attached.
 */
package com.drarilia.filesharing.tabhost;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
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
import com.drarilia.filesharing.utils.DeviceUtils;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;
import com.snatik.storage.Storage;
import com.snatik.storage.helpers.SizeUnit;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class FragmentVideos extends Fragment implements adapterVideo.OnItemClickListenerCheckBox, OnSelectItemClickListenerShareit {
    RecyclerView rcvItem;
    /**
     * Handed to the adapter at creation; both refresh paths clear and refill this same instance
     * and then call notifyDataSetChanged, rather than assigning a new list. Items are read back as
     * AppFile by position.
     */
    List<Object> listVideos = new ArrayList<>();
    adapterVideo mAdapter = null;
    private boolean _hasLoadedOnce = false;
    /**
     * Preference key under which loadData stores 1 after a completed rescan.
     */
    public static final String checkLoad = "load12o0382";
    private Boolean isStarted = false;
    private Boolean isVisible = false;

    /**
     * Raw file lists from loadData's background walk: lvData for the primary storage root, lvData2
     * only when pathSdcard() returns a different root.
     */
    List<File> lvData = null;
    List<File> lvData2 = null;
    Storage storage;
    FloatingActionButton floating_action_button;
    ProgressBar pLoading;
    CardView btnReceived;
    View viewITEMVideos;
    /**
     * Net count of long-press selections made here: each add raises it, each removal lowers it,
     * and at zero or below the "video" preference is reset to 0.
     */
    int n = 0;
    /**
     * Created in onCreateView; QueryHandler sends its results here.
     */
    private PictureHandler handler;
    /**
     * The host activity when it implements the interface; otherwise the cast in onAttach throws,
     * the exception is caught, and this stays null.
     */
    private OnSelectItemClickListenerShareit clickListener;

    public static FragmentVideos newInstance(int index) {
        FragmentVideos f = new FragmentVideos();
        Bundle b = new Bundle();
        b.putInt("index", index);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videos, container, false);
        storage = new Storage(getActivity());
        handler = new PictureHandler(this);

        floating_action_button = (FloatingActionButton) view.findViewById(R.id.floating_action_button);
        floating_action_button.setVisibility(View.GONE);

        viewITEMVideos = view.findViewById(R.id.viewITEMVideos);
        viewITEMVideos.setVisibility(View.GONE);
        // The instance is retained across configuration changes, so fields such as listVideos and n
        // survive the activity being recreated.
        setRetainInstance(true);
        rcvItem = (RecyclerView) view.findViewById(R.id.lvItem);
        mAdapter = new adapterVideo(getActivity(), listVideos);
        mAdapter.setOnItemClickListenerCheckBox(this);
        pLoading = (ProgressBar) view.findViewById(R.id.pLoading);
        rcvItem.setAdapter(mAdapter);
        // Two items per row.
        rcvItem.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Starts an asynchronous query. The grid fills later, when PictureHandler replaces
        // listVideos with the result.
        getVideo();

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        try {
            clickListener = (OnSelectItemClickListenerShareit) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onAttach(activity);
    }

    /**
     * Full rescan. getNestedFiles and the filtering run in the background into a new list, which
     * replaces listVideos on the UI thread. On completion checkLoad is stored as 1.
     */
    public void loadData() {
        pLoading.setVisibility(View.VISIBLE);
        // pathSdcard() needs the activity, so it is read here on the UI thread.
        final String sdcard = pathSdcard();
        new AsyncTask<Void, Void, Void>() {
            // Filled on the background thread and copied into listVideos only in onPostExecute, so
            // the scan itself does not modify listVideos.
            List<Object> found = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {
                // Recursive listing of everything under the primary external storage root.
                lvData = storage.getNestedFiles(storage.getExternalStorageDirectory());
                // When pathSdcard() fell back to the primary root the two strings match and the
                // second walk is skipped, so files are not listed twice.
                if (!storage.getExternalStorageDirectory().equals(sdcard)) {
                    lvData2 = storage.getNestedFiles(sdcard);
                }
                for (int i = 0; i < lvData.size(); i++) {
                    File file = new File(lvData.get(i).getPath());
                    // Three filters in a row: size in KB above zero, no "cache" anywhere in the
                    // path (so "/Movies/cache/a.mp4" and "/Movies/mycache.mp4" are both dropped),
                    // and an extension of exactly "mp4", which is case-sensitive, so "clip.MP4" is
                    // skipped.
                    if (storage.getSize(file, SizeUnit.KB) > 0) {
                        if (!file.getPath().contains("cache")) {
                            if (getFileExtension(file.getPath()).equals("mp4")) {
                                AppFile f = new AppFile();
                                f.setFilePath(file.getPath());
                                f.setFileName(file.getName());
                                found.add(f);
                            }
                        }
                    }
                }
                // Same filters for the second root.
                if (lvData2 != null) {
                    for (int i = 0; i < lvData2.size(); i++) {
                        File file = new File(lvData2.get(i).getPath());
                        if (storage.getSize(file, SizeUnit.KB) > 0) {
                            if (!file.getPath().contains("cache")) {
                                if (getFileExtension(file.getPath()).equals("mp4")) {
                                    AppFile f = new AppFile();
                                    f.setFilePath(file.getPath());
                                    f.setFileName(file.getName());
                                    found.add(f);
                          }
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
                // Left the screen while scanning: nothing to show, and no activity for the
                // preferences.
                if (getActivity() == null) {
                    return;
                }
                pLoading.setVisibility(View.GONE);
                // Swap the contents in place under the adapter, then refresh.
                listVideos.clear();
                listVideos.addAll(found);
                rcvItem.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

                // Uses getActivity(), checked non-null above.
                putInt(FragmentVideos.checkLoad, 1);

            }
        }.execute();
    }

    /**
     * Returns the text after the last dot: "/a/b.clip.mp4" gives "mp4". With
     * no dot, lastIndexOf is -1 and the whole path comes back.
     */
    public String getFileExtension(String filepath) {
        return filepath.substring(filepath.lastIndexOf(".") + 1, filepath.length());
    }

    /**
     * Picks the root to scan besides primary storage. On M and newer it starts from the
     * SECONDARY_STORAGE environment variable, then prefers the first removable entry of the
     * external cache dirs, cut before "/Android": "/storage/X/Android/data/app/cache" gives
     * "/storage/X". If neither gives a non-empty path, or below M, it returns the primary external
     * storage path.
     */
    public String pathSdcard() {
        String strExternalStorageDir = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            strExternalStorageDir = System.getenv("SECONDARY_STORAGE");
            // Build.VERSION_CODES.M
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                File[] dirs = getActivity().getExternalCacheDirs();
                for (final File file : dirs) {
                    // An entry is null while its volume is unavailable.
                    if (file != null && Environment.isExternalStorageRemovable(file)) {
                        // split keeps the text before the first "/Android".
                        strExternalStorageDir = file.getPath().split("/Android")[0];
                        break;
                    }
                }
            }
            if (strExternalStorageDir == null || strExternalStorageDir.length() == 0)
                strExternalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            strExternalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return strExternalStorageDir;
    }

    @Override
    public void onItemClickedShareIt(int type) {

    }

    @Override
    public void onItemClickCheckBox(int position) {
        AppFile video = (AppFile) listVideos.get(position);
        // Opens the player with the file path and the extra "keytrimeplayvideo" set to 1; the Play
        // action in onItemSpinner starts the same activity without that extra.
        Intent i = new Intent(getActivity(), MyPlayerActivity.class);
        i.putExtra("urlVideo1232", video.getFilePath());
        i.putExtra("keytrimeplayvideo", 1);
        startActivity(i);
    }

    /**
     * Dispatches on the action text. Null or unknown values do nothing. "Play" reads listVideos by
     * position, while "Send" uses the path argument.
     */
    @Override
    public void onItemSpinner(String path, int position, String action) {
        if (action != null) {
            if (action.equals("Play")) {
                AppFile video = (AppFile) listVideos.get(position);
                Intent i = new Intent(getActivity(), MyPlayerActivity.class);
                i.putExtra("urlVideo1232", video.getFilePath());
                startActivity(i);

            } else if (action.equals("Send")) {
                // Builds a P2PFileInfo of type 1 from the path; File.length() gives 0 for a
                // missing file.
                File info = new File(path);
                P2PFileInfo fileInfo = new P2PFileInfo();
                fileInfo.name = info.getName();
                fileInfo.type = 1;
                fileInfo.size = new File(info.getPath()).length();
                fileInfo.path = info.getPath();

                // Toggles membership in the shared selection; whether a new P2PFileInfo matches an
                // existing entry depends on that class's equals. RadarScanActivity opens whether
                // the file was added or removed, and unlike onItemLongClick, n is not changed
                // here.
                if (Cache.selectedList.contains(fileInfo)) {
                    Cache.selectedList.remove(fileInfo);
                } else {
                    Cache.selectedList.add(fileInfo);
                }
                Intent i = new Intent(getActivity(), RadarScanActivity.class);
                startActivity(i);
            } else if (action.equals("Delete")) {
                confirmDelete(path);
            }
        }
    }

    @Override
    public void onItemLongClick(int position) {
        // Reads the item through the adapter rather than listVideos, and builds the same type-1
        // P2PFileInfo as the Send action.
        AppFile info = (AppFile) mAdapter.getItem(position);
        P2PFileInfo fileInfo = new P2PFileInfo();
        fileInfo.name = info.getFileName();
        fileInfo.type = 1;
        fileInfo.size = new File(info.getFilePath()).length();
        fileInfo.path = info.getFilePath();

        if (Cache.selectedList.contains(fileInfo)) {
            Cache.selectedList.remove(fileInfo);
            n--;
        } else {
            Cache.selectedList.add(fileInfo);
            n++;
        }
        if (n <= 0) {
            putInt("video", 0);
        }
        mAdapter.notifyDataSetChanged();
        // Tells the host activity, with type 1, after each toggle; clickListener must be set.
        clickListener.onItemClickedShareIt(1);
    }

    @Override
    public void onDestroy() {
        // Clears the "video" flag when the fragment is destroyed; with setRetainInstance(true)
        // that happens when the host finishes, not on rotation.
        putInt("video", 0);
        super.onDestroy();
    }

    /**
     * Cancel only dismisses. Okay dismisses, deletes the file at path, then runs a full rescan
     * through loadData().
     */
    public void confirmDelete(final String path) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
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
                // Deletes, then rescans with loadData, so the grid is refilled from the directory
                // walk rather than from the MediaStore query.
                storage.deleteFile(path);
                loadData();
            }
        });
        alertDialog.show();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    public int getInt(String name, int defaultValue) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return sp.getInt(name, defaultValue);
    }

    public void putInt(String name, int val) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // apply() updates the in-memory value at once and writes it to disk in the background.
        sp.edit().putInt(name, val).apply();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    public String getString(String name, String defaultValue) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return sp.getString(name, defaultValue);
    }

    public void putString(String name, String val) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sp.edit().putString(name, val).apply();
    }

    public boolean isImageFile(String path) {
        // guessContentTypeFromName looks only at the file name's extension; an unknown extension
        // gives null, which returns false.
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }

    public boolean isVideoFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return sp.getBoolean(name, defaultValue);
    }

    public void putBoolean(String name, boolean val) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sp.edit().putBoolean(name, val).apply();
    }

    private QueryHandler queryHandler;

    private void getVideo() {


        // Created on the first call and reused by later calls.
        if (queryHandler == null) {
            queryHandler = new QueryHandler(getActivity());
        }
        // Token 1 and no cookie; column 0 of the projection is DATA, the file path that
        // onQueryComplete reads, and rows come newest-modified first.
        queryHandler.startQuery(1, null, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID},
                null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");

    }

    // Query the database to get all videos information
    private class QueryHandler extends AsyncQueryHandler {

        public QueryHandler(Context context) {
            super(context.getContentResolver());
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {

            List<AppFile> videos = new ArrayList<>();

            if (cursor != null) {
                // On an empty cursor, moveToFirst leaves it after the last row and the loop body
                // never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String path = cursor.getString(0);
                    // Keeps only paths ending in lowercase ".mp4" whose file still exists on disk.
                    if (path.endsWith(".mp4")) {

                        File f = new File(path);
                        if (f.exists()) {
                            AppFile info = new AppFile();
                            info.setFilePath(path);
                            info.setFileSizeString(DeviceUtils.getFileSize(f.length()));
                            info.setFileName(DeviceUtils.getFileName(path));
                            // Duplicate detection relies on AppFile's equals.
                            if (!videos.contains(info)) {
                                videos.add(info);
                            }
                        }
                    }
                    cursor.moveToNext();
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            // what 0 is the only case PictureHandler handles.
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = videos;
            handler.sendMessage(msg);
        }

    }

    /**
     * Static and holding the fragment weakly, so a pending message does not keep a destroyed
     * fragment alive; messages that arrive after the fragment is gone or detached, or while its
     * activity is finishing, are dropped.
     */
    private static class PictureHandler extends Handler {

        private WeakReference<FragmentVideos> weakReference;

        public PictureHandler(FragmentVideos fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            FragmentVideos fragment = weakReference.get();
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    fragment.listVideos.clear();
                    fragment.listVideos.addAll((ArrayList<AppFile>) msg.obj);
                    fragment.mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

}
