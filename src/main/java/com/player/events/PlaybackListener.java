package com.player.events;

/**
 * The mechanism all classes interested in player events
 * should implement.
 */
public interface PlaybackListener {

    void onStarted();

    /**
     * Progress arrives together with buffering and playing flags in a single call.
     */
    void onProgress(long progress, boolean isBuffering, boolean isPlaying);

    void onPaused();

    void onStopped();

    void onCompleted();

    /** The media could not be played. */
    void onError();
}
