/*
 * Drives the paged text example in the emulator through its keys and compares painted pixel
 * arrays. It checks paging between entries, vertical scrolling, the item number reported through
 * the listener, an entry without a title, and the message-only state. Frames are compared whole or
 * row by row, so each check relies on two paints being made from the same canvas state.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class PagedTextCanvasTest {

    @Test
    public void entriesPageScrollAndReachTheListener() throws Exception {
        Emulator.start("PagedTextExample");
        PagedTextCanvas c = (PagedTextCanvas) Emulator.current();
        assertTrue(c.leftIcon != null && c.rightIcon != null);
        assertEquals("Завтра", c.getText());
        assertTrue(Emulator.commands(c).contains(PagedTextCanvas.followCommand));
        int[] first = Emulator.paint(c);

        Emulator.key(c.getKeyCode(PagedTextCanvas.RIGHT));
        assertEquals("Листается вверх и вниз", c.getText());
        int[] top = Emulator.paint(c);
        Emulator.key(c.getKeyCode(PagedTextCanvas.DOWN));
        // Scrolling down must change the frame, and scrolling up must restore it pixel for pixel.
        assertFalse(Arrays.equals(top, Emulator.paint(c)));
        Emulator.key(c.getKeyCode(PagedTextCanvas.UP));
        assertArrayEquals(top, Emulator.paint(c));

        // The third entry has the link "0" and no follow command; one more right wraps back to the
        // first entry, with identical pixels.
        Emulator.key(c.getKeyCode(PagedTextCanvas.RIGHT));
        assertEquals("0", c.getLink());
        assertFalse(Emulator.commands(c).contains(PagedTextCanvas.followCommand));
        Emulator.key(c.getKeyCode(PagedTextCanvas.RIGHT));
        assertEquals("Завтра", c.getText());
        assertArrayEquals(first, Emulator.paint(c));

        // 3 and 9 come to the listener as next / previous: the title's item number follows
        Emulator.key('3');
        assertEquals(2, c.itemNumber);
        assertFalse(Arrays.equals(first, Emulator.paint(c)));
        Emulator.key('9');
        Emulator.key('9');
        assertEquals(0, c.itemNumber);

        // an entry without a title scrolls from its subtitle to its text's first line
        StringBuffer text = new StringBuffer();
        for (int i = 1; i <= 40; i++) {
            text.append("Строка ").append(i).append('\n');
        }
        c.addEntry("", "Без заголовка", text.toString(), "0");
        Emulator.key(c.getKeyCode(PagedTextCanvas.LEFT));
        Emulator.key(c.getKeyCode(PagedTextCanvas.DOWN));
        PagedTextCanvas d = new PagedTextCanvas();
        d.addEntry("", "", text.toString(), "0");
        int[] s = Emulator.paint(c);
        int[] t = Emulator.paint(d);
        int w = c.getWidth();
        // Compares each pixel row below the title band (title font height plus 7) against a canvas
        // that holds only the text, leaving out the last five columns of each row; the array holds
        // rows of width w, so row y starts at y * w.
        for (int y = c.titleFont.getHeight() + 7; y < s.length / w; y++) {
            assertArrayEquals(Arrays.copyOfRange(t, y * w, y * w + w - 5), Arrays.copyOfRange(s, y * w, y * w + w - 5));
        }

        // with only a message, the right key leaves it on show; a clip narrower than a letter still paints it
        c.clear();
        c.setMessage("Нет записей");
        int[] m = Emulator.paint(c);
        Emulator.key(c.getKeyCode(PagedTextCanvas.RIGHT));
        assertNull(c.getText());
        assertArrayEquals(m, Emulator.paint(c));
        // Paints into an 8-pixel-wide image on a daemon thread, so a paint that never returns
        // fails the test after two seconds instead of hanging it.
        Thread p = new Thread(() -> c.paint(Image.createImage(8, 100).getGraphics()));
        p.setDaemon(true);
        p.start();
        p.join(2000);
        assertFalse(p.isAlive());
    }
}
