/*
 * Checks that DateUtil.formatDate turns a day count that runs past the month's end into the right
 * dd.mm.yyyy date.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The day arithmetic that the upcoming events rest on. */
public class HolidaysDateTest {

    @Test
    public void daysPastAMonthRollOverIntoTheNextMonthsAndYear() {
        assertEquals("31.01.2025", DateUtil.formatDate(31, 1, 2025));
        assertEquals("01.02.2025", DateUtil.formatDate(32, 1, 2025));
        // Day 65 of January 2025 is 31 days of January plus 28 of February plus 6, which gives
        // 06.03.2025.
        assertEquals("06.03.2025", DateUtil.formatDate(65, 1, 2025));
        assertEquals("29.02.2024", DateUtil.formatDate(29, 2, 2024));
        assertEquals("01.03.2025", DateUtil.formatDate(29, 2, 2025));
        assertEquals("02.01.2026", DateUtil.formatDate(33, 12, 2025));
    }
}
