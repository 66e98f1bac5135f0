/*
 * One-shot timer task that calls the viewer's run to show the next frame.
 */
package unnamed;

import java.util.TimerTask;

public class PManGifTimer extends TimerTask
{
	private PManGif parent;
	public PManGifTimer(PManGif p) 
	{
		super();
		parent=p;
	}
	public void run() 
	{
		parent.run();
	}
}
