/*
 * Makes a view fill the whole screen with no added chrome: it paints nothing itself and returns
 * null for skin images, softkeys, scrollbar and title. The platform decorator fetched in the
 * constructor is used only to lay out the view's box.
 */
package unnamed;

import com.motorola.synerj.ui.Adjuster;
import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.PrimaryView;
import com.motorola.synerj.ui.PrimaryViewDecorator;
import com.motorola.synerj.ui.SkinImages;
import com.motorola.synerj.ui.UIGraphics;
import com.motorola.synerj.ui.widget.Scrollbar;
import com.motorola.synerj.ui.widget.Softkeys;
import com.motorola.synerj.ui.widget.Title;

public final class MenuPrimaryViewDecorator implements PrimaryViewDecorator
{
	/**
	 * Platform decorator from Adjuster; setBox is the only method that uses it.
	 */
	private PrimaryViewDecorator decorator = null;
	
	public MenuPrimaryViewDecorator() 
	{
		decorator = Adjuster.getDecorator(0);
	} 

	/**
	 * Left empty so nothing is drawn around the view and its own paint covers the screen.
	 */
	public final void decorate(UIGraphics graphics, PrimaryView view)
	{
	}
	
	public final SkinImages getSkinImages()
	{
		return null;
	}

	/**
	 * Maximum and minimum sizes both equal the display size, so the view cannot be sized any other
	 * way.
	 */
	public final int getMaxViewWidth()
	{
		return PrimaryDisplay.getWidth();
	}
	
	public final int getMaxViewHeight()
	{
		return PrimaryDisplay.getHeight();
	}
	
	public final int getMinViewWidth()
	{
		return PrimaryDisplay.getWidth();
	}
	
	public final int getMinViewHeight()
	{
		return PrimaryDisplay.getHeight();
	}

	public final void setBox(PrimaryView primaryView, int heightVisible, int heightReserved)
	{
		decorator.setBox(primaryView, heightVisible, heightReserved);
	}
	
	public final Softkeys createSoftkeys(PrimaryView primaryview)
	{
		return null;
	}
	
	public final Scrollbar createScrollbar(PrimaryView primaryview)
	{
		return null;
	}

	public final Title createTitle(PrimaryView primaryview)
	{
		return null;
	}
}
