/*
 * Lists files larger than 10 MB found on the primary external storage and, when its path differs,
 * on a removable card, and lets the user delete one after confirming. onCreateView must run first,
 * since it creates the storage helper, the views and the adapter that setUpFile uses. onStart
 * calls setUpFile, whose AsyncTask walks both trees in the background, builds an AppFile for each
 * large file into a local list, and on the main thread moves that list into appFiles and hands it
 * to the adapter. A confirmed tap in onItemClick deletes the file and calls setUpFile again, so
 * the list is rebuilt from disk rather than edited in place.
 */
package com.drarilia.filesharing.tab;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.drarilia.filesharing.R;
import com.drarilia.filesharing.query_file.model.AppFile;
import com.drarilia.filesharing.utils.DeviceUtils;
import com.snatik.storage.Storage;
import com.snatik.storage.helpers.SizeUnit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BigsFragment extends Fragment implements BigsAdapter.OnItemClickListener {

    Storage storage;
    /**
     * The list last handed to the adapter; setUpFile replaces it with a new empty list at the
     * start of each scan, and it is filled only in onPostExecute.
     */
    ArrayList<Object> appFiles = null;
    //list file on drive
    List<File> lvData = null;
    /**
     * Created once in onCreateView and reused by every scan; its item taps come back to
     * onItemClick through this fragment.
     */
    BigsAdapter bigsAdapter = null;
    RecyclerView lvItem;
    ProgressBar pLoading;

    //list file on sdcard
    List<File> lvData2 = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bigs, container, false);

        // Every listing, size check and deletion in this fragment goes through this helper, built
        // on the host activity.
        storage = new Storage(getActivity());

        lvItem = (RecyclerView) view.findViewById(R.id.btnRcvList);
        pLoading = (ProgressBar) view.findViewById(R.id.pLoading);
        bigsAdapter = new BigsAdapter(getActivity());
        bigsAdapter.setOnItemClickListener(this);
        bigsAdapter.setHideCheckBox(true);


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible, so the list is rebuilt from disk on
        // every return to this screen.
        setUpFile();
    }

    /**
     * Lists files larger than 10 MB on external storage and sdcard
     */
    public void setUpFile() {
        appFiles = new ArrayList<>();
        pLoading.setVisibility(View.VISIBLE);
        if (appFiles != null) {
            appFiles.clear();
        }
        // The card's path is found on the calling thread; the nested listing and the size filter
        // run in the background, into a list of this scan's own that onPostExecute shows.
        final String sdcard = pathSdcard();
        final ArrayList<Object> found = new ArrayList<>();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                lvData = storage.getNestedFiles(storage.getExternalStorageDirectory());
                // The card is listed only when its path differs from the primary directory; when
                // pathSdcard falls back to that directory, listing it again would add every file
                // twice.
                if (!storage.getExternalStorageDirectory().equals(sdcard)) {
                    lvData2 = storage.getNestedFiles(sdcard);
                }
                int i;
                //list file on storage
                for (i = 0; i < lvData.size(); i++) {
                    File file = new File(lvData.get(i).getPath());

                    // The test is strictly greater than 10 in the helper's MB unit, so a file of
                    // exactly 10 MB is left out.
                    if (storage.getSize(file, SizeUnit.MB) > 10) {
                        Log.d("TAG", "---onResultCallback: " + file.getName());
                        AppFile appFile = new AppFile();
                        appFile.setFilePath(file.getPath());
                        appFile.setFileName(file.getName());
                        // The shown size comes from the raw byte length through
                        // DeviceUtils.convertByte, separately from the MB value used for the
                        // filter.
                        long file_size = file.length();
                        appFile.setFileSizeString("" + DeviceUtils.convertByte(file_size));
                        found.add(appFile);
                    }
                }

                //list file on sdcard
                if (lvData2 != null) {
                    // The same size filter and AppFile building as the primary loop, applied to
                    // the card's files.
                    for (i = 0; i < lvData2.size(); i++) {
                        File file = new File(lvData2.get(i).getPath());
                        if (storage.getSize(file, SizeUnit.MB) > 10) {
                            Log.d("TAG", "---onResultCallback: " + file.getName());
                            AppFile appFile = new AppFile();
                            appFile.setFilePath(file.getPath());
                            appFile.setFileName(file.getName());
                            long file_size = file.length();
                            appFile.setFileSizeString("" + DeviceUtils.convertByte(file_size));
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
                pLoading.setVisibility(View.GONE);
                // Runs on the main thread, so appFiles changes only here and never while the
                // background loop is still adding to found.
                appFiles.clear();
                appFiles.addAll(found);
                bigsAdapter.setList(appFiles);
                // The adapter and a new vertical layout manager are attached again after every
                // scan; items already shown are replaced by the new list.
                lvItem.setAdapter(bigsAdapter);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
                lvItem.setLayoutManager(layoutManager);
                lvItem.setHasFixedSize(true);
                lvItem.setFocusable(false);
                bigsAdapter.notifyDataSetChanged();
            }
        }.execute();
    }


    /**
     * Path sdcard
     *
     * @return path of the removable storage, or the external storage directory
     */
    public String pathSdcard() {
        String sdCard;
        // Before M the primary external directory is used as is; inside this branch the LOLLIPOP
        // check always holds, since M is the later level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The environment variable gives a first guess that may be null or empty; a removable
            // cache directory found below replaces it.
            sdCard = System.getenv("SECONDARY_STORAGE");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                File[] dirs = getActivity().getExternalCacheDirs();
                for (File file : dirs) {
                    // An entry is null while its volume is unavailable.
                    if (file != null && Environment.isExternalStorageRemovable(file)) {
                        // The part before "/Android" is the volume root, e.g.
                        // "/storage/ABCD-1234/Android/data/app/cache" gives "/storage/ABCD-1234".
                        sdCard = file.getPath().split("/Android")[0];
                        break;

                    }
                }
            }
            // With no variable and no removable volume, the primary directory is used, which the
            // caller's path comparison then skips.
            if (sdCard == null || sdCard.length() == 0) {
                sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        } else {
            sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return sdCard;
    }

    /**
     * find type filePath
     *
     * @param filepath
     * @return fileType
     */
    public String getFileExtension(String filepath) {
        // "a/b.mp4" gives "mp4". With no dot, lastIndexOf is -1 and the whole path comes back.
        return filepath.substring(filepath.lastIndexOf(".") + 1, filepath.length());
    }

    /**
     * Nothing is deleted until the user presses OK; Cancel only closes the dialog.
     */
    @Override
    public void onItemClick(final View view, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Confirm Delete");
        builder.setMessage("Are you sure to delete the selected item?");
        builder.setCancelable(true);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // position indexes the adapter's list, the one shown when the dialog was
                // confirmed; appFiles is already a new list while a rescan is running.
                AppFile appFile = (AppFile) bigsAdapter.getList().get(position);
                Log.d("TAG", "onClick: " + appFile.getFilePath());
                // The file is removed through the storage helper using the path saved in the
                // AppFile when it was listed.
                storage.deleteFile(appFile.getFilePath());
                // Clears the shown results before setUpFile starts the rescan that rebuilds them
                // without the deleted file.
                if (appFiles != null) {
                    appFiles.clear();
                    bigsAdapter.notifyDataSetChanged();
                }
                setUpFile();
                dialog.cancel();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
