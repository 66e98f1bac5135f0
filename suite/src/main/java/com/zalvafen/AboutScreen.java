/*
 * Full-screen canvas for a splash or about screen. show loads the image and makes this screen
 * current; when autoClose is set, it also starts a Timer that calls close after timeout
 * milliseconds. A key press calls close too. close switches to next only while this screen is
 * still on show, so a timer tick or key that comes after the user has moved on changes nothing.
 * The public fields must be set before show, since the image is loaded there and paint reads the
 * text lines on every repaint.
 */
package com.zalvafen;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Заставка и окно "О программе": картинка, строки заголовка (цветом color)
 * и строки сведений; закрывается по клавише или через timeout мс (autoClose),
 * после чего показывается next.
 */
public class AboutScreen extends Canvas {

	public boolean autoClose = false;
	public int timeout = 0;
	public String imagePath = null;
	public int color = 0;
	public String[] titleLines = null;
	public String[] infoLines = null;

	private Display display;
	private Displayable next;
	private Image image = null;
	private Timer timer = null;

	public AboutScreen(Display display, Displayable next)
	{
		this.display = display;
		this.next = next;
	}

	//заставка при запуске: картинка, затем next
	public static void showSplash(Display display, Displayable next)
	{
		AboutScreen s = new AboutScreen(display, next);
		s.autoClose = true;
		s.timeout = 2000;
		s.imagePath = "/res/logo.png";
		s.show();
	}

	public void show()
	{
		try {
			// A missing or unreadable image, or a null imagePath, throws here and leaves image
			// null, so paint starts the text at the top.
			image = Image.createImage(imagePath);
		} catch (Exception e) {
			image = null;
		}
		display.setCurrent(this);
		if (autoClose) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					close();
				}
			}, timeout);
		}
	}

	/**
	 * Runs on the timer's thread as well as on the key event thread, hence synchronized.
	 * Cancelling and clearing timer makes a second call harmless.
	 */
	private synchronized void close()
	{
		if (timer != null)
			timer.cancel();
		timer = null;
		if (display.getCurrent() == this)
			display.setCurrent(next);
	}

	protected void keyPressed(int keyCode)
	{
		close();
	}

	protected void paint(Graphics g)
	{
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		int y = 4;
		if (image != null) {
			g.drawImage(image, getWidth() / 2, y, Graphics.HCENTER | Graphics.TOP);
			// Text starts 4 pixels below the image: a 40-pixel-high image puts the first title
			// line at y = 4 + 40 + 4 = 48.
			y += image.getHeight() + 4;
		}
		Font f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		g.setFont(f);
		g.setColor(color);
		// Title lines use a bold medium font in color and info lines the default font in black;
		// each line sits one font height below the one before.
		for (int i = 0; titleLines != null && i < titleLines.length; i++, y += f.getHeight())
			g.drawString(titleLines[i], getWidth() / 2, y, Graphics.HCENTER | Graphics.TOP);
		f = Font.getDefaultFont();
		g.setFont(f);
		g.setColor(0);
		for (int i = 0; infoLines != null && i < infoLines.length; i++, y += f.getHeight())
			g.drawString(infoLines[i], getWidth() / 2, y, Graphics.HCENTER | Graphics.TOP);
	}
}
