/*
 * Lists installed apps that are not flagged as system apps, with their label, icon, package and
 * APK size, and lets the user start an uninstall from a dialog. getAppInfo() starts a thread that
 * builds the list through getApp and getAppInfo(ApplicationInfo). It posts the result as message 1
 * to AppFragmentHandler, which fills appList, hides the progress bar and shows the count header.
 * Confirming delete in a row's dialog launches the system uninstall screen and empties the list,
 * and onActivityResult then reloads it. appList is shared with ApkAdapter, so it is changed in
 * place.
 */
package com.drarilia.filesharing.tab;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarilia.filesharing.MyApplication;
import com.drarilia.filesharing.R;
import com.drarilia.filesharing.query_file.model.AppFile;
import com.drarilia.filesharing.ui.fileapk.ApkAdapter;
import com.drarilia.filesharing.utils.DeviceUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class All_Apps extends Fragment implements ApkAdapter.OnItemClickListener {
    private PackageManager pkManager;
    /**
     * ApkAdapter receives this list by reference. It is changed on the UI thread, by the handler
     * and by the delete click.
     */
    protected List<AppFile> appList = new ArrayList<>();
    private ApkAdapter adapter;
    private AppFragmentHandler handler;
    private RecyclerView recyclerView;
    AppCompatTextView txtSize;
    private ProgressBar progressBar;
    RelativeLayout titleApk;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_allapps, container, false);
        txtSize= (AppCompatTextView) view.findViewById(R.id.txtSize);
        titleApk= (RelativeLayout) view.findViewById(R.id.titleApk);
        handler = new AppFragmentHandler(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.lvItem);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ApkAdapter(getActivity(), appList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        progressBar = (ProgressBar) view.findViewById(R.id.pLoading);
        // A recreated view can find appList already filled from an earlier load, so the spinner is
        // hidden at once. A fresh load still runs below.
        if (appList.size() > 0) {
            progressBar.setVisibility(View.GONE);
        }
        getAppInfo();
        return view;
    }


    /**
     * Package scanning and icon loading run on a worker thread. Message 1 carries the apps found
     * and tells the handler to put them into the list and refresh it and the header.
     */
    private void getAppInfo() {
        new Thread() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = getApp();
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Runs on the worker thread. Apps are sorted by display label before filtering, so the
     * returned list keeps that order.
     */
    private List<AppFile> getApp() {
        pkManager = MyApplication.getInstance().getPackageManager();
        // The flag also returns packages that were removed but kept their data. When their APK is
        // gone its length reads as zero, and getAppInfo drops them.
        List<ApplicationInfo> listApp = pkManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        Collections.sort(listApp, new ApplicationInfo.DisplayNameComparator(pkManager));
        List<AppFile> apps = new ArrayList<>();
        apps.clear();
        for (ApplicationInfo app : listApp) {
            // FLAG_SYSTEM is a single bit, so the masked value is either 0 or the flag. Only apps
            // without the bit are kept.
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                AppFile info = getAppInfo(app);
                // Null results from getAppInfo are skipped, and AppFile equality decides what
                // counts as a repeat.
                if (info != null && !apps.contains(info))
                    apps.add(info);
            }
        }
        return apps;
    }

    /**
     * Returns null when the package can no longer be looked up, has no source path, or its APK
     * reads as empty. getApp relies on that null to skip the app.
     */
    private AppFile getAppInfo(ApplicationInfo app) {
        AppFile appFile = new AppFile();

        // The display label is passed through DeviceUtils.removeSpecial and given an .apk suffix,
        // so the row reads like a file name.
        String label = DeviceUtils.removeSpecial((String) app.loadLabel(pkManager)) + ".apk";

        appFile.setFileName(label);
        appFile.setAppIcon(app.loadIcon(pkManager));
        appFile.setPkgName(app.packageName);
        String filepath = null;
        try {
            // Looks the package up again by name to read sourceDir, the path of its installed APK.
            // A package removed since the listing throws NameNotFoundException and is skipped.
            filepath = MyApplication.getInstance().getPackageManager().getApplicationInfo(app.packageName, 0).sourceDir;
            if (filepath == null) {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        appFile.setFilePath(filepath);
        File file = new File(filepath);
        long fileSize = file.length();
        // File.length returns 0 for a missing or unreadable file, so such apps are left out rather
        // than shown with size 0.
        if (fileSize <= 0) {
            appFile = null;
        } else {
            appFile.setFileSize(fileSize);
        }
        return appFile;
    }


    @Override
    public void onItemClick(View view, int position) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialoglayout = inflater.inflate(R.layout.dialog_alert_message, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomDialog);
        TextView tvTitle = (TextView) dialoglayout.findViewById(R.id.tv_title);
        AppCompatTextView txtSize = (AppCompatTextView) dialoglayout.findViewById(R.id.tv_Size);
        AppCompatTextView btnCancel = (AppCompatTextView) dialoglayout.findViewById(R.id.btnCancel);
        AppCompatTextView btnDeletefile = (AppCompatTextView) dialoglayout.findViewById(R.id.btnDeletefile);
        // Each row stands for a single APK, so the count shown is fixed at one.
        txtSize.setText("Contain:1 Files");
        builder.setView(dialoglayout);
        final Dialog customDialog = builder.create();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });
        btnDeletefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is read when delete is tapped, so it indexes appList as it is at that
                // moment.
                AppFile appFile = appList.get(position);
                Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);
                uninstallIntent.setData(Uri.parse("package:" + appFile.getPkgName()));
                // startActivityForResult returns at once; the list reloads in onActivityResult,
                // once the system uninstall prompt has closed.
                startActivityForResult(uninstallIntent, 1);
                // The screen stays blank from here until the reload triggered in onActivityResult
                // posts a new list.
                appList.clear();
                adapter.notifyDataSetChanged();
                customDialog.dismiss();


            }
        });
        customDialog.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any request code and result, so a cancelled uninstall also brings the list
        // back.
        getAppInfo();
    }

    /**
     * Static with a weak reference, so a message from the worker thread does not hold a destroyed
     * fragment in memory. It is built in onCreateView and so runs on the UI thread.
     */
    private static class AppFragmentHandler extends Handler {
        private WeakReference<All_Apps> weakReference;

        public AppFragmentHandler(All_Apps fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            All_Apps fragment = weakReference.get();
            if (fragment == null) return;
            if (fragment == null) return;
            switch (msg.what) {
                case 1: {
                    fragment.appList.clear();
                    // The list from getApp replaces the current contents. The header then shows
                    // its size, for example Application: 12 (Apk) for twelve apps.
                    fragment.appList.addAll((List<AppFile>) msg.obj);
                    fragment.adapter.notifyDataSetChanged();
                    fragment.progressBar.setVisibility(View.GONE);
                    fragment.titleApk.setVisibility(View.VISIBLE);
                    fragment.txtSize.setText("Application: " + fragment.appList.size() + " (Apk)");

                }
                break;
            }
        }
    }
}
