/*
 * Shows a full-screen list of the installed application suites from AppManager, drawn over the
 * skin background colour. Key -20 launches the selected suite, key 48 stops the list, and all
 * other keys go to UIList.
 */
package unnamed;

import com.motorola.synerj.svc.user.AppManager;
import com.motorola.synerj.svc.user.SuiteEntry;
import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.UIGraphics;

public class Apps extends UIList  {
	/**
	 * Row i shows suiteEntries[i], so a selected index maps straight into this array.
	 */
	private SuiteEntry [] suiteEntries;
	public Apps(PrimaryDisplay primaryDisplay) {
		super(primaryDisplay, "Игры и приложения");
		
	    setBox(0, 0, this.getWidth(), this.getHeight());

	    // If this is null or empty, the list has no rows and no selection.
	    suiteEntries = AppManager.getInstance().getSuitesList();

	  //-- если записи есть
	    if (suiteEntries != null) {
	    	// Поехали по всем записям
	    	if (suiteEntries.length > 0) {
		    	for (int i = 0; i < suiteEntries.length; i++) {
		    		// Добавляем запись в список
		    		append(suiteEntries[i].getName(), null);
				}
		    	// Выбираем первую запись
		        setSelectedIndex(0);
		    }
	    }		
	}
	  
	public void paint(UIGraphics g) {
	    // The background is filled before the list draws, so nothing from the previous frame
	    // remains.
	    g.setColor(Skin.colorBackground);
	    g.fillRect(0, 0, this.getWidth(), this.getHeight());
	    super.paint(g);
	  }	  
	  
	public void onKeyShortPress(int key) {
		    int selectedIndex = getSelectedIndex();
	   		switch (key) {
		    case -20:
		      // -1 means nothing is selected, as with an empty list.
		      if (selectedIndex != -1) {
		    	  suiteEntries[selectedIndex].launch();
		      }
		      break;
		    case 48:
		        stop();
		        break;
		    default:
		      super.onKeyShortPress(key);
		      break;
		    }
		  }
}
