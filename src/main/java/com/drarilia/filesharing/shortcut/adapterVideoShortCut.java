package com.drarilia.filesharing.shortcut;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

// SKELETON: to be written
public class adapterVideoShortCut extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public adapterVideoShortCut(Context context, List<Object> list) {
    }

    public void setOnItemClickListenerCheckBox(OnItemClickListenerCheckBox listener) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public interface OnItemClickListenerCheckBox {
        void onItemClick(int position);
    }
}
