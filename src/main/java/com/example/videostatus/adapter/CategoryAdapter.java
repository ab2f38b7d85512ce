/*
 * Shows categories as image tiles sized from the screen width, each captioned with the category
 * name and its video count. The constructor reads the width once through an ActivityHelper that
 * also holds the click listener. onCreateViewHolder and onBindViewHolder hand off to
 * inflateViewHolder and bindCategory, which inflate and fill each row. A tap on a tile goes to the
 * helper's onItemClick with the row position and the categoryId given at construction.
 */
package com.example.videostatus.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.multifisa.videostatus.R;
import com.squareup.picasso.Picasso;

import com.example.videostatus.Util.ActivityHelper;
import com.example.videostatus.interfaces.ItemClickListener;
import com.example.videostatus.item.Category;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<Category> categories;
    private ActivityHelper util;
    private int  screenWidth;
    /**
     * Passed unchanged with every tile click, so all rows of one adapter report the same value.
     */
    private String categoryId;

    public CategoryAdapter(Activity activity, List<Category> categories, String categoryId, ItemClickListener itemClickListener) {
        this.activity = activity;
        util = new ActivityHelper(activity, itemClickListener);
        // The width is read once here and reused to size every row in bindCategory.
        screenWidth = util.getScreenWidth();
        this.categoryId = categoryId;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The cast holds because inflateViewHolder only ever creates CategoryViewHolder, whatever
        // the viewType.
        bindCategory((CategoryViewHolder) holder, position);
    }



    @SuppressLint("SetTextI18n")
    public void bindCategory(final CategoryViewHolder main, @SuppressLint("RecyclerView") final int position) {

        // The tile is half the screen wide and a quarter high, so a 1080-pixel-wide screen gives
        // 540 by 270. The divider gets the same size.
        main.thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 2, screenWidth / 4));
        main.divider.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 2, screenWidth / 4));

        // An empty image string skips the Picasso load. A null string would throw a
        // NullPointerException from equals.
        if (!categories.get(position).getCategoryImage().equals("")){
            Picasso.get().load(categories.get(position).getCategoryImage()).into(main.thumbnail);
        }

        // Builds the name followed by the total in parentheses, for example "Love (12)".
        main.titleText.setText(categories.get(position).getCategoryName() + " ("+ categories.get(position).getTotalVideos() + ")");

        main.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument is always an empty string here, while the video adapters pass
                // the video id in this place.
                util.onItemClick(position, categoryId, "");
            }
        });

    }

    public CategoryViewHolder inflateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.category_adapter, parent, false);
        return new CategoryViewHolder(view);
    }


    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView thumbnail;
        private TextView titleText;
        private View divider;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.imageView_category_adapter);
            titleText = itemView.findViewById(R.id.textView_category_adapter);
            divider = itemView.findViewById(R.id.view_category_adapter);
        }

    }

}
