package com.example.videostatus.Activity;

import android.app.Activity;
import android.os.Bundle;

import com.multifisa.videostatus.R;

/**
 * Where an upload callback leads; uploading itself is not part of this app.
 */
public class UploadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_activity);
    }
}
