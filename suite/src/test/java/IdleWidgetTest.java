/*
 * With a song playing, key 42 sends the player to the background, and the idle screen then has to
 * show the track in white and handle the player's keys itself. The test also covers seeking, the
 * lights and the call events, and ends with a red-key event that stops playback and closes the
 * idle view.
 */
import static org.junit.Assert.*;

import org.junit.Test;

import apple.itunes.iTunesFactory;
import apple.itunes.iTunesPlayer;

import com.motorola.itunes.idle.IdleStarter;
import com.motorola.synerj.fw.EventManager;
import com.motorola.synerj.ui.UIKeyboardListener;

import unnamed.ItunesAppBase;
import unnamed.PlayAction;

public class IdleWidgetTest {

    @Test
    public void inTheBackgroundTheIdleScreenShowsTheTrackAndItsKeysDriveThePlayer() throws Exception {
        ItunesAppBase app = IShell.playing();
        iTunesPlayer p = iTunesFactory.getPlayerInstance();
        // Once the idle view comes up, the applet must no longer have a screen of its own.
        IShell.press(42);
        assertTrue(IShell.await(IdleStarter.class) instanceof IdleStarter);
        assertNull(app.currentScreen);
        // The colour 0xFFFFFF makes the search look for white glyph pixels, since the idle view
        // draws its text in white.
        assertTrue(IShell.says("Three", 0xFFFFFF));
        assertTrue(IShell.says(" / 0:00", 0xFFFFFF));

        IShell.press(-1);
        assertEquals(iTunesPlayer.PAUSED, p.getState());
        // 65000 ms is 65 s, which is 1 minute 5 seconds, so the idle view's clock must read 1:05
        // once it has redrawn.
        p.setTrackPosition(65000);
        Emulator.settle();
        assertTrue(IShell.says("1:05 / 0:00", 0xFFFFFF));
        IShell.press(-1);
        assertEquals(iTunesPlayer.PLAYING, p.getState());
        ((UIKeyboardListener) IShell.top()).onKeyDown(-100);
        Emulator.settle();
        assertTrue(IShell.says("Volume: 6", 0xFFFFFF));

        // After Three comes One in the play order (Three, One, Two), so key -5 steps forward one
        // track.
        IShell.press(-5);
        assertEquals("One", p.getTrackName());
        // At 6 s into a track, key -2 restarts it rather than going back. A second -2 near the
        // start returns to Three.
        p.setTrackPosition(6000);
        IShell.press(-2);
        assertEquals("One", p.getTrackName());
        assertTrue(p.getTrackPosition() < 1000);
        IShell.press(-2);
        assertEquals("Three", p.getTrackName());
        // While -5 is held, the track skips forward past 2 s in 400 ms. After release it plays at
        // normal speed, gaining less than 1 s over the next 300 ms.
        IShell.hold(-5);
        Thread.sleep(400);
        ((UIKeyboardListener) IShell.top()).onKeyReleased(-5);
        int t = p.getTrackPosition();
        assertTrue(t > 2000);
        Thread.sleep(300);
        assertTrue(p.getTrackPosition() < t + 1000);

        // Key -102 switches the lights on and off. The 300 ms wait gives them time to come on.
        IShell.press(-102);
        Thread.sleep(300);
        assertTrue(IShell.lit());
        IShell.press(-102);
        assertFalse(IShell.lit());

        // Two accepted-call events in a row first pause the player and then resume it.
        EventManager.postEvent("apps.call.Calling.CALL_ACCEPTED", 0);
        Emulator.settle();
        assertEquals(iTunesPlayer.PAUSED, p.getState());
        EventManager.postEvent("apps.call.Calling.CALL_ACCEPTED", 0);
        Emulator.settle();
        assertEquals(iTunesPlayer.PLAYING, p.getState());
        IShell.press(-1);
        EventManager.postEvent("apps.call.Calling.CALL_ORIGINATED", 0);
        Emulator.settle();
        assertEquals(iTunesPlayer.PLAYING, p.getState());
        IShell.press(-1);
        // Key -6 brings the applet's play screen back, and the idle view leaves the display.
        IShell.press(-6);
        assertTrue(app.currentScreen instanceof PlayAction);
        assertFalse(IShell.top() instanceof IdleStarter);

        IShell.press(42);
        IShell.await(IdleStarter.class);
        // The red-key event stops playback and leaves no view at all on the display.
        EventManager.postEvent("PROXY_EVENT_RED_KEY", 1);
        Emulator.settle();
        assertEquals(iTunesPlayer.STOPPED, p.getState());
        assertNull(IShell.top());
    }
}
