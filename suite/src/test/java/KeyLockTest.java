/*
 * With a track playing, holding the star key 42 locks the player. Select, back, star and
 * volume-down do nothing, while key -106 still pauses and resumes. Holding 42 again unlocks.
 * Lowering the volume from 1 to 0 pauses, and raising it again resumes.
 */
import static org.junit.Assert.*;

import org.junit.Test;

import apple.itunes.iTunesFactory;
import apple.itunes.iTunesPlayer;

import com.motorola.synerj.ui.UIKeyboardListener;

import unnamed.ItunesAppBase;
import unnamed.PlayAction;

public class KeyLockTest {

    /**
     * A volume key needs a key-down on the view and then a short press through its listener.
     */
    private static void volume(int key) throws Exception {
        ((UIKeyboardListener) IShell.top()).onKeyDown(key);
        IShell.press(key);
    }

    @Test
    public void aLongStarLocksThePlayersKeysAndTheVolumeDownToNothingPauses() throws Exception {
        ItunesAppBase app = IShell.playing();
        iTunesPlayer p = iTunesFactory.getPlayerInstance();
        IShell.hold(42);
        IShell.press(-5, -21, 42);
        volume(-101);
        assertEquals("Three", p.getTrackName());
        assertEquals(5, p.getVolume());
        assertTrue(app.currentScreen instanceof PlayAction);
        IShell.press(-106);
        assertEquals(iTunesPlayer.PAUSED, p.getState());
        IShell.press(-106);
        assertEquals(iTunesPlayer.PLAYING, p.getState());
        IShell.hold(42);
        IShell.press(-5);
        assertEquals("One", p.getTrackName());

        // At volume 1, a single step down reaches 0, which pauses the player.
        p.setVolume(1);
        volume(-101);
        assertEquals(0, p.getVolume());
        assertEquals(iTunesPlayer.PAUSED, p.getState());
        volume(-100);
        assertEquals(1, p.getVolume());
        assertEquals(iTunesPlayer.PLAYING, p.getState());
    }
}
