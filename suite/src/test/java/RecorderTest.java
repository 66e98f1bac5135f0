/*
 * Opens the dictaphone from the menu and checks that starting a recording shows why it cannot
 * record and creates no audio folder, and that 0 returns to the same menu.
 */
import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Menu;
import unnamed.Recorder;

public class RecorderTest {

    @Test
    public void theDictaphoneSaysWhyItCannotRecord() throws Exception {
        Menu menu = IShell.start();
        IShell.press(-6, -5, -20);
        assertTrue(IShell.top() instanceof Recorder);
        assertTrue(IShell.shows("Диктофон"));
        IShell.press(-20);
        assertTrue(IShell.shows("Запись невозможна:"));
        assertTrue(IShell.shows("нет микрофона"));
        assertFalse(IShell.file("b/mobile/audio").exists());
        IShell.press('0');
        assertSame(menu, IShell.top());
    }
}
