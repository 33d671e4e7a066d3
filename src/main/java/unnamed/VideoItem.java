package unnamed;

import java.io.Serializable;

/**
 * A Serializable video record that mirrors a LOCAL_VIDEO_TABLE row, so it can be passed as an
 * Intent extra to PlayActivity. It is filled by VideoDao.cursorToVideo or
 * VideoUtils.createVideoItem.
 */
public class VideoItem implements Serializable {
    String id;
    String filePath;
    String picPath;
    /**
     * Milliseconds, as read from the file's metadata. LocalVideoAdapter divides by 1000 before
     * formatting.
     */
    long duration;
    /**
     * A "#" plus hex text taken from the cover frame's dominant color; "#000000" when none was
     * found.
     */
    String color;
    /**
     * width and height are already swapped for 90 or 270 degree rotation, so they describe the
     * video as displayed.
     */
    int width;
    int height;
    String title;
    /**
     * It has a setter only; VideoDao orders the recent list by it.
     */
    long lastPlayTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLastPlayTime(long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }
}
