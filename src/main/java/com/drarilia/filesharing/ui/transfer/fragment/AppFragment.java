/*
 * Reuses All_Apps' list and rows and changes two things. onCreateView relabels each row's button
 * as the row attaches, and onItemClick toggles the app's file in Cache.selectedList. After each
 * toggle it tells the host through OnSelectItemClickListenerShareit, which is how ActivityTransfer
 * updates its send button.
 */
package com.drarilia.filesharing.ui.transfer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilia.filesharing.R;

import com.drarilia.filesharing.query_file.model.AppFile;
import com.drarilia.filesharing.sdk.cache.Cache;
import com.drarilia.filesharing.tab.All_Apps;
import com.drarilia.filesharing.ui.transfer.OnSelectItemClickListenerShareit;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import java.io.File;

/**
 * The app page of the transfer screen: the installed apps as All_Apps lists them, whose row button
 * selects or unselects the app's APK for sending instead of offering to uninstall it.
 */
public class AppFragment extends All_Apps {
    private OnSelectItemClickListenerShareit clickListener;

    @Override
    public void onAttach(Activity activity) {
        try {
            // If the host does not implement the listener, the cast's exception is only printed
            // and clickListener stays null.
            clickListener = (OnSelectItemClickListenerShareit) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The rows are All_Apps' rows, whose button here selects instead of uninstalling.
        ((RecyclerView) view.findViewById(R.id.lvItem)).addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View row) {
                ((TextView) row.findViewById(R.id.btnOpenfile)).setText(R.string.send);
            }

            @Override
            public void onChildViewDetachedFromWindow(View row) {
            }
        });
        return view;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Built as the other pages build it; the path is the APK, the name is the app's label.
        AppFile info = appList.get(position);
        P2PFileInfo fileInfo = new P2PFileInfo();
        fileInfo.name = info.getFileName();
        fileInfo.type = 1;
        // contains and remove match through P2PFileInfo equality, so this fresh entry finds one
        // added by an earlier tap only if that equality covers its fields, size included.
        fileInfo.size = new File(info.getFilePath()).length();
        fileInfo.path = info.getFilePath();
        if (Cache.selectedList.contains(fileInfo)) {
            Cache.selectedList.remove(fileInfo);
        } else {
            Cache.selectedList.add(fileInfo);
        }
        // ActivityTransfer ignores the 1 and looks only at the list's size.
        clickListener.onItemClickedShareIt(1);
    }
}
