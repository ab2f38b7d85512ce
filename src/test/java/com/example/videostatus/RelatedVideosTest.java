/*
 * Checks CategoryFragment3 in its "related" mode. It covers how the "typeLayout" argument picks
 * the adapter and layout manager, the empty state, opening a video into RelatedVideoFragment and
 * the counts the list shows on return, a failed and an offline load, and the refresh that follows
 * a favourite. showList starts MainActivity, puts the fragment in its frame with the videos
 * serialized into its arguments, lays out the list and returns it. Later steps in each test use
 * the activity field that showList sets.
 */
package com.example.videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.videostatus.Activity.MainActivity;
import com.example.videostatus.Activity.VideoPlayer;
import com.example.videostatus.adapter.PortraitAdapter;
import com.example.videostatus.adapter.SubCategoryAdapter;
import com.example.videostatus.category.CategoryFragment3;
import com.example.videostatus.category.RelatedVideoFragment;
import com.example.videostatus.database.FavoriteDatabase;
import com.example.videostatus.item.Video;
import com.multifisa.videostatus.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class RelatedVideosTest extends AppTestSupport {

    /**
     * Set by every showList call, so a second call in one test replaces it with a newly started
     * MainActivity.
     */
    private MainActivity activity;

    /**
     * Only id, title and views differ between videos. views is the count a list row shows, and
     * every video has the layout "Landscape" and an empty list as its last field.
     */
    private static Video video(String id, String title, String views) {
        return new Video(id, "video", title, "Nature", "http://localhost/t.jpg", "http://localhost/v.mp4",
                "Landscape", views, "4", "0", "false", new ArrayList<>());
    }

    /**
     * Shows CategoryFragment3 in MainActivity's frame as its caller would, with the server's videos 102 and 101.
     */
    private RecyclerView showList(String typeLayout, List<Video> videos) {
        activity = startMain();
        Bundle bundle = new Bundle();
        bundle.putString("type", "related");
        bundle.putString("typeLayout", typeLayout);
        // putSerializable needs a Serializable, which the List interface is not, so the videos are
        // copied into an ArrayList.
        bundle.putSerializable("array", new ArrayList<>(videos));
        CategoryFragment3 fragment = new CategoryFragment3();
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_main, fragment).commit();
        idle();
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView_category);
        // layout runs a layout pass so rows exist before tests fetch them by position.
        layout(list);
        return list;
    }

    /**
     * The order fixes positions: row 0 is "102" (Morning Quote, 25 views) and row 1 is "101"
     * (Sunset Beach, 10 views).
     */
    private static List<Video> serverVideos() {
        return List.of(video("102", "Morning Quote", "25"), video("101", "Sunset Beach", "10"));
    }

    @Test
    public void landscapeGivesOneColumnAndOtherwiseAGrid() {
        RecyclerView list = showList("Landscape", serverVideos());
        assertTrue(list.getAdapter() instanceof SubCategoryAdapter);
        // The classes are compared exactly because GridLayoutManager extends LinearLayoutManager,
        // so an instanceof check would also pass for a grid.
        assertEquals(LinearLayoutManager.class, list.getLayoutManager().getClass());
        assertEquals(activity.getString(R.string.related_video), MainActivity.toolbar.getTitle().toString());

        RecyclerView grid = showList("Portrait", serverVideos());
        assertTrue(grid.getAdapter() instanceof PortraitAdapter);
        // Any layout other than "Landscape" ("Portrait" here) gets PortraitAdapter in a two-column
        // grid.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void anEmptyListShowsTheEmptyText() {
        RecyclerView list = showList("Landscape", List.of());
        // With no videos no adapter is set at all, and the empty text next to the list, in the
        // list's parent, becomes visible.
        assertNull(list.getAdapter());
        assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.textView_category).getVisibility());
    }

    @Test
    public void aTapOpensTheVideoAndBackShowsItsNewCounts() throws Exception {
        RecyclerView list = showList("Landscape", serverVideos());
        // Row 1 is video "101", so the detail opens with id "101".
        rowView(list, 1, R.id.relativeLayout_subCat_adapter).performClick();
        idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout_main);
        assertTrue(shown instanceof RelatedVideoFragment);
        assertEquals("101", shown.getArguments().getString("id"));
        TextView views = shown.getView().findViewById(R.id.textView_views_related_video);
        // The counts are filled only when the server answers, so the test polls until the views
        // text is not empty.
        waitFor(() -> views.getText().length() > 0);
        assertEquals("Sunset Beach", ((TextView) shown.getView().findViewById(R.id.textView_title_related_video)).getText().toString());
        // The list passed 10 views, but the detail shows 11, which is the count from the server's
        // answer.
        assertEquals("11", views.getText().toString());

        shown.getView().findViewById(R.id.imageView_play_related_video).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
        // The played URL and type come from the server's answer for "101", not from the Video
        // built in this test.
        assertEquals("http://127.0.0.1/videos/1.mp4", play.getStringExtra("Video_url"));
        assertEquals("Landscape", play.getStringExtra("video_type"));

        activity.onBackPressed();
        idle();
        layout(list);
        assertTrue(list.isShown());
        // After going back, only the opened row takes the new count (10 to 11), while row 0 keeps
        // its 25.
        assertEquals("11", ((TextView) rowView(list, 1, R.id.textView_view_subCat_adapter)).getText().toString());
        assertEquals("25", ((TextView) rowView(list, 0, R.id.textView_view_subCat_adapter)).getText().toString());
    }

    @Test
    public void aFailedLoadShowsTheConnectionMessageAndNoCounts() throws Exception {
        RecyclerView list = showList("Portrait", serverVideos());
        // The server is stopped only after the list is shown, so the list is unaffected and only
        // the detail request fails. That failure shows the no-data text and the connection toast,
        // and leaves the views text empty.
        server.stop(0);
        rowView(list, 0, R.id.imageView_portrait_adapter).performClick();
        idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout_main);
        View noData = shown.getView().findViewById(R.id.textView_noData_related_video);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.internet_connection), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) shown.getView().findViewById(R.id.textView_views_related_video)).getText().toString());

        // When offline, the no-data text is already visible after idle, with no polling, so no
        // request is waited on.
        setOffline();
        rowView(list, 1, R.id.imageView_portrait_adapter).performClick();
        idle();
        View offline = activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout_main).getView();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.textView_noData_related_video).getVisibility());
    }

    @Test
    public void aFavouriteFromTheListRefreshesItOnceAfterTheViewIsRebuilt() {
        RecyclerView list = showList("Landscape", serverVideos());
        // A second view of the same fragment registers on the bus again, once.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayout_main, new Fragment()).addToBackStack(null).commit();
        // Replacing the list with a blank Fragment on the back stack destroys the list's view. The
        // back press then builds that view a second time for the same fragment.
        idle();
        activity.onBackPressed();
        idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout_main);
        // The first RecyclerView belonged to the destroyed view, so the list is looked up again in
        // the rebuilt one.
        list = fragment.getView().findViewById(R.id.recyclerView_category);
        layout(list);
        // A one-element array lets the anonymous observer increment a count that the test can read
        // afterwards.
        int[] refreshes = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshes[0]++;
            }
        });
        // One tap on row 0's favourite icon stores "102" in FavoriteDatabase and must reach the
        // rebuilt adapter exactly once. A count of 2 would mean two bus registrations had answered
        // the tap.
        rowView(list, 0, R.id.imageView_fav_subCat_adapter).performClick();
        assertTrue(new FavoriteDatabase(activity).isFavourite("102"));
        assertEquals(1, refreshes[0]);
    }
}
