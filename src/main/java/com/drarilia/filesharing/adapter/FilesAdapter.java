/*
 * Shows a list of java.io.File entries in a RecyclerView, one file_line_view row per file. The
 * caller hands in the list with setFiles and a listener with setListener. onBindViewHolder then
 * picks each row's icon from the file's extension via getFileExtension, starts a Glide preview for
 * png, jpg and mp4, and shows a readable size from Storage for files but not folders. Tapping a
 * folder row passes its File to the listener's onCheckBox, while tapping any other row only shows
 * a toast.
 */
package com.drarilia.filesharing.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilia.filesharing.R;
import com.bumptech.glide.Glide;
import com.snatik.storage.Storage;

import java.io.File;
import java.util.List;

public class FilesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int BACK = 2;

    private int mType;
    private List<File> mFiles;
    private Storage mStorage;
    private OnFileItemListener mListener;
    /**
     * Used for Glide loads and toasts. This is the context given to the constructor, not the
     * parent's context from onCreateViewHolder.
     */
    private Context context;

    public FilesAdapter(Context context, int type, RecyclerView recyclerView) {
        mStorage = new Storage(context);
        this.context = context;
        mType = type;
    }

    public FilesAdapter( Context context,int type) {
        mStorage = new Storage(context);
        this.context = context;
        mType = type;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.file_line_view, parent, false);
        return new FileViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only ever creates FileViewHolder.
        final FileViewHolder fileViewHolder = (FileViewHolder) holder;
        final File file = mFiles.get(position);

        fileViewHolder.mName.setText(file.getName());
        // A preview still loading for this holder's earlier row must not land on this row's icon.
        Glide.clear(fileViewHolder.ivImageView);

        // Folders get the folder icon whatever their name, so a directory called "photos.png"
        // still shows as a folder.
        if (file.isDirectory()) {
            fileViewHolder.mIcon.setImageResource(R.drawable.ic_folder_yellow_24dp);
            fileViewHolder.ivImageView.setVisibility(View.GONE);
            fileViewHolder.mIcon.setVisibility(View.VISIBLE);
        } else {
            // Extensions are compared exactly, case included. For example, "IMG.JPG" yields "JPG",
            // matches no branch and gets the default text icon.
            if(getFileExtension(file.getPath()).equals("doc")){
                fileViewHolder.mIcon.setImageResource(R.drawable.ic_documant);
                // setPadding takes pixels, and 12 on every side insets the drawable within the
                // icon view.
                fileViewHolder.mIcon.setPadding(12,12,12,12);
                fileViewHolder.ivImageView.setVisibility(View.GONE);
                fileViewHolder.mIcon.setVisibility(View.VISIBLE);
            }else if(getFileExtension(file.getPath()).equals("pdf")){
                fileViewHolder.ivImageView.setVisibility(View.GONE);
                fileViewHolder.mIcon.setVisibility(View.VISIBLE);
                fileViewHolder.mIcon.setImageResource(R.drawable.iv_pdf);
                fileViewHolder.mIcon.setPadding(12,12,12,12);
            }else if(getFileExtension(file.getPath()).equals("txt")){
                fileViewHolder.ivImageView.setVisibility(View.GONE);
                fileViewHolder.mIcon.setVisibility(View.VISIBLE);
                fileViewHolder.mIcon.setImageResource(R.drawable.iv_txt);
                fileViewHolder.mIcon.setPadding(12,12,12,12);
            }else if(getFileExtension(file.getPath()).equals("zip")){
                fileViewHolder.ivImageView.setVisibility(View.GONE);
                fileViewHolder.mIcon.setVisibility(View.VISIBLE);
                fileViewHolder.mIcon.setImageResource(R.drawable.iv_zip);
                fileViewHolder.mIcon.setPadding(12,12,12,12);
            }else if(getFileExtension(file.getPath()).equals("png") || getFileExtension(file.getPath()).equals("jpg") || getFileExtension(file.getPath()).equals("mp4")){
                // The preview loads asynchronously from the file path, so the row is shown before
                // the image arrives.
                Glide.with(context).load(file.getPath()).into(fileViewHolder.ivImageView);
                fileViewHolder.mIcon.setVisibility(View.INVISIBLE);
                fileViewHolder.ivImageView.setVisibility(View.VISIBLE);
            }else if(getFileExtension(file.getPath()).equals("mp3")){
                fileViewHolder.ivImageView.setVisibility(View.GONE);
                fileViewHolder.mIcon.setVisibility(View.VISIBLE);
                fileViewHolder.mIcon.setImageResource(R.drawable.bg_file_mp3);
                fileViewHolder.mIcon.setPadding(12,12,12,12);
            }else if(getFileExtension(file.getPath()).equals("apk")){
                fileViewHolder.ivImageView.setVisibility(View.GONE);
                fileViewHolder.mIcon.setVisibility(View.VISIBLE);
                fileViewHolder.mIcon.setImageResource(R.drawable.ic_android_white_24dp);
                fileViewHolder.mIcon.setPadding(12,12,12,12);
            }else{
                fileViewHolder.ivImageView.setVisibility(View.GONE);
                fileViewHolder.mIcon.setVisibility(View.VISIBLE);
                fileViewHolder.mIcon.setImageResource(R.drawable.iv_txt);
                fileViewHolder.mIcon.setPadding(12,12,12,12);
            }
        }

        // Files set the size view VISIBLE again because a recycled row may have had it hidden by
        // an earlier folder.
        if (file.isDirectory()) {
            fileViewHolder.mSize.setVisibility(View.GONE);
        } else {
            fileViewHolder.mSize.setVisibility(View.VISIBLE);
            fileViewHolder.mSize.setText(mStorage.getReadableSize(file));
        }

        // A new listener replaces the old one on every bind, and it captures the final file, so a
        // tap always refers to the file now at this position.
        fileViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (file.isDirectory()) {
                    // setListener must have been called before a folder row is tapped, because
                    // mListener is only set there.
                    mListener.onCheckBox(file);
                } else {
                    Toast.makeText(context,"Showsms",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns the text after the last dot. "a/b.tar.gz" gives "gz". With no dot,
     * lastIndexOf is -1, so the whole string comes back: "/sdcard/README" stays "/sdcard/README".
     */
    public static String getFileExtension(String fileName) {
        return fileName.substring(fileName.lastIndexOf(".")+1,fileName.length());
    }

    @Override
    public int getItemCount() {
        // Returns zero until setFiles is called, so onBindViewHolder never reads a null list.
        return mFiles != null ? mFiles.size() : 0;
    }

    public void setFiles(List<File> files) {
        // Stores the caller's list reference as it is. The rows are only redrawn after the caller
        // calls notifyDataSetChanged.
        mFiles = files;
    }

    /**
     * Holds one row's views, looked up once when the row is inflated instead of on every bind.
     */
    class FileViewHolder extends RecyclerView.ViewHolder {

        TextView mName;
        TextView mSize;
        ImageView mIcon;
        ImageView ivImageView;
        RelativeLayout itemLayout;
        AppCompatImageView apps_select_check;

        FileViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.name);
            mSize = (TextView) itemView.findViewById(R.id.size);
            mIcon = (ImageView) itemView.findViewById(R.id.icon);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.itemLayout);
            apps_select_check = (AppCompatImageView) itemView.findViewById(R.id.apps_select_check);
            ivImageView = (ImageView) itemView.findViewById(R.id.icon);
        }
    }

    public void setListener(OnFileItemListener listener) {
        mListener = listener;
    }

    /**
     * Callback for row taps. This adapter calls onCheckBox with the File of a tapped folder row.
     */
    public interface OnFileItemListener {
        void onClick(File file,View v);
        void onCheckBox(File file);
    }
}
