package unnamed;

import com.motorola.synerj.ui.UIGraphics;

/** The graphics that MediaLoader renders with: the view's UIGraphics, with the text it needs. */
public class GraphicsAdapter
{
	public final UIGraphics g;

	public GraphicsAdapter(UIGraphics g)
	{
		this.g = g;
	}

	public void text(String s, int x, int y, int color)
	{
		g.setColor(color);
		// The text is anchored at its top left, so y is the top of the text, not its baseline.
		g.drawString(s, x, y, UIGraphics.LEFT | UIGraphics.TOP);
	}

	public int width(String s)
	{
		return g.getFont().stringWidth(s);
	}
}
