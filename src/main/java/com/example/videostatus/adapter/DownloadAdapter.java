/*
 * Lists videos saved on the device as full-width rows with a title, a category and a local
 * thumbnail. Tapping a row starts VideoPlayer with the video's path and type. Tapping the delete
 * icon removes the record from FavoriteDatabase, deletes the video and thumbnail files, drops the
 * item from the list and refreshes. The list passed to the constructor is the one that is changed,
 * so the caller sees the removal too.
 */
package com.example.videostatus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class DownloadAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<Video> videos;
    private FavoriteDatabase favoriteDatabase;
    private ActivityHelper util;
    /**
     * Read once in the constructor and used for the thumbnail size of every row.
     */
    private int screenWidth;

    public DownloadAdapter(Activity activity, List<Video> videos) {
        this.activity = activity;
        util = new ActivityHelper(activity);
        favoriteDatabase = new FavoriteDatabase(activity);
        screenWidth = util.getScreenWidth();
        this.videos = videos;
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
        bindDownload((DownloadViewHolder) holder, position);
    }



    public void bindDownload(DownloadViewHolder main, final int position) {

        main.titleText.setText(videos.get(position).getTitle());
        main.subTitleText.setText(videos.get(position).getCategoryName());

        // The thumbnail is full width and half as high, so a 1080-pixel-wide screen gives 1080 by
        // 540.
        main.thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth / 2));

        Picasso.get().load("file://" + videos.get(position).getVideoThumbnail()).into(main.thumbnail);

        main.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, VideoPlayer.class);
                // For downloads the URL is a local file path. The delete handler below uses the
                // same string to find the file.
                intent.putExtra("Video_url", videos.get(position).getVideoUrl());
                intent.putExtra("video_type", videos.get(position).getVideoType());
                activity.startActivity(intent);

            }
        });

        main.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every field is read by position before videos.remove. After the removal that
                // index points to the next item.
                favoriteDatabase.deleteDownload(videos.get(position).getId());

                File file = new File(videos.get(position).getVideoUrl());
                File fileT = new File(videos.get(position).getVideoThumbnail());
                // File.delete returns false when it fails, and the result is ignored here. A
                // missing file therefore does not stop the record and list entry from being
                // removed.
                fileT.delete();
                file.delete();

                videos.remove(position);

                // A full refresh rebinds every visible row. Each row's listeners are recreated
                // with its shifted position.
                notifyDataSetChanged();

            }
        });

    }

    public DownloadViewHolder inflateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.download_adapter, parent, false);
        return new DownloadViewHolder(view);
    }


    public class DownloadViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout layout;
        private TextView titleText,subTitleText;
        private RoundedImageView thumbnail;
        private ImageView deleteButton;

        public DownloadViewHolder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.relativeLayout_imageView_download_adapter);
            titleText = itemView.findViewById(R.id.textView_title_download_adapter);
            subTitleText = itemView.findViewById(R.id.textView_sub_title_download_adapter);
            thumbnail = itemView.findViewById(R.id.imageView_download_adapter);
            deleteButton = itemView.findViewById(R.id.imageView_delete_download_adapter);

        }

    }

}
