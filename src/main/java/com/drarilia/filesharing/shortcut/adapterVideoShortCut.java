/*
 * Binds each list entry to a row with a Glide-loaded thumbnail and the file name, and reports taps
 * by position through OnItemClickListenerCheckBox.
 */
package com.drarilia.filesharing.shortcut;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.drarilia.filesharing.R;
import com.drarilia.filesharing.query_file.model.AppFile;

import java.util.List;

/**
 * Grid of the videos (AppFile entries in a list typed as Object) that the video cutter offers:
 * a thumbnail and the name; a tap hands the position to the listener.
 */
public class adapterVideoShortCut extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The list is held by reference, not copied, so changes the owner makes show up after a notify
     * call.
     */
    private List<Object> list;
    private OnItemClickListenerCheckBox onItemClickListenerCheckBox;

    public adapterVideoShortCut(Context context, List<Object> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Must be called before any row is tapped; with no listener set, the click handler throws a
     * NullPointerException.
     */
    public void setOnItemClickListenerCheckBox(OnItemClickListenerCheckBox listener) {
        onItemClickListenerCheckBox = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_short_cut, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        // Every element must be an AppFile; anything else fails this cast.
        AppFile appFile = (AppFile) list.get(position);
        // Glide loads straight from the file path into the row's image view.
        Glide.with(context).load(appFile.getFilePath()).into(viewHolder.ivPhoto);
        viewHolder.txtName.setText(appFile.getFileName());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at bind time; it is not updated if rows move
                // without a rebind.
                onItemClickListenerCheckBox.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView ivPhoto;
        AppCompatTextView txtName;

        MyViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, so each bind only sets their contents.
            ivPhoto = (AppCompatImageView) itemView.findViewById(R.id.ivPhoto);
            txtName = (AppCompatTextView) itemView.findViewById(R.id.txtName);
        }
    }

    public interface OnItemClickListenerCheckBox {
        void onItemClick(int position);
    }
}
