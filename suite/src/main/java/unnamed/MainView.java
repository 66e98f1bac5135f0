/*
 * Full-screen view that draws through an optional MediaLoader and passes every key event to
 * KeyRouter.handler. Resizing and painting both hold ScreenRegistry.lock, so the renderer is never
 * resized and drawn at the same time. With no renderer set, paint and resize do nothing.
 */
package unnamed;

import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.PrimaryView;
import com.motorola.synerj.ui.UIGraphics;
import com.motorola.synerj.ui.UIKeyboardListener;

public class MainView extends PrimaryView implements UIKeyboardListener
{
	/**
	 * Assigned from outside and may be null; every use checks it under ScreenRegistry.lock.
	 */
	public MediaLoader renderer;

	public MainView()
	{
		super(new MenuPrimaryViewDecorator());
		setBox(0, 0, 0, 0, PrimaryDisplay.getWidth(), PrimaryDisplay.getHeight(), 3);
		setKeyboardListener(this);
	}

	public final void serviceRepaints()
	{
	}

	public final void showNotify(boolean flag)
	{
	}

	public final void hideNotify()
	{
	}

	public final boolean isOpaque()
	{
		return true;
	}

	public final boolean isFocusable()
	{
		return true;
	}

	public final void onClientAreaResized(int width, int height)
	{
		synchronized(ScreenRegistry.lock)
		{
			if(renderer != null)
			{
				renderer.setWidth(width);
				renderer.setHeight(height);
			}
		}
	}

	public final void invalidateRect(Rect rect)
	{
		// Rect stores edges, so width is right minus left; for example, left 10 and right 50
		// repaints a strip 40 pixels wide.
		repaint(rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top);
	}

	public final void paint(UIGraphics graphics)
	{
		synchronized(ScreenRegistry.lock)
		{
			if(renderer != null)
			{
				// Clears any translation, so the clip values and the Rect handed to the renderer
				// are in absolute view coordinates.
				graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
				int x = graphics.getClipX();
				int y = graphics.getClipY();
				int w = graphics.getClipWidth();
				int h = graphics.getClipHeight();
				// Fills the clip area with the renderer's background colour, then renders into the
				// same area converted to edge form.
				graphics.setColor(renderer.getBackgroundColor(0));
				graphics.fillRect(x, y, w, h);
				renderer.render(new GraphicsAdapter(graphics), new Rect(x, y, x + w, y + h));
			}
		}
	}

	public void onKeyDown(int keyCode)
	{
		KeyRouter.handler.keyDown(keyCode);
	}

	public void onKeyLongPress(int keyCode)
	{
		KeyRouter.handler.keyLongPress(keyCode);
	}

	public void onKeyShortPress(int keyCode)
	{
		KeyRouter.handler.keyShortPress(keyCode);
	}

	public void onKeyReleased(int keyCode)
	{
		KeyRouter.handler.keyReleased(keyCode);
	}

	public void onKeyRepeated(int keyCode)
	{
		KeyRouter.handler.keyRepeated(keyCode);
	}
}
