/*
 * Shows the holiday program's main list of four items and turns the chosen item into its screen:
 * the month picker, a search over all months, the list of near events, or the settings form. Each
 * screen gets the shared Holidays instance and this list as the screen to return to. The exit
 * command is checked before the selection, so it ends the program whatever item is highlighted.
 * Near events are found by scanning every stored event for each day from today on; the matches go
 * to SearchResults, or an alert is shown when there are none.
 */
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Главный экран: месяцы, поиск, ближайшие события, настройки
 */
public final class MainMenu extends List implements CommandListener {
    Holidays holidays;

    MainMenu() {
        // In an IMPLICIT list, selecting an item calls the command listener with the list's select
        // command, so commandAction reads the selected index rather than the command.
        super("Праздники", List.IMPLICIT);

        this.holidays = Holidays.getInstance();

        // The order of these appends fixes the indexes 0 to 3 that commandAction switches on.
        this.append("Месяцы", null);
        this.append("Поиск", null);
        this.append("Ближайшие события", null);
        this.append("Настройки", null);

        this.setCommandListener(this);
        this.addCommand(Holidays.exitCommand);
    }

    /**
     * Обработчик команд экрана
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == Holidays.exitCommand) {
            holidays.exit();
            return;
        }

        switch (this.getSelectedIndex()) {
            case 0:
                new MonthPicker(holidays, this);
                break;
            case 1:
                // поиск во всех месяцах
                new SearchBox(holidays, this, null);
                break;
            case 2:
                showUpcoming();
                break;
            case 3:
                new SettingsForm(holidays, this);
                break;
        }
    }

    /**
     * События на сегодня и на следующие upcomingDays дней
     */
    private void showUpcoming() {
        Calendar today = Calendar.getInstance();
        Vector results = new Vector();

        // The bound is inclusive, so upcomingDays 3 covers four days: today and the next three.
        for (int i = 0; i <= holidays.upcomingDays; i++) {
            // Only the day number is raised by i; month and year stay today's. The first five
            // characters of the result are then taken as the date without its year.
            String date = DateUtil.formatDate(today.get(Calendar.DAY_OF_MONTH) + i,
                    today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR));
            // дата без года
            String day = date.substring(0, 5);

            for (int j = 0; j < holidays.events.size(); j++) {
                Event event = (Event) holidays.events.elementAt(j);
                // An event matches when its date equals the full date, the date without a year, or
                // that date with the year written as 0000, so events stored in any of these three
                // forms are found.
                if (event.date.equals(date) || event.date.equals(day)
                        || event.date.equals(day + ".0000")) {
                    results.addElement(event);
                }
            }
        }

        // With no matches a warning alert is shown that returns to this list, instead of an empty
        // results screen.
        if (results.size() == 0) {
            holidays.showAlert(AlertType.WARNING,
                    "Внимание!",
                    "По вашему запросу ничего не найдено",
                    this);
        } else {
            new SearchResults(holidays, this, results);
        }
    }
}
