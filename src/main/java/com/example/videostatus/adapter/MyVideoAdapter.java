/*
 * Shows one user's uploaded landscape videos, mixed with banner-ad rows and followed by a single
 * loading row, and lets the owner delete a video on the server. getItemViewType picks each row's
 * type from the list, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * video rows, adds a banner to an ad row once, and records the loading row's bar. A delete tap
 * shows a blocking dialog, posts an encoded request, and on success posts a DeleteVideoEvent on
 * the GlobalBus; it does not edit the list here. hideLoading shares loadingBar and loadingHidden
 * with the loading-row bind, so hiding works before or after that row is bound.
 */
package com.example.videostatus.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.videostatus.Util.ActivityHelper;
import com.example.videostatus.Util.AppConfig;
import com.example.videostatus.Util.GlobalBus;
import com.example.videostatus.Util.RequestEncryptor;
import com.example.videostatus.Util.events.DeleteVideoEvent;
import com.example.videostatus.interfaces.ItemClickListener;
import com.example.videostatus.item.Video;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.multifisa.videostatus.R;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The values only need to differ; getItemViewType returns them and onCreateViewHolder switches
     * on them.
     */
    private final int typeVideo = 0, typeLoading = 1, typeAd = 2;
    private List<Video> videos;
    private Activity activity;
    /**
     * userId is compared with the id in the helper's preferences to decide whether delete icons
     * show, and screenName travels with every click.
     */
    private String userId, screenName;
    /**
     * Screen width from the helper, used as the thumbnail width, with half of it as the height.
     */
    private int itemWidth;
    private ActivityHelper helper;
    /**
     * One dialog reused for every delete request this adapter sends.
     */
    private ProgressDialog progressDialog;
    // This list's own loading row bar, and whether hide was called before or after it was bound.
    private ProgressBar loadingBar;
    private boolean loadingHidden;

    //Constructor
    public MyVideoAdapter(Activity activity, List<Video> videos, String userId, String screenName, ItemClickListener itemClickListener) {
        this.activity = activity;
        helper = new ActivityHelper(activity, itemClickListener);
        itemWidth = helper.getScreenWidth();
        this.userId = userId;
        this.screenName = screenName;
        this.videos = videos;

        progressDialog = new ProgressDialog(activity);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always a video row, even if its item is marked as an ad.
        if (position != 0) {
            // The index one past the last item is the loading row, e.g. with 5 items position 5 is
            // loading.
            if (videos.size() == position) {
                return typeLoading;
            } else if (videos.get(position).getType().equals("ad")) {
                return typeAd;
            }
        }
        return typeVideo;
    }

    @Override
    public int getItemCount() {
        // Adds the loading row only when there is at least one item: 5 items give 6 rows, and an
        // empty list gives 0 rows and no spinner.
        return videos.size() != 0 ? videos.size() + 1 : videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == typeVideo) {
            View view = LayoutInflater.from(activity).inflate(R.layout.my_video_adapter, parent, false);
            return new VideoViewHolder(view);
        } else if (viewType == typeLoading) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(view);
        } else if (viewType == typeAd) {
            View view = LayoutInflater.from(activity).inflate(R.layout.ad_adapter, parent, false);
            return new AdViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        if (holder instanceof VideoViewHolder) {

            final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            // The icon shows only when userId equals the id stored under the helper's user-id key;
            // a missing stored id gives null, which never equals, so icons stay hidden.
            videoViewHolder.deleteIcon.setVisibility(userId.equals(helper.preferences.getString(helper.userIdKey, null)) ? View.VISIBLE : View.GONE);
            // Replaces the layout params with a 2:1 box, e.g. a width of 1080 gives a height of
            // 540.
            videoViewHolder.thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemWidth / 2));
            Picasso.get().load(videos.get(position).getVideoThumbnail()).placeholder(R.drawable.placeholder_landscape).into(videoViewHolder.thumbnail);

            videoViewHolder.titleView.setText(videos.get(position).getTitle());
            videoViewHolder.subtitleView.setText(videos.get(position).getCategoryName());

            // Likes and views arrive as strings and must parse as numbers, since
            // Double.parseDouble throws on anything else before formatCount runs.
            videoViewHolder.likeCountView.setText(helper.formatCount(Double.parseDouble(videos.get(position).getLikes())));
            videoViewHolder.viewCountView.setText(helper.formatCount(Double.parseDouble(videos.get(position).getViews())));

            // Only the exact string "true" picks the highlighted icon; any other value shows the
            // plain one.
            videoViewHolder.likeIcon.setImageDrawable(videos.get(position).getLiked().equals("true") ? activity.getResources().getDrawable(R.drawable.like_video_hov) : activity.getResources().getDrawable(R.drawable.like_video));

            videoViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The video id goes along with the position so the listener gets both.
                    helper.onItemClick(position, screenName, videos.get(position).getId());
                }
            });

            videoViewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The network check comes before any dialog or request, so an offline tap only
                    // shows a toast.
                    if (ActivityHelper.isNetworkAvailable(activity)) {
                        deleteVideo(position, userId);
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else if (holder.getItemViewType() == typeAd) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            // Banners need the global settings to be loaded and to enable them; otherwise the row
            // is hidden but still holds its position.
            if (AppConfig.appSettings != null && AppConfig.appSettings.isBannerAd()) {
                adViewHolder.adContainer.setVisibility(View.VISIBLE);
                // A recycled ad row that already holds an AdView keeps it, so scrolling neither
                // stacks a second banner nor reloads one.
                if (adViewHolder.adContainer.getChildCount() == 0) {
                    AdView adView = new AdView(activity);

                    AdRequest.Builder adRequestBuilder;
                    if (helper.personalizedAds) {
                        adRequestBuilder = new AdRequest.Builder();
                    } else {
                        // Setting npa to 1 in the AdMob network extras requests non-personalised
                        // ads when the helper has personalised ads turned off.
                        Bundle extras = new Bundle();
                        extras.putString("npa", "1");
                        adRequestBuilder = new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, extras);
                    }

                    AdRequest adRequest = adRequestBuilder.build();

                    adView.setAdUnitId(AppConfig.appSettings.getBannerAdId());
                    // SMART_BANNER sizes the ad to the row's width, while the portrait adapter
                    // uses the fixed BANNER size.
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adViewHolder.adContainer.addView(adView);
                    adView.loadAd(adRequest);
                }
            } else {
                adViewHolder.adContainer.setVisibility(View.GONE);
            }
        } else if (holder instanceof LoadingViewHolder) {
            // Keeps the bound bar so hideLoading can reach it later, and applies any hide that
            // came before this bind.
            loadingBar = ((LoadingViewHolder) holder).progressBar;
            loadingBar.setVisibility(loadingHidden ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Sends one delete request for the video at position; this method never removes the item or
     * notifies the adapter, so the row stays until the list is changed elsewhere.
     */
    private void deleteVideo(int position, String userId) {
        progressDialog.setTitle(activity.getResources().getString(R.string.delete));
        // The dialog cannot be cancelled by the user, and both response callbacks dismiss it on
        // each of their paths.
        progressDialog.setCancelable(false);
        progressDialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();

        // The payload starts as the Gson serialisation of a new RequestEncryptor; the method name,
        // user id and video id are added, and the whole JSON string is encoded into the single
        // data parameter.
        JsonObject json = (JsonObject) new Gson().toJsonTree(new RequestEncryptor());
        json.addProperty("method_name", "user_video_delete");
        json.addProperty("user_id", userId);
        json.addProperty("video_id", videos.get(position).getId());
        requestParams.put("data", RequestEncryptor.encode(json.toString()));

        client.post(AppConfig.baseUrl, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                Log.d("Response", new String(bytes));
                String result = new String(bytes);
                try {
                    JSONObject mainJson = new JSONObject(result);
                    // The reply holds an array under AppConfig.resultKey, and each entry's msg is
                    // toasted; a missing key throws JSONException into the catch below.
                    JSONArray jsonArray = mainJson.getJSONArray(AppConfig.resultKey);
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject json = jsonArray.getJSONObject(j);
                        String msg = json.getString("msg");
                        // Success is the string "1", and only then is a DeleteVideoEvent tagged
                        // Landscape posted on the bus.
                        if (json.getString("success").equals("1")) {
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                            DeleteVideoEvent event = new DeleteVideoEvent("Landscape");
                            GlobalBus.getBus().post(event);
                        } else {
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(activity, activity.getResources().getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Transport errors and error status codes end the request with the same toast as
                // an unreadable reply.
                progressDialog.dismiss();
                Toast.makeText(activity, activity.getResources().getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets the flag first so a loading row bound later also starts hidden, then hides the bar
     * already bound, if any; nothing in this class clears the flag.
     */
    public void hideLoading() {
        loadingHidden = true;
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView thumbnail;
        private ImageView likeIcon, deleteIcon;
        private TextView titleView, subtitleView, viewCountView, likeCountView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imageView_my_video_adapter);
            likeIcon = itemView.findViewById(R.id.imageView_like_myVideo_adapter);
            deleteIcon = itemView.findViewById(R.id.imageView_delete_myVideo_adapter);
            titleView = itemView.findViewById(R.id.textView_title_myVideo_adapter);
            subtitleView = itemView.findViewById(R.id.textView_subtitle_myVideo_adapter);
            viewCountView = itemView.findViewById(R.id.textView_view_myVideo_adapter);
            likeCountView = itemView.findViewById(R.id.textView_like_myVideo_adapter);
        }
    }

    /**
     * Static because, unlike the other two holders, it uses nothing from the adapter instance.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout adContainer;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.linearLayout_ad_adapter);
        }
    }
}
