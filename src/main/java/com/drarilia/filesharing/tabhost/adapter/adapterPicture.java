/*
 * Shows files, given as AppFile objects inside a List<Object>, as RecyclerView rows with a Glide
 * thumbnail and a size label. A row also gets a badge when its path lies under removable storage,
 * and a check mark when a matching entry is in the shared Cache.selectedList. Taps go to the
 * listener set through setOnItemClickListenerCheckBox. The unchecked icon always reports a long
 * click and stores 1 under "picture" in default SharedPreferences; later photo taps read that key
 * to choose between a long click and a plain click. The remaining helpers wrap SharedPreferences,
 * connectivity and MIME-type checks on the adapter's Context.
 */
package com.drarilia.filesharing.tabhost.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drarilia.filesharing.R;
import com.drarilia.filesharing.query_file.model.AppFile;
import com.drarilia.filesharing.sdk.cache.Cache;
import com.drarilia.filesharing.utils.DeviceUtils;
import com.bumptech.glide.Glide;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import java.io.File;
import java.net.URLConnection;
import java.util.List;


public class adapterPicture extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private static final int CONTENT = 0;
    private static final int RECIPE = 1;
    private static final int NATIVE_AD = 2;
    private List<Object> list;
    private adapterPicture.OnItemClickListenerCheckBox onItemClickListenerCheckBox;
    public boolean pCheck;

    public boolean ispCheck() {
        return pCheck;
    }

    public void setpCheck(boolean pCheck) {
        this.pCheck = pCheck;
    }

    public void setOnItemClickListenerCheckBox(adapterPicture.OnItemClickListenerCheckBox onItemClickListenerCheckBox) {
        this.onItemClickListenerCheckBox = onItemClickListenerCheckBox;
    }

    public adapterPicture(Context c, List<Object> data) {
        context = c;
        list = data;
    }

    /**
     * Both callbacks receive the adapter position captured when the row was bound.
     */
    public interface OnItemClickListenerCheckBox {
        void onItemClickCheckBox(int position);
        void onItemLongClick(int position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == CONTENT) {
            View itemView = inflater.inflate(R.layout.itemlayoutimage, parent, false);
            viewHolder = new MyViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == CONTENT) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            // The cast relies on getItemViewType having returned CONTENT, which happens only for
            // AppFile entries.
            AppFile appFile = (AppFile) list.get(position);
            // thumbnail(0.1f) asks Glide to show a copy at one tenth of the size while the full
            // image loads.
            Glide.with(context).load(appFile.getFilePath()).thumbnail(0.1f).into(viewHolder.ivPhoto);
            AppFile file = (AppFile) list.get(position);
             Log.d("TAG", "onBindViewHolder: "+file.getFilePath());
             Log.d("TAG", "getFileName: "+file.getFileName());
             File f = new File(file.getFilePath());
            // A new P2PFileInfo is filled from the path (name, type 1, byte length, path) so this
            // row can be looked up in Cache.selectedList.
            P2PFileInfo fileInfo = new P2PFileInfo();
            fileInfo.name = f.getName();
            fileInfo.type = 1;
            fileInfo.size = new File(file.getFilePath()).length();
            fileInfo.path = file.getFilePath();
            // File.length() is 0 for a missing file.
            long file_size = f.length();
            // The byte count is turned into display text by DeviceUtils.convertByte.
            viewHolder.txtSized.setText(DeviceUtils.convertByte(file_size));

            // Plain substring match against the storage root. When pathSdcard falls back to
            // primary storage, there is no SD card and no file gets the badge.
            String sdcard = pathSdcard();
            if (!sdcard.equals(Environment.getExternalStorageDirectory().getAbsolutePath())
                    && appFile.getFilePath().contains(sdcard)){
                // Both branches set visibility because holders are reused; otherwise a badge from
                // an earlier row would stay visible on this one.
                viewHolder.sdcard.setVisibility(View.VISIBLE);
            }else viewHolder.sdcard.setVisibility(View.GONE);
            // The check mark and the rlItem overlay are shown or hidden together, again in both
            // branches, for the same reuse reason.
            if (Cache.selectedList.contains(fileInfo)) {
                viewHolder.checkItem.setVisibility(View.VISIBLE);
                viewHolder.rlItem.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkItem.setVisibility(View.GONE);
                viewHolder.rlItem.setVisibility(View.GONE);
            }

            viewHolder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // "picture" == 1 once selection mode was entered through the check icon
                        if (getInt("picture",0) ==1){

                            // With the flag at 1, a photo tap is reported as a long click;
                            // otherwise it is reported as a plain click.
                            onItemClickListenerCheckBox.onItemLongClick(position);
                        }else  onItemClickListenerCheckBox.onItemClickCheckBox(position);
                }
            });
            viewHolder.checkItemNotCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListenerCheckBox.onItemLongClick(position);
                    // The flag is written after the listener runs and persists in default
                    // SharedPreferences, so it stays 1 for every later bind and for any other code
                    // reading "picture".
                    putInt("picture",1);
                }
            });
        }


    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemViewType(int position) {

        Object object = list.get(position);
        // Any other object, or null, gets -1, and onCreateViewHolder returns null for that type.
        if (object instanceof AppFile) {
            return CONTENT;
        }

        return -1;
    }

    class MyViewRECEIVER extends RecyclerView.ViewHolder {
        CardView cardItemReceiver;
        AppCompatTextView txtName;

        public MyViewRECEIVER(View view) {
            super(view);
            cardItemReceiver = (CardView) view.findViewById(R.id.btnCardReceiverMusic);
            txtName = (AppCompatTextView) view.findViewById(R.id.txtName);

        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * These initializers run after super(itemView) has assigned itemView, so each lookup finds
         * its view in the inflated row.
         */
        AppCompatImageView ivPhoto = itemView.findViewById(R.id.ivPhoto);
        RelativeLayout rlItem = itemView.findViewById(R.id.rlItem);
        AppCompatImageView checkItem = itemView.findViewById(R.id.checkItem);
        AppCompatTextView txtSized = itemView.findViewById(R.id.txtSized);
        AppCompatImageView sdcard = itemView.findViewById(R.id.sdcard);
        AppCompatImageView checkItemNotCheck = itemView.findViewById(R.id.checkItemNotCheck);
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Finds the root of removable storage. From API 23 on, it starts from the SECONDARY_STORAGE
     * environment variable and then prefers the first removable app cache directory. Before API
     * 23, or when both give nothing, it returns the primary external storage root.
     */
    public String pathSdcard() {
        String sdcardPath ="";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sdcardPath = System.getenv("SECONDARY_STORAGE");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                File[] externalCacheDirs = context.getExternalCacheDirs();

                for (File file : externalCacheDirs) {
                    // An entry is null while its volume is unavailable.
                    if (file != null && Environment.isExternalStorageRemovable(file)) {
                        // The path is cut before "/Android", so
                        // "/storage/XXXX/Android/data/<pkg>/cache" gives "/storage/XXXX"; a path
                        // without "/Android" is kept whole.
                        sdcardPath = file.getPath().split("/Android")[0];
                        break;
                    }
                }
            }
            // System.getenv returns null for an unset variable, so both null and empty values fall
            // back here.
            if (sdcardPath == null || sdcardPath.length() == 0) {
                sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        } else sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        return sdcardPath;
    }
    /**
     * Each call fetches the app's default SharedPreferences, so keys are shared with any other
     * code using that same preference file.
     */
    public int getInt(String key, int defValue) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                context);
        return sharedPreferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                context);
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getInt right after sees the new value.
        sharedPreferences.edit().putInt(key, value).apply();
    }
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true only when an active network exists and reports itself connected; with no
        // active network it returns false.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }
    public String getString(String key, String defValue) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                context);
        return sharedPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                context);
        sharedPreferences.edit().putString(key, value).apply();
    }
    public boolean isImageFile(String path) {
        // The MIME type is guessed from the file name alone, for example "a.jpg" gives
        // "image/jpeg" and returns true, while an unknown extension gives null and returns false.
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }
    public boolean isVideoFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        // Same name-based guess as isImageFile, matching types that start with "video".
        return mimeType != null && mimeType.startsWith("video");
    }

    public boolean getBoolean(String key, boolean defValue) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                context);
        return sharedPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                context);
        sharedPreferences.edit().putBoolean(key, value).apply();
    }
}
