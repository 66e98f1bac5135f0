/*
 * Starts the iShell desktop menu and walks it with key codes: the clock, moving over the icons,
 * launching programs and coming back, the apps list, the other screens and the create-database
 * question, and last the date line. Each launch is checked by the name field of the top screen,
 * read through IShell.field.
 */
import static org.junit.Assert.*;

import java.util.Calendar;

import org.junit.Test;

import unnamed.Apps;
import unnamed.Menu;
import unnamed.PMan;
import unnamed.PhoneBook;
import unnamed.Skin;
import unnamed.UIMsg;

public class DesktopTest {

    private static String program() throws Exception {
        return (String) IShell.field(IShell.top(), "name");
    }

    @Test
    public void iconsHintsClockDateAndLaunches() throws Exception {
        Skin.hintTime = 60000;
        Menu menu = IShell.start();
        assertNotNull(IShell.field(menu, "timer"));
        Calendar c = Calendar.getInstance();
        String clock = String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        assertTrue(IShell.shows("iTunesDB Creator"));
        // Both forms give hours and minutes. The second reads the time again, so the check still
        // holds if the minute turned after the first read.
        assertTrue(IShell.shows(clock) || IShell.shows(String.format("%tR", Calendar.getInstance())));

        IShell.press(-6);
        assertTrue(IShell.shows("Камера"));
        IShell.press(-5);
        assertTrue(IShell.shows("Диктофон"));
        IShell.press(-2, -1);
        assertTrue(IShell.shows("iTunesDB Creator"));

        int[] icons = { 1, 2, 3, 4, 7 };
        String[] programs = { "Camera", "Media player", "Pictures", "Phonebook", "Voice notes" };
        for (int i = 0; i < icons.length; i++) {
            IShell.press(-6);
            // The test relies on the selection staying put after a program returns, so each pass
            // moves only by the gap to the next icon: going from icon 4 to icon 7 takes one press
            // above and two here.
            for (int k = 1; k < icons[i] - (i == 0 ? 0 : icons[i - 1]); k++) {
                IShell.press(-6);
            }
            IShell.press(-20);
            assertEquals(programs[i], program());
            IShell.press('5');
            assertSame(menu, IShell.top());
        }

        IShell.press(-1, -20);
        assertTrue(IShell.top() instanceof Apps);
        assertTrue(IShell.shows("Игры и приложения"));
        assertTrue(IShell.shows("Elmos"));
        IShell.press(-20);
        assertEquals("Elmos", program());
        IShell.press('0', '0');
        assertSame(menu, IShell.top());

        IShell.press(-6, -6, -20);
        assertTrue(IShell.top() instanceof PMan);
        IShell.press('0');
        IShell.press(-6, -20);
        assertTrue(IShell.top() instanceof PhoneBook);
        IShell.press('0');
        IShell.press(-6, -20);
        assertTrue(IShell.top() instanceof UIMsg);
        assertTrue(IShell.shows("Создать базу?"));
        // After -21 closes the question, the desktop menu must be on top again.
        IShell.press(-21);
        assertSame(menu, IShell.top());

        Skin.hintTime = 0;
        IShell.press(-22);
        c = Calendar.getInstance();
        assertTrue(IShell.shows(c.get(Calendar.DAY_OF_MONTH) + " " + Menu.months[c.get(Calendar.MONTH)] + " " + c.get(Calendar.YEAR) + "г."));
    }
}
