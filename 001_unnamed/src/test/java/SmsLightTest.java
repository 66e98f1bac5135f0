import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;

import com.motorola.funlight.FunLight;
import com.motorola.synerj.fw.EventManager;

import unnamed.iSms;
import unnamed.iStatic;

public class SmsLightTest {

    private static boolean lit() throws Exception {
        Field f = FunLight.getRegion(3).getClass().getDeclaredField("controlled");
        f.setAccessible(true);
        return f.getBoolean(FunLight.getRegion(3));
    }

    @Test
    public void aNewMessageFlashesTheFunLightsWhileTheSmsLightIsOn() throws Exception {
        IShell.boot();
        EventManager.postEvent(iSms.NEW_MESSAGE, 0);
        Emulator.settle();
        assertTrue(lit());
        Thread.sleep(1000);
        assertFalse(lit());
        iStatic.smsFunLight = false;
        EventManager.postEvent(iSms.NEW_MESSAGE, 0);
        Emulator.settle();
        assertFalse(lit());
    }
}
