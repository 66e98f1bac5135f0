package javax.microedition.pim;

/** JSR-75 Contact. */
public interface Contact extends PIMItem {
}
