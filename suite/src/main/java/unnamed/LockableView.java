/*
 * Puts a lock and direct player control in front of MainView's key routing. A long press of key 42
 * toggles the static lock, and while it is set most keys stop reaching MainView. Key -106 drives
 * the shared player whether or not the lock is set. When unlocked, keys -101 and -100 also pause
 * or resume the player according to its volume. longPress links the long-press and release
 * handlers, so fast-forward stops on release.
 */
package unnamed;

import apple.itunes.iTunesPlayer;

import com.motorola.itunes.idle.IdleScreenApp;
import com.motorola.itunes.idle.IdleStarter;
import com.motorola.synerj.ui.UIKeyboardListener;

/*
LONG POUND = LOCK;
MUTE - PAUSE IF LO VOL;
UNMUTE - RESUME IF PAUSED;

*/

public class LockableView extends MainView implements UIKeyboardListener
{
    private boolean longPress    = false;        
	/**
	 * Static, so the lock state is shared by every instance and outlives a single view.
	 */
	public static boolean isLock = false;

	public LockableView()
	{
		setKeyboardListener(this);
	}

	public void onKeyDown(int keyCode)
	{
		longPress = false;
		if(!isLock)
			super.onKeyDown(keyCode);
	}

	public void onKeyLongPress(int keyCode)
	{
        longPress = true;
		// A long press of -106 skips a track when IdleStarter.nextTrack is set, otherwise it
		// starts fast-forward, which onKeyReleased later stops.
		if(keyCode == -106)
		{
			if(IdleStarter.nextTrack)
				IdleScreenApp.player_.goToNextTrack();
			else
				IdleScreenApp.player_.startFastForward();
		}
		// The toggle runs before the lock check, so the same key also unlocks.
		if (keyCode == 42) 
			isLock = !isLock;

		if(!isLock) 
			super .onKeyLongPress(keyCode);
	}

	public void onKeyShortPress(int keyCode)
	{
		longPress = false;
		if(keyCode == -106)
		{
			if(IdleScreenApp.player_.getState() == iTunesPlayer.PAUSED)
				IdleScreenApp.player_.resume();
			else
				IdleScreenApp.player_.pause();
		}
		if(!isLock)
		{
			if(keyCode == 42) 
				iStatic.minimize();
			else if(keyCode == -101)
			{
				// The key is forwarded before the player is read, so the checks below see any
				// change the routed key made.
				super .onKeyShortPress(keyCode);
				if((IdleScreenApp.player_.getState() == iTunesPlayer.PLAYING) & (IdleScreenApp.player_.getVolume() < 1))
					IdleScreenApp.player_.pause();
			}
			else if(keyCode == -100)
			{
				super .onKeyShortPress(keyCode);
				if((IdleScreenApp.player_.getVolume() > 0) & (IdleScreenApp.player_.getState() == iTunesPlayer.PAUSED))
					IdleScreenApp.player_.resume();
			}
			else
				super .onKeyShortPress(keyCode);
		}
	}

	public void onKeyReleased(int keyCode)
	{
		// Fast-forward is stopped only after a long press that started it, not one that skipped a
		// track.
		if((keyCode == -106) && longPress && (IdleStarter.nextTrack == false))
			IdleScreenApp.player_.stopRewindFastForward();
		if(!isLock)
			super.onKeyReleased(keyCode);
	}

	public void onKeyRepeated(int keyCode)
	{
		if(!isLock)
			super.onKeyRepeated(keyCode);
	}
}
