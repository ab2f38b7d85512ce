/*
 * Loads one video's details with a single_video request for the "id" argument and fills title,
 * category, counts and thumbnail. On success it also wires the play icon to VideoPlayer and posts
 * a VideoActionEvent with action "view" at the "position" argument, carrying likes, dislikes and
 * views. Being offline, a failed request or a JSON error each end in showFailure.
 */
package com.example.videostatus.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.videostatus.Activity.VideoPlayer;
import com.example.videostatus.Util.ActivityHelper;
import com.example.videostatus.Util.AppConfig;
import com.example.videostatus.Util.GlobalBus;
import com.example.videostatus.Util.RequestEncryptor;
import com.example.videostatus.Util.events.VideoActionEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.multifisa.videostatus.R;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One video, loaded by the "id" argument; the server counts the view, and the list at "position"
 * hears the new counts.
 */
public class RelatedVideoFragment extends Fragment {

    private ProgressBar progressBar;
    private ImageView thumbnail, playIcon;
    private TextView titleText, categoryText, viewsText, likesText, noDataText;
    private ActivityHelper helper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.related_video_fragment, container, false);
        // Built before the network check, since showFailure uses it.
        helper = new ActivityHelper(getActivity());

        progressBar = rootView.findViewById(R.id.progressbar_related_video);
        thumbnail = rootView.findViewById(R.id.imageView_related_video);
        playIcon = rootView.findViewById(R.id.imageView_play_related_video);
        titleText = rootView.findViewById(R.id.textView_title_related_video);
        categoryText = rootView.findViewById(R.id.textView_category_related_video);
        viewsText = rootView.findViewById(R.id.textView_views_related_video);
        likesText = rootView.findViewById(R.id.textView_likes_related_video);
        noDataText = rootView.findViewById(R.id.textView_noData_related_video);

        if (ActivityHelper.isNetworkAvailable(getActivity())) {
            // Both arguments must be set by whoever creates the fragment; getArguments() is null
            // otherwise.
            loadVideo(getArguments().getString("id"), getArguments().getInt("position"));
        } else {
            showFailure();
        }
        return rootView;
    }

    private void loadVideo(String id, int position) {
        progressBar.setVisibility(View.VISIBLE);
        new AsyncHttpClient().post(AppConfig.baseUrl, RequestEncryptor.request("single_video", "video_id", id), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // Skips answers that arrive after the fragment has left its activity.
                if (getActivity() == null) {
                    return;
                }
                // Hidden before parsing, so the success and failure paths both end without the
                // spinner.
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject video = RequestEncryptor.firstResult(bytes);
                    // Counts are kept as strings for the event and parsed only for display.
                    String views = video.getString("total_views");
                    String likes = video.getString("total_likes");
                    titleText.setText(video.getString("video_title"));
                    categoryText.setText(video.getString("category_name"));
                    // A total_views of "1500" shows as 1.5K.
                    viewsText.setText(helper.formatCount(Double.parseDouble(views)));
                    likesText.setText(helper.formatCount(Double.parseDouble(likes)));
                    // The landscape placeholder shows until the thumbnail loads.
                    Picasso.get().load(video.getString("video_thumbnail")).placeholder(R.drawable.placeholder_landscape).into(thumbnail);

                    // video_type passes through to the player, where "Landscape" turns the screen.
                    Intent player = new Intent(getActivity(), VideoPlayer.class)
                            .putExtra("Video_url", video.getString("video_url"))
                            .putExtra("video_type", video.getString("video_type"));
                    // Set only after a successful load, so before that tapping play starts
                    // nothing.
                    playIcon.setOnClickListener(v -> startActivity(player));

                    // Posted last, so an answer missing any field posts no event; total_dislikes
                    // is read only here.
                    GlobalBus.getBus().post(new VideoActionEvent("view", position, likes, video.getString("total_dislikes"), views));
                } catch (JSONException e) {
                    showFailure();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                if (getActivity() != null) {
                    progressBar.setVisibility(View.GONE);
                    showFailure();
                }
            }
        });
    }

    /**
     * Shows the no-data text with a connection toast for every failure, JSON errors included.
     */
    private void showFailure() {
        noDataText.setVisibility(View.VISIBLE);
        helper.showMessage(getString(R.string.internet_connection));
    }
}
