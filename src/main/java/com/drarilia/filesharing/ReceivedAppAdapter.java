/*
 * Shows a list of BaseFile entries as rows. Each row shows either a Glide thumbnail (png, jpg,
 * mp4) or a coloured icon chosen by file extension, plus the file name, last-modified date and
 * size read from the file on disk. Tapping a row's btnChangeLog area opens images in
 * OpenImageActivity and mp4 videos in MyPlayerActivity, passing the path as an intent extra; other
 * types do nothing on tap. setDefaultList must run before the RecyclerView asks for items. The
 * static helpers at the end guess a MIME type from the name instead of using the extension.
 */
package com.drarilia.filesharing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drarilia.filesharing.query_file.model.BaseFile;
import com.drarilia.filesharing.tabhost.MyPlayerActivity;
import com.drarilia.filesharing.tabhost.OpenImageActivity;
import com.drarilia.filesharing.utils.DeviceUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.List;

public class ReceivedAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<BaseFile> mAdapterList;
    private ClickEventListener mClickEventListener;

    public ReceivedAppAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent means the root's layout params in view_item_home_photo are not resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_home_photo,null);
        return new MyViewHolder(view);
    }



    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns MyViewHolder.
        MyViewHolder viewHolder = (MyViewHolder) holder;

        // The extension match is case-sensitive. For example, "a/photo.JPG" yields "JPG", which
        // fails every check and falls through to the generic text icon.
        if (getFileExtension(mAdapterList.get(position).getFilePath()).equals("png")||getFileExtension(mAdapterList.get(position).getFilePath()).equals("jpg")){

            // thumbnail(0.1f) first shows a copy at one tenth of the size while the full image
            // loads.
            Glide.with(mContext)
                    .load(mAdapterList.get(position).getFilePath()).thumbnail( 0.1f )
                    .into(viewHolder.file_photo);
            // Both visibilities are set on every bind because holders are recycled, and a row that
            // last showed an icon must hide it again.
            viewHolder.file_photo.setVisibility(View.VISIBLE);
            viewHolder.file_file.setVisibility(View.GONE);
        } else if (getFileExtension(mAdapterList.get(position).getFilePath()).equals("mp4")){
            // Glide is given the video path directly and draws a still frame from it as the
            // preview.
            Glide.with(mContext)
                    .load(mAdapterList.get(position).getFilePath()).thumbnail( 0.1f )
                    .into(viewHolder.file_photo);
            viewHolder.file_photo.setVisibility(View.VISIBLE);
            viewHolder.file_file.setVisibility(View.GONE);
        }else if (getFileExtension(mAdapterList.get(position).getFilePath()).equals("doc")){
            // Each icon branch sets the background, the icon and the same 20sdp padding on all
            // four sides, so the icon sits inset inside its coloured tile.
            viewHolder.file_photo.setVisibility(View.GONE);
            viewHolder.file_file.setVisibility(View.VISIBLE);
            viewHolder.file_file.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_file_doc_other));
            viewHolder.file_file.setImageResource(R.drawable.iv_words);
            // getDimension returns pixels as a float; the cast to int drops the fraction.
            viewHolder.file_file.setPadding((int) mContext.getResources().getDimension(R.dimen._20sdp),(int) mContext.getResources().getDimension(R.dimen._20sdp),(int) mContext.getResources().getDimension(R.dimen._20sdp),(int) mContext.getResources().getDimension(R.dimen._20sdp));
        }else if (getFileExtension(mAdapterList.get(position).getFilePath()).equals("pdf")){
            viewHolder.file_photo.setVisibility(View.GONE);
            viewHolder.file_file.setVisibility(View.VISIBLE);
            viewHolder.file_file.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_file_pdf_other));
            viewHolder.file_file.setImageResource(R.drawable.iv_pdf);
            viewHolder.file_file.setPadding((int) mContext.getResources().getDimension(R.dimen._20sdp),(int) mContext.getResources().getDimension(R.dimen._20sdp),(int) mContext.getResources().getDimension(R.dimen._20sdp),(int) mContext.getResources().getDimension(R.dimen._20sdp));

        }else if (getFileExtension(mAdapterList.get(position).getFilePath()).equals("xml")){
            viewHolder.file_photo.setVisibility(View.GONE);
            viewHolder.file_file.setVisibility(View.VISIBLE);
            viewHolder.file_file.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_file_xml_other));
            viewHolder.file_file.setImageResource(R.drawable.iv_xml);
            viewHolder.file_file.setPadding((int) mContext.getResources().getDimension(R.dimen._20sdp),(int) mContext.getResources().getDimension(R.dimen._20sdp),(int) mContext.getResources().getDimension(R.dimen._20sdp),(int) mContext.getResources().getDimension(R.dimen._20sdp));

        }else  if (getFileExtension(mAdapterList.get(position).getFilePath()).equals("apk")){
            viewHolder.file_photo.setVisibility(View.GONE);
            viewHolder.file_file.setVisibility(View.VISIBLE);

            viewHolder.file_file.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_blue_transfer));
            viewHolder.file_file.setImageResource(R.drawable.ic_android_white_24dp);
            viewHolder.file_file.setPadding((int) mContext.getResources().getDimension(R.dimen._20sdp),(int) mContext.getResources().getDimension(R.dimen._20sdp),(int) mContext.getResources().getDimension(R.dimen._20sdp),(int) mContext.getResources().getDimension(R.dimen._20sdp));

        }else if (getFileExtension(mAdapterList.get(position).getFilePath()).equals("mp3")){
            viewHolder.file_photo.setVisibility(View.GONE);
            viewHolder.file_file.setVisibility(View.VISIBLE);

            viewHolder.file_file.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_music_file_transfer));
            viewHolder.file_file.setImageResource(R.drawable.ic_file_musical_note);
            viewHolder.file_file.setPadding((int) mContext.getResources().getDimension(R.dimen._20sdp),(int) mContext.getResources().getDimension(R.dimen._20sdp),(int) mContext.getResources().getDimension(R.dimen._20sdp),(int) mContext.getResources().getDimension(R.dimen._20sdp));

        }else if (getFileExtension(mAdapterList.get(position).getFilePath()).equals("zip")){
            viewHolder.file_photo.setVisibility(View.GONE);
            viewHolder.file_file.setVisibility(View.VISIBLE);

            viewHolder.file_file.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_file_zip_other));
            viewHolder.file_file.setImageResource(R.drawable.iv_zip);
            viewHolder.file_file.setPadding((int) mContext.getResources().getDimension(R.dimen._20sdp),(int) mContext.getResources().getDimension(R.dimen._20sdp),(int) mContext.getResources().getDimension(R.dimen._20sdp),(int) mContext.getResources().getDimension(R.dimen._20sdp));

        }else {
            // This catches every extension not matched above, including upper-case ones and names
            // with no dot.
            viewHolder.file_photo.setVisibility(View.GONE);
            viewHolder.file_file.setVisibility(View.VISIBLE);

            viewHolder.file_file.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_file_txt_other));
            viewHolder.file_file.setImageResource(R.drawable.iv_txt);
            viewHolder.file_file.setPadding((int) mContext.getResources().getDimension(R.dimen._20sdp),(int) mContext.getResources().getDimension(R.dimen._20sdp),(int) mContext.getResources().getDimension(R.dimen._20sdp),(int) mContext.getResources().getDimension(R.dimen._20sdp));

        }

        viewHolder.tvVideo.setText(mAdapterList.get(position).getFileName());

        // If the path does not exist, lastModified and length both return 0, so the row shows the
        // epoch date and a zero size.
        File file = new File(mAdapterList.get(position).getFilePath());
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
        // The long is boxed and formatted as milliseconds through DateFormat.format(Object), using
        // the device's default time zone.
        viewHolder.tvDay.setText(""+sdf.format(file.lastModified()));

        long file_size = file.length();
        viewHolder.tvSize.setText(DeviceUtils.convertByte(file_size));





        // A new listener is set on each bind and replaces the one from the view's previous row.
        // The captured file fixes which path this row opens.
        viewHolder.btnChangeLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These branches mirror the thumbnail branches above, so only png, jpg and mp4
                // rows react to a tap.
                if (getFileExtension(file.getPath()).equals("png")||getFileExtension(file.getPath()).equals("jpg")){


                    Intent intent  = new Intent(mContext, OpenImageActivity.class);
                    // The path travels under the key "url123", which the opened activity has to
                    // read to find the image.
                    intent.putExtra("url123",file.getPath());

                    mContext.startActivity(intent);
                } else if (getFileExtension(file.getPath()).equals("mp4")){

                    Intent intent =new Intent(mContext, MyPlayerActivity.class);
                    // Videos use a different extra key, "urlVideo1232", than images do.
                    intent.putExtra("urlVideo1232" ,file.getPath());

                    mContext.startActivity(intent);
                }

            }
        });
    }
    // Returns the file extension (text after the last dot)
    public static String getFileExtension(String url)
    {
        // When there is no dot, lastIndexOf gives -1, so the whole string comes back: "readme"
        // gives "readme". A dot only in a folder name leaks the rest: "dir.v2/file" gives
        // "v2/file". A trailing dot gives "".
        return url.substring(url.lastIndexOf(".") + 1, url.length());
    }



    /**
     * Binds the row's preview image, icon image, name, size and date labels, and the tappable
     * container.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        AppCompatImageView file_photo;
        AppCompatImageView file_file;
        AppCompatTextView tvVideo , tvSize, tvDay;
        RelativeLayout btnChangeLog;
        public MyViewHolder(View view) {
            super(view);
            file_photo= (AppCompatImageView) itemView.findViewById(R.id.file_photo);
            file_file= (AppCompatImageView) itemView.findViewById(R.id.file_file);
            tvVideo= (AppCompatTextView) itemView.findViewById(R.id.nameApp);
            tvSize = (AppCompatTextView) itemView.findViewById(R.id.txtSized);
            tvDay = (AppCompatTextView) itemView.findViewById(R.id.txtDay);
            btnChangeLog = (RelativeLayout) itemView.findViewById(R.id.btnChangeLog);

        }
    }


    @Override
    public int getItemViewType(int position) {
        // The default returns 0 for every position, so all rows share one holder type.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mAdapterList.size();
    }

    /**
     * The caller's list is kept as is, and every row is redrawn.
     */
    public void setDefaultList(List<BaseFile> list) {
        mAdapterList = list;
        notifyDataSetChanged();
    }


    public void setEventClick(ClickEventListener clickEventListener) {
        mClickEventListener = clickEventListener;
    }

    public interface ClickEventListener {

        void onDeleteEvent(View view, int position);

    }
    /**
     * guessContentTypeFromName returns null for names it does not know, which counts as false
     * here. A name guessed as image/png counts as true.
     */
    public static boolean isImageFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }
    /**
     * Returns true for any guessed type under the application top-level type, such as
     * application/pdf.
     */
    public static boolean isDocumentFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("application");
    }

}
