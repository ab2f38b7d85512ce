/*
 * Shows saved videos as thumbnail-only cells. Tapping the thumbnail starts VideoPlayer with the
 * video's path and type. Tapping the surrounding layout plays a bounce on the delete icon, then
 * removes the database record, both files and the list entry, and refreshes. The bounce animation
 * is loaded once in the constructor and shared by all rows.
 */
package com.example.videostatus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.example.videostatus.Activity.VideoPlayer;
import com.makeramen.roundedimageview.RoundedImageView;
import com.multifisa.videostatus.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import com.example.videostatus.Util.ActivityHelper;
import com.example.videostatus.database.FavoriteDatabase;
import com.example.videostatus.item.Video;

public class DownloadPortraitAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<Video> videos;
    private FavoriteDatabase favoriteDatabase;
    private ActivityHelper util;
    private int screenWidth;
    /**
     * One Animation instance is loaded from R.anim.bounce and reused for every row's delete icon.
     */
    private Animation bounceAnimation;

    public DownloadPortraitAdapter(Activity activity, List<Video> videos) {
        this.activity = activity;
        util = new ActivityHelper(activity);
        favoriteDatabase = new FavoriteDatabase(activity);
        screenWidth = util.getScreenWidth();
        this.videos = videos;
        bounceAnimation = AnimationUtils.loadAnimation(activity, R.anim.bounce);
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDownloadPortrait((DownloadPortraitViewHolder) holder, position);
    }



    public void bindDownloadPortrait(final DownloadPortraitViewHolder main, final int position) {

        Picasso.get().load("file://" + videos.get(position).getVideoThumbnail()).into(main.thumbnail);

        main.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, VideoPlayer.class);
                // The same extras as in DownloadAdapter: the local video path under "Video_url"
                // and the type under "video_type".
                intent.putExtra("Video_url", videos.get(position).getVideoUrl());
                intent.putExtra("video_type", videos.get(position).getVideoType());
                activity.startActivity(intent);

            }
        });

        // Deletion is triggered by the surrounding layout. deleteButton only receives the
        // animation.
        main.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                main.deleteButton.startAnimation(bounceAnimation);
                // The record, the video path and the thumbnail path are all read by position
                // before the list entry is removed, because after videos.remove the index refers
                // to the next item.
                favoriteDatabase.deleteDownload(videos.get(position).getId());

                File file = new File(videos.get(position).getVideoUrl());
                File fileT = new File(videos.get(position).getVideoThumbnail());
                // Failed file deletions return false and are ignored, so the list entry is removed
                // anyway.
                fileT.delete();
                file.delete();

                videos.remove(position);

                // Rebinds every row, so the listeners capture the positions that follow the
                // removal.
                notifyDataSetChanged();

            }
        });

    }

    public DownloadPortraitViewHolder inflateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.download_portrait_adapter, parent, false);
        return new DownloadPortraitViewHolder(view);
    }


    public class DownloadPortraitViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView thumbnail;
        private ImageView deleteButton;
        private RelativeLayout layout;

        public DownloadPortraitViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.imageView_download_porAdapter);
            deleteButton = itemView.findViewById(R.id.imageView_delete_download_porAdapter);
            layout = itemView.findViewById(R.id.relativeLayout_download_porAdapter);

        }

    }

}
