/*
 * Document page that scans external storage, plus a removable card when one is found, for
 * non-empty files ending in txt, doc, pdf, xml, zip or rar, and lists them through FileDocAdapter.
 * onCreateView builds the views and the adapter before calling setUpFile. setUpFile's background
 * task collects matches into a private list, which is copied into appFiles on the main thread. A
 * tapped row toggles a matching P2PFileInfo in the shared Cache.selectedList, refreshes the list
 * and reports type 1 to the host activity stored in onAttach. The scan runs again each time the
 * view is created.
 */
package com.drarilia.filesharing.ui.transfer.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.drarilia.filesharing.R;
import com.drarilia.filesharing.interfaces.OnClickItemInterFace;
import com.drarilia.filesharing.query_file.model.AppFile;
import com.drarilia.filesharing.query_file.model.BaseFile;
import com.drarilia.filesharing.sdk.cache.Cache;
import com.drarilia.filesharing.ui.transfer.FileDocAdapter;
import com.drarilia.filesharing.ui.transfer.OnSelectItemClickListenerShareit;
import com.drarilia.filesharing.utils.DeviceUtils;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;
import com.snatik.storage.Storage;
import com.snatik.storage.helpers.SizeUnit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentBook extends Fragment implements OnClickItemInterFace, FileDocAdapter.OnItemClickListener, FileDocAdapter.OnItemClickListenerCheckBox, OnSelectItemClickListenerShareit {
    RecyclerView lvItem;
    FileDocAdapter fileAdapter;
    Storage storage;
    ProgressBar pLoading;
    AppCompatTextView namChange;
    /**
     * Backing list handed to the adapter; it is touched only on the main thread, in setUpFile and
     * onPostExecute.
     */
    ArrayList<AppFile> appFiles = new ArrayList<AppFile>();
    /**
     * Raw listings written by the background task: lvData for primary storage, lvData2 for the
     * card.
     */
    List<File> lvData = null;
    List<File> lvData2 = null;
    /**
     * Host activity cast in onAttach. onItemClickCheckBox calls it without a check, so the host
     * activity must implement the interface.
     */
    private OnSelectItemClickListenerShareit clickListenerShareit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_document, container, false);
        // Keeps this fragment instance across configuration changes, but the view is still
        // rebuilt, so onCreateView and the scan run again.
        setRetainInstance(true);
        pLoading = (ProgressBar) view.findViewById(R.id.pLoading);
        storage = new Storage(getActivity());
        lvItem = (RecyclerView) view.findViewById(R.id.lvItem);
        fileAdapter = new FileDocAdapter(getActivity());
        // setUpFile uses pLoading, storage, lvItem and fileAdapter, so it must come after they are
        // assigned. The listeners below can follow it because rows only appear in onPostExecute,
        // which runs after onCreateView returns.
        setUpFile();
        fileAdapter.setOnItemClickListener(this);
        fileAdapter.setOnItemClickListenerCheckBox(this);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        try {
            // A ClassCastException from a host that does not implement the interface is caught and
            // printed, leaving the field null.
            clickListenerShareit = (OnSelectItemClickListenerShareit) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onAttach(activity);
    }

    public void setUpFile() {
        pLoading.setVisibility(View.VISIBLE);
        // appFiles is reused across reloads; each scan's files replace its contents in
        // onPostExecute, so a second call appends no duplicates.
        if (appFiles != null) {
            appFiles.clear();
        }
        // The card's path is found on the calling thread; the directory listing and the extension
        // filtering run in the background task, into a list of this scan's own.
        final String sdcard = pathSdcard();
        final ArrayList<AppFile> found = new ArrayList<AppFile>();
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // getNestedFiles walks the whole directory tree, which is why this runs in
                // doInBackground rather than on the main thread.
                lvData = storage.getNestedFiles(storage.getExternalStorageDirectory());
                // A second walk happens only when the card path differs from the primary storage
                // directory.
                if(!storage.getExternalStorageDirectory().equals(sdcard)){
                    lvData2 = storage.getNestedFiles(sdcard);
                }
                for (int i = 0; i < lvData.size(); i++) {
                    File file = new File(lvData.get(i).getPath());
                    // Files the library reports as zero kilobytes are left out before the
                    // extension test.
                    if (storage.getSize(file, SizeUnit.KB) > 0) {
                        // Matching uses the exact, case-sensitive extension, so "notes.TXT" gives
                        // "TXT" and is skipped.
                        if (getFileExtension(file.getPath()).equals("txt") ||
                                getFileExtension(file.getPath()).equals("doc") ||
                                getFileExtension(file.getPath()).equals("pdf") ||
                                getFileExtension(file.getPath()).equals("xml") ||
                                getFileExtension(file.getPath()).equals("zip") ||
                                getFileExtension(file.getPath()).equals("rar")) {
                            AppFile appFile = new AppFile();
                            appFile.setFilePath(file.getPath());
                            appFile.setFileName(file.getName());
                            long file_size = file.length();
                            // The size text is stored with the model, but FileDocAdapter reads the
                            // size from disk again when it binds.
                            appFile.setFileSizeString("" + DeviceUtils.convertByte(file_size));
                            found.add(appFile);
                        }
                    }
                }
                if(lvData2!=null){
                    for (int i = 0; i < lvData2.size(); i++) {
                        File file = new File(lvData2.get(i).getPath());
                        if (storage.getSize(file, SizeUnit.KB) > 0) {
                            if (getFileExtension(file.getPath()).equals("txt") ||
                                    getFileExtension(file.getPath()).equals("doc") ||
                                    getFileExtension(file.getPath()).equals("pdf") ||
                                    getFileExtension(file.getPath()).equals("xml") ||
                                    getFileExtension(file.getPath()).equals("zip") ||
                                    getFileExtension(file.getPath()).equals("rar")) {
                                AppFile appFile = new AppFile();
                                appFile.setFilePath(file.getPath());
                                appFile.setFileName(file.getName());
                                long file_size = file.length();
                                appFile.setFileSizeString("" + DeviceUtils.convertByte(file_size));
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
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The shared selection is kept, so files picked on the other pages stay picked.
                appFiles.clear();
                appFiles.addAll(found);
                fileAdapter.setList(appFiles);
                // The layout manager and adapter are set again on every reload; setAdapter makes
                // the RecyclerView drop its old rows and bind afresh.
                lvItem.setLayoutManager(new LinearLayoutManager(getActivity()));
                lvItem.setAdapter(fileAdapter);
                lvItem.setHasFixedSize(true);
                lvItem.setFocusable(false);
                fileAdapter.notifyDataSetChanged();
                pLoading.setVisibility(View.GONE);

            }
        };
        // execute runs on AsyncTask's serial executor, so this scan queues behind any other
        // AsyncTask the app has running.
        task.execute();
    }

    public String pathSdcard() {
        // On Android M and later the result is, in order: the first removable volume found among
        // the app's external cache dirs, then SECONDARY_STORAGE, then the primary storage path.
        // Older versions use the primary path directly.
        String strSDCardPath = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            strSDCardPath = System.getenv("SECONDARY_STORAGE");
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                File externals[] = getActivity().getExternalCacheDirs();
                for (File f : externals) {
                    // An entry is null while its volume is unavailable.
                    boolean removable = f != null && Environment.isExternalStorageRemovable(f);
                    if (removable) {
                        // The app's cache dir sits under the volume root followed by /Android, so
                        // cutting at "/Android" gives the root:
                        // "/storage/card/Android/data/app/cache" becomes "/storage/card".
                        strSDCardPath = f.getPath().split("/Android")[0];
                        break;
                    }
                }
            }
            // getenv returns null when SECONDARY_STORAGE is unset, so this handles both the null
            // and the empty case when no removable volume was found.
            if (strSDCardPath == null || strSDCardPath.length() == 0) {
                strSDCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        } else {
            strSDCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return strSDCardPath;
    }

    @Override
    public void OnClickItem(View view, int position) {

    }

    @Override
    public void onItemClick(View view, int position) {

    }


    /**
     * Same rule as FileDocAdapter.getFileExtension: the text after the last dot, or the whole path when
     * there is no dot.
     */
    public static String getFileExtension(String path) {
        return path.substring(path.lastIndexOf(".") + 1, path.length());
    }

    @Override
    public void onItemClickCheckBox(int position) {
        // The descriptor must match the one FileDocAdapter builds when binding, since the row's
        // check mark is tested against it; the size is read from disk again here.
        BaseFile info = fileAdapter.getItem(position);
        P2PFileInfo fileInfo = new P2PFileInfo();
        fileInfo.name = info.getFileName();
        fileInfo.type = 1;
        fileInfo.size = new File(info.getFilePath()).length();
        fileInfo.path = info.getFilePath();
        // A second tap on the same row removes the entry that the first tap added.
        if (Cache.selectedList.contains(fileInfo)) {
            Cache.selectedList.remove(fileInfo);
        } else {
            Cache.selectedList.add(fileInfo);
        }
        // Rebinding every row makes the check marks follow the updated shared list.
        fileAdapter.notifyDataSetChanged();
        // Type 1 is the same code stored in fileInfo.type for this page's files.
        clickListenerShareit.onItemClickedShareIt(1);
    }

    @Override
    public void onItemClickedShareIt(int type) {

    }
}
