package unnamed;

/** A message to a screen: 'MnuC' a row of the list was chosen (id), 'MnuU' the media changed. */
public class MessageEvent
{
	public static final int MENU_CHOSEN = 0x4D6E7543;
	public static final int MENU_UPDATE = 0x4D6E7555;

	/**
	 * Either MENU_CHOSEN or MENU_UPDATE. For MENU_CHOSEN, id is the chosen row.
	 */
	public int type;
	public int id;

	public MessageEvent(int type, int id)
	{
		this.type = type;
		this.id = id;
	}
}
