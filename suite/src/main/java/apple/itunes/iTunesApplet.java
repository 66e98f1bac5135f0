package apple.itunes;

import com.motorola.itunes.DodStatus;

import unnamed.AppSettings;
import unnamed.DodScreen;
import unnamed.PlayAction;
import unnamed.PlaybackEngine;
import unnamed.TrackList;
import unnamed.WelcomeScreen;

// ============================================================================
// APPLET CLASS
// ============================================================================

/**
 * The iTunes Player applet.
 *
 * <p>Orchestrates the application lifecycle (start, suspend, destroy),
 * manages the {@link PlaybackEngine}, handles the start and DOD events
 * and implements {@link iTunesPlayer} for other applications.</p>
 *
 * @see unnamed.ItunesPlayerApp
 * @see apple.itunes.iTunesFactory
 */
public final class iTunesApplet extends unnamed.ItunesPlayerApp implements iTunesPlayer
{
    // =========================================================================
    // FIELDS — State
    // =========================================================================

    /** Application settings. */
    private AppSettings settings;

    /** Controls playback and represents the current state of playback. */
    private PlaybackEngine player;

    /** Track list taken from the media loader; null when none was loaded. */
    private TrackList trackList;

    /** Whether the player's playback modes have changed (deferred write). */
    private boolean stateDirty;

    /** Whether the applet was started by a DOD request. */
    private boolean dodActive;

    /** Whether the DOD request succeeded. */
    private boolean dodSuccess;

    /** Whether the applet runs in limited (unlicensed) mode. */
    private static boolean limitedMode;

    // =========================================================================
    // CONSTRUCTOR
    // =========================================================================

    public iTunesApplet()
    {
        super("iTunes", "1.0");
        // Registration and initialize run under ScreenRegistry.lock. Event handling and every
        // player call take the same lock, so they wait until setup ends.
        synchronized (unnamed.ScreenRegistry.lock) {
            com.motorola.synerj.fw.EventManager.registerEventHandler("ITUNES_START_PLAY", this);
            com.motorola.synerj.fw.EventManager.registerEventHandler("ITUNES_START_DOD", this);

            initialize();
        }
    }

    // =========================================================================
    // EVENT HANDLING
    // =========================================================================

    public final void handleEvent(Object event, int eventId, Object eventInfo)
    {
    	// Event names are compared by reference. Only a sender passing the same interned strings,
    	// such as literals, is matched here. Anything else goes to super.
    	if (event == "ITUNES_START_PLAY") {
            // If the app is already started, do nothing.
    		if (!isStarted()) {
    			synchronized (unnamed.ScreenRegistry.lock) {
	    			// If a screen is present, then assume another screen is already launching...
	    			if (this.currentScreen == null) {
	    				// Captured before closeScreens, so the decision below uses the state from
	    				// before closing.
	    				boolean wasStarted = this.wasStarted;
	    				this.closeScreens();
		    			// Full startup unless the applet is already running outside of a DOD start.
		    			if (dodActive || !wasStarted) {
			    			dodActive = false;
			    			dodSuccess = false;
				        	this.setScreen(this.createInitialScreen());
			    			// If settings are invalid AND this is the first run: activate welcome screen.
				        	if (settings.isFirstRun() && !settings.isSettingsValid()) {
				        		this.pushScreen(new WelcomeScreen());
				        	}
		    			}
	    			}
    			}
    		}
    	}
    	else if (event == "ITUNES_START_DOD") {
    		// The event carries the DOD id as an Integer.
    		if (eventInfo instanceof Integer) {
    			synchronized (unnamed.ScreenRegistry.lock) {
    				this.closeScreens();
    				// Store the DOD id in the settings.
	    			settings.setValue(4018, ((Integer)eventInfo).intValue());
	    			// dodActive makes onSuspend report completion. dodSuccess starts false, so the
	    			// report is a failure unless markDodSuccess runs first.
	    			dodActive = true;
	    			dodSuccess = false;
	    			this.setScreen(new DodScreen());
	    		}
    		}
    	}
    	else super.handleEvent(event, eventId, eventInfo);
    }

    // =========================================================================
    // LICENSING
    // =========================================================================

	/**
	 * Determines whether the application runs with all features
	 * (not in limited mode).
	 * @return true if not limited, false if limited.
	 */
	public static final boolean isNotLimited()
	{
		return !limitedMode;
	}

    // =========================================================================
    // LIFECYCLE (called by framework)
    // =========================================================================

    /**
     * Initializes the app.
     */
    public final void initialize()
    {
        // If we're not licensed, reflect this.
        limitedMode = !isLicensed();
        // limitedMode is static and recomputed on each initialize. createInitialScreen and
        // isNotLimited read it.
        super.initialize();
    	// Show the welcome screen if setup required...
        if (settings.isFirstRun() && !settings.isSettingsValid())
    		this.pushScreen(new WelcomeScreen());
    }

