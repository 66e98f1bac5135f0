/*
 * Walks the start menu through its about box, settings screen, information entry, unload to the
 * lock view and shutdown, checking the top screen after each key sequence.
 */
import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Launcher;
import unnamed.LockableView;
import unnamed.Menu;
import unnamed.MenuSetting;
import unnamed.UIMsg;

public class StartMenuTest {

    @Test
    public void startMenuAsksForTheDatabaseShowsSettingsAndInfoExitsAndShutsDown() throws Exception {
        Menu menu = IShell.start();
        IShell.press(-21);
        assertTrue(IShell.shows("О iShell..."));
        IShell.press(-20);
        assertTrue(IShell.top() instanceof UIMsg);
        IShell.press(-21);
        assertSame(menu, IShell.top());

        IShell.press(-6, -20);
        assertTrue(IShell.top() instanceof MenuSetting);
        assertTrue(IShell.shows("Настройки"));
        IShell.press(-22);
        assertSame(menu, IShell.top());

        IShell.press(-6, -20);
        assertTrue(IShell.shows("Информация"));
        assertTrue(IShell.shows("Версия 1.0"));
        assertTrue(IShell.shows("iShell"));
        IShell.press(-20);
        assertFalse(IShell.shows("Информация"));
        assertTrue(IShell.shows("Выгрузить"));

        IShell.press(-6, -6, -20);
        assertTrue(IShell.top() instanceof LockableView);
        // After unloading, the menu's timer field is null while the midlet keeps running; only the
        // shutdown from a new shell clears it.
        assertNull(IShell.field(menu, "timer"));
        assertNotNull(Emulator.midlet());

        Launcher.createShell();
        IShell.press(-21, -1, -1, -20);
        assertNull(Emulator.midlet());
    }
}
