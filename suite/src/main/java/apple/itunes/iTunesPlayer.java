package apple.itunes;

import javax.microedition.lcdui.Image;

// ============================================================================
// PUBLIC INTERFACE
// ============================================================================

/**
 * Public interface for the iTunes audio player.
 *
 * <p>This interface exposes the player's functionality to external
 * applications via {@link iTunesFactory}. It provides playback control,
 * state queries, and track information.</p>
 *
 * @see iTunesFactory           how clients obtain this interface
 * @see iTunesApplet            the concrete implementation
 */
public interface iTunesPlayer
{
    // -- Playback state constants --
    /** Playback is stopped. */
    int STOPPED = 0;
    /** Playback is actively playing. */
    int PLAYING = 1;
    /** Playback is paused. */
    int PAUSED = 2;

    // -- Repeat mode constants --
    /** Repeat disabled. */
    int REPEAT_OFF = 1;
    /** Repeat the current track. */
    int REPEAT_ONE = 2;
    /** Repeat all tracks. */
    int REPEAT_ALL = 3;

    // -- Shuffle mode constants --
    /** Shuffle disabled. */
    int SHUFFLE_OFF = 1;
    /** Shuffle by song. */
    int SHUFFLE_SONGS = 2;
    /** Shuffle by album. */
    int SHUFFLE_ALBUMS = 3;

    // -- Property change event names --
    /** Fired when the playback state changes (play/pause/stop). */
    String STATE_CHANGED = "iTunesPlayer.STATE_CHANGED";
    /** Fired when the volume level changes. */
    String VOLUME_CHANGED = "iTunesPlayer.VOLUME_CHANGED";
    /** Fired when the current track changes. */
    String TRACK_CHANGED = "iTunesPlayer.TRACK_CHANGED";
    /** Fired when the playback position changes. */
    String TIME_CHANGED = "iTunesPlayer.TIME_CHANGED";
    /** Fired when the album artwork changes. */
    String ALBUM_ARTWORK_CHANGED = "iTunesPlayer.ALBUM_ARTWORK_CHANGED";
    /** Fired when the idle UI is to be shown. */
    String SHOW_IDLE_UI = "iTunesPlayer.SHOW_IDLE_UI";
    /** Fired when the idle UI is to be hidden. */
    String HIDE_IDLE_UI = "iTunesPlayer.HIDE_IDLE_UI";

    // -- Playback control --

    /**
     * Pauses playback.
     */
    void pause();

    /**
     * Resumes playback.
     */
    void resume();

    /**
     * Stops playback.
     */
    void stop();

    /**
     * Begins rewinding. Call {@link #stopRewindFastForward()} to stop.
     */
    void startRewind();

    /**
     * Begins fast-forwarding. Call {@link #stopRewindFastForward()} to stop.
     */
    void startFastForward();

    /**
     * Stops any active rewind or fast-forward.
     */
    void stopRewindFastForward();

    /**
     * Goes to the previous track.
     */
    void goToPreviousTrack();

    /**
     * Goes to the next track.
     */
    void goToNextTrack();

    /**
     * Goes to a specific track by index.
     *
     * @param index  index of the track
     */
    void goToTrack(int index);

    // -- State queries --

    /**
     * Returns the current playback state.
     *
     * @return one of {@link #STOPPED}, {@link #PLAYING}, or {@link #PAUSED}
     */
    int getState();

    /**
     * Returns the current repeat mode.
     *
     * @return one of {@link #REPEAT_OFF}, {@link #REPEAT_ONE}, or {@link #REPEAT_ALL}
     */
    int getRepeatMode();

    /**
     * Returns the current shuffle mode.
     *
     * @return one of {@link #SHUFFLE_OFF}, {@link #SHUFFLE_SONGS}, or {@link #SHUFFLE_ALBUMS}
     */
    int getShuffleMode();

    /**
     * Returns the minimum volume level (always 0).
     *
     * @return minimum volume = 0
     */
    int getMinVolume();

    /**
     * Returns the maximum volume level (always 7).
     *
     * @return maximum volume = 7
     */
    int getMaxVolume();

    /**
     * Returns the current volume level ({@link #getMinVolume()} to
     * {@link #getMaxVolume()}).
     *
     * @return the current volume level
     */
    int getVolume();

    /**
     * Sets the volume level.
     *
     * @param volume the new volume
     */
    void setVolume(int volume);

    // -- Track info --

    /**
     * Returns the index of the current track.
     *
     * @return the current track index
     */
    int getTrackIndex();

    /**
     * Returns the total number of tracks.
     *
     * @return the track count
     */
    int getTrackCount();

    /**
     * Returns the title of the current track.
     *
     * @return the track name
     */
    String getTrackName();

    /**
     * Returns the artist name of the current track.
     *
     * @return the artist name
     */
    String getTrackArtist();

    /**
     * Returns the album name of the current track.
     *
     * @return the album name
     */
    String getTrackAlbum();

    /**
     * Returns the album artwork image of the current track.
     *
     * @param thumbnail  selects the artwork size
     * @return the artwork {@link Image}
     */
    Image getTrackAlbumArtwork(boolean thumbnail);

    /**
     * Returns whether album artwork is available.
     *
     * @return true if artwork is available, false otherwise
     */
    boolean hasTrackAlbumArtwork();

    /**
     * Returns the duration of the current track.
     *
     * @return the track duration
     */
    int getTrackDuration();

    /**
     * Returns the current playback position.
     *
     * @return the current position
     */
    int getTrackPosition();

    /**
     * Returns the start position for the current track.
     *
     * @return the track start time
     */
    int getTrackStartTime();

    /**
     * Returns the stop position for the current track.
     *
     * @return the track stop time
     */
    int getTrackStopTime();

    /**
     * Sets the current playback position.
     *
     * @param position  the position to seek to
     */
    void setTrackPosition(int position);

    /**
     * Resets the current playback position to the start of the track.
     */
    void setTrackPositionToStart();

    /**
     * Causes the player to display its user interface.
     */
    void showPlayerUI();
}
