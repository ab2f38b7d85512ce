/*
 * Scans one of two folders for .mp4 and .gif files and shows them in a two-column grid, with the
 * folder chosen by the "type" argument. The list it finds is stored in a static AppConfig field,
 * which the adapter is also given. Tapping an item opens a detail activity with the item's
 * position. The fragment listens on the global event bus from view creation until the view is
 * destroyed, and asks the adapter to refresh when a VideoNotifyEvent arrives.
 */
package com.example.videostatus.category;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.videostatus.Activity.DownloadStatusDetail;
import com.example.videostatus.Activity.StatusDetail;
import com.example.videostatus.Util.ActivityHelper;
import com.example.videostatus.Util.AppConfig;
import com.example.videostatus.Util.GlobalBus;
import com.example.videostatus.Util.events.VideoNotifyEvent;
import com.example.videostatus.adapter.ImageSsAdapter;
import com.example.videostatus.interfaces.ItemClickListener;
import com.multifisa.videostatus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class CategoryFragment extends Fragment {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView emptyText;
    private ItemClickListener itemClickListener;
    private ImageSsAdapter adapter;
    private LayoutAnimationController layoutAnimation;
    /**
     * "status" selects the status folder, the statusVideoFiles list and StatusDetail; any other
     * value selects the download folder, downloadedFiles and DownloadStatusDetail.
     */
    private String type;
    private ActivityHelper helper;

    // Walks the folder tree breadth-first and collects .mp4 and .gif files.
    private List<File> listMediaFiles(File root) {
        List<File> files = new ArrayList<>();
        try {
            // listFiles() gives null for a path that is not a readable folder, so a missing root
            // throws here and the catch returns an empty list. A subfolder that can't be listed
            // is skipped.
            Queue<File> queue = new LinkedList<>(Arrays.asList(root.listFiles()));
            while (!queue.isEmpty()) {
                // The root parameter is reused to hold the entry just taken from the queue.
                root = queue.remove();
                if (root.isDirectory()) {
                    File[] children = root.listFiles();
                    if (children != null) {
                        // Children go to the back of the queue, so entries nearer the root are
                        // handled before deeper ones.
                        queue.addAll(Arrays.asList(children));
                    }
                } else if (root.getName().endsWith(".mp4") ||
                        root.getName().endsWith(".gif")) {
                    files.add(root);
                }
            }
        } catch (Exception e) {
            Log.d("error", e.toString());
        }
        return files;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View v = LayoutInflater.from(this.getActivity()).
                inflate(R.layout.category_fragment, container, false);

        // Registered each time a view is created; the matching unregister is in onDestroyView, so
        // the two calls stay balanced across view recreation.
        GlobalBus.getBus().register(this);

        assert getArguments() != null;
        // The caller must put a "type" string in the arguments, or the equals calls below throw.
        type = getArguments().getString("type");

        assert type != null;
        if (type.equals("status")) {
            AppConfig.statusVideoFiles = new ArrayList<>();
        } else {
            AppConfig.downloadedFiles = new ArrayList<>();
        }

        itemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(int pos, String type, String id) {
                // Chooses the activity by the fragment's own type field; the listener's type
                // parameter is only passed on as an extra.
                if (CategoryFragment.this.type.equals("status")) {
                    startActivity(new Intent(getActivity(), StatusDetail.class).
                            putExtra("type", type).putExtra("position", pos));
                } else {
                    // The position refers to the list the adapter was built from, here
                    // AppConfig.downloadedFiles.
                    startActivity(new Intent(
                            getActivity(), DownloadStatusDetail.class).
                            putExtra("type", type).putExtra("position", pos));
                }

            }
        };
        helper = new ActivityHelper(getActivity(), itemClickListener);

        layoutAnimation = AnimationUtils.loadLayoutAnimation(
                getActivity(), R.anim.layout_animation_fall_down);

        progressBar = v.findViewById(R.id.progressbar_category);
        emptyText = v.findViewById(R.id.textView_category);
        recyclerView = v.findViewById(R.id.recyclerView_category);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        progressBar.setVisibility(View.GONE);

        if (type.equals("status")) {
            // The status folder is resolved under external storage, while the download folder
            // below is used as a complete path.
            File root = new File(Environment.getExternalStorageDirectory() + "/" + AppConfig.statusFolder);
            AppConfig.statusVideoFiles = listMediaFiles(root);
        } else {
            AppConfig.downloadedFiles = listMediaFiles(new File(AppConfig.downloadFolder));
        }

        if (type.equals("status")) {
            // When no files are found, no adapter is created and the empty message is shown
            // instead.
            if (AppConfig.statusVideoFiles.size() != 0) {
                emptyText.setVisibility(View.GONE);
                adapter = new ImageSsAdapter(
                        getActivity(),
                        AppConfig.statusVideoFiles,
                        itemClickListener, "video");
            } else {
                emptyText.setVisibility(View.VISIBLE);
            }
        } else {
            if (AppConfig.downloadedFiles.size() != 0) {
                emptyText.setVisibility(View.GONE);
                adapter = new ImageSsAdapter(
                        getActivity(),
                        AppConfig.downloadedFiles,
                        itemClickListener, "video");
            } else {
                emptyText.setVisibility(View.VISIBLE);
            }
        }

        // The adapter is null when the chosen list was empty, so the grid shows nothing.
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutAnimation(layoutAnimation);

        return v;
    }


    @org.greenrobot.eventbus.Subscribe
    public void getVideoNotify(VideoNotifyEvent event) {
        // The adapter is null when the folder was empty, so the event is ignored in that case.
        if (adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the register call in onCreateView, so the bus does not
        // deliver events to a fragment whose views are gone.
        GlobalBus.getBus().unregister(this);
    }


}
