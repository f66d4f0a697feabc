/*
 * Keeps downloaded videos in one SQLite table. AddDownloaded writes a row from a SadVideoModel,
 * GetAllDownloadedVideo turns every row back into a model, and DeleteDownloadedVideo removes one
 * row by id. The database file is opened on the first getReadableDatabase or getWritableDatabase
 * call, and onCreate builds the table only when that file is new.
 */
package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.services;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.model.SadVideoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded videos, one row each, keyed by the API's numeric id.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String TABLE = "Downloaded";

    public DBHelper(Context context) {
        // Version 1 with an empty onUpgrade: raising the number would run no migration and keep
        // the old table as it is.
        super(context, "SadVideoStatus.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, name TEXT, view TEXT, imgurl TEXT, videourl TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * A second download of the same video replaces its row.
     */
    public void AddDownloaded(SadVideoModel video) {
        ContentValues values = new ContentValues();
        // parseInt throws NumberFormatException for a null or non-numeric id, and then no row is
        // written.
        values.put("id", Integer.parseInt(video.getId()));
        values.put("name", video.getName());
        values.put("view", video.getView());
        values.put("imgurl", video.getImgurl());
        values.put("videourl", video.getVideourl());
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<SadVideoModel> GetAllDownloadedVideo() {
        List<SadVideoModel> videos = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id", "name", "view", "imgurl", "videourl"},
                null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // Reading by position relies on the column order of the query matching the
                // constructor's id, name, view, imgurl, videourl; the integer id comes back as its
                // decimal string, e.g. 42 as "42".
                videos.add(new SadVideoModel(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4)));
            }
        } finally {
            cursor.close();
        }
        return videos;
    }

    public void DeleteDownloadedVideo(int id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }
}
