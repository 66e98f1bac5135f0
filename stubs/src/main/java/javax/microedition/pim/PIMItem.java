/*
 * Declares only some of JSR-75 PIMItem's methods; countValues and getFields, for example, are
 * absent.
 */
package javax.microedition.pim;

/** JSR-75 PIMItem: the members PhoneBook calls (fields by their numbers). */
public interface PIMItem {

    String getString(int field, int index);

    String[] getStringArray(int field, int index);

    long getDate(int field, int index);

    int getAttributes(int field, int index);

    String[] getCategories();

    void addString(int field, int attributes, String value);

    void addStringArray(int field, int attributes, String[] value);

    void addDate(int field, int attributes, long value);

    void addToCategory(String category) throws PIMException;

    void commit() throws PIMException;
}
