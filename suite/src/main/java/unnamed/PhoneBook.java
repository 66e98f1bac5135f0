/*
 * Backs up the device contact list to an archive file, restores it from that archive, or deletes
 * every contact, chosen by keys 1, 2 and 3. Each key stores its operation number in mod and starts
 * run on a new thread, and run resets mod to 0 when done. Workers report progress through counter,
 * which paint draws. store and restore share one layout: an int marker, a CATEGORIES/ to
 * /CATEGORIES block of names, then an ENTRIES/ to /ENTRIES block of fixed-order records. A change
 * to one must be mirrored in the other.
 */
package unnamed;

import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.UIGraphics;
import com.zalvafen.FileSystemAccessor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;

public class PhoneBook extends UIBase implements Runnable
{
    /**
     * Archive path used by store, by restore and by the existence check.
     */
    private static String ANAME = "/b/phonebook.pb";
    private Image background;
    /**
     * Status text drawn centred at the bottom; null hides it. It is set by the worker thread.
     */
    private String counter = null;
    /**
     * 0 when idle, otherwise the operation in progress (1 store, 2 restore, 3 delete). It is
     * volatile because the key handler writes it while the worker thread reads and clears it.
     */
    private volatile int mod = 0;
    
    /**
     * #1 - store #2 - restore #3 - delete
     */
    public PhoneBook()
    {
        try
        {
            // A failure to load the image is ignored and leaves background null.
            background = Image.createImage("/PB/background.png");
        } catch (IOException e)
        {
        }
    }

    public void paint(UIGraphics g)
    {
        g.setColor(Skin.colorBackground);
        g.fillRect(0, 0, getWidth(), getHeight());
        
        // Centres the image on the screen.
        g.drawImage(background, (getWidth() - background.getWidth()) / 2,
                (getHeight() - background.getHeight()) / 2, 0);
        
        if (counter != null)
        {
            g.setColor(Skin.colorPBStatus);
            // Centres the status text horizontally on the bottom text row.
            g.drawString(counter, (getWidth() - g.getFont().stringWidth(
                    counter))/2, getHeight()-g.getFont().getHeight(),
                    0);
        }
        
    }

    public void loseFocus(PrimaryDisplay display)
    {
    }

    public void gainFocus(PrimaryDisplay display)
    {
    }

    public void destroyed(PrimaryDisplay display)
    {
    }

    public void onKeyDown(int keyCode)
    {
    }

    public void onKeyLongPress(int keyCode)
    {

    }

    public void onKeyReleased(int keyCode)
    {

    }

    public void onKeyRepeated(int keyCode)
    {

    }

    /**
     * Key 0 stops the screen even while an operation runs. Keys 1, 2 and 3 set mod before starting
     * the thread, so run sees the chosen operation.
     */
    public void onKeyShortPress(int keyCode)
    {
        if (keyCode == '0')
        {
            stop();
        } else if (mod != 0)
        {
            // an operation runs: 1, 2 and 3 do nothing until it ends
        } else if (keyCode == '1')
        {
            mod = 1;
            (new Thread(this)).start();
        } else if (keyCode == '2')
        {
            mod = 2;
            (new Thread(this)).start();
        } else if (keyCode == '3')
        {
            mod = 3;
            (new Thread(this)).start();
        }
    }

