/*
 * Declares only two of JSR-75 ContactList's methods.
 */
package javax.microedition.pim;

/** JSR-75 ContactList. */
public interface ContactList extends PIMList {

    Contact createContact();

    void removeContact(Contact contact) throws PIMException;
}
