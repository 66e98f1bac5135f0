package unnamed;

/** The screen of limited mode: its text. */
public class LimitedScreen extends AppContext
{
	private final int textId;

	public LimitedScreen(int textId)
	{
		this.textId = textId;
	}

	public int getViewType()
	{
		return 2;
	}

	public void enter(boolean flag)
	{
		// setLayout clears the values, so it must come before setValue.
		app.setLayout(1123);
		app.setValue(1106, 11000);
		text = iStatic.getString(textId);
	}
}