    /**
     * Reads the "itunes.features" system property and, for version 1.0,
     * passes the contained size to the settings class.
     * @return true if the property was accepted, false if not.
     */
    private boolean isLicensed()
    {
        // Layout read: characters 0-1 are the major version, 2-3 the minor, 4-7 the width and 8-11
        // the height, all hex. The other 52 characters are not read. Example: a prefix
        // "010000640190" gives version 1.0, width 100 and height 400, both at their limits.
        String str;
        if ((str = System.getProperty("itunes.features")) == null)
            return false;
        // The property is a string of 64 hex digits.
        if (str.length() != 64)
            return false;
        // The first two bytes hold the major and minor version.
        int majVer = Integer.parseInt(str.substring(0, 2), 16) & 0xFF;
        int minVer = Integer.parseInt(str.substring(2, 4), 16) & 0xFF;
        // Version 1.0 is accepted...
        if (majVer != 1 || minVer != 0)
        {
            return false;
        }
        int width = Integer.parseInt(str.substring(4, 8), 16) & 0xFFFF;
        int height = Integer.parseInt(str.substring(8, 12), 16) & 0xFFFF;
        // Enforce limits.
        if (width > 100)
            return false;
        if (height > 400)
            return false;
        // Set the sizes...
        unnamed.AppSettings.setSize(width, height);
        return true;
    }

    public final void setupServices()
    {
        // settings and player are created before they are published through AppContext and the
        // factory.
        settings = new AppSettings();
        // Create the player and attach it to the media listener.
        player = new PlaybackEngine();
        player.attach(this.mediaListener);
        // Hook up certain services/references for easy access...
        unnamed.AppContext.app = this;
        unnamed.AppContext.display = this.mainDisplay;
        unnamed.AppContext.settings = settings;
        unnamed.AppContext.player = player;
        // Hook the iTunes instance.
        apple.itunes.iTunesFactory.instance = this;
    }

    public final unnamed.MediaLoader loadLibrary(unnamed.MainView view)
    {
        unnamed.MediaLoader ml = unnamed.MediaLoader.load(view, unnamed.SessionContext.getSessionId(), 1104);
        if (ml != null)
        	trackList = (TrackList)ml.get(1115);
        return ml;
    }

    public final unnamed.Screen createInitialScreen()
    {
    	// Limited mode gets its own screen, otherwise the launcher is shown.
    	if (limitedMode) return new unnamed.LimitedScreen(1077);
    	return new unnamed.Launcher();
    }

    public final void releaseResources()
    {
    	// Static hooks are cleared first, then the player and settings are released. The null
    	// checks make a second call do nothing more.
    	trackList = null;
        // Release references hooked for static access.
        apple.itunes.iTunesFactory.instance = null;
        unnamed.AppContext.app = null;
        unnamed.AppContext.display = null;
        unnamed.AppContext.settings = null;
        unnamed.AppContext.player = null;
        // Drop the audio.
        if (player != null)
        {
            player.detach(this.mediaListener);
            player.release();
            player = null;
        }
        if (settings != null) {
        	settings.release();
        	settings = null;
        }
    }

    public final void onSuspend()
    {
    	super.onSuspend();
    	// If the applet was started on DOD request:
    	if (dodActive)
    	{
    		// Send a completion notification.
    		DodStatus.dodCompleted(dodSuccess ? 0 : 1);
    		dodSuccess = false;
    	}
    }

    public final void onDestroy()
    {
    	// The handler is unregistered before super.onDestroy, so no further events arrive during
    	// teardown.
    	com.motorola.synerj.fw.EventManager.unregisterEventHandler(this);
    	super.onDestroy();
    }

    // =========================================================================
    // SETTINGS PERSISTENCE
    // =========================================================================

    public final void loadSettings()
    {
    	// Nothing is read while settings are invalid. saveSettings has the same guard.
    	if (!settings.isSettingsValid())
    		return;

        // Read in the settings...
        javax.microedition.io.file.FileConnection fconn = null;
        java.io.DataInputStream is = null;
        try
        {
            // Open the settings file...
            fconn = (javax.microedition.io.file.FileConnection) javax.microedition.io.Connector.open("file:///" + settings.getSettingsPath(), javax.microedition.io.Connector.READ);
            if (fconn.exists())
            {
                is = new java.io.DataInputStream(new unnamed.ConnectionInputStream(fconn.openInputStream()));
                // The layout is a format int (at least 1), then bytes for volume, repeat, shuffle
                // and extra, in the order saveSettings writes them. A file cut short after the
                // repeat byte leaves repeat changed.
                if (is.readInt() < 1) throw new java.io.IOException();
                // The stored volume is skipped.
                is.readByte();
                player.setRepeatMode(is.readByte());
                player.setShuffleMode(is.readByte());
                // The extra byte is skipped.
                is.readByte();
                // Now it's consistent with the saved version of it.
                stateDirty = false;
            }
        }
        catch(java.lang.Exception e)
        {
            // Ignore; the current modes are kept.
        }
        finally
        {
        	if (is != null) try { is.close(); is = null; } catch(java.io.IOException e) { }
        	if (fconn != null) try { fconn.close(); fconn = null; } catch(java.io.IOException e) { }
        }
    }

