/*
 * Both methods take no arguments, so a listener learns only that the playback state changed, not
 * what it now is.
 */
package unnamed;

/**
 * Told by PlayVideoControlView when the player starts playing or pauses (onPlaybackChanged) and
 * when it stops (onPlaybackStopped).
 */
public interface PlaybackCallback {

    void onPlaybackChanged();

    void onPlaybackStopped();
}
