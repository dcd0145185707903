package com.drarilia.filesharing.tabhost.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

// SKELETON: to be written
public class adapterVideo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Object> list;

    public adapterVideo(Context context, List<Object> list) {
        this.list = list;
    }

    public void setOnItemClickListenerCheckBox(OnItemClickListenerCheckBox listener) {
    }

    public Object getItem(int position) {
        return list.get(position);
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
        void onItemClickCheckBox(int position);

        void onItemLongClick(int position);

        void onItemSpinner(String path, int position, String action);
    }
}