    public final void saveSettings()
    {
        if (settings == null) return; // just in case someone calls us early...
        if (!settings.isSettingsValid())
        	return;
        // Write the settings...
        javax.microedition.io.file.FileConnection fconn = null;
        java.io.DataOutputStream os = null;
        try
        {
            // Recreate the settings file...
            fconn = (javax.microedition.io.file.FileConnection) javax.microedition.io.Connector.open("file:///" + settings.getSettingsPath(), javax.microedition.io.Connector.READ_WRITE);
            // The file is deleted and recreated, so no bytes from a longer older file remain after
            // the new data.
            if (fconn.exists())
                fconn.delete();
            fconn.create();
            os = new java.io.DataOutputStream(new unnamed.ConnectionOutputStream(fconn.openOutputStream()));
            // Format 1 passes the check in loadSettings. writeByte keeps only the low 8 bits of
            // each value.
            os.writeInt(1);
            os.writeByte(player.volume);
            os.writeByte(player.repeatMode);
            os.writeByte(player.shuffleMode);
            os.writeByte(player.extra);
            os.flush();
            // Now it's consistent with the saved version of it.
            stateDirty = false;
        }
        catch(java.lang.Exception e)
        {
            // Ignore; the settings stay marked as changed.
        }
        finally
        {
        	if (os != null) try { os.close(); os = null; } catch(java.io.IOException e) { }
        	if (fconn != null) try { fconn.close(); fconn = null; } catch(java.io.IOException e) { }
        }
    }

    public final void markDirty()
    {
        stateDirty = true;
    }

    // =========================================================================
    // DOD
    // =========================================================================

    public final void markDodSuccess()
    {
        dodSuccess = true;
    }

    // =========================================================================
    // PLAYBACK AND UI -- Helpers
    // =========================================================================

    /**
     * Shows the player screen: an existing one is brought to the front,
     * otherwise a new one is pushed. Nothing happens in some states.
     */
    private void showPlayer(boolean busy)
    {
        // In these states the player screen must not be shown.
        switch (this.getCurrentState())
        {
            case 2:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
                return;
        }
        // Set the busy flag while switching, then restore it.
        boolean wasBusy = this.setBusy(busy);
        // An existing screen 13 is reused, so repeated calls do not stack PlayAction screens.
        if (this.hasScreen(13))
        {
            this.showScreen(13);
        }
        else
        {
            this.pushScreen(new PlayAction(false));
        }
        this.setBusy(wasBusy);
    }

    public final void onIdle()
    {
    	// Write pending settings, then show the player while playing.
    	if (stateDirty)
    		saveSettings();
        if (player.state == PLAYING) {
	    	showPlayer(true);
        }
    }

    public final void onPlaybackStopped()
    {
    	// Deactivates only when not playing and the settings are valid.
    	if (player.state != PLAYING && settings.isSettingsValid()) {
    		this.setActive(false);
    	}
    }

    // =========================================================================
    // UI -- Screen Management
    // =========================================================================

    public final unnamed.ScreenRegistry findScreen(int id)
    {
    	// Fall back to a screen created from the track list.
        unnamed.ScreenRegistry entry;
        if ((entry = super.findScreen(id)) == null)
            entry = this.createScreen(trackList, id);
        return entry;
    }

    // =========================================================================
    // iTunesPlayer INTERFACE — Player Control
    // =========================================================================

    public final void pause()
    {
        // Every control and query below takes ScreenRegistry.lock, so outside callers never reach
        // the player while an event is being handled.
        synchronized (unnamed.ScreenRegistry.lock)
        {
            player.pause();
        }
    }

    public final void resume()
    {
        synchronized (unnamed.ScreenRegistry.lock)
        {
            player.resume();
        }
    }

    public final void stop()
    {
        synchronized (unnamed.ScreenRegistry.lock)
        {
            player.stop();
        }
    }

    public final void startRewind()
    {
        synchronized (unnamed.ScreenRegistry.lock)
        {
            player.seekBackward(true, false);
        }
    }

    public final void startFastForward()
    {
        synchronized (unnamed.ScreenRegistry.lock)
        {
            player.seekForward(true, false);
        }
    }

