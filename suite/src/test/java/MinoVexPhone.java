import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/** Test helper for MinoVex: lays out the phone memory, starts the MIDlet past its splash, walks its lists. */
final class MinoVexPhone {

    private MinoVexPhone() {
    }

    /** The file at this phone path ("a/mobile/x.txt"). */
    static File file(String path) {
        // Phone paths are relative to Emulator.fileRoot; the folders "a" and "b" there show in the
        // browser as the roots "/a/" and "/b/".
        return new File(Emulator.fileRoot, path);
    }

    static void write(String path, byte[] data) throws Exception {
        File f = file(path);
        // Creates the missing parent folders so that nested paths can be written in one call.
        f.getParentFile().mkdirs();
        try (OutputStream o = new FileOutputStream(f)) {
            o.write(data);
        }
    }

    static byte[] read(String path) throws Exception {
        return Files.readAllBytes(file(path).toPath());
    }

    static void picture(String path, int w, int h, String format) throws Exception {
        // Only the top-left pixel is set to red; a new TYPE_INT_RGB image starts black, so the
        // rest of the picture is black.
        BufferedImage b = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        b.setRGB(0, 0, Color.RED.getRGB());
        file(path).getParentFile().mkdirs();
        ImageIO.write(b, format, file(path));
    }

    /** Starts MinoVex on /a/mobile/ with pictures, audio, video, a text file, a .utf file and folders; presses a key past the splash. */
    static void start() throws Exception {
        Emulator.start("minovex.MinoVex");
        picture("a/mobile/picture/dot.png", 8, 8, "png");
        picture("a/mobile/picture/sky.jpg", 64, 48, "jpg");
        picture("a/mobile/picture/big.png", 40, 40, "png");
        write("a/mobile/audio/one.mp3", new byte[] { 1 });
        write("a/mobile/audio/two.mp3", new byte[] { 2 });
        write("a/mobile/audio/tune.mid", new byte[] { 3 });
        write("a/mobile/video/clip.3gp", new byte[] { 4 });
        // Stored as windows-1251 bytes with a CRLF line end, not as UTF-8.
        write("a/mobile/notes.txt", "Привет\r\n".getBytes("windows-1251"));
        // writeUTF puts a two-byte length before the modified UTF-8 bytes, which is the layout the
        // .utf file takes.
        DataOutputStream utf = new DataOutputStream(new FileOutputStream(file("a/mobile/memo.utf")));
        utf.writeUTF("Заметка");
        utf.close();
        file("a/mobile/sub/deeper").mkdirs();
        // A second root with one folder; the tree test counts it among its nine rows.
        file("b/card").mkdirs();
        // The whole memory is written before the splash key, so each folder is complete before the
        // browser first lists it.
        pastSplash();
    }

    /** Presses a key on the splash and waits for the main list. */
    static void pastSplash() throws Exception {
        Emulator.key('1');
        // Waits at most 100 × 50 ms = 5 s and returns quietly if no list appears; the caller's
        // next step then fails.
        for (int i = 0; i < 100 && !(Emulator.current() instanceof List); i++) {
            Thread.sleep(50);
        }
    }

    /** Moves the current list's selection to the entry with this text, waiting while the browser lists a folder. */
    static void select(String entry) throws Exception {
        // Retries for up to 50 × 100 ms = 5 s, because the list may not yet be on show or may not
        // be filled.
        for (int t = 0; t < 50; t++) {
            if (Emulator.current() instanceof List) {
                List l = (List) Emulator.current();
                for (int i = 0; i < l.size(); i++) {
                    // Matches the whole text: roots are listed as "/a/", folders and files by bare
                    // name.
                    if (l.getString(i).equals(entry)) {
                        l.setSelectedIndex(i, true);
                        return;
                    }
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + entry + " in " + Emulator.current().getTitle());
    }

    /** Selects the entry and presses the select key. */
    static void choose(String entry) throws Exception {
        select(entry);
        // -5 is the select key.
        Emulator.key(-5);
    }

    /** Chooses an item of one of the browser's menus ("Файл", "Переход", "Навигация"). */
    static void menu(String menu, String item) throws Exception {
        Emulator.command(menu);
        choose(item);
    }

    /** The text a dialog shows, or its field holds. */
    static String text() {
        // Expects a Form whose first item is a TextField or a StringItem; any other item throws
        // ClassCastException.
        Item item = ((Form) Emulator.current()).get(0);
        return item instanceof TextField ? ((TextField) item).getString() : ((StringItem) item).getText();
    }

    /** Types into the dialog's field and answers Ok. */
    static void answer(String text) throws Exception {
        ((TextField) ((Form) Emulator.current()).get(0)).setString(text);
        Emulator.command("Ok");
    }

    /** The entries of the current list. */
    static String entries() {
        List l = (List) Emulator.current();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < l.size(); i++) {
            // Entries are joined with single spaces; an empty list gives "".
            sb.append(i == 0 ? "" : " ").append(l.getString(i));
        }
        return sb.toString();
    }
}
