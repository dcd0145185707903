/*
 * Shows one album's images in a two-column grid from a list passed in the fragment arguments under
 * "keyObjectImage". A tap opens ViewPagerImageActivity with the whole list and the tapped
 * position. A long press toggles that file in the shared Cache.selectedList and redraws the grid.
 * It then tells the host activity through OnSelectItemClickListenerShareit, so the host can update
 * its send button. The host must implement that interface, because onAttach only catches the
 * failed cast and leaves the listener null.
 */
package com.drarilia.filesharing.tabhost;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;
import com.snatik.storage.Storage;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FragmentAlbumDetail extends Fragment implements adapterPicture.OnItemClickListenerCheckBox {
    View viewITEMPhoto;
    RecyclerView rcvItem;
    Storage storage;
    List<Object> listImage = new ArrayList<>();
    adapterPicture mAdapter = null;
    public static final String checkLoad = "photo12o0382";
    private boolean _hasLoadedOnce = false;

    private Boolean isStarted = false;
    private Boolean isVisible = false;

    /**
     * Only "index" is stored here. onCreateView still needs the caller to put an ArrayList under
     * "keyObjectImage" in the arguments.
     */
    public static FragmentAlbumDetail newInstance(int index) {
        FragmentAlbumDetail fragment = new FragmentAlbumDetail();
        Bundle b = new Bundle();
        b.putInt("index", index);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_detail, container, false);
        // The fragment instance is kept across configuration changes, so fields such as the
        // counter n survive a rotation.
        setRetainInstance(true);

        // The cast requires the stored value to be an ArrayList; another list type fails here with
        // a ClassCastException.
        listImage =(ArrayList<Object>) getArguments().getSerializable("keyObjectImage");

        viewITEMPhoto = view.findViewById(R.id.viewITEMPhoto);
        viewITEMPhoto.setVisibility(View.GONE);
        rcvItem = (RecyclerView) view.findViewById(R.id.lvItem);
        mAdapter = new adapterPicture(getActivity(), listImage);
        rcvItem.setAdapter(mAdapter);
        rcvItem.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mAdapter.setOnItemClickListenerCheckBox(this);

        return view;
    }


    List<File> lvData = null;
    List<File> lvData2 = null;

    private OnSelectItemClickListenerShareit clickListener;
    CardView btnReceivedPictures;
    private OnItemHideNavigation onItemHideNavigation;

    @Override
    public void onAttach(Activity activity) {
        try {
            clickListener = (OnSelectItemClickListenerShareit) activity;

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onAttach(activity);
    }

    // Number of items currently selected from this album.
    int n = 0;


    /**
     * The list is passed as a Serializable extra, so its elements must be serializable. The
     * position goes under the key "postiont" exactly as spelled.
     */
    @Override
    public void onItemClickCheckBox(int position) {
        Intent intent = new Intent(getActivity(), ViewPagerImageActivity.class);
        intent.putExtra("keyObjectImage", (Serializable) listImage);
        intent.putExtra("postiont", position);
        startActivity(intent);

    }

    public void putInt(String key, int value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * A long press toggles the file in the shared selection and keeps the count n. For example,
     * selecting two files gives n = 2. Deselecting both brings n to 0, and the "picture" flag is
     * then cleared.
     */
    @Override
    public void onItemLongClick(int position) {

        // The adapter item at this position must be an AppFile, or the cast throws.
        AppFile info = (AppFile) mAdapter.getItem(position);
        File file = new File(info.getFilePath());

        P2PFileInfo fileInfo = new P2PFileInfo();
        fileInfo.name = file.getName();
        fileInfo.type = 1;
        fileInfo.size = (new File(info.getFilePath())).length();
        fileInfo.path = info.getFilePath();
        if (Cache.selectedList.contains(fileInfo)) {

            Cache.selectedList.remove(fileInfo);
            n--;
        } else {
            Cache.selectedList.add(fileInfo);
            n++;
        }
        // n counts only toggles made in this instance. Removing a file that was selected elsewhere
        // can push n below zero, and that also clears the flag.
        if (n <= 0) {
            putInt("picture", 0);
        }
        // Every row is redrawn so the selection markers match the updated shared list.
        mAdapter.notifyDataSetChanged();
        // The host reads Cache.selectedList itself to decide what to show; the argument 1 only
        // tags the event type.
        clickListener.onItemClickedShareIt(1);


    }
}
