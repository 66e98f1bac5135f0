/*
 * Checks the phone book plug-in's store, delete and restore of contacts against an archive file on
 * the emulated memory card. Contacts are written through the PIM contact list, turned by cards
 * into one string each, and compared before and after a store, a delete and a restore. Later steps
 * take the card away, press a second key while work is running, and feed truncated, blank and
 * hand-built archives, reading the plug-in's counter field for the message it shows.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;

import org.junit.Test;

import unnamed.Menu;
import unnamed.PhoneBook;

public class PhoneBookTest {

    private static ContactList contacts() throws Exception {
        return (ContactList) PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_WRITE);
    }

    /**
     * Fills plain, attributed, array, date, category and extended numeric fields, so a restore
     * must carry each kind back; the category must already exist in the list.
     */
    private static void add(ContactList l, String name, String tel, String note, String category) throws Exception {
        Contact c = l.createContact();
        c.addString(105, 0, name);
        c.addString(115, 8, tel);
        c.addString(107, 0, name + "y");
        c.addString(117, 0, name + "@mail.ru");
        c.addStringArray(100, 0, new String[] { null, null, "Ленина, 1", "Энск", null, "123456", "Россия" });
        c.addDate(101, 0, 86400000L * 365 * 30);
        c.addToCategory(category);
        c.addString(0x01000007, 0, note);
        c.addString(0x01000001, 0, "Завод");
        c.addString(0x01000006, 0, "Мастер");
        c.commit();
    }

    /** Each contact as the text of its fields. */
    private static Vector<String> cards() throws Exception {
        Vector<String> v = new Vector<String>();
        for (Enumeration e = contacts().items(); e.hasMoreElements();) {
            Contact c = (Contact) e.nextElement();
            // Fields are joined with | in a fixed order, including the attributes of the
            // attributed field, so equal vectors mean every stored field came back in the same
            // item order; only the first category is kept.
            v.add(c.getString(105, 0) + "|" + c.getString(115, 0) + "|" + c.getAttributes(115, 0) + "|" + c.getString(107, 0) + "|"
                    + c.getString(117, 0) + "|" + java.util.Arrays.toString(c.getStringArray(100, 0)) + "|" + c.getDate(101, 0) + "|"
                    + c.getCategories()[0] + "|" + c.getString(0x01000007, 0) + "|" + c.getString(0x01000001, 0) + "|" + c.getString(0x01000006, 0));
        }
        return v;
    }

    /**
     * Assumes the screen showing at that moment opens the phone book on this key.
     */
    private static PhoneBook open() throws Exception {
        IShell.press(-20);
        return (PhoneBook) IShell.top();
    }

    @Test
    public void storesDeletesAndRestoresTheContacts() throws Exception {
        Menu menu = IShell.start();
        ContactList l = contacts();
        l.addCategory("Друзья");
        l.addCategory("Работа");
        add(l, "Иван", "+79001234567", "день рождения", "Друзья");
        add(l, "Пётр", "84951234567", "звонить вечером", "Работа");
        Vector<String> before = cards();

        IShell.press(-2);
        PhoneBook pb = open();
        IShell.press('2');
        assertEquals("Нет архива", IShell.field(pb, "counter"));
        assertEquals(2, cards().size());

        // with no memory card the store says that it failed
        File card = new File(Emulator.fileRoot, "b"), away = new File(Emulator.fileRoot, "away");
        assertTrue(card.renameTo(away));
        IShell.press('1');
        assertEquals("Ошибка", IShell.field(pb, "counter"));
        assertTrue(away.renameTo(card));

        IShell.press('1');
        assertSame(menu, IShell.await(Menu.class));
        assertTrue(IShell.file("b/phonebook.pb").length() > 0);

        open();
        IShell.press('3');
        assertSame(menu, IShell.await(Menu.class));
        assertEquals(0, cards().size());

        open();
        IShell.press('2');
        assertSame(menu, IShell.await(Menu.class));
        assertEquals(before, cards());

        // a second key while the first one's work runs does nothing
        open();
        // pressNow does not wait for the work, so the delete key arrives while the store is still
        // running and must be ignored: the contacts stay as they were.
        IShell.pressNow('1');
        IShell.pressNow('3');
        assertSame(menu, IShell.await(Menu.class));
        assertEquals(before, cards());

        // a truncated or a blank archive is named, and the plug-in stays
        byte[] archive = Files.readAllBytes(IShell.file("b/phonebook.pb").toPath());
        // Tries the archive without its last nine bytes, then eight zero bytes; after each one the
        // plug-in must stay open showing the damage message, and 0 closes it.
        for (byte[] a : new byte[][] { Arrays.copyOf(archive, archive.length - 9), new byte[8] }) {
            IShell.write("b/phonebook.pb", a);
            PhoneBook p = open();
            IShell.press('2');
            assertEquals("Архив повреждён", IShell.field(p, "counter"));
            IShell.press('0');
        }

        // a category that the archive does not list (a phone without a category list stores none)
        // is refused, and the contact's later fields are kept
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(b);
        // Builds an archive by hand: strings go through writeUTF, integers through writeInt and
        // the single long through writeLong; any other element type would fail the cast to Long.
        for (Object x : new Object[] { 0x50420001, "CATEGORIES/", "/CATEGORIES", "ENTRIES/", "Иван", "+79001234567", "Иванy", "i@mail.ru", 8,
                "ADDRESS/", "/ADDRESS", Long.MIN_VALUE, "Семья", "звонить вечером", "Завод", "Мастер", "/ENTRIES" }) {
            if (x instanceof String) o.writeUTF((String) x); else if (x instanceof Integer) o.writeInt((Integer) x); else o.writeLong((Long) x);
        }
        IShell.write("b/phonebook.pb", b.toByteArray());
        open();
        IShell.press('2');
        assertSame(menu, IShell.await(Menu.class));
        // The last extended field proves that reading went on past the refused category.
        assertEquals("Мастер", ((Contact) contacts().items().nextElement()).getString(0x01000006, 0));
    }
}
