/*
 * Walks the user through a chain of screens: a hemisphere question, then a daylight-saving
 * question, then an instruction form, then the compass canvas. Each screen registers this object
 * as its listener, and commandAction stores each answer in the northern and daylightSaving fields
 * before showing the next screen. The canvas reads both fields on every repaint, so they are set
 * before showCompas is reached.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class Compass extends MIDlet
implements CommandListener
{
	Display display;
	Command northCmd=new Command(
		"Северное", Command.OK, 1);
	Command southCmd=new Command(
		"Южное", Command.CANCEL, 1);
	Command yesCmd=new Command(
		"Да", Command.OK, 1);
	Command noCmd=new Command(
		"Нет", Command.CANCEL, 1);
	Command okCmd=new Command(
		"OK", Command.OK, 1);
	Command exitCmd=new Command(
		"Выход", Command.EXIT, 1);

	public Compass()
	{
	}

	public void startApp()
	{
		display=Display.getDisplay(this);
		getHemispere();
	}
	public void pauseApp()
	{
	}
	public void destroyApp(
		boolean cond)
	{
	}

		/**
		 * Read by the canvas to decide whether to mirror the vertical axis; stays true unless the
		 * southern command is chosen.
		 */
		boolean northern=true;
		/**
		 * Set by the yes or no command before the canvas exists, and read by the canvas for both
		 * the index shift and the half-day test.
		 */
		boolean daylightSaving;

	public void getHemispere()
	{
		Form f=new Form("");
		f.append("Вы находитесь "
			+"в северном или южном полушарии?");
		f.addCommand(northCmd);
		f.addCommand(southCmd);
		f.setCommandListener(this);
		display.setCurrent(f);
	}

	public void getDaylightSaving()
	{
		Form f=new Form("");
		f.append("Сейчас летнее время?");
		f.addCommand(yesCmd);
		f.addCommand(noCmd);
		f.setCommandListener(this);
		display.setCurrent(f);
	}

	public void showInstructions()
	{
		Form f=new Form("");
		f.append("Расположите телефон "
			+"верхним краем к солнцу "
			+"и нажмите OK.");
		f.addCommand(okCmd);
		f.setCommandListener(this);
		display.setCurrent(f);
	}

	public void showCompas()
	{
		CompassCanvas c=new CompassCanvas(this);
		c.addCommand(exitCmd);
		c.setCommandListener(this);
		display.setCurrent(c);
	}

	/**
	 * Commands are matched by identity against the fields, not by label, so the two OK-type
	 * commands can't be confused.
	 */
	public void commandAction(Command c,
		Displayable d)
	{
		if(c==northCmd)
		{	northern=true;
			getDaylightSaving();
		}
		else if(c==southCmd)
		{	northern=false;
			getDaylightSaving();
		}
		else if(c==yesCmd)
		{	daylightSaving=true;
			showInstructions();
		}
		else if(c==noCmd)
		{	daylightSaving=false;
			showInstructions();
		}
		else if(c==okCmd)
		{
			showCompas();
		}
		else if(c==exitCmd)
		{
			// notifyDestroyed does not call destroyApp itself, so it is invoked first.
			destroyApp(false);
			notifyDestroyed();
		}
	}
}
