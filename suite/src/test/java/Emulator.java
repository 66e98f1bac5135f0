import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Test helper: runs one MIDlet in MicroEmulator's headless mode inside this JVM
 * (one per JVM: surefire forks one for each test class) and drives it as the phone does.
 */
public final class Emulator {

    /** The phone's file roots: ${user.home}/.microemulator/filesystem/. */
    public static File fileRoot;

    private Emulator() {
    }

    /** Starts the MIDlet with a fresh phone memory (roots a/ and b/) and waits for its first screen. */
    public static MIDlet start(final String midletClass) throws Exception {
        // A new temporary home for each start keeps files from earlier runs out.
        File home = Files.createTempDirectory("phone").toFile();
        fileRoot = new File(home, ".microemulator/filesystem");
        new File(fileRoot, "a").mkdirs();
        new File(fileRoot, "b").mkdirs();
        // user.home is set before the emulator thread starts, since the file roots live under it.
        System.setProperty("user.home", home.getPath());
        Thread t = new Thread() {
            public void run() {
                Headless.main(new String[] { "--usesystemclassloader", "--impl", "org.microemu.cldc.file.FileSystem", midletClass });
            }
        };
        // As a daemon, the emulator thread doesn't keep the JVM alive after the tests.
        t.setDaemon(true);
        t.start();
        // Waits up to 200 × 50 ms = 10 s.
        for (int i = 0; i < 200; i++) {
            MIDlet m = MIDletBridge.getCurrentMIDlet();
            // The class name must match so the emulator's own launcher MIDlet doesn't count as
            // started.
            if (m != null && m.getClass().getName().equals(midletClass) && current() != null) {
                return m;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(midletClass + " shows no screen");
    }

    /** The running MIDlet, or null once it has ended (the emulator's launcher is back). */
    public static MIDlet midlet() {
        MIDlet m = MIDletBridge.getCurrentMIDlet();
        // A MIDlet in an org.microemu. package is the launcher, so it reads as none running.
        return m == null || m.getClass().getName().startsWith("org.microemu.") ? null : m;
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static Displayable current() {
        DisplayAccess d = display();
        return d == null ? null : d.getCurrent();
    }

    /** The commands that the screen shows now. */
    public static Vector commands(Displayable d) throws Exception {
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        return (Vector) m.invoke(d);
    }

    /** Chooses the command with this label on the current screen, as its soft key would. */
    public static void command(String label) throws Exception {
        Displayable d = current();
        Vector cmds = commands(d);
        for (int i = 0; i < cmds.size(); i++) {
            Command c = (Command) cmds.elementAt(i);
            if (label.equals(c.getLabel())) {
                display().commandAction(c, d);
                settle();
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + d);
    }

    /**
     * Presses and releases a key on the current screen. A game canvas's loop sees the two at
     * once (its key states lock the canvas), so that it reads one press, however slow the run.
     */
    public static void key(int code) throws Exception {
        DisplayAccess d = display();
        // Non-game screens lock the class object, so key pairs from different callers still don't
        // interleave.
        synchronized (d.getCurrent() instanceof GameCanvas ? d.getCurrent() : Emulator.class) {
            d.keyPressed(code);
            d.keyReleased(code);
        }
        settle();
    }

    /** Lets the MIDlet's threads and the emulator's event queue work. */
    public static void settle() throws InterruptedException {
        // This is a fixed wait; work still running after 150 ms is not waited for.
        Thread.sleep(150);
    }

    /** Paints the canvas into an image, as the screen would show it. */
    public static int[] paint(Canvas c) throws Exception {
        // Pending repaints are flushed first. paint is then called on an offscreen image, so the
        // pixels don't depend on the emulator window.
        display().serviceRepaints();
        Image img = Image.createImage(c.getWidth(), c.getHeight());
        Method m = Canvas.class.getDeclaredMethod("paint", Graphics.class);
        m.setAccessible(true);
        m.invoke(c, img.getGraphics());
        // Pixels are ARGB, row by row, at index y * width + x.
        int[] rgb = new int[img.getWidth() * img.getHeight()];
        img.getRGB(rgb, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
        return rgb;
    }

    /** Ends the running MIDlet as the phone's exit does, then starts it again (RMS and files stay). */
    public static MIDlet restart() throws Exception {
        MIDlet old = midlet();
        if (old != null) {
            // destroyApp, then notifyDestroyed, follows the same order as a MIDlet's own exit.
            MIDletBridge.getMIDletAccess(old).destroyApp(true);
            MIDletBridge.notifyDestroyed();
        }
        Method instance = Common.class.getDeclaredMethod("getInstance");
        instance.setAccessible(true);
        ((Common) instance.invoke(null)).initMIDlet(true);
        for (int i = 0; i < 200; i++) {
            MIDlet m = midlet();
            // m != old makes sure the new instance is returned, not the ended one.
            if (m != null && m != old && current() != null) {
                return m;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no restart");
    }
}
