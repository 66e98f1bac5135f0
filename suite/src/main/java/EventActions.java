/*
 * Shows the action list for one month, with its items taken from AppResources.monthActions.
 * Choosing an item opens the matching screen: a new-event form, a DayList or a search box. Each of
 * these is given this screen to come back to and the month to filter by. Back returns to the
 * screen that opened this list.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Действия с событиями выбранного месяца
 */
public final class EventActions extends List implements CommandListener {
    Holidays holidays;
    Displayable previous;
    /**
     * Position of the month in the month picker, passed on to DayList.
     */
    int index;
    Month month;

    /**
     * Отображает список действий для месяца: добавление, просмотр и поиск событий
     *
     * @param holidays экземпляр Midlet
     * @param previous экран, из которого мы пришли
     */
    EventActions(Holidays holidays, Displayable previous, int index, Month month) {
        super(month.name, List.IMPLICIT, AppResources.instance.monthActions, null);

        this.holidays = holidays;
        this.previous = previous;
        this.index = index;

        this.month = month;

        this.setCommandListener(this);
        this.addCommand(Holidays.backCommand);

        Display.getDisplay(holidays).setCurrent(this);
    }

    /**
     * Обработчик команд экрана
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == Holidays.backCommand) {
            Display.getDisplay(holidays).setCurrent(previous);
            return;
        }

        // In an IMPLICIT list a selection arrives as a command, so the selected row picks the
        // action. A row outside 0–2, or no selection (-1), does nothing.
        switch (this.getSelectedIndex()) {
            case 0:
                new NewEventForm(holidays, this, month);
                break;
            case 1:
                String title = this.getString(this.getSelectedIndex());
                // The chosen item's text becomes the DayList title, and the last index of the
                // events vector is passed along with it.
                new DayList(title, holidays, this, index, holidays.events.size() - 1, month);
                break;
            case 2:
                new SearchBox(holidays, this, month);
                break;
        }
    }
}
