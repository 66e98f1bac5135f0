/*
 * Collects a date and a description for a new event in a given month and checks the date length.
 * It then stores the event through Holidays.addEvent and returns to the previous screen. Dates
 * without a year are saved with the ".0000" year.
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
 * Форма добавления события
 */
public final class NewEventForm extends Form implements CommandListener {
    Holidays holidays;
    Displayable previous;
    Month month;

    /**
     * Limited to 10 characters, the length of dd.mm.yyyy.
     */
    TextField dateField;
    TextField eventField;

    /**
     * Отображает форму добавления событий
     *
     * @param holidays экзепляр MIDlet
     * @param previous экран, с которого пришли
     * @param month месяц события
     */
    NewEventForm(Holidays holidays, Displayable previous, Month month) {
        super("Новое");
        this.holidays = holidays;
        this.previous = previous;

        this.month = month;

        dateField = new TextField("Дата",
                "",
                10, TextField.ANY);

        eventField = new TextField("Событие",
                "",
                512, TextField.ANY);

        // показать месяц
        this.append(new StringItem("Месяц" + ": ",
                month.name));
        this.append(dateField);
        this.append(eventField);
        this.setCommandListener(this);
        this.addCommand(Holidays.backCommand);
        this.addCommand(Holidays.okCommand);

        Display.getDisplay(holidays).setCurrent(this);
    }

    /**
     * Обработчик команд экрана
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == Holidays.okCommand) {
            final String inputDate = dateField.getString();
            // Fewer than five characters cannot hold dd.mm; the alert returns to this form and
            // nothing is stored.
            if (inputDate.length() < 5) {
                holidays.showAlert(AlertType.ERROR, "Ошибка!", "Дата: дд.мм или дд.мм.гггг", this);
                return;
            }
            // Input shorter than ten characters keeps only its first five, so "07.11.99" becomes
            // "07.11.0000". A ten-character entry is kept as typed.
            final String normalizedDate = inputDate.length() < 10
                    ? (inputDate.substring(0, 5) + ".0000")
                    : inputDate;
            final String description = eventField.getString();

            // The Event constructor increases month.eventCount without a null check, so month must
            // be set here.
            Event event = new Event(description, normalizedDate, month);
            holidays.addEvent(event);

        } else if (c == Holidays.backCommand) {
            // пустое действие
        } else
            return;

        // Reached after OK or Back; other commands return above and keep this form on screen.
        Display.getDisplay(holidays).setCurrent(previous);
    }
}
