/*
 * Runs through the player's main menu over three songs. Each list opens the chosen row's songs on
 * the play screen, and a song chosen from the menu plays and pauses there. Rows 4001 to 4003 ask
 * before rebuilding the database, show the desktop, and ask before unloading the player.
 */
import static org.junit.Assert.*;

import org.junit.Test;

import apple.itunes.iTunesPlayer;

import unnamed.AppContext;
import unnamed.ItunesAppBase;
import unnamed.Launcher;
import unnamed.Menu;
import unnamed.PlayAction;
import unnamed.UIMsg;

public class LauncherTest {

    private static void select(String row, String... songs) throws Exception {
        // The row's place in the screen's items vector gives the number of -6 presses needed to
        // reach it, counted from the top.
        int n = ((java.util.Vector) IShell.field(((ItunesAppBase) AppContext.app).currentScreen, "items")).indexOf(row);
        for (int i = 0; i < n; i++) {
            IShell.press(-6);
        }
        IShell.press(-20);
        assertTrue(((ItunesAppBase) AppContext.app).currentScreen instanceof PlayAction);
        // Each given text must be on screen before the next -5 press; two -21 presses then go back
        // to the menu.
        for (String s : songs) {
            assertTrue(s, IShell.says(s));
            IShell.press(-5);
        }
        IShell.press(-21, -21);
    }

    @Test
    public void theMenuListsTheLibraryPlaysAChoiceAndAsksBeforeMakingTheDatabaseOrShuttingDown() throws Exception {
        ItunesAppBase app = IShell.player();
        assertTrue(IShell.says("Исполнители"));
        assertFalse(IShell.says("Сейчас играет"));

        IShell.choose(1057);
        assertTrue(IShell.says("Artist A"));
        assertTrue(IShell.says("Artist B"));
        select("Artist B", "Three", "Artist B");
        IShell.choose(1058);
        select("Two", "Two", "Artist A", "Album X");
        IShell.choose(1059);
        assertTrue(IShell.says("Неизвестно"));
        select("Album X", "One", "Two");
        IShell.choose(1060);
        assertTrue(IShell.says("Rock"));
        select("Jazz", "Three");
        IShell.choose(1061);
        select("Неизвестно", "Three", "One", "Two");
        // Browsing and stepping through the lists starts no playback.
        assertEquals(iTunesPlayer.STOPPED, AppContext.player.state);

        IShell.choose(1058);
        IShell.press(-20);
        assertTrue(IShell.says("0:00 / 0:00"));
        // The first of three songs.
        assertTrue(IShell.says("Играет  1/3"));
        IShell.press(-106);
        assertTrue(IShell.says("Пауза  1/3"));
        IShell.press(-20);
        assertTrue(IShell.says("Играет  1/3"));
        IShell.press(-21, -21);
        assertTrue(app.currentScreen instanceof Launcher);
        IShell.choose(1065);
        assertTrue(IShell.says("Three"));
        IShell.press(-21);

        // The fourth file counts only after the rebuild is confirmed with -22. The loop polls
        // about 5 s for a count of 4.
        IShell.write("b/mobile/audio/Jazz/Artist C - Four.mp3", new byte[100]);
        IShell.choose(4001);
        assertTrue(IShell.top() instanceof UIMsg);
        assertTrue(IShell.shows("Создать базу?"));
        IShell.press(-22);
        for (int i = 0; i < 100 && AppContext.media.getCount() < 4; i++) {
            Thread.sleep(50);
        }
        IShell.choose(1057);
        assertTrue(IShell.says("Artist C"));
        IShell.press(-21);
        assertEquals(iTunesPlayer.PLAYING, AppContext.player.state);

        IShell.choose(4003);
        assertTrue(IShell.top() instanceof Menu);
        // Leaving the desktop with these keys returns to the same applet object, not a new one.
        IShell.press(-21, -1, -20);
        assertSame(app, AppContext.app);
        IShell.choose(4002);
        assertTrue(IShell.shows("Выгрузить плеер?"));
        // -21 declines the unload and playback goes on; -22 at 874 confirms it and the MIDlet
        // ends.
        IShell.press(-21);
        assertEquals(iTunesPlayer.PLAYING, AppContext.player.state);
        IShell.choose(4002);
        IShell.press(-22);
        assertNull(Emulator.midlet());
    }
}
