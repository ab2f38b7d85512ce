/*
 * Shows up to three related videos, each as a row with thumbnail, title, category name and
 * favourite icon. The RecyclerView callbacks hand off to createItemViewHolder and bindItem. A tap
 * anywhere on the row goes to ActivityHelper.onItemClick with the category and video id. A tap on
 * the icon itself toggles the favourite in FavoriteDatabase and posts a FavoritesChangedEvent on
 * GlobalBus.
 */
package com.example.videostatus.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.example.videostatus.Util.ActivityHelper;
import com.example.videostatus.Util.events.FavoritesChangedEvent;
import com.example.videostatus.Util.GlobalBus;
import com.example.videostatus.database.FavoriteDatabase;
import com.example.videostatus.interfaces.ItemClickListener;
import com.example.videostatus.item.Video;
import com.multifisa.videostatus.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RelatedAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<Video> items;
    private ActivityHelper helper;
    private FavoriteDatabase favourites;
    private String category;

    public RelatedAdapter(Activity activity, List<Video> items, ItemClickListener listener, String category) {
        this.activity = activity;
        helper = new ActivityHelper(activity, listener);
        favourites = new FavoriteDatabase(activity);
        this.items = items;
        this.category = category;
    }

    /**
     * The count is the smaller of the list size and 3: seven videos give 3 and two give 2. Because
     * it never exceeds the size, every items.get(position) in bindItem stays in range.
     */
    @Override
    public int getItemCount() {
        // shows at most three related items
        if (items.size() == 0) {
            return 0;
        } else if (items.size() == 1) {
            return 1;
        } else if (items.size() == 2) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder always returns a RelatedViewHolder.
        bindItem((RelatedViewHolder) holder, position);
    }

    public void bindItem(final RelatedViewHolder relatedViewHolder, final int position) {
        // Icon state is read again from the database on every bind, so a recycled row does not
        // keep the last video's state.
        if (favourites.isFavourite(items.get(position).getId())) {
            relatedViewHolder.favIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_fav));
        } else {
            relatedViewHolder.favIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_fav_hov));
        }
        Picasso.get().load(items.get(position).getVideoThumbnail()).placeholder(R.drawable.placeholder_portable).into(relatedViewHolder.thumbnail);
        relatedViewHolder.titleView.setText(items.get(position).getTitle());
        // The subtitle line shows the video's own category name, not the adapter's category
        // argument.
        relatedViewHolder.subtitleView.setText(items.get(position).getCategoryName());

        // The whole row container is the tap target for opening the video.
        relatedViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.onItemClick(position, category, items.get(position).getId());
            }
        });

        // Unlike the portrait adapters, the icon view itself takes the favourite tap, not a
        // wrapping layout.
        relatedViewHolder.favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time; removal goes through the helper with the list and
                // position, while adding writes the id directly.
                if (favourites.isFavourite(items.get(position).getId())) {
                    helper.removeFavourite(favourites, items, position);
                    relatedViewHolder.favIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_fav_hov));
                } else {
                    favourites.addFavourite(items.get(position).getId());
                    relatedViewHolder.favIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_fav));
                }

                // Posted after either branch so bus subscribers learn that favourites changed.
                FavoritesChangedEvent event = new FavoritesChangedEvent("");
                GlobalBus.getBus().post(event);
            }
        });
    }

    /**
     * viewType is ignored because every row uses the related_adapter layout.
     */
    public RelatedViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.related_adapter, parent, false);
        return new RelatedViewHolder(view);
    }

    public class RelatedViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout container;
        private RoundedImageView thumbnail;
        private ImageView favIcon;
        private TextView titleView;
        private TextView subtitleView;

        public RelatedViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.relativeLayout_home_adapter);
            thumbnail = itemView.findViewById(R.id.imageView_home_adapter);
            favIcon = itemView.findViewById(R.id.imageView_favourite_home_adapter);
            titleView = itemView.findViewById(R.id.textView_title_home_adapter);
            subtitleView = itemView.findViewById(R.id.textView_subtitle_home_adapter);
        }
    }

}
