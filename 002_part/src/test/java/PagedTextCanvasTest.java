import static org.junit.Assert.*;

import java.util.Arrays;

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
        assertFalse(Arrays.equals(top, Emulator.paint(c)));
        Emulator.key(c.getKeyCode(PagedTextCanvas.UP));
        assertArrayEquals(top, Emulator.paint(c));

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
    }
}
