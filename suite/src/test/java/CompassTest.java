/*
 * Runs the Compass MIDlet through its hemisphere and summer-time questions, then checks what its
 * canvas paints. The compass helper writes the running MIDlet's fields and repaints the current
 * canvas, so one canvas gives the northern, southern and summer pictures. The southern picture
 * must be the northern one flipped about the centre row, and summer time must change the picture.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class CompassTest {

    /**
     * Needs the canvas to be current, and returns one int per pixel, row after row, as
     * Emulator.paint reads them.
     */
    private static int[] compass(boolean northern, boolean summer) throws Exception {
        Compass m = (Compass) Emulator.midlet();
        m.northern = northern;
        m.daylightSaving = summer;
        return Emulator.paint((Canvas) Emulator.current());
    }

    @Test
    public void questionsLeadToTheCompassWhichFollowsHemisphereAndSummerTime() throws Exception {
        Emulator.start("Compass");
        assertTrue(((StringItem) ((Form) Emulator.current()).get(0)).getText().indexOf("полушарии") > 0);
        Emulator.command("Южное");
        assertTrue(((StringItem) ((Form) Emulator.current()).get(0)).getText().indexOf("летнее") > 0);
        Emulator.command("Нет");
        Emulator.command("OK");
        Canvas c = (Canvas) Emulator.current();
        assertFalse(((Compass) Emulator.midlet()).northern);

        int[] north = compass(true, false);
        int[] south = compass(false, false);
        int w = c.getWidth(), h = c.getHeight();
        // the southern cross is the northern one mirrored top to bottom (about the centre row)
        int black = 0, mirrored = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if ((north[y * w + x] & 0xFFFFFF) != 0) continue;
                black++;
                // Row y is mirrored about 2*(h/2): with h = 320, row 10 maps to row 310. A black
                // pixel in that row or in the row above or below counts as a match.
                int my = 2 * (h / 2) - y;
                for (int d = -1; d <= 1; d++) {
                    int yy = my + d;
                    if (yy >= 0 && yy < h && (south[yy * w + x] & 0xFFFFFF) == 0) {
                        mirrored++;
                        break;
                    }
                }
            }
        }
        assertTrue(black > 100);
        assertTrue(mirrored > black * 9 / 10);
        // summer time turns the cross by an hour of the dial
        assertFalse(java.util.Arrays.equals(north, compass(true, true)));

        Emulator.key(-6); // the left soft key: Выход
        assertNull(Emulator.midlet());
    }
}
