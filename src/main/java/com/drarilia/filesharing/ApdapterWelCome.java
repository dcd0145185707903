/*
 * A RecyclerView adapter that shows a list of drawable resource IDs as images loaded with Glide,
 * one image per row. The caller must call setDefaultList before the list is laid out, because
 * getItemCount reads the list with no null check. It must also set a listener through
 * setEventClick before any image can be tapped, because each image's click handler calls that
 * listener directly with the row position.
 */
package com.drarilia.filesharing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.List;

public class ApdapterWelCome extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<Integer> mAdapterList;
    private ClickEventListener mClickEventListener;

    public ApdapterWelCome(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflating with a null parent means the layout params on item_view's root are not
            // resolved against the RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view,null);

        return new FashionViewHolder(view);
    }

    public class FashionViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView item_data;

        public FashionViewHolder(View itemView) {
            super(itemView);
            item_data = (AppCompatImageView) itemView.findViewById(R.id.itemView_Photo);
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Glide's load(Integer) treats the value as a resource ID. The position is captured as
        // final, so a tap reports the position the row had when it was bound.
        Glide.with(mContext)
                .load(mAdapterList.get(position))
               .into(((ApdapterWelCome.FashionViewHolder)holder).item_data);

        ((ApdapterWelCome.FashionViewHolder)holder).item_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickEventListener.onDeleteEvent(v,position);
            }
        });


    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mAdapterList.size();
    }

    /**
     * The adapter keeps the caller's list rather than a copy, so later edits to that list need
     * another notify call to show.
     */
    public void setDefaultList(List<Integer> list) {
        mAdapterList = list;
        notifyDataSetChanged();
    }


    public void setEventClick(ClickEventListener clickEventListener) {
        mClickEventListener = clickEventListener;
    }

    /**
     * Callback that receives the tapped image view and its bound position.
     */
    public interface ClickEventListener {

        void onDeleteEvent(View view, int position);

    }

}
