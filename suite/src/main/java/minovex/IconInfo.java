package minovex;

import javax.microedition.lcdui.Image;

//Information about each loaded icon
public final class IconInfo {
	/**
	 * Image stays null and sizes zero until a caller sets them.
	 */
	public Image image = null;
	public int width = 0;
	public int height = 0;
	
	public IconInfo() {
	}
}
