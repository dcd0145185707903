/*
 * Pages full-screen through images. onCreate reads the serialized list from the intent and gives
 * the ViewPager an adapter that makes one image view per page on demand, loading each file with
 * Glide, then jumps to the start index. Pages the pager no longer keeps are removed in
 * destroyItem, so only a few image views exist at a time.
 */
package com.drarilia.filesharing.tabhost;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.drarilia.filesharing.R;
import com.drarilia.filesharing.query_file.model.AppFile;

import java.util.List;

/**
 * Pages through the pictures of the AppFile list in the extra "keyObjectImage", starting at the
 * index in "postiont".
 */
public class ViewPagerImageActivity extends AppCompatActivity {
    ViewPager viewPager;
    List<Object> listImage;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager_image);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The extra must be a Serializable List whose items are AppFile, because instantiateItem
        // casts each one.
        listImage = (List<Object>) getIntent().getSerializableExtra("keyObjectImage");
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One page per item; an empty list gives a pager with no pages.
                return listImage.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The key returned by instantiateItem is the view itself, so an identity check is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                AppCompatImageView photo = new AppCompatImageView(ViewPagerImageActivity.this);
                // Each page gets a fresh view, and Glide loads the file path into it
                // asynchronously.
                Glide.with(ViewPagerImageActivity.this).load(((AppFile) listImage.get(position)).getFilePath()).into(photo);
                container.addView(photo);
                return photo;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page's view once the pager drops it beyond its offscreen limit.
                container.removeView((View) object);
            }
        });
        // The default of 0 opens at the first picture; this runs after setAdapter so the pager has
        // pages to move to.
        viewPager.setCurrentItem(getIntent().getIntExtra("postiont", 0));
    }
}
