package unnamed;

import apple.itunes.iTunesPlayer;

import com.motorola.synerj.fw.EventManager;
import com.motorola.synerj.fw.Framework;
import com.motorola.synerj.ui.PrimaryDisplay;

import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * Общее для iShell и плеера: версия, настройки iShell и создание базы iTunes.
 */
public class iStatic
{
	public static final String VERSION = "1.0";

	/**
	 * Файл настроек iShell: шесть байт '1'/'0' (см. MenuSetting).
	 */
	public static String settingName = "/b/ishell.cfg";

	public static boolean autoStart = true;
	public static boolean smsFunLight = true;

	/**
	 * Создает базу iTunes: показывает окно создания, пока база пишется в своем потоке,
	 * затем сообщает ITUNES_DB_CREATED и закрывает окно.
	 */
	public static void createDb()
	{
		final PrimaryDisplay display = PrimaryDisplay.getPrimaryDisplay();
		final iDbCreatePrimaryView view = new iDbCreatePrimaryView();
		display.start();
		display.pushView(view);
		// The event and the popView come after view.start() returns in this thread, so they follow
		// the creator's work.
		new Thread()
		{
			public void run()
			{
				view.start();
				EventManager.postEvent("ITUNES_DB_CREATED", 0);
				display.popView(view);
				display.stop();
			}
		}.start();
	}

	private static Hashtable strings;

	/**
	 * Строка плеера по номеру (из /res/itunes.txt, строки "номер=текст" в UTF-8).
	 */
	public static String getString(int id)
	{
		// The table is filled only on the first call. If reading fails partway, the lines read so
		// far stay and are never read again.
		if (strings == null)
		{
			strings = new Hashtable();
			try
			{
				InputStreamReader r = new InputStreamReader(iStatic.class.getResourceAsStream("/res/itunes.txt"), "UTF-8");
				StringBuffer line = new StringBuffer();
				// The loop keeps going after end of file while the line buffer holds characters.
				for (int c = r.read(); c != -1 || line.length() > 0; c = r.read())
				{
					if (c != '\n' && c != -1)	// последняя строка и без перевода строки
					{
						line.append((char) c);
						continue;
					}
					String s = line.toString();
					int i = s.indexOf('=');
					// The text before the first '=' is the number. A line with no '=' or no number
					// throws, and the lines after it are lost.
					strings.put(new Integer(Integer.parseInt(s.substring(0, i))), s.substring(i + 1));
					line.setLength(0);
				}
				r.close();
			}
			catch (Exception e)
			{
			}
		}
		String s = (String) strings.get(new Integer(id));
		// An unknown id gives an empty string, never null.
		return s == null ? "" : s;
	}

	/**
	 * Спрашивает да/нет; ответ получает текущий экран плеера (ConfirmEvent, 1 - да).
	 */
	public static void createConfirm(String text)
	{
		new UIMsg(new UIMsgCallback()
		{
			public void MsgCallbackProc(UIMsg msg, int id, String s)
			{
				msg.stop();
				// The answer is handed over under the same lock that minimize holds, so the screen
				// can't change underneath it.
				synchronized (ScreenRegistry.lock)
				{
					Screen screen = ((ItunesAppBase) AppContext.app).currentScreen;
					if (screen != null)
						screen.handleEvent(new ConfirmEvent(id));
				}
			}
		}, "Подтверждение", text, UIMsg.MB_OKCANCEL).start();
	}

	/**
	 * Выгружает плеер, как "Выгрузить" в меню iShell.
	 */
	public static void shutdown()
	{
		((ItunesAppBase) AppContext.app).onDestroy();
		// The player is torn down before the framework is asked to shut down.
		Framework.context.requestShutdown();
	}

	/**
	 * Убирает плеер в фон; пока играет музыка, на экране ожидания виден виджет плеера.
	 */
	public static void minimize()
	{
		synchronized (ScreenRegistry.lock)
		{
			((ItunesAppBase) AppContext.app).hide();
			if (AppContext.player.state != iTunesPlayer.STOPPED)
				EventManager.postEvent(iTunesPlayer.SHOW_IDLE_UI, 0);
		}
	}
}
