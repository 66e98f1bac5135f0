/*
 * Posts new-message events and checks that the fun lights come on and are off again within a
 * second while the SMS light setting is on, and that they do not light once the setting is
 * cleared.
 */
import static org.junit.Assert.*;

import org.junit.Test;

import com.motorola.synerj.fw.EventManager;

import unnamed.iSms;
import unnamed.iStatic;

public class SmsLightTest {

    @Test
    public void aNewMessageFlashesTheFunLightsWhileTheSmsLightIsOn() throws Exception {
        IShell.boot();
        EventManager.postEvent(iSms.NEW_MESSAGE, 0);
        // Lets the posted event be handled before the light is checked.
        Emulator.settle();
        assertTrue(IShell.lit());
        Thread.sleep(1000);
        assertFalse(IShell.lit());
        iStatic.smsFunLight = false;
        EventManager.postEvent(iSms.NEW_MESSAGE, 0);
        Emulator.settle();
        assertFalse(IShell.lit());
    }
}
