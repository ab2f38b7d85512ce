/*
 * Shows one shared status list in a ViewPager and copies the page on show into the download
 * folder. onCreate reads the "type" extra and asks files(type) for the list, which subclasses
 * override; the adapter gets that list and a click listener that plays the file. save copies,
 * records the copy in the matching download list and posts an image or video notify event on the
 * bus.
 */
package com.example.videostatus.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.example.videostatus.Util.ActivityHelper;
import com.example.videostatus.Util.AppConfig;
import com.example.videostatus.Util.GlobalBus;
import com.example.videostatus.Util.events.ImageNotifyEvent;
import com.example.videostatus.Util.events.VideoNotifyEvent;
import com.example.videostatus.adapter.StatusDetailPagerAdapter;
import com.multifisa.videostatus.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/**
 * Pages through the statuses of the "type" extra ("image" or "video") from "position"; saves the
 * shown one into the download folder.
 */
public class StatusDetail extends Activity {

    protected String type;
    protected List<File> files;
    protected ViewPager viewPager;
    protected Button saveButton;
    protected ActivityHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.status_detail);
        // The "type" extra is required: files() calls equals on it.
        type = getIntent().getStringExtra("type");
        // This is the AppConfig list itself, not a copy, so saves added to a download list show up
        // wherever that list is used.
        files = files(type);
        helper = new ActivityHelper(this);

        viewPager = findViewById(R.id.viewPager_status_detail);
        // Any click plays the file at position in portrait; name and id are not used.
        viewPager.setAdapter(new StatusDetailPagerAdapter(this, files, (position, name, id) ->
                startActivity(new Intent(this, VideoPlayer.class)
                        .putExtra("Video_url", files.get(position).getPath()).putExtra("video_type", "Portrait")), type));
        // ViewPager clamps the start position into the list's range; a missing extra means the
        // first page.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));

        saveButton = findViewById(R.id.button_save_status_detail);
        saveButton.setOnClickListener(v -> save(files.get(viewPager.getCurrentItem())));
    }

    protected List<File> files(String type) {
        return type.equals("image") ? AppConfig.statusFiles : AppConfig.statusVideoFiles;
    }

    // The downloaded statuses of that type: images or videos.
    protected static List<File> downloads(String type) {
        return type.equals("image") ? AppConfig.downloadFiles : AppConfig.downloadedFiles;
    }

    private void save(File file) {
        // The copy keeps the source file name, so saving the same status again overwrites it.
        File target = new File(AppConfig.downloadFolder, file.getName());
        try {
            target.getParentFile().mkdirs();
            Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            helper.showMessage(e.toString());
            return;
        }
        List<File> downloads = downloads(type);
        // File.equals compares paths, so a repeated save adds no duplicate.
        if (!downloads.contains(target)) {
            downloads.add(target);
        }
        GlobalBus.getBus().post(type.equals("image") ? new ImageNotifyEvent() : new VideoNotifyEvent());
        helper.showMessage(getString(R.string.saved));
    }
}
