package unnamed;

/** Greets a first run whose settings are not valid yet: they need the memory card. */
public class WelcomeScreen extends AppContext
{
	public int getViewType()
	{
		return 20;
	}

	public void enter(boolean flag)
	{
		app.setLayout(1124);
		app.setValue(1106, 11000);
		// The screen's text is string 1078.
		text = iStatic.getString(1078);
	}
}
