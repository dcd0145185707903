/*
 * Binds file rows for a RecyclerView. Each row shows an icon chosen by extension, the name, and
 * the last-modified date and size read from disk at bind time. The list comes from outside through
 * setList and must hold AppFile objects, since onBindViewHolder casts each item. The row body and
 * the open button report clicks to one OnItemClickListener with the row position, so that listener
 * must be set before any row is tapped. The pCheck and hideCheckBox flags are kept for the owner,
 * and hideCheckBox also decides whether the open button shows.
 */
package com.drarilia.filesharing.tab;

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
import com.drarilia.filesharing.utils.DeviceUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BigsAdapter extends RecyclerView.Adapter<BigsAdapter.MyViewHolder> {
    /**
     * Null until setList is called, and getItemCount reads it, so setList must come before the
     * adapter is attached.
     */
    private List<Object> list;
    private Context context;

    public List<Object> getList() {
        return list;
    }

    public void setList(ArrayList<Object> list) {
        this.list = list;
    }

    private boolean pCheck;
    private boolean hideCheckBox;

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(BigsAdapter.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public BigsAdapter(
            Context context) {
        this.context = context;
    }

    public boolean ispCheck() {
        return pCheck;
    }

    public boolean isHideCheckBox() {
        return hideCheckBox;
    }

    public void setHideCheckBox(boolean hideCheckBox) {
        this.hideCheckBox = hideCheckBox;
    }

    public void setpCheck(boolean pCheck) {
        this.pCheck = pCheck;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bigfiles, null));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Each item must be an AppFile, or this cast throws ClassCastException.
        AppFile appFile = (AppFile) list.get(position);

        // Images and mp4 videos get a Glide-loaded preview in imageView2, and other types show a
        // fixed icon in imageView. Matching is case-sensitive, so photo.JPG gets the generic icon.
        if (getFileExtension(appFile.getFileName()).equals("png")
                || getFileExtension(appFile.getFileName()).equals("jpg") || getFileExtension(appFile.getFileName()).equals("mp4")) {
            Glide.with(context).load(appFile.getFilePath()).into(holder.imageView2);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.GONE);
            // Each branch sets both the background and the icon, so a recycled row never keeps the
            // previous row's icon.
            if (getFileExtension(appFile.getFileName()).equals("doc")) {
                holder.imageView.setBackgroundResource(R.drawable.bg_file_doc);
                holder.imageView.setImageResource(R.drawable.ic_documant);
            } else if (getFileExtension(appFile.getFileName()).equals("pdf")) {
                holder.imageView.setBackgroundResource(R.drawable.bg_file_pdf);
                holder.imageView.setImageResource(R.drawable.filepdf);
            } else if (getFileExtension(appFile.getFileName()).equals("zip")) {
                holder.imageView.setBackgroundResource(R.drawable.bg_file_zip);
                holder.imageView.setImageResource(R.drawable.filezip);
            } else if (getFileExtension(appFile.getFileName()).equals("mp3")) {
                holder.imageView.setBackgroundResource(R.drawable.bg_file_mp3);
                holder.imageView.setImageResource(R.drawable.ic_file_musical_note);
            } else if (getFileExtension(appFile.getFileName()).equals("apk")) {
                holder.imageView.setBackgroundResource(R.drawable.bg_light_blue);
                holder.imageView.setImageResource(R.drawable.ic_android_black_24dp);
            } else {
                holder.imageView.setBackgroundResource(R.drawable.bg_file);
                holder.imageView.setImageResource(R.drawable.ic_filetxt);

            }
        }
        holder.appName.setText(appFile.getFileName());
        // Date and size are read from the file on every bind, not from the AppFile, so they follow
        // the disk. A missing file reads as length 0 and time 0.
        File file = new File(appFile.getFilePath());
        // The pattern gives a two-digit month, then a two-digit day, then a four-digit year,
        // joined by dashes.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
        holder.txtModifiled.setText("" + sdf.format(file.lastModified()));
        long file_size = file.length();
        holder.txtSized.setText(DeviceUtils.convertByte(file_size));

        // position is captured at bind time, so it can be stale if items are inserted or removed
        // without the row being rebound.
        holder.btnChangeLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(view, position);
            }
        });
        holder.btnOpenfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position);
            }


        });
        // When hideCheckBox is false the open button is hidden, and when it is true the button is
        // shown.
        if (!hideCheckBox) {
            holder.btnOpenfile.setVisibility(View.GONE);
        } else {
            holder.btnOpenfile.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Returns the text after the last dot. For song.mp3, lastIndexOf gives 4, so the substring
     * starts at 5 and yields mp3. A name with no dot gives -1 + 1 = 0, so README returns README
     * whole.
     */
    public static String getFileExtension(String fileName) {
        return fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
    }

    /**
     * Only the views assigned in the constructor are set; rlCheck, card_view and apps_select stay
     * null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView imageView, imageView2;
        AppCompatTextView appName, txtSized, txtModifiled;
        RelativeLayout btnChangeLog;
        AppCompatTextView btnOpenfile;
        RelativeLayout rlCheck;
        CardView card_view;
        AppCompatImageView apps_select;

        public MyViewHolder(View view) {
            super(view);
            imageView = (AppCompatImageView) view.findViewById(R.id.photo);
            imageView2 = (AppCompatImageView) view.findViewById(R.id.photo2);
            appName = (AppCompatTextView) view.findViewById(R.id.nameApp);
            txtSized = (AppCompatTextView) view.findViewById(R.id.txtSized);
            btnChangeLog = (RelativeLayout) view.findViewById(R.id.btnChangeLog);
            txtModifiled = (AppCompatTextView) view.findViewById(R.id.txtModifiled);
            btnOpenfile = (AppCompatTextView) view.findViewById(R.id.btnOpenfile);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list passed to setList.
        return getList().size();
    }

    /**
     * Returns the raw item at that position from the list passed to setList, without casting it.
     */
    public Object getItem(int position) {
        return getList().get(position);
    }

}
