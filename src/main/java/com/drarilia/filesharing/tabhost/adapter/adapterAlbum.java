/*
 * Shows a list of PhoneAlbum objects in a RecyclerView, with one row per album showing its cover
 * image loaded by Glide, its name and how many photos it holds. The caller's Vector is read
 * directly by getItemCount, getItemViewType and onBindViewHolder, so all three index the same
 * list. Tapping a row's btnChangeLog area reports the bound position to the listener given to
 * setOnItemClickListenerCheckBox, which must be set before any tap.
 */
package com.drarilia.filesharing.tabhost.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drarilia.filesharing.R;
import com.drarilia.filesharing.tabhost.PhoneAlbum;
import com.bumptech.glide.Glide;

import java.util.Vector;


public class adapterAlbum extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private static final int CONTENT = 0;
    private static final int RECIPE = 1;
    private static final int NATIVE_AD = 2;
    private Vector<PhoneAlbum> albums;
    private adapterAlbum.OnItemClickListenerCheckBox onItemClickListenerCheckBox;
    public boolean pCheck;
    public boolean ispCheck() {
        return pCheck;
    }

    public void setpCheck(boolean pCheck) {
        this.pCheck = pCheck;
    }

    public void setOnItemClickListenerCheckBox(adapterAlbum.OnItemClickListenerCheckBox onItemClickListenerCheckBox) {
        this.onItemClickListenerCheckBox = onItemClickListenerCheckBox;
    }
    /**
     * The Vector is stored as given rather than copied, so changes the caller makes to it show up
     * once the adapter is notified.
     */
    public adapterAlbum(Context c, Vector<PhoneAlbum> data) {
        context = c;
        albums = data;
    }

    public interface OnItemClickListenerCheckBox {
        void onItemClick(int position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        RecyclerView.ViewHolder viewHolder = null;

        // Only the CONTENT type inflates item_album_photo; for any other view type this method
        // returns null.
        if (viewType == CONTENT) {
            View itemView = inflater.inflate(R.layout.item_album_photo, parent, false);
            viewHolder = new MyViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == CONTENT) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            PhoneAlbum phoneAlbum = albums.get(position);
            // Loading into the holder's own image view lets Glide cancel a load still pending for
            // the album this reused row showed before.
            Glide.with(context).load(phoneAlbum.getCoverUri()).into(viewHolder.photo);
            viewHolder.namePhoto.setText(phoneAlbum.getName());
            // The photo count is turned into text by concatenation, because setText with an int
            // would treat it as a string resource id.
            viewHolder.nameSise.setText(""+phoneAlbum.getAlbumPhotos().size());
            viewHolder.btnChangeLog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured at bind time, and each bind installs a new
                    // listener; if no listener was set, this call throws NullPointerException.
                    onItemClickListenerCheckBox.onItemClick(position);
                }
            });
        }


    }


    @Override
    public int getItemCount() {
        return albums.size();
    }

    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public int getItemViewType(int position) {

        Object object = albums.get(position);
        // A null entry fails instanceof and gets -1.
        if (object instanceof PhoneAlbum) {
            return CONTENT;
        }

        return -1;
    }

    class MyViewRECEIVER extends RecyclerView.ViewHolder {
        CardView cardItemReceiver;
        AppCompatTextView txtName;

        public MyViewRECEIVER(View view) {
            super(view);
            cardItemReceiver = (CardView) view.findViewById(R.id.btnCardReceiverMusic);
            txtName = (AppCompatTextView) view.findViewById(R.id.txtName);

        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initializers run after super(itemView) has assigned itemView, so these lookups
         * find the views of the inflated row.
         */
        AppCompatImageView photo = itemView.findViewById(R.id.photo);
        AppCompatTextView namePhoto = itemView.findViewById(R.id.namePhoto);
        AppCompatTextView nameSise = itemView.findViewById(R.id.nameSise);
        RelativeLayout btnChangeLog = itemView.findViewById(R.id.btnChangeLog);
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
