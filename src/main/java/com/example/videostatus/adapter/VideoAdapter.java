/*
 * Shows a video feed in a RecyclerView that mixes three row kinds: video cards, banner-ad rows for
 * entries typed "ad", and one loading row after the last entry. getItemViewType picks the kind
 * from the position and entry type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. Video rows read and toggle favourites in a FavoriteDatabase, and
 * after each toggle they post a FavoritesChangedEvent on GlobalBus. Taps go to an ActivityHelper
 * along with the source string. The loading row's bar is remembered so hideLoading can hide it
 * whether it runs before or after that row is bound.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.multifisa.videostatus.R;
import com.squareup.picasso.Picasso;
import com.example.videostatus.Util.ActivityHelper;
import com.example.videostatus.Util.AppConfig;
import com.example.videostatus.Util.GlobalBus;
import com.example.videostatus.Util.events.FavoritesChangedEvent;
import com.example.videostatus.database.FavoriteDatabase;
import com.example.videostatus.interfaces.ItemClickListener;
import com.example.videostatus.item.Video;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private ActivityHelper helper;
    private FavoriteDatabase favoriteStore;
    private List<Video> videos;
    /**
     * Read once from the helper in the constructor. Every thumbnail's size is worked out from it.
     */
    private int screenWidth;
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder. The three
     * must stay distinct.
     */
    private final int TYPE_LOADING = 0;
    private final int TYPE_VIDEO = 1;
    private final int TYPE_AD = 2;
    /**
     * Passed with each video tap to the helper, so the click handler knows which list it came
     * from.
     */
    private String source;
    // This list's own loading row bar, and whether hide was called before or after it was bound.
    private ProgressBar loadingBar;
    private boolean loadingHidden;

    /**
     * Holds the views of one video card, looked up once when the row is created.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private ImageView thumbnail, favButton, likeButton;
        private TextView titleView, categoryView, viewsView, likesView;

        public VideoViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.relativeLayout_subCat_adapter);
            thumbnail = itemView.findViewById(R.id.imageView_subCat_adapter);
            favButton = itemView.findViewById(R.id.imageView_fav_subCat_adapter);
            likeButton = itemView.findViewById(R.id.imageView_like_subCat_adapter);
            titleView = itemView.findViewById(R.id.textView_title_subCat_adapter);
            categoryView = itemView.findViewById(R.id.textView_cat_subCat_adapter);
            viewsView = itemView.findViewById(R.id.textView_view_subCat_adapter);
            likesView = itemView.findViewById(R.id.textView_like_subCategory_adapter);
        }
    }

    /**
     * Static, unlike the other holders, because it needs nothing from the adapter.
     * onBindViewHolder keeps a reference to its bar for hideLoading.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Holds only an empty LinearLayout. The AdView is added to it on the first bind that has
     * banner ads enabled.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;

        public AdViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.linearLayout_ad_adapter);
        }
    }

    public VideoAdapter(Activity activity, List<Video> videos, ItemClickListener listener, String source) {
        this.activity = activity;
        helper = new ActivityHelper(activity, listener);
        // Favourite state is read from this store on every bind and click, not from the Video
        // items.
        favoriteStore = new FavoriteDatabase(activity);
        this.screenWidth = helper.getScreenWidth();
        this.videos = videos;
        this.source = source;
    }

    /**
     * Even an empty list has one row: the loading row at position 0.
     */
    @Override
    public int getItemCount() {
        // one extra slot for the loading indicator at the end
        return (videos.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 of a non-empty list is always a video row, even if its entry is typed "ad".
        if (position == 0 && !videos.isEmpty()) {
            return TYPE_VIDEO;
        } else if (videos.size() == position) {
            return TYPE_LOADING;
        } else if (videos.get(position).getType().equals("ad")) {
            return TYPE_AD;
        } else {
            return TYPE_VIDEO;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_VIDEO) {
            View view = LayoutInflater.from(activity).inflate(R.layout.sub_category_adapter, parent, false);
            return new VideoViewHolder(view);
        } else if (viewType == TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(view);
        } else if (viewType == TYPE_AD) {
            View view = LayoutInflater.from(activity).inflate(R.layout.ad_adapter, parent, false);
            return new AdViewHolder(view);
        }

        return null;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's recorded view type, so the cast below matches the layout that
        // was inflated.
        if (holder.getItemViewType() == TYPE_VIDEO) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

            // The icon is set on every bind so a recycled card shows this video's state: ic_fav
            // when stored, ic_fav_hov otherwise.
            if (favoriteStore.isFavourite(videos.get(position).getId())) {
                videoViewHolder.favButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_fav));
            } else {
                videoViewHolder.favButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_fav_hov));
            }
            // Width is the screen width and height is half of it minus 60 pixels. A 1080-pixel
            // screen gives 1080 by 480.
            videoViewHolder.thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, (screenWidth / 2) - 60));
            Picasso.get().load(videos.get(position).getVideoThumbnail()).placeholder(R.drawable.placeholder_landscape).into(videoViewHolder.thumbnail);
            videoViewHolder.titleView.setText(videos.get(position).getTitle());
            videoViewHolder.categoryView.setText(videos.get(position).getCategoryName());

            // Views and likes arrive as strings. They are parsed to double and passed to
            // helper.formatCount, and its result is shown as returned.
            videoViewHolder.viewsView.setText(helper.formatCount(Double.parseDouble(videos.get(position).getViews())));
            videoViewHolder.likesView.setText(helper.formatCount(Double.parseDouble(videos.get(position).getLikes())));

            // Only the exact string "true" shows the liked icon. Every bind sets one icon or the
            // other, so recycled cards stay correct.
            if (videos.get(position).getLiked().equals("true")) {
                videoViewHolder.likeButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_video_hov));
            } else {
                videoViewHolder.likeButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_video));
            }

            // Each bind replaces the row's listener, which captures the bind-time position and the
            // adapter's source.
            videoViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helper.onItemClick(position, source, videos.get(position).getId());
                }
            });

            videoViewHolder.favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The store is re-read at click time rather than trusting the icon, so it
                    // decides whether this click removes or adds. Removal goes through the helper
                    // with the list and position; adding writes only the id.
                    if (favoriteStore.isFavourite(videos.get(position).getId())) {
                        helper.removeFavourite(favoriteStore, videos, position);
                        videoViewHolder.favButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_fav_hov));
                    } else {
                        favoriteStore.addFavourite(videos.get(position).getId());
                        videoViewHolder.favButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_fav));
                    }
                    // Posted after either branch, so GlobalBus subscribers hear about both
                    // additions and removals. The payload is an empty string.
                    FavoritesChangedEvent event = new FavoritesChangedEvent("");
                    GlobalBus.getBus().post(event);
                }
            });
        } else if (holder.getItemViewType() == TYPE_AD) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;

            // Banners show only when settings are loaded and banner ads are turned on.
            if (AppConfig.appSettings != null && AppConfig.appSettings.isBannerAd()) {
                adViewHolder.container.setVisibility(View.VISIBLE);
                // The AdView is built and loaded only while the container is empty. A rebound or
                // recycled ad row therefore keeps its banner instead of requesting a new one on
                // every bind.
                if (adViewHolder.container.getChildCount() == 0) {
                    AdView adView = new AdView(activity);
                    AdRequest adRequest;
                    // helper.personalizedAds chooses between a plain request and one carrying the
                    // network extras bundle.
                    if (helper.personalizedAds) {
                        adRequest = new AdRequest.Builder()
                                .build();
                    } else {
                        // request non-personalized ads
                        Bundle extras = new Bundle();
                        extras.putString("npa", "1");
                        adRequest = new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                .build();
                    }
                    // Ad unit id and size are set before loadAd, as AdView requires. Loading runs
                    // last, once the view is in the container.
                    adView.setAdUnitId(AppConfig.appSettings.getBannerAdId());
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adViewHolder.container.addView(adView);
                    adView.loadAd(adRequest);
                }
            } else {
                // With ads off, or no config loaded, the row collapses until banners are on.
                adViewHolder.container.setVisibility(View.GONE);
            }
        } else if (holder instanceof LoadingViewHolder) {
            // Each bind of the loading row replaces the remembered bar. The stored flag is then
            // applied, so a hide that arrived before this bind still takes effect.
            loadingBar = ((LoadingViewHolder) holder).progressBar;
            loadingBar.setVisibility(loadingHidden ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Hides this list's loading row, also when the row is bound later.
     */
    public void hideLoading() {
        // The flag is set first, so a bar bound later also starts hidden. Nothing in this class
        // resets it, so once hidden the loading row stays hidden for this adapter.
        loadingHidden = true;
        // loadingBar stays null until the loading row is bound for the first time.
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }
}
