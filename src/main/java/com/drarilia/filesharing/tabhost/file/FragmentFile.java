/*
 * Lists the files of one category on device storage and handles what the user picks for each one.
 * onCreateView builds an empty list and adapter. The file scan runs in detectFile, which starts
 * only once the page is both started and visible, whichever of onStart and setUserVisibleHint
 * comes second. The scan's results replace the contents of lvItem, which the adapter shares, on
 * the UI thread. The adapter calls back onItemClickCheckBox with an action string. A confirmed
 * delete runs detectFile again to refresh the page.
 */
package com.drarilia.filesharing.tabhost.file;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.drarilia.filesharing.R;
import com.drarilia.filesharing.query_file.model.AppFile;
import com.drarilia.filesharing.sdk.cache.Cache;
import com.drarilia.filesharing.tabhost.DialogFile;
import com.drarilia.filesharing.tabhost.ShareFile;
import com.drarilia.filesharing.ui.transfer.RadarScanActivity;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;
import com.snatik.storage.Storage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentFile extends Fragment implements adapterFiles.OnItemClickListenerCheckBox{
    RecyclerView rcvItem;
    ProgressBar progressBar;
    /**
     * The adapter is built on this exact list instance. detectFile changes its contents and never
     * reassigns it, so the adapter keeps seeing the current results.
     */
    List<AppFile> lvItem = null;
    adapterFiles adapterFiles = null;

    Storage storage;

    String nameFile;
    /**
     * The pager can set the visibility hint before the fragment has started, when progressBar and
     * rcvItem may not exist yet. So both flags must be true before a scan runs, and each callback
     * checks both.
     */
    private Boolean isStarted = false;
    private Boolean isVisible = false;
    /**
     * lvData is only assigned from the primary external storage directory. lvData2 is only
     * assigned when the second root differs from it, so it stays null until then.
     */
    List<File> lvData = null;
    List<File> lvData2 = null;

    /**
     * Used when the system recreates the page; nameFile then comes back from the arguments in
     * onCreateView.
     */
    public FragmentFile() {
    }

    @SuppressLint("ValidFragment")
    public FragmentFile(String nameFile) {
        this.nameFile = nameFile;
        // Kept in the arguments too: the system restores them when it recreates the page through
        // the empty constructor, and onCreateView reads the category back from them.
        Bundle args = new Bundle();
        args.putString("nameFile", nameFile);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_doc, container, false);

        //init
        nameFile = getArguments().getString("nameFile");
        storage = new Storage(getActivity());

        progressBar = (ProgressBar) view.findViewById(R.id.pLoading);
        rcvItem = (RecyclerView) view.findViewById(R.id.rcvItem);

        lvItem = new ArrayList<>();
        adapterFiles = new adapterFiles(getActivity(), lvItem, nameFile);
        adapterFiles.setOnItemClickListenerCheckBox(this);
        rcvItem.setAdapter(adapterFiles);
        rcvItem.setLayoutManager(new LinearLayoutManager(getActivity()));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        // Covers the case where the hint arrived first, so this start completes the
        // visible-and-started pair.
        if (isVisible && isStarted) {
            detectFile(nameFile);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // Runs again each time the page becomes visible after starting, so switching back to a tab
        // rescans storage.
        if (isStarted && isVisible) {
            detectFile(nameFile);
        }
    }

    /**
     * Rebuilds lvItem for the category in nameFile from both storage roots. Only "Pdf", "Doc",
     * "Xml", "Zip" and "Txt" match a branch; any other value leaves the list empty. The scan runs
     * in the background into a new list, which replaces the contents of lvItem on the UI thread.
     */
    public void detectFile(final String nameFile) {
        // pathSdcard needs the activity, so it is read here on the UI thread.
        final String sdcard = pathSdcard();
        new AsyncTask<Void, Void, Void>() {
            // Filled only on the background thread and handed to lvItem in onPostExecute, so the
            // adapter's list is never changed off the UI thread.
            List<AppFile> found = new ArrayList<>();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }
            @Override
            protected Void doInBackground(Void... params) {
                lvData = storage.getNestedFiles(storage.getExternalStorageDirectory());

                // Skips the second walk when pathSdcard fell back to the same root, so those files
                // are not listed twice.
                if (!storage.getExternalStorageDirectory().equals(sdcard)){
                    lvData2 = storage.getNestedFiles(sdcard);
                }
                // Each file is checked against all five branches, but nameFile matches at most one
                // of them, so a file adds at most one entry. The extension test is case-sensitive.
                // For example, "/x/notes.txt" under "Txt" gives extension "txt" and an AppFile
                // named "notes.txt", while "REPORT.PDF" gives "PDF" and is not listed under "Pdf".
                for (int i = 0; i < lvData.size(); i++) {
                    File theFile = new File(lvData.get(i).getPath());
                    if (getFileExtension(theFile.getPath()).equals("pdf") && nameFile.equals("Pdf")) {
                        AppFile appFile = new AppFile();
                        appFile.setFilePath(theFile.getPath());
                        appFile.setFileName(theFile.getName());
                        found.add(appFile);
                    }if (getFileExtension(theFile.getPath()).equals("doc") && nameFile.equals("Doc")) {
                        AppFile appFile = new AppFile();
                        appFile.setFilePath(theFile.getPath());
                        appFile.setFileName(theFile.getName());
                        found.add(appFile);
                    }
                    if (getFileExtension(theFile.getPath()).equals("xml") && nameFile.equals("Xml")) {
                        AppFile appFile = new AppFile();
                        appFile.setFilePath(theFile.getPath());
                        appFile.setFileName(theFile.getName());
                        found.add(appFile);
                    }
                    if (getFileExtension(theFile.getPath()).equals("zip") && nameFile.equals("Zip")){
                        AppFile appFile = new AppFile();
                        appFile.setFilePath(theFile.getPath());
                        appFile.setFileName(theFile.getName());
                        found.add(appFile);
                    }
                    if (getFileExtension(theFile.getPath()).equals("txt") && nameFile.equals("Txt")){
                        AppFile appFile = new AppFile();
                        appFile.setFilePath(theFile.getPath());
                        appFile.setFileName(theFile.getName());
                        found.add(appFile);
                    }
                }
                // Same matching for the second root. The branch order differs from the first loop,
                // but since only one branch can match, the result does not depend on it.
                if (lvData2 != null) {
                    for (int i = 0; i < lvData2.size(); i++) {
                        File theFile = new File(lvData2.get(i).getPath());
                        if (getFileExtension(theFile.getPath()).equals("pdf") && nameFile.equals("Pdf")) {
                            AppFile appFile = new AppFile();
                            appFile.setFilePath(theFile.getPath());
                            appFile.setFileName(theFile.getName());
                            found.add(appFile);
                        }
                        if (getFileExtension(theFile.getPath()).equals("zip") && nameFile.equals("Zip")){
                            AppFile appFile = new AppFile();
                            appFile.setFilePath(theFile.getPath());
                            appFile.setFileName(theFile.getName());
                            found.add(appFile);
                        }
                        if (getFileExtension(theFile.getPath()).equals("txt") && nameFile.equals("Txt")){
                            AppFile appFile = new AppFile();
                            appFile.setFilePath(theFile.getPath());
                            appFile.setFileName(theFile.getName());
                            found.add(appFile);
                        }
                        if (getFileExtension(theFile.getPath()).equals("xml") && nameFile.equals("Xml")) {
                            AppFile appFile = new AppFile();
                            appFile.setFilePath(theFile.getPath());
                            appFile.setFileName(theFile.getName());
                            found.add(appFile);
                        }
                        if (getFileExtension(theFile.getPath()).equals("doc") && nameFile.equals("Doc")) {
                            AppFile appFile = new AppFile();
                            appFile.setFilePath(theFile.getPath());
                            appFile.setFileName(theFile.getName());
                            found.add(appFile);
                        }
                    }
                }
                return null;
            }
            @Override
            protected void onPostExecute(Void s) {
                super.onPostExecute(s);
                progressBar.setVisibility(View.GONE);
                // Clearing and refilling keeps the list reference the adapter holds. An empty
                // result leaves the page showing no items.
                lvItem.clear();
                lvItem.addAll(found);
                rcvItem.setAdapter(adapterFiles);
                adapterFiles.notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * Returns the text after the last dot: "/sdcard/a.tar.gz" gives "gz". A path
     * with no dot gives the whole path, because lastIndexOf returns -1 and the substring then
     * starts at 0.
     */
    public String getFileExtension(String filepath) {
        return filepath.substring(filepath.lastIndexOf(".") + 1, filepath.length());
    }

    /**
     * Looks for the root of a removable volume on Android M and later. It takes the first
     * removable external cache directory and cuts it at "/Android", so
     * "/storage/XXXX/Android/data/pkg/cache" gives "/storage/XXXX". If none is found, it keeps the
     * SECONDARY_STORAGE environment value. If that is null or empty, it falls back to the primary
     * external storage path. Below M it always returns the primary path.
     */
    public String pathSdcard() {
        String removableStoragePath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            removableStoragePath = System.getenv("SECONDARY_STORAGE");
            if (getActivity() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                File[] fileList = getActivity().getExternalCacheDirs();

                for (File file : fileList) {
                    // An entry is null while its volume is unavailable.
                    if (file != null && Environment.isExternalStorageRemovable(file)) {
                        removableStoragePath = file.getPath().split("/Android")[0];
                        break;
                    }
                }
            }
            // After this fallback, the comparison in detectFile decides whether a second root gets
            // scanned at all.
            if (removableStoragePath == null || removableStoragePath.length() == 0) {
                removableStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        } else {
            removableStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        return removableStoragePath;
    }

    @Override
    public void onItemClickCheckBox(final String path, final int pos, String action) {
        if (action.equals("Send")){
            File file = new File(path);
            P2PFileInfo fInfo = new P2PFileInfo();
            fInfo.name = file.getName();
            fInfo.type = 1;
            fInfo.size = new File(file.getPath()).length();
            fInfo.path = file.getPath();
            // Adds the entry to the shared Cache.selectedList if it is absent, otherwise removes
            // it. The radar screen opens in both cases.
            if (Cache.selectedList.contains(fInfo)) {
                Cache.selectedList.remove(fInfo);
            } else {
                Cache.selectedList.add(fInfo);
            }
            Intent intent = new Intent(getActivity(), RadarScanActivity.class);
            startActivity(intent);

        }else if (action.equals("File info")){
            DialogFile dialogFile = new DialogFile(getActivity(), path);
            dialogFile.showDialog();
        }else if (action.equals("Share")){
            ShareFile shareFile = new ShareFile(getActivity(), path);
            shareFile.share();
        }else if (action.equals("Delete")){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Confirm Delete");
            builder.setMessage("Are you sure to delete the selected item?");
            // Back-press or an outside tap dismisses the dialog without deleting.
            builder.setCancelable(true);

            builder.setPositiveButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The rescan after deleting walks the storage roots again in full;
                            // only then does the list drop the deleted item.
                            storage.deleteFile(path);
                            detectFile(nameFile);
                            dialog.cancel();
                        }
                    });

            builder.setNegativeButton(
                    "Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }
}
