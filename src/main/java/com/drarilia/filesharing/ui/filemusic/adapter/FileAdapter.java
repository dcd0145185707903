/*
 * Lists AppFile entries as file rows showing the name, modification date and size. A row is marked
 * as selected when a matching entry sits in the shared Cache.selectedList. Tapping a row only
 * reports its position to the checkbox listener, and whatever that listener changes shows only
 * once the row is rebound. setList must supply the list before the adapter is used, since
 * getItemCount and getItemViewType read it without a null check.
 */
package com.drarilia.filesharing.ui.filemusic.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drarilia.filesharing.R;
import com.drarilia.filesharing.query_file.model.AppFile;
import com.drarilia.filesharing.query_file.model.BaseFile;
import com.drarilia.filesharing.sdk.cache.Cache;
import com.drarilia.filesharing.utils.DeviceUtils;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Takes a list of Object, but only AppFile entries get a view type (CONTENT). Anything else gets
 * -1, and onCreateViewHolder returns null for it, so the list must hold only AppFile items.
 */
public class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int CONTENT = 0;
    private static final int NATIVE_AD = 1;

    private Context context;
    /**
     * Null until setList is called; getItemCount reads it through getList with no check.
     */
    private List<Object> list;
    private OnItemClickListener onItemClickListener;
    /**
     * Must be set before a row is tapped, since the row click calls it unguarded.
     */
    private OnItemClickListenerCheckBox onItemClickListenerCheckBox;

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemClickListenerCheckBox(OnItemClickListenerCheckBox onItemClickListenerCheckBox) {
        this.onItemClickListenerCheckBox = onItemClickListenerCheckBox;
    }

    public FileAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Shadows the context field. The parent's context is used for inflating, so the row picks
        // up the RecyclerView's theme.
        Context context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);

        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == CONTENT) {
            // Viewholder for a file.
            View itemView = inflater.inflate(R.layout.item_view_file, parent, false);
            viewHolder = new MyViewHolder(itemView);

        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Checks the view type again so only AppFile rows are cast and bound.
        int viewType = getItemViewType(position);

        if (viewType == CONTENT) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            AppFile appFile = (AppFile) list.get(position);
            viewHolder.appName.setText(appFile.getFileName());

            File file = new File(appFile.getFilePath());
            // Month-day-year with no time. A missing file has lastModified 0 and length 0, and
            // these are shown as they are.
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
            viewHolder.txtModifiled.setText("" + sdf.format(file.lastModified()));
            long file_size = file.length();
            viewHolder.txtSized.setText(DeviceUtils.convertByte(file_size));
            viewHolder.btnChangeLog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the position is passed on; the listener decides what selection change,
                    // if any, to make.
                    onItemClickListenerCheckBox.onItemClickCheckBox(position);
                }
            });

            BaseFile info = (AppFile) list.get(position);

            // Builds a P2PFileInfo with name, type 1, size and path in order to look up this file
            // in Cache.selectedList. contains compares using that class's equals, so whichever of
            // these fields it checks must match the stored entry.
            P2PFileInfo fileInfo = new P2PFileInfo();
            fileInfo.name = info.getFileName();
            fileInfo.type = 1;
            fileInfo.size = new File(info.getFilePath()).length();
            fileInfo.path = info.getFilePath();

            // Both selection views are set on every bind, in either branch, so a recycled row
            // never keeps another file's selected look.
            if (Cache.selectedList.contains(fileInfo)) {
                viewHolder.rlItem.setVisibility(View.VISIBLE);
                viewHolder.checkItem.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rlItem.setVisibility(View.GONE);
                viewHolder.checkItem.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up the row views once per inflated row. rlItem and checkItem are the two views toggled
     * in onBindViewHolder to show selection.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView imageView;
        AppCompatTextView appName;
        AppCompatTextView txtModifiled;
        AppCompatTextView txtSized;
        AppCompatImageView apps_select_check;
        AppCompatImageView apps_select_not_check;


        CardView card_view;

        RelativeLayout rlItem;
        RelativeLayout btnChangeLog;

        AppCompatImageView checkItem;


        public MyViewHolder(View view) {
            super(view);
            imageView = (AppCompatImageView) view.findViewById(R.id.photo);
            appName = (AppCompatTextView) view.findViewById(R.id.nameApp);
            txtSized = (AppCompatTextView) view.findViewById(R.id.txtSized);
            btnChangeLog = (RelativeLayout) view.findViewById(R.id.btnChangeLog);
            txtModifiled = (AppCompatTextView) view.findViewById(R.id.txtModifiled);

            // itemView is the same view passed to the constructor, set by super.
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rlItem);
            checkItem = (AppCompatImageView) itemView.findViewById(R.id.checkItem);
        }
    }


    @Override
    public int getItemCount() {
        return getList().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not an AppFile, including null, maps to -1.
        Object item = getList().get(position);
        if (item instanceof AppFile) {
            return CONTENT;
        }

        return -1;
    }

    public Object getItem(int position) {
        return getList().get(position);
    }


    /**
     * Receives the adapter position captured when the row was bound.
     */
    public interface OnItemClickListenerCheckBox {
        void onItemClickCheckBox(int position);
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
