/*
 * Checks the text editors. A .txt file opens in a TextBox decoded as windows-1251 and is saved
 * back in that encoding, after which the folder list is shown again. "Блокнот" asks for a name and
 * starts an empty file. A .utf file opens as a two-field form of name and text, read and written
 * in the DataInput/DataOutput modified UTF-8 format. A failing .utf save shows an error, and
 * dismissing it returns to the same form.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class MinoVexNotepadTest {

    @Test
    public void textFilesInCp1251NewNotepadFileAndUtfNotepad() throws Exception {
        MinoVexPhone.start();
        DataOutputStream out = new DataOutputStream(new FileOutputStream(MinoVexPhone.file("a/mobile/long.utf")));
        // Three hundred copies of 'я', made by replacing each NUL of a 300-char array; writeUTF
        // stores a two-byte length and then two bytes per letter, 600 in all.
        out.writeUTF(new String(new char[300]).replace('\0', 'я'));
        out.close();
        MinoVexPhone.choose("/a/");
        MinoVexPhone.choose("mobile");
        MinoVexPhone.choose("notes.txt");
        TextBox text = (TextBox) Emulator.current();
        assertEquals("Привет\r\n", text.getString());
        text.setString("Привет, Ёж\r\n");
        Emulator.command("Сохранить");
        // The saved file must equal the text's windows-1251 bytes exactly, with nothing added
        // before or after.
        assertTrue(Arrays.equals("Привет, Ёж\r\n".getBytes("windows-1251"), MinoVexPhone.read("a/mobile/notes.txt")));
        assertEquals("/a/mobile/", Emulator.current().getTitle());

        Emulator.command("Блокнот");
        assertEquals("новый файл.txt", MinoVexPhone.text());
        MinoVexPhone.answer("план.txt");
        text = (TextBox) Emulator.current();
        assertEquals("", text.getString());
        text.setString("Купить хлеб");
        Emulator.command("Сохранить");
        // The new file holds only the typed text, with no line end appended.
        assertTrue(Arrays.equals("Купить хлеб".getBytes("windows-1251"), MinoVexPhone.read("a/mobile/план.txt")));

        MinoVexPhone.choose("memo.utf");
        Form utf = (Form) Emulator.current();
        assertEquals("memo.utf", ((TextField) utf.get(0)).getString());
        assertEquals("Заметка", ((TextField) utf.get(1)).getString());
        ((TextField) utf.get(1)).setString("Заметка вторая");
        Emulator.command("Сохранить");
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(MinoVexPhone.read("a/mobile/memo.utf")));
        assertEquals("Заметка вторая", in.readUTF());
        // Both new files sort among the files; план.txt comes last because its Cyrillic name
        // compares after the Latin ones.
        assertEquals("audio picture sub video long.utf memo.utf notes.txt план.txt", MinoVexPhone.entries());

        // a note longer than 255 letters opens whole; a save that cannot write says so
        MinoVexPhone.choose("long.utf");
        utf = (Form) Emulator.current();
        assertEquals(300, ((TextField) utf.get(1)).getString().length());
        ((TextField) utf.get(0)).setString("no/x.utf");
        Emulator.command("Сохранить");
        assertEquals("Ошибка", Emulator.current().getTitle());
        Emulator.command("OK");
        // Ok on the error gives back the same form object, not a new one.
        assertSame(utf, Emulator.current());
    }
}
