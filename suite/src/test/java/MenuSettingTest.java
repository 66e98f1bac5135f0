/*
 * Opens the shell's settings screen, flips switches, and checks that each exit writes b/ishell.cfg
 * as six '0'/'1' characters, one per switch; the second round turns the second character from 1 to
 * 0.
 */
import static org.junit.Assert.*;

import java.nio.file.Files;

import org.junit.Test;

import unnamed.Menu;
import unnamed.MenuSetting;

public class MenuSettingTest {

    @Test
    public void switchesAreSavedAsSixBytes() throws Exception {
        Menu menu = IShell.start();
        IShell.press(-21, -6, -20);
        assertTrue(IShell.top() instanceof MenuSetting);
        int[] all = Emulator.paint((javax.microedition.lcdui.Canvas) Emulator.current());
        IShell.press(-20, -6, -6, -20, -1, -1, -1, -20);
        // The repainted screen must differ from the first paint, so the toggles show on screen
        // before anything is saved.
        assertFalse(java.util.Arrays.equals(all, Emulator.paint((javax.microedition.lcdui.Canvas) Emulator.current())));
        IShell.press(-22);
        assertSame(menu, IShell.top());
        assertEquals("010110", new String(Files.readAllBytes(IShell.file("b/ishell.cfg").toPath())));

        IShell.press(-20, -6, -20, -22);
        assertEquals("000110", new String(Files.readAllBytes(IShell.file("b/ishell.cfg").toPath())));
    }
}
