/*
 * Shows video cards with a thumbnail, title, category, formatted view and like counts, a like
 * state and a favorite toggle. Binding reads each Video by position and asks FavoriteDatabase
 * which favorite icon to show. Tapping the card calls the helper's onItemClick with the position,
 * categoryKey and video id. Tapping favButton adds or deletes the favorite, swaps the icon and
 * posts a FavoritesChangedEvent on the GlobalBus so that other subscribers can refresh.
 */
package com.example.videostatus.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.multifisa.videostatus.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import com.example.videostatus.Util.ActivityHelper;
import com.example.videostatus.Util.events.FavoritesChangedEvent;
import com.example.videostatus.Util.GlobalBus;
import com.example.videostatus.database.FavoriteDatabase;
import com.example.videostatus.interfaces.ItemClickListener;
import com.example.videostatus.item.Video;

public class SubCategoryAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<Video> videos;
    private FavoriteDatabase favoriteDatabase;
    private ActivityHelper util;
    /**
     * Read once in the constructor and used only for the thumbnail size.
     */
    private int screenWidth;
    /**
     * Forwarded unchanged as the second argument of onItemClick on every card tap.
     */
    private String categoryKey;

    public SubCategoryAdapter(Activity activity, List<Video> videos, ItemClickListener itemClickListener, String categoryKey) {
        this.activity = activity;
        util = new ActivityHelper(activity, itemClickListener);
        favoriteDatabase = new FavoriteDatabase(activity);
        screenWidth = util.getScreenWidth();
        this.videos = videos;
        this.categoryKey = categoryKey;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        bindSubCategory((SubCategoryViewHolder) holder, position);
    }



    public void bindSubCategory(final SubCategoryViewHolder main, @SuppressLint("RecyclerView") final int position) {

        // This is a database check on every bind. A true result shows ic_fav, and a false result
        // shows ic_fav_hov.
        if (favoriteDatabase.checkFavoriteId(videos.get(position).getId())) {
            main.favButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_fav));
        }else {
            main.favButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_fav_hov));
        }

        // The thumbnail is full width and 60 pixels less than half the width high. A
        // 1080-pixel-wide screen gives 1080 by 480.
        main.thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, (screenWidth / 2) - 60));

        // The landscape placeholder stays until Picasso has loaded the thumbnail.
        Picasso.get().load(videos.get(position).getVideoThumbnail()).placeholder(R.drawable.placeholder_landscape).into(main.thumbnail);

        main.titleText.setText(videos.get(position).getTitle());
        main.categoryText.setText(videos.get(position).getCategoryName());
        // Views and likes are stored as strings and parsed to double before formatCount. A
        // non-numeric string throws NumberFormatException, and null throws NullPointerException.
        main.viewCountText.setText(util.formatCount(Double.parseDouble(videos.get(position).getViews())));
        main.likeCountText.setText(util.formatCount(Double.parseDouble(videos.get(position).getLikes())));

        // Only the exact lowercase string "true" shows the liked icon. Any other value shows the
        // plain one, and null throws from equals.
        if (videos.get(position).getLiked().equals("true")) {
            main.likeButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_video_hov));
        }else {
            main.likeButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_video));
        }

        // The whole card opens the video. The video id is passed as the third argument.
        main.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                util.onItemClick(position, categoryKey, videos.get(position).getId());
            }
        });

        // Here favButton is the tap target, while PortraitAdapter uses its surrounding layout for
        // this.
        main.favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same check decides both the action and the icon. When it returns true, the
                // video is added and the icon becomes ic_fav_hov. Otherwise the record is deleted
                // and the icon becomes ic_fav.
                if (favoriteDatabase.checkFavoriteId(videos.get(position).getId())) {
                    util.addToFavorite(favoriteDatabase, videos, position);
                    main.favButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_fav_hov));
                }else {
                    favoriteDatabase.deleteFavorite(videos.get(position).getId());
                    main.favButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_fav));
                }
                // The event is posted whichever branch ran, with an empty string as its payload.
                GlobalBus.getBus().post(new FavoritesChangedEvent(""));

            }
        });

    }

    public SubCategoryViewHolder inflateViewHolder(final ViewGroup parent, int viewType) {
        // Always inflates sub_category_adapter, so the cast in onBindViewHolder holds for every
        // viewType.
        View view = LayoutInflater.from(activity).inflate(R.layout.sub_category_adapter, parent, false);
        return new SubCategoryViewHolder(view);
    }


    public class SubCategoryViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout layout;
        private ImageView thumbnail,favButton,likeButton;
        private TextView titleText,categoryText,viewCountText,likeCountText;

        public SubCategoryViewHolder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.relativeLayout_subCat_adapter);
            thumbnail = itemView.findViewById(R.id.imageView_subCat_adapter);
            favButton = itemView.findViewById(R.id.imageView_fav_subCat_adapter);
            likeButton = itemView.findViewById(R.id.imageView_like_subCat_adapter);
            titleText = itemView.findViewById(R.id.textView_title_subCat_adapter);
            categoryText = itemView.findViewById(R.id.textView_cat_subCat_adapter);
            viewCountText = itemView.findViewById(R.id.textView_view_subCat_adapter);
            // The like-count id uses the longer "subCategory" spelling, unlike the other ids in
            // this holder.
            likeCountText = itemView.findViewById(R.id.textView_like_subCategory_adapter);

        }

    }

}
