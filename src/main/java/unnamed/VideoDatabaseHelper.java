/*
 * Opens or creates "vplay.db" at schema version 1. onCreate makes the three tables, each keyed by
 * a text id, that VideoDao reads and writes. onUpgrade is empty.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VideoDatabaseHelper extends SQLiteOpenHelper {

    public VideoDatabaseHelper(Context context) {
        super(context, "vplay.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // duration holds milliseconds, and VideoDao sorts the recent list by lastPlayTime.
        db.execSQL("create table if not exists LOCAL_VIDEO_TABLE (id text primary key," +
                "filePath text," +
                "picPath text," +
                "duration integer," +
                "color text," +
                "width integer," +
                "height integer," +
                "title text," +
                "lastPlayTime integer)");
        db.execSQL("create table if not exists LOCAL_VIDEO_CLASS_TABLE(id text primary key," +
                "name text," +
                "createTime integer)");
        // Links are plain id pairs with no uniqueness rule on the pair; VideoDao.addVideoToClass
        // checks for an existing link before inserting.
        db.execSQL("create table if not exists VIDEO_CLASS_RELATION_TABLE(id text primary key," +
                "videoId text," +
                "classId text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
