/*
 * Help screen for the file browser, listing which long-press digit does each file operation. Any
 * short press closes it: first the parent drops its reference through onMenu, then this view
 * stops.
 */
package unnamed;

import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.UIGraphics;

public class PManMenu extends UIBase
{

	private PMan parent;
	
	public PManMenu(PMan parent)
	{
		super();
		this.parent = parent;
	}

	public void paint(UIGraphics g)
	{
		g.setColor(255,255,255);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		DrawString.drawString(g, "Справка:", 2, 2 + DrawString.height*0);
		// Row 1 is left blank under the heading; the entries fill rows 2 to 8.
		DrawString.drawString(g, "1-копировать", 2, 2 + DrawString.height*2);
		DrawString.drawString(g, "2-вырезать", 2, 2 + DrawString.height*3);
		DrawString.drawString(g, "3-вставить", 2, 2 + DrawString.height*4);
		DrawString.drawString(g, "7-удалить", 2, 2 + DrawString.height*5);
		DrawString.drawString(g, "8-создать", 2, 2 + DrawString.height*6);
		DrawString.drawString(g, "9-переименовать", 2, 2 + DrawString.height*7);
		DrawString.drawString(g, "4-слить", 2, 2 + DrawString.height*8);

	}

	public void onKeyShortPress(int k_code) 
	{
		parent.onMenu();
		stop();
	}
	public void loseFocus(PrimaryDisplay display)
	{
		
	}

	public void gainFocus(PrimaryDisplay display) 
	{
				
	}

	public void destroyed(PrimaryDisplay display) 
	{
		
	}

	public void onKeyDown(int arg0) {

	}

	public void onKeyLongPress(int arg0) 
	{

	}

	public void onKeyReleased(int arg0) {

	}

	public void onKeyRepeated(int arg0) 
	{

	}
}
