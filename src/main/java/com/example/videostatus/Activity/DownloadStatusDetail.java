/*
 * Reuses the status pager for downloaded files: files() supplies the downloaded list of the type,
 * and the save button is hidden after the parent's setup.
 */
package com.example.videostatus.Activity;

import android.os.Bundle;
import android.view.View;

import java.io.File;
import java.util.List;

/**
 * Pages through the downloaded statuses; they are saved already.
 */
public class DownloadStatusDetail extends StatusDetail {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        saveButton.setVisibility(View.GONE);
    }

    @Override
    protected List<File> files(String type) {
        return downloads(type);
    }
}
