/*
 * Checks how the iTunes player copes with lost data. With one Jazz track file deleted, choosing
 * Jazz neither opens the play screen nor starts playback, yet another choice still opens it with
 * its two tracks. With the iTunes database deleted and its creation event posted, the media count
 * drops to zero, and of the three library labels only the albums label is still shown.
 */
import static org.junit.Assert.*;

import org.junit.Test;

import com.motorola.synerj.fw.EventManager;

import apple.itunes.iTunesPlayer;

import unnamed.AppContext;
import unnamed.ItunesAppBase;
import unnamed.PlayAction;

public class LibraryFaultsTest {

    @Test
    public void aGoneFileIsLeftOutAndAGoneDatabaseEmptiesTheLibrary() throws Exception {
        ItunesAppBase app = IShell.player();
        assertTrue(IShell.file("b/mobile/audio/Jazz/Artist B - Three.mp3").delete());
        IShell.choose(1060);
        java.util.Vector rows = (java.util.Vector) IShell.field(app.currentScreen, "items");
        // One -6 press for each row above Jazz in the screen's items vector, so the selection
        // lands on Jazz when it starts at the first row.
        for (int i = 0; i < rows.indexOf("Jazz"); i++) {
            IShell.press(-6);
        }
        IShell.press(-20);
        assertFalse(app.currentScreen instanceof PlayAction);
        assertEquals(iTunesPlayer.STOPPED, AppContext.player.state);
        IShell.press(-21);
        IShell.choose(1064);
        assertTrue(app.currentScreen instanceof PlayAction);
        assertEquals(2, AppContext.player.getTrackCount());
        IShell.press(-21);

        assertTrue(IShell.file("b/iTunes/iTunes_Control/iTunes/iTunesDB").delete());
        EventManager.postEvent("ITUNES_DB_CREATED", 0);
        Emulator.settle();
        assertEquals(0, AppContext.media.getCount());
        assertFalse(IShell.says("Исполнители"));
        assertFalse(IShell.says("Песни"));
        assertTrue(IShell.says("Альбомы"));
    }
}
