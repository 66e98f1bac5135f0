package unnamed;

/**
 * The application as the screens see it: the elements of the current screen
 * (element ids to values), the screen stack and the application's state.
 */
public abstract class AppController
{
	public abstract void setLayout(int layout);

	/** Stops the application. */
	public abstract void stop();

	/**
	 * Ids refer to elements of the layout set by setLayout.
	 */
	public abstract void setValue(int id, int value);

	/** Binds the element to the player, shown in the form of the value. */
	public abstract void setValue(int id, int value, PlaybackEngine player);

	/** Shows or hides the row of the list element. */
	public abstract void setValue(int id, int item, boolean enabled);

	/** Shows or hides two rows of the list element. */
	public abstract void setValue(int id, int item1, int item2, boolean enabled);

	public abstract void setChecked(int id, boolean checked);

	/** Selects the row of the list element. */
	public abstract void setChecked(int id, int index);

	/** The value of the element; of the list element, the id of the selected row. */
	public abstract int getValue(int id);

	/**
	 * Reports whether the application is busy.
	 */
	public abstract boolean isBusy();

	public abstract void show(Screen screen);

	public abstract void invalidate();

	public abstract void request(ViewRequest request);
}
