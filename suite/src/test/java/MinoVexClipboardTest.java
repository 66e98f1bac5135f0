/*
 * Drives the browser's "Файл" menu through copy, cut, paste and deleting marked entries. A copied
 * entry shows the select icon and a cut one the delete icon. Pasting writes the bytes into the
 * open folder, replacing a longer file of the same name, and the source is removed only after a
 * cut. Marked entries are deleted together after a confirmation. A paste blocked by a folder of
 * the same name shows an error and leaves the source file.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.List;

import minovex.Resources;

import org.junit.Test;

public class MinoVexClipboardTest {

    @Test
    public void copyCutPasteOverALongerFileAndDeleteTheSelected() throws Exception {
        MinoVexPhone.start();
        // The 100-byte file here is longer than the 8-byte source, so the byte-for-byte check
        // after the paste proves the old tail is gone rather than overwritten in place.
        MinoVexPhone.write("a/mobile/sub/notes.txt", new byte[100]);
        byte[] notes = MinoVexPhone.read("a/mobile/notes.txt");
        byte[] memo = MinoVexPhone.read("a/mobile/memo.utf");
        MinoVexPhone.choose("/a/");
        MinoVexPhone.choose("mobile");
        MinoVexPhone.select("notes.txt");
        MinoVexPhone.menu("Файл", "Копировать");
        List mobile = (List) Emulator.current();
        assertSame(Resources.selectIcon, mobile.getImage(mobile.getSelectedIndex()));
        MinoVexPhone.choose("sub");
        MinoVexPhone.menu("Файл", "Вставить");
        assertEquals("deeper notes.txt", MinoVexPhone.entries());
        assertTrue(Arrays.equals(notes, MinoVexPhone.read("a/mobile/sub/notes.txt")));
        // A copy leaves the source where it was.
        assertTrue(MinoVexPhone.file("a/mobile/notes.txt").exists());

        Emulator.command("Назад");
        MinoVexPhone.select("memo.utf");
        MinoVexPhone.menu("Файл", "Вырезать");
        assertSame(Resources.deleteIcon, mobile.getImage(mobile.getSelectedIndex()));
        MinoVexPhone.choose("sub");
        MinoVexPhone.menu("Файл", "Вставить");
        assertEquals("deeper memo.utf notes.txt", MinoVexPhone.entries());
        assertTrue(Arrays.equals(memo, MinoVexPhone.read("a/mobile/sub/memo.utf")));
        // A cut removes the source once it has been pasted.
        assertFalse(MinoVexPhone.file("a/mobile/memo.utf").exists());

        MinoVexPhone.select("memo.utf");
        MinoVexPhone.menu("Файл", "Выделить");
        MinoVexPhone.select("notes.txt");
        MinoVexPhone.menu("Файл", "Выделить");
        MinoVexPhone.menu("Файл", "Удалить");
        assertEquals("Удалить выбранные файлы?\n", MinoVexPhone.text());
        Emulator.command("Ok");
        assertEquals("deeper", MinoVexPhone.entries());
        assertFalse(MinoVexPhone.file("a/mobile/sub/notes.txt").exists());
        // Deleting the marked files in sub leaves the copy's source in /a/mobile/ untouched.
        assertTrue(MinoVexPhone.file("a/mobile/notes.txt").exists());

        // cut and pasted into its own folder, a file stays whole; a paste that cannot write says so and keeps the file
        Emulator.command("Назад");
        MinoVexPhone.select("notes.txt");
        MinoVexPhone.menu("Файл", "Вырезать");
        MinoVexPhone.menu("Файл", "Вставить");
        assertTrue(Arrays.equals(notes, MinoVexPhone.read("a/mobile/notes.txt")));
        // A directory now sits at the path the next paste writes to, so that write cannot succeed.
        MinoVexPhone.file("a/mobile/sub/notes.txt").mkdir();
        MinoVexPhone.select("notes.txt");
        MinoVexPhone.menu("Файл", "Вырезать");
        MinoVexPhone.choose("sub");
        MinoVexPhone.menu("Файл", "Вставить");
        // The error form replaces the list, and the cut file in /a/mobile/ still holds its
        // original bytes.
        assertEquals("Ошибка", Emulator.current().getTitle());
        assertTrue(Arrays.equals(notes, MinoVexPhone.read("a/mobile/notes.txt")));
    }
}
