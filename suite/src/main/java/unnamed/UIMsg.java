/*
 * Message box that paints a title bar, the text and one or two button labels. A short press of key
 * -22 reports ID_OK to its UIMsgCallback. Key -21 reports ID_CANCEL, but only for MB_OKCANCEL.
 * Every other key and focus event is ignored.
 */
package unnamed;

import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.UIGraphics;

public class UIMsg extends UIBase
{
	public static final int MB_OK = 		0x0000;
	public static final int MB_OKCANCEL =   0x0001;
	public static final int ID_OK =	 	1;
	public static final int ID_CANCEL =	 2;
	/**
	 * Receives the chosen id together with this box and its text.
	 */
	private UIMsgCallback parent;
	private String text;
	private String title;
	private int type;

	public UIMsg(UIMsgCallback parent, String title, String text,int type)
	{
		this.parent = parent;
		this.title = title;
		this.text = text;
		this.type = type;
	}

	public void loseFocus(PrimaryDisplay primaryDisplay)
	{
	}

	public void gainFocus(PrimaryDisplay primaryDisplay)
	{
	}

	public void destroyed(PrimaryDisplay primarydisplay)
	{
	}

	public void onKeyDown(int keyCode)
	{
	}

	public void onKeyLongPress(int keyCode)
	{
	}

	public void onKeyReleased(int keyCode)
	{
	}

	public void onKeyRepeated(int keyCode)
	{
	}

	public void onKeyShortPress(int keyCode)
	{
		int id = -1;
		// With MB_OK, key -21 is ignored like any other key.
		if(keyCode == -21 && type == MB_OKCANCEL)
			id = ID_CANCEL;
		else if(keyCode == -22)
			id = ID_OK;

		if(id != -1)
		{
			parent.MsgCallbackProc(this, id, text);
		}	
	}

	public void paint(UIGraphics g)
	{
		g.setColor(Skin.colorBackground);
		g.fillRect(0, 0, getWidth(), getHeight());
		drawBox(g, 2, 2, getWidth() - 4, getHeight() - 4);
		g.setColor(255, 0, 0);
		g.fillRect(4, 4, getWidth() - 8, 16);
		// Centres the title on y 12, the middle of the 16-pixel bar that starts at y 4.
		DrawString.drawString(g, title, 6, 12 - DrawString.height / 2);
		DrawString.drawString(g, text, 6, 20);

		String str = "Ok";
		// The OK label is right-aligned at the bottom; the left label appears only for
		// MB_OKCANCEL, matching the keys accepted.
		DrawString.drawString(g, str, getWidth() - 6 - DrawString.stringWidth(str), getHeight() - 4 - DrawString.height - 2);

		if(type == MB_OKCANCEL)
		{
			str = "Отмена";
			DrawString.drawString(g, str, 6, getHeight() - 4 - DrawString.height - 2);
		}
	}
}