    /**
     * Archive
     */
    private void store() throws Exception
    {
        // Writes the whole contact list into a fresh archive. Write errors are swallowed step by
        // step, so one bad field does not stop the run. Failures to open the file or the list
        // reach run, which shows an error status. On success it clears the status and stops the
        // screen.
        counter = "Подготовка";
        repaint();

        System.gc();

        FileSystemAccessor fs = new FileSystemAccessor(ANAME);
        // Any old archive is removed first, so the new one is written from scratch.
        fs.delete();

        DataOutputStream out = fs.openDataOutputStream();
        // Without a stream nothing can be written, so this aborts into run's error handling.
        if (out == null)
            throw new IOException();

        // write prop (categories list)
        try
        {
            // Format marker, which restore reads back and checks before anything else.
            out.writeInt(0x50420001);
            out.writeUTF("CATEGORIES/");
        } catch (Exception e)
        {
        }

        ContactList addrs = (ContactList) PIM.getInstance().openPIMList(
                PIM.CONTACT_LIST, PIM.READ_ONLY);
        // Each category name is written as its own UTF string inside the CATEGORIES block; a null
        // array leaves the block empty.
        String[] categories = addrs.getCategories();
        if (categories != null)
        {
            for (int i = 0; i < categories.length; i++)
            {
                try
                {
                    out.writeUTF(categories[i]);
                } catch (Exception e)
                {
                }
            }
        }
        // EOF CATEGORIES
        try
        {
            out.writeUTF("/CATEGORIES");

            // write PB body
            out.writeUTF("ENTRIES/");
        } catch (Exception e)
        {
        }

        // write items
        Enumeration entries = addrs.items();
        if (entries != null)
        {
            int count = 0;
            while (entries.hasMoreElements())
            {
                Contact entry = (Contact) entries.nextElement();

                String First = "";
                String Phone = "";
                String Nickname = "";
                String Email = "";
                String[] Address = null;
                // Long.MIN_VALUE marks a missing date; restore skips the date when it reads this
                // value back.
                long Birthdate = Long.MIN_VALUE;
                String Category = "";
                String Note = "", Organization = "", Title = "";

                // Default kept when the attribute lookup fails; restore passes the value to
                // addString along with Phone.
                int Attribute = 2;

                // Each field is read only if the list supports it, and only its first value at
                // index 0. Unsupported or failing fields stay empty.
                try
                {
                    if (addrs.isSupportedField(105))
                        First = entry.getString(105, 0);
                } catch (Exception e)
                {
                    First = "";
                }

                try
                {
                    if (addrs.isSupportedField(115))
                        Phone = entry.getString(115, 0);
                } catch (Exception e)
                {
                    Phone = "";
                }

                try
                {
                    if (addrs.isSupportedField(107))
                        Nickname = entry.getString(107, 0);
                } catch (Exception e)
                {
                    Nickname = "";
                }

                try
                {
                    if (addrs.isSupportedField(117))
                        Email = entry.getString(117, 0);
                } catch (Exception e)
                {
                    Email = "";
                }

                try
                {
                    if (addrs.isSupportedField(100))
                        Address = entry.getStringArray(100, 0);
                } catch (Exception e)
                {
                    Address = null;
                }

                try
                {
                    if (addrs.isSupportedField(101))
                        Birthdate = entry.getDate(101, 0);
                } catch (Exception e)
                {
                    Birthdate = Long.MIN_VALUE;
                }

                try
                {
                    String[] cats = entry.getCategories();
                    // Only the first category is kept; a null array throws here and falls back to
                    // an empty string.
                    if (cats.length > 0)
                        Category = cats[0];
                    else
                        Category = "";
                } catch (Exception e)
                {
                    Category = "";
                }

                try
                {
                    if (addrs.isSupportedField(0x01000007))
                        Note = entry.getString(0x01000007, 0);

                } catch (Exception e)
                {
                    Note = "";
                }

                try
                {
                    if (addrs.isSupportedField(0x01000001))
                        Organization = entry.getString(0x01000001, 0);

                } catch (Exception e)
                {
                    Organization = "";
                }

                try
                {
                    if (addrs.isSupportedField(0x01000006))
                        Title = entry.getString(0x01000006, 0);

                } catch (Exception e)
                {
                    Title = "";
                }

                try
                {
                    // The attributes come from the same field and index as Phone.
                    Attribute = entry.getAttributes(115, 0);
                } catch (Exception e)
                {
                    Attribute = 2;
                }

                Object Photo = null;

                try
                {
                    // Record layout, read by restore in this same order: First, Phone, Nickname,
                    // Email, Attribute, the ADDRESS/ to /ADDRESS block, Birthdate, Category, Note,
                    // Organization, Title.
                    out.writeUTF(First);
                    out.writeUTF(Phone);
                    out.writeUTF(Nickname);
                    out.writeUTF(Email);
                    out.writeInt(Attribute);
                    out.writeUTF("ADDRESS/");
                    if (Address != null)
                    {
                        // Null address parts are written as empty strings so that every element
                        // fills one UTF slot; restore turns empty strings back into nulls.
                        for (int j = 0; j < Address.length; j++)
                            if (Address[j] != null)
                                out.writeUTF(Address[j]);
                            else
                                out.writeUTF("");
                    }
                    out.writeUTF("/ADDRESS");
                    out.writeLong(Birthdate);
                    out.writeUTF(Category);
                    out.writeUTF(Note);
                    out.writeUTF(Organization);
                    out.writeUTF(Title);

                } catch (Exception e)
                {
                }

                // The count goes up even when writing this record failed.
                count++;
                counter = "Прочитано: " + count;
                repaint();
            }
        }

        // EOF ENTRIES
        try
        {
            out.writeUTF("/ENTRIES");

        } catch (Exception e)
        {
        }

        try
        {
            // Closes the archive and then the list, ignoring errors, before clearing the status
            // and leaving the screen.
            fs.closeOutputStream(out);
            out = null;
        } catch (Exception e)
        {
        }
        try
        {
            addrs.close();
            addrs = null;
        } catch (Exception e)
        {
        }

        counter = null;

        stop();
    }

