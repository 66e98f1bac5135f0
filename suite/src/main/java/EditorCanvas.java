import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * A 19-pixel menu strip runs on the left, with a cursor, board and scroll overlay beside it. The
 * whole canvas is redrawn on each update().
 */
public final class EditorCanvas extends GameCanvas {
	
	public  int			width;
	public  int			height;
	public  int			leftInset;
	public  int			topInset;
	public  int			rightInset;
	public  int			bottomInset;
	public  byte		moveStep = 1;

	private boolean		key9Held = false;
	private boolean		key3Held = false;
	private boolean		keyHashHeld = false;
	private boolean		keyStarHeld = false;
	
	private Image		helpText;
	private Image		helpCorner;
	private Image		helpStar;
	private Image		helpPound;

	public  ToolMenu 	menuBar;
	public  AppMain 	app;
	public  ScrollBar 	overlay;
	public  Board 	    board;
	public  CursorSprite cursor;
	
	private int		 	keyStates;
	

	public EditorCanvas(AppMain parent) {
		// false keeps keyPressed and keyReleased firing, which the scroll keys and fire handling
		// rely on.
		super(false);
		app = parent;

		width = this.getWidth();
		height = this.getHeight();
		
		// 19 is the 18-pixel menu strip plus the 1-pixel divider painted in update().
		leftInset = 19;
		topInset = 0;
		// These two act as the width and height of the background fillRect. For example, a width
		// of 176 gives 176 - 19 - 6 = 151.
		rightInset = width - leftInset - 6;
		bottomInset = height - 6;
		
		this.getGraphics();
		keyStates = this.getKeyStates();
		
		try {
			helpText = Image.createImage("/help_text.png");
			helpCorner = Image.createImage("/help_3.png");
			helpStar = Image.createImage("/help_star.png");
			helpPound = Image.createImage("/help_pound_9.png");
			
			cursor = new CursorSprite(Image.createImage("/mouse.png"));
			menuBar = new ToolMenu(Image.createImage("/menu.png"), this);
			board = new Board(this);
			overlay = new ScrollBar(this);

		} catch (IOException ioe) {
		}
			
		//situate cursor at center of screen
		cursor.setPosition(width / 2, height / 2);
	}


	/**
	 * Called when screen size changes.
	 * @param sizeW
	 * @param sizeH
	 */
	protected final void sizeChanged(int sizeW, int sizeH) {
		// The insets are recomputed with the same formulas as in the constructor.
		height = sizeH;
		width = sizeW;
		leftInset = 19;
		topInset = 0;
		rightInset = width - leftInset - 6;
		bottomInset = height - 6;
	}

	
	/**
	 * Called when a key is released.  This is where fire button is checked!
	 * @param keyCode key code
	 */
	protected final void keyReleased(int keyCode) {
		//fire
		if (this.getGameAction(keyCode) == Canvas.FIRE) {	
			
			//don't allow cursor to access overlay and board when clicking on menu items
			int cursorX = cursor.getRefPixelX();
			int cursorY = cursor.getRefPixelY();
			// A press goes to the menu first, then the overlay. The board gets it only if neither
			// handled it.
			if ((!menuBar.handlePress(cursorX, cursorY)) && 
					(!overlay.handlePress(cursorX, cursorY)))
				board.handlePress(cursorX, cursorY); 
		
		}
		

		//menu item: switch between filled and empty
		if (keyCode == KEY_NUM1) {
			menuBar.setFillMode(menuBar.getFillMode() == ToolMenu.CELL_FILLED 
					? ToolMenu.CELL_EMPTY : ToolMenu.CELL_FILLED);
		}
		
		//menu item: zoom
		if (keyCode == KEY_NUM0) 
			menuBar.setZoom(menuBar.getZoomLevel() > 4 
				? 1 : menuBar.getZoomLevel() + 1);
							
		//menu item: advanced
		if (keyCode == KEY_NUM7)
			app.showMainMenu();
		
		//overlay scrolling
		if (keyCode == KEY_NUM9)
			key9Held = false;
		// Scroll keys only set or clear flags here. update() scrolls once per frame while a flag
		// is set.
		if (keyCode == KEY_NUM3)
			key3Held = false;
		if (keyCode == KEY_POUND)
			keyHashHeld = false;
		if (keyCode == KEY_STAR)
			keyStarHeld = false;
	}
		
