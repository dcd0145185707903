/*
 * Adapts a mixed list to a RecyclerView, with file and folder entries (ItemFolder) and ads (Ad)
 * sharing one list in display order. For each ItemFolder row, binding reads the file at its path
 * to fill in the icon or thumbnail, the name, the modified date and the size. It marks the row as
 * selected when a matching P2PFileInfo is in the shared Cache.selectedList. A tap on a row's check
 * icon goes to the registered OnItemClickListener with that row's position. Call setList before
 * the RecyclerView asks for counts, and set the listener before any tap, because both are used
 * without null checks.
 */
package com.drarilia.filesharing.anylaze_storage;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarilia.filesharing.R;
import com.drarilia.filesharing.sdk.cache.Cache;
import com.drarilia.filesharing.utils.DeviceUtils;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.MediaView;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;
import com.snatik.storage.Storage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

public class AdapterAnylazeNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean pCheck;
    private boolean hideCheckBox;
    /**
     * Holds ItemFolder and Ad objects, and each adapter position indexes it directly; if this is
     * null, getItemCount throws a NullPointerException.
     */
    private List<Object> list;
    private Storage mStorage;
    /**
     * Called only from the check icon's click handler, so a tap with no listener set throws a
     * NullPointerException.
     */
    private OnItemClickListener onItemClickListener;
    private Context context;

    private static final int APK = 0;
    private static final int FOLDER_EMPTY = 1;
    private static final int BIGFILE = 2;
    private static final int CACHED = 3;

    /**
     * This is the view type for Ad items; ItemFolder rows use the literal 1 in getItemViewType,
     * onCreateViewHolder and onBindViewHolder.
     */
    private static final int NATIVE_AD = 2;

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public AdapterAnylazeNew(Context context, RecyclerView recyclerView) {
        this.mStorage = new Storage(context);
        // Kept so that Glide can load thumbnails during binding.
        this.context = context;
    }

    public boolean ispCheck() {
        return this.pCheck;
    }

    public boolean isHideCheckBox() {
        return this.hideCheckBox;
    }

    public void setHideCheckBox(boolean hideCheckBox) {
        this.hideCheckBox = hideCheckBox;
    }

    public void setpCheck(boolean pcheck) {
        this.pCheck = pcheck;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder = null;

        // Passing false to inflate lets the RecyclerView attach the row itself.
        if (viewType == 1) {
            View itemView = inflater.inflate(R.layout.item_view_anylaze, parent, false);
            holder = new MyViewHolderFOLDER(itemView);
        } else if (viewType == NATIVE_AD) {
            View adItemView = inflater.inflate(R.layout.item_native_ad, parent, false);
            holder = new NativeAdViewHolder(adItemView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only ItemFolder rows get data here.
        int itemType = getItemViewType(position);
        if (itemType == 1) {
            MyViewHolderFOLDER myViewHolder = (MyViewHolderFOLDER) holder;
            final ItemFolder info = (ItemFolder) getList().get(position);

            // Builds a probe with the path's name, size and path and the fixed type 2, so that
            // selection is found by how P2PFileInfo compares against entries in
            // Cache.selectedList.
            P2PFileInfo p2PFileInfo = new P2PFileInfo();
            p2PFileInfo.name = info.getName();
            p2PFileInfo.type = 2;
            p2PFileInfo.size = new File(info.getPath()).length();
            p2PFileInfo.path = info.getPath();

            // Both branches set the check drawable and the overlay, because holders are recycled
            // and a row would otherwise keep the selected look of the row bound before it.
            if (Cache.selectedList.contains(p2PFileInfo)) {
                myViewHolder.apps_select_check.setImageResource(R.drawable.checked);
                myViewHolder.bg_item_selected.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.apps_select_check.setImageResource(R.drawable.select_item_uncheck_view);
                myViewHolder.bg_item_selected.setVisibility(View.GONE);
            }

            // Directories are tested first, so a folder named "notes.pdf" gets the folder icon.
            // Matching is case-sensitive: "photo.JPG" yields "JPG" and gets the generic file icon.
            File itemFile = new File(info.getPath());
            if (itemFile.isDirectory()) {
                myViewHolder.imageView.setImageResource(R.drawable.ic_folder_yellow_24dp);
                myViewHolder.imageView.setVisibility(View.VISIBLE);
                myViewHolder.ivPhoto.setVisibility(View.GONE);
            } else if (getFileExtension(info.getPath()).equals("doc")) {
                myViewHolder.imageView.setVisibility(View.VISIBLE);
                myViewHolder.ivPhoto.setVisibility(View.GONE);
                myViewHolder.imageView.setImageResource(R.drawable.ic_documant);
                // Icon rows get 12px padding, and the thumbnail branch resets it to 0, because a
                // recycled view keeps the padding of its last row.
                myViewHolder.imageView.setPadding(12, 12, 12, 12);
            } else if (getFileExtension(info.getPath()).equals("pdf")) {
                myViewHolder.imageView.setVisibility(View.VISIBLE);
                myViewHolder.ivPhoto.setVisibility(View.GONE);
                myViewHolder.imageView.setImageResource(R.drawable.iv_pdf);
                myViewHolder.imageView.setPadding(12, 12, 12, 12);
            } else if (getFileExtension(info.getPath()).equals("txt")) {
                myViewHolder.imageView.setVisibility(View.VISIBLE);
                myViewHolder.ivPhoto.setVisibility(View.GONE);
                myViewHolder.imageView.setImageResource(R.drawable.ic_filetxt);
                myViewHolder.imageView.setPadding(12, 12, 12, 12);
            } else if (getFileExtension(info.getPath()).equals("zip") || getFileExtension(info.getPath()).equals("rar")) {
                myViewHolder.imageView.setVisibility(View.VISIBLE);
                myViewHolder.ivPhoto.setVisibility(View.GONE);
                myViewHolder.imageView.setImageResource(R.drawable.filezip);
                myViewHolder.imageView.setPadding(12, 12, 12, 12);
            } else if (getFileExtension(info.getPath()).equals("png") || getFileExtension(info.getPath()).equals("jpg") || getFileExtension(info.getPath()).equals("mp4")) {
                // Only png, jpg and mp4 go through Glide into ivPhoto, and every other branch
                // hides ivPhoto.
                Glide.with(context).load(info.getPath()).into(myViewHolder.ivPhoto);
                // INVISIBLE rather than GONE keeps the icon's layout space while the thumbnail
                // shows.
                myViewHolder.imageView.setVisibility(View.INVISIBLE);
                myViewHolder.ivPhoto.setVisibility(View.VISIBLE);
                myViewHolder.imageView.setPadding(0, 0, 0, 0);
            } else if (getFileExtension(info.getPath()).equals("mp3")) {
                myViewHolder.imageView.setVisibility(View.VISIBLE);
                myViewHolder.ivPhoto.setVisibility(View.GONE);
                myViewHolder.imageView.setImageResource(R.drawable.ic_music);
                myViewHolder.imageView.setPadding(12, 12, 12, 12);
            } else if (getFileExtension(info.getPath()).equals("apk")) {
                myViewHolder.imageView.setVisibility(View.VISIBLE);
                myViewHolder.ivPhoto.setVisibility(View.GONE);
                myViewHolder.imageView.setImageResource(R.drawable.ic_android_black_24dp);
                myViewHolder.imageView.setPadding(12, 12, 12, 12);
            } else {
                myViewHolder.imageView.setVisibility(View.VISIBLE);
                myViewHolder.ivPhoto.setVisibility(View.GONE);
                myViewHolder.imageView.setImageResource(R.drawable.file);
                myViewHolder.imageView.setPadding(12, 12, 12, 12);
            }

            myViewHolder.appName.setText(info.getName());

            File file = new File(info.getPath());
            // Formats month-day-year in the default locale; a new formatter is built on each bind.
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");

            // File.lastModified returns 0 for a missing file, which formats as the epoch date.
            myViewHolder.txtModifiled.setText("" + sdf.format(file.lastModified()));

            // DeviceUtils.convertByte turns the byte count into display text; File.length returns
            // 0 for a missing file.
            long file_size = file.length();
            myViewHolder.txtSized.setText(DeviceUtils.convertByte(file_size));

            // The listener is set again on each bind and captures this bind's position; a later
            // insert or removal before the row is rebound makes that value stale.
            myViewHolder.apps_select_check.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(view, position);
                }
            });
        }
    }

    /**
     * ItemFolder maps to 1 and Ad to NATIVE_AD, whose holder onBindViewHolder leaves unbound. Any
     * other object yields -1, for which onCreateViewHolder creates no holder.
     */
    @Override
    public int getItemViewType(int position) {
        Object recyclerViewItem = getList().get(position);
        if (recyclerViewItem instanceof ItemFolder) {
            return 1;
        } else if (recyclerViewItem instanceof Ad) {
            return NATIVE_AD;
        }
        return -1;
    }

    // Returns the text after the last dot of the name (the file extension).
    public static String getFileExtension(String url) {
        // For "/a/song.mp3" the dot is at the last dot index, so +1 yields "mp3". With no dot,
        // lastIndexOf gives -1 and the whole path is returned. A name ending in a dot yields "".
        return url.substring(url.lastIndexOf(".") + 1, url.length());
    }

    @Override
    public int getItemCount() {
        // Throws a NullPointerException until setList has been called with a non-null list.
        return getList().size();
    }

    /**
     * Returns the raw element, and callers must check whether it is an ItemFolder or an Ad.
     */
    public Object getItem(int position) {
        return getList().get(position);
    }

    /**
     * Looks up the views of item_native_ad once at creation so that callers can reach them without
     * calling findViewById again.
     */
    private class NativeAdViewHolder extends RecyclerView.ViewHolder {
        View container;
        ImageView adImage;
        TextView tvAdTitle;
        TextView tvAdBody;
        Button btnCTA;
        LinearLayout adChoicesContainer;
        MediaView mediaView;

        NativeAdViewHolder(View view) {
            super(view);
            this.container = view;
            this.adImage = (ImageView) view.findViewById(R.id.adImage);
            this.tvAdTitle = (TextView) view.findViewById(R.id.tvAdTitle);
            this.tvAdBody = (TextView) view.findViewById(R.id.tvAdBody);
            this.btnCTA = (Button) view.findViewById(R.id.btnCTA);
            this.adChoicesContainer = (LinearLayout) view.findViewById(R.id.adChoicesContainer);
            this.mediaView = (MediaView) view.findViewById(R.id.mediaView);
        }

    }

    /**
     * Caches the views of item_view_anylaze. imageView shows drawable icons and ivPhoto shows
     * Glide thumbnails, and binding makes only one of them visible at a time.
     */
    class MyViewHolderFOLDER extends RecyclerView.ViewHolder {
        ImageView imageView;
        AppCompatTextView appName, txtSized, txtModifiled;
        AppCompatImageView ivPhoto;
        CardView card_view;
        ImageView apps_select;
        RelativeLayout btnOpenFile, bg_item_selected;
        AppCompatImageView apps_select_check;

        public MyViewHolderFOLDER(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.photo);
            appName = (AppCompatTextView) itemView.findViewById(R.id.nameApp);
            txtSized = (AppCompatTextView) itemView.findViewById(R.id.txtSized);
            txtModifiled = (AppCompatTextView) itemView.findViewById(R.id.txtModifiled);
            bg_item_selected = (RelativeLayout) itemView.findViewById(R.id.bg_item_selected);

            apps_select_check = (AppCompatImageView) itemView.findViewById(R.id.apps_select_check);
            btnOpenFile = (RelativeLayout) itemView.findViewById(R.id.btnOpenFile);
            ivPhoto = (AppCompatImageView) itemView.findViewById(R.id.ivPhoto);
        }
    }
}
