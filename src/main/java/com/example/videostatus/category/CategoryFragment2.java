/*
 * Lists .jpg images in a two-column grid, taken from the status folder under external storage when
 * the "type" argument is "status" and from the download folder otherwise. onCreateView reads that
 * argument, fills the matching shared list in AppConfig through a breadth-first directory walk,
 * and passes the list to ImageSsAdapter, or shows the empty text when nothing was found. Tapping
 * an item opens a detail screen with its position and media type. While the view exists the
 * fragment listens on the global event bus, and each ImageNotifyEvent refreshes the adapter.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.videostatus.Activity.DownloadStatusDetail;
import com.example.videostatus.Activity.StatusDetail;
import com.example.videostatus.Util.ActivityHelper;
import com.example.videostatus.Util.AppConfig;
import com.example.videostatus.Util.GlobalBus;
import com.example.videostatus.Util.events.ImageNotifyEvent;
import com.example.videostatus.adapter.ImageSsAdapter;
import com.example.videostatus.interfaces.ItemClickListener;
import com.multifisa.videostatus.R;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class CategoryFragment2 extends androidx.fragment.app.Fragment {


    private ImageSsAdapter adapter;
    private ActivityHelper helper;
    private String type;
    private ItemClickListener itemListener;
    private LayoutAnimationController layoutAnimation;
    private TextView emptyView;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;


    // Breadth-first walk of the directory tree, collecting every .jpg file
    private List<File> findJpgFiles(File rootDirectory) {
        List<File> jpgFiles = new ArrayList<>();
        try {
            // If the root is missing or unreadable, listFiles() returns null and Arrays.asList
            // throws a NullPointerException, which the catch below turns into an empty result.
            Queue<File> queue = new LinkedList<>(Arrays.asList(rootDirectory.listFiles()));

            while (!queue.isEmpty()) {
                File currentFile = queue.remove();

                // The suffix test is case-sensitive, so "photo.JPG" or "photo.jpeg" are not
                // collected.
                if (currentFile.isDirectory()) {
                    // A subdirectory whose listing is null is skipped, and the walk goes on.
                    File[] children = currentFile.listFiles();
                    if (children != null) {
                        queue.addAll(Arrays.asList(children));
                    }
                } else if (currentFile.getName().endsWith(".jpg")) {
                    jpgFiles.add(currentFile);
                }
            }
        } catch (Exception ex) {
            // Any exception ends the walk, but the files gathered before it are still returned, so
            // the caller gets a partial or empty list instead of an error.
            Log.d("error", ex.toString());
        }
        return jpgFiles;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.category_fragment, container, false);
        // Paired with the unregister in onDestroyView(), so notify events reach only a live instance.
        GlobalBus.getBus().register(this);
        // The fragment needs an arguments Bundle with a "type" string; any value other than
        // "status" selects the download folder.
        assert getArguments() != null;
        type = getArguments().getString("type");

        assert type != null;
        if (type.equals("status")) {
            AppConfig.statusFiles = new ArrayList<>();
        }
        else{
            AppConfig.downloadFiles = new ArrayList<>();
        }

        // Any type other than "status" opens DownloadStatusDetail, and the media type travels in
        // the "type" extra.
        itemListener = (position, mediaType, id) -> {
            Intent intent;
            if (type.equals("status")) {
                intent = new Intent(getActivity(), StatusDetail.class);
            } else {
                intent = new Intent(getActivity(), DownloadStatusDetail.class);
            }
            startActivity(intent.putExtra("type", mediaType).putExtra("position", position));
        };
        helper = new ActivityHelper(getActivity(), itemListener);
        layoutAnimation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);

        progressBar = view.findViewById(R.id.progressbar_category);
        emptyView = view.findViewById(R.id.textView_category);
        recyclerView = view.findViewById(R.id.recyclerView_category);

        recyclerView.setHasFixedSize(true);

        // The 2 sets two images per row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(manager);

        // The scan below runs on the calling thread before the view is returned, so the progress
        // bar is hidden from the start.
        progressBar.setVisibility(View.GONE);

        if (type.equals("status")) {
            // The status folder is resolved relative to the external storage root, whereas
            // downloadFolder is used as a complete path.
            String path = Environment.getExternalStorageDirectory() + "/" + AppConfig.statusFolder;
            File directory = new File(path);
            AppConfig.statusFiles = findJpgFiles(directory);

        } else {
            AppConfig.downloadFiles = findJpgFiles(new File(AppConfig.downloadFolder));
        }

        if (type.equals("status")) {
            // The adapter is built only for a non-empty list; with no files it stays null,
            // setAdapter(null) leaves the grid blank and only the empty text shows.
            if (AppConfig.statusFiles.size() != 0) {

                emptyView.setVisibility(View.GONE);
                adapter = new ImageSsAdapter(getActivity(), AppConfig.statusFiles, itemListener, "image");
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (AppConfig.downloadFiles.size() != 0) {

                emptyView.setVisibility(View.GONE);
                adapter = new ImageSsAdapter(getActivity(), AppConfig.downloadFiles, itemListener, "image");
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutAnimation(layoutAnimation);
        return view;
    }


    /**
     * Runs for each ImageNotifyEvent posted on the bus; when no adapter was created because the
     * list was empty, the event is ignored.
     */
    @Subscribe
    public void getImageNotify(ImageNotifyEvent notifyEvent) {
        if (adapter != null)
            adapter.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this call the bus would keep delivering events to a fragment whose view is gone.
        GlobalBus.getBus().unregister(this);
    }
}
