/*
 * Robolectric tests that drive the app's RecyclerView adapters inside a started MainActivity. Each
 * test builds an adapter over hand-made items, shows it through the base class's show, then reads
 * row views, clicks or taps them, and checks the results. It checks the listener calls recorded in
 * clicks, the favourite and download tables, the files on disk, the toasts, and the bus events
 * caught by Events. JUnit runs the base class's setUpApp first, so the bus is reset before
 * startApp registers Events, and each test counts only its own posts. The last two tests call
 * FavoriteDatabase and ActivityHelper.formatCount directly.
 */
package com.example.videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.videostatus.Activity.MainActivity;
import com.example.videostatus.Activity.VideoPlayer;
import com.example.videostatus.Util.ActivityHelper;
import com.example.videostatus.Util.AppConfig;
import com.example.videostatus.Util.GlobalBus;
import com.example.videostatus.Util.events.DeleteVideoEvent;
import com.example.videostatus.Util.events.FavoritesChangedEvent;
import com.example.videostatus.adapter.CategoryAdapter;
import com.example.videostatus.adapter.CommentAdapter;
import com.example.videostatus.adapter.DownloadAdapter;
import com.example.videostatus.adapter.DownloadPortraitAdapter;
import com.example.videostatus.adapter.HistoryPointAdapter;
import com.example.videostatus.adapter.HomeCategoryAdapter;
import com.example.videostatus.adapter.MyVideoAdapter;
import com.example.videostatus.adapter.MyVideoPortraitAdapter;
import com.example.videostatus.adapter.NestedCommentAdapter;
import com.example.videostatus.adapter.PortraitAdapter;
import com.example.videostatus.adapter.PortraitAdapter2;
import com.example.videostatus.adapter.PortraitHomeAdapter;
import com.example.videostatus.adapter.RedeemAdapter;
import com.example.videostatus.adapter.RelatedAdapter;
import com.example.videostatus.adapter.RewardPointAdapter;
import com.example.videostatus.adapter.SubCategoryAdapter;
import com.example.videostatus.adapter.UserFollowAdapter;
import com.example.videostatus.adapter.VideoAdapter;
import com.example.videostatus.database.FavoriteDatabase;
import com.example.videostatus.interfaces.ItemClickListener;
import com.example.videostatus.item.AppSettings;
import com.example.videostatus.item.Category;
import com.example.videostatus.item.Comment;
import com.example.videostatus.item.HistoryPoint;
import com.example.videostatus.item.RedeemItem;
import com.example.videostatus.item.UserItem;
import com.example.videostatus.item.Video;
import com.google.android.gms.ads.AdView;
import com.multifisa.videostatus.R;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class AdaptersTest extends AppTestSupport {

    private MainActivity activity;
    /**
     * Each listener call is recorded as "position|type|id", so one list equality checks the whole
     * sequence. Calls from several adapters in one test add to the same list in order.
     */
    private final List<String> clicks = new ArrayList<>();
    private final ItemClickListener listener = (position, type, id) -> clicks.add(position + "|" + type + "|" + id);

    /**
     * Subscriber that keeps favourite and delete events in arrival order. Tests compare the size
     * of posted and clear it between adapters, because posts from earlier checks stay in the list.
     */
    public static class Events {
        public final List<Object> posted = new ArrayList<>();

        @Subscribe
        public void onFavourite(FavoritesChangedEvent event) {
            posted.add(event);
        }

        @Subscribe
        public void onDelete(DeleteVideoEvent event) {
            posted.add(event);
        }
    }

    private final Events events = new Events();

    @Before
    public void startApp() {
        // The activity starts before Events registers, so posts made during startup are not
        // counted.
        activity = startMain();
        GlobalBus.getBus().register(events);
    }

    private static Video video(String id, String type) {
        // Fixed fields that tests read back: views "1500", which shows as "1.5K"; liked "true";
        // category "Nature"; and an empty comment list. For example, video("101", "video") is
        // titled "Title 101".
        return new Video(id, type, "Title " + id, "Nature", "http://localhost/" + id + ".jpg", "/videos/" + id + ".mp4",
                "Portrait", "1500", "20", "1", "true", new ArrayList<>());
    }

    private static List<Video> videos(String... types) {
        List<Video> videos = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            // Ids start at 101, so the row at position i has id 101 + i. For example,
            // videos("video", "ad", "video") gives 101, 102 and 103, which the click and favourite
            // checks rely on.
            videos.add(video(String.valueOf(101 + i), types[i]));
        }
        return videos;
    }

    private static int icon(ImageView view) {
        // Returns the resource id the drawable was created from, read through Robolectric's
        // shadow, so it can be compared with R.drawable values.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private String text(RecyclerView list, int position, int id) {
        return ((TextView) rowView(list, position, id)).getText().toString();
    }

    /**
     * Taps the favourite toggle of row 0 twice: stored then removed, the icon swapped, an event each time.
     */
    private void toggles(RecyclerView.Adapter<?> adapter, int toggle, int iconId, int storedIcon, int notStoredIcon) {
        RecyclerView list = show(activity, adapter);
        // A second handle on the same store the adapter writes, used only to read back what a tap
        // stored.
        FavoriteDatabase database = new FavoriteDatabase(activity);
        ImageView icon = rowView(list, 0, iconId);
        // Starts from not stored. Each call stores and then removes id 101, so the next adapter
        // starts clean again.
        assertEquals(notStoredIcon, icon(icon));
        rowView(list, 0, toggle).performClick();
        assertTrue(database.isFavourite("101"));
        assertEquals(storedIcon, icon(icon));
        rowView(list, 0, toggle).performClick();
        assertFalse(database.isFavourite("101"));
        assertEquals(notStoredIcon, icon(icon));
        // One event per tap, so two taps give two events. The list is cleared so the next
        // adapter's count starts at zero.
        assertEquals(2, events.posted.size());
        events.posted.clear();
    }

    @Test
    public void favouriteTogglesStoreRemoveSwapTheIconAndPost() {
        // The six adapters differ in which view takes the tap and which drawable means stored.
        // PortraitAdapter and SubCategoryAdapter show ic_fav_hov when stored, while the other four
        // show ic_fav. In SubCategoryAdapter, RelatedAdapter and VideoAdapter the toggle and the
        // icon are the same view.
        toggles(new PortraitAdapter(activity, videos("video"), listener, "c"), R.id.relativeLayout_fav_portrait_adapter,
                R.id.imageView_fav_portrait_adapter, R.drawable.ic_fav_hov, R.drawable.ic_fav);
        toggles(new SubCategoryAdapter(activity, videos("video"), listener, "c"), R.id.imageView_fav_subCat_adapter,
                R.id.imageView_fav_subCat_adapter, R.drawable.ic_fav_hov, R.drawable.ic_fav);
        toggles(new PortraitAdapter2(activity, videos("video"), listener, "c"), R.id.relativeLayout_fav_portrait_adapter,
                R.id.imageView_fav_portrait_adapter, R.drawable.ic_fav, R.drawable.ic_fav_hov);
        toggles(new PortraitHomeAdapter(activity, videos("video"), listener, "c"), R.id.relativeLayout_fav_portrait_home_adapter,
                R.id.imageView_fav_portrait_home_adapter, R.drawable.ic_fav, R.drawable.ic_fav_hov);
        toggles(new RelatedAdapter(activity, videos("video"), listener, "c"), R.id.imageView_favourite_home_adapter,
                R.id.imageView_favourite_home_adapter, R.drawable.ic_fav, R.drawable.ic_fav_hov);
        toggles(new VideoAdapter(activity, videos("video"), listener, "c"), R.id.imageView_fav_subCat_adapter,
                R.id.imageView_fav_subCat_adapter, R.drawable.ic_fav, R.drawable.ic_fav_hov);
    }

    @Test
    public void videoRowsShowTheirFieldsAndHandTapsOn() {
        RecyclerView list = show(activity, new SubCategoryAdapter(activity, videos("video"), listener, "home"));
        assertEquals("Title 101", text(list, 0, R.id.textView_title_subCat_adapter));
        // The views text "1500" is shortened the same way formatCount(1500) is.
        assertEquals("1.5K", text(list, 0, R.id.textView_view_subCat_adapter));
        // liked "true" shows the highlighted like icon.
        assertEquals(R.drawable.like_video_hov, icon(rowView(list, 0, R.id.imageView_like_subCat_adapter)));
        rowView(list, 0, R.id.relativeLayout_subCat_adapter).performClick();

        RecyclerView videoList = show(activity, new VideoAdapter(activity, videos("video"), listener, "latest"));
        assertEquals("Nature", text(videoList, 0, R.id.textView_cat_subCat_adapter));
        rowView(videoList, 0, R.id.relativeLayout_subCat_adapter).performClick();
        // Each adapter reports the type string it was built with, so the two taps record "home"
        // and then "latest", both at position 0 with id 101.
        assertEquals(List.of("0|home|101", "0|latest|101"), clicks);
    }

    /**
     * Rows: video, ad, video, then the loading row. A second list of its own hides its loading row
     * before the row exists, and hiding the first list's row leaves the other's alone.
     */
    private <A extends RecyclerView.Adapter<?>> void adAndLoadingRows(Supplier<A> adapters, Consumer<A> hide) {
        // Banners are switched on before the rows are created, so the "ad" row gets an AdView.
        AppConfig.appSettings = new AppSettings("USD", true, "banner");
        A adapter = adapters.get(), other = adapters.get();
        // The hide call reaches this adapter before any of its views exist, so the setting must be
        // kept in the adapter itself.
        hide.accept(other);
        RecyclerView list = show(activity, adapter);
        // Position 1 holds the "ad" row.
        RecyclerView.ViewHolder ad = list.findViewHolderForAdapterPosition(1);
        LinearLayout container = ad.itemView.findViewById(R.id.linearLayout_ad_adapter);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
        ((RecyclerView.Adapter) adapter).bindViewHolder(ad, 1);
        assertEquals(1, container.getChildCount());

        // The loading row follows the three items, at position 3, so the item count is the list
        // size plus one.
        ProgressBar loading = rowView(list, 3, R.id.progressBar);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, rowView(show(activity, other), 3, R.id.progressBar).getVisibility());
        // Hiding after the row is shown must update the ProgressBar that is already on screen.
        hide.accept(adapter);
        assertEquals(View.GONE, loading.getVisibility());

        // With banners off, and then with no settings at all, the ad row's container is GONE. A
        // null appSettings must therefore not fail the bind.
        AppConfig.appSettings = new AppSettings("USD", false, "banner");
        RecyclerView off = show(activity, adapter);
        assertEquals(View.GONE, rowView(off, 1, R.id.linearLayout_ad_adapter).getVisibility());
        AppConfig.appSettings = null;
        RecyclerView none = show(activity, adapter);
        assertEquals(View.GONE, rowView(none, 1, R.id.linearLayout_ad_adapter).getVisibility());
    }

    @Test
    public void adRowsHoldOneBannerWhileBannersAreOnAndLoadingRowsHide() {
        // Each method reference picks that adapter's own hide call, which is named hideLoading in
        // some adapters and hideProgress in others.
        adAndLoadingRows(() -> new VideoAdapter(activity, videos("video", "ad", "video"), listener, "c"), VideoAdapter::hideLoading);
        adAndLoadingRows(() -> new PortraitAdapter2(activity, videos("video", "ad", "video"), listener, "c"), PortraitAdapter2::hideProgress);
        adAndLoadingRows(() -> new MyVideoAdapter(activity, videos("video", "ad", "video"), "1", "c", listener), MyVideoAdapter::hideLoading);
        adAndLoadingRows(() -> new MyVideoPortraitAdapter(activity, videos("video", "ad", "video"), "1", "c", listener), MyVideoPortraitAdapter::hideLoading);
        // An empty list shows its loading row alone.
        assertEquals(View.VISIBLE, rowView(show(activity, new VideoAdapter(activity, new ArrayList<>(), listener, "c")), 0, R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, rowView(show(activity, new PortraitAdapter2(activity, new ArrayList<>(), listener, "c")), 0, R.id.progressBar).getVisibility());
    }

    private List<Video> downloaded(FavoriteDatabase database) throws Exception {
        // Creates two empty files per id, a .jpg and a .mp4, in the download folder the base class
        // set. Each Video points at those paths with videoType "Landscape". Each id is inserted
        // into the download table with a bound parameter. The list comes back in the order d1, d2.
        File folder = new File(AppConfig.downloadFolder);
        List<Video> videos = new ArrayList<>();
        for (String id : new String[]{"d1", "d2"}) {
            videos.add(new Video(id, "video", id, "Nature", file(folder, id + ".jpg").getPath(),
                    file(folder, id + ".mp4").getPath(), "Landscape", "0", "0", "0", "false", new ArrayList<>()));
            database.getWritableDatabase().execSQL("INSERT INTO download (id) VALUES (?)", new Object[]{id});
        }
        return videos;
    }

    /**
     * A finger tap at the middle of the row's view, sent through the list as a touch once the
     * list has its place on the screen and the row is scrolled into it.
     */
    private void tap(RecyclerView list, int position, int id) {
        // Scrolls and idles so the row is laid out before its view is read.
        list.scrollToPosition(position);
        idle();
        View view = rowView(list, position, id);
        Rect place = new Rect();
        view.getDrawingRect(place);
        // getDrawingRect gives coordinates local to the view. They are shifted into the list's
        // coordinates, which dispatchTouchEvent expects.
        list.offsetDescendantRectToMyCoords(view, place);
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point reach the view through the list's own touch handling,
        // unlike performClick.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, place.centerX(), place.centerY(), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, place.centerX(), place.centerY(), 0));
        // A view runs its click from a posted runnable after ACTION_UP, so the looper must idle
        // before the click's effects can be checked.
        idle();
    }

    private void playsAndDeletes(List<Video> videos, RecyclerView.Adapter<?> adapter, int play, int delete) {
        RecyclerView list = show(activity, adapter);
        Video first = videos.get(0);
        tap(list, 0, play);
        // The play tap must start VideoPlayer with the file path as "Video_url" and the stored
        // videoType as "video_type".
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), intent.getComponent().getClassName());
        assertEquals(first.getVideoUrl(), intent.getStringExtra("Video_url"));
        assertEquals("Landscape", intent.getStringExtra("video_type"));

        tap(list, 0, delete);
        // Deleting removes both files, the video and the thumbnail.
        assertFalse(new File(first.getVideoUrl()).exists());
        assertFalse(new File(first.getVideoThumbnail()).exists());
        try (Cursor cursor = new FavoriteDatabase(activity).getReadableDatabase()
                .rawQuery("SELECT id FROM download", null)) {
            // Only one of the two download rows is removed.
            assertEquals(1, cursor.getCount());
        }
        assertEquals(1, adapter.getItemCount());
        // The adapter removes the item from the same list object the test holds, so d2 is now
        // first.
        assertEquals("d2", videos.get(0).getId());
    }

    @Test
    public void downloadsPlayAndDeleteRecordFilesAndRow() throws Exception {
        FavoriteDatabase database = new FavoriteDatabase(activity);
        List<Video> videos = downloaded(database);
        playsAndDeletes(videos, new DownloadAdapter(activity, videos), R.id.relativeLayout_imageView_download_adapter,
                R.id.imageView_delete_download_adapter);
        // Empties the table so the second adapter also starts with exactly two rows, and its "1
        // left" check holds. downloaded reuses the same file names.
        database.getWritableDatabase().execSQL("DELETE FROM download");
        List<Video> portrait = downloaded(database);
        playsAndDeletes(portrait, new DownloadPortraitAdapter(activity, portrait), R.id.imageView_download_porAdapter,
                R.id.imageView_delete_download_porAdapter);
    }

    @Test
    public void myVideosDeleteThroughTheServerForTheOwnerOnly() throws Exception {
        // Stores user "1" as logged in, the same owner id the adapters below get.
        logIn(activity, "1");
        // The order 101, 103, 102 puts the video the server refuses, 103, at position 1.
        List<Video> videos = List.of(video("101", "video"), video("103", "video"), video("102", "video"));
        RecyclerView list = show(activity, new MyVideoAdapter(activity, videos, "1", "my", listener));
        rowView(list, 0, R.id.imageView_delete_myVideo_adapter).performClick();
        waitFor(() -> "Video deleted".equals(ShadowToast.getTextOfLatestToast()));
        // A server-confirmed delete posts one DeleteVideoEvent.
        assertEquals(1, events.posted.size());

        // Video 103 is another user's: the server refuses and no event follows.
        rowView(list, 1, R.id.imageView_delete_myVideo_adapter).performClick();
        waitFor(() -> "You can not delete this video".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, events.posted.size());

        // A tap on a portrait row's delete icon has the server delete video 102.
        RecyclerView portrait = show(activity, new MyVideoPortraitAdapter(activity, videos, "1", "my", listener));
        tap(portrait, 2, R.id.imageView_delete_myVideo_por_adapter);
        waitFor(() -> "Video deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, events.posted.size());
        // Delete taps never reach the item click listener.
        assertTrue(clicks.isEmpty());

        // Another user's list hides the delete controls but still shows and opens the pictures.
        RecyclerView others = show(activity, new MyVideoAdapter(activity, videos, "2", "my", listener));
        // With owner "2" while user "1" is logged in, the delete controls are GONE.
        assertEquals(View.GONE, rowView(others, 0, R.id.imageView_delete_myVideo_adapter).getVisibility());
        RecyclerView othersPortrait = show(activity, new MyVideoPortraitAdapter(activity, videos, "2", "my", listener));
        assertEquals(View.GONE, rowView(othersPortrait, 0, R.id.relativeLayout_myVideo_por_adapter).getVisibility());
        assertTrue(rowView(othersPortrait, 0, R.id.imageView_myVideo_por_adapter).isShown());
        tap(othersPortrait, 0, R.id.imageView_myVideo_por_adapter);
        // The picture tap still calls the listener, with position 0, type "my" and id 101.
        assertEquals(List.of("0|my|101"), clicks);

        setOffline();
        rowView(list, 1, R.id.imageView_delete_myVideo_adapter).performClick();
        // The toast is checked with no waitFor, so with no network the message appears before any
        // request is made.
        assertEquals(activity.getString(R.string.internet_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentsShowTheirFieldsAndNestedShowsTwoAtMost() {
        // Three comments, each with an empty user image.
        List<Comment> comments = List.of(new Comment("Ann", "", "2024-05-01", "Nice"),
                new Comment("Bob", "", "2024-05-02", "Great"), new Comment("Cy", "", "2024-05-03", "Wow"));
        RecyclerView all = show(activity, new CommentAdapter(activity, comments));
        assertEquals(3, all.getAdapter().getItemCount());
        assertEquals("Cy", text(all, 2, R.id.textView_userName_comment_adapter));
        assertEquals("2024-05-03", text(all, 2, R.id.textView_date_comment_adapter));
        assertEquals("Wow", text(all, 2, R.id.textView_comment_adapter));

        Video video = new Video("1", "video", "t", "c", "", "", "Portrait", "0", "0", "0", "false", comments);
        RecyclerView nested = show(activity, new NestedCommentAdapter(activity, List.of(video)));
        // NestedCommentAdapter counts at most two of the first video's comments: three comments
        // give 2, and one gives 1.
        assertEquals(2, nested.getAdapter().getItemCount());
        assertEquals("Great", text(nested, 1, R.id.textView_comment_adapter));
        Video one = new Video("1", "video", "t", "c", "", "", "Portrait", "0", "0", "0", "false", comments.subList(0, 1));
        assertEquals(1, new NestedCommentAdapter(activity, List.of(one)).getItemCount());
    }

    @Test
    public void relatedShowsThreeAtMost() {
        RecyclerView list = show(activity, new RelatedAdapter(activity, videos("video", "video", "video", "video", "video"), listener, "related"));
        // RelatedAdapter caps the rows at three: five videos give 3, and two give 2.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Title 103", text(list, 2, R.id.textView_title_home_adapter));
        // The subtitle shows the category name.
        assertEquals("Nature", text(list, 2, R.id.textView_subtitle_home_adapter));
        rowView(list, 2, R.id.relativeLayout_home_adapter).performClick();
        assertEquals(List.of("2|related|103"), clicks);
        assertEquals(2, new RelatedAdapter(activity, videos("video", "video"), listener, "related").getItemCount());
    }

    @Test
    public void categoriesShowViewAllAsAPlainTileAndNameWithCount() {
        // A tile named with the view_all string has no image, and the row shows it without the
        // image and the overlay view.
        List<Category> categories = List.of(new Category(activity.getString(R.string.view_all), "", "0"),
                new Category("Music", "http://localhost/m.jpg", "12"));
        RecyclerView home = show(activity, new HomeCategoryAdapter(activity, categories, "home", listener));
        assertEquals(View.GONE, rowView(home, 0, R.id.imageView_home_category_adapter).getVisibility());
        assertEquals(View.GONE, rowView(home, 0, R.id.view_home_category_adapter).getVisibility());
        assertEquals(View.VISIBLE, rowView(home, 1, R.id.imageView_home_category_adapter).getVisibility());
        assertEquals("Music", text(home, 1, R.id.textView_home_category_adapter));
        rowView(home, 1, R.id.cardView_home_category_adapter).performClick();

        RecyclerView grid = show(activity, new CategoryAdapter(activity, categories, "7", listener));
        // The grid label is the name plus the count in brackets, for example "Music (12)".
        assertEquals("Music (12)", text(grid, 1, R.id.textView_category_adapter));
        rowView(grid, 1, R.id.imageView_category_adapter).performClick();
        // Categories carry no id, so the id part is empty. HomeCategoryAdapter reports "home", and
        // CategoryAdapter reports its constructor string "7".
        assertEquals(List.of("1|home|", "1|7|"), clicks);
    }

    @Test
    public void redeemRowsShowStatusAndCurrencyOnceSettingsAreLoaded() {
        List<RedeemItem> items = List.of(new RedeemItem("1", "100", "d", "5", "0"),
                new RedeemItem("2", "200", "d", "10", "1"), new RedeemItem("3", "300", "d", "15", "2"));
        // With no settings loaded, the price shows bare, as "5".
        AppConfig.appSettings = null;
        RecyclerView list = show(activity, new RedeemAdapter(activity, items, listener, "redeem"));
        // Status "0" reads pending, "1" approve and "2" reject. Only the approved row's check
        // covers the background.
        assertEquals(activity.getString(R.string.pending), text(list, 0, R.id.textView_status_rm_adapter));
        assertEquals(activity.getString(R.string.approve), text(list, 1, R.id.textView_status_rm_adapter));
        assertEquals(activity.getString(R.string.reject), text(list, 2, R.id.textView_status_rm_adapter));
        assertEquals(R.drawable.approve_bg, shadowOf(rowView(list, 1, R.id.relativeLayout_status_rm_adapter).getBackground()).getCreatedFromResId());
        assertEquals("5", text(list, 0, R.id.textView_price_rm_adapter));
        // The point text is the user_point string, a space, and the points.
        assertEquals(activity.getString(R.string.user_point) + " 100", text(list, 0, R.id.textView_point_rm_adapter));
        rowView(list, 2, R.id.relativeLayout_rm_adapter).performClick();
        // The click reports the reward_point string as its type, not the "redeem" passed in,
        // together with the item id "3".
        assertEquals(List.of("2|" + activity.getString(R.string.reward_point) + "|3"), clicks);

        AppConfig.appSettings = new AppSettings("USD", false, "");
        // Once settings exist, the price is followed by a space and the currency: "5 USD".
        assertEquals("5 USD", text(show(activity, new RedeemAdapter(activity, items, listener, "redeem")), 0, R.id.textView_price_rm_adapter));
    }

    @Test
    public void followsShowTheAdminForIdZero() {
        RecyclerView list = show(activity, new UserFollowAdapter(activity,
                List.of(new UserItem("0", "root", ""), new UserItem("5", "Dana", "")), listener));
        // Id "0" shows the admin string instead of the stored name "root".
        assertEquals(activity.getString(R.string.admin), text(list, 0, R.id.textView_user_follow_adapter));
        assertEquals("Dana", text(list, 1, R.id.textView_user_follow_adapter));
        rowView(list, 1, R.id.relativeLayout_user_follow_adapter).performClick();
        // UserFollowAdapter reports an empty type with the user's id.
        assertEquals(List.of("1||5"), clicks);
    }

    @Test
    public void pointRowsSplitTitleAndTypeWhenTheTitleIsEmpty() {
        // With an empty title, the message is split at " - ": "Sunset - Watch video" becomes title
        // "Sunset" and type "Watch video". A message with no separator, such as "Bonus", fills
        // both fields. A title that is not empty, "Quote", is used as it is.
        List<HistoryPoint> points = List.of(
                new HistoryPoint("1", "", "http://localhost/1.jpg", "1", "Sunset - Watch video", "10", "2024-05-01", "10:00"),
                new HistoryPoint("2", "", "http://localhost/2.jpg", "1", "Bonus", "5", "2024-05-02", "11:00"),
                new HistoryPoint("3", "Quote", "http://localhost/3.jpg", "1", "Upload video", "100", "2024-05-03", "12:00"));
        RecyclerView rewards = show(activity, new RewardPointAdapter(activity, points));
        assertEquals("Sunset", text(rewards, 0, R.id.textView_title_reward_point_adapter));
        assertEquals("Watch video", text(rewards, 0, R.id.textView_type_reward_point_adapter));
        assertEquals("Bonus", text(rewards, 1, R.id.textView_title_reward_point_adapter));
        assertEquals("Bonus", text(rewards, 1, R.id.textView_type_reward_point_adapter));
        assertEquals("Quote", text(rewards, 2, R.id.textView_title_reward_point_adapter));
        assertEquals("12:00", text(rewards, 2, R.id.textView_time_reward_point_adapter));

        RecyclerView history = show(activity, new HistoryPointAdapter(activity, points));
        // HistoryPointAdapter shows the whole message, the date and the points.
        assertEquals("Upload video", text(history, 2, R.id.textView_type_history_point_adapter));
        assertEquals("2024-05-03", text(history, 2, R.id.textView_date_history_point_adapter));
        assertEquals("100", text(history, 2, R.id.textView_point_history_point_adapter));
    }

    @Test
    public void favouriteStoreAnswersStoredAndNotStored() {
        FavoriteDatabase database = new FavoriteDatabase(activity);
        assertFalse(database.isFavourite("7"));
        // checkFavoriteId answers the opposite of isFavourite: true means the id is not stored.
        assertTrue(database.checkFavoriteId("7"));
        database.addFavourite("7");
        // Adding the same id twice and then deleting it once leaves "7" not stored.
        database.addFavourite("7");
        assertTrue(database.isFavourite("7"));
        assertFalse(database.checkFavoriteId("7"));
        assertFalse(database.isFavourite("8"));
        database.deleteFavorite("7");
        assertFalse(database.isFavourite("7"));
    }

    @Test
    public void countsAreShortened() {
        ActivityHelper helper = new ActivityHelper(activity);
        // Below 1000 the number shows as it is. Whole thousands drop the decimal (1000 gives
        // "1K"), and one decimal is kept otherwise (1500 gives "1.5K").
        assertEquals("999", helper.formatCount(999));
        assertEquals("1K", helper.formatCount(1000));
        assertEquals("1.5K", helper.formatCount(1500));
        assertEquals("2M", helper.formatCount(2000000));
        // 3,200,000,000 is past the int range, so it is given as a double. It shortens to "3.2B".
        assertEquals("3.2B", helper.formatCount(3200000000.0));
    }
}
