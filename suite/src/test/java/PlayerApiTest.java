/*
 * Drives a playing player through the iTunesPlayer interface taken from the factory, as another
 * program would. It checks track moves, position timing, pause, seeking, volume, stop and
 * reopening the player screen. Every step acts on the same player instance, so the track index and
 * position that each check expects come from the steps before it.
 */
import static org.junit.Assert.*;

import org.junit.Test;

import apple.itunes.iTunesFactory;
import apple.itunes.iTunesPlayer;

import unnamed.ItunesAppBase;
import unnamed.PlayAction;

public class PlayerApiTest {

    private static void track(iTunesPlayer p, int index, String name, String artist, String album) {
        assertEquals(index, p.getTrackIndex());
        assertEquals(name, p.getTrackName());
        assertEquals(artist, p.getTrackArtist());
        assertEquals(album, p.getTrackAlbum());
    }

    @Test
    public void otherProgramsDriveThePlayerThroughTheItunesPlayerInterface() throws Exception {
        ItunesAppBase app = IShell.playing();
        iTunesPlayer p = iTunesFactory.getPlayerInstance();
        assertEquals(iTunesPlayer.PLAYING, p.getState());
        assertEquals(3, p.getTrackCount());
        // The three tracks start at index 0; next, a jump by index and previous then move through
        // 1, 2 and back to 1.
        track(p, 0, "Three", "Artist B", "");
        p.goToNextTrack();
        track(p, 1, "One", "Artist A", "Album X");
        p.goToTrack(2);
        track(p, 2, "Two", "Artist A", "Album X");
        p.goToPreviousTrack();
        track(p, 1, "One", "Artist A", "Album X");
        assertEquals(iTunesPlayer.REPEAT_OFF, p.getRepeatMode());
        assertEquals(iTunesPlayer.SHUFFLE_OFF, p.getShuffleMode());

        int t = p.getTrackPosition();
        Thread.sleep(1200);
        // Position is in milliseconds: after 1200 ms of play it must have gained at least 1000.
        assertTrue(p.getTrackPosition() >= t + 1000);
        p.pause();
        assertEquals(iTunesPlayer.PAUSED, p.getState());
        t = p.getTrackPosition();
        Thread.sleep(600);
        assertEquals(t, p.getTrackPosition());
        p.resume();
        assertEquals(iTunesPlayer.PLAYING, p.getState());

        p.setTrackPosition(60000);
        p.startFastForward();
        Thread.sleep(500);
        p.stopRewindFastForward();
        // Half a second of fast forward from 60000 must pass 62000, which is more than four times
        // normal speed.
        assertTrue(p.getTrackPosition() > 62000);
        t = p.getTrackPosition();
        p.startRewind();
        Thread.sleep(500);
        p.stopRewindFastForward();
        assertTrue(p.getTrackPosition() < t - 2000);
        p.setTrackPositionToStart();
        assertTrue(p.getTrackPosition() < 500);

        p.setVolume(9);
        // Asking for 9 gives 7, while 3 is kept as given.
        assertEquals(7, p.getVolume());
        p.setVolume(3);
        assertEquals(3, p.getVolume());

        p.stop();
        assertEquals(iTunesPlayer.STOPPED, p.getState());
        IShell.press(42);
        assertNull(app.currentScreen);
        p.showPlayerUI();
        assertTrue(app.currentScreen instanceof PlayAction);
        // The screen shows the current index 1 as the second of three tracks.
        assertTrue(IShell.says("Остановлено  2/3"));
    }
}
