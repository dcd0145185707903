/*
 * Caches the child views of one RecyclerView row so an adapter can fill them on each bind without
 * searching the layout again. The constructor looks up every view once, by id, in the row view it
 * is given. It stores three text views, two row views and three lists that callers reach by index.
 * The fields are protected so code in this package or a subclass reads them directly.
 */
package com.drarilia.filesharing.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarilia.filesharing.R;

import java.util.ArrayList;
import java.util.List;

public class FileManagerViewHolder extends RecyclerView.ViewHolder {

    protected TextView tvTitle;
    protected TextView tvTime;
    protected TextView tvMore;
    /**
     * row2 and row3 are kept as plain Views, so callers can use only View members such as
     * visibility without a cast.
     */
    protected View row2;

    protected View row3;

    /**
     * Nine views at indexes 0 to 8, taken from ids im_image_0 to im_image_8.
     */
    protected List<ImageView> imageViews;

    /**
     * Eight views at indexes 0 to 7, from ids im_check_0 to im_check_7. Index i here and index i
     * in relativeLayouts share an id suffix; imageViews has a ninth entry with no partner in
     * either list.
     */
    protected List<ImageView> imChes;

    protected List<RelativeLayout> relativeLayouts;



    public FileManagerViewHolder(View itemView) {
        super(itemView);

        tvTitle = (TextView) itemView.findViewById(R.id.tv_title_folder);
        tvTime = (TextView) itemView.findViewById(R.id.tv_time_file);
        tvMore = (TextView) itemView.findViewById(R.id.tv_more);

        row2 = itemView.findViewById(R.id.li_row_2);
        row3 = itemView.findViewById(R.id.li_row_3);

        // The order of the add calls fixes the list indexes, so reordering them changes which view
        // a caller gets for an index. Each cast fails at runtime if the view with that id has
        // another type.
        imageViews = new ArrayList<>();
        imChes = new ArrayList<>();
        relativeLayouts = new ArrayList<>();
        imageViews.add((ImageView) itemView.findViewById(R.id.im_image_0));
        imageViews.add((ImageView) itemView.findViewById(R.id.im_image_1));
        imageViews.add((ImageView) itemView.findViewById(R.id.im_image_2));
        imageViews.add((ImageView) itemView.findViewById(R.id.im_image_3));
        imageViews.add((ImageView) itemView.findViewById(R.id.im_image_4));
        imageViews.add((ImageView) itemView.findViewById(R.id.im_image_5));
        imageViews.add((ImageView) itemView.findViewById(R.id.im_image_6));
        imageViews.add((ImageView) itemView.findViewById(R.id.im_image_7));
        imageViews.add((ImageView) itemView.findViewById(R.id.im_image_8));

        relativeLayouts.add((RelativeLayout) itemView.findViewById(R.id.rl_0));
        relativeLayouts.add((RelativeLayout) itemView.findViewById(R.id.rl_1));
        relativeLayouts.add((RelativeLayout) itemView.findViewById(R.id.rl_2));
        relativeLayouts.add((RelativeLayout) itemView.findViewById(R.id.rl_3));
        relativeLayouts.add((RelativeLayout) itemView.findViewById(R.id.rl_4));
        relativeLayouts.add((RelativeLayout) itemView.findViewById(R.id.rl_5));
        relativeLayouts.add((RelativeLayout) itemView.findViewById(R.id.rl_6));
        relativeLayouts.add((RelativeLayout) itemView.findViewById(R.id.rl_7));

        imChes.add((ImageView) itemView.findViewById(R.id.im_check_0));
        imChes.add((ImageView) itemView.findViewById(R.id.im_check_1));
        imChes.add((ImageView) itemView.findViewById(R.id.im_check_2));
        imChes.add((ImageView) itemView.findViewById(R.id.im_check_3));
        imChes.add((ImageView) itemView.findViewById(R.id.im_check_4));
        imChes.add((ImageView) itemView.findViewById(R.id.im_check_5));
        imChes.add((ImageView) itemView.findViewById(R.id.im_check_6));
        imChes.add((ImageView) itemView.findViewById(R.id.im_check_7));
    }
}
