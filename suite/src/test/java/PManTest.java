/*
 * Drives the phone manager PMan through IShell: browsing by rows such as "b/", "pics/" and "..",
 * viewing an animated GIF, a JPEG and a PNG, and file commands on held digit keys. The test writes
 * its own files under b/ and checks each command against the real file system. Holding '1', '2'
 * and '3' copies, cuts and pastes the selected or marked rows, '5' marks a row, holding '7'
 * deletes the marked rows, and holding '8' and '9' make a folder or rename through a TextBox. The
 * -23 key opens a help menu, and '0' leaves a viewer or PMan itself.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

import unnamed.Menu;
import unnamed.PMan;
import unnamed.PManGif;
import unnamed.PManMenu;

public class PManTest {

    /** An 8x8 GIF of two frames, red then blue, 100 ms each. */
    static final String GIF = "47494638396108000800f00000ff000000000021f904000a00000021ff0b4e45545343415045322e3003010000002c0000000008000800000207848fa9cbed5d000021f904000a0000002c0000000008000800800000ff0000000207848fa9cbed5d00003b";

    /**
     * Encodes a w by h picture filled with one colour in the given ImageIO format and returns its
     * bytes.
     */
    private static byte[] picture(String type, int w, int h, Color c) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, type, out);
        return out.toByteArray();
    }

    /** Moves the selection to the row and selects it. */
    static void open(PMan p, String row) throws Exception {
        select(p, row);
        IShell.press(-20);
    }

    static void select(PMan p, String row) throws Exception {
        // Presses -6 until the selected row's text matches, at most size plus one times, and never
        // when it already matches; the assertion fails if the row is never reached.
        for (int i = 0; i <= p.size() && !row.equals(p.getString(p.getSelectedIndex())); i++) {
            IShell.press(-6);
        }
        assertEquals(row, p.getString(p.getSelectedIndex()));
    }

    private static int[] screen() throws Exception {
        return Emulator.paint((Canvas) Emulator.current());
    }

    /**
     * Fills the current TextBox and confirms with OK.
     */
    private static void type(String text) throws Exception {
        ((TextBox) Emulator.current()).setString(text);
        Emulator.command("OK");
    }

    @Test
    public void browsesViewsPicturesAndCopiesCutsPastesDeletesMakesAndRenames() throws Exception {
        Menu menu = IShell.start();
        // BigInteger.toByteArray returns the hex's bytes unchanged here because a GIF starts with
        // 'G', whose top bit is clear; a first byte of 0x80 or more would gain a leading zero
        // byte.
        IShell.write("b/pics/anim.gif", new BigInteger(GIF, 16).toByteArray());
        IShell.write("b/pics/photo.jpg", picture("jpg", 80, 40, Color.RED));
        IShell.write("b/pics/pic.png", picture("png", 20, 20, Color.GREEN));
        IShell.write("b/docs/x.txt", "hello".getBytes());
        IShell.write("b/docs/y.txt", "world".getBytes());
        IShell.write("b/docs/e.txt", new byte[0]);
        // A folder named e.txt in pics, so a later paste of docs/e.txt has a folder in its way.
        IShell.file("b/pics/e.txt").mkdir();
        IShell.press(-2, -1, -20);
        PMan p = (PMan) IShell.top();
        assertTrue(IShell.shows("Менеджер телефона"));
        open(p, "b/");
        assertTrue(IShell.shows("/b/"));
        open(p, "pics/");

        open(p, "anim.gif");
        assertTrue(IShell.top() instanceof PManGif);
        int[] first = screen();
        int[] next = first;
        // Waits up to 40 times 50 ms for the screen to change, which happens when the animation
        // reaches its second frame.
        for (int i = 0; i < 40 && Arrays.equals(first, next); i++) {
            Thread.sleep(50);
            next = screen();
        }
        assertFalse(Arrays.equals(first, next));
        IShell.press('0');
        assertSame(p, IShell.top());
        open(p, "photo.jpg");
        int[] s = screen();
        // The screen is 176 pixels wide, so 110 * 176 + 88 is row 110, column 88; the 0xF0F0F0
        // mask drops the low bits that JPEG coding shifts, so red reads 0xF00000.
        assertEquals(0xF00000, s[110 * 176 + 88] & 0xF0F0F0);
        // Row 30 lies outside the 40-pixel-high picture and must show white.
        assertEquals(0xFFFFFF, s[30 * 176 + 88] & 0xFFFFFF);
        IShell.press('0');
        open(p, "pic.png");
        // PNG keeps exact colours, so the full mask is used here.
        assertEquals(0x00FF00, screen()[110 * 176 + 88] & 0xFFFFFF);
        IShell.press('0');

        open(p, "..");
        open(p, "docs/");
        select(p, "x.txt");
        IShell.hold('1');
        open(p, "..");
        open(p, "pics/");
        IShell.hold('3');
        assertEquals("hello", new String(Files.readAllBytes(IShell.file("b/pics/x.txt").toPath())));
        // Copy and paste leave the source in docs.
        assertTrue(IShell.file("b/docs/x.txt").exists());
        open(p, "..");
        open(p, "docs/");
        // pasted into its own folder, the file keeps its data
        IShell.hold('3');
        assertEquals("hello", new String(Files.readAllBytes(IShell.file("b/docs/x.txt").toPath())));
        select(p, "y.txt");
        IShell.press('5');
        select(p, "e.txt");
        IShell.press('5');
        // y.txt and e.txt are both marked, so holding '2' cuts the two together.
        IShell.hold('2');
        open(p, "..");
        open(p, "pics/");
        IShell.hold('3');
        assertEquals("world", new String(Files.readAllBytes(IShell.file("b/pics/y.txt").toPath())));
        // The cut y.txt moves to pics and leaves docs.
        assertFalse(IShell.file("b/docs/y.txt").exists());
        // a folder of that name in the way: the cut file stays
        assertTrue(IShell.file("b/docs/e.txt").exists());

        select(p, "x.txt");
        IShell.press('5');
        select(p, "y.txt");
        IShell.press('5');
        IShell.hold('7');
        // Only the two marked files are deleted; the unmarked pic.png stays.
        assertFalse(IShell.file("b/pics/x.txt").exists());
        assertFalse(IShell.file("b/pics/y.txt").exists());
        assertTrue(IShell.file("b/pics/pic.png").exists());

        IShell.hold('8');
        type("new");
        Emulator.settle();
        // Holding '8' asks for a name and creates the folder, which then lists as "new/".
        assertTrue(IShell.file("b/pics/new").isDirectory());
        select(p, "new/");
        select(p, "pic.png");
        IShell.hold('9');
        // The rename box starts with the current name.
        assertEquals("pic.png", ((TextBox) Emulator.current()).getString());
        type("green.png");
        Emulator.settle();
        assertTrue(IShell.file("b/pics/green.png").exists());
        assertFalse(IShell.file("b/pics/pic.png").exists());
        select(p, "green.png");

        IShell.press(-23);
        assertTrue(IShell.top() instanceof PManMenu);
        // The help menu lists the key bindings; '1' closes it back to PMan, and '0' leaves PMan
        // for the shell's menu object.
        assertTrue(IShell.shows("9-переименовать"));
        IShell.press('1');
        assertSame(p, IShell.top());
        IShell.press('0');
        assertSame(menu, IShell.top());
    }
}
