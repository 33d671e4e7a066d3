package unnamed;

/**
 * Told by PlayVideoControlView when the player pauses or stops (onPlaybackChanged) and when it
 * starts playing (onPlaybackStopped).
 */
public interface PlaybackCallback {

    void onPlaybackChanged();

    void onPlaybackStopped();
}
