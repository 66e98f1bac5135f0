import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class MinoVexErrorsTest {

    @Test
    public void brokenPictureShowsTheErrorAndPasteOverALongerFileReplacesIt() throws Exception {
        MinoVexPhone.start();
        MinoVexPhone.write("a/mobile/picture/bad.jpg", new byte[] { 1, 2, 3 });
        MinoVexPhone.write("a/mobile/sub/notes.txt", new byte[100]);
        MinoVexPhone.choose("/a/");
        MinoVexPhone.choose("mobile");
        MinoVexPhone.choose("picture");
        MinoVexPhone.choose("bad.jpg");
        Emulator.key(-23);
        // the viewer's error picture: half the screen's height
        assertEquals("Текущая высота: 110\n", ((StringItem) ((Form) Emulator.current()).get(3)).getText());
        Emulator.command("Закрыть");
        Emulator.key('0');
        Emulator.command("Назад");

        MinoVexPhone.select("notes.txt");
        MinoVexPhone.menu("Файл", "Копировать");
        MinoVexPhone.choose("sub");
        MinoVexPhone.menu("Файл", "Вставить");
        assertTrue(Arrays.equals(MinoVexPhone.read("a/mobile/notes.txt"), MinoVexPhone.read("a/mobile/sub/notes.txt")));
    }
}
