/*
 * Caches the views of one list-style card: a title, a time label, a "more" link and five rows,
 * each with a container, a check overlay, an image and a file-name text. FileManagerAdapter's
 * setDataListHolder fills these by index, so index k in every list refers to the same on-screen
 * row.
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

public class FileDownLoadHolder extends RecyclerView.ViewHolder {
    /**
     * Row containers, hidden with GONE when a group has fewer than five items and reset to VISIBLE
     * on every bind.
     */
    protected List<RelativeLayout> layouts = new ArrayList<>();
    /**
     * These backgrounds get the selection drawable when the row's Item is checked, and are cleared
     * otherwise.
     */
    protected List<RelativeLayout> rl_Check_layouts = new ArrayList<>();
    protected List<ImageView> imageViews = new ArrayList<>();
    protected List<ImageView> imChes = new ArrayList<>();
    protected List<TextView> tvNames = new ArrayList<>();
    protected TextView tvMore;
    protected TextView tvTitle;
    protected TextView tvTme;

    public FileDownLoadHolder(View itemView) {
        super(itemView);

        // Each list is filled in order 1 to 5, so index 0 is the top row. The adapter relies on
        // this order and on all five lists having the same length.
        layouts.add((RelativeLayout) itemView.findViewById(R.id.li_row_1));
        layouts.add((RelativeLayout) itemView.findViewById(R.id.li_row_2));
        layouts.add((RelativeLayout) itemView.findViewById(R.id.li_row_3));
        layouts.add((RelativeLayout) itemView.findViewById(R.id.li_row_4));
        layouts.add((RelativeLayout) itemView.findViewById(R.id.li_row_5));

        rl_Check_layouts.add((RelativeLayout) itemView.findViewById(R.id.rl_1));
        rl_Check_layouts.add((RelativeLayout) itemView.findViewById(R.id.rl_2));
        rl_Check_layouts.add((RelativeLayout) itemView.findViewById(R.id.rl_3));
        rl_Check_layouts.add((RelativeLayout) itemView.findViewById(R.id.rl_4));
        rl_Check_layouts.add((RelativeLayout) itemView.findViewById(R.id.rl_5));

        imageViews.add((ImageView) itemView.findViewById(R.id.im_image_1));
        imageViews.add((ImageView) itemView.findViewById(R.id.im_image_2));
        imageViews.add((ImageView) itemView.findViewById(R.id.im_image_3));
        imageViews.add((ImageView) itemView.findViewById(R.id.im_image_4));
        imageViews.add((ImageView) itemView.findViewById(R.id.im_image_5));

        imChes.add((ImageView) itemView.findViewById(R.id.im_check_1));
        imChes.add((ImageView) itemView.findViewById(R.id.im_check_2));
        imChes.add((ImageView) itemView.findViewById(R.id.im_check_3));
        imChes.add((ImageView) itemView.findViewById(R.id.im_check_4));
        imChes.add((ImageView) itemView.findViewById(R.id.im_check_5));

        tvNames.add((TextView) itemView.findViewById(R.id.tv_file_name_1));
        tvNames.add((TextView) itemView.findViewById(R.id.tv_file_name_2));
        tvNames.add((TextView) itemView.findViewById(R.id.tv_file_name_3));
        tvNames.add((TextView) itemView.findViewById(R.id.tv_file_name_4));
        tvNames.add((TextView) itemView.findViewById(R.id.tv_file_name_5));

        // Shown only when the group has more than five items; a tap reports the group position
        // with index -1.
        tvMore = (TextView) itemView.findViewById(R.id.tv_more);

        tvTitle = (TextView) itemView.findViewById(R.id.tv_title_folder);
        tvTme = (TextView) itemView.findViewById(R.id.tv_time_file);
    }
}
