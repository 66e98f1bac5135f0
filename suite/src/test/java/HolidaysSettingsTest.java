/*
 * Sets the Holidays number of days to 7 and checks after a restart that it is kept. It then checks
 * that 32 and an empty field are refused with the range alert, and that after the next restart the
 * saved 7 is still in place.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class HolidaysSettingsTest {

    @Test
    public void daysAreKeptAndOver31IsRefused() throws Exception {
        Emulator.start("Holidays");
        HolidaysUi.choose("Настройки");
        // A fresh phone memory starts the setting at 0.
        assertEquals("0", HolidaysUi.field("Кол-во дней: "));
        HolidaysUi.type("Кол-во дней: ", "7");
        Emulator.command("OK");
        assertTrue(Emulator.current() instanceof MainMenu);

        Emulator.restart();
        HolidaysUi.choose("Настройки");
        assertEquals("7", HolidaysUi.field("Кол-во дней: "));
        HolidaysUi.type("Кол-во дней: ", "32");
        Emulator.command("OK");
        assertEquals("Кол-во дней должно быть в диапазоне от 0 до 31", HolidaysUi.alert());
        Emulator.command("OK");
        HolidaysUi.type("Кол-во дней: ", "");
        Emulator.command("OK");
        assertEquals("Кол-во дней должно быть в диапазоне от 0 до 31", HolidaysUi.alert());
        Emulator.command("OK");
        Emulator.command("Назад");

        Emulator.restart();
        HolidaysUi.choose("Настройки");
        assertEquals("7", HolidaysUi.field("Кол-во дней: "));
    }
}
