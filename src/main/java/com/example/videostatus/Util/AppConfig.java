package com.example.videostatus.Util;

import android.os.Environment;

import com.example.videostatus.item.AppSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * App-wide settings and the shared lists of status files.
 */
public class AppConfig {

    /**
     * The app's server. It points at this machine, where stubs/server runs; set it to reach
     * another server.
     */
    public static String baseUrl = "http://localhost:8080/";

    // Key of the result array in every server answer.
    public static String resultKey = "VIDEO_STATUS";

    // Loaded from the server at start; null until then or when that load fails.
    public static AppSettings appSettings;

    // Relative to external storage.
    public static String statusFolder = "WhatsApp/Media/.Statuses";

    // A full path; saved statuses go here.
    public static String downloadFolder = Environment.getExternalStorageDirectory() + "/VideoStatus";

    // Status images and videos, downloaded images (downloadFiles) and videos (downloadedFiles).
    public static List<File> statusFiles = new ArrayList<>();
    public static List<File> statusVideoFiles = new ArrayList<>();
    public static List<File> downloadFiles = new ArrayList<>();
    public static List<File> downloadedFiles = new ArrayList<>();
}
