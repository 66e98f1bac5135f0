package javax.microedition.pim;

/** JSR-75 PIMException (MicroEmulator 2.0.4 has no PIM). */
public class PIMException extends Exception {

    public PIMException(String message) {
        super(message);
    }
}
