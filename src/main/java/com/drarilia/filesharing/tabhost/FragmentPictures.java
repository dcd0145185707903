/*
 * Lists the device's pictures from the MediaStore image table in a two-column grid, newest
 * modified first. getPictures starts an asynchronous query, and QueryHandler filters the cursor
 * rows into AppFile entries. It passes them in a Message to PictureHandler, which replaces the
 * contents of listImage and refreshes the adapter only while the fragment still has a live
 * activity. A tap opens ViewPagerImageActivity on the whole list, and a long press toggles the
 * entry in the shared Cache.selectedList, tracked by n and the "picture" preference flag.
 */
package com.drarilia.filesharing.tabhost;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarilia.filesharing.R;
import com.drarilia.filesharing.query_file.model.AppFile;
import com.drarilia.filesharing.sdk.cache.Cache;
import com.drarilia.filesharing.tabhost.adapter.adapterPicture;
import com.drarilia.filesharing.ui.transfer.OnSelectItemClickListenerShareit;
import com.drarilia.filesharing.utils.DeviceUtils;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;
import com.snatik.storage.Storage;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class FragmentPictures extends Fragment implements adapterPicture.OnItemClickListenerCheckBox, OnSelectItemClickListenerShareit {
    View viewITEMPhoto;
    RecyclerView rcvItem;
    List<Object> listImage = new ArrayList<>();
    adapterPicture mAdapter = null;
    CardView btnReceivedPictures;
    FloatingActionButton floating_action_button;
    Storage storage;
    private boolean _hasLoadedOnce = false;
    private Boolean isStarted = false;
    private Boolean isVisible = false;
    /**
     * Preference key that onDestroy resets to 0.
     */
    public static final String checkLoad = "photo12o0382";
    List<File> lvData = null;
    List<File> lvData2 = null;

    public static FragmentPictures newInstance(int index) {
        FragmentPictures fragment = new FragmentPictures();
        Bundle b = new Bundle();
        b.putInt("index", index);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Created on the first getPictures call and reused for later queries.
     */
    private QueryHandler queryHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pictures, container, false);
        setRetainInstance(true);
        storage = new Storage(getActivity());

        // Must exist before getPictures runs, because onQueryComplete posts its result to this
        // handler.
        handler = new PictureHandler(this);

        floating_action_button = (FloatingActionButton) view.findViewById(R.id.floating_action_button);
        floating_action_button.setVisibility(View.GONE);

        viewITEMPhoto = view.findViewById(R.id.viewITEMPhoto);
        viewITEMPhoto.setVisibility(View.GONE);

        rcvItem = (RecyclerView) view.findViewById(R.id.lvItem);
        mAdapter = new adapterPicture(getActivity(), listImage);
        rcvItem.setAdapter(mAdapter);
        mAdapter.setOnItemClickListenerCheckBox(this);

        rcvItem.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // Runs on every view creation, so a recreated view of this retained instance reloads the
        // list.
        getPictures();

        return view;
    }

    /**
     * An inner class, so it reads the outer handler field. AsyncQueryHandler delivers
     * onQueryComplete on the thread that created it, here the UI thread.
     */
    private class QueryHandler extends AsyncQueryHandler {
        public QueryHandler(Context context) {
            super(context.getContentResolver());
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            List<AppFile> picInfo = new ArrayList<>();
            if (cursor != null) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    // Column 0 is DATA because getPictures lists it first in the projection.
                    String path = cursor.getString(0);
                    // The extension check is case-sensitive: "IMG.JPG" is skipped, and so is a
                    // ".gif" file.
                    if (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg")) {
                        File file = new File(path);
                        // Drops index rows whose file no longer exists on disk.
                        if (file.exists()) {
                            AppFile info = new AppFile();

                            info.setFilePath(path);

                            info.setFileSizeString(DeviceUtils.getFileSize(file.length()));
                            info.setFileName(DeviceUtils.getFileName(path));
                            // Duplicates are judged by AppFile's equality; because rows come
                            // sorted newest first, the first occurrence kept is the most recently
                            // modified.
                            if (!picInfo.contains(info)) {
                                picInfo.add(info);
                            }
                        }
                    }
                }
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // what 0 is the only case PictureHandler handles, and obj carries the filtered list.
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = picInfo;
            handler.sendMessage(msg);
        }
    }

    private PictureHandler handler;

    /**
     * Holds the fragment only through a WeakReference, so a queued message never keeps it alive;
     * once it is collected, the message is dropped.
     */
    private static class PictureHandler extends Handler {
        private WeakReference<FragmentPictures> weakReference;

        public PictureHandler(FragmentPictures fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            FragmentPictures fragment = weakReference.get();
            // The result is ignored when the fragment is gone, detached, or its activity is
            // finishing.
            if (fragment != null && null != fragment.getActivity() && !fragment.getActivity().isFinishing()) {
                switch (msg.what) {
                    case 0:
                        fragment.listImage.clear();
                        fragment.listImage.addAll((ArrayList<Object>) msg.obj);
                        fragment.mAdapter.notifyDataSetChanged();
                        break;
                }
            }
        }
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
     * Deletes the MediaStore row whose DATA column equals the file's absolute path, and tries once
     * more if the file still exists. The result is true only when the file no longer exists
     * afterwards.
     */
    public static boolean delete(Context ctx, File file) {
        String where = MediaStore.Files.FileColumns.DATA + "=?";
        String[] selectionArgs = new String[]{file.getAbsolutePath()};
        final ContentResolver contentResolver = ctx.getContentResolver();
        final Uri filesUri = MediaStore.Files.getContentUri("external");

        contentResolver.delete(filesUri, where, selectionArgs);

        if (file.exists()) {
            contentResolver.delete(filesUri, where, selectionArgs);
        }
        return !file.exists();
    }




    public String getFileExtension(String filepath) {
        // Returns the text after the last dot, or the whole path when there is no dot.
        return filepath.substring(filepath.lastIndexOf(".") + 1, filepath.length());
    }

    /**
     * Same lookup as in the album fragment: on API 23 and up it prefers the root of the first
     * removable volume and falls back to primary storage, and below that it always uses primary
     * storage.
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
        Intent intent = new Intent(getActivity(), ViewPagerImageActivity.class);
        // Sends the whole list plus the tapped index; the list and its elements must be
        // serializable, and the receiver must read the same "postiont" key.
        intent.putExtra("keyObjectImage", (Serializable) listImage);
        intent.putExtra("postiont", position);
        startActivity(intent);
    }

    int n = 0;

    @Override
    public void onItemLongClick(int position) {
        AppFile info = (AppFile) mAdapter.getItem(position);
        P2PFileInfo fileInfo = new P2PFileInfo();
        // Uses the stored display name from DeviceUtils rather than File.getName.
        fileInfo.name = info.getFileName();
        fileInfo.type = 1;
        fileInfo.size = new File(info.getFilePath()).length();
        fileInfo.path = info.getFilePath();
        if (Cache.selectedList.contains(fileInfo)) {
            Cache.selectedList.remove(fileInfo);
            --n;
        } else {
            Cache.selectedList.add(fileInfo);
            ++n;
        }
        // When the net count of long-press selections reaches zero or less, the "picture" flag is
        // cleared.
        if (n <= 0) {
            putInt("picture", 0);
        }
        mAdapter.notifyDataSetChanged();
        clickListener.onItemClickedShareIt(1);
    }

    @Override
    public void onDestroyView() {
        // Runs on every view teardown, including a configuration change of this retained instance,
        // while n keeps its value.
        putInt("picture", 0);
        super.onDestroyView();
    }

    @Override
    public void onItemClickedShareIt(int type) {
        // Redraws the grid when the host reports a selection change.
        mAdapter.notifyDataSetChanged();
    }

    private OnSelectItemClickListenerShareit clickListener;

    @Override
    public void onDestroy() {
        putInt(checkLoad, 0);
        super.onDestroy();
    }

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

    private void getPictures() {
        if (queryHandler == null) {
            queryHandler = new QueryHandler(getActivity());
        }
        // Token 1 with no cookie; the projection order puts DATA at column 0, and DATE_MODIFIED
        // DESC puts the newest pictures first.
        queryHandler.startQuery(1, null, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns._ID},
                null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
