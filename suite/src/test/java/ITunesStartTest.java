import static org.junit.Assert.*;

import org.junit.Test;

import com.motorola.synerj.fw.EventManager;

import unnamed.AppContext;
import unnamed.ItunesAppBase;
import unnamed.LimitedScreen;
import unnamed.WelcomeScreen;

public class ITunesStartTest {

    @Test
    public void theAppletStartsLimitedWithoutLicenceAndAFirstRunWithoutCardIsWelcomed() throws Exception {
        IShell.boot();
        ItunesAppBase app = (ItunesAppBase) AppContext.app;
        // With no licence the applet starts in its limited screen.
        assertTrue(app.currentScreen instanceof LimitedScreen);
        assertTrue(IShell.says("Плеер работает в"));
        assertTrue(IShell.says("ограниченном режиме:"));
        assertFalse(apple.itunes.iTunesApplet.isNotLimited());
        // back sends it to the background; the music key's start brings the same screen back
        IShell.press(-21);
        assertNull(app.currentScreen);
        EventManager.postEvent("ITUNES_START_PLAY", 0);
        IShell.await(unnamed.LockableView.class);
        // Waits a little longer for the applet's screen to be set after its view shows.
        Thread.sleep(300);
        assertTrue(app.currentScreen instanceof LimitedScreen);

        // the card is gone: the next start is a first run with no valid settings
        ItunesAppBase next = new apple.itunes.iTunesApplet();
        // File.delete removes only an empty folder, so this holds only while nothing was written
        // under b.
        assertTrue(new java.io.File(Emulator.fileRoot, "b").delete());
        EventManager.postEvent("ITUNES_START_PLAY", 0);
        IShell.await(unnamed.LockableView.class);
        Thread.sleep(300);
        assertTrue(next.currentScreen instanceof WelcomeScreen);
        assertTrue(IShell.says("Добро пожаловать в"));
        IShell.press(-21);
        // From the welcome screen, this key leads to the limited screen while there is no licence.
        assertTrue(next.currentScreen instanceof LimitedScreen);
    }
}
