/*
 * SQLite store in video_status.db with two one-column tables keyed by id: favourite and download.
 * Favourites are added, checked and deleted; download rows are only deleted here.
 */
package com.example.videostatus.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Favourite video ids and the records of downloaded videos.
 */
public class FavoriteDatabase extends SQLiteOpenHelper {

    public FavoriteDatabase(Context context) {
        // Version 1; onUpgrade runs only when this number is raised.
        super(context, "video_status.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // PRIMARY KEY keeps each id at most once per table.
        db.execSQL("CREATE TABLE favourite (id TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE download (id TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isFavourite(String id) {
        // The id is passed as a bound argument, and try-with-resources closes the cursor.
        try (Cursor cursor = getReadableDatabase().query("favourite", null, "id = ?", new String[]{id}, null, null, null)) {
            return cursor.getCount() > 0;
        }
    }

    /**
     * True while the id is not stored, so callers add the favourite in that branch.
     */
    public boolean checkFavoriteId(String id) {
        return !isFavourite(id);
    }

    public void addFavourite(String id) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        // CONFLICT_IGNORE makes adding an existing favourite a no-op instead of an error.
        getWritableDatabase().insertWithOnConflict("favourite", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void deleteFavorite(String id) {
        // Deleting an absent id removes zero rows and is not an error.
        getWritableDatabase().delete("favourite", "id = ?", new String[]{id});
    }

    public void deleteDownload(String id) {
        getWritableDatabase().delete("download", "id = ?", new String[]{id});
    }
}
