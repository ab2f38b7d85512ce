package com.example.videostatus.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.videostatus.Util.ActivityHelper;
import com.example.videostatus.interfaces.ItemClickListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.multifisa.videostatus.R;

import java.io.File;
import java.util.List;

public class ImageSsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<File> files;
    private ActivityHelper helper;
    /**
     * Sent as the second click argument so the listener can tell which kind of media list was
     * tapped.
     */
    private String mediaType;

    //Constructor
    public ImageSsAdapter(Activity activity, List<File> files, ItemClickListener itemClickListener, String mediaType) {
        this.activity = activity;
        this.files = files;
        this.mediaType = mediaType;
        helper = new ActivityHelper(activity, itemClickListener);
    }

    @Override
    public int getItemCount() {
        // Reads the list size on every call, so removing a file and then calling refresh shrinks
        // the grid.
        return files.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindImage((ImageViewHolder) holder, position);
    }

    public void bindImage(ImageViewHolder holder, int position) {
        Glide.with(activity).load("file://" + files.get(position).toString()).into(holder.imageView);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one bound into this listener, and the third click argument
                // is left empty.
                helper.onItemClick(position, mediaType, "");
            }
        });
    }


    /**
     * Rebinds every row after the shared file list was changed elsewhere.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.image_ss_adapter, parent, false);
        return new ImageViewHolder(view);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView_ss_adapter);
        }
    }

}
