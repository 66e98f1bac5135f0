/*
 * Drives the JavaEms MIDlet inside the emulator, working through its editor canvas, the menu lists
 * that key 7 opens, its forms, and the alerts titled JavaEms. Each check reads the editor's board
 * fields, the painted screen, or the .ems files that the program's writer thread leaves in the
 * phone's memory. The helpers wait by polling for about 5 s, so a screen that never appears fails
 * the test instead of hanging it. Phone memory and RMS outlive each test, so any test that changes
 * settings puts them back before it ends.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

public class JavaEmsTest {

    /**
     * Raw key codes for Emulator.key; the editor reads them as cursor moves and the fire key.
     */
    private static final int FIRE = -5, UP = -1, DOWN = -2, RIGHT = -4;

    /**
     * Reset by startEditor before each test, so it always points at the current run's canvas.
     */
    private EditorCanvas editor;

    /** Each test starts at the editor of a fresh start; the phone memory and RMS stay between tests. */
    @Before
    public void startEditor() throws Exception {
        // fileRoot is null only before the first start in this JVM. Later tests restart the MIDlet
        // and keep the same memory.
        if (Emulator.fileRoot == null) {
            Emulator.start("AppMain");
            new File(Emulator.fileRoot, "a/mobile/picture").mkdirs(); // the default folder, as phone/ gives it to a run
        } else {
            Emulator.restart();
        }
        editor = (EditorCanvas) until(null);
    }

    /** Waits for the screen with this title (null: the editor); alerts go on by their timeout. */
    private static Displayable until(String title) throws Exception {
        // 100 rounds of 50 ms allow about 5 s before the test fails and reports what the screen
        // shows instead.
        for (int i = 0; i < 100; i++) {
            Displayable d = Emulator.current();
            // A null title means the editor canvas. Any other screen is matched by its title, and
            // the check skips any moment when nothing is showing.
            if (title == null ? d instanceof EditorCanvas : d != null && title.equals(d.getTitle())) {
                return d;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no screen " + title + " but " + Emulator.current());
    }

    /** Chooses an item of the current list with the list's select command. */
    private static void pick(String item) throws Exception {
        List l = (List) Emulator.current();
        int i = 0;
        // There is no bound here, so an item missing from the list ends with List.getString
        // throwing for an index that is out of range.
        while (!item.equals(l.getString(i))) {
            i++;
        }
        l.setSelectedIndex(i, true);
        // Firing the list's private select command through the display acts like the user
        // confirming the row. settle then lets the handler finish before the next step.
        Field f = List.class.getDeclaredField("selCommand");
        f.setAccessible(true);
        Emulator.display().commandAction((Command) f.get(l), l);
        Emulator.settle();
    }

    /** Key 7 opens the menu; then the items named. */
    private static void menu(String... items) throws Exception {
        Emulator.key(Canvas.KEY_NUM7);
        for (String item : items) {
            pick(item);
        }
    }

    private static void fill(String... values) {
        // Values go into the form's items in order, so the first items of the form must be
        // TextFields.
        Form f = (Form) Emulator.current();
        for (int i = 0; i < values.length; i++) {
            ((TextField) f.get(i)).setString(values[i]);
        }
    }

    private static void keys(int code, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            Emulator.key(code);
        }
    }

    private static void hold(int code) throws Exception {
        // The key stays down for 200 ms before release. The scroll checks depend on a held key
        // moving the board.
        Emulator.display().keyPressed(code);
        Thread.sleep(200);
        Emulator.display().keyReleased(code);
        Emulator.settle();
    }

    private static String alert() throws Exception {
        // Waits for the program's alert and returns its message.
        return ((Alert) until("JavaEms")).getString();
    }

    private void newBoard(String width, String height) throws Exception {
        menu("Файл", "Новый");
        fill(width, height);
        Emulator.command("Новый");
        until(null);
    }

    private void saveAs(String name) throws Exception {
        // The save-as form must be on show; the alert must confirm the save.
        fill(name);
        Emulator.command("Сохранить");
        assertEquals("Файл сохранен", alert());
    }

    /** The .ems layout: 2, width, height, then row by row one bit a cell (high bit first), 1 = filled. */
    private static byte[] ems(byte[][] cells) {
        // Cells are indexed [x][y], so w is the column count. The length 3 + w*h/8 gives 783 bytes
        // for 96×65 (6240 bits), 11 for 8×8 and 33 for 24×10.
        int w = cells.length, h = cells[0].length;
        byte[] b = new byte[3 + w * h / 8];
        b[0] = 2;
        b[1] = (byte) w;
        b[2] = (byte) h;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (cells[x][y] == ToolMenu.CELL_FILLED) {
                    // Cells are numbered row by row. For example, at width 96 the cell x=10, y=1
                    // has number 106, which sets mask 0x80>>2 = 0x20 in byte 3 + 13 = 16.
                    b[3 + (y * w + x) / 8] |= 0x80 >> (x % 8);
                }
            }
        }
        return b;
    }

    /** Waits for the program's writer thread to leave these bytes in the file. */
    private static void assertFile(String path, byte[] want) throws Exception {
        File f = new File(Emulator.fileRoot, path);
        byte[] got = null;
        // The loop polls until the bytes match or about 5 s have passed. A read that fails,
        // because the file is missing or still being written, counts as null and is tried again.
        for (int i = 0; i < 100 && !Arrays.equals(want, got); i++) {
            Thread.sleep(50);
            try {
                got = Files.readAllBytes(f.toPath());
            } catch (IOException e) {
                got = null;
            }
        }
        assertArrayEquals(want, got);
    }

    private int filled() {
        int n = 0;
        for (byte[] column : editor.board.cells) {
            for (byte c : column) {
                n += c == ToolMenu.CELL_FILLED ? 1 : 0;
            }
        }
        return n;
    }

    private int cell(int px, int offset) {
        // Turns a screen pixel into a cell index at the current zoom. For example, offset 10,
        // pixel 13 and cell size 1 give cell 3.
        return (px - offset) / editor.board.tiles.cellSize;
    }

    @Test
    public void newMakesABlankBoardOfTheAllowedSizesOnly() throws Exception {
        menu("Файл", "Новый");
        // Width 12 is refused, as it is in Board.isValidData below. The alert gives way to the
        // form again, and no board exists yet.
        fill("12", "10");
        Emulator.command("Новый");
        assertTrue(alert().startsWith("Неверные размеры"));
        until("Новый");
        assertNull(editor.board.tiles);
        fill("", "10");
        Emulator.command("Новый");
        assertTrue(alert().startsWith("Неверные размеры"));
        until("Новый");

        fill("96", "65");
        Emulator.command("Новый");
        until(null);
        assertEquals(96, editor.board.cells.length);
        assertEquals(65, editor.board.cells[0].length);
        assertEquals(0, filled());
        int[] screen = Emulator.paint(editor);
        // An empty cell paints white at the board's top-left corner, and the pixel at x 20 of row
        // 1 is the grey 0xD2D2D2.
        assertEquals(0xFFFFFF, screen[editor.board.offsetY * editor.getWidth() + editor.board.offsetX] & 0xFFFFFF);
        assertEquals(0xD2D2D2, screen[editor.getWidth() + 20] & 0xFFFFFF);
    }

    @Test
    public void arrowsAndFireDrawKeysSwitchFillZoomAndScroll() throws Exception {
        newBoard("96", "65");
        // At zoom 1 the cursor moves one pixel per arrow key.
        int x = editor.cursor.getRefPixelX(), y = editor.cursor.getRefPixelY();
        keys(RIGHT, 3);
        keys(DOWN, 2);
        assertEquals(x + 3, editor.cursor.getRefPixelX());
        assertEquals(y + 2, editor.cursor.getRefPixelY());
        int i = cell(x + 3, editor.board.offsetX), j = cell(y + 2, editor.board.offsetY);
        Emulator.key(FIRE); // paints the cell and puts the pen down: moves paint on
        // The pen is down, so each of the three moves paints a cell, and the second fire lifts the
        // pen: 1 + 3 = 4 filled cells.
        keys(UP, 3);
        Emulator.key(FIRE);
        assertEquals(4, filled());
        assertEquals(ToolMenu.CELL_FILLED, editor.board.cells[i][j - 3]);
        // 0 is black, the colour of a filled cell on the tile image.
        assertEquals(0, pixel(i, j - 3));
        assertFalse(editor.board.saved);

        // Key 1 switches to the empty fill mode. Fire, down and fire then clear two of the four
        // cells, leaving 2.
        Emulator.key(Canvas.KEY_NUM1);
        assertEquals(ToolMenu.CELL_EMPTY, editor.menuBar.getFillMode());
        Emulator.key(FIRE);
        Emulator.key(DOWN);
        Emulator.key(FIRE);
        assertEquals(2, filled());
        assertEquals(ToolMenu.CELL_EMPTY, editor.board.cells[i][j - 3]);
        assertEquals(0xFFFFFF, pixel(i, j - 3));
        byte[][] drawn = editor.board.cells;
        menu("Правка", "Отменить"); // undo only prints
        until(null);
        // Undo must leave the very same cells array, not a copy or an earlier one.
        assertSame(drawn, editor.board.cells);
        assertEquals(2, filled());

        assertEquals(1, editor.board.tiles.cellSize);
        // Key 0 steps the zoom up one level per press. At 568, three more presses from 3 come back
        // to 1, so the zoom cycles.
        Emulator.key(Canvas.KEY_NUM0);
        assertEquals(2, editor.board.tiles.cellSize);
        Emulator.key(Canvas.KEY_NUM0);
        assertEquals(3, editor.board.tiles.cellSize);
        int ox = editor.board.offsetX, oy = editor.board.offsetY;
        // Holding 9 scrolls the board up and 3 scrolls it down. Holding # scrolls it left and *
        // scrolls it right, each measured from where the previous hold left the offsets.
        hold(Canvas.KEY_NUM9);
        assertTrue(editor.board.offsetY < oy);
        int up = editor.board.offsetY;
        hold(Canvas.KEY_NUM3);
        assertTrue(editor.board.offsetY > up);
        hold(Canvas.KEY_POUND);
        assertTrue(editor.board.offsetX < ox);
        int left = editor.board.offsetX;
        hold(Canvas.KEY_STAR);
        assertTrue(editor.board.offsetX > left);
        keys(Canvas.KEY_NUM0, 3);
        assertEquals(1, editor.board.tiles.cellSize);
    }

    private int pixel(int i, int j) {
        // Cell (i, j) begins at pixel (i*s, j*s) on the tile image, so the method reads that
        // corner.
        int s = editor.board.tiles.cellSize;
        int[] rgb = new int[1];
        editor.board.tiles.image.getRGB(rgb, 0, 1, i * s, j * s, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void savedPictureOpensAgainWithTheSameCells() throws Exception {
        newBoard("96", "65");
        // Fire, six moves right, one move down and fire fill 1 + 6 + 1 = 8 cells.
        Emulator.key(FIRE);
        keys(RIGHT, 6);
        Emulator.key(DOWN);
        Emulator.key(FIRE);
        assertEquals(8, filled());
        byte[][] drawn = editor.board.cells;

        menu("Файл", "Сохранить как");
        saveAs("pic");
        // The name pic gains .ems and lands in the default folder as 783 bytes.
        assertFile("a/mobile/picture/pic.ems", ems(drawn));
        until(null);

        // Starting a blank board first proves that the cells really come back from the file when
        // it is opened.
        newBoard("96", "65");
        assertEquals(0, filled());
        menu("Файл", "Открыть");
        until("Открыть");
        pick("pic.ems");
        until(null);
        assertEquals(96, editor.board.cells.length);
        for (int x = 0; x < 96; x++) {
            assertArrayEquals(drawn[x], editor.board.cells[x]);
        }
        // filePath holds only the file's name, without the folder.
        assertEquals("pic.ems", editor.board.filePath);
    }

    @Test
    public void saveWritesTheFileAgainAndSaveAsAsksBeforeOverwriting() throws Exception {
        newBoard("8", "8");
        menu("Файл", "Сохранить"); // no name yet: save as
        until("Сохранить как");
        saveAs("twice");
        // A blank 8×8 board is the 3-byte header followed by 8 zero bytes.
        assertFile("a/mobile/picture/twice.ems", new byte[] { 2, 8, 8, 0, 0, 0, 0, 0, 0, 0, 0 });
        until(null);

        // The first fire fills a cell and puts the pen down; the second fire lifts the pen without
        // moving.
        Emulator.key(FIRE);
        Emulator.key(FIRE);
        assertEquals(1, filled());
        menu("Файл", "Сохранить");
        assertEquals("Файл сохранен", alert());
        byte[] painted = ems(editor.board.cells);
        assertFile("a/mobile/picture/twice.ems", painted);
        until(null);

        // In empty mode the same two fires clear that cell, leaving the board blank again.
        Emulator.key(Canvas.KEY_NUM1);
        Emulator.key(FIRE);
        Emulator.key(FIRE);
        assertEquals(0, filled());
        menu("Файл", "Сохранить как");
        fill("twice");
        Emulator.command("Сохранить");
        // Saving under a name that already exists asks first. Answering Нет returns to the form
        // and leaves the file as it was.
        until("Перезапись");
        Emulator.command("Нет");
        until("Сохранить как");
        Emulator.command("Сохранить");
        until("Перезапись");
        assertFile("a/mobile/picture/twice.ems", painted);
        Emulator.command("Да");
        assertEquals("Файл сохранен", alert());
        assertFile("a/mobile/picture/twice.ems", new byte[] { 2, 8, 8, 0, 0, 0, 0, 0, 0, 0, 0 });
        until(null);
    }

    @Test
    public void openRefusesFilesOfAnotherFormatHeaderSizeOrLength() throws Exception {
        // The first byte is 1 rather than 2, so the open must fail.
        Files.write(new File(Emulator.fileRoot, "a/mobile/picture/bad.ems").toPath(), new byte[] { 1, 8, 1, 0 });
        menu("Файл", "Открыть");
        until("Открыть");
        pick("bad.ems");
        assertEquals("Формат файла не поддерживается", alert());
        until("Открыть");
        // A failed open must not create a board.
        assertNull(editor.board.tiles);
        Emulator.command("Назад");
        until("Файл");

        // 2×8×2 needs 3 + 16/8 = 5 bytes, so it is valid. Format 3, width 12, height 0 and a
        // length one byte short are each refused.
        assertTrue(Board.isValidData(new byte[] { 2, 8, 2, 0, 0 }));
        assertFalse(Board.isValidData(new byte[] { 3, 8, 2, 0, 0 }));
        assertFalse(Board.isValidData(new byte[] { 2, 12, 2, 0, 0, 0 }));
        assertFalse(Board.isValidData(new byte[] { 2, 8, 0 }));
        assertFalse(Board.isValidData(new byte[] { 2, 8, 2, 0 }));
    }

    @Test
    public void settingsFolderIsKeptForTheNextStart() throws Exception {
        menu("Настройки");
        // The folder's default, as the first field of the settings form.
        assertEquals("/a/mobile/picture/", ((TextField) ((Form) Emulator.current()).get(0)).getString());
        fill("/b/");
        Emulator.command("Сохранить");
        assertEquals("Настройки сохранены", alert());
        until(null);

        // A restart returns the new MIDlet, which reads the stored folder back from RMS. The test
        // then restores the default, because later tests look for files there.
        AppMain app = (AppMain) Emulator.restart();
        until(null);
        assertEquals("/b/", app.folderPath);
        menu("Настройки");
        assertEquals("/b/", ((TextField) ((Form) Emulator.current()).get(0)).getString());
        fill("/a/mobile/picture/");
        Emulator.command("Сохранить");
        alert();
        until(null);
    }

    @Test
    public void propertiesShowTheFileOrSayThereIsNone() throws Exception {
        menu("Свойства");
        assertEquals("Файл не создан и не открыт", alert());
        until(null);

        newBoard("24", "10");
        menu("Файл", "Сохранить как");
        saveAs("props.ems");
        until(null);
        menu("Свойства");
        Form f = (Form) until("Свойства");
        // 33 bytes is 3 + 24*10/8. The rows are name, folder, size, colours, width and height.
        String[] want = { "props.ems", "/a/mobile/picture/", "33 байт", "2 (ч/б)", "24", "10" };
        for (int i = 0; i < want.length; i++) {
            assertEquals(want[i], ((StringItem) f.get(i)).getText());
        }
        Emulator.command("Назад");
        pick("Помощь");
        // Asks for javaems anywhere after the first character of the help text.
        assertTrue(((StringItem) ((Form) until("Помощь")).get(0)).getText().indexOf("javaems") > 0);
        Emulator.command("Назад");
        until("Меню");
    }

    @Test
    public void exitAsksToSaveAChangedPictureFirst() throws Exception {
        newBoard("8", "8");
        menu("Выход"); // nothing changed: ends at once
        assertNull(Emulator.midlet());

        // A new run needs a fresh reference to the editor.
        Emulator.restart();
        editor = (EditorCanvas) until(null);
        newBoard("8", "8");
        // One filled cell marks the picture as changed, so this time the exit asks first.
        Emulator.key(FIRE);
        Emulator.key(FIRE);
        // the picture folder gone: the save fails and says so, the program stays
        File folder = new File(Emulator.fileRoot, "a/mobile/picture"), away = new File(Emulator.fileRoot, "a/mobile/away");
        assertTrue(folder.renameTo(away));
        menu("Выход");
        until("Сохранение");
        Emulator.command("Да");
        until("Сохранить как");
        fill("last");
        Emulator.command("Сохранить");
        editor = (EditorCanvas) until(null);
        // With the folder back, the second exit saves straight to last.ems, using the name entered
        // during the failed save, and the MIDlet then ends.
        assertTrue(away.renameTo(folder));
        menu("Выход");
        until("Сохранение");
        Emulator.command("Да");
        assertFile("a/mobile/picture/last.ems", ems(editor.board.cells));
        assertEquals(1, filled());
        for (int i = 0; i < 100 && Emulator.midlet() != null; i++) {
            Thread.sleep(50);
        }
        assertNull(Emulator.midlet());
    }
}
