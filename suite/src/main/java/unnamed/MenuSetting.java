/*
 * Settings screen with six on/off options. The user moves a highlight and flips the highlighted
 * option, and saving writes all six to the settings file and closes the screen. The flags are
 * static fields on other classes, so a toggle takes effect at once; paint reads them back and
 * saving only stores them. The row order of settingText, the switch cases and the saved byte order
 * must stay in step.
 */
package unnamed;

import com.motorola.itunes.idle.IdleStarter;
import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.PrimaryView;
import com.motorola.synerj.ui.UIGraphics;
import com.motorola.synerj.ui.UIKeyboardListener;
import com.zalvafen.FileSystemAccessor;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class MenuSetting extends PrimaryView implements UIKeyboardListener // окно настроек
{
	private PrimaryDisplay display;
	public Image check;
	public Image uncheck;
	
	/**
	 * Labels drawn top to bottom. The cursor index counts into this array, so its length also sets
	 * where the cursor wraps.
	 */
	private String [] settingText =
	{
			"Автозапуск",
			"Воспр. после вход.",
			"Воспр. после исход.",
			"След. трек/перем.",
			"Подсветка СМС",
			"Читать тэги AAC"
	};
	
	/**
	 * Highlighted row, from 0 to settingText.length-1.
	 */
	private int index;
	
	
	public MenuSetting(PrimaryDisplay d) 
	{
		super(new MenuPrimaryViewDecorator());
		display=d;
		setBox(0,0,0,0,PrimaryDisplay.getWidth(),PrimaryDisplay.getHeight(),3);
		setKeyboardListener(this);
		try {
			check = Image.createImage("/res/check.png");
			uncheck = Image.createImage("/res/uncheck.png");
		} catch (IOException e) { }
		index = 0;
	}
	

	public final void paint(UIGraphics g) 
	{
		// Row pitch is the text height plus 2. For example, a 14-pixel font gives h = 16, and row
		// i sits at y = 4 + 16*(i+1), so row 0 is at y = 20.
		final int h = DrawString.height+2;
		g.setColor(Skin.colorBackground);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());

		// Main panel sits above a 24-pixel bottom strip, which holds the Сохранить label.
		UIBase.drawBox(g, 0,0, this.getWidth(), this.getHeight()-24);
		UIBase.drawBox(g, 0, this.getHeight()-24, this.getWidth(), 24);
		g.setColor(255,0,0);
		g.fillRect(2, 2, this.getWidth()-4, 16);
		g.drawImage(Menu.buttonClose, this.getWidth()-Menu.buttonClose.getWidth()-3, 4, 0);
		DrawString.drawString(g, "Настройки", 4, 10-DrawString.height/2);
		
		g.setColor(0, 0, 255);
		// The highlight bar uses the same y formula as the labels, so it lines up with
		// settingText[index].
		g.fillRect(2, 4+(index+1)*h, this.getWidth()-4, h);
		DrawString.drawString(g, "Сохранить", this.getWidth()-DrawString.stringWidth("Сохранить")-4, this.getHeight()-h-4);
		
	    for(int i=0;i<settingText.length;i++)
	    	DrawString.drawString(g,settingText[i], 24,4+h*(i+1));
		// Each check image goes at x = 4, left of its label at x = 24, on the row of its flag.
		if (iStatic.autoStart) 
			g.drawImage(check, 4,4+h*1, 0);
		else
			g.drawImage(uncheck, 4,4+h*1, 0);
		if (IdleStarter.playAfterAccepted) 
			g.drawImage(check, 4,4+h*2, 0);
		else
			g.drawImage(uncheck, 4,4+h*2, 0);
		if (IdleStarter.playAfterOriginated) 
			g.drawImage(check, 4,4+h*3, 0);
		else
			g.drawImage(uncheck, 4,4+h*3, 0);
		if (IdleStarter.nextTrack) 
			g.drawImage(check, 4,4+h*4, 0);
		else
			g.drawImage(uncheck, 4,4+h*4, 0);
		if (iStatic.smsFunLight) 
			g.drawImage(check, 4,4+h*5, 0);
		else
			g.drawImage(uncheck, 4,4+h*5, 0);
		if (iDBCreate.readAACTags) 
			g.drawImage(check, 4,4+h*6, 0);
			else g.drawImage(uncheck, 4,4+h*6, 0);
	}

	public void onKeyShortPress(int keyValue) 
	{
		if(keyValue == -22)	//  "Сохранить"
		{
			// One byte per option in row order: ASCII '1' for on and '0' for off.
			byte [] b = new byte [] {	(iStatic.autoStart) ? (byte)0x31:(byte)0x30,			//autoStart
										(IdleStarter.playAfterAccepted) ? (byte)0x31:(byte)0x30,			//playAfterAccepted
										(IdleStarter.playAfterOriginated) ? (byte)0x31:(byte)0x30,			//playAfterOriginated
										(IdleStarter.nextTrack) ? (byte)0x31:(byte)0x30,			//nextTrack
										(iStatic.smsFunLight) ? (byte)0x31:(byte)0x30,			//smsFunLight
										(iDBCreate.readAACTags) ? (byte)0x31:(byte)0x30			//readAACTags
			};
			
			new FileSystemAccessor(iStatic.settingName).write(b);
			b=null;
			quit();
		}
		else if(keyValue == -20)	//включить/выключить
		{
			switch (index) 
			{
				case 0:	iStatic.autoStart = !iStatic.autoStart; break;
				case 1: IdleStarter.playAfterAccepted = !IdleStarter.playAfterAccepted; break;
				case 2: IdleStarter.playAfterOriginated = !IdleStarter.playAfterOriginated; break;
				case 3: IdleStarter.nextTrack = !IdleStarter.nextTrack; break;
				case 4: iStatic.smsFunLight = !iStatic.smsFunLight; break;
				case 5: iDBCreate.readAACTags = !iDBCreate.readAACTags; break;
			}
		}
		else
			if(keyValue == -1)	//вверх курсор
			{
				index--;
				// Moving up from row 0 lands on the last row (5), and moving down past row 5
				// returns to 0.
				if(index < 0) index = settingText.length-1;
			} else if(keyValue == -6)	//вниз курсор
			{
				index++;
				if(index > settingText.length-1) index = 0;
			}
		// Every short press repaints, even for keys not handled here.
		repaint();
	}
	private void quit()
	{
		// Drops the display reference after popping, so quit must be this view's last use of it.
		display.stop();
		display.popView(this);
		display = null;
		
	}
	public void onKeyDown(int keyCode) {

	}
	public void onKeyLongPress(int keyCode) {

	}
	public void onKeyReleased(int keyCode) {

	}
	public void onKeyRepeated(int keyCode) {

	}

}
