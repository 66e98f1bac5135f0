/*
 * Every caller of getInstance shares one in-memory contact list, and a card joins that list only
 * when it is committed. Each card keeps its values per field number, together with their
 * attributes.
 */
package javax.microedition.pim;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stand-in for JSR-75 PIM (MicroEmulator 2.0.4 has none): the phone's one contact list,
 * kept in memory for the run, with the fields PhoneBook reads and writes (by their
 * numbers: 100 address, 101 birthday, 105 name, 107 nickname, 115 telephone, 117 uid,
 * and the phone's 0x01000001 organisation, 0x01000006 title, 0x01000007 note), their
 * attributes and the list's categories.
 */
public abstract class PIM {

    public static final int CONTACT_LIST = 1;
    public static final int READ_ONLY = 1;
    public static final int READ_WRITE = 3;

    private static final PIM instance = new PIM() {
    };
    private final Contacts contacts = new Contacts();

    public static PIM getInstance() {
        return instance;
    }

    /**
     * Type and mode are ignored here, and the same list comes back on every call. JSR-75 instead
     * rejects an invalid type or mode with IllegalArgumentException.
     */
    public PIMList openPIMList(int type, int mode) throws PIMException {
        return contacts;
    }

    private static final class Contacts implements ContactList {

        private static final int[] FIELDS = { 100, 101, 105, 107, 115, 117, 0x01000001, 0x01000006, 0x01000007 };
        private final Vector items = new Vector();
        private final Vector categories = new Vector();

        public synchronized Enumeration items() {
            return ((Vector) items.clone()).elements();
        }

        public String[] getCategories() {
            String[] a = new String[categories.size()];
            categories.copyInto(a);
            return a;
        }

        public boolean isCategory(String category) {
            return categories.contains(category);
        }

        public void addCategory(String category) {
            if (!categories.contains(category)) {
                categories.addElement(category);
            }
        }

        public boolean isSupportedField(int field) {
            for (int i = 0; i < FIELDS.length; i++) {
                if (FIELDS[i] == field) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Closing does nothing here, so the list keeps working afterwards; in JSR-75, operations
         * on a closed list throw PIMException.
         */
        public void close() {
        }

        public Contact createContact() {
            return new Card(this);
        }

        public synchronized void removeContact(Contact contact) {
            items.removeElement(contact);
        }

        synchronized void commit(Card c) {
            if (!items.contains(c)) {
                items.addElement(c);
            }
        }
    }

    private static final class Card implements Contact {

        private final Contacts list;
        /** field number to its values; each value is {value, attributes}. */
        private final Hashtable fields = new Hashtable();
        private final Vector categories = new Vector();

        Card(Contacts list) {
            this.list = list;
        }

        private Object[] value(int field, int index) {
            Vector v = (Vector) fields.get(new Integer(field));
            if (v == null || index >= v.size()) {
                throw new IndexOutOfBoundsException("no value " + index + " of field " + field);
            }
            return (Object[]) v.elementAt(index);
        }

        private void add(int field, int attributes, Object value) {
            Vector v = (Vector) fields.get(new Integer(field));
            if (v == null) {
                v = new Vector();
                fields.put(new Integer(field), v);
            }
            v.addElement(new Object[] { value, new Integer(attributes) });
        }

        public String getString(int field, int index) {
            return (String) value(field, index)[0];
        }

        public String[] getStringArray(int field, int index) {
            return (String[]) value(field, index)[0];
        }

        public long getDate(int field, int index) {
            return ((Long) value(field, index)[0]).longValue();
        }

        public int getAttributes(int field, int index) {
            return ((Integer) value(field, index)[1]).intValue();
        }

        public String[] getCategories() {
            String[] a = new String[categories.size()];
            categories.copyInto(a);
            return a;
        }

        public void addString(int field, int attributes, String value) {
            add(field, attributes, value);
        }

        public void addStringArray(int field, int attributes, String[] value) {
            add(field, attributes, value);
        }

        public void addDate(int field, int attributes, long value) {
            add(field, attributes, new Long(value));
        }

        public void addToCategory(String category) throws PIMException {
            if (!list.isCategory(category)) {
                throw new PIMException("no category " + category);
            }
            if (!categories.contains(category)) {
                categories.addElement(category);
            }
        }

        public void commit() {
            list.commit(this);
        }
    }
}
