/*
 * Lists every month in holidays.months by name. When one is chosen, it opens EventActions for that
 * month with its list position. Back returns to the screen that opened the picker.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Список всех месяцов и добавить месяц событий
 */
public final class MonthPicker extends List implements CommandListener {

    Holidays holidays;
    Displayable previous;

    /**
     * Отображает список месяцев
     *
     * @param holidays экземпляр midlet
     * @param previous экран, из которого мы пришли
     */
    MonthPicker(Holidays holidays, Displayable previous) {
        super("Выберите месяц", List.IMPLICIT);

        this.holidays = holidays;
        this.previous = previous;

        // Rows are appended in vector order, so a row index is also the month's vector index.
        int months = holidays.months.size();
        Month month;
        for (int i = 0; i < months; i++) {
            month = ((Month) holidays.months.elementAt(i));
            this.append(month.name, null);
        }

        this.setCommandListener(this);
        this.addCommand(Holidays.backCommand);

        Display.getDisplay(holidays).setCurrent(this);
    }

    /**
     * обработчик комманд экрана
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == Holidays.backCommand) {
            Display.getDisplay(holidays).setCurrent(previous);
            return;
        }

        int index = this.getSelectedIndex();
        // With no selection the index is -1 and nothing is opened.
        if (index >= 0) {
            new EventActions(holidays, this, index,
                    ((Month) holidays.months.elementAt(index)));
        }
    }
}
