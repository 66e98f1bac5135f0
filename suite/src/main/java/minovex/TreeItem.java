/*
 * Draws one row of a folder tree form as a custom item: an optional icon and a label, shifted
 * right by the indent given at construction, drawn white on blue while focused. Every row takes
 * its width and line height from the static fields, which the tree form must set before the rows
 * are laid out. Gaining focus and pressing select report to the owning FileTreeForm through
 * onItemEvent, with codes 0 and -20.
 */
package minovex;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//Row of the folder tree: icon and name shifted by the depth
public final class TreeItem extends CustomItem {
	
	//Row size, set by the tree form
	public static int width;
	public static int lineHeight;
	//Full folder path
	public String path;
	private FileTreeForm owner;
	private String label;
	private Image icon;
	private int indent;
	private boolean focused = false;
	
	TreeItem(FileTreeForm owner, int index, String path, String label, Image icon, int indent) {
		super(null);
		this.owner = owner;
		this.path = path;
		this.label = label;
		this.icon = icon;
		this.indent = indent;
	}
	
	protected int getMinContentWidth() {
		return width;
	}
	
	protected int getMinContentHeight() {
		// At least as tall as the icon, so a tall icon is not clipped.
		return Math.max(lineHeight, icon == null ? 0 : icon.getHeight());
	}
	
	protected int getPrefContentWidth(int h) {
		return getMinContentWidth();
	}
	
	protected int getPrefContentHeight(int w) {
		return getMinContentHeight();
	}
	
	protected void paint(Graphics g, int w, int h) {
		int x = indent;
		if (focused) {
			g.setColor(0x0000ff);
			g.fillRect(0, 0, w, h);
		}
		if (icon != null) {
			g.drawImage(icon, x, h / 2, Graphics.LEFT | Graphics.VCENTER);
			x += icon.getWidth() + 2;
		}
		g.setColor(focused ? 0xffffff : 0);
		g.drawString(label, x, 0, Graphics.LEFT | Graphics.TOP);
	}
	
	//Focus comes: show the path
	protected boolean traverse(int dir, int viewportWidth, int viewportHeight, int[] visRect_inout) {
		// Once focused, returning false lets traversal move on to the next row instead of staying
		// inside this one.
		if (focused) {
			return false;
		}
		focused = true;
		repaint();
		// Code 0 tells the owner this row gained focus.
		owner.onItemEvent(this, 0);
		return true;
	}
	
	protected void traverseOut() {
		focused = false;
		repaint();
	}
	
	//Select key opens the folder
	protected void keyPressed(int keyCode) {
		// Key code -20 is accepted as select besides the FIRE game action.
		if (keyCode == -20 || getGameAction(keyCode) == Canvas.FIRE) {
			owner.onItemEvent(this, -20);
		}
	}
}
