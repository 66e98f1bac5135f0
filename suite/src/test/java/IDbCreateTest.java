/*
 * Writes music files into the phone's audio folder, runs the iTunesDB creation from the desktop
 * menu and reads the database it writes. The files are an MP3 named as artist, album and title, an
 * M4A with tag atoms, a file under _skip, and an M4A cut short. The test then checks the counts,
 * the header and the strings in the database, that no file stays open, and that no temporary file
 * is left.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.motorola.synerj.fw.EventHandler;
import com.motorola.synerj.fw.EventManager;

import unnamed.Menu;
import unnamed.iDbCreatePrimaryView;

public class IDbCreateTest {

    /** An atom: size, type, body. */
    private static byte[] atom(String type, byte[]... body) throws Exception {
        // The size field also counts the 8-byte header, so an atom with a 16-byte body gets size
        // 24.
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (byte[] x : body) {
            b.write(x);
        }
        ByteArrayOutputStream a = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(a);
        d.writeInt(8 + b.size());
        d.write(type.getBytes("ISO-8859-1"));
        d.write(b.toByteArray());
        return a.toByteArray();
    }

    private static byte[] tag(String type, String value) throws Exception {
        // The value's UTF-8 bytes follow eight fixed bytes inside a data atom, which sits inside
        // an atom named by the tag.
        return atom(type, atom("data", new byte[] { 0, 0, 0, 1, 0, 0, 0, 0 }, value.getBytes("UTF-8")));
    }

    private static boolean has(byte[] db, String s) throws Exception {
        // ISO-8859-1 maps each byte to one char, so UTF-8 text can be found as a byte sequence in
        // the binary file.
        return new String(db, "ISO-8859-1").contains(new String(s.getBytes("UTF-8"), "ISO-8859-1"));
    }

    /** Whether this JVM holds the phone's file open. */
    private static boolean open(String path) throws Exception {
        // Each entry of /proc/self/fd links to a file this process has open, and comparing
        // canonical paths matches the entries against the phone's file.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            if (fd.getCanonicalPath().equals(IShell.file(path).getCanonicalPath())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theDatabaseListsEveryTrackWithItsTagsAndAPlaylistForEachFolder() throws Exception {
        Menu menu = IShell.start();
        IShell.write("b/mobile/audio/Rock/Deep Purple - Machine Head - Highway Star.mp3", new byte[400]);
        ByteArrayOutputStream m4a = new ByteArrayOutputStream();
        m4a.write(atom("ftyp", "mp42".getBytes(), new byte[4], "M4A mp42".getBytes()));
        m4a.write(atom("moov", atom("udta", atom("meta", new byte[4], atom("hdlr", new byte[4]),
                atom("ilst", tag("\u00a9nam", "Звезда"), tag("\u00a9ART", "Кино"), tag("\u00a9alb", "Группа крови"))))));
        m4a.write(new byte[200]);
        IShell.write("b/mobile/audio/Pop/unknown - track.m4a", m4a.toByteArray());
        IShell.write("b/mobile/audio/_skip/Hidden - Song.mp3", new byte[10]);
        // The ftyp atom is 24 bytes, so these 28 bytes keep it plus only the size field of moov.
        IShell.write("b/mobile/audio/Pop/Cut.m4a", java.util.Arrays.copyOf(m4a.toByteArray(), 28));
        final CountDownLatch created = new CountDownLatch(1);
        EventManager.registerEventHandler("ITUNES_DB_CREATED", new EventHandler() {
            public void handleEvent(Object name, int arg, Object data) {
                created.countDown();
            }
        });

        IShell.press(-20);
        assertTrue(IShell.shows("Создать базу?"));
        IShell.pressNow(-22);
        iDbCreatePrimaryView view = (iDbCreatePrimaryView) IShell.top();
        assertTrue(created.await(10, TimeUnit.SECONDS));
        // Both counters stop at 3: the two full files and Cut, with the _skip file left out.
        assertEquals(3, view.max);
        assertEquals(3, view.curr);
        Emulator.settle();
        assertSame(menu, IShell.top());

        byte[] db = Files.readAllBytes(IShell.file("b/iTunes/iTunes_Control/iTunes/iTunesDB").toPath());
        assertEquals("dbhm", new String(db, 0, 4));
        // Bytes 8 to 11 of the dbhm header hold the file's whole length, read big-endian by
        // ByteBuffer.
        assertEquals(db.length, java.nio.ByteBuffer.wrap(db).getInt(8));
        for (String s : new String[] { "Deep Purple", "Machine Head", "Highway Star", "Кино", "Группа крови", "Звезда", "Rock", "Pop" }) {
            assertTrue(s, has(db, s));
        }
        assertFalse(has(db, "Hidden"));
        assertTrue(has(db, "Cut"));
        assertFalse(open("b/mobile/audio/Pop/Cut.m4a"));
        assertFalse(IShell.file("b/iTunes/iTunes_Control/iTunes/temp_res").exists());
    }
}
