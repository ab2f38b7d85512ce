/*
 * Callback that reports a finished upload by its type string.
 */
package com.example.videostatus.listener;

public interface UploadListener {

    void onUpload(String type);
}
