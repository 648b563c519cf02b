/*
 * Shows the picture addresses passed in the intent as full-screen pages of a ViewPager2, one
 * ImageView per page, each loaded through Glide. The anonymous adapter reads the same local list
 * for both its count and its pages, so that list must not change once the adapter is set. The
 * pager jumps to the passed position only after the adapter is in place.
 */
package com.cynenix.mrshop.gallery;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The product's pictures full screen, one a page, opening on the one tapped (extras "media" and "position").
 */
public class GalleryActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        setBackButton(findViewById(R.id.toolbar));
        ArrayList<String> media = getIntent().getStringArrayListExtra("media");
        // A missing extra becomes an empty list, so the pager simply has no pages.
        List<String> pictures = media != null ? media : new ArrayList<>();
        ViewPager2 pager = findViewById(R.id.gallery_pager);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                // ViewPager2 needs every page to fill the pager, so the view is MATCH_PARENT both
                // ways.
                image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(image) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Glide's request is tied to the view; binding a recycled view again replaces the
                // load it had.
                Glide.with(holder.itemView).load(pictures.get(position)).into((ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return pictures.size();
            }
        });
        // Passing false moves straight to the page with no scroll animation.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0), false);
    }
}