    /**
     * Restore
     */
    private void restore() throws Exception
    {
        // Rebuilds the contact list from the archive. With no archive it shows a status and
        // returns without touching any contacts. Otherwise it deletes all current contacts before
        // reading the archive, so a damaged archive leaves only the contacts committed before the
        // failure.
        FileSystemAccessor fs = new FileSystemAccessor(ANAME);
        DataInputStream in = null;
        ContactList addrs = null;
        if (!fs.exists())
        {
            counter = "Нет архива";
            repaint();
            return;
        }

        deleteContacts();

        counter = "Подготовка";
        repaint();

        fs = new FileSystemAccessor(ANAME);
        in = fs.openDataInputStream();

        // read prop (categories list)
        try
        {
            int version = in.readInt();
            String s;
            // The marker and the CATEGORIES/ tag must both match; otherwise the IOException branch
            // reports a damaged archive.
            if (version == 0x50420001 && (s = in.readUTF()).equals("CATEGORIES/"))
            {
                // The list is opened for writing only after the header checks out.
                addrs = (ContactList) PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_WRITE);
                String name;
                while (!(name = in.readUTF()).equals("/CATEGORIES"))
                {
                    // Names the list already knows are skipped, so existing categories are not
                    // added twice.
                    if (!addrs.isCategory(name))
                        addrs.addCategory(name);
                }
                
                // read PB body
                s = in.readUTF();
                if (s.equals("ENTRIES/"))
                {
                    int count = 0;
                    // Each record starts with First; the loop ends when that first string is the
                    // /ENTRIES tag.
                    while (!(name = in.readUTF()).equals("/ENTRIES"))
                    {
                        String First, Phone, Nickname, Email, Note, Organization, Title;
                        String Category;
                        int Attribute;
                        long Birthdate;
                        Vector v = new Vector();

                        First = name;
                        Phone = in.readUTF();
                        Nickname = in.readUTF();
                        Email = in.readUTF();
                        Attribute = in.readInt();
                        s = in.readUTF();
                        // Address parts are collected up to /ADDRESS; an empty block gives an
                        // empty vector.
                        if (s.equals("ADDRESS/"))
                        {
                            while (!(s = in.readUTF()).equals("/ADDRESS"))
                                v.addElement(s);
                        }
                        
                        Birthdate = in.readLong();
                        Category = in.readUTF();
                        Note = in.readUTF();
                        Organization = in.readUTF();
                        Title = in.readUTF();

                        Contact c = addrs.createContact();
                        try
                        {
                            // Each field is added in its own try, so a field the list rejects is
                            // skipped without losing the rest of the contact.
                            try { c.addString(105, 0, First); } catch (Exception e) {}
                            
                            // Phone is added back with the attribute value stored beside it.
                            try { c.addString(115, Attribute, Phone); } catch (Exception e) {}
                            
                            if (!Nickname.equals("")) 
                                try { c.addString(107, 0, Nickname); } catch (Exception e) {}
                            
                            try { c.addString(117, 0, Email); } catch (Exception e) {}
                            
                            try
                            {
                                // Empty strings stay null in the array, reversing store's
                                // null-to-empty step; the array length equals the number of stored
                                // parts.
                                String[] Address = new String[v.size()];
                                for (int j=0; j<v.size(); j++)
                                    if (!(""+v.elementAt(j)).equals("")) Address[j] = ""+v.elementAt(j);
                                c.addStringArray(100, 0, Address);
                            }catch (Exception e){}
                            
                            
                            // The Long.MIN_VALUE sentinel means no date was stored.
                            if (Birthdate != Long.MIN_VALUE)
                                try { c.addDate(101, 0, Birthdate); } catch (Exception e) {}
                            
                            if (!Category.equals(""))
                                try { c.addToCategory(Category); } catch (Exception e) {}
                            
                            if (!Note.equals("")) 
                            try { c.addString(0x01000007, 0, Note); } catch (Exception e) {}
                            
                            if (!Organization.equals(""))
                            try { c.addString(0x01000001, 0, Organization); } catch (Exception e) {}
                            
                            if (!Title.equals(""))
                            try { c.addString(0x01000006, 0, Title); } catch (Exception e) {}

                        } catch (Exception e)
                        {
                        }
                        
                        // Each contact is committed as soon as it is built; a commit failure is
                        // not caught here and goes to run.
                        c.commit();
                        c = null;

                        count++;
                        counter = "Записано: " + count;
                        repaint();
                    }
                }
                // EOF ENTRIES
                addrs.close();
                addrs = null;
            } else
                throw new IOException();
        } catch (IOException e)
        {
            // Reached on a bad marker or tag, and on any IOException while reading, including an
            // end-of-file in a truncated archive. The list and stream are closed, and the screen
            // stays open showing a status.
            if (addrs != null)
                addrs.close();
            fs.closeInputStream(in);
            counter = "Архив повреждён";
            repaint();
            return;
        }
        
