import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Common;
import org.microemu.util.JadProperties;

import com.motorola.funlight.FunLight;
import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.PrimaryView;
import com.motorola.synerj.ui.UIGraphics;
import com.motorola.synerj.ui.UIKeyboardListener;

import unnamed.AppContext;
import unnamed.DrawString;
import unnamed.ItunesAppBase;
import unnamed.Launcher;
import unnamed.ScreenRegistry;
import unnamed.iStatic;
import unnamed.LockableView;
import unnamed.Menu;

/**
 * Test helper for 001: the phone (the Phone MIDlet) with iShell's desktop pushed on its
 * primary display, as Launcher.createShell() does; keys go to the keyboard listener of the
 * view on show, as the phone hands them over.
 */
final class IShell {

    private IShell() {
    }

    /** Starts the phone, with the suite's JAD lines, and shows the desktop over the iTunes applet's view, as its menu does. */
    static Menu start() throws Exception {
        boot();
        Launcher.createShell();
        return (Menu) top();
    }

    /** Starts the phone, with the suite's JAD lines, and waits for the iTunes applet's view. */
    static void boot() throws Exception {
        Emulator.start("com.motorola.synerj.ui.Phone");
        // Common's instance and jad field are private. The suite's JAD lines are read into them
        // after the phone starts, for the applets to find.
        Method instance = Common.class.getDeclaredMethod("getInstance");
        instance.setAccessible(true);
        Field jad = Common.class.getDeclaredField("jad");
        jad.setAccessible(true);
        ((JadProperties) jad.get(instance.invoke(null))).read(new FileInputStream("midlets.mf"));
        // Waits for the iTunes applet's view.
        await(LockableView.class);
    }

    /**
     * The phone with three songs in two folders and their database, made by iShell's creator,
     * and the player's main menu on show, as the applet starts when it is licensed.
     */
    static ItunesAppBase player() throws Exception {
        boot();
        write("b/mobile/audio/Rock/Artist A - Album X - One.mp3", new byte[100]);
        write("b/mobile/audio/Rock/Artist A - Album X - Two.mp3", new byte[100]);
        write("b/mobile/audio/Jazz/Artist B - Three.mp3", new byte[100]);
        // The database is made in the background. Polls up to 5 s (100 × 50 ms) for the three
        // songs and goes on even if they never show.
        iStatic.createDb();
        for (int i = 0; i < 100 && AppContext.media.getCount() < 3; i++) {
            Thread.sleep(50);
        }
        ItunesAppBase app = (ItunesAppBase) AppContext.app;
        synchronized (ScreenRegistry.lock) {
            // The screen is set while holding ScreenRegistry.lock.
            app.setScreen(new Launcher());
        }
        await(LockableView.class);
        return app;
    }

    /** The player's main menu, its first song (Three) chosen and playing. */
    static ItunesAppBase playing() throws Exception {
        ItunesAppBase app = player();
        choose(1058);
        press(-20);
        return app;
    }

    /** Whether the program controls the phone's lights (the region that iShell and the idle screen flash). */
    static boolean lit() throws Exception {
        Field f = FunLight.getRegion(3).getClass().getDeclaredField("controlled");
        // The field is private, so it is read by reflection.
        f.setAccessible(true);
        return f.getBoolean(FunLight.getRegion(3));
    }

    /** Moves the selection of the player's list to the row and selects it. */
    static void choose(int row) throws Exception {
        // At most 20 moves. The assert after the loop fails if the row was never reached.
        for (int i = 0; i < 20 && AppContext.app.getValue(1056) != row; i++) {
            press(-6);
        }
        assertEquals(row, AppContext.app.getValue(1056));
        press(-20);
    }

    /** The view on show. */
    static PrimaryView top() throws Exception {
        // PrimaryDisplay.top is not public. It is static, so it is invoked on null.
        Method top = PrimaryDisplay.class.getDeclaredMethod("top");
        top.setAccessible(true);
        return (PrimaryView) top.invoke(null);
    }

