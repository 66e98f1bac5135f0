/*
 * Browses April in the Holidays MIDlet and edits its events: a new text for one event, an empty
 * date refused, the date moved to 13.04, and the only 1961 event deleted. A restart then checks
 * that these changes were kept. Last, it adds a second event to 09.05 and deletes both, which
 * removes that date from May's list.
 */
import static org.junit.Assert.*;
import static java.util.Arrays.asList;

import org.junit.Test;

public class HolidaysBrowseTest {

    @Test
    public void monthDatesEventsEditAndDelete() throws Exception {
        Emulator.start("Holidays");
        assertEquals(asList("Месяцы", "Поиск", "Ближайшие события", "Настройки"), HolidaysUi.items());
        HolidaysUi.choose("Месяцы");
        assertEquals(12, HolidaysUi.items().size());
        HolidaysUi.choose("Апрель");
        assertEquals("Апрель", Emulator.current().getTitle());
        HolidaysUi.choose("Просмотр событий");
        // the data file's dates of April, with and without a year
        assertEquals(asList("12.04.1961", "12.04"), HolidaysUi.items());
        HolidaysUi.choose("12.04.1961");
        assertEquals(asList("Первый полёт человека в космос"), HolidaysUi.items());
        Emulator.command("Назад");

        HolidaysUi.choose("12.04");
        HolidaysUi.choose("День космонавтики");
        // The event form opens with its date filled in. Changing only the Событие field and
        // choosing Редактировать replaces the text under the same date.
        assertEquals("12.04", HolidaysUi.field("Дата"));
        HolidaysUi.type("Событие", "День авиации и космонавтики");
        Emulator.command("Редактировать");
        assertEquals(asList("День авиации и космонавтики"), HolidaysUi.items());

        HolidaysUi.choose("День авиации и космонавтики");
        HolidaysUi.type("Дата", "");
        Emulator.command("Редактировать");
        assertEquals("Дата: дд.мм или дд.мм.гггг", HolidaysUi.alert());
        Emulator.command("OK");
        HolidaysUi.type("Дата", "13.04");
        Emulator.command("Редактировать");
        // Two Назад lead back to the month's menu, so choosing Просмотр событий again rebuilds the
        // dates and shows 13.04 in place of 12.04.
        Emulator.command("Назад");
        Emulator.command("Назад");
        HolidaysUi.choose("Просмотр событий");
        assertEquals(asList("12.04.1961", "13.04"), HolidaysUi.items());

        HolidaysUi.choose("12.04.1961");
        HolidaysUi.choose("Первый полёт человека в космос");
        // Deleting the only event of a date leaves that date's list of events empty.
        Emulator.command("Удалить");
        assertEquals(0, HolidaysUi.items().size());

        // the next start reads RMS: the edit and the deletion are kept
        Emulator.restart();
        HolidaysUi.choose("Месяцы");
        HolidaysUi.choose("Апрель");
        HolidaysUi.choose("Просмотр событий");
        assertEquals(asList("13.04"), HolidaysUi.items());
        HolidaysUi.choose("13.04");
        assertEquals(asList("День авиации и космонавтики"), HolidaysUi.items());

        // two events of one date deleted one after the other
        for (int i = 0; i < 4; i++) {
            Emulator.command("Назад");
        }
        HolidaysUi.add("Май", "09.05", "Салют");
        HolidaysUi.choose("Месяцы");
        HolidaysUi.choose("Май");
        HolidaysUi.choose("Просмотр событий");
        HolidaysUi.choose("09.05");
        Emulator.command("Удалить");
        Emulator.command("Удалить");
        Emulator.command("Назад");
        Emulator.command("Назад");
        HolidaysUi.choose("Просмотр событий");
        // With both events gone, 09.05 no longer shows among the May dates.
        assertEquals(asList("24.05", "01.05"), HolidaysUi.items());
    }
}
