/*
 * Checks the status and download screens, which read local files, along with their detail
 * activities and the video player. Files are written under AppConfig.statusFolder on external
 * storage or under AppConfig.downloadFolder before MainActivity starts, and the tabs then fill the
 * static lists in AppConfig that the tests read back. tap clicks a grid cell and returns the
 * Intent its tab started. detail builds that activity from the Intent, pager lays out its
 * ViewPager, and played presses play and gives the played file's name. Some tests fill
 * AppConfig.statusFiles directly and open StatusDetail by position without going through a tab.
 */
package com.example.videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.videostatus.Activity.DownloadStatusDetail;
import com.example.videostatus.Activity.MainActivity;
import com.example.videostatus.Activity.StatusDetail;
import com.example.videostatus.Activity.VideoPlayer;
import com.example.videostatus.Util.AppConfig;
import com.example.videostatus.Util.TouchImageView;
import com.multifisa.videostatus.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.List;

public class StatusesTest extends AppTestSupport {

    private File statusFolder() {
        // The status folder is named relative to external storage, while AppConfig.downloadFolder
        // is used as a full path.
        return new File(Environment.getExternalStorageDirectory(), AppConfig.statusFolder);
    }

    private List<Fragment> tabs(MainActivity activity, int menuItem) {
        shadowOf(activity).clickMenuItem(menuItem);
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout_main).getChildFragmentManager().getFragments();
    }

    private RecyclerView grid(Fragment tab) {
        RecyclerView recyclerView = tab.getView().findViewById(R.id.recyclerView_category);
        layout(recyclerView);
        return recyclerView;
    }

    private Intent tap(Fragment tab, int position) {
        rowView(grid(tab), position, R.id.imageView_ss_adapter).performClick();
        // Each call takes the next Intent the tab's activity started, so every tap must be matched
        // with exactly one started activity.
        return shadowOf(tab.getActivity()).getNextStartedActivity();
    }

    private <T extends StatusDetail> T detail(Class<T> type, Intent intent) {
        // setup runs the activity through create, start and resume, so its views exist when it is
        // returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private ViewPager pager(StatusDetail detail) {
        ViewPager pager = detail.findViewById(R.id.viewPager_status_detail);
        layout(pager);
        return pager;
    }

    /**
     * Taps play on the shown page, which the pager adds first; gives the file name played.
     */
    private String played(StatusDetail detail) {
        pager(detail).getChildAt(0).findViewById(R.id.imageView_play_status_detail_adapter).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), intent.getComponent().getClassName());
        // The extra carries a path, so only the file name is compared.
        return new File(intent.getStringExtra("Video_url")).getName();
    }

    @Test
    public void tabsScanNestedFoldersForTheirKindOnly() throws Exception {
        File images = file(statusFolder(), "a.jpg");
        File nested = file(new File(statusFolder(), "old"), "b.jpg");
        File video = file(new File(statusFolder(), "old"), "c.mp4");
        File gif = file(statusFolder(), "d.gif");
        // The files are a.jpg at the top level, b.jpg and c.mp4 in the nested "old" folder, d.gif
        // at the top level, and a .txt file that neither tab may list.
        file(statusFolder(), "notes.txt");

        List<Fragment> tabs = tabs(startMain(), R.id.menu_status_main);
        // The image list is exactly a.jpg then b.jpg: the nested image is found, and the .txt file
        // is left out.
        assertEquals(List.of(images, nested), AppConfig.statusFiles);
        assertEquals(2, grid(tabs.get(0)).getAdapter().getItemCount());
        assertEquals(2, AppConfig.statusVideoFiles.size());
        // The .gif is counted among the videos, with c.mp4. The order is not checked, so
        // containsAll is used.
        assertTrue(AppConfig.statusVideoFiles.containsAll(List.of(video, gif)));
        assertEquals(View.GONE, tabs.get(1).getView().findViewById(R.id.textView_category).getVisibility());
    }

    @Test
    public void missingFolderShowsTheEmptyText() {
        // No files are created in this test, so both download tabs show the empty text and get no
        // adapter.
        List<Fragment> tabs = tabs(startMain(), R.id.menu_download_main);
        for (Fragment tab : tabs) {
            assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.textView_category).getVisibility());
            assertNull(grid(tab).getAdapter());
        }
    }

    @Test
    public void aTapOpensTheFileItShowsInEachTabOfBothScreens() throws Exception {
        // The status folder gets one image and two videos, and the download folder gets two images
        // and one video.
        file(statusFolder(), "s.jpg");
        file(statusFolder(), "s1.mp4");
        file(statusFolder(), "s2.mp4");
        File downloads = new File(AppConfig.downloadFolder);
        file(downloads, "d1.jpg");
        file(downloads, "d2.jpg");
        file(downloads, "d.mp4");
        MainActivity activity = startMain();

        // Each detail pages through its own tab's list: the counts tell the lists apart.
        List<Fragment> status = tabs(activity, R.id.menu_status_main);
        Intent image = tap(status.get(0), 0);
        assertEquals("image", image.getStringExtra("type"));
        // The image detail pages through 1 file and the video detail through 2, matching the
        // single status image and the two status videos.
        assertEquals(1, pager(detail(StatusDetail.class, image)).getAdapter().getCount());
        Intent video = tap(status.get(1), 1);
        assertEquals("video", video.getStringExtra("type"));
        StatusDetail videoDetail = detail(StatusDetail.class, video);
        assertEquals(2, pager(videoDetail).getAdapter().getCount());
        // Tapping position 1 opens the detail on that video, so play gives the second file in
        // statusVideoFiles.
        assertEquals(AppConfig.statusVideoFiles.get(1).getName(), played(videoDetail));

        List<Fragment> download = tabs(activity, R.id.menu_download_main);
        Intent second = tap(download.get(0), 1);
        assertEquals(DownloadStatusDetail.class.getName(), second.getComponent().getClassName());
        ViewPager imagePager = pager(detail(DownloadStatusDetail.class, second));
        assertEquals(2, imagePager.getAdapter().getCount());
        // The download image detail pages through both downloaded images and opens on the tapped
        // position, 1.
        assertEquals(1, imagePager.getCurrentItem());
        // The download video tab holds only d.mp4, so tapping its cell 0 and pressing play gives
        // that file.
        assertEquals("d.mp4", played(detail(DownloadStatusDetail.class, tap(download.get(1), 0))));
    }

    @Test
    public void videoPlayerPlaysTheUrlInTheVideosOrientation() {
        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, new Intent()
                .putExtra("Video_url", "/sdcard/a.mp4").putExtra("video_type", "Landscape")).setup().get();
        // A "video_type" of "Landscape" locks landscape orientation, and "Portrait" locks
        // portrait. The path is handed to the VideoView unchanged.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertEquals("/sdcard/a.mp4", shadowOf((VideoView) player.findViewById(R.id.videoView_player)).getVideoPath());
        VideoPlayer portrait = Robolectric.buildActivity(VideoPlayer.class, new Intent()
                .putExtra("Video_url", "/sdcard/a.mp4").putExtra("video_type", "Portrait")).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, portrait.getRequestedOrientation());
    }

    @Test
    public void anImageZoomsWithAPinch() throws Exception {
        // The image is added to statusFiles by hand, and the detail is opened at position 0 with
        // no tab involved.
        AppConfig.statusFiles.add(file(statusFolder(), "a.jpg"));
        StatusDetail detail = detail(StatusDetail.class, new Intent().putExtra("type", "image").putExtra("position", 0));
        TouchImageView image = detail.findViewById(R.id.imageView_status_detail_adapter);
        // An image page hides the play button.
        assertEquals(View.GONE, detail.findViewById(R.id.imageView_play_status_detail_adapter).getVisibility());
        long down = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 300, 0));
        // The action carries POINTER_DOWN with pointer index 1 shifted into its index bits, so the
        // second finger lands 200 px to the right of the first.
        image.dispatchTouchEvent(pinch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200));
        for (int step = 1; step <= 5; step++) {
            // Five moves widen the gap by 80 px each, from 200 to 600, which triples the span and
            // must zoom the image past 1.5.
            image.dispatchTouchEvent(pinch(down + 20 * step, MotionEvent.ACTION_MOVE, 200 + 80 * step));
        }
        assertTrue(image.getZoom() > 1.5f);
    }

    /**
     * Builds a two-pointer event. Pointer 0 stays at (100, 300) and pointer 1 sits span pixels to
     * its right at the same height. Setting pointer ids 0 and 1 keeps the two fingers distinct.
     */
    private MotionEvent pinch(long time, int action, float span) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 100;
        coords[0].y = 300;
        coords[1].x = 100 + span;
        coords[1].y = 300;
        return MotionEvent.obtain(time - 100, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void savingAStatusAddsItToDownloadsAndRefreshesTheOpenTab() throws Exception {
        file(new File(AppConfig.downloadFolder), "old.jpg");
        File status = file(statusFolder(), "new.jpg");
        MainActivity activity = startMain();
        // The download tab is opened before the save so that its adapter is already live when the
        // file is added.
        RecyclerView downloads = grid(tabs(activity, R.id.menu_download_main).get(0));
        // A one-element array lets the anonymous observer count onChanged calls.
        int[] changes = {0};
        downloads.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });

        AppConfig.statusFiles.add(status);
        StatusDetail detail = detail(StatusDetail.class, new Intent().putExtra("type", "image").putExtra("position", 0));
        // Save writes new.jpg into the download folder under the same name and adds it to
        // AppConfig.downloadFiles. The open tab's adapter then shows 2 files after exactly one
        // change notice.
        detail.findViewById(R.id.button_save_status_detail).performClick();

        File saved = new File(AppConfig.downloadFolder, "new.jpg");
        assertTrue(saved.exists());
        assertTrue(AppConfig.downloadFiles.contains(saved));
        assertEquals(2, downloads.getAdapter().getItemCount());
        assertEquals(1, changes[0]);
    }
}
