/*
 * Renders a bitmap font. At class load it cuts a font strip image into per-glyph images, using
 * comma-separated widths read from a text resource. It then draws strings glyph by glyph and
 * measures their width. Both methods use the same character mapping and add one pixel after each
 * glyph, so a measured width matches the drawn width for characters that map to a glyph.
 */
package unnamed;

import com.motorola.synerj.ui.UIGraphics;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DrawString
 {
	/**
	 * Slot i holds the glyph for mapped code i+32; tableOffset gives its x position in the strip
	 * and tableLength its width.
	 */
	private static int [] tableOffset = new int[162];
	private static int [] tableLength = new int[162];
	

	private static Vector syms = new Vector();

	
	public static int height = 0; 
	
    static {
    	initialize();
    }
	
	public static void initialize() 
	{
		try {
			Image res = Image.createImage("/res/font.png");	
			Class g = Class.forName("com.motorola.synerj.ui.UIGraphics");
			InputStream ifs = g.getResourceAsStream("/res/font.txt");
			
			height = res.getHeight();
			
			
			// Переменная для считывания длинны
			String ls = "";
			int offset = 0;
			
			// Поехали по всему массиву 
			// До тех пор пока не достигнем конца
			for (int i=0; i < 162; i++)
			{
				// Считываем символ 
				int vin = ifs.read();
				// Проверяем 
				if (vin != -1)
				{
							
					// A comma or zero byte ends a width number. Until then, digits collect in ls
					// and i-- holds the slot index in place.
					if (((char)vin == ',') || ((char)vin == (char)0))
					{
						tableOffset[i] = offset;
						
						tableLength[i] = Integer.parseInt(ls);					
						syms.addElement(Image.createImage(res, tableOffset[i], 0, tableLength[i], height, Sprite.TRANS_NONE));
						
						
						// Offsets add up: widths 5 and 7 give offsets 0 and 5, and the next glyph
						// starts at 12.
						offset += tableLength[i];
						ls = "";
					}
					else
					{
						// Записываем 
						ls += (char)vin;
						i--;
					}
				} else i--;
			}				
		
			// Закрываем файл
			ifs.close();
			ifs = null;
			res = null;
			
		} catch (Exception ex)
		{
		}
	}	
	
	public static void drawString(UIGraphics g, String str, int x, int y)
	{
		char [] _arr = new char[str.length()];
		str.getChars(0, str.length(), _arr, 0);
		
		int xx = x;
		
		Image img;
		
		for (int i=0; i < _arr.length; i++)
		try {	
			// Ё (1025) maps to 128, ё (1105) to 129, and 1040..1103 shift down by 910 to 130..193.
			// Subtracting 32 then gives the slot: 'A' 65 gives 33 and 1040 gives 98.
			int ch = _arr[i];
			
			// Русский язык
			if (ch >= 0x80)
			{
				// 1025
				if (ch == 1025)
				{
					ch = 128;
				} 
				// 1105
				else if (ch == 1105)
				{
					ch = 129;
				} 
				// 1040 - 1103
				else if ((ch >= 1040) && (ch <= 1103))
				{
					ch -= 910;
				}					
			}

			// Высчитываем позицию каартинки
			ch -= 32;
			
		    // Characters below 32 or mapped past slot 161 throw here; the catch skips them without
		    // moving x.
		    int width = tableLength[ch];

		    // Рисуем изображение
		    img = (Image)syms.elementAt(ch);
		    g.drawImage(img, xx, y, 0);
		     
		    xx += width + 1;
		}catch(Exception ex)
		{}
	}
	
	public static int stringWidth(String str)
	{
		int width  = 0;
		char [] arr = str.toCharArray();
		for (int i=0; i < arr.length; i++)
		try {	
			int ch = arr[i];
			
			// Русский язык
			if (ch >= 0x80)
			{
				// 1025
				if (ch == 1025)
				{
					ch = 128;
				} 
				// 1105
				else if (ch == 1105)
				{
					ch = 129;
				} 
				// 1040 - 1103
				else if ((ch >= 1040) && (ch <= 1103))
				{
					ch -= 910;
				}					
			}

			// Высчитываем позицию каартинки
			ch -= 32;
		    // A character that throws adds nothing, matching drawString.
		    width += tableLength[ch] + 1;
		}catch(Exception ex)
		{}
		
		return width;
	}
	
}
