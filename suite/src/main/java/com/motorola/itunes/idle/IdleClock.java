package com.motorola.itunes.idle;

import com.motorola.synerj.svc.auf.ResourceManager;
import com.motorola.synerj.svc.user.HomeScreen;
import com.motorola.synerj.svc.user.HomeScreenListener;
import com.motorola.synerj.svc.user.Settings;
import com.motorola.synerj.ui.Colors;
import com.motorola.synerj.ui.PrimaryView;
import com.motorola.synerj.ui.Skin;
import com.motorola.synerj.ui.UIGraphics;
import com.motorola.synerj.ui.widget.Area;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Class that manages UI aspects of analog and digital clock painting
 * on the iTunes widget
 */
public class IdleClock implements HomeScreenListener {

	// area to draw analog clock on
	private Area analogArea;
	
	// area to draw digit clock on
	private Area digitArea;
	
	// colors and images
	private int 	minHandColor;
	private int 	minShadowHandColor;
	private int		hourHandColor;
	private int 	hourShadowHandColor;
	private int 	hourHandLength;
	private int 	minHandLength;
	private Image   clockFaceImage;
	
	/**
	 * Used by the digital clock; stays at this default until digital properties are read from the
	 * skin.
	 */
	private int 	textColor = Colors.get(7);
	
	private boolean isOutlined;
	private boolean isUnderline;
	private int 	outlinedLevels;
	private int 	outlinedInnerColor;
	private int 	outlinedOuterColor;
	
	private int 	justification; // text justification
	
	// cos table reflects only one quarter of sin/cos cycle 
	// values are scaled by COS_FACTOR
	private static final int cos[] = {
		1000,995,978,951,914,866,809,743,669,588,500,406,309,208,105,0	
		};
	/**
	 * cos has 16 entries, one per minute step of 6 degrees, scaled by 1000: cos[5] = 866 is cos 30
	 * degrees, cos[15] = 0 is cos 90 degrees. Valid indexes are 0..15.
	 */
	private static final int COS_FACTOR = 1000;
	private static final int QUARTERS_PER_CYCLE = 4;
	public static final int HOURS_PER_CYCLE = 12;
	public static final int MIN_PER_CYCLE=60;
	/**
	 * 15 minute steps per quarter of the dial.
	 */
	private static final int PARTITIONS_PER_QUARTER = MIN_PER_CYCLE/QUARTERS_PER_CYCLE;
	/**
	 * 5 minute steps between two hour marks.
	 */
	private static final int PARTITIONS_PER_HOUR = MIN_PER_CYCLE/HOURS_PER_CYCLE;
	
	private static final int CENTER = 0;
	private static final int RIGHT = 1;
	private static final int LEFT = 2;
	
	// clock appearance (analog or digit)
	private int clockAppearance;
	
	/**
	 * Static, so every IdleClock shares it. It is null when the digital clock is not outlined,
	 * otherwise it has one entry per outline level.
	 */
	private static int[] argbColors = {0};
	
