/*
 * Exercises the main list's commands: the file properties form, memory info, help, the about
 * canvas and the settings form. The settings are checked across two exits and restarts. Before
 * each restart the static fields behind them are reset to their defaults, so the values read
 * afterwards can only have come from storage. The two switches are cleared together, which stops
 * an unknown file opening as text, and the text field holds a folder path that is kept even when
 * empty.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import minovex.FileBrowser;
import minovex.Resources;

import org.junit.Test;

public class MinoVexMainListTest {

    /** The lines a form of text shows. */
    private static String lines() {
        Form f = (Form) Emulator.current();
        String s = "";
        for (int i = 0; i < f.size(); i++) {
            // Every item must be a StringItem; any other item type fails the cast.
            s += ((StringItem) f.get(i)).getText();
        }
        return s;
    }

    /** Exits, starts again with the settings' defaults in memory and opens the settings that were kept. */
    private static Form settingsAfterRestart() throws Exception {
        Emulator.command("Выход");
        assertNull(Emulator.midlet());
        // These statics live on across the restart in the same JVM, so without the reset the
        // settings form could show values left in memory instead of stored ones.
        FileBrowser.thumbnailsEnabled = true;
        FileBrowser.viewerEnabled = true;
        Resources.gifFolder = "/a/mobile/";
        Emulator.restart();
        MinoVexPhone.pastSplash();
        Emulator.command("Настройки");
        return (Form) Emulator.current();
    }

    @Test
    public void propertiesInfoHelpAboutAndSettingsKeptAfterRestart() throws Exception {
        MinoVexPhone.start();
        MinoVexPhone.write("b/card/data.bin", new byte[] { 'h', 'i' });
        List main = (List) Emulator.current();
        MinoVexPhone.choose("/a/");
        MinoVexPhone.choose("mobile");
        MinoVexPhone.select("notes.txt");
        Emulator.command("Свойства");
        // notes.txt is "Привет\r\n" in windows-1251, six letters plus CR and LF, which is 8 bytes;
        // the date is built with the same formatter from the file's own modification time.
        assertEquals("Имя: notes.txt\nПапка: /a/mobile/\nТип: Текст\nРазмер: 8 байт\nДата: "
            + Resources.formatDate(MinoVexPhone.file("a/mobile/notes.txt").lastModified()) + "\n", lines());
        Emulator.command("Назад");
        Emulator.command("Назад");
        Emulator.command("Назад");

        Emulator.command("Информация");
        assertTrue(MinoVexPhone.text().startsWith("Память:\nВсего: "));
        Emulator.command("Ok");
        Emulator.command("Помощь");
        assertEquals("Помощь", Emulator.current().getTitle());
        Emulator.command("Назад");
        Emulator.command("О программе");
        assertTrue(Emulator.current() instanceof Canvas);
        // The about screen is a canvas; one key press past it returns to the same main list
        // object.
        MinoVexPhone.pastSplash();
        assertSame(main, Emulator.current());

        // an unknown file opens as text until the setting is turned off
        MinoVexPhone.choose("/b/");
        MinoVexPhone.choose("card");
        MinoVexPhone.choose("data.bin");
        // The two bytes 'h' and 'i' open as the text "hi" while the switches are still on.
        assertEquals("hi", ((TextBox) Emulator.current()).getString());
        Emulator.command("Назад");
        Emulator.command("Назад");
        Emulator.command("Назад");
        Emulator.command("Настройки");
        Form settings = (Form) Emulator.current();
        ((ChoiceGroup) settings.get(0)).setSelectedFlags(new boolean[] { false, false });
        ((TextField) settings.get(1)).setString("/b/card/");
        Emulator.command("Ok");
        MinoVexPhone.choose("/b/");
        MinoVexPhone.choose("card");
        MinoVexPhone.choose("data.bin");
        // With both switches off, choosing data.bin opens nothing, and the /b/card/ list stays
        // current.
        assertEquals("/b/card/", Emulator.current().getTitle());

        settings = settingsAfterRestart();
        assertFalse(((ChoiceGroup) settings.get(0)).isSelected(0));
        assertFalse(((ChoiceGroup) settings.get(0)).isSelected(1));
        assertEquals("/b/card/", ((TextField) settings.get(1)).getString());

        // an empty folder is kept too
        ((TextField) settings.get(1)).setString("");
        Emulator.command("Ok");
        settings = settingsAfterRestart();
        assertFalse(((ChoiceGroup) settings.get(0)).isSelected(0));
        assertEquals("", ((TextField) settings.get(1)).getString());
    }
}
