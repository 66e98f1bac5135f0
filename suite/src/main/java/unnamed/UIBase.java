/*
 * A full-screen view, sized to the primary display, that is its own key listener; start pushes it
 * onto the primary display and stop pops it, forgetting the display so a second stop does nothing.
 */
package unnamed;

import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.PrimaryDisplayListener;
import com.motorola.synerj.ui.PrimaryView;
import com.motorola.synerj.ui.UIGraphics;
import com.motorola.synerj.ui.UIKeyboardListener;

/**
 * Основа окон iShell: окно во весь экран, которое start() показывает на главном дисплее
 * телефона (как Menu показывает MenuSetting), а stop() убирает.
 */
public abstract class UIBase extends PrimaryView implements UIKeyboardListener, PrimaryDisplayListener
{
	private PrimaryDisplay display;

	public UIBase()
	{
		super(new MenuPrimaryViewDecorator());
		setBox(0, 0, 0, 0, PrimaryDisplay.getWidth(), PrimaryDisplay.getHeight(), 3);
		setKeyboardListener(this);
	}

	public void start()
	{
		display = PrimaryDisplay.getPrimaryDisplay();
		display.start();
		display.pushView(this);
	}

	public void stop()
	{
		if (display != null)
		{
			display.stop();
			display.popView(this);
			display = null;
		}
	}

	/**
	 * Рисует рамку окна, как у UIList.
	 */
	public static void drawBox(UIGraphics g, int x, int y, int w, int h)
	{
		// Last pixel coordinates of the box; the frame draws grey then black lines on the top and
		// left edges and light lines inside the right and bottom.
		int tw = x + w - 1;
		int th = y + h - 1;

		g.setColor(255, 255, 255);
		g.fillRect(x, y, w, h);

		g.setColor(128, 128, 128);
		g.drawLine(x, y, tw, y);
		g.drawLine(x, y, x, th);

		g.setColor(0, 0, 0);
		g.drawLine(x + 1, y + 1, tw - 1, y + 1);
		g.drawLine(x + 1, y + 1, x + 1, th - 1);

		g.setColor(0xd4, 0xd0, 0xc8);
		g.drawLine(tw - 1, th - 1, tw - 1, y + 2);
		g.drawLine(tw - 1, th - 1, x + 2, th - 1);
	}
}
