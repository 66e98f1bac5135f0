/*
 * Shows a form for changing or removing one stored event. The constructor takes the event from the
 * shared holidays.events vector by its vector position, fills the fields from it and makes itself
 * current. On Delete, the parent list is told first and then Holidays.deleteEvent runs. On Edit,
 * the store is written through Holidays.updateEvent and then the parent row is updated. Either
 * way, and on Back, control returns to the parent screen.
 */
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * Форма редактирования событий
 */
public final class EditEventForm extends Form implements CommandListener {

    Holidays holidays;
    EventListBase parent;
    /**
     * Row of this event in the parent list, handed back to parent.updateItem.
     */
    int index;
    /**
     * Position of the event in holidays.events; deleteEvent removes the element at this position.
     */
    int eventIndex;
    TextField dateField;
    TextField eventField;
    Event event;

    /**
     * Отображает форму редактирования событий
     *
     * @param title заголовок формы
     * @param holidays экземпляр Midlet
     * @param parent экран, с которого пришли
     * @param index индекс события в родительском списке
     * @param eventIndex индекс события в списке событий MIDlet
     */
    EditEventForm(String title, Holidays holidays, EventListBase parent,
                  int index, int eventIndex) {
        super(title);
        this.holidays = holidays;
        this.parent = parent;
        this.index = index;
        this.eventIndex = eventIndex;

        // получить выбранное событие
        this.event = ((Event) holidays.events.elementAt(eventIndex));

        // A stored date such as "25.12.0000" carries no real year, so the field shows only
        // "25.12". This assignment changes the shared Event object held in the vector.
        if (event.date.endsWith("0000"))
            event.date = event.date.substring(0, 5);

        // A length of 10 fits the dd.mm.yyyy form.
        dateField = new TextField("Дата",
                event.date, 10, TextField.ANY);
        eventField = new TextField("Событие",
                event.description, 512, TextField.ANY);
        // Events loaded from storage can have no month, so the month line is added only when one
        // is set.
        if (event.month != null) {
            this.append(new StringItem("Месяц" +
                    ": ", event.month.name));
        }
        this.append(dateField);
        this.append(eventField);

        this.setCommandListener(this);
        this.addCommand(Holidays.backCommand);
        this.addCommand(Holidays.editCommand);
        this.addCommand(Holidays.deleteCommand);

        Display.getDisplay(holidays).setCurrent(this);
    }

    /**
     * Обработчик комманд экрана
     */
    public final void commandAction(Command c, Displayable d) {

        if (c == Holidays.deleteCommand) {
            // Удалить
            parent.updateItem(index, false, event.date, true);
            holidays.deleteEvent(event, eventIndex);
        } else if (c == Holidays.editCommand) {
            // Редактировать
            if (dateField.getString().length() < 5) {
                // Fewer than five characters cannot hold dd.mm. The alert returns to this form and
                // nothing is saved.
                holidays.showAlert(AlertType.ERROR, "Ошибка!", "Дата: дд.мм или дд.мм.гггг", this);
                return;
            }
            // Storage is written only when the description or the date text actually changed.
            if (!event.description.equals(eventField.getString()) ||
                    !event.date.equals(dateField.getString())) {
                event.description = eventField.getString();
                event.date = dateField.getString();

                // Any date shorter than ten characters keeps its first five and gets the ".0000"
                // year. For example, "01.05.24" becomes "01.05.0000".
                if (event.date.length() < 10)
                    event.date = event.date.substring(0, 5) + ".0000";

                holidays.updateEvent(event);
                // The row text becomes the new description; the date is not part of the row.
                parent.updateItem(index, false, event.description, false);
            }
        } else if (c == Holidays.backCommand) {
            // пустое
        } else
            return;

        // Reached after Delete, a successful Edit, or Back. Other commands return above and keep
        // this form on screen.
        Display.getDisplay(holidays).setCurrent(parent);
    }
}
