/*
 * Shows video thumbnails with a favorite toggle on each. Binding asks FavoriteDatabase about every
 * row to choose the icon. Tapping the thumbnail calls the helper's onItemClick with the position,
 * categoryKey and video id. Tapping the surrounding layout toggles the favorite, swaps the icon
 * and posts a FavoritesChangedEvent on the GlobalBus so that other subscribers can refresh.
 */
package com.example.videostatus.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

public class PortraitAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<Video> videos;
    private FavoriteDatabase favoriteDatabase;
    private ActivityHelper util;
    private int screenWidth;
    /**
     * Forwarded unchanged with every thumbnail click.
     */
    private String categoryKey;

    public PortraitAdapter(Activity activity, List<Video> videos, ItemClickListener itemClickListener, String categoryKey) {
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
        bindPortrait((PortraitViewHolder) holder, position);
    }



    public void bindPortrait(final PortraitViewHolder main, @SuppressLint("RecyclerView") final int position) {

        // This runs a database check each time a row is bound. A true result shows ic_fav, and a
        // false result shows ic_fav_hov.
        if (favoriteDatabase.checkFavoriteId(videos.get(position).getId())){
            main.favButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_fav));
        }else {
            main.favButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_fav_hov));
        }

        // The landscape placeholder is shown while Picasso fetches the thumbnail.
        Picasso.get().load(videos.get(position).getVideoThumbnail()).placeholder(R.drawable.placeholder_landscape).into(main.thumbnail);

        main.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike CategoryAdapter, this passes the video id as the third argument.
                util.onItemClick(position, categoryKey, videos.get(position).getId());
            }
        });


        main.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same check decides both the icon and the action. When it returns true, the
                // video is added and the icon becomes ic_fav_hov. Otherwise the record is deleted
                // and the icon becomes ic_fav.
                if (favoriteDatabase.checkFavoriteId(videos.get(position).getId())) {
                    // addToFavorite receives the whole list and the position, so the helper reads
                    // the video from the list itself.
                    util.addToFavorite(favoriteDatabase, videos, position);
                    main.favButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_fav_hov));
                }else {
                    favoriteDatabase.deleteFavorite(videos.get(position).getId());
                    main.favButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_fav));
                }
                // The event is posted after either branch, with an empty string as its payload.
                GlobalBus.getBus().post(new FavoritesChangedEvent(""));

            }
        });

    }

    public PortraitViewHolder inflateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.portrait_adapter, parent, false);
        return new PortraitViewHolder(view);
    }


    public class PortraitViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnail, favButton;
        private RelativeLayout layout;

        public PortraitViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.imageView_portrait_adapter);
            favButton = itemView.findViewById(R.id.imageView_fav_portrait_adapter);
            // This container is the favorite tap target, not favButton.
            layout = itemView.findViewById(R.id.relativeLayout_fav_portrait_adapter);

        }

    }

}
