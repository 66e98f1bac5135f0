/*
 * Draws a compass cross with an N label from the current clock time and the two answers kept on
 * the Compass parent. A timer started in the constructor repaints it once a minute. Each paint
 * turns hour and minute into an index into the sine and cosine tables, scales those values to a
 * radius, and flips the axes by half-day and hemisphere.
 */
import com.hellomoto.fullscreen.FullCn;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class CompassCanvas extends FullCn
{
	Compass parent;
	Timer timer;
	CompassCanvas(Compass parent)
	{
		this.parent=parent;
		TimerTask t=new TimerTask()
		{
			public void run()
			{
				repaint();
			}
		};
		timer=new Timer();
		// The first repaint comes a minute after creation and then every 60000 ms.
		timer.schedule(
				t, 60000, 60000);
	}
	// Sine and cosine times 1000 in 1.5 degree steps,
	// one entry per 6 minutes of a 12-hour dial.
	static final long[] sin={
		0,26,52,78,104,130,156,182,207,
		233,258,284,309,333,358,382,
		406,430,453,477,499,522,544,
		566,587,608,629,649,669,688,
		707,725,743,760,777,793,809,
		824,838,852,866,878,891,902,
		913,923,933,942,951,958,965,
		972,978,983,987,991,994,996,
		998,999,1000,999,998,996,994,
		991,987,983,978,972,965,958,
		951,942,933,923,913,902,891,
		878,866,852,838,824,809,793,
		777,760,743,725,707,688,669,
		649,629,608,587,566,544,522,
		499,477,453,430,406,382,358,
		333,309,284,258,233,207,182,
		156,130,104,78,52,26
	};
	static final long[] cos={
		1000,999,998,996,994,991,987,
		983,978,972,965,958,951,942,
		933,923,913,902,891,878,866,
		852,838,824,809,793,777,760,
		743,725,707,688,669,649,629,
		608,587,566,544,522,500,477,
		453,430,406,382,358,333,309,
		284,258,233,207,182,156,130,
		104,78,52,26,0,-26,-52,
		-78,-104,-130,-156,-182,-207,-233,
		-258,-284,-309,-333,-358,-382,-406,
		-430,-453,-477,-499,-522,-544,-566,
		-587,-608,-629,-649,-669,-688,-707,
		-725,-743,-760,-777,-793,-809,-824,
		-838,-852,-866,-878,-891,-902,-913,
		-923,-933,-942,-951,-958,-965,-972,
		-978,-983,-987,-991,-994,-996,-998,
		-999
	};
	public void paint(Graphics g)
	{
		g.setColor(0xffffff);
		g.fillRect(0,0,
			getWidth(),getHeight());
		g.setColor(0);
		Calendar c=Calendar.getInstance();
		int h=c.get(Calendar.HOUR);
		int m=c.get(Calendar.MINUTE);
		// HOUR runs 0 to 11, so hour 0 gives a negative index; at 3:30 the index is 20+5=25, or 35
		// without daylight saving.
		int ind=(h-1)*10+m/6;
		if(!parent.daylightSaving)
			ind+=10;
		if(ind>119)
			ind-=120;
		// These wraps keep the index inside the 120-entry tables; at 0:00 with daylight saving the
		// -10 becomes 110.
		if(ind<0)
			ind+=120;
		Font f=Font.getFont(
			Font.FACE_SYSTEM,
			Font.STYLE_PLAIN,
			Font.SIZE_SMALL);
		g.setFont(f);
		int fh=g.getFont().getHeight();
		final int MARGIN=2;
		// Leaves room for the label and margin above and below the cross; on a screen too short
		// the canvas stays blank white.
		int r=getHeight()/2
			-fh-MARGIN;
		if(r<0)
			return;
		int cx=getWidth()/2;
		int cy=getHeight()/2;
		int dx=(int)(sin[ind]*r/1000);
		int dy=(int)(cos[ind]*r/1000);
		// Before noon, with an hour taken off under daylight saving, the direction is reversed.
		if(c.get(Calendar.HOUR_OF_DAY)
			-(parent.daylightSaving?1:0)
			<12)
		{
			dx*=-1;
			dy*=-1;
		}
		if(!parent.northern)
			dy*=-1;
		int nx=cx+dx, ny=cy+dy;
		int sx=cx-dx, sy=cy-dy;
		// East and west are the north vector turned a quarter turn each way.
		int ex=cx+dy, ey=cy-dx;
		int wx=cx-dy, wy=cy+dx;
		g.drawLine(sx,sy,nx,ny);
		g.drawLine(ex,ey,wx,wy);
		// The label goes below the north tip when it points down the screen, otherwise above it,
		// so it clears the line.
		int ty=ny>cy
			?ny+MARGIN
			:ny-fh-MARGIN;
		g.drawChar('N',nx,ty,
			Graphics.HCENTER|Graphics.TOP);
	}
}
