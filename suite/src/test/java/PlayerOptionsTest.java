/*
 * Sets repeat and shuffle through the options menu and checks the bytes written to the settings
 * file. It then checks that a newly made applet reads the same modes back through the player
 * interface.
 */
import static org.junit.Assert.*;

import java.nio.file.Files;

import org.junit.Test;

import apple.itunes.iTunesFactory;
import apple.itunes.iTunesPlayer;

public class PlayerOptionsTest {

    @Test
    public void theOptionsSetRepeatAndShuffleWrittenToTheSettingsAndReadAtTheNextStart() throws Exception {
        IShell.player();
        IShell.press(-22);
        assertTrue(IShell.says("Повтор: Выкл."));
        assertTrue(IShell.says("Перемешивание: Выкл."));
        IShell.press(-20, -20, -6, -20);
        assertTrue(IShell.says("Повтор: Все"));
        assertTrue(IShell.says("Перемешивание: Песни"));
        // Waits over ten seconds so the settings file has been written before it is read.
        Thread.sleep(10500);
        byte[] settings = Files.readAllBytes(IShell.file("b/iTunes/iTunes_Control/iTunes/iTunesPrefs").toPath());
        assertArrayEquals(new byte[] { 0, 0, 0, 1, 5, 3, 2, 0 }, settings);

        new apple.itunes.iTunesApplet();
        iTunesPlayer p = iTunesFactory.getPlayerInstance();
        assertEquals(iTunesPlayer.REPEAT_ALL, p.getRepeatMode());
        assertEquals(iTunesPlayer.SHUFFLE_SONGS, p.getShuffleMode());
    }
}
