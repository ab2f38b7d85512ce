/*
 * Shows videos as portrait thumbnail rows with a favourite toggle, turns items typed "ad" into
 * banner ad rows, and ends the list with a loading footer. getItemViewType picks one of three row
 * kinds for each position, onCreateViewHolder inflates the matching layout and onBindViewHolder
 * fills it. Thumbnail taps go to ActivityHelper.onItemClick with the category and video id.
 * Favourite taps update FavoriteDatabase and post a FavoritesChangedEvent on GlobalBus.
 * hideProgress and the footer bind share loadingBar and loadingHidden, so the footer stays hidden
 * whichever of the two runs first.
 */
package com.example.videostatus.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.example.videostatus.Util.ActivityHelper;
import com.example.videostatus.Util.AppConfig;
import com.example.videostatus.Util.GlobalBus;
import com.example.videostatus.Util.events.FavoritesChangedEvent;
import com.example.videostatus.database.FavoriteDatabase;
import com.example.videostatus.interfaces.ItemClickListener;
import com.example.videostatus.item.Video;
import com.multifisa.videostatus.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PortraitAdapter2 extends RecyclerView.Adapter {

    private final int TYPE_PORTRAIT = 1;
    private final int TYPE_LOADING = 0;
    private final int TYPE_AD = 2;
    private Activity activity;
    /**
     * Held by reference, not copied, so the caller's later changes to the list show here once the
     * adapter is notified.
     */
    private List<Video> items;
    private FavoriteDatabase favourites;
    private ActivityHelper helper;
    private String category;
    // This list's own loading row bar, and whether hide was called before or after it was bound.
    private ProgressBar loadingBar;
    private boolean loadingHidden;

    public PortraitAdapter2(Activity activity, List<Video> items, ItemClickListener listener, String category) {
        this.activity = activity;
        helper = new ActivityHelper(activity, listener);
        favourites = new FavoriteDatabase(activity);
        this.items = items;
        this.category = category;
    }

    /**
     * Example: five videos give a count of 6, and position 5 is the footer; an empty list still
     * yields one row, the footer alone.
     */
    @Override
    public int getItemCount() {
        // one extra row for the loading footer
        return items.size() + 1;
    }

    /**
     * Check order matters. The footer position equals items.size(), so it must be tested before
     * items.get(position), which would throw there. Position 0 of a non-empty list is always a
     * portrait row, even when its item is typed "ad"; of an empty list it is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if(position == 0 && !items.isEmpty()) {
            return TYPE_PORTRAIT;
        } else if(items.size() == position) {
            return TYPE_LOADING;
        } else if(items.get(position).getType().equals("ad")) {
            return TYPE_AD;
        } else {
            return TYPE_PORTRAIT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_PORTRAIT) {
            View v = LayoutInflater.from(activity).inflate(R.layout.portrait_adapter, parent, false);
            return new PortraitViewHolder(v);
        } else if(viewType == TYPE_LOADING) {
            View v = LayoutInflater.from(activity).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(v);
        } else if(viewType == TYPE_AD) {
            View v = LayoutInflater.from(activity).inflate(R.layout.ad_adapter, parent, false);
            return new AdViewHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if(holder.getItemViewType() == TYPE_PORTRAIT) {
            final PortraitViewHolder portraitViewHolder = (PortraitViewHolder) holder;
            // The icon is set from the database on every bind, so a recycled holder never keeps
            // the previous video's icon.
            if (favourites.isFavourite(items.get(position).getId())) {
                portraitViewHolder.favIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_fav));
            } else {
                portraitViewHolder.favIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_fav_hov));
            }
            // Picasso shows the placeholder until the thumbnail loads and cancels any earlier load
            // into the same view.
            Picasso.get().load(items.get(position).getVideoThumbnail()).placeholder(R.drawable.placeholder_landscape).into(portraitViewHolder.thumbnail);
            portraitViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time is passed along with the adapter's
                    // category and the video id.
                    helper.onItemClick(position, category, items.get(position).getId());
                }
            });

            portraitViewHolder.favContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The database is checked again at click time, so the toggle follows the
                    // stored state rather than the icon.
                    if (favourites.isFavourite(items.get(position).getId())) {
                        // Removal is handed to the helper along with the list and position, while
                        // adding goes straight to the database.
                        helper.removeFavourite(favourites, items, position);
                        portraitViewHolder.favIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_fav_hov));
                    } else {
                        favourites.addFavourite(items.get(position).getId());
                        portraitViewHolder.favIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_fav));
                    }

                    // Posted after either branch so any subscriber on the shared bus learns that
                    // favourites changed; the event carries an empty string.
                    FavoritesChangedEvent event = new FavoritesChangedEvent("");
                    GlobalBus.getBus().post(event);
                }
            });
        } else if (holder.getItemViewType() == TYPE_AD) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            // Banners show only when settings are loaded and banner ads are on; otherwise the
            // container is set GONE so the row takes no space.
            if (AppConfig.appSettings != null && AppConfig.appSettings.isBannerAd()) {
                adViewHolder.adContainer.setVisibility(View.VISIBLE);
                // An AdView is created only for an empty container, so a recycled ad row keeps its
                // first banner and does not request a new ad.
                if (adViewHolder.adContainer.getChildCount() == 0) {
                    AdView adView = new AdView(activity);
                    AdRequest request;
                    if (helper.personalizedAds) {
                        request = new AdRequest.Builder().build();
                    } else {
                        // request non-personalized ads
                        Bundle extras = new Bundle();
                        extras.putString("npa", "1");
                        request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                    }
                    // The unit id and size are set before the view is added and loadAd is called,
                    // because the ads library needs both before loading.
                    adView.setAdUnitId(AppConfig.appSettings.getBannerAdId());
                    adView.setAdSize(AdSize.BANNER);
                    adViewHolder.adContainer.addView(adView);
                    adView.loadAd(request);
                }
            } else {
                adViewHolder.adContainer.setVisibility(View.GONE);
            }
        } else if (holder instanceof LoadingViewHolder) {
            // The footer's bar is kept for hideProgress, and its visibility comes from
            // loadingHidden, so a hide done before this bind still holds.
            loadingBar = ((LoadingViewHolder) holder).progressBar;
            loadingBar.setVisibility(loadingHidden ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Caches the thumbnail, the favourite icon and its tap area, looked up once per inflated
     * portrait row.
     */
    public class PortraitViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnail;
        private ImageView favIcon;
        private RelativeLayout favContainer;

        public PortraitViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imageView_portrait_adapter);
            favIcon = itemView.findViewById(R.id.imageView_fav_portrait_adapter);
            favContainer = itemView.findViewById(R.id.relativeLayout_fav_portrait_adapter);

        }
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }

    /**
     * Hides this list's loading footer, also when the footer is bound later.
     */
    public void hideProgress() {
        // The flag is set first so a footer bound later reads it; the bar is changed now only if a
        // footer has already been bound.
        loadingHidden = true;
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout adContainer;

        public AdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.linearLayout_ad_adapter);
        }
    }

}
