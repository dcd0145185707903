/*
 * Binds AppFile entries to rows showing the file's name, modification date and size. Tapping a
 * row's button opens DetailSetRingTongMusicActivity with that file's path. The constructor keeps
 * the caller's list reference without copying it, so later changes to that list appear after a
 * notify call. The pCheck, nameFile, categories and checkbox-listener members are stored but not
 * read during binding.
 */
package com.drarilia.filesharing.shortcut;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drarilia.filesharing.R;
import com.drarilia.filesharing.musictrimmer.DetailSetRingTongMusicActivity;
import com.drarilia.filesharing.query_file.model.AppFile;
import com.drarilia.filesharing.utils.DeviceUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AdapterMusicRingTong extends RecyclerView.Adapter<AdapterMusicRingTong.MyViewHolder> {
    private Context context;
    public boolean pCheck;
    List<String> categories = new ArrayList<String>();

    public String nameFile;

    public boolean ispCheck() {
        return pCheck;
    }

    public void setpCheck(boolean pCheck) {
        this.pCheck = pCheck;
    }


    private OnItemClickListenerCheckBox onItemClickListenerCheckBox;

    private List<AppFile> list ;






    public AdapterMusicRingTong(Context context, List<AppFile> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListenerCheckBox (OnItemClickListenerCheckBox onItemClickListenerCheckBox){
        this.onItemClickListenerCheckBox = onItemClickListenerCheckBox;
    }


    @Override
    public AdapterMusicRingTong.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout params of the item's root view are not
        // resolved against the RecyclerView.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_file_music,null));
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(final AdapterMusicRingTong.MyViewHolder holder, final int position) {
        final AppFile appFile = list.get(position);
        holder.tvVideo.setText(appFile.getFileName());




        // A new File is built on every bind; for a missing file, lastModified and length return 0,
        // so the row shows the epoch date and a zero size.
        File file= new File(appFile.getFilePath());

        // Formats the date as month-day-year separated by dashes, in the device's default time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
        holder.tvDay.setText(""+sdf.format(file.lastModified()));


        long file_size = file.length();
        holder.tvSize.setText(DeviceUtils.convertByte(file_size));

        holder.btnChangeLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DetailSetRingTongMusicActivity .class);
                // The key must match the one DetailSetRingTongMusicActivity reads; a null path is
                // sent as the text "null".
                intent.putExtra("urlMucsicStrimmer",""+appFile.getFilePath());
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public AppFile getItem(int index) {
        return list.get(index);
    }

    /**
     * Looks up the row's views once per holder; onBindViewHolder never sets ivPhoto.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView ivPhoto;
        AppCompatTextView tvVideo, tvSize,tvDay;
        RelativeLayout btnChangeLog;
        public MyViewHolder(View itemView)
        {
            super(itemView);
            ivPhoto = (AppCompatImageView)itemView.findViewById(R.id.photo);
            tvVideo = (AppCompatTextView)itemView.findViewById(R.id.nameApp);
            tvSize = (AppCompatTextView)itemView.findViewById(R.id.txtSized);
            tvDay = (AppCompatTextView)itemView.findViewById(R.id.txtModifiled);
            btnChangeLog = (RelativeLayout)itemView.findViewById(R.id.btnChangeLog);
        }


    }

    /**
     * Callback signature for passing a chosen path, an item count and a name to the listener set
     * through setOnItemClickListenerCheckBox.
     */
    public interface OnItemClickListenerCheckBox{
        void onItemClickCheckBox(String path,int itemCount,String nameVideo);
    }
}