	private static final boolean debug_ = false;
	private static PrimaryView view_;
	/**
	 * The timer only triggers repaints; the time shown is read again at each paint, so the display
	 * can lag the real minute by up to this period.
	 */
	private static final long CLOCK_UPDATE_PERIOD = 20000; // 20 seconds
	/**
	 * Static, so at most one clock timer exists across all instances.
	 */
	private static Timer clock_update_timer_ = null; 

	
	/**
	 * Constructor
	 */
	public IdleClock(PrimaryView view) {
		
		// init skin related properties
		updateClockAppearance(); 
		
		// view_ is static, so the timer task repaints the view given to the most recently built
		// clock.
		view_ = view;
		// register to receive HomeScreen notifications
		HomeScreen.getInstance().addListener(this);
	}

	
	/**
	 * Read/reread Clock appearance property and corresponding
	 * skin properties
	 * Called initially and when Clock appearance is changed
	 */
	public void updateClockAppearance() {
		clockAppearance  = HomeScreen.getClockAppearance();
		updateClockProperties();
	}
	
	
	/**
	 * Read/re-read clock properties from the Skin
	 * Called:
	 * 1) when initially built
	 * 2) when clock's appearance changed
	 */
	private void updateClockProperties(){
		
		try{
			// Only 0 and 1 are handled. Any other value is logged and keeps the properties read
			// earlier.
			switch (clockAppearance){
				case 0 : // analog
					updateAnalogProperties();
					break;
				case 1 : // digit
					updateDigitProperties();
					break;
				default : throw new IllegalArgumentException("invalid clock Appearance: " + clockAppearance);
			}
		} catch (IllegalArgumentException e){
			System.out.println(this.getClass().getName() + ".updateClockProperties() "+e);
		}
	}

	
	private void updateDigitProperties(){
		
		textColor = Skin.getColorProperty(60);
		isOutlined = Skin.getBooleanProperty(56);
		isUnderline = Skin.getBooleanProperty(59);
		digitArea = Skin.getAreaProperty(47);
		justification = LEFT;	
		if (isOutlined){	
			outlinedLevels = isOutlined ? Skin.getIntProperty(57) : 0;
			outlinedInnerColor = Skin.getColorProperty(61);
			outlinedOuterColor = Skin.getColorProperty(62);
			
			// One color per outline level, outer color last: with 3 levels this is {inner, inner,
			// outer}. With one level the single entry is the inner color.
			argbColors = new int[outlinedLevels];
			
			if (outlinedLevels>1){
				for (int i=0;i<outlinedLevels-1;i++){
					argbColors[i] = outlinedInnerColor;
				}
				argbColors[outlinedLevels-1] = outlinedOuterColor;
			}else{
				argbColors[0] = outlinedInnerColor;
			}
		}else{
			argbColors = null;
		}
		
	}
	
	
	private void updateAnalogProperties(){
		
		clockFaceImage  = Skin.getImageProperty(27);
			
		minHandColor  = Skin.getColorProperty(32);
		minShadowHandColor  = Skin.getColorProperty(33);
		minHandLength  = Skin.getIntProperty(31);
		
		hourHandColor = Skin.getColorProperty(29);
		hourShadowHandColor  = Skin.getColorProperty(30);
		hourHandLength = Skin.getIntProperty(28);
		
		analogArea = Skin.getAreaProperty(26);
		
	}
	
	
	/**
	 *  Converts given int to properly formatted current time representation
	 *	
	 */
	public static final String formatCurrentTime(int hour,int min){
		
		// The AM and PM strings are looked up from framework resources on every call.
		ResourceManager rm_ = ResourceManager.getResourceManager("com.motorola.synerj.framework");
		String am_ = rm_.getString(16);
		String pm_ = rm_.getString(39);
		
		String prefix = "";
		// Pads minutes to two digits: 5 becomes ":05", 42 becomes ":42".
		String time = (min<10)?":0":":";
		time+=min;
		
		// 1 is the 24-hour time format
		if(1 == Settings.getInstance().getTimeFormat()){
			// In 24-hour format the hour is not padded: hour 9, minute 5 gives "9:05".
			time = hour+time;
		}else{
			// 12-hour conversion: hour 0 shows 12 AM, 12 shows 12 PM, 13 shows 1 PM. Hours below
			// 12 take the AM string.
			prefix+=((hour%12==0)?12:(hour%12));
			time = prefix + time + ' ' + ((hour<12)?am_:pm_);
		}
		return time;
	}
	
	
	/**
	 * Paints digit clock
	 */
	private void paintDigitalClock(UIGraphics g,int hour,int min){
		
			Font f = g.getFont();
			
			// The two trailing spaces are included in every width measured below, including the
			// underline.
			String time = formatCurrentTime(hour,min)+"  ";
			int width = 0;
			int x; 
			int y;
			// With this anchor, (x, y) is the bottom-right corner of the text in the translated
			// coordinates.
			int anchor = UIGraphics.BOTTOM|UIGraphics.RIGHT;
			int outlineAddition = (isOutlined)? outlinedLevels : 0;
			
			x = y = outlineAddition; 
			y = digitArea.height>>1-f.getHeight()>>1 - outlineAddition;
			// Moves the origin to the bottom-right corner of the digit area, raised by the status
			// bar height. The translate at the end must exactly undo this, or everything painted
			// afterwards is shifted.
			g.translate(digitArea.x + digitArea.width,digitArea.y + digitArea.height - IdleHomeKeys.STATUSBAR_HEIGHT);

			switch (justification){
				case CENTER :
					x = digitArea.width>>1-f.stringWidth(time)>>1 - outlineAddition; 
					break;
				case RIGHT:
					x = digitArea.width - f.stringWidth(time) - 2*outlineAddition;
					break;
				case LEFT:
					x = outlineAddition;
					break;
			}

			// Draw Clock
			g.setColor(textColor);
			if (isOutlined){
				// Subtracting the text width and height turns the bottom-right point that
				// drawString uses into a top-left origin for the outlined text.
				g.drawStringOutline(time, x-f.stringWidth(time), y-f.getHeight(), argbColors);
			}else{
				g.drawString(time, x, y, anchor);
			}

			// Draw UnderLine
			if (isUnderline){
				width = f.stringWidth(time);
				int undery = y+f.getHeight()+(outlineAddition<<1);
				// The underline starts outlineAddition left of x and extends twice outlineAddition
				// past the text width.
				g.drawLine(x - outlineAddition, undery, x+width+(outlineAddition<<1), undery);
			}
		
	     g.translate(-digitArea.x - digitArea.width,-digitArea.y - digitArea.height+IdleHomeKeys.STATUSBAR_HEIGHT);
	}
	
	
	/**
	 * Paints analog clock: two hands and a face
	 */
	private void paintAnalogClock(UIGraphics graphics,int hour,int minute){
		
		// Without a face image nothing is drawn, not even the hands.
		if (clockFaceImage == null){
			return;
		}
		int x,y,xh,yh,xm,ym;
		
		// Hand coordinates are relative to the area's centre, before the translate below.
		x = analogArea.width>>1;
		y = analogArea.height>>1;
		
		// calculate hour hand end coordinates
		int p = (hour%HOURS_PER_CYCLE)* PARTITIONS_PER_HOUR + minute/12;
		xh = handPositionX(p,hourHandLength); 	// Offset for hour hand
		yh = handPositionY(p,hourHandLength); 
		
		// calculate minute hand end coordinates
		xm = handPositionX(minute,minHandLength); // Offset for minute hand
		ym = handPositionY(minute,minHandLength); 
		
        // draw clock face
      	int dispX = analogArea.width - clockFaceImage.getWidth();
        graphics.translate(analogArea.x+dispX,analogArea.y-IdleHomeKeys.STATUSBAR_HEIGHT);	
        graphics.drawImage(clockFaceImage,x,y,UIGraphics.VCENTER|UIGraphics.HCENTER);


        // draw hour hand shadow
        graphics.setColor(hourShadowHandColor);
       	// The shadow is offset one pixel, either right or down depending on the hand direction.
       	int dx_shadow_h = handShadowDX(p);
       	int dy_shadow_h = handShadowDY(p);
		graphics.drawLine(x+dx_shadow_h,y+dy_shadow_h,xh+dx_shadow_h,yh+dy_shadow_h);
		             	
        // draw minute hand shadow
        graphics.setColor(minShadowHandColor);
        // From here on p holds the minute hand position.
        p = minute; 
       	int dx_shadow_m = handShadowDX(p);
       	int dy_shadow_m = handShadowDY(p);
		graphics.drawLine(x+dx_shadow_m,y+dy_shadow_m,xm+dx_shadow_m,ym+dy_shadow_m);
		       	             	

        
        
     	// draw hour hand
        graphics.setColor(hourHandColor);
		graphics.drawLine(x,y,xh,yh);
		
 		// draw minute hand
        graphics.setColor(minHandColor);
		graphics.drawLine(x,y,xm,ym);        
		
		graphics.translate(-analogArea.x-dispX,-analogArea.y + IdleHomeKeys.STATUSBAR_HEIGHT);
	}

	
	/**
	 * Calculate end point coordinate's x  
	 * In Analog mode
	 */
	private int handPositionX(int position,int length){
		
		// position is in minute steps, with 0 at twelve o'clock and increasing clockwise. Quarter
		// 0 is 12 to 3. c_position is 0..14, so both cos indexes used stay within 0..15. Example:
		// position 5 gives centerX + length*cos[10]/1000, which is half the length (sin 30
		// degrees).
		int quater = (position / PARTITIONS_PER_QUARTER)%QUARTERS_PER_CYCLE;
		int c_position = position%PARTITIONS_PER_QUARTER;
		int x=0;
		int centerX = analogArea.width>>1;
		
		switch (quater){
			case 0:
				x = centerX + 
					handOffset(PARTITIONS_PER_QUARTER-c_position,length);
				break;
			case 1:
				x = centerX + 
					handOffset(c_position,length);
				break;
			case 2:	
				x = centerX- 
					handOffset(PARTITIONS_PER_QUARTER-c_position,length);
				break;
			case 3:
				x = centerX - 
					handOffset(c_position,length);
				break;
		}
		return x;
	}
	
	
	
