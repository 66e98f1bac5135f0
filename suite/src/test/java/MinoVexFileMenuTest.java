/*
 * Runs the "Файл" menu's rename, delete, new-folder and GIF commands on /a/mobile/. Rename, delete
 * and new folder each open a one-field dialog first, prefilled with the name or a default, and act
 * only on Ok; "Отмена" leaves the file in place. The GIF pair is checked as a round trip: the
 * plain file is deleted after wrapping, and "из GIF" must recreate it byte for byte.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class MinoVexFileMenuTest {

    @Test
    public void renameDeleteAfterAskingCreateFolderAndGifRoundTrip() throws Exception {
        MinoVexPhone.start();
        byte[] notes = MinoVexPhone.read("a/mobile/notes.txt");
        MinoVexPhone.choose("/a/");
        MinoVexPhone.choose("mobile");

        MinoVexPhone.select("notes.txt");
        MinoVexPhone.menu("Файл", "Переименовать");
        assertEquals("notes.txt", MinoVexPhone.text());
        MinoVexPhone.answer("letter.txt");
        // The renamed file sorts among the files, now ahead of memo.utf, and its bytes are
        // unchanged.
        assertEquals("audio picture sub video letter.txt memo.utf", MinoVexPhone.entries());
        assertTrue(Arrays.equals(notes, MinoVexPhone.read("a/mobile/letter.txt")));

        MinoVexPhone.select("memo.utf");
        MinoVexPhone.menu("Файл", "Удалить");
        assertEquals("memo.utf", MinoVexPhone.text());
        Emulator.command("Отмена");
        assertTrue(MinoVexPhone.file("a/mobile/memo.utf").exists());
        MinoVexPhone.menu("Файл", "Удалить");
        Emulator.command("Ok");
        assertFalse(MinoVexPhone.file("a/mobile/memo.utf").exists());

        MinoVexPhone.menu("Файл", "Создать папку");
        assertEquals("новая папка", MinoVexPhone.text());
        Emulator.command("Ok");
        assertTrue(MinoVexPhone.file("a/mobile/новая папка").isDirectory());

        // "в GIF": a 43-byte GIF, "XMFD", then the file; "из GIF" gives the file back
        MinoVexPhone.select("letter.txt");
        MinoVexPhone.menu("Файл", "в GIF");
        byte[] gif = MinoVexPhone.read("a/mobile/letter.txt.gif");
        assertEquals("GIF89a", new String(gif, 0, 6, "ISO-8859-1"));
        assertEquals("XMFD", new String(gif, 43, 4, "ISO-8859-1"));
        MinoVexPhone.menu("Файл", "Удалить");
        Emulator.command("Ok");
        // letter.txt is gone, and the new folder sorts after video among the folders because its
        // Cyrillic name compares after the Latin ones.
        assertEquals("audio picture sub video новая папка letter.txt.gif", MinoVexPhone.entries());
        MinoVexPhone.select("letter.txt.gif");
        MinoVexPhone.menu("Файл", "из GIF");
        assertTrue(Arrays.equals(notes, MinoVexPhone.read("a/mobile/letter.txt")));
    }
}
