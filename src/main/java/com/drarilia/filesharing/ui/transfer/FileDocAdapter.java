/*
 * Lists AppFile rows for the document page, reading each file's size and modification date from
 * disk at bind time rather than from the model. A row's check mark and highlight are shown when
 * Cache.selectedList holds a P2PFileInfo built from that row. Tapping the row's btnChangeLog area
 * forwards the position to the OnItemClickListenerCheckBox, which toggles that selection and
 * refreshes the adapter. The list must be set with setList before the adapter is attached, because
 * getItemCount reads it directly.
 */
package com.drarilia.filesharing.ui.transfer;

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

public class FileDocAdapter extends RecyclerView.Adapter<FileDocAdapter.MyViewHolder> {
    /**
     * Held by reference: FragmentBook passes its own appFiles list, so clearing or refilling that
     * list changes what this adapter shows once notifyDataSetChanged is called.
     */
    private List<AppFile> list;
    private Context context;

    public List<AppFile> getList() {
        return this.list;
    }

    public void setList(List<AppFile> list) {
        this.list = list;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemClickListenerCheckBox {
        void onItemClickCheckBox(int position);
    }

    private OnItemClickListener onItemClickListener;
    private OnItemClickListenerCheckBox onItemClickListenerCheckBox;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemClickListenerCheckBox(OnItemClickListenerCheckBox onItemClickListenerCheckBox) {
        this.onItemClickListenerCheckBox = onItemClickListenerCheckBox;
    }

    public FileDocAdapter(Context context) {
        this.context = context;
    }

    /**
     * Looks up the row's views once per inflated row, so binding only sets text, icons and
     * visibility.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView imageView, apps_select_check, apps_select_not_check,checkItem;
        AppCompatTextView appName, txtSized, txtModifiled;
        RelativeLayout btnChangeLog,rlItem;
        CardView card_view;



        public MyViewHolder(View view) {
            super(view);
            imageView = (AppCompatImageView) view.findViewById(R.id.photo);
            appName = (AppCompatTextView) view.findViewById(R.id.nameApp);
            txtSized = (AppCompatTextView) view.findViewById(R.id.txtSized);
            btnChangeLog = (RelativeLayout) view.findViewById(R.id.btnChangeLog);
            txtModifiled = (AppCompatTextView) view.findViewById(R.id.txtModifiled);
            checkItem = (AppCompatImageView) itemView.findViewById(R.id.checkItem);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rlItem);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_* attributes from item_view_file
        // are not applied, and the row takes the RecyclerView's default layout params.
        return new MyViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_view_file, null));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.appName.setText(this.list.get(position).getFileName());
        // For a path that no longer exists, File returns 0 for both lastModified and length. The
        // row then shows the 1970 epoch date, as seen in the device's time zone, and a zero size
        // instead of failing.
        File file = new File(this.list.get(position).getFilePath());
        // A new formatter is made on each bind; the pattern puts the month first, then the day,
        // then the four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
        holder.txtModifiled.setText("" + sdf.format(file.lastModified()));
        long file_size = file.length();
        holder.txtSized.setText(DeviceUtils.convertByte(file_size));
        holder.btnChangeLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when this row is bound. It stays right because every
                // selection change calls notifyDataSetChanged, which rebinds the rows. The
                // listener must be set before any tap, since it is called without a check.
                onItemClickListenerCheckBox.onItemClickCheckBox(position);

            }
        });
        BaseFile info = list.get(position);
        // Built with the same name, type 1, size and path as FragmentBook.onItemClickCheckBox uses
        // when toggling. The two must change together, or a selected row will not show as checked.
        P2PFileInfo fileInfo = new P2PFileInfo();
        fileInfo.name = info.getFileName();
        fileInfo.type = 1;
        fileInfo.size = new File(info.getFilePath()).length();
        fileInfo.path = info.getFilePath();
        if (Cache.selectedList.contains(fileInfo)) {
            // checkItem and rlItem are shown or hidden together. The else branch resets a recycled
            // view, so an old check mark does not carry over to another file.
            holder.checkItem.setVisibility(View.VISIBLE);
            holder.rlItem.setVisibility(View.VISIBLE);
        } else {
            holder.checkItem.setVisibility(View.GONE);
            holder.rlItem.setVisibility(View.GONE);
        }
        // Icons are chosen by the exact lower-case extension: "/docs/Report.pdf" gives "pdf".
        // "PDF", "txt", "rar" and any other extension fall through to the text icon.
        if (getFileExtension(list.get(position).getFilePath()).equals("doc")) {
            holder.imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_file_doc_other));
            holder.imageView.setImageResource(R.drawable.iv_words);
        } else if (getFileExtension(list.get(position).getFilePath()).equals("pdf")) {
            holder.imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_file_pdf_other));
            holder.imageView.setImageResource(R.drawable.iv_pdf);
        } else if (getFileExtension(list.get(position).getFilePath()).equals("xml")) {
            holder.imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_file_xml_other));
            holder.imageView.setImageResource(R.drawable.iv_xml);
        } else if (getFileExtension(list.get(position).getFilePath()).equals("zip")) {
            holder.imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_file_zip_other));
            holder.imageView.setImageResource(R.drawable.iv_zip);
        } else {
            holder.imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_file_txt_other));
            holder.imageView.setImageResource(R.drawable.iv_txt);
        }
    }

    /**
     * Takes the text after the last dot anywhere in the path. With no dot, lastIndexOf gives -1
     * and the whole path is returned; a dot only in a folder name, as in "/a.b/notes", yields
     * "b/notes".
     */
    public String getFileExtension(String path) {
        return path.substring(path.lastIndexOf(".") + 1, path.length());
    }


    @Override
    public int getItemCount() {
        // Requires setList first, because the list is read without a null check; FragmentBook sets
        // the list before it attaches the adapter.
        return this.getList().size();
    }

    public AppFile getItem(int position) {
        return this.getList().get(position);
    }
}
