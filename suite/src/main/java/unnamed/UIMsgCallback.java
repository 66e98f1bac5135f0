/*
 * Lets a UIMsg hand back the chosen id, ID_OK or ID_CANCEL, and its text.
 */
package unnamed;

public interface UIMsgCallback
{
	public abstract void MsgCallbackProc(UIMsg msg, int id, String text);
}
