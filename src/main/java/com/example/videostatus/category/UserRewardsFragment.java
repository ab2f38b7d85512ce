/*
 * Lists the logged-in user's reward-point history, fetched from the server. onCreateView sets up a
 * vertical RecyclerView and calls updateView, which checks network and login state. It then either
 * starts loadRewards or shows the no-data text with the list hidden. loadRewards posts an encoded
 * "user_rewads_point" request and flattens the response's nested arrays into HistoryPoint items.
 * Only then does it build a RewardPointAdapter, so until a load succeeds with at least one item,
 * the RecyclerView has no adapter.
 */
package com.example.videostatus.category;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.videostatus.Util.ActivityHelper;
import com.example.videostatus.Util.AppConfig;
import com.example.videostatus.Util.RequestEncryptor;
import com.example.videostatus.adapter.RewardPointAdapter;
import com.example.videostatus.interfaces.ItemClickListener;
import com.example.videostatus.item.HistoryPoint;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.multifisa.videostatus.R;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRewardsFragment extends Fragment {

    /**
     * Loaded once in onCreateView and applied each time a new adapter is set.
     */
    private LayoutAnimationController animation;
    /**
     * Filled by the response handler. It is cleared at the start of each load, so repeated loads
     * do not duplicate entries.
     */
    private List<HistoryPoint> rewards;
    private RewardPointAdapter rewardAdapter;
    /**
     * Has an empty body and is only passed to the ActivityHelper constructor.
     */
    private ItemClickListener listener;
    private ProgressBar progressBar;
    private ActivityHelper session;
    private TextView emptyText;
    private RecyclerView recyclerView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.user_rm_fragment, container, false);

        // init arraylist
        rewards = new ArrayList<>();

        //init item click listener
        listener = new ItemClickListener() {
            @Override
            public void onItemClick(int position, String name, String id) {

            }
        };

        //init session
        session = new ActivityHelper(getActivity(), listener);

        animation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
        progressBar = rootView.findViewById(R.id.progressbar_user_rm_fragment);
        emptyText = rootView.findViewById(R.id.textView_user_rm_fragment);

        recyclerView = rootView.findViewById(R.id.recyclerView_user_rm_fragment);

        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // Runs after all views are found, because every branch of updateView uses emptyText and
        // possibly recyclerView.
        updateView();

        return rootView;
    }


    /**
     * Chooses between loading and an explanatory empty state. Both non-loading branches hide the
     * list, and no code here makes it visible again.
     */
    private void updateView() {
        if (ActivityHelper.isNetworkAvailable(getActivity())) {
            if (session.preferences.getBoolean(session.loggedInKey, false)) {

                // A missing user id is passed on as null. The progress bar is shown by
                // loadRewards.
                loadRewards(session.preferences.getString(session.userIdKey, null));
                emptyText.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(getResources().getString(R.string.you_have_not_login));
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            // Offline: a message asks for a connection, and the empty text explains there is no
            // data.
            session.showMessage(getResources().getString(R.string.internet_connection));

            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(getResources().getString(R.string.no_data_found));
            recyclerView.setVisibility(View.GONE);

        }
    }


    /**
     * Clears old entries before sending, so nothing stale remains if the new response parses.
     */
    private void loadRewards(String userId) {
        rewards.clear();

        progressBar.setVisibility(View.VISIBLE);

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        Gson objGson = new Gson();
        JsonObject jsonObject = (JsonObject) objGson.toJsonTree(new RequestEncryptor());
        // The same name is used as the nested array key read in onSuccess.
        jsonObject.addProperty("method_name", "user_rewads_point");
        jsonObject.addProperty("user_id", userId);

        String data = jsonObject.toString();
        // The JSON text travels as one encoded "data" form field, in the same shape as the
        // reference-code request.
        params.put("data", RequestEncryptor.encode(data));

        client.post(AppConfig.baseUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // Skips all parsing when getActivity() returns null, since the adapter constructor
                // receives it.
                if (getActivity() != null) {
                    Log.d("Response", new String(bytes));
                    String response = new String(bytes);

                    try {
                        JSONObject mainJson = new JSONObject(response);
                        JSONArray mainJsonArray = mainJson.getJSONArray(AppConfig.resultKey);

                        // Each result entry carries its own array of rewards, and all of them are
                        // appended in order. Example: two entries with 3 and 2 rewards give 5
                        // rows.
                        for (int i = 0; i < mainJsonArray.length(); i++) {

                            JSONArray jsonArray = mainJsonArray.getJSONObject(i).getJSONArray("user_rewads_point");

                            JSONObject jsonObject;

                            for (int j = 0; j < jsonArray.length(); j++) {
                                jsonObject = jsonArray.getJSONObject(j);


                                // Every field is read with getString, so a missing key throws and
                                // jumps to the catch. Rows parsed before that stay in rewards, but
                                // no adapter is set.
                                String videoId = jsonObject.getString("video_id");
                                String videoTitle = jsonObject.getString("video_title");
                                String videoThumbnail = jsonObject.getString("video_thumbnail");
                                String userId = jsonObject.getString("user_id");
                                String activityType = jsonObject.getString("activity_type");
                                String point = jsonObject.getString("points");
                                String date = jsonObject.getString("date");
                                String time = jsonObject.getString("time");


                                rewards.add(new HistoryPoint(videoId, videoTitle, videoThumbnail, userId, activityType, point, date, time));
                            }
                        }

                        // With no rows, no adapter is set and emptyText shows whatever text it
                        // already holds.
                        if (rewards.size() == 0) {
                            emptyText.setVisibility(View.VISIBLE);
                        } else {
                            emptyText.setVisibility(View.GONE);

                            // A new adapter is made for each successful load, which also makes the
                            // layout animation play again.
                            rewardAdapter = new RewardPointAdapter(getActivity(), rewards);
                            recyclerView.setAdapter(rewardAdapter);
                            recyclerView.setLayoutAnimation(animation);

                        }

                        progressBar.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On a parse error the empty text is shown, but the list's visibility is
                        // left as it was.
                        progressBar.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);

                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // Transport errors and non-success status codes show emptyText and leave
                // recyclerView's visibility unchanged.
                progressBar.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
        });
    }

}
