/*
 * Binds a list of MediaItem entries to rows showing name, album and artist, file size, a selection
 * marker and a spinner of actions. A row counts as selected when Cache.selectedList contains a
 * P2PFileInfo built from its path, so the marker follows that shared list. Taps, long presses and
 * spinner choices are all forwarded to the OnItemClickListenerCheckBox. That listener must be set
 * through its setter before the user touches a row. An int preference under "music" switches the
 * mode of plain taps: a long press sets it to 1, and after that taps also call onItemLongClick
 * instead of onItemClick.
 */
package com.drarilia.filesharing.tabhost;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarilia.filesharing.R;
import com.drarilia.filesharing.sdk.cache.Cache;
import com.drarilia.filesharing.tabhost.util.MediaItem;
import com.drarilia.filesharing.utils.DeviceUtils;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private CustomAdapter.OnItemClickListenerCheckBox onItemClickListenerCheckBox;
    /**
     * Index 0 holds a blank entry that means no action. Indexes 1 to 4 give the action names
     * passed to onItemSpinner, for example index 2 passes "Trimmer".
     */
    ArrayList<ObjectSpinner> categories = new ArrayList<ObjectSpinner>();
    ArrayList<MediaItem> listOfSongs;
    CustomSpinner customSpinner = null;
    Context context;

int  pCheck;
    public CustomAdapter(Context context, ArrayList<MediaItem> listOfSongs) {
        this.listOfSongs = listOfSongs;
        this.context = context;
        // A spinner starts with position 0 selected and reports it when first laid out. Keeping
        // the blank entry at 0 means binding a row fires no action.
        categories.add(new ObjectSpinner());
        categories.add(new ObjectSpinner("Play", R.drawable.ic_play_circle_filled_gray_24dp));
        categories.add(new ObjectSpinner("Trimmer", R.drawable.ic_content_cut_gray_24dp));
        categories.add(new ObjectSpinner("Send", R.drawable.ic_send_gray_24dp));
        categories.add(new ObjectSpinner("Share", R.drawable.ic_share_gray_24dp));

    }

    public void setOnItemClickListenerCheckBox(CustomAdapter.OnItemClickListenerCheckBox onItemClickListenerCheckBox) {
        this.onItemClickListenerCheckBox = onItemClickListenerCheckBox;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Now inflate your layout file and return your custom viewholder with it.
        View itemView =
                LayoutInflater.from(context).inflate(R.layout.custom_list, parent, false);
        return new CustomAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        final MediaItem detail = listOfSongs.get(position);
        // Concatenating with "" turns a null path into the text "null" instead of throwing.
        final File file = new File(detail.getPath() + "");
        // The lookup entry uses name, type 1, size and path, the same fields FragmentAlbumDetail
        // fills. Whether contains finds a stored entry depends on how P2PFileInfo defines
        // equality.
        P2PFileInfo fileInfo = new P2PFileInfo();
        fileInfo.name = file.getName();
        fileInfo.type = 1;
        fileInfo.size = (new File(file.getPath())).length();
        fileInfo.path = file.getPath();
        // Both branches are needed because holders are recycled; without the else branch a row
        // would keep the marker of the item it showed before.
        if (Cache.selectedList.contains(fileInfo)) {
            viewHolder.checkItem.setVisibility(View.VISIBLE);
            viewHolder.rlItem.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkItem.setVisibility(View.GONE);
            viewHolder.rlItem.setVisibility(View.GONE);
        }


        Log.d("TAG", "onBindViewHolder:s " + detail.getPath());
        viewHolder.textViewSongName.setText(detail.toString());
        viewHolder.textViewArtist.setText(detail.getAlbum() + " - " + detail.getArtist());
        long file_size = file.length();
        customSpinner = new CustomSpinner(context, categories);
        // File.length returns 0 for a missing file, so such a row shows the converted value of 0
        // bytes.
        viewHolder.textViewDuration.setText(DeviceUtils.convertByte(file_size) + "");
        viewHolder.itemMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In selection mode, which a long press sets, a tap toggles the item like a long
                // press; otherwise it opens the item at this position.
                if (getInt("music", 0) == 1) {
                    onItemClickListenerCheckBox.onItemLongClick(detail.getPath());
                } else {
                    // The position is fixed when the row is bound, so the callback receives the
                    // index the row had at that moment.
                    onItemClickListenerCheckBox.onItemClick(position);
                }

            }
        });

        viewHolder.itemMusic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemClickListenerCheckBox.onItemLongClick(detail.getPath());
                // Switches plain taps into selection mode for every row. This is stored in
                // app-wide preferences, so it persists until some code resets "music".
                putInt("music", 1);
                // Returning true consumes the long press, so lifting the finger runs no click.
                return true;
            }
        });
        viewHolder.iv_more.setVisibility(View.VISIBLE);
        // Each bind creates a fresh spinner adapter, but all of them share the same categories
        // list.
        customSpinner = new CustomSpinner(context, categories);
        viewHolder.iv_more.setAdapter(customSpinner);

        viewHolder.iv_more.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int posSpinner, long id) {


                // Calling setSelection(0) reports position 0 through this listener again, and this
                // check ignores it, so one choice produces one callback.
                if (posSpinner != 0) {
                    onItemClickListenerCheckBox.onItemSpinner(detail, categories.get(posSpinner).getName(), position);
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
        return listOfSongs.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textViewSongName;
        TextView textViewArtist;
        Spinner iv_more;
        LinearLayout itemMusic;
        AppCompatImageView checkItem;
        RelativeLayout rlItem;
        TextView textViewDuration;

        public MyViewHolder(View myView) {
            super(myView);

            textViewSongName = (TextView) myView.findViewById(R.id.textViewSongName);
            textViewArtist = (TextView) myView.findViewById(R.id.textViewArtist);
            textViewDuration = (TextView) myView.findViewById(R.id.textViewDuration);
            itemMusic = (LinearLayout) myView.findViewById(R.id.itemMusic);
            // itemView is the view passed to super, so these lookups search the same row as the
            // ones using myView.
            iv_more = (Spinner) itemView.findViewById(R.id.iv_more);
            checkItem = (AppCompatImageView) itemView.findViewById(R.id.checkItem);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rlItem);
        }

    }


    /**
     * The host receives tap, long press and spinner events through this interface. onItemLongClick
     * gets the file path, while the other two get the bound position.
     */
    public interface OnItemClickListenerCheckBox {
        void onItemClick(int position);

        void onItemLongClick(String path);

        void onItemSpinner(MediaItem mediaItem, String name, int postion);
    }


    /**
     * All preference helpers use the default preferences of the adapter's context, so the values
     * are shared with every other screen that reads the same keys.
     */
    public int getInt(String key, int defValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt(key, value).apply();
    }


    public String getString(String key, String defValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString(key, value).apply();
    }

    /**
     * The guess uses only the file name's extension. An unknown or missing extension gives a null
     * type and returns false.
     */
    public boolean isImageFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }

    /**
     * Works like isImageFile but checks for a type beginning with "video".
     */
    public boolean isVideoFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }

    public boolean getBoolean(String key, boolean defValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean(key, value).apply();
    }
}
