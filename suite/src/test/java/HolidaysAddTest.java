/*
 * Adds two May events through the Holidays forms, one without a year and one with it. It checks
 * that they are listed, that they survive an exit and a restart, and that they survive the Months
 * record store being deleted between runs. Before that, a one-character date must raise the format
 * alert and leave the add form open.
 */
import static org.junit.Assert.*;
import static java.util.Arrays.asList;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class HolidaysAddTest {

    @Test
    public void addedEventsStayAfterExitAndStart() throws Exception {
        Emulator.start("Holidays");
        // a date shorter than dd.mm is refused, the form stays
        HolidaysUi.choose("Месяцы");
        HolidaysUi.choose("Май");
        HolidaysUi.choose("Добавить событие");
        HolidaysUi.type("Дата", "5");
        Emulator.command("OK");
        assertEquals("Дата: дд.мм или дд.мм.гггг", HolidaysUi.alert());
        Emulator.command("OK");
        assertTrue(Emulator.current() instanceof NewEventForm);
        // Three Назад go back from the form past the month menu and the months list to the main
        // menu, where HolidaysUi.add starts.
        for (int i = 0; i < 3; i++) {
            Emulator.command("Назад");
        }
        HolidaysUi.add("Май", "20.05", "Встреча выпускников");
        HolidaysUi.add("Май", "21.05.2030", "Отпуск");
        HolidaysUi.choose("Месяцы");
        HolidaysUi.choose("Май");
        HolidaysUi.choose("Просмотр событий");
        // The added dates come first, with the one added later on top, followed by the data file's
        // May dates.
        assertEquals(asList("21.05.2030", "20.05", "24.05", "09.05", "01.05"), HolidaysUi.items());
        Emulator.command("Назад");
        Emulator.command("Назад");
        Emulator.command("Назад");

        Emulator.command("Выход");
        assertNull(Emulator.midlet());

        Emulator.restart();
        HolidaysUi.choose("Месяцы");
        HolidaysUi.choose("Май");
        HolidaysUi.choose("Просмотр событий");
        HolidaysUi.choose("20.05");
        assertEquals(asList("Встреча выпускников"), HolidaysUi.items());
        Emulator.command("Назад");
        HolidaysUi.choose("21.05.2030");
        assertEquals(asList("Отпуск"), HolidaysUi.items());

        // the months' store gone (deleted after a load error): the events stay
        for (int i = 0; i < 4; i++) {
            Emulator.command("Назад");
        }
        Emulator.command("Выход");
        // The store is deleted while no MIDlet runs. After the restart the list must hold the same
        // five dates in the same order.
        RecordStore.deleteRecordStore("Months");
        Emulator.restart();
        HolidaysUi.choose("Месяцы");
        HolidaysUi.choose("Май");
        HolidaysUi.choose("Просмотр событий");
        assertEquals(asList("21.05.2030", "20.05", "24.05", "09.05", "01.05"), HolidaysUi.items());
    }
}
