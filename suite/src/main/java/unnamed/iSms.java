/*
 * Flashes the phone's lights when the messaging application posts a new message and the SMS light
 * setting is on. The constructor registers the handler, so only a created instance listens. Each
 * message starts its own timer, which drives FunLight region 3 and then releases control.
 */
package unnamed;

import com.motorola.funlight.FunLight;
import com.motorola.funlight.Region;
import com.motorola.synerj.fw.EventHandler;
import com.motorola.synerj.fw.EventManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Подсветка СМС: при новом сообщении мигает фонарями, если включена в настройках.
 */
public class iSms implements EventHandler
{
	public static final String NEW_MESSAGE = "apps.msg.Messaging.NEW_MESSAGE";

	public iSms()
	{
		EventManager.registerEventHandler(NEW_MESSAGE, this);
	}

	public void handleEvent(Object sender, int action, Object data)
	{
		if (sender == NEW_MESSAGE && iStatic.smsFunLight)
		{
			final Timer timer = new Timer();
			timer.schedule(new TimerTask()
			{
				int n = 0;

				public void run()
				{
					// три вспышки белым, затем фонари возвращаются телефону
					if (n == 6)
					{
						timer.cancel();
						FunLight.releaseControl();
						return;
					}
					Region reg = FunLight.getRegion(3);
					// Counts 0, 2 and 4 give 0xFF and counts 1, 3 and 5 give 0. At 150 ms a tick,
					// the three flashes take about 900 ms before count 6 ends them.
					byte c = (byte) (n++ % 2 == 0 ? 0xFF : 0x00);
					reg.setColor(c, c, c);
					reg.getControl();
				}
			}, 0, 150);
		}
	}
}
