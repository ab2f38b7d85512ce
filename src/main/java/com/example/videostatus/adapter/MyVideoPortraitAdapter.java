/*
 * Shows one user's uploaded portrait videos as thumbnail tiles, mixed with banner-ad rows and
 * followed by a single loading row, and lets the owner delete a video on the server. The row flow
 * matches MyVideoAdapter: getItemViewType picks a type, onCreateViewHolder inflates it,
 * onBindViewHolder fills it, and hideLoading shares loadingBar and loadingHidden with the
 * loading-row bind. The differences are a tile with no title or counts, a delete overlay whose
 * whole container takes the tap, a fixed-size banner, and a DeleteVideoEvent tagged Portrait.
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

public class MyVideoPortraitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Numbered differently from the landscape adapter, with loading as 0; the values are only
     * compared inside this class, so their order has no meaning.
     */
    private final int typeLoading = 0, typeVideo = 1, typeAd = 2;
    private List<Video> videos;
    private String userId, screenName;
    private int itemWidth;
    private ActivityHelper helper;
    private Activity activity;
    private ProgressDialog progressDialog;
    // This list's own loading row bar, and whether hide was called before or after it was bound.
    private ProgressBar loadingBar;
    private boolean loadingHidden;

    //Constructor
    public MyVideoPortraitAdapter(Activity activity, List<Video> videos, String userId, String screenName, ItemClickListener itemClickListener) {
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
        if (position != 0) {
            // With 8 items, positions 0 to 7 are videos or ads and position 8 is the loading row.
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
        // One more row than there are items, or no rows at all for an empty list.
        return videos.size() != 0 ? videos.size() + 1 : videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == typeVideo) {
            View view = LayoutInflater.from(activity).inflate(R.layout.my_video_por_adapter, parent, false);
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

            // The whole delete overlay shows only when userId equals the id stored in the helper's
            // preferences; a missing stored id keeps it hidden.
            videoViewHolder.container.setVisibility(userId.equals(helper.preferences.getString(helper.userIdKey, null)) ? View.VISIBLE : View.GONE);

            // No size is set here, so the tile layout decides the thumbnail's shape.
            Picasso.get().load(videos.get(position).getVideoThumbnail()).placeholder(R.drawable.placeholder_landscape).into(videoViewHolder.thumbnail);

            videoViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    helper.onItemClick(position, screenName, videos.get(position).getId());
                }
            });

            // The tap target is the overlay container, so a tap anywhere on it starts the delete,
            // after the same network check as the landscape list.
            videoViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ActivityHelper.isNetworkAvailable(activity)) {
                        deleteVideo(position, userId);
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else if (holder.getItemViewType() == typeAd) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            if (AppConfig.appSettings != null && AppConfig.appSettings.isBannerAd()) {
                adViewHolder.adContainer.setVisibility(View.VISIBLE);
                // An AdView is added only to an empty container, so a recycled ad row keeps its
                // single banner.
                if (adViewHolder.adContainer.getChildCount() == 0) {
                    AdView adView = new AdView(activity);

                    AdRequest.Builder adRequestBuilder;
                    if (helper.personalizedAds) {
                        adRequestBuilder = new AdRequest.Builder();
                    } else {
                        // The npa extra set to 1 asks AdMob for non-personalised ads when the
                        // helper has them turned off.
                        Bundle extras = new Bundle();
                        extras.putString("npa", "1");
                        adRequestBuilder = new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, extras);
                    }

                    AdRequest adRequest = adRequestBuilder.build();

                    adView.setAdUnitId(AppConfig.appSettings.getBannerAdId());
                    // A fixed BANNER size, unlike the SMART_BANNER used for landscape rows.
                    adView.setAdSize(AdSize.BANNER);
                    adViewHolder.adContainer.addView(adView);
                    adView.loadAd(adRequest);
                }
            } else {
                adViewHolder.adContainer.setVisibility(View.GONE);
            }
        } else if (holder instanceof LoadingViewHolder) {
            // Records the bar for hideLoading and applies a hide that may have come before this
            // bind.
            loadingBar = ((LoadingViewHolder) holder).progressBar;
            loadingBar.setVisibility(loadingHidden ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Posts the encoded delete request for the video at position; the list is left unchanged here,
     * and success is reported only through the bus event.
     */
    private void deleteVideo(int position, String userId) {
        progressDialog.setTitle(activity.getResources().getString(R.string.delete));
        progressDialog.setCancelable(false);
        progressDialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();

        JsonObject json = (JsonObject) new Gson().toJsonTree(new RequestEncryptor());
        json.addProperty("method_name", "user_video_delete");
        json.addProperty("user_id", userId);
        // The video id is read when the request is built, using the position bound into the tapped
        // listener.
        json.addProperty("video_id", videos.get(position).getId());
        requestParams.put("data", RequestEncryptor.encode(json.toString()));

        client.post(AppConfig.baseUrl, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                Log.d("Response", new String(bytes));
                String result = new String(bytes);
                try {
                    JSONObject mainJson = new JSONObject(result);
                    JSONArray jsonArray = mainJson.getJSONArray(AppConfig.resultKey);
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject json = jsonArray.getJSONObject(j);
                        String msg = json.getString("msg");
                        // Only the string "1" counts as success, and the event is tagged Portrait
                        // so it can be told apart from landscape deletes.
                        if (json.getString("success").equals("1")) {
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                            DeleteVideoEvent event = new DeleteVideoEvent("Portrait");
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
                // Errors from the HTTP layer get the same dismissal and failure toast.
                progressDialog.dismiss();
                Toast.makeText(activity, activity.getResources().getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The flag stays set for this adapter's life, so a loading row bound after this call also
     * starts hidden.
     */
    public void hideLoading() {
        loadingHidden = true;
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView thumbnail;
        private ImageView deleteIcon;
        private RelativeLayout container;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imageView_myVideo_por_adapter);
            deleteIcon = itemView.findViewById(R.id.imageView_delete_myVideo_por_adapter);
            container = itemView.findViewById(R.id.relativeLayout_myVideo_por_adapter);
        }
    }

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
