/*
 * Static SQLite access for the video library, over a video table, a class table and a relation
 * table that links videoId to classId. Each method gets the helper's writable database and runs
 * its database work inside a catch-all that prints the exception and returns null, false, a
 * partial list or nothing instead of throwing. Video rows are mapped in cursorToVideo, and class
 * rows are read in queryVideoClasses. Deleting a video also deletes its class links.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nornerix.vplayer.App;
import com.nornerix.vplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoDao {

    /**
     * The varargs act as an optional limit. With no argument every row is returned.
     * queryRecentVideos(5) gives the five most recently played videos, and a negative limit is
     * clamped to 0, which gives an empty list.
     */
    public static final List<VideoItem> queryRecentVideos(int... maxCount) {
        try {
            int limit = Integer.MAX_VALUE;
            if (maxCount != null && maxCount.length > 0) {
                limit = Math.max(0, maxCount[0]);
            }
            SQLiteDatabase db = App.getDbHelper().getWritableDatabase();
            String sql = "select * from LOCAL_VIDEO_TABLE order by lastPlayTime desc limit 0,?";
            // The limit is bound as text; with no limit given it is Integer.MAX_VALUE. The third
            // argument is a null cancellation signal.
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(limit)}, null);
            List<VideoItem> videos = new ArrayList<VideoItem>();
            while (cursor.moveToNext()) {
                videos.add(cursorToVideo(cursor));
            }
            cursor.close();
            return videos;
        } catch (Exception e) {
            e.printStackTrace();
            // Callers get null on failure but an empty list when there are no rows, so they must
            // handle both.
            return null;
        }
    }

    /**
     * Maps the current row to a VideoItem, or returns null if the cursor is closed or a column
     * read fails. Callers add that null to their lists as it is.
     */
    private static final VideoItem cursorToVideo(Cursor cursor) {
        try {
            if (cursor == null || cursor.isClosed()) return null;
            VideoItem video = new VideoItem();
            // Columns are looked up by name, so their order in the table does not matter.
            video.setId(cursor.getString(cursor.getColumnIndex("id")));
            video.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
            video.setPicPath(cursor.getString(cursor.getColumnIndex("picPath")));
            video.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
            video.setColor(cursor.getString(cursor.getColumnIndex("color")));
            video.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
            video.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
            video.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            video.setLastPlayTime(cursor.getLong(cursor.getColumnIndex("lastPlayTime")));
            return video;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static final void deleteVideo(String videoId, boolean deleteFile) {
        try {
            // The row is read before deleting because its file paths are needed afterwards.
            if (TextUtils.isEmpty(videoId)) return;
            SQLiteDatabase db = App.getDbHelper().getWritableDatabase();
            String sql = "select * from LOCAL_VIDEO_TABLE where id=?";
            Cursor cursor = db.rawQuery(sql, new String[]{videoId});
            VideoItem video = null;
            if (cursor.moveToNext()) {
                video = cursorToVideo(cursor);
            }
            cursor.close();
            // An unknown id leaves both tables untouched.
            if (video == null) return;
            db.delete("LOCAL_VIDEO_TABLE", "id=?", new String[]{videoId});
            // The class links go too, so no class keeps a link to a missing video.
            db.delete("VIDEO_CLASS_RELATION_TABLE", "videoId=?", new String[]{videoId});
            if (deleteFile) {
                new File(video.getFilePath()).delete();
                // picPath is stored as a file:// URI for the image loader.
                new File(video.getPicPath().replace("file://", "")).delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final boolean hasVideo(String filePath) {
        try {
            // True when any row's stored path equals filePath exactly, as a string.
            if (TextUtils.isEmpty(filePath)) return false;
            SQLiteDatabase db = App.getDbHelper().getWritableDatabase();
            String sql = "select id from LOCAL_VIDEO_TABLE where filePath=?";
            Cursor cursor = db.rawQuery(sql, new String[]{filePath});
            boolean result = cursor.moveToNext();
            cursor.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static final void updateVideo(String videoId, ContentValues values) {
        try {
            if (TextUtils.isEmpty(videoId)) return;
            // Without values there is nothing to update, so the database is not opened.
            if (values == null || values.size() == 0) return;
            SQLiteDatabase db = App.getDbHelper().getWritableDatabase();
            db.update("LOCAL_VIDEO_TABLE", values, "id=?", new String[]{videoId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a class with a fresh id from AppUtils.generateId and stores the current time as
     * createTime, which sets its place in queryVideoClasses. The returned object carries the id
     * and name but not createTime. An empty name returns null.
     */
    public static final VideoClass insertVideoClass(String name) {
        try {
            if (TextUtils.isEmpty(name)) return null;
            SQLiteDatabase db = App.getDbHelper().getWritableDatabase();
            VideoClass videoClass = new VideoClass();
            videoClass.setId(AppUtils.generateId());
            videoClass.setName(name);
            ContentValues values = new ContentValues();
            values.put("id", videoClass.getId());
            values.put("name", videoClass.getName());
            values.put("createTime", System.currentTimeMillis());
            db.insert("LOCAL_VIDEO_CLASS_TABLE", null, values);
            return videoClass;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static final List<VideoItem> queryVideosByClass(String classId) {
        try {
            // An empty classId falls back to all videos, newest played first, with no limit.
            if (TextUtils.isEmpty(classId)) return queryRecentVideos();
            SQLiteDatabase db = App.getDbHelper().getWritableDatabase();
            // Returns the videos whose id appears in this class's relation rows. There is no ORDER
            // BY, so the row order is whatever SQLite gives.
            String sql = "select * from LOCAL_VIDEO_TABLE where id in(select videoId from VIDEO_CLASS_RELATION_TABLE where classId=?)";
            Cursor cursor = db.rawQuery(sql, new String[]{classId});
            List<VideoItem> videos = new ArrayList<VideoItem>();
            while (cursor.moveToNext()) {
                videos.add(cursorToVideo(cursor));
            }
            cursor.close();
            return videos;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static final void addVideoToClass(String classId, String videoId) {
        try {
            if (TextUtils.isEmpty(classId) || TextUtils.isEmpty(videoId)) return;
            SQLiteDatabase db = App.getDbHelper().getWritableDatabase();
            String sql = "select * from VIDEO_CLASS_RELATION_TABLE where classId=? and videoId=?";
            Cursor cursor = db.rawQuery(sql, new String[]{classId, videoId});
            boolean exist = cursor.moveToNext();
            cursor.close();
            // The lookup prevents duplicate links, so calling this twice with the same pair stores
            // one row.
            if (exist) return;
            ContentValues values = new ContentValues();
            // Each link row gets its own generated id as its primary key.
            values.put("id", AppUtils.generateId());
            values.put("classId", classId);
            values.put("videoId", videoId);
            db.insert("VIDEO_CLASS_RELATION_TABLE", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void removeVideoFromClass(String classId, String videoId) {
        try {
            if (TextUtils.isEmpty(classId) || TextUtils.isEmpty(videoId)) return;
            SQLiteDatabase db = App.getDbHelper().getWritableDatabase();
            // Only the link is removed; the video and class rows stay.
            db.delete("VIDEO_CLASS_RELATION_TABLE", "classId=? and videoId=?", new String[]{classId, videoId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With includeAll, a synthetic entry with a null id and the localized "all" name comes first.
     * It is never stored, and queryVideosByClass treats its null id as "every video". Stored
     * classes follow, oldest createTime first. The method never returns null: on failure it
     * returns what it has collected so far.
     */
    public static final List<VideoClass> queryVideoClasses(boolean includeAll) {
        List<VideoClass> classes = new ArrayList<VideoClass>();
        if (includeAll) {
            classes.add(new VideoClass(null, App.instance.getString(R.string.all)));
        }
        try {
            SQLiteDatabase db = App.getDbHelper().getWritableDatabase();
            String sql = "select * from LOCAL_VIDEO_CLASS_TABLE order by createTime asc";
            Cursor cursor = db.rawQuery(sql, null);
            VideoClass videoClass;
            while (cursor.moveToNext()) {
                videoClass = new VideoClass();
                videoClass.setId(cursor.getString(cursor.getColumnIndex("id")));
                videoClass.setName(cursor.getString(cursor.getColumnIndex("name")));
                videoClass.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                classes.add(videoClass);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return classes;
    }
}
