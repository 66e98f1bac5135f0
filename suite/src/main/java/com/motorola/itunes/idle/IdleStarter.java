/*
 * Extends the idle screen with extra player controls and an animated GIF drawn on top of the base
 * layers. Call events are caught here: when the matching play-after flag is set, the player's
 * pause state is toggled instead of always paused. Time-changed events cause a repaint, and all
 * other events go on to the base handler. Keys -102 and -106 never reach the base key handlers:
 * -106 toggles pause, and -102 starts or stops a timer that runs a Light task every 100 ms. The
 * longPress flag links long press and release, so that a release stops fast forward only after a
 * long press started it.
 */
package com.motorola.itunes.idle;

import apple.itunes.iTunesPlayer;

import com.motorola.funlight.FunLight;
import com.motorola.synerj.fw.EventHandler;
import com.motorola.synerj.fw.EventManager;
import com.motorola.synerj.ui.GifAnimation;
import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.PrimaryDisplayListener;
import com.motorola.synerj.ui.UIGraphics;

import java.io.InputStream;
import java.util.Timer;

/**
 * Idle screen with an animated GIF overlay.
 * A timer-scheduled Light task drives the fun lights.
 */

public final class IdleStarter extends IdleScreenApp implements EventHandler, PrimaryDisplayListener {
	
	public static boolean playAfterAccepted = true;
	public static boolean playAfterOriginated = true;
	public static boolean nextTrack = true;
    private boolean longPress = false;
    
    private Timer timer = null;
    
    private static int STATUSBAR_HEIGHT = PrimaryDisplay.getStatusAreaHeight();
    private static int aniX;
    private static GifAnimation gif = null;
    static {
    	try {
    		Class fsa = Class.forName("com.zalvafen.FileSystemAccessor");
        	InputStream is = fsa.getResourceAsStream("/ani.gif");
		    // The loop reads until end of stream or until the 32768-byte buffer is full, so a
		    // longer resource is cut off at that size; len ends as the count of bytes read.
		    byte[] ba = new byte[32768];
		    int len = 0;
		    for (int n; (n = is.read(ba, len, ba.length - len)) > 0; len += n);
		    is.close();
		    gif = GifAnimation.createAnimation(ba, 0, len);
		    gif.setInfinite(true);
		    // Starts the animation flush with the right edge of a 176-pixel-wide area.
		    aniX = 176 - gif.getWidth();
    	} catch (Exception e) {
    		// Any failure while loading leaves gif null, and paint then draws no animation.
    		gif = null;
    	}
    }
    
	
    public IdleStarter() {
        EventManager.registerEventHandler("apps.call.Calling.CALL_ACCEPTED", this);
        EventManager.registerEventHandler("apps.call.Calling.CALL_ORIGINATED", this);
        EventManager.registerEventHandler("iTunesPlayer.TIME_CHANGED", this);
    }
    
    
	/**
	 * The base constructor registered this same object, so its events also arrive here. Call
	 * events handled in this method never reach the base handler.
	 */
	public void handleEvent(Object sender, int action, Object data) {
    	if ((String)sender == "apps.call.Calling.CALL_ACCEPTED") {
    		if (this.playAfterAccepted) {
    			if (player_.getState() == iTunesPlayer.PAUSED)
    				player_.resume();
    			else
    				player_.pause();
    		} else 
    			player_.pause();
    	} else if ((String)sender == "apps.call.Calling.CALL_ORIGINATED") {
	    	if (this.playAfterOriginated) {
	    		if (player_.getState() == iTunesPlayer.PAUSED)
	    			player_.resume();
	    		else
	    			player_.pause();
	    	}
	    	else 
	    		player_.pause();
    	} else if ((String)sender == "iTunesPlayer.TIME_CHANGED") {
    		repaint();
    	} else
    		super.handleEvent(sender, action, data);
    }
    
    public void onKeyDown(int keyCode) {
    
        this.longPress = false;
        // The non-short-circuit | evaluates both comparisons, which gives the same result as ||.
        if (!(keyCode == -102 | keyCode == -106))
        	super.onKeyDown(keyCode);
    }
    
    public void onKeyLongPress(int keyCode) {
        
        this.longPress = true;
        // Rewind or FastForward
        if (keyCode == -106 || keyCode == -1) {
            // With nextTrack set, a long press skips a track; otherwise it starts fast forward
            // until release.
            if (nextTrack) {
                player_.goToNextTrack();
            } else {
                player_.startFastForward();
            }
        } else if (!(keyCode == -102 | keyCode == -106))
        	super.onKeyLongPress(keyCode);
    }
    
    public void onKeyReleased(int keyCode) {	
    	if (keyCode == -106 || keyCode == -1) {
			// Fast forward runs only when a long press started it with nextTrack false, so only
			// then is there something to stop.
			if (this.longPress && !nextTrack) {
				player_.stopRewindFastForward();
			}
        } else if (!(keyCode == -102 | keyCode == -106))
        	super.onKeyReleased(keyCode);
    }
    
    public void onKeyRepeated(int keyCode) {
        
        if (!(keyCode == -102 | keyCode == -106))
        	super.onKeyRepeated(keyCode);   
    }

	public void onKeyShortPress(int keyCode) {
		this.longPress = false;
		
		if (keyCode == -106) {
			if (player_.getState() == iTunesPlayer.PAUSED)
				player_.resume();
			else
				player_.pause();
		} else if (keyCode == -102) {
			// A null timer marks the lights as off, so each short press of -102 flips between the
			// two states.
			if (this.timer == null) {
				startTimer();
			} else {
				stopTimer();
			}
		} else if (keyCode == -101) {
			super.onKeyShortPress(keyCode);
			// Once playback is running and the volume is below 1, it is paused.
			if (player_.getState() == iTunesPlayer.PLAYING & player_.getVolume() < 1)			
				player_.pause();
		} else if (keyCode == -100) {
			super.onKeyShortPress(keyCode);
			// Playing resumes from pause as soon as the volume is above 0 again.
			if (player_.getVolume() > 0 & player_.getState() == iTunesPlayer.PAUSED) 
				player_.resume();
		} else {
			super.onKeyShortPress(keyCode);
		}
	}
	
    public void loseFocus(PrimaryDisplay p) {
    	super.loseFocus(p);
    }
    
    public void gainFocus(PrimaryDisplay p) {
    	super.gainFocus(p);
    }
	
	public void destroyed(PrimaryDisplay p) {
		// Stopping the timer also releases control of the fun lights.
		stopTimer();
		super.destroyed(p);
	}
    
    private void startTimer() {
        timer = new Timer();
        timer.scheduleAtFixedRate(new Light(), 100, 100);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        // This runs even when no timer was started.
        FunLight.releaseControl();
    }
    
    protected void paint(UIGraphics g) {
		super.paint(g);
	    if (gif != null) {					
			// Moves the origin below the status bar, so y = 24 is measured from there.
			g.translate(0, STATUSBAR_HEIGHT);
			g.setClip(0, 0, getWidth(), getHeight());
		    if(gif != null)gif.paint(g, aniX, 24, 0);
		    gif.prepareNextFrame();
		    // Each paint moves the animation left by half its width and wraps it to the right edge
		    // once it goes below 0. For example, with width 40 and start 136: 116, 96, … 16, then
		    // -4 wraps to getWidth() - 40.
		    aniX = aniX - gif.getWidth() / 2;
	    	if (aniX > getWidth() - gif.getWidth()) aniX=0;
	    	if (aniX < 0) aniX=getWidth() - gif.getWidth();
	    }
    }

}
