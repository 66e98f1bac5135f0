/*
 * Searches Holidays dates in two ways: from the main menu over all months, and from one month's
 * menu, where only that month's events are searched. A date with no events gives the nothing-found
 * alert.
 */
import static org.junit.Assert.*;
import static java.util.Arrays.asList;

import org.junit.Test;

public class HolidaysSearchTest {

    private static final String NOTHING = "По вашему запросу ничего не найдено";

    @Test
    public void searchAllMonthsAndOneMonth() throws Exception {
        Emulator.start("Holidays");
        HolidaysUi.choose("Поиск");
        // The search screen is a text box, so the label is null.
        HolidaysUi.type(null, "12.12");
        Emulator.command("Поиск");
        assertEquals(asList("12.12.1993", "12.12"), HolidaysUi.items());
        HolidaysUi.choose("12.12");
        assertEquals("День Конституции", HolidaysUi.field("Событие"));
        Emulator.command("Назад");
        Emulator.command("Назад");
        HolidaysUi.type(null, "31.02");
        Emulator.command("Поиск");
        assertEquals(NOTHING, HolidaysUi.alert());
        Emulator.command("OK");
        Emulator.command("Назад");

        // in one month: December's date is not found from January
        HolidaysUi.choose("Месяцы");
        HolidaysUi.choose("Январь");
        HolidaysUi.choose("Поиск событий");
        HolidaysUi.type(null, "12.12");
        Emulator.command("Поиск");
        assertEquals(NOTHING, HolidaysUi.alert());
        Emulator.command("OK");
        HolidaysUi.type(null, "07.01");
        Emulator.command("Поиск");
        // 07.01 falls in January, so the January search finds it.
        assertEquals(asList("07.01"), HolidaysUi.items());
    }
}
