package unnamed;

import com.motorola.synerj.fw.EventManager;
import com.motorola.synerj.ui.PrimaryDisplay;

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
}
