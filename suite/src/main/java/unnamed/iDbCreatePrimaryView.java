/*
 * Full-screen progress view. start resets curr to 0 and launches an iDBCreate that is given this
 * view. curr and max are public, and set updates curr and repaints. paint draws a heading, a
 * progress bar whose percent label changes colour over the filled part, and the logo when it
 * loaded.
 */
package unnamed;

import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.PrimaryView;
import com.motorola.synerj.ui.UIGraphics;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class iDbCreatePrimaryView extends PrimaryView
{

	/**
	 * While max is 0 the percentage shows 0 instead of dividing by zero.
	 */
	public int max;
	public int curr;
	private Image image;

	public iDbCreatePrimaryView()
	{
		super(new MenuPrimaryViewDecorator());
		max = 0;
		curr = 0;
		setBox(0, 0, 0, 0, PrimaryDisplay.getWidth(), PrimaryDisplay.getHeight(), 3);
		try
		{
			image = Image.createImage("/res/iTunes.png");
		} catch(IOException ioexception) { 	}
	}

	public void start()
	{
		set(0);
		(new iDBCreate(this)).start();
	}

	public void set(int i)
	{
		curr = i;
		repaint();
	}

	public final void paint(UIGraphics g)
	{
		int W = getWidth();
		int H = getHeight();
		int fontH = g.getFont().getHeight();
		g.setColor(0xffffff);
		g.fillRect(0, 0, W, H);
		g.setColor(0, 0, 0);
		String str = "iTunes Database Creator";
		g.drawString(str, (getWidth() - g.getFont().stringWidth(str)) / 2, 0, 0);
		str = "Иванов И.И.";
		g.drawString(str, (getWidth() - g.getFont().stringWidth(str)) / 2, getHeight() - g.getFont().getHeight() * 2, 0);
		str = "г. Примерск, 2006";
		g.drawString(str, (getWidth() - g.getFont().stringWidth(str)) / 2, getHeight() - g.getFont().getHeight() * 1, 0);
		// For example, curr 30 of max 120 gives 25%, and with W 176 the filled width is (176 - 8)
		// * 25 / 100 = 42 pixels.
		int percent = max != 0 ? curr * 100 / max : 0;
		str = "" + percent + "%";
		g.drawRect(4, fontH + 4, W - 8, fontH * 2 - 8);
		int w = (W - 8)*percent / 100;
		g.setColor(0, 0, 255);
		// The label is drawn twice, in white clipped to the filled part and in blue clipped to the
		// rest, so each part contrasts with what lies behind it.
		g.setClip(4, fontH + 4, w, fontH * 2 - 8);
		g.fillRect(5, fontH + 4 + 1, W - 8 - 1, fontH * 2 - 8 - 1);
		g.setColor(255, 255, 255);
		int ty = fontH + fontH / 2;
		g.drawString(str, (W - g.getFont().stringWidth(str)) / 2, ty, 0);
		g.setClip(w + 4, fontH + 4, W - 8, fontH * 2 - 8);
		g.setColor(0, 0, 255);
		g.drawString(str, (W - g.getFont().stringWidth(str)) / 2, ty, 0);
		g.setClip(0, 0, W, H);
		// The logo is skipped when loading it failed.
		if(image != null)
			g.drawImage(image, (getWidth() - image.getWidth()) / 2, (getHeight() - image.getHeight()) / 2, 0);
	}
}
