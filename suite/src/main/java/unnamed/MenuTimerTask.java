/*
 * Timer task that forwards each tick to the owning menu's ontimer.
 */
package unnamed;

import java.util.TimerTask;

public class MenuTimerTask extends TimerTask 
{
	private Menu parent;
	public MenuTimerTask(Menu p) 
	{
		super();
		parent=p;
	}
	public void run() 
	{
		parent.ontimer();
	}

}