        fs.closeInputStream(in);
        in = null;

        // After a full read the status is cleared and the screen closes.
        counter = null;

        stop();
    }
    
    /**
     * Удаление
     */
    private void delete() throws Exception
    {
        // Removes every contact and then closes the screen.
        deleteContacts();
        stop();
    }
    
    /**
     * Opens the list read-write, removes each contact as the enumeration yields it, and counts
     * progress in counter. It then closes the list and clears the status. It is used by delete and
     * at the start of restore.
     */
    private void deleteContacts() throws Exception
    {
        counter = "Подготовка";
        repaint();
        
        ContactList addrs = (ContactList) PIM.getInstance().openPIMList(
                PIM.CONTACT_LIST, PIM.READ_WRITE);
        Enumeration entries = addrs.items();
        if (entries != null)
        {
            int count = 0;
            while (entries.hasMoreElements())
            {
                addrs.removeContact((Contact) entries.nextElement());
                count++;
                counter = "Удалено: " + count;
                repaint();
            }
        }
        addrs.close();
        addrs = null;
        counter = null;
    }
    
    /**
     * Dispatches on mod; any exception from the chosen operation becomes an error status on
     * screen. mod is reset to 0 in every case, which lets keys 1 to 3 start a new operation.
     */
    public void run()
    {
        try
        {
            switch (mod)
            {
            case 1:
                store();
                break;
            case 2:
                restore();
                break;
            case 3:
                delete();
                break;
            }
        } catch (Exception e)
        {
            counter = "Ошибка";
            repaint();
        }
        mod = 0;
    }
}
