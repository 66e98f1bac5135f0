/*
 * Full-screen viewer for one image file. A GIF becomes a looping animation driven by a chain of
 * one-shot timers. JPEG and PNG files are decoded once into a still picture fitted to 176x220. w
 * and h hold the size used to centre the image on a white background. Losing focus or being
 * destroyed stops the timer, regaining focus restarts it for GIFs, and a short press on 0 closes
 * the view.
 */
package unnamed;

import com.motorola.extensions.ScalableJPGImage;
import com.motorola.synerj.ui.GifAnimation;
import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.UIGraphics;
import com.zalvafen.FileSystemAccessor;

import java.util.Timer;

import javax.microedition.lcdui.Image;

public class PManGif extends UIBase
{
	private String name;
	private GifAnimation gif;

	private Timer timer;

	private int w, h;
	private Image picture;
	

	public PManGif(String name)
	{
		super();
		this.name = name;
		if (name.toUpperCase().endsWith("GIF"))
		{
			byte [] buf = new FileSystemAccessor(name).read();
			gif = GifAnimation.createAnimation(buf, 0, buf.length);
			buf = null;
			w = gif.getWidth();
			h = gif.getHeight();
			gif.setInfinite(true);
			startTimer();
		}
		else
		{		
			picture = softCreateImage(name,176,220,true);
			

		}
	}
	/**
	 * Reads the whole file into memory first. Returns null for other file types, or on any
	 * exception or out-of-memory error while decoding.
	 */
	public Image softCreateImage(String path, int maxWidth, int maxHeight, boolean keepAR) 
	{
		  Image nowImage = null;


		  try 
		  {
			byte [] buf = new FileSystemAccessor(path).read();
			  if (buf != null) 
			  {
				  String upperPath = path.toUpperCase();
				  boolean isJPEG = upperPath.endsWith(".JPG") || upperPath.endsWith(".JPEG");
				  if (isJPEG) 
				  {
					  ScalableJPGImage sJPG = ScalableJPGImage.createImage(buf, 0,buf.length, maxWidth, maxHeight);
					  if (keepAR) 
					  {
						  // Ratio of the image's aspect to the box's, scaled by 1000. For example,
						  // 640x480 in 176x220 gives 1333 over 800, so ar = 1666, and the height
						  // becomes 220000/1666 = 132, for a 176x132 result.
						  int ar = 1000 * ((1000*sJPG.getOrigWidth()) / sJPG.getOrigHeight()) / ((1000*maxWidth)/maxHeight);
						  // Any ratio other than exactly 1000 triggers a second decode at the
						  // corrected size.
						  if (Math.abs(ar-1000)>0) 
						  {
							  if (ar>1000) 
								  maxHeight = 1000*maxHeight / ar; 
							  else 
								  maxWidth = maxWidth*ar/1000;
							  sJPG = null;
							  sJPG = ScalableJPGImage.createImage(buf, 0,buf.length, maxWidth, maxHeight);
						  }
					  }
					  nowImage = sJPG.getImage();
					  // For JPEG, w and h take the requested bounds rather than the decoded
					  // image's own size.
					  w = maxWidth;
					  h = maxHeight;
					  sJPG = null;
				  } 
				  else if (upperPath.endsWith(".PNG")) 
				  {
					  nowImage = Image.createImage( buf,0,buf.length);
					  w = nowImage.getWidth();
					  h = nowImage.getHeight();
				  }
			  }
				  buf = null;
			  } catch (Exception e)
			  {
				  nowImage = null;
			  }
			  catch (OutOfMemoryError e) 
			  {
				  nowImage = null;
			  }
		  System.gc();
		  return nowImage;
	  }

	public void paint(UIGraphics g)
	{
		g.setColor(255,255,255);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());

		if (gif != null) 
		{
			gif.paint(g, (this.getWidth()-w)/2, (this.getHeight()-h)/2, 0);
		}
		if (picture != null) 
		{
			g.drawImage(picture, (this.getWidth()-w)/2, (this.getHeight()-h)/2, 0);
		}

	}

	public void loseFocus(PrimaryDisplay display)
	{
		 stopTimer();				
	}

	public void gainFocus(PrimaryDisplay display) 
	{
		// The guard is needed because startTimer reads gif.getDuration, and still pictures have no
		// animation.
		if (gif != null)
			startTimer();	//loseFocus остановил анимацию
	}

	public void destroyed(PrimaryDisplay display) 
	{
			loseFocus(display);
		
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

	public void onKeyShortPress(int keyValue) 
	{
		if(keyValue == '0')	//конец
		{
			stop();
		}
	}
	

	/**
	 * Each tick advances one frame, repaints, and schedules the next tick from gif.getDuration().
	 */
	public void run() 
	{
		gif.prepareNextFrame();
		repaint();
		startTimer();
	}
	
	private void startTimer() 
	{
		// Cancels any pending timer first, so only one tick chain runs at a time.
		stopTimer();
		int duration = gif.getDuration();

		timer = new Timer();
		timer.schedule(new PManGifTimer(this), duration);
	}
	private void stopTimer() 
	{
		if (timer != null) 
		{
		  timer.cancel();
		  timer = null;
	  }
  }
	

}
