/*
 * Lists the descriptions of all events on the date chosen in a parent list, optionally limited to
 * one month. From here the user can delete events or open EditEventForm. The constructor scans
 * holidays.events once and records in eventIndexes, for each row, the vector position of that
 * row's event. updateItem keeps that map in step when a row is deleted. Once the list is empty, it
 * passes the delete on to the parent with addingMode set.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Экран с событиями выбранной даты
 */
public final class EventList extends EventListBase {

    Holidays holidays;

    EventListBase parent;
    int parentIndex;

    Month month;

    /**
     * Last index of holidays.events when this list was built; it is decremented on each delete.
     */
    int lastIndex;

    /**
     * Map from row to vector position, with room for 32 rows; count is the number of filled slots.
     */
    int[] eventIndexes = new int[32];
    int count;

    /**
     * Отображает список событий
     *
     * @param title заголовок экрана, число и месяц
     * @param holidays экземпляр MIDlet
     * @param parent экран, с которого пришли
     * @param parentIndex индекс выбранной даты в родительском списке
     * @param month месяц
     */
    EventList(String title, Holidays holidays, EventListBase parent,
              int parentIndex, Month month) {
        super(title, List.IMPLICIT);

        this.holidays = holidays;

        this.parent = parent;
        this.parentIndex = parentIndex;

        // получить последний индекс события
        lastIndex = this.holidays.events.size() - 1;

        this.month = month;

        // индекс
        int i = 0;
        // день месяца
        int d = 0;
        // месяц
        int m = 0;
        // год
        int y = 0;

        int day = DateUtil.parseDay(parent.getString(parentIndex));
        int mon = DateUtil.parseMonth(parent.getString(parentIndex));
        // A year is compared only when the parent entry has the ten-character dd.mm.yyyy form;
        // otherwise year stays 0.
        int year = parent.getString(parentIndex).length() == 10 ?
                DateUtil.parseYear(parent.getString(parentIndex)) : 0;

        // получить событие
        Event event;

        // количество найденных событий на дату
        count = 0;

        // Element 0 is read before any size check, so the events vector must not be empty here.
        while (true) {
            event = ((Event) holidays.events.elementAt(i));
            // An event whose date is shorter than ten characters gets year 0, so it matches only a
            // parent entry with year 0.
            y = event.date.length() == 10 ? (DateUtil.parseYear(event.date)) : 0;
            d = DateUtil.parseDay(event.date);
            m = DateUtil.parseMonth(event.date);

            // With month null every month matches; otherwise the event must refer to this exact
            // Month object.
            if (d == day && m == mon && y == year &&
                    (month == null || (event.month == month))) {
                eventIndexes[count] = i;
                count++;
                this.append(event.description, null);
            }
            i++;
            if (i > (holidays.events.size() - 1)) break;
        }
        this.setCommandListener(this);
        this.addCommand(Holidays.backCommand);
        this.addCommand(Holidays.editCommand);
        this.addCommand(Holidays.deleteCommand);

        Display.getDisplay(holidays).setCurrent(this);
    }

    /**
     * Обновляет запись в списке после редактирования, удаления или добавления
     */
    public final void updateItem(int index, boolean addingMode, String description,
                           boolean deletingMode) {
        if (deletingMode) {
            // удалить событие
            lastIndex--;
            // Rows after the deleted one move up by one, and the loop below moves their map
            // entries down the array to match.
            this.delete(index);
            // события после удалённого сдвинулись в хранилище на одно назад
            for (count--; index < count; index++)
                eventIndexes[index] = eventIndexes[index + 1] - 1;
            // When the last row is gone, the parent is called with its own row index, addingMode
            // true and deletingMode still true.
            if (this.size() == 0) {
                parent.updateItem(parentIndex, true, description, deletingMode);
            }
        } else {
            // обновить текст события
            this.set(index, description, null);
        }
    }

    /**
     * Обработчик команд экрана
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == Holidays.backCommand) {
            Display.getDisplay(holidays).setCurrent(this.parent);
        } else if (c == Holidays.deleteCommand) {
            // удалить событие
            int index = this.getSelectedIndex();
            if (index >= 0) {
                // Without a month filter, the map gives the vector position directly.
                if (month == null) {
                    index = eventIndexes[index];
                    final Event event = (Event) holidays.events.elementAt(index);
                    // The list and map are updated before deleteEvent removes the element, while
                    // getSelectedIndex still names the chosen row.
                    updateItem(this.getSelectedIndex(), false, event.date, true);
                    holidays.deleteEvent(event, index);
                } else {
                    // With a month filter, the event's month is checked again. Its position is
                    // then found with indexOf, which for Event compares references because Event
                    // does not override equals.
                    final Event event = (Event) holidays.events.elementAt(eventIndexes[index]);
                    if (event.month == month) {
                        updateItem(this.getSelectedIndex(), false, event.date, true);
                        holidays.deleteEvent(event, holidays.events.indexOf(event));
                    }
                }
            }
        } else {
            // Edit and any other command, including the list's select command, reach this branch.
            int index = this.getSelectedIndex();
            if (index >= 0) {
                // The loop walks the vector down from lastIndex, counting events of this month. It
                // stops at the (index+1)th such event. If fewer are found, the method returns
                // without opening the form.
                if (month != null) {
                    int remaining = index;
                    int f = lastIndex + 1;

                    while (true) {
                        --f;
                        if (f >= 0) {
                            if (((Event) holidays.events.elementAt(f)).month == month && --remaining < 0) {
                                break;
                            }
                            continue;
                        }
                        // event not found
                        return;
                    }
                } else {
                    final int i = lastIndex - index;
                    Event event = (Event) holidays.events.elementAt(i);
                }
                // The form receives the vector position from eventIndexes, the same map that
                // deletes use.
                new EditEventForm("Редактирование",
                        holidays, this, index, eventIndexes[index]);
            }
            return;
        }
    }
}
