/*
 * Walks the MinoVex browser from its list of drives down into /a/mobile/, checking entry order,
 * icons, picture thumbnails and the way back. Folders are listed before files, and each group is
 * sorted by name. Audio and picture folders get their own icons. "Наверх" from the "Переход" menu
 * goes up one level, and each "Назад" steps back through the lists already opened until the same
 * root list object is current again.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.List;

import minovex.Resources;

import org.junit.Test;

public class MinoVexBrowseTest {

    @Test
    public void rootsFoldersSortedWithIconsAndThumbnailsDeeperUpAndBack() throws Exception {
        MinoVexPhone.start();
        List main = (List) Emulator.current();
        // Two roots, /a/ and /b/, since start creates folders under both.
        assertEquals(2, main.size());
        assertSame(Resources.diskIcon, main.getImage(0));

        MinoVexPhone.choose("/a/");
        assertEquals("mobile", MinoVexPhone.entries());
        MinoVexPhone.choose("mobile");
        List mobile = (List) Emulator.current();
        assertEquals("/a/mobile/", mobile.getTitle());
        assertEquals("audio picture sub video memo.utf notes.txt", MinoVexPhone.entries());
        assertSame(Resources.folderAudioIcon, mobile.getImage(0));
        assertSame(Resources.folderPictureIcon, mobile.getImage(1));
        assertSame(Resources.folderIcon, mobile.getImage(2));
        assertSame(Resources.textIcon, mobile.getImage(5));

        MinoVexPhone.choose("picture");
        List pictures = (List) Emulator.current();
        assertEquals("big.png dot.png sky.jpg", MinoVexPhone.entries());
        // Thumbnails appear some time after the list is shown, so this polls up to 100 times 50 ms
        // for dot.png's icon to change; the extra 100 ms gives sky.jpg's row the same chance.
        for (int i = 0; i < 100 && pictures.getImage(1) == Resources.pictureIcon; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);
        // the small pictures become their own thumbnails, the 40x40 one keeps the picture icon
        assertSame(Resources.pictureIcon, pictures.getImage(0));
        assertEquals(8, pictures.getImage(1).getWidth());
        // sky.jpg is 64x48, so a 32x24 thumbnail is half its size with the 4:3 ratio kept.
        assertEquals(32, pictures.getImage(2).getWidth());
        assertEquals(24, pictures.getImage(2).getHeight());

        Emulator.command("Назад");
        MinoVexPhone.choose("sub");
        assertEquals("deeper", MinoVexPhone.entries());
        Emulator.command("Переход");
        // Going up from sub opens /a/mobile/ as a new step, so the first "Назад" returns to sub,
        // and three more pass mobile and /a/ to reach the root list.
        MinoVexPhone.choose("Наверх");
        assertEquals("/a/mobile/", ((List) Emulator.current()).getTitle());
        Emulator.command("Назад");
        assertEquals("/a/mobile/sub/", ((List) Emulator.current()).getTitle());
        Emulator.command("Назад");
        Emulator.command("Назад");
        Emulator.command("Назад");
        assertSame(main, Emulator.current());
    }
}
