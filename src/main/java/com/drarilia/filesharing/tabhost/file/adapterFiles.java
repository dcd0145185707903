package com.drarilia.filesharing.tabhost.file;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.drarilia.filesharing.query_file.model.AppFile;

import java.util.List;

// SKELETON: to be written
public class adapterFiles extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public adapterFiles(Context context, List<AppFile> list, String nameFile) {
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
        void onItemClickCheckBox(String path, int pos, String action);
    }
}
