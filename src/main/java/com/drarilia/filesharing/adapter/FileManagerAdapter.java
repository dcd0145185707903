/*
 * Adapts a mixed list of FileObject groups and Ad objects for a RecyclerView. getItemViewType
 * decides each position: an ad gets a native ad row, a group named like the Download or Music
 * directory gets a five-row list card, and any other group gets a thumbnail grid card.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder sends groups to
 * setDataListHolder or setDataGridHolder. Both binders show the group's first items, mirror and
 * toggle each Item's checked flag, report taps through the listener, and open images or videos
 * through showView.
 */
package com.drarilia.filesharing.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilia.filesharing.R;
import com.drarilia.filesharing.tabhost.MyPlayerActivity;
import com.drarilia.filesharing.tabhost.OpenImageActivity;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.MediaView;
import com.snatik.storage.Storage;

import java.io.File;
import java.util.List;

public class FileManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder. NATIVE_AD
     * rows are never filled with data in onBindViewHolder.
     */
    public static final int ITEM_TYPE_GRID = 0;
    public static final int ITEM_TYPE_LIST = 1;
    public static final int NATIVE_AD = 2;

    private Context mContext;
    private Storage mStorage;
    /**
     * Raw list mixing FileObject groups and Ad objects. getItemViewType tells them apart with
     * instanceof, and a null entry is typed as a list row but left unbound.
     */
    private List list;
    /**
     * Called directly from every click handler, so setListener must run before the user can tap
     * anything.
     */
    private OnRecyclerViewItemClickListener listener;

    /**
     * Returns the adapter's own list object, so changes made through it change what the adapter
     * shows.
     */
    public List getList() {
        return list;
    }

    public FileManagerAdapter(Context context, List list) {
        this.mContext = context;
        this.list = list;
        this.mStorage = new Storage(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // Any viewType other than the three codes leaves holder null.
        if (viewType == ITEM_TYPE_GRID) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_image, parent, false);
            holder = new FileManagerViewHolder(view);
        } else if (viewType == ITEM_TYPE_LIST) {
            view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_checkbox, parent, false);
            holder = new FileDownLoadHolder(view);
        } else if (viewType == NATIVE_AD) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_ad, parent, false);
            holder = new NativeAdViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int type = holder.getItemViewType();
        // Native ad rows and null entries return without any binding.
        if (type != NATIVE_AD) {
            if (list.get(position) != null) {
                if (type == ITEM_TYPE_GRID) {
                    FileObject fileObject = (FileObject) list.get(position);
                    FileManagerViewHolder managerViewHolder = (FileManagerViewHolder) holder;
                    setDataGridHolder(managerViewHolder, fileObject, position);
                } else if (type == ITEM_TYPE_LIST) {
                    FileObject fileObject = (FileObject) list.get(position);
                    FileDownLoadHolder downLoadHolder = (FileDownLoadHolder) holder;
                    setDataListHolder(downLoadHolder, fileObject, position);
                }
            }
        }

    }
    @Override
    public int getItemViewType(int position) {
        int type;
        Object recyclerViewItem = getList().get(position);
        // Ads are checked first because the cast to FileObject below would fail on them. For
        // example, an Ad at position 3 gives NATIVE_AD.
        if (recyclerViewItem instanceof Ad) {
            type = NATIVE_AD;
        } else {
            FileObject fileObject = ((FileObject) list.get(position));
            if (fileObject != null) {

                String groupName = fileObject.getAlpha();
                Log.d("getItemViewType", "" + groupName);

                // This is a case-insensitive match against the platform's Downloads and Music
                // directory names. A group named "download" gets the five-row list, while one
                // named "Camera" gets the grid.
                if (groupName.equalsIgnoreCase(Environment.DIRECTORY_DOWNLOADS) || groupName.equalsIgnoreCase(Environment.DIRECTORY_MUSIC)) {
                    type = ITEM_TYPE_LIST;
                } else {
                    type = ITEM_TYPE_GRID;
                }
            } else {
                type = ITEM_TYPE_LIST;
            }
        }

        return type;

    }

    @Override
    public int getItemCount() {
        // Counts every entry, including ads and nulls, since each takes one row.
        return list.size();
    }

    public void setListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only caches the ad layout's views; nothing in this adapter fills them.
     */
    private class NativeAdViewHolder extends RecyclerView.ViewHolder {

        View container;
        TextView tvAdTitle;
        TextView tvAdBody;
        ImageView adImage;
        MediaView mediaView;
        Button btnCTA;
        LinearLayout adChoicesContainer;

        NativeAdViewHolder(View adView) {
            super(adView);
            container = adView;
            adImage = (ImageView) adView.findViewById(R.id.adImage);
            tvAdTitle = (TextView) adView.findViewById(R.id.tvAdTitle);
            tvAdBody = (TextView) adView.findViewById(R.id.tvAdBody);
            btnCTA = (Button) adView.findViewById(R.id.btnCTA);
            adChoicesContainer = (LinearLayout) adView.findViewById(R.id.adChoicesContainer);
            mediaView = (MediaView) adView.findViewById(R.id.mediaView);
        }
    }

    /**
     * Binds a list card for one group. Each bind first makes all five rows and the more link
     * visible, because a recycled holder may still carry GONE rows from an earlier, smaller group.
     * It then branches on the item count: over five fills all five rows and keeps the more link,
     * while five or fewer fills size rows and hides the rest.
     */
    private void setDataListHolder(FileDownLoadHolder fileDownLoadHolder, FileObject item, int position) {
        fileDownLoadHolder.tvTitle.setText(item.getAlpha());
        for (int i = 0; i < fileDownLoadHolder.imageViews.size(); i++) {
            fileDownLoadHolder.layouts.get(i).setVisibility(View.VISIBLE);
            fileDownLoadHolder.tvMore.setVisibility(View.VISIBLE);
        }
        final List<Item> itemList = item.getItems();
        // Only the first item's level date drives the label; see getTimeLevel.
        final String timeResult = getTimeLevel(itemList);
        if (timeResult != null) {
            fileDownLoadHolder.tvTme.setText(timeResult);
        }
            int size = itemList.size();
            // With more than five items only the first five are shown, so indexes up to 4 are
            // always in range here.
            if (size>5) {
                for (int i = 0; i < fileDownLoadHolder.imageViews.size(); i++) {
                    fileDownLoadHolder.tvNames.get(i).setText(itemList.get(i).getFileName());
                }
                for (int i = 0; i <fileDownLoadHolder.imChes.size(); i++) {
                    // The check overlay and row background are redrawn from the Item's flag on
                    // every bind, so a recycled holder does not keep another group's selection.
                    if (itemList.get(i) != null && !itemList.get(i).isChecked()) {
                        fileDownLoadHolder.imChes.get(i).setBackgroundDrawable(null);
                        fileDownLoadHolder.rl_Check_layouts.get(i).setBackgroundDrawable(null);
                    } else {
                        fileDownLoadHolder.imChes.get(i).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.checked));
                        fileDownLoadHolder.rl_Check_layouts.get(i).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.select_item_view));
                    }
                    // Copied to a final local so each anonymous listener keeps its own row index.
                    final int finalI = i;
                    fileDownLoadHolder.imChes.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the check flips the Item's checked flag in the shared list,
                            // redraws that row and reports (group position, row index) to the
                            // listener. The flag lives in the Item, so it survives rebinding.
                            if (itemList.get(finalI) == null || !itemList.get(finalI).isChecked()) {
                                itemList.get(finalI).setChecked(true);
                                fileDownLoadHolder.imChes.get(finalI).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.checked));
                                fileDownLoadHolder.rl_Check_layouts.get(finalI).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.select_item_view));
                            } else {
                                itemList.get(finalI).setChecked(false);
                                fileDownLoadHolder.imChes.get(finalI).setBackgroundDrawable(null);
                                fileDownLoadHolder.rl_Check_layouts.get(finalI).setBackgroundDrawable(null);
                            }
                            listener.onRecyclerViewItemClicked(position, finalI);
                        }
                    });
                    fileDownLoadHolder.layouts.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // file is used only for its name and iFile, the path prefixed with
                            // external storage, is only logged; showView gets the raw path.
                            File file = new File(itemList.get(finalI).getFilePath());
                            File iFile = new File(Environment.getExternalStorageDirectory() + itemList.get(finalI).getFilePath());
                            Log.d("TAG", "onClick: " + iFile.getPath());
                            showView(itemList.get(finalI).getFilePath(), file.getName());
                        }
                    });
                }
            } else {
                // With five or fewer items, only size rows are filled. For example, 3 items fill
                // rows 0 to 2, and the loop further down hides rows 3 and 4.
                for (int i = 0; i < size; i++) {
                    if (i<5)
                    fileDownLoadHolder.tvNames.get(i).setText(itemList.get(i).getFileName());
                }

                for (int i=0;i<size;i++){
                    if (itemList.get(i) != null && !itemList.get(i).isChecked()) {
                        if (i<5) {
                            fileDownLoadHolder.imChes.get(i).setBackgroundDrawable(null);
                            fileDownLoadHolder.rl_Check_layouts.get(i).setBackgroundDrawable(null);
                        }
                    } else {
                        if (i<5) {
                            fileDownLoadHolder.imChes.get(i).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.checked));
                            fileDownLoadHolder.rl_Check_layouts.get(i).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.select_item_view));
                        }
                    }
                    final int finalI = i;
                    if (i<5) {
                        fileDownLoadHolder.imChes.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemList.get(finalI) == null || !itemList.get(finalI).isChecked()) {
                                itemList.get(finalI).setChecked(true);
                                fileDownLoadHolder.imChes.get(finalI).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.checked));
                                fileDownLoadHolder.rl_Check_layouts.get(finalI).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.select_item_view));
                            } else {
                                itemList.get(finalI).setChecked(false);
                                fileDownLoadHolder.imChes.get(finalI).setBackgroundDrawable(null);
                                fileDownLoadHolder.rl_Check_layouts.get(finalI).setBackgroundDrawable(null);
                            }
                            listener.onRecyclerViewItemClicked(position, finalI);
                        }
                    });
                    fileDownLoadHolder.layouts.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            File iFile = new File(Environment.getExternalStorageDirectory() + itemList.get(finalI).getFilePath());
                            Log.d("TAG", "onClick: " + iFile.getPath());
                            File file = new File(itemList.get(finalI).getFilePath());
                            showView(itemList.get(finalI).getFilePath(), file.getName());
                        }
                    });
                }
                }
                // Starts at size, so with 5 items nothing is hidden and with 0 items all five rows
                // go.
                for (int i = size; i < fileDownLoadHolder.imageViews.size(); i++) {
                    fileDownLoadHolder.layouts.get(i).setVisibility(View.GONE);
                }
                // Hidden because every item of the group already fits in the card.
                fileDownLoadHolder.tvMore.setVisibility(View.GONE);
            }

        // A row index of -1 tells the listener the tap was on the more link rather than on an
        // item. position is the value captured at bind time.
        fileDownLoadHolder.tvMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onRecyclerViewItemClicked(position, -1);
            }
        });
    }

    /**
     * Binds a grid card, loading thumbnails with Glide. Like the list card, it first resets all
     * image cells, check views, rows and the more link to VISIBLE for recycled holders. It then
     * fills every cell when the group has more than 8 items, or only size cells when it has fewer,
     * and hides the rest.
     */
    private void setDataGridHolder(FileManagerViewHolder managerViewHolder, FileObject item, int position) {
        managerViewHolder.tvTitle.setText(item.getAlpha());
        managerViewHolder.row2.setVisibility(View.VISIBLE);
        managerViewHolder.row3.setVisibility(View.VISIBLE);
        for (int i = 0; i < managerViewHolder.imageViews.size(); i++) {
            managerViewHolder.imageViews.get(i).setVisibility(View.VISIBLE);
            // Check views are indexed only below 8, so image cells past the eighth get no check
            // view.
            if (i < 8) {
                managerViewHolder.imChes.get(i).setVisibility(View.VISIBLE);
            }
        }
        managerViewHolder.tvMore.setVisibility(View.VISIBLE);
        final List<Item> itemList = item.getItems();
        final String timeResult = getTimeLevel(itemList);
        if (timeResult != null) {
            managerViewHolder.tvTime.setText(timeResult);
        }
        int size = itemList.size();

        // With more than 8 items, the loops run over the holder's own list sizes and read itemList
        // only up to those sizes.
        if (size > 8) {
            for (int i = 0; i < managerViewHolder.imageViews.size(); i++) {
                // Each cell loads the item's path as a file Uri; Glide decodes it off the UI
                // thread and sets the result on the ImageView.
                Glide.with(mContext).load(Uri.fromFile(new File(itemList.get(i).getFilePath()))).into(managerViewHolder.imageViews.get(i));
            }
            for (int i = 0; i < managerViewHolder.imChes.size(); i++) {
                if (itemList.get(i) != null && !itemList.get(i).isChecked()) {
                    managerViewHolder.imChes.get(i).setBackgroundDrawable(null);
                    managerViewHolder.relativeLayouts.get(i).setBackgroundDrawable(null);
                } else {
                    managerViewHolder.imChes.get(i).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.checked));
                    managerViewHolder.relativeLayouts.get(i).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.select_item_view));
                }
                final int finalI = i;
                managerViewHolder.imChes.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemList.get(finalI) == null || !itemList.get(finalI).isChecked()) {
                            itemList.get(finalI).setChecked(true);
                            managerViewHolder.imChes.get(finalI).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.checked));
                            managerViewHolder.relativeLayouts.get(finalI).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.select_item_view));
                        } else {
                            itemList.get(finalI).setChecked(false);
                            managerViewHolder.imChes.get(finalI).setBackgroundDrawable(null);
                            managerViewHolder.relativeLayouts.get(finalI).setBackgroundDrawable(null);
                        }
                        listener.onRecyclerViewItemClicked(position, finalI);
                    }
                });
                managerViewHolder.imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        File iFile = new File(Environment.getExternalStorageDirectory() + itemList.get(finalI).getFilePath());
                        Log.d("TAG", "onClick: " + iFile.getPath());
                        File file = new File(itemList.get(finalI).getFilePath());
                        showView(itemList.get(finalI).getFilePath(), file.getName());
                    }
                });

            }
        } else {

            // With at most 8 items, only the first size cells are loaded and wired.
            for (int i = 0; i < size; i++) {
                Glide.with(mContext).load(Uri.fromFile(new File(itemList.get(i).getFilePath()))).into(managerViewHolder.imageViews.get(i));
            }
            for (int i=0;i<size;i++){
                if (itemList.get(i) != null && !itemList.get(i).isChecked()) {
                    managerViewHolder.imChes.get(i).setBackgroundDrawable(null);
                    managerViewHolder.relativeLayouts.get(i).setBackgroundDrawable(null);
                } else {
                    managerViewHolder.imChes.get(i).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.checked));
                    managerViewHolder.relativeLayouts.get(i).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.select_item_view));
                }
                final int finalI = i;
                managerViewHolder.imChes.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (itemList.get(finalI) == null || !itemList.get(finalI).isChecked()) {
                            itemList.get(finalI).setChecked(true);
                            managerViewHolder.imChes.get(finalI).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.checked));
                            managerViewHolder.relativeLayouts.get(finalI).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.select_item_view));
                        } else {
                            itemList.get(finalI).setChecked(false);
                            managerViewHolder.imChes.get(finalI).setBackgroundDrawable(null);
                            managerViewHolder.relativeLayouts.get(finalI).setBackgroundDrawable(null);
                        }
                        listener.onRecyclerViewItemClicked(position, finalI);
                    }
                });
                managerViewHolder.imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        File iFile = new File(Environment.getExternalStorageDirectory() + itemList.get(finalI).getFilePath());
                        Log.d("TAG", "onClick: " + iFile.getPath());
                        File file = new File(itemList.get(finalI).getFilePath());
                        showView(itemList.get(finalI).getFilePath(), file.getName());

                    }
                });
            }
            for (int i = size; i < managerViewHolder.imageViews.size(); i++) {
                managerViewHolder.imageViews.get(i).setVisibility(View.GONE);
                if (i < 8) {
                    managerViewHolder.imChes.get(i).setVisibility(View.GONE);
                }
            }
            // Rows are hidden by count: 4 to 6 items hide row3, 0 to 3 hide row2 and row3, and 7
            // or 8 keep all three. For example, 5 items hide row3 only.
            if (size <= 6 && size > 3 ){
                managerViewHolder.row3.setVisibility(View.GONE);
            }
            else if (size <= 3){
                managerViewHolder.row2.setVisibility(View.GONE);
                managerViewHolder.row3.setVisibility(View.GONE);
            }
            managerViewHolder.tvMore.setVisibility(View.GONE);
        }


        managerViewHolder.tvMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onRecyclerViewItemClicked(position, -1);
            }
        });
    }


    /**
     * Turns the first item's level code into a label. A null or empty list gives null, and the
     * caller then leaves the time text unchanged. For example, LEVEL_DATE_2 gives "about 3
     * minutes".
     */
    private String getTimeLevel(List<Item> itemList) {
        String time = null;
        if (itemList != null && itemList.size() != 0) {
            // Only index 0 is read, so the label reflects the first item alone.
            String date = itemList.get(0).getLevelDate();
            Log.d("getTimeLevel", "" + date);
            // an unknown level is returned as is
            time = date;
            if (date.equals(Constant.LEVEL_DATE_MAX)) {
                time = "earlier";
            } else if (date.equals(Constant.LEVEL_DATE_18)) {
                time = "about 3 weeks";
            } else if (date.equals(Constant.LEVEL_DATE_17)) {
                time = "about 2 weeks";
            } else if (date.equals(Constant.LEVEL_DATE_16)) {
                time = "about 1 weeks";
            } else if (date.equals(Constant.LEVEL_DATE_15)) {
                time = "about 5 days";
            } else if (date.equals(Constant.LEVEL_DATE_14)) {
                time = "about 4 days";
            } else if (date.equals(Constant.LEVEL_DATE_13)) {
                time = "about 3 days";
            } else if (date.equals(Constant.LEVEL_DATE_12)) {
                time = "about 2 days";
            } else if (date.equals(Constant.LEVEL_DATE_11)) {
                time = "about 1 day";
            } else if (date.equals(Constant.LEVEL_DATE_10)) {
                time = "about 5 hours";
            } else if (date.equals(Constant.LEVEL_DATE_9)) {
                time = "about 4 hours";
            } else if (date.equals(Constant.LEVEL_DATE_8)) {
                time = "about 3 hours";
            } else if (date.equals(Constant.LEVEL_DATE_7)) {
                time = "about 2 hours";
            } else if (date.equals(Constant.LEVEL_DATE_6)) {
                time = "about 1 hour";
            } else if (date.equals(Constant.LEVEL_DATE_5)) {
                time = "about 10 minutes";
            } else if (date.equals(Constant.LEVEL_DATE_4)) {
                time = "about 5 minutes";
            } else if (date.equals(Constant.LEVEL_DATE_3)) {
                time = "about 4 minutes";
            } else if (date.equals(Constant.LEVEL_DATE_2)) {
                time = "about 3 minutes";
            } else if (date.equals(Constant.LEVEL_DATE_1)) {
                time = "about 2 minutes";
            } else if (date.equals(Constant.LEVEL_DATE_0)) {
                time = "about 1 minute";
            }
        }
        return time;
    }

    /**
     * Opens a file based on the text after its last dot, compared case-sensitively. png, jpg and
     * gif go to OpenImageActivity, mp4 goes to MyPlayerActivity, and anything else does nothing.
     * For example, "/sdcard/a.JPG" yields "JPG" and opens nothing.
     */
    public void showView(String file, String name) {
        if (getFileExtension(file).equals("png") || getFileExtension(file).equals("jpg") || getFileExtension(file).equals("gif")) {

            Intent intent = new Intent(mContext, OpenImageActivity.class);
            intent.putExtra("url123", file);
            mContext.startActivity(intent);
        } else if (getFileExtension(file).equals("mp4")) {
            // Stored before the player starts. apply updates the in-memory preferences at once, so
            // the value is already readable when the player runs.
            putInt("intentManagerHome",1);
            Intent intent = new Intent(mContext, MyPlayerActivity.class);
            intent.putExtra("urlVideo1232", file);
            intent.putExtra("keytrimeplayvideo",1);
            mContext.startActivity(intent);
        }
    }

    /**
     * Returns the extension. "/sdcard/clip.mp4" gives "mp4". With no dot,
     * lastIndexOf is -1 and the whole string comes back. A dot only in a folder name gives the
     * tail, so "/a.b/clip" gives "b/clip".
     */
    public static String getFileExtension(String url) {
        return url.substring((url.lastIndexOf(".")) + 1, url.length());
    }
    /**
     * Writes one int to the app's default SharedPreferences; apply returns without waiting for the
     * disk write.
     */
    public void putInt(String key, int value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        preferences.edit().putInt(key, value).apply();
    }
}
