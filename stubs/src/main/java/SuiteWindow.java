import java.lang.reflect.Field;

import org.microemu.app.Common;
import org.microemu.app.Main;

/**
 * Not a stand-in: opens MicroEmulator's phone window (org.microemu.app.Main, same arguments)
 * and then lets its MIDlet list start the MIDlet chosen. MicroEmulator 2.0.4 keeps the JAD
 * given on its command line and reloads it on each Start, which resets the list and always
 * starts MIDlet-1; once the suite is loaded, the list alone chooses.
 */
public class SuiteWindow {

    public static void main(String[] args) throws Exception {
        Main.main(args);
        Field instance = Common.class.getDeclaredField("instance");
        Field url = Common.class.getDeclaredField("midletClassOrUrl");
        instance.setAccessible(true);
        url.setAccessible(true);
        url.set(instance.get(null), null);
    }
}
