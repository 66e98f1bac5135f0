/*
 * Opens a three-byte file named as a JPEG in the picture viewer and checks through the info form,
 * opened by the -23 key, that the viewer shows an error picture 110 pixels high instead.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class MinoVexErrorsTest {

    @Test
    public void brokenPictureShowsTheError() throws Exception {
        MinoVexPhone.start();
        // Three bytes that cannot decode as a JPEG.
        MinoVexPhone.write("a/mobile/picture/bad.jpg", new byte[] { 1, 2, 3 });
        MinoVexPhone.choose("/a/");
        MinoVexPhone.choose("mobile");
        MinoVexPhone.choose("picture");
        MinoVexPhone.choose("bad.jpg");
        Emulator.key(-23);
        // the viewer's error picture: half the screen's height
        assertEquals("Текущая высота: 110\n", ((StringItem) ((Form) Emulator.current()).get(3)).getText());
    }
}