	/**
	 * Calculate end point coordinate's y 
	 * In Analog mode 
	 */
	private int handPositionY(int position,int length){
		// Screen y grows downward, so quarters 0 and 3 (the top half) subtract from centerY.
		// Position 5 gives centerY - length*866/1000.
		int quater = (position / PARTITIONS_PER_QUARTER)%QUARTERS_PER_CYCLE;
		int c_position = position%PARTITIONS_PER_QUARTER;
		int y=0;
		int centerY = analogArea.height>>1;
		switch (quater){
			case 0:
				y = centerY - 
					handOffset(c_position,length);
				break;
			case 1:
				y = centerY + 
					handOffset(PARTITIONS_PER_QUARTER-c_position,length);
				break;
			case 2:	
				y = centerY + 
					handOffset(c_position,length);
				break;
			case 3:
				y = centerY - 
					handOffset(PARTITIONS_PER_QUARTER-c_position,length);
				break;
		}
		return y;
	}
	
 	
	/**
	 * Y - increment for shadow drawing
	 */
	private int handShadowDY(int position){
		// Returns 1 for positions 8..22 and 38..52, where the hand is mostly horizontal (near 3
		// and 9), so the shadow is drawn one pixel lower. handShadowDX is 1 exactly when this is
		// 0.
		return (((position + 7) / PARTITIONS_PER_QUARTER) % 2);
	}
	
	
	/**
	 * X - increment for shadow allignment
	 */
	private int handShadowDX(int position){
		return (1-((( position + 7) / PARTITIONS_PER_QUARTER) % 2));
	}
	
	
	/**
	 * Helper method 
	 * calculates Hand end point coordinates 
	 */
	private int handOffset(int index,int handLength){
		// Multiplying before dividing keeps integer precision: length 20 at index 5 gives
		// 20*866/1000 = 17.
		return handLength * cos[index] / COS_FACTOR;
	}
	
	
	/**
	 * Paints the clock if its area intersects the clip area
	 */
	public void paint(UIGraphics graphics){
		
		// The clip rectangle is taken in current view coordinates, before any translate done by
		// the clock.
		Area clipArea = new Area(graphics.getClipX(),graphics.getClipY(),
							graphics.getClipWidth(),graphics.getClipHeight()); 
							
		// Skips all work, including reading the calendar, when the active clock area misses the
		// clip.
		if ((clockAppearance == 1 && IdleScreenApp.isEmptyIntersection(digitArea,clipArea)) ||
			(clockAppearance == 0 && IdleScreenApp.isEmptyIntersection(analogArea,clipArea))){
			return;
		}
		
		Calendar cal = Calendar.getInstance(TimeZone.getDefault());

		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		
		if (clockAppearance == 1){
			paintDigitalClock(graphics,hour,min); 
		}else{
			paintAnalogClock(graphics,hour,min);
		}
		
	}

	
	/**
	 * Set update clock timer to running
	 * This timer is used in screens which paint iTunes widget clock repetitively 
	 */
	public static void setClockTimer() {
		
		// The null check keeps a single timer. A delay of 0 repaints immediately, then once every
		// 20 seconds.
		if (clock_update_timer_ == null) {
			// start timer 
			clock_update_timer_ = new Timer();
			clock_update_timer_.scheduleAtFixedRate(new ClockUpdateTask(), 0,
					CLOCK_UPDATE_PERIOD);
		}
	}


	/**
	 * Cancels the update clock timer
	 */
	public static void discardClockTimer() {
		
		if (clock_update_timer_ != null) {
			clock_update_timer_.cancel();
			// A cancelled java.util.Timer cannot be scheduled again, so it is dropped; the next
			// setClockTimer creates a fresh one.
			clock_update_timer_ = null;
		}		
	}
	

	/**
	 * This class repaints the view once every clock update period
	 */
	private static class ClockUpdateTask extends TimerTask {

		public void run() {
			// Runs on the timer thread and repaints the whole view.
			view_.repaint();
		}
	}	
	
	///////////////// HomeScreenListener interface methods 			//////////////////////////
	public void clockAppearenceChanged(int clockAppearence){

		// update the skin of iTunes widget 
		updateClockAppearance();
		// repaint view
		view_.repaint();
	}
	
	public void iconsModeChanged(int mode){
		// no implementation
	}
		
	public void layoutChanged(int layout){
		// no implementation
	}
			
	public void hkeySettingsChanged(int which, int what){
		// no implementation
	}
	
}
