/*
 * Plays audio through the browser's ListPicker player. Choosing a track opens the player titled
 * with its name. The select key toggles pause, '#' toggles mute, and -4 and -3 step forward and
 * back through the folder's audio files in list order. Pause and mute are checked only through
 * painted screens. The main list's "MP3 Player" command opens the player over the two .mp3 files,
 * leaving tune.mid out, and opening it again does not add them twice.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

import minovex.ListPicker;

import org.junit.Test;

public class MinoVexPlayerTest {

    /** The track the player shows, once it has opened it (the MIDI synthesizer takes a while to start). */
    private static String track(ListPicker player, String expected) throws Exception {
        // Polls up to 100 times 50 ms, five seconds, and returns the title even on timeout, so the
        // caller's assertEquals reports the title actually shown.
        for (int i = 0; i < 100 && !expected.equals(player.getTitle()); i++) {
            Thread.sleep(50);
        }
        return player.getTitle();
    }

    @Test
    public void audioFilePlaysWithNextPreviousPauseMuteAndMp3PlayerTakesAllMp3s() throws Exception {
        MinoVexPhone.start();
        List main = (List) Emulator.current();
        MinoVexPhone.choose("/a/");
        MinoVexPhone.choose("mobile");
        MinoVexPhone.choose("audio");
        List audio = (List) Emulator.current();
        MinoVexPhone.choose("one.mp3");
        ListPicker player = (ListPicker) Emulator.current();
        assertEquals("one.mp3", player.getTitle());
        int[] playing = Emulator.paint(player);
        Emulator.key(-5);
        int[] paused = Emulator.paint(player);
        // Pausing changes the screen, and unmuting and resuming return it to exactly the pixels
        // painted while playing.
        assertFalse(Arrays.equals(playing, paused));
        Emulator.key('#');
        assertFalse(Arrays.equals(paused, Emulator.paint(player)));
        Emulator.key('#');
        Emulator.key(-5);
        assertArrayEquals(playing, Emulator.paint(player));

        Emulator.key(-4);
        // The folder lists one.mp3, tune.mid and two.mp3, so one step forward from one.mp3 reaches
        // tune.mid.
        assertEquals("tune.mid", track(player, "tune.mid"));
        Emulator.key(-4);
        assertEquals("two.mp3", track(player, "two.mp3"));
        Emulator.key(-3);
        // Two steps back from two.mp3 pass tune.mid and reach one.mp3.
        Emulator.key(-3);
        assertEquals("one.mp3", track(player, "one.mp3"));
        Emulator.command("Назад");
        assertSame(audio, Emulator.current());

        Emulator.command("Назад");
        Emulator.command("Назад");
        Emulator.command("Назад");
        assertSame(main, Emulator.current());
        Emulator.command("MP3 Player");
        player = (ListPicker) Emulator.current();
        assertEquals(2, player.fileList.size());
        String first = player.getTitle();
        Emulator.key(-4);
        // The first track is not fixed, so the expected next one is whichever of the two was not
        // first.
        assertEquals(first.equals("one.mp3") ? "two.mp3" : "one.mp3", player.getTitle());
        Emulator.command("Назад");
        assertSame(main, Emulator.current());
        Emulator.command("MP3 Player");
        // Reopening still shows two files, not four, so the list is not appended to a second time.
        assertEquals(2, ((ListPicker) Emulator.current()).fileList.size());
    }
}
