/*
 * Posts two DOD requests as events and answers each screen with a different key. A handler
 * registered under DodStatus.DOD_COMPLETED collects the reported results, which must arrive as 0
 * for the first request, closed with -20, and as 1 for the second, closed with -21.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import com.motorola.itunes.DodStatus;
import com.motorola.synerj.fw.EventManager;

import unnamed.AppContext;
import unnamed.DodScreen;
import unnamed.ItunesAppBase;

public class DodTest {

    @Test
    public void aDodRequestShowsItsScreenAndItsResultIsReportedWhenTheAppletIsSuspended() throws Exception {
        IShell.boot();
        ItunesAppBase app = (ItunesAppBase) AppContext.app;
        Vector<Integer> results = new Vector<>();
        EventManager.registerEventHandler(DodStatus.DOD_COMPLETED, (name, result, data) -> results.add(result));
        EventManager.postEvent("ITUNES_START_DOD", 0, 42);
        Emulator.settle();
        assertTrue(app.currentScreen instanceof DodScreen);
        assertTrue(IShell.says("Запрос DOD 42"));
        IShell.press(-20);
        // The first answer clears the current screen before the second request arrives.
        assertNull(app.currentScreen);
        EventManager.postEvent("ITUNES_START_DOD", 0, 7);
        Emulator.settle();
        assertTrue(IShell.says("Запрос DOD 7"));
        IShell.press(-21);
        Emulator.settle();
        assertEquals(java.util.Arrays.asList(0, 1), results);
    }
}
