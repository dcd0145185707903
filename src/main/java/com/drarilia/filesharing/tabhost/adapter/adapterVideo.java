/*
 * Binds each AppFile video to a grid cell and sends every gesture back through
 * OnItemClickListenerCheckBox, which the screen must set before the first tap. The adapter holds
 * no selection state of its own: a cell shows its check mark when an equal P2PFileInfo is in the
 * shared Cache.selectedList, so the screen changes that list and rebinds. Whether a plain tap goes
 * to onItemClickCheckBox or onItemLongClick depends on the "video" integer in the app's default
 * SharedPreferences.
 */
package com.drarilia.filesharing.tabhost.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.bumptech.glide.Glide;
import com.drarilia.filesharing.R;
import com.drarilia.filesharing.query_file.model.AppFile;
import com.drarilia.filesharing.sdk.cache.Cache;
import com.drarilia.filesharing.tabhost.CustomSpinner;
import com.drarilia.filesharing.tabhost.ObjectSpinner;
import com.drarilia.filesharing.utils.DeviceUtils;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of AppFile videos: thumbnail, name, size, the check mark of a video in Cache.selectedList,
 * and a spinner of Play, Send and Delete. A long press selects; once one has, the "video" flag
 * makes taps select too, until the screen clears it.
 */
public class adapterVideo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Object> list;
    /**
     * Shared by every row's spinner; its order fixes the action names by index: 1 Play, 2 Send, 3
     * Delete.
     */
    private ArrayList<ObjectSpinner> categories = new ArrayList<ObjectSpinner>();
    private OnItemClickListenerCheckBox onItemClickListenerCheckBox;

    public adapterVideo(Context context, List<Object> list) {
        this.context = context;
        this.list = list;
        // Index 0 is blank, so the spinner's first selection does nothing.
        categories.add(new ObjectSpinner());
        categories.add(new ObjectSpinner("Play", R.drawable.ic_play_circle_filled_gray_24dp));
        categories.add(new ObjectSpinner("Send", R.drawable.ic_send_gray_24dp));
        categories.add(new ObjectSpinner("Delete", android.R.drawable.ic_menu_delete));
    }

    public void setOnItemClickListenerCheckBox(OnItemClickListenerCheckBox listener) {
        this.onItemClickListenerCheckBox = listener;
    }

    /**
     * Returns the raw element; callers cast it, as onBindViewHolder does to AppFile.
     */
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemlayoutvideo, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        // Every element must be an AppFile, or this cast throws.
        final AppFile appFile = (AppFile) list.get(position);
        File f = new File(appFile.getFilePath());
        // thumbnail(0.1f) first shows a copy at a tenth of the size while the full frame loads.
        Glide.with(context).load(appFile.getFilePath()).thumbnail(0.1f).into(viewHolder.ivPhoto);
        viewHolder.txtName.setText(f.getName());
        // f.length() returns 0 for a missing file, so such a row shows a zero size.
        viewHolder.txtSized.setText(DeviceUtils.convertByte(f.length()));
        // Built like the other adapters build it, so it equals the entry a selection added.
        P2PFileInfo fileInfo = new P2PFileInfo();
        fileInfo.name = f.getName();
        fileInfo.type = 1;
        fileInfo.size = f.length();
        fileInfo.path = appFile.getFilePath();
        if (Cache.selectedList.contains(fileInfo)) {
            // The check mark and its overlay are always shown and hidden together.
            viewHolder.checkItem.setVisibility(View.VISIBLE);
            viewHolder.rlItem.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkItem.setVisibility(View.GONE);
            // Hidden explicitly, since a recycled holder may still show the selection of an
            // earlier row.
            viewHolder.rlItem.setVisibility(View.GONE);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value of 1 means selection mode is on, so a tap toggles the item as a long
                // press does; any other value, including the default 0, goes to
                // onItemClickCheckBox.
                if (getInt("video", 0) == 1) {
                    onItemClickListenerCheckBox.onItemLongClick(position);
                } else onItemClickListenerCheckBox.onItemClickCheckBox(position);
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Set first, so the screen may clear it when this press empties the selection.
                putInt("video", 1);
                // apply() changes the in-memory value at once, so a reset made inside
                // onItemLongClick is not overwritten and the next tap reads it.
                onItemClickListenerCheckBox.onItemLongClick(position);
                // Returning true consumes the press, so no click follows the long press.
                return true;
            }
        });
        // A new spinner adapter on each bind puts a recycled spinner back on the blank entry.
        viewHolder.iv_more.setAdapter(new CustomSpinner(context, categories));
        viewHolder.iv_more.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int posSpinner, long id) {
                if (posSpinner != 0) {
                    // appFile and position are fixed at bind time: choosing index 2, for example,
                    // reports "Send" with this row's path.
                    onItemClickListenerCheckBox.onItemSpinner(appFile.getFilePath(), position, categories.get(posSpinner).getName());
                    // Back to the blank entry, so choosing the same action again fires again.
                    parent.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Reads the app-wide default preferences, so the flag is shared with any other code that uses
     * the same key.
     */
    public int getInt(String key, int defValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt(key, value).apply();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initializers run after super(itemView), so itemView is already set when these
         * lookups happen.
         */
        AppCompatImageView ivPhoto = itemView.findViewById(R.id.ivPhoto);
        RelativeLayout rlItem = itemView.findViewById(R.id.rlItem);
        AppCompatImageView checkItem = itemView.findViewById(R.id.checkItem);
        AppCompatTextView txtName = itemView.findViewById(R.id.txtName);
        AppCompatTextView txtSized = itemView.findViewById(R.id.txtSized);
        Spinner iv_more = itemView.findViewById(R.id.iv_more);

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Implemented by the screen; position is the row's adapter index.
     */
    public interface OnItemClickListenerCheckBox {
        void onItemClickCheckBox(int position);

        void onItemLongClick(int position);

        void onItemSpinner(String path, int position, String action);
    }
}
