/*
 * Checks how the Elmos MIDlet's canvas handles keys: '1' fills it red and '0' brings back the
 * first picture, the left soft key toggles the backlight, '*' keeps the MIDlet running and '#'
 * ends it.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ElmosTest {

    /**
     * Reads the static int lights of the emulator's DeviceControl class by reflection, which is
     * the level the MIDlet set last.
     */
    private static int lights() throws Exception {
        Field f = Class.forName("com.nokia.mid.ui.DeviceControl").getDeclaredField("lights");
        f.setAccessible(true);
        return f.getInt(null);
    }

    @Test
    public void keysFillTheScreenAndToggleLightsAndExit() throws Exception {
        Emulator.start("Elmos");
        Canvas c = (Canvas) Emulator.current();
        int[] texts = Emulator.paint(c);

        Emulator.key('1');
        int[] red = Emulator.paint(c);
        // The first and the last pixel are both red, so the fill covers the canvas from corner to
        // corner.
        assertEquals(0xFF0000, red[0] & 0xFFFFFF);
        assertEquals(0xFF0000, red[red.length - 1] & 0xFFFFFF);
        Emulator.key('0');
        assertArrayEquals(texts, Emulator.paint(c));

        Emulator.key(-6);
        assertEquals(0, lights());
        assertFalse(java.util.Arrays.equals(texts, Emulator.paint(c)));
        Emulator.key(-6);
        assertEquals(100, lights());
        Emulator.key(-7);
        assertFalse(java.util.Arrays.equals(texts, Emulator.paint(c)));

        Emulator.key('*');
        assertNotNull(Emulator.midlet());
        Emulator.key('#');
        assertNull(Emulator.midlet());
    }
}
