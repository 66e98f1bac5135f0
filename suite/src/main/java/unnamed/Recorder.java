/*
 * Keeps one recording at a time: a non-null player means recording is on. Key code -20 starts or
 * stops it, '0' finishes any recording and closes the window, and each step sets the two lines
 * paint shows, after which the window repaints.
 */
package unnamed;

import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.UIGraphics;

import java.util.Calendar;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.RecordControl;

/**
 * Диктофон: запись с микрофона (MMAPI, capture://audio) в /b/mobile/audio/.
 * Центр - запись/стоп, 0 - выход.
 */
public class Recorder extends UIBase
{
	private Player player;
	private RecordControl record;
	private String status = "Центр - запись";
	private String reason = "";

	public Recorder(PrimaryDisplay display)
	{
	}

	public void paint(UIGraphics g)
	{
		g.setColor(Skin.colorBackground);
		g.fillRect(0, 0, getWidth(), getHeight());
		drawBox(g, 2, 2, getWidth() - 4, getHeight() - 4);
		g.setColor(Skin.colorCaption);
		g.fillRect(4, 4, getWidth() - 8, 16);
		// The title is centred on the 16-pixel caption bar, whose middle is at y 12.
		DrawString.drawString(g, "Диктофон", 6, 12 - DrawString.height / 2);
		DrawString.drawString(g, status, 6, 24);
		DrawString.drawString(g, reason, 6, 24 + DrawString.height);
		DrawString.drawString(g, "0 - выход", 6, getHeight() - 4 - DrawString.height - 2);
	}

	public void onKeyShortPress(int keyCode)
	{
		if (keyCode == '0')
		{
			if (player != null)
				stopRecord();
			stop();
		}
		else if (keyCode == -20)
		{
			if (player == null)
				startRecord();
			else
				stopRecord();
		}
		repaint();
	}

	private void startRecord()
	{
		Calendar c = Calendar.getInstance();
		// Fields are not zero-padded: day 5 at 14:07:09 gives rec5_14_7_9.amr.
		String name = "rec" + c.get(Calendar.DAY_OF_MONTH) + "_" + c.get(Calendar.HOUR_OF_DAY) + "_" + c.get(Calendar.MINUTE) + "_" + c.get(Calendar.SECOND) + ".amr";
		try
		{
			player = Manager.createPlayer("capture://audio");
			if (player == null)
				throw new MediaException("нет микрофона");
			// Realized before asking for RecordControl; the location is set before recording, and
			// start begins the capture.
			player.realize();
			record = (RecordControl) player.getControl("RecordControl");
			record.setRecordLocation("file:///b/mobile/audio/" + name);
			record.startRecord();
			player.start();
			status = "Запись: " + name;
			reason = "Центр - стоп";
		}
		catch (Exception e)
		{
			// Clearing player lets the next key press try again; the reason reads "null" when the
			// exception has no message.
			if (player != null)
				player.close();
			player = null;
			status = "Запись невозможна:";
			reason = "" + e.getMessage();
		}
	}

	/**
	 * Called only while player is set; the data is committed to the file, and player is cleared
	 * either way.
	 */
	private void stopRecord()
	{
		try
		{
			record.stopRecord();
			record.commit();
			player.close();
			status = "Записано";
		}
		catch (Exception e)
		{
			player.close();
			status = "Ошибка записи";
			reason = "" + e.getMessage();
		}
		player = null;
	}

	public void loseFocus(PrimaryDisplay display){}
	public void gainFocus(PrimaryDisplay display){}
	public void destroyed(PrimaryDisplay display){}
	public void onKeyDown(int keyCode){}
	public void onKeyLongPress(int keyCode){}
	public void onKeyReleased(int keyCode){}
	public void onKeyRepeated(int keyCode){}
}
