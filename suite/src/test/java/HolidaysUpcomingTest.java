/*
 * Checks the Ближайшие события list against a setting of 2 days. Events dated today, tomorrow and
 * in two days must be listed, while one in three days and one dated tomorrow but a year back must
 * not. Events are added through the month forms, and the found list is read from the screen's
 * items vector.
 */
import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Vector;

import org.junit.Test;

public class HolidaysUpcomingTest {

    private static final String[] MONTHS = { "Январь", "Февраль", "Март", "Апрель", "Май", "Июнь",
            "Июль", "Август", "Сентябрь", "Октябрь", "Ноябрь", "Декабрь" };

    /** Adds an event in `days` days, dd.mm or dd.mm.yyyy shifted by `years`. */
    private static void addIn(int days, int years, boolean withYear, String text) throws Exception {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        // Day and month are zero-padded, so 5 March gives 05.03. When a year is asked for, it is
        // shifted by years, so -1 gives last year's date.
        String date = String.format("%02d.%02d", c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1);
        if (withYear) {
            date += "." + (c.get(Calendar.YEAR) + years);
        }
        HolidaysUi.add(MONTHS[c.get(Calendar.MONTH)], date, text);
    }

    @Test
    public void todayAndTheNextDaysOfTheSetting() throws Exception {
        Emulator.start("Holidays");
        HolidaysUi.choose("Настройки");
        HolidaysUi.type("Кол-во дней: ", "2");
        Emulator.command("OK");
        addIn(0, 0, false, "today");
        addIn(1, 0, true, "tomorrow");
        addIn(1, -1, true, "tomorrow last year");
        addIn(2, 0, false, "in two days");
        addIn(3, 0, false, "in three days");

        HolidaysUi.choose("Ближайшие события");
        Vector items = ((SearchResults) Emulator.current()).items;
        java.util.List<String> found = new java.util.ArrayList<String>();
        for (int i = 0; i < items.size(); i++) {
            found.add(((Event) items.elementAt(i)).description);
        }
        assertTrue(found.toString(), found.containsAll(java.util.Arrays.asList("today", "tomorrow", "in two days")));
        assertFalse(found.contains("tomorrow last year"));
        assertFalse(found.contains("in three days"));
    }
}
