/*
 * Holds four edge coordinates as public fields; the constructor only stores them.
 */
package unnamed;

public class Rect
{
	public int left;
	public int top;
	public int right;
	public int bottom;

	public Rect(int left, int top, int right, int bottom)
	{
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
