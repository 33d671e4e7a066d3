/*
 * A Serializable video class record with id, display name and creation time, mirroring a row of
 * LOCAL_VIDEO_CLASS_TABLE. createTime has a setter only.
 */
package unnamed;

import java.io.Serializable;

public class VideoClass implements Serializable {

    public VideoClass() {
    }

    /**
     * queryVideoClasses uses this with a null id for its synthetic "all" entry.
     */
    public VideoClass(String id, String name) {
        this.id = id;
        this.name = name;
    }

    String id;
    String name;
    long createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
