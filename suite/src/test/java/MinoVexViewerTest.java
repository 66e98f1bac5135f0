/*
 * Runs the picture viewer over the test pictures and reads its state from the info form, as the
 * picture's size and its shown size. Zoom keys change the shown size. The select key and -2 step
 * between pictures and reset to the fitted size, and '0' returns to the list with the shown
 * picture selected. A 3gp clip fails with a VideoControl error. After a picture that cannot load,
 * zooming still works on the next one.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class MinoVexViewerTest {

    /** The viewer's info form (the phone's menu key), as "title: width x height, current width x height". */
    private static String info() throws Exception {
        Canvas viewer = (Canvas) Emulator.current();
        Emulator.key(-23);
        Form f = (Form) Emulator.current();
        String s = f.getTitle() + ":";
        for (int i = 0; i < 4; i++) {
            String t = ((StringItem) f.get(i)).getText();
            // Each line's text after ": ", trimmed of its newline; the four lines give width,
            // height, current width and current height.
            s += " " + t.substring(t.indexOf(':') + 2).trim();
        }
        Emulator.command("Закрыть");
        // Closing the info form must give back the same viewer canvas.
        assertSame(viewer, Emulator.current());
        return s;
    }

    @Test
    public void pictureZoomRotateNextPreviousInfoAndVideoError() throws Exception {
        MinoVexPhone.start();
        MinoVexPhone.choose("/a/");
        MinoVexPhone.choose("mobile");
        MinoVexPhone.choose("picture");
        MinoVexPhone.choose("sky.jpg");
        // 64x48 fitted into the 176x220 screen
        assertEquals("sky.jpg: 64 48 176 132", info());
        // The fit scales 64 by 176/64 = 2.75, so 48 becomes 132, which fits within 220; -1 then
        // shrinks to 160x120 and '#' to 120x90, each keeping 4:3.
        Emulator.key(-1);
        assertEquals("sky.jpg: 64 48 160 120", info());
        Emulator.key('#');
        assertEquals("sky.jpg: 64 48 120 90", info());
        Emulator.key('5');
        // '5' returns to the fitted 176x132.
        assertEquals("sky.jpg: 64 48 176 132", info());
        Emulator.key(-5);
        // The next picture, big.png, is shown at its own 40x40, although sky.jpg was enlarged.
        assertEquals("big.png: 40 40 40 40", info());
        Emulator.key(-2);
        // Going back to sky.jpg shows it fitted again, not at the last zoom.
        assertEquals("sky.jpg: 64 48 176 132", info());
        Emulator.key('0');
        // '0' leaves the viewer for the list, with the row of the picture last shown selected.
        assertEquals("sky.jpg", ((List) Emulator.current()).getString(((List) Emulator.current()).getSelectedIndex()));

        Emulator.command("Назад");
        MinoVexPhone.choose("video");
        MinoVexPhone.choose("clip.3gp");
        assertEquals("Ошибка", ((Form) Emulator.current()).getTitle());
        assertTrue(MinoVexPhone.text().startsWith("VideoControl fail"));
        Emulator.command("Ok");
        // Ok on the video error returns to the video folder's list.
        assertEquals("/a/mobile/video/", ((List) Emulator.current()).getTitle());

        // past a picture that fails to load, the next one zooms again
        MinoVexPhone.write("a/mobile/picture/bad.jpg", new byte[] { 1, 2, 3 });
        Emulator.command("Назад");
        MinoVexPhone.choose("picture");
        MinoVexPhone.choose("bad.jpg");
        while (!info().startsWith("sky.jpg")) {
            Emulator.key(-5);
        }
        Emulator.key(-1);
        // The first zoom step after the broken picture gives the same 160x120 as before.
        assertEquals("sky.jpg: 64 48 160 120", info());
    }
}