    private static UIKeyboardListener listener() throws Exception {
        // The listener is taken from the view on show at each call, so a key that changes views
        // sends the next key to the new view.
        Field f = PrimaryView.class.getDeclaredField("keyboardListener");
        f.setAccessible(true);
        return (UIKeyboardListener) f.get(top());
    }

    static void press(int... keys) throws Exception {
        for (int k : keys) {
            listener().onKeyShortPress(k);
            // Settling after each key lets the next key see the view it led to.
            Emulator.settle();
        }
    }

    /** Presses the key without waiting for what it starts. */
    static void pressNow(int key) throws Exception {
        // The caller can watch what the key started while it runs, as IDbCreateTest does with the
        // database.
        listener().onKeyShortPress(key);
    }

    static void hold(int key) throws Exception {
        listener().onKeyLongPress(key);
        Emulator.settle();
    }

    /** Waits until the view on show is of this class. */
    static PrimaryView await(Class c) throws Exception {
        // Up to 5 s. The view on show is returned even if it is of another class, so callers check
        // it themselves.
        for (int i = 0; i < 100 && !c.isInstance(top()); i++) {
            Thread.sleep(50);
        }
        return top();
    }

    static Object field(Object o, String name) throws Exception {
        Class c = o.getClass();
        // The name must be declared on the object's class or one of its superclasses.
        while (!java.util.Arrays.stream(c.getDeclaredFields()).anyMatch(x -> x.getName().equals(name))) {
            c = c.getSuperclass();
        }
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** A file of the phone's memory, its parent folders made. */
    static File file(String path) {
        File f = new File(Emulator.fileRoot, path);
        // The folders are made even when the file is only read or checked to exist.
        f.getParentFile().mkdirs();
        return f;
    }

    static void write(String path, byte[] data) throws Exception {
        Files.write(file(path).toPath(), data);
    }

    /** Whether the phone's screen shows the text in iShell's font (its black glyphs and nothing else black around them). */
    static boolean shows(String text) throws Exception {
        // Only the image's black pixels count. All other pixels must be non-black on screen too.
        Image img = Image.createImage(DrawString.stringWidth(text), DrawString.height);
        DrawString.drawString(UIGraphics.getImageGraphics(img, null), text, 0, 0);
        return shows(img);
    }

    /** Whether the phone's screen shows the text in the phone's own font, black. */
    static boolean says(String text) throws Exception {
        return says(text, 0);
    }

    /** Whether the phone's screen shows the text in the phone's own font and this colour. */
    static boolean says(String text, int color) throws Exception {
        Font f = Font.getDefaultFont();
        Image img = Image.createImage(f.stringWidth(text), f.getHeight());
        Graphics g = img.getGraphics();
        // The background is the colour XOR white, so it never equals the colour: for white text it
        // is black.
        g.setColor(color ^ 0xFFFFFF);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(color);
        g.drawString(text, 0, 0, 0);
        return shows(img, color);
    }

    private static boolean shows(Image img) throws Exception {
        return shows(img, 0);
    }

    /**
     * Every position of the screen is tried. A match needs each pixel's being exactly `color` to
     * agree with the screen's pixel at the same offset, whatever the other colours are.
     */
    private static boolean shows(Image img, int color) throws Exception {
        int w = img.getWidth();
        int h = img.getHeight();
        int[] p = new int[w * h];
        img.getRGB(p, 0, w, 0, 0, w, h);
        Canvas c = (Canvas) Emulator.current();
        int[] s = Emulator.paint(c);
        int sw = c.getWidth();
        // s.length / sw is the screen's height in pixels.
        for (int y = 0; y + h <= s.length / sw; y++) {
            search: for (int x = 0; x + w <= sw; x++) {
                for (int j = 0; j < h; j++) {
                    for (int i = 0; i < w; i++) {
                        // Alpha is masked off on both sides.
                        if (((p[j * w + i] & 0xFFFFFF) == color) != ((s[(y + j) * sw + x + i] & 0xFFFFFF) == color)) {
                            continue search;
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }
}