    public final void stopRewindFastForward()
    {
        synchronized (unnamed.ScreenRegistry.lock)
        {
            player.stopSeeking();
        }
    }

    public final void goToPreviousTrack()
    {
        synchronized (unnamed.ScreenRegistry.lock)
        {
            player.previousTrack();
        }
    }

    public final void goToNextTrack()
    {
        synchronized (unnamed.ScreenRegistry.lock)
        {
            player.nextTrack();
        }
    }

    public final void goToTrack(int index)
    {
        synchronized (unnamed.ScreenRegistry.lock)
        {
            player.goToTrack(index);
        }
    }

    // =========================================================================
    // iTunesPlayer INTERFACE — State Queries
    // =========================================================================

    public final int getState()
    {
        synchronized (unnamed.ScreenRegistry.lock)
        {
            return player.state;
        }
    }

    public final int getRepeatMode()
    {
        synchronized (unnamed.ScreenRegistry.lock)
        {
            return player.repeatMode;
        }
    }

    public final int getShuffleMode()
    {
        synchronized (unnamed.ScreenRegistry.lock)
        {
            return player.shuffleMode;
        }
    }

    public final int getMinVolume()
    {
        // Callers get the range 0 to 7. setVolume passes its value straight to the player.
        return 0;
    }

    public final int getMaxVolume()
    {
        return 7;
    }

    public final int getVolume()
    {
        synchronized (unnamed.ScreenRegistry.lock)
        {
            // Re-read the volume before returning it.
            player.refreshVolume();
            return player.volume;
        }
    }

    public final void setVolume(int volume)
    {
        synchronized (unnamed.ScreenRegistry.lock)
        {
            player.setVolume(volume);
        }
    }

    // =========================================================================
    // iTunesPlayer INTERFACE — Track Info
    // =========================================================================

    public final int getTrackIndex()
    {
        synchronized (unnamed.ScreenRegistry.lock)
        {
            return player.getTrackIndex();
        }
    }

    public final int getTrackCount()
    {
        synchronized (unnamed.ScreenRegistry.lock)
        {
            return player.getTrackCount();
        }
    }

    public final String getTrackName()
    {
        synchronized (unnamed.ScreenRegistry.lock)
        {
            return player.getTrackName();
        }
    }

    public final String getTrackArtist()
    {
        synchronized (unnamed.ScreenRegistry.lock)
        {
            return player.getTrackArtist();
        }
    }

    public final String getTrackAlbum()
    {
        synchronized (unnamed.ScreenRegistry.lock)
        {
            return player.getTrackAlbum();
        }
    }

    public final javax.microedition.lcdui.Image getTrackAlbumArtwork(boolean thumbnail)
    {
        synchronized (unnamed.ScreenRegistry.lock)
        {
            return player.getArtwork(thumbnail ? 2003 : 2002);
        }
    }

    public final boolean hasTrackAlbumArtwork()
    {
    	synchronized (unnamed.ScreenRegistry.lock)
        {
	        // Only artwork state 1 counts as present.
	        return (player.getArtworkState() == 1);
    	}
    }

    public final int getTrackDuration()
    {
        synchronized (unnamed.ScreenRegistry.lock)
        {
            return player.getTrackDuration();
        }
    }

    public final int getTrackPosition()
    {
        synchronized (unnamed.ScreenRegistry.lock)
        {
            return player.position;
        }
    }

    public final int getTrackStartTime()
    {
        synchronized (unnamed.ScreenRegistry.lock)
        {
            int start = player.getTrackStart();
            // A negative start counts as 0.
            if (start < 0) start = 0;
            return start;
        }
    }

    public final int getTrackStopTime()
    {
        synchronized (unnamed.ScreenRegistry.lock)
        {
            int stop = player.getTrackStop();
            // Without a stop time the track duration is used.
            if (stop <= 0) stop = player.getTrackDuration();
            return stop;
        }
    }

    public final void setTrackPosition(int position)
    {
        synchronized (unnamed.ScreenRegistry.lock)
        {
            player.setPosition(position);
        }
    }

    public final void setTrackPositionToStart()
    {
        synchronized (unnamed.ScreenRegistry.lock)
        {
            // Uses the raw start, so unlike getTrackStartTime a negative start is passed on as is.
            player.setPosition(player.getTrackStart());
        }
    }

    // =========================================================================
    // iTunesPlayer INTERFACE — UI Display
    // =========================================================================

    public final void showPlayerUI()
    {
        synchronized (unnamed.ScreenRegistry.lock)
        {
            // Show the player unless playback is stopped, then close the screens.
            if (player.state != STOPPED)
                this.showPlayer(false);
            this.closeScreens();
        }
    }
}
