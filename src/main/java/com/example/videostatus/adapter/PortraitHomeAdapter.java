/*
 * Binds a list of videos to portrait thumbnail rows, each with a favourite toggle, with no footer
 * or ad rows. The RecyclerView callbacks hand off to createItemViewHolder and bindItem, which
 * inflate one layout and fill it. Thumbnail taps go to ActivityHelper.onItemClick with the
 * category and video id. Favourite taps toggle the entry in FavoriteDatabase, swap the icon and
 * post a FavoritesChangedEvent on GlobalBus.
 */
package com.example.videostatus.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

public class PortraitHomeAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<Video> items;
    private FavoriteDatabase favourites;
    private ActivityHelper helper;
    private String category;

    public PortraitHomeAdapter(Activity activity, List<Video> items, ItemClickListener listener, String category) {
        this.activity = activity;
        helper = new ActivityHelper(activity, listener);
        favourites = new FavoriteDatabase(activity);
        this.items = items;
        this.category = category;
    }

    /**
     * One row per video; an empty list shows nothing.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only factory and always returns this
        // holder type.
        bindItem((PortraitHomeViewHolder) holder, position);
    }

    public void bindItem(final PortraitHomeViewHolder portraitHomeViewHolder, final int position) {
        // Set from the database on every bind, so a recycled row never shows the previous video's
        // favourite state.
        if (favourites.isFavourite(items.get(position).getId())) {
            portraitHomeViewHolder.favIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_fav));
        } else {
            portraitHomeViewHolder.favIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_fav_hov));
        }
        // Uses the portrait placeholder while Picasso loads the thumbnail.
        Picasso.get().load(items.get(position).getVideoThumbnail()).placeholder(R.drawable.placeholder_portable).into(portraitHomeViewHolder.thumbnail);
        portraitHomeViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.onItemClick(position, category, items.get(position).getId());
            }
        });

        portraitHomeViewHolder.favContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at click time; removal goes through the helper with the list and
                // position, while adding goes straight to the database.
                if (favourites.isFavourite(items.get(position).getId())) {
                    helper.removeFavourite(favourites, items, position);
                    portraitHomeViewHolder.favIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_fav_hov));
                } else {
                    favourites.addFavourite(items.get(position).getId());
                    portraitHomeViewHolder.favIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_fav));
                }

                // Posted after either branch so subscribers on the shared bus learn that
                // favourites changed.
                FavoritesChangedEvent event = new FavoritesChangedEvent("");
                GlobalBus.getBus().post(event);
            }
        });
    }

    /**
     * The id is the row position, so it follows the slot rather than the video: once the list
     * changes, the same id can belong to another video.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * viewType is ignored because every row uses the same layout, inflated with attachToRoot false
     * so RecyclerView can attach it.
     */
    public PortraitHomeViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.portrait_home_adapter, parent, false);
        return new PortraitHomeViewHolder(v);
    }

    /**
     * Holds the rounded thumbnail, the favourite icon and the larger tap area around it.
     */
    public class PortraitHomeViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView thumbnail;
        private ImageView favIcon;
        private RelativeLayout favContainer;

        public PortraitHomeViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imageView_portrait_home_adapter);
            favIcon = itemView.findViewById(R.id.imageView_fav_portrait_home_adapter);
            favContainer = itemView.findViewById(R.id.relativeLayout_fav_portrait_home_adapter);
        }
    }

}
