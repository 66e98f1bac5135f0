/*
 * Scrollable list widget built on three parallel Vectors: row text, an optional icon and a
 * highlight marker. Each add, insert and delete touches all three, so they stay the same length.
 * current is the selected row and first is the top visible row, and rowCount, derived from the box
 * and row heights, keeps current on screen. Keys move the selection, with wrap-around for single
 * steps, or toggle a row's highlight. paint draws a framed caption, the visible rows and a scroll
 * bar whose thumb follows current.
 */
package unnamed;

import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.UIGraphics;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class UIList extends UIBase
{
	private String title;
	/**
	 * Parallel per-row vectors; a highlight entry is null for an unmarked row and any non-null
	 * object for a marked one.
	 */
	private Vector list       = new Vector(), image_list = new Vector(), highlight  = new Vector();
	private int x, y, width, height;
	private int rowHeight;
	private int rowCount, first, current;
	/**
	 * Checked only in the switch default, so a value equal to a navigation key code never toggles
	 * a highlight.
	 */
	public int keySelect = 53;
	private Image sb, sbUp, sbDown, sbSeek;

	public UIList(PrimaryDisplay primaryDisplay, String caption)
	{
		setTitle(caption);
		current = 0;
		first = 0;
		try
		{
			sb       = Image.createImage("/res/sb.png");
			sbUp     = Image.createImage("/res/sbup.png");
			sbDown   = Image.createImage("/res/sbdown.png");
			sbSeek   = Image.createImage("/res/sbseek.png");
		} catch(IOException e) {}
		rowHeight = DrawString.height;
		setBox(0, 0, getWidth(), getHeight());
	}

	public void loseFocus(PrimaryDisplay primaryDisplay){}
	public void gainFocus(PrimaryDisplay primaryDisplay){}
	public void destroyed(PrimaryDisplay primaryDisplay){}
	public void onKeyDown(int keyCode){}
	public void onKeyLongPress(int keyCode){}
	public void onKeyReleased(int keyCode){}
	public void onKeyRepeated(int keyCode){}

	public void paint(UIGraphics g)
	{
		g.setColor(255, 255, 255);
		g.fillRect(x, y, width, height);
		g.setColor(Skin.colorCaption);
		g.fillRect(x + 2, y + 2, width - 4, DrawString.height + 2);
		DrawString.drawString(g, title, x + (width - DrawString.stringWidth(title)) / 2 + 2, y + 2);
		int tx = x;
		int ty = y;
		int tw = x + width - 1;
		int th = y + height - 1;

		g.setColor(128, 128, 128);
		g.drawLine(tx, ty, tw, ty);
		g.drawLine(tx, ty, tx, th);

		g.setColor(0, 0, 0);
		g.drawLine(tx + 1, ty + 1, tw - 1, ty + 1);
		g.drawLine(tx + 1, ty + 1, tx + 1, th - 1);

		g.setColor(0xd4, 0xd0, 0xc8);
		g.drawLine(tw - 1, th - 1, tw - 1, ty + 2);
		g.drawLine(tw - 1, th - 1, tx + 2, th - 1);

		if(list != null && list.size() > 0)
		{
			int tx1 = tx + 2;
			// Rows begin below the caption band, which is DrawString.height + 2 tall and starts 2
			// pixels in, with a 2-pixel gap after it.
			int ty1 = ty + 2 + (DrawString.height + 4);
			int tx2 = tw - 2;
			int ty2 = th - 2;
			int sbWidth = sb.getWidth();
			int sbHeight = sb.getHeight();
			int i, row;
			// Draws from first while a whole row still fits above ty2; the selection fill is
			// painted after the highlight fill, so it wins on a marked selected row.
			for(i = first, row = ty1; i < list.size() && row <= ty2 - rowHeight; i ++, row += rowHeight)
			{
				if(highlight.elementAt(i) != null)
				{
					g.setColor(0x80, 0xFF, 0x80);
					g.fillRect(tx1, row, tx2 - tx1, rowHeight);
				}
				if(i == current)
				{
					g.setColor(0x80, 0x80, 0xFF);
					g.fillRect(tx1, row, tx2 - tx1, rowHeight);
				}
				// The text is clipped to its row and starts 18 pixels in, leaving room for the
				// icon; the clip then returns to the whole box.
				g.setClip(tx1, row, tx2 - tx1, rowHeight);
				DrawString.drawString(g, "" + list.elementAt(i), tx1 + 18, row);
				g.setClip(x, y, this.width, this.height);
				if(image_list.elementAt(i) != null)
					g.drawImage((Image) image_list.elementAt(i), tx1, row, 0);
			}
			// Tiles the track image down the right edge within the row area, then draws the arrow
			// images over both ends.
			g.setClip(tx2 + 1 - sbWidth, ty1, sbWidth, ty2 - ty1 + 1);
			for(i = ty1; i < ty2; i += sbHeight)
				g.drawImage(sb, tx2 - sbWidth, i, 0);
			g.setClip(0, 0, getWidth(), getHeight());
			g.drawImage(sbUp,   tx2 - sbWidth, ty1, 0);
			g.drawImage(sbDown, tx2 - sbWidth, ty2 - sbHeight + 1, 0);
			if(list.size() > 1)
			{
				// Scales current over the free track length. For example, a track of 100 with
				// 10-pixel arrows and an 8-pixel thumb leaves 72; with 5 rows and current 2 the
				// thumb sits at 10 + 2*72/4 = 46 below ty1. The size check keeps the divisor above
				// zero.
				g.drawImage(sbSeek, tx2 - sbWidth, ty1 + sbHeight + current * (ty2 - ty1 + 1 - sbHeight - sbHeight - sbSeek.getHeight()) / (list.size() - 1), 0);
			}
		}
	}

	public void onKeyShortPress(int keyCode)
	{
		int j, i;
		switch(keyCode)
		{
			// previous row
			case 50:
			case -1:
				if(list != null)
				{
					// Stepping up from row 0 wraps to the last row and scrolls it to the bottom of
					// the view; otherwise first moves only when current leaves the top.
					if(--current < 0)
					{
						current = list.size() - 1;
						first = Math.max(current - rowCount + 1, 0);
					}else
					if(current < first)
						first--;
				}
			break;
			// next row
			case 56:
			case -6:
				if(list != null)
				{
					// Stepping down past the last row wraps back to the top.
					if(++current >= list.size())
					{
						current = 0;
						first = 0;
					}else
					if(current >= first + rowCount)
						first++;
				}
			break;
			// first row
			case 49:
				current = 0;
				first = 0;
			break;
			// last row
			case 55:
				current = list.size() - 1;
				first = Math.max(current - rowCount + 1, 0);
			break;
			// page up
			case 51:
			case -2:
				// Page moves repeat single steps up to rowCount times and stop at either end
				// instead of wrapping.
				for(j = 0; j < rowCount; j ++)
					if(current > 0)
						 onKeyShortPress(50);
			break;
			// page down
			case 57:
			case -5:
				for(j = 0; j < rowCount; j ++)
					if(current < list.size() - 1)
						 onKeyShortPress(56);
			break;
			// toggle highlight of the selected row
			default:
				if(keyCode == keySelect && (i = getSelectedIndex()) != -1)
				{
					// Toggling also steps down one row, so repeated presses mark consecutive rows
					// and wrap after the last.
					if(highlight.elementAt(i) == null)
						highlight.setElementAt(new Integer(255), i);
					else
						highlight.setElementAt(null, i);
					onKeyShortPress(56);
				}
		}
		repaint();
	}

	private void calcRowCount()
	{
		// Subtracts 4 frame pixels and the caption band (rowHeight + 4); for example, height 100
		// with rowHeight 12 gives (100 - 4 - 16) / 12 = 6 rows.
		rowCount = (height - 4 - (rowHeight + 4)) / rowHeight;
	}

	public void setBox(int x, int y, int w, int h)
	{
		this.x = x;
		this.y = y;
		width = w;
		height = h;
		calcRowCount();
		repaint();
	}
	
	public void setTitle(String t)
	{
		title = t;
		repaint();
	}

	public int append(String item, Image image)
	{
		list.addElement(item);
		image_list.addElement(image);
		highlight.addElement(null);
		// The new row becomes selected and is scrolled to the bottom of the view.
		current = list.size() - 1;
		first = Math.max(current - rowCount + 1, 0);
		repaint();
		return list.size() - 1;
	}
	
	public int insert(int index, String item, Image image)
	{
		list.insertElementAt(item, index);
		image_list.insertElementAt(image, index);
		highlight.insertElementAt(null, index);
		// As with append, the inserted row is selected and shown at the bottom of the view when
		// possible.
		current = index;
		first = Math.max(current - rowCount + 1, 0);
		repaint();
		return index;
	}

	public void delete(int index)
	{
		list.removeElementAt(index);
		image_list.removeElementAt(index);
		highlight.removeElementAt(index);
		// The selection moves only when it falls off the end; after the last row is deleted,
		// current becomes -1 and first becomes 0.
		if(current >= list.size())
		{
			current = list.size() - 1;
			first = Math.max(current - rowCount + 1, 0);
		}
		repaint();
	}
	
	public void deleteAll()
	{
		// Deletes from the front one row at a time, so all three vectors shrink together.
		while(list.size() > 0)
			delete(0);
	}
	
	public String getString(int index)
	{
		String result = null;
		if(index >= 0 && index < list.size())
			result = "" + list.elementAt(index);
		return result;
	}
	
	public int getSelectedIndex()
	{
		// Returns -1 for an empty list whatever current holds.
		return list.size() > 0 ? current : -1;
	}

	public void setSelectedIndex(int index)
	{
		if(index < list.size() && index >= 0)
		{
			current = index;
			// Puts the chosen row at the bottom of the view, or first becomes 0 near the top.
			first = Math.max(current - rowCount + 1, 0);
			repaint();
		}
	}

	public void setRowHeight(int height)
	{
		rowHeight = height;
		calcRowCount();
		repaint();
	}

	public int size()
	{
		return list.size();
	}

	public boolean isHighlight(int i)
	{
		boolean result = false;
		if(i >= 0 && i < list.size())
			result = highlight.elementAt(i) != null;
		return result;
	}
}