	protected final void keyPressed(int keyCode) {
		//overlay scrolling
		if (keyCode == KEY_NUM9)
			key9Held = true;
		if (keyCode == KEY_NUM3)
			key3Held = true;
		if (keyCode == KEY_POUND)
			keyHashHeld = true;
		if (keyCode == KEY_STAR)
			keyStarHeld = true;
	}

	
	/**
	 * The main update method.
	 */
	public final void update() {
		Graphics gc = this.getGraphics();

		//update keys
		keyStates = this.getKeyStates();
		
		//left
		if (((keyStates & GameCanvas.LEFT_PRESSED) != 0) 	//has been pressed?
				&& (cursor.getRefPixelX() > 0)) 	//but wait, are we at the left?
			cursor.move(-moveStep, 0);

		//right
		if (((keyStates & GameCanvas.RIGHT_PRESSED) != 0) 	//has been pressed?
				&& (cursor.getRefPixelX() < width - 1)) 	//but wait, are we at the right?
			cursor.move(moveStep, 0);

		//down
		if (((keyStates & GameCanvas.DOWN_PRESSED) != 0) 	//has been pressed?
				&& (cursor.getRefPixelY() < height - 1)) 	//but wait, are we at the bottom?
			cursor.move(0, moveStep);

		//up
		if (((keyStates & GameCanvas.UP_PRESSED) != 0) 	//has been pressed?
				&& (cursor.getRefPixelY() > 0)) 	//but wait, are we at the top?
			cursor.move(0, -moveStep);

		//overlay scroll
		if (key9Held)
			overlay.scrollUp();
		if (key3Held)
			overlay.scrollDown();
		if (keyHashHeld)
			overlay.scrollLeft();
		if (keyStarHeld)
			overlay.scrollRight();

		//dragging
		int cursorX = cursor.getRefPixelX();
		int cursorY = cursor.getRefPixelY();
		// Drags use the same menu, overlay, board priority as presses.
		if ((!menuBar.handleDrag(cursorX, cursorY)) && 
				(!overlay.handleDrag(cursorX, cursorY))) 
			board.handleDrag(cursorX, cursorY);
				

		//paint canvas area
		gc.setColor(210, 210, 210);
		gc.fillRect(leftInset, topInset, rightInset, bottomInset);
		
		//painting
		board.paint(gc);
		overlay.paint(gc);
		
		//help text
		if (board.tiles == null) {
			// Help images are drawn only while the board has no tiles. After that they are dropped
			// once.
			gc.drawImage(helpText, leftInset, topInset, Graphics.TOP | Graphics.LEFT);
			gc.drawImage(helpCorner, width - 10, topInset, Graphics.TOP | Graphics.LEFT);
			gc.drawImage(helpStar, leftInset, height - 15, Graphics.TOP | Graphics.LEFT);
			gc.drawImage(helpPound, width - 21, height - 25, Graphics.TOP | Graphics.LEFT);
		}
		else if (helpText != null) {
			helpText = null;
			helpCorner = null;
			helpStar = null;
			helpPound = null;
		}
			
		
		//paint menu input
		gc.setColor(59, 184, 120);
		gc.fillRect(0, 0, 18, height);
		gc.setColor(23, 123, 47);
		gc.fillRect(18, 0, 1, height);  //divider line

		//paint menu
		menuBar.paint(gc);
		
		//paint cursor
		cursor.paint(gc);
		
		// Nothing reaches the screen until the off-screen buffer is flushed.
		this.flushGraphics();
	}
}
