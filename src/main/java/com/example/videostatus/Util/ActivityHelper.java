/*
 * Bundles what screens and adapters need from their Activity: every instance opens the same
 * private "video_status" preferences, so login state written through one helper is read by the
 * others, and static currentTitle is shared with MainActivity's title hook. Clicks and favourite
 * changes are forwarded to a listener or to FavoriteDatabase; formatting and toast helpers
 * complete it.
 */
package com.example.videostatus.Util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.example.videostatus.database.FavoriteDatabase;
import com.example.videostatus.interfaces.ItemClickListener;
import com.example.videostatus.item.Video;
import com.example.videostatus.listener.UploadListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * Shared helpers of the screens and adapters: the user's stored state, clicks, favourites and
 * messages.
 */
public class ActivityHelper {

    // The title MainActivity's toolbar shows.
    public static String currentTitle;

    public SharedPreferences preferences;
    public String userIdKey = "user_id";
    public String loggedInKey = "logged_in";
    /**
     * Read once in the constructor; later changes to the preference don't reach this instance.
     */
    public boolean personalizedAds;

    private Activity activity;
    private ItemClickListener itemClickListener;
    private UploadListener uploadListener;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
        preferences = activity.getSharedPreferences("video_status", Context.MODE_PRIVATE);
        personalizedAds = preferences.getBoolean("personalized_ads", false);
    }

    public ActivityHelper(Activity activity, ItemClickListener itemClickListener) {
        this(activity);
        this.itemClickListener = itemClickListener;
    }

    public ActivityHelper(Activity activity, UploadListener uploadListener) {
        this(activity);
        this.uploadListener = uploadListener;
    }

    public int getScreenWidth() {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Forwards to the listener given to the ItemClickListener constructor.
     */
    public void onItemClick(int position, String type, String id) {
        itemClickListener.onItemClick(position, type, id);
    }

    /**
     * Stores the id of the video at position; position must be a valid index of videos.
     */
    public void addToFavorite(FavoriteDatabase database, List<Video> videos, int position) {
        database.addFavourite(videos.get(position).getId());
    }

    public void removeFavourite(FavoriteDatabase database, List<Video> videos, int position) {
        database.deleteFavorite(videos.get(position).getId());
    }

    /**
     * A short count: 999 stays 999, 1500 gives 1.5K, 2000000 gives 2M.
     */
    public String formatCount(double count) {
        String[] units = {"", "K", "M", "B"};
        int unit = 0;
        // Divides by 1000 until the value is below 1000 or the last unit B is reached, so 5e12
        // gives 5000B.
        while (count >= 1000 && unit < units.length - 1) {
            count /= 1000;
            unit++;
        }
        // Locale.US keeps the point as decimal separator whatever the device locale; "0.#" keeps
        // one decimal, so 1234 gives 1.2K.
        return new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US)).format(count) + units[unit];
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null info, which counts as offline.
        return info != null && info.isConnected();
    }

    public void showMessage(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
