/*
 * Runs the MIDlet. It creates the shared commands and AppResources, and on start opens three
 * record stores (months, events and settings) before showing the main menu. Months and events are
 * kept in memory in the public months and events vectors, each element mirroring one record.
 * Adding or deleting changes both the vector and its store, while an update rewrites the record of
 * an event already in the vector. On first run the month store is filled from AppResources names
 * and the event store from the bundled /data/dates.txt file. Store errors are printed and shown as
 * an alert.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public class Holidays extends MIDlet {
    /**
     * Set in the constructor; getInstance returns it.
     */
    private static Holidays instance;
    private MainMenu mainMenu;
    /**
     * Character last read by parseDates; it is passed with the reader to each DateUtil read call.
     */
    public static char lastChar;
    public Reader reader;
    public Vector events;
    public Vector months;
    /**
     * Value of settings record 1, loaded by loadSettings.
     */
    public int upcomingDays;
    private RecordStore eventStore;
    private RecordStore monthStore;
    private RecordStore settingStore;
    /**
     * Map from record id to Month, used while loading events and set to null after loadEvents.
     */
    private Hashtable monthsById;

    static Command backCommand;
    static Command okCommand;
    static Command deleteCommand;
    static Command editCommand;
    static Command searchCommand;
    static Command exitCommand;
    /**
     * Создает экранные команды
     */
    public Holidays() {
        new AppResources();
        backCommand = new Command("Назад",
                Command.BACK, 1);
        okCommand = new Command("OK",
                Command.OK, 1);
        deleteCommand = new Command("Удалить",
                Command.ITEM, 1);
        editCommand = new Command("Редактировать",
                Command.ITEM, 1);
        searchCommand = new Command("Поиск",
                Command.SCREEN, 1);
        // Exit has the BACK type like backCommand, so screens tell the two apart by reference, not
        // by type.
        exitCommand = new Command("Выход",
                Command.BACK, 1);

        // установка singleton
        instance = this;
    }

    public static Holidays getInstance() {
        return instance;
    }

    /**
     * Уничтожает MIDlet
     */
    protected final void destroyApp(boolean unconditional) {
        closeStores();
    }

    /**
     * Не используется
     */
    protected final void pauseApp() {
    }

    /**
     * Переход к главному экрану
     */
    protected final void startApp() {
        // startApp can run again after a pause. Stores are opened only on the first call, while a
        // new main menu is built on every call.
        if (eventStore == null)
            openStores();

        mainMenu = new MainMenu();
        Display.getDisplay(this).setCurrent(mainMenu);
    }

    /**
     * Выйти из приложения
     */
    final void exit() {
        // The stores are closed before notifyDestroyed tells the platform that the MIDlet has
        // ended.
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Разбор txt файла
     */
    private void parseDates() {
        // если не удалось считать файл с датами, то выйти
        if (reader == null) return;

        // Each pass reads one entry: a date, an optional year and a description. The loop has no
        // end test and stops only at one of the breaks below.
        while (true) {
            try {
                lastChar = (char) reader.read();
                lastChar = DateUtil.skipComments(reader, lastChar);

            } catch (IOException e3) {
                System.out.println("While Error");
            }
            String date;
            String description;
            try {
                date = DateUtil.readDate(reader, lastChar);

                try {
                    lastChar = (char) reader.read();
                    // A dot after the dd.mm part means a year follows, as in "25.12.2000";
                    // otherwise the date gets the ".0000" year. Both branches read one more
                    // character before the description.
                    if (lastChar == '.') {
                        date = date + '.' + DateUtil.readYear(reader, lastChar);
                        lastChar = (char) reader.read();
                    } else {
                        // добавить год по умолчанию
                        date = date + ".0000";
                        lastChar = (char) reader.read();
                    }
                } catch (IOException e) {
                    System.out.println("Ошибка IOException ReadDate()");
                }
                description = DateUtil.readLine(reader, lastChar);
            } catch (NumberFormatException e) { // EOF при попытке получить день произошла ошибка и это последний день
                break;
            }
            try {
                // The month is found by position, using the month number from the date minus one;
                // "25.12" uses months element 11. A month number outside 1..size makes elementAt
                // throw, which ends parsing.
                addEvent(new Event(DateUtil.fixCyrillic(description), DateUtil.fixCyrillic(date),
                        (Month) months.elementAt(DateUtil.parseMonth(date) - 1)));
            } catch (ArrayIndexOutOfBoundsException e) {
                break;
            } catch (NumberFormatException e) { // EOF: месяц не прочитан
                break;
            }
        }
    }

    /**
     * Open all stores
     */
    private void openStores() {
        // Months load first because loadEvents resolves each event's month through monthsById. A
        // failure in one store shows an alert and skips the stores after it.
        try {
            // open month store
            try {
                // Opening with create=false throws RecordStoreNotFoundException on first run,
                // which selects the create-and-fill path.
                monthStore = RecordStore.openRecordStore("Months", false);
                loadMonths();
            } catch (RecordStoreNotFoundException e) {
                monthStore = RecordStore.openRecordStore("Months", true);
                initMonths();
            }
        } catch (Exception e) {
            showException(e);
            return;
        }
        try {
            // open event store
            try {
                eventStore = RecordStore.openRecordStore("Events", false);
                loadEvents();
            } catch (RecordStoreNotFoundException e) {
                eventStore = RecordStore.openRecordStore("Events", true);
                // A new event store is filled from the bundled text file, so the default dates are
                // imported only when the store is created.
                loadDates();
            }
        } catch (Exception e) {
            showException(e);
            return;
        }
        try {
            // open setting store
            try {
                settingStore = RecordStore.openRecordStore("Settings", false);
                loadSettings();
            } catch (RecordStoreNotFoundException e) {
                // On first run the settings record is written with value 0 through addRecord,
                // which makes it record 1 in the new store.
                settingStore = RecordStore.openRecordStore("Settings", true);
                // все по умолчанию -- доступы все года
                saveSetting(0, true);
            }
        } catch (Exception e) {
            showException(e);
            return;
        }
    }


    /**
     * Закрыть все хранилища
     */
    private void closeStores() {
        // Each store is closed in its own try, so a failure on one still lets the others close. A
        // null field means that store was never opened.
        if (eventStore != null) {
            try {
                eventStore.closeRecordStore();
            } catch (Exception e) {
                showException(e);
            }
        }
        if (monthStore != null) {
            try {
                monthStore.closeRecordStore();
            } catch (Exception e) {
                showException(e);
            }
        }
        if (settingStore != null) {
            try {
                settingStore.closeRecordStore();
            } catch (Exception e) {
                showException(e);
            }
        }
    }

    /**
     * Инициализация месяцов
     */
    private void initMonths() {
        months = new Vector();
        monthsById = new Hashtable();
        Month month;
        // Months are added in AppResources order, so each vector position equals the month number
        // minus one, which parseDates relies on.
        for (int i = 0; i < AppResources.instance.monthNames.length; i++) {
            month = new Month(AppResources.instance.monthNames[i]);
            addMonth(month);
            // recordId is read after addMonth has set it from addRecord.
            monthsById.put(new Integer(month.recordId), month);
        }
    }

    /**
     * Загрузка месяцов из хранилища
     */
    private void loadMonths() {
        months = new Vector();
        monthsById = new Hashtable();

        try {
            // getNextRecordID is the id the next added record would get, so ids 1..count-1 are
            // tried. Deleted ids throw InvalidRecordIDException and are skipped.
            int count = monthStore.getNextRecordID();
            Month month;
            int i = 1;
            while (i < count) {
                byte[] ds = null;
                try {
                    ds = monthStore.getRecord(i);
                } catch (InvalidRecordIDException e) {
                }
                if (ds != null) {
                    month = new Month(i, ds);
                    monthsById.put(new Integer(i), month);
                    months.addElement(month);
                }
                i++;
            }

        } catch (Exception e) {
            // On any other error the store is closed and deleted, so the next start finds no store
            // and rebuilds it from the defaults.
            try {
                monthStore.closeRecordStore();
                RecordStore.deleteRecordStore("Months");
            } catch (Exception e2) {
            }
            showException(e);
        }
    }

    /**
     * Загрузка дат из файла
     */
    private void loadDates() {
        events = new Vector();

        InputStreamReader isr = null;
        InputStream is = null;

        // The file is read from the JAR; if it is absent, the event list stays empty and nothing
        // is imported.
        if ((is = this.getClass().getResourceAsStream("/data/dates.txt")) == null) {
            System.out.println("processStream Ошибка");
            return; // ошибка - нет потока
        }
        isr = new InputStreamReader(is);
        // parseDates reads from this field, so it must be set before the call.
        reader = isr;

        parseDates();
        try {
            isr.close();
        } catch (IOException e) {
        }
    }

    /**
     * Загрузка событий из хранилища
     */
    private void loadEvents() {
        events = new Vector();

        try {
            int count = eventStore.getNextRecordID();
            Month month;
            int i = 1;
            while (i < count) {
                byte[] ds = null;
                try {
                    ds = eventStore.getRecord(i);
                } catch (InvalidRecordIDException e) {
                }
                if (ds != null) {
                    // The leading int of each event record is its month's record id (0 when it had
                    // none), as written by Event.toBytes.
                    int monthId = DateUtil.readIntAt(ds, 0);

                    month = ((Month) monthsById.get(new Integer(monthId)));

                    // An unknown id shows an alert, but the event is still loaded with no month.
                    if (month == null) {
                        showError("Месяц не найден");
                    }
                    // The record id is the loop index, so later updates and deletes address the
                    // same record.
                    events.addElement(new Event(i, ds, month));
                }
                i++;
            }
        } catch (Exception e) {
            try {
                eventStore.closeRecordStore();
                RecordStore.deleteRecordStore("Events");
            } catch (Exception e2) {
            }
            showException(e);
        }
        // The id map is used only while events are loaded.
        monthsById = null;
    }

    /**
     * Загрузка настроек
     */
    public final void loadSettings() {

        try {
            byte[] data = null;
            try {
                // Only record 1 holds settings; if it is absent, upcomingDays stays at 0.
                data = settingStore.getRecord(1);
            } catch (InvalidRecordIDException e) {
            }
            if (data != null) {
                upcomingDays = DateUtil.readIntAt(data, 0);
            }
        } catch (Exception e) {
            showException(e);
        }
    }

    /**
     * Save new setting
     *
     * @param setting единственное значение, какие года доступны
     */
    public final void saveSetting(int setting, boolean adding) {
        try {
            byte[] bytes = DateUtil.intToBytes(setting);
            // adding selects addRecord for the first save; later saves overwrite record 1 in
            // place.
            if (adding) {
                settingStore.addRecord(bytes, 0, bytes.length);
            } else {
                settingStore.setRecord(1, bytes, 0, bytes.length);
            }
        } catch (Exception e) {
            showException(e);
        }
    }


    /**
     * Adds the specified event.
     *
     * @param event the event to record
     */
    final void addEvent(Event event) {
        try {
            byte[] bytes = event.toBytes();
            // The event gets the id assigned by the store before it joins the vector. If addRecord
            // throws, the event is not added to the vector.
            event.recordId = eventStore.addRecord(bytes, 0, bytes.length);
            events.addElement(event);
        } catch (Exception e) {
            showException(e);
        }
    }

    /**
     * Add specified month
     *
     * @param month the name of month
     */
    final void addMonth(Month month) {
        try {
            byte[] bytes = month.toBytes();
            month.recordId = monthStore.addRecord(bytes, 0, bytes.length);
            months.addElement(month);
        } catch (Exception e) {
            showException(e);
        }
    }

    /**
     * Deletes the given event.
     *
     * @param event the event to delete
     * @param index event index
     */
    final void deleteEvent(Event event, int index) {
        // The month's count drops first. The vector element is removed even if deleting the record
        // fails, so index must be the event's current position.
        if (event.month != null) {
            event.month.eventCount--;
        }
        try {
            eventStore.deleteRecord(event.recordId);
        } catch (Exception e) {
            showException(e);
        }
        events.removeElementAt(index);
    }

    /**
     * Сохраняет указанное событие
     *
     * @param event событие которое нужно сохранить
     */
    final void updateEvent(Event event) {
        try {
            byte[] bytes = event.toBytes();
            // The record is overwritten under the event's recordId; the caller has already changed
            // the object in memory.
            eventStore.setRecord(event.recordId, bytes, 0, bytes.length);
        } catch (Exception e) {
            showException(e);
        }
    }

    /**
     * Show exception as an alert.
     */
    private void showException(Exception e) {
        e.printStackTrace();
        showError(e.toString());
    }

    /**
     * Показывает сообщение об ошибке на экране
     *
     * @param msg the error message
     */
    private void showError(String msg) {
        System.err.println(msg);
        showAlert(AlertType.ERROR,
                "Ошибка!", msg, null);
    }

    /**
     * Показывает сообщение на экране
     *
     * @param type type of alert
     * @param title the alert tittle message
     * @param msg the alert message
     * @param next the next displayable
     */
    final void showAlert(AlertType type, String title, String msg, Displayable next) {
        // With FOREVER the alert stays until the user dismisses it. Then the display moves to next
        // if one was given, or else back to the screen that was current.
        Alert alert = new Alert(title);
        alert.setType(type);
        alert.setString(msg);
        alert.setTimeout(Alert.FOREVER);

        if (next != null) {
            Display.getDisplay(this).setCurrent(alert, next);
        } else {
            Display.getDisplay(this).setCurrent(alert);
        }
    }
}
