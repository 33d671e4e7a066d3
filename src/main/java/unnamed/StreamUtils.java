package unnamed;

public class StreamUtils {

    /**
     * Told of the progress of ImageStore.saveStream.
     */
    public interface DownloadCallback {
    }
}
