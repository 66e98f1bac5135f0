/*
 * Declares only some JSR-75 PIMList methods; getName and itemsByName are absent.
 */
package javax.microedition.pim;

import java.util.Enumeration;

/** JSR-75 PIMList: the members PhoneBook calls. */
public interface PIMList {

    Enumeration items() throws PIMException;

    String[] getCategories() throws PIMException;

    boolean isCategory(String category) throws PIMException;

    void addCategory(String category) throws PIMException;

    boolean isSupportedField(int field);

    void close() throws PIMException;
}
