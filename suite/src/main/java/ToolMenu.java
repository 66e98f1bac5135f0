/*
 * Tool palette drawn as a 7x7 TiledLayer of 18-pixel tiles: column 0 holds one button per row, and
 * an open submenu fills its row to the right with a blank row beneath. Tool, fill mode, brush,
 * shape and zoom state live here, and every change goes through rebuildMenu, which redraws the
 * tiles from that state. Presses it does not claim return false so the board can take them; zoom
 * choices are pushed to the board.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

// ----------------------------------------------------------------------------------- //	
// Tool menu: Allows user to select an editor tool and its parameters                  //
// ----------------------------------------------------------------------------------- //
public final class ToolMenu extends TiledLayer {
	public EditorCanvas game;

	private static byte BLANK_TILE = 23;
	private static byte EDGE_TILE = 4;
	private static byte CORNER_TILE = 24;
	
	private static byte CELL_SIZE = 18;
	private static byte NO_SELECTION = -1;
	
	public static byte CELL_FILLED = 0;
	public static byte CELL_EMPTY = 1;
	
	public static byte TOOL_PAINT = 0;
	
	private byte tool = TOOL_PAINT;
	
	/**
	 * Which submenu is open: TOOL_PAINT (0) for brush sizes, 2 for shapes, 3 for zoom, or
	 * NO_SELECTION.
	 */
	private byte subMenu = NO_SELECTION;
	
	private byte fillMode = CELL_FILLED;
	private byte brushSize = (byte)0;
	private byte shapeIndex = (byte)1;
	/**
	 * Zero-based, while board cell sizes and applyZoom's argument are 1-based; getZoomLevel
	 * converts back.
	 */
	private byte zoomLevel = (byte)0;
	
	public final byte getZoomLevel() {
		return (byte)(zoomLevel + 1);
	}

	public final void setZoom(int zoomLevel) {
		applyZoom(zoomLevel, true);
	}
	
	public final void applyZoom(int zoomLevel, boolean setPaint) {
		this.zoomLevel = (byte)(zoomLevel - 1);
		
		subMenu = NO_SELECTION;
		this.rebuildMenu();
		// Board's createBoard and load pass false, since they build the BoardImage themselves
		// right after this call.
		if(setPaint) {
			game.board.setZoom(zoomLevel);
		}
	}

	public final byte getFillMode() {
		return fillMode;
	}
	
	public final void setFillMode(byte mode) {
		fillMode = mode;
		this.rebuildMenu();
	}
	
	public final byte getTool() {
		return tool;
	}

	public ToolMenu(Image image, EditorCanvas game) {
		super(7, 7, image, CELL_SIZE, CELL_SIZE);
		this.game = game;
		this.rebuildMenu();
	}

	private void rebuildMenu() {
		// Clears columns 1 to 6 to tile 0, which TiledLayer leaves empty, so a closed submenu
		// disappears.
		this.fillCells(1, 0, 6, 7, (byte)0);
		// Button tiles are a base index offset by current state, e.g. fillMode 1 gives tile 2, and
		// brushSize 3 on the active paint tool gives tile 17.
		this.setCell(0, 0, (byte)((byte)1 + fillMode));
		this.setCell(0, 1, (tool == TOOL_PAINT ? (byte)14 : (byte)8) + brushSize);
		this.setCell(0, 2, tool == (byte)1 ? (byte)13 : (byte)7);
		this.setCell(0, 3, (tool == (byte)2 ? (byte)21 : (byte)19) + shapeIndex);
		this.setCell(0, 4, (byte)25 + zoomLevel);
		this.setCell(0, 5, (byte)3);
		this.setCell(0, 6, BLANK_TILE);
		
		if(subMenu == TOOL_PAINT) {
			// === Paint Options ===
			this.setCell(1, 1, (byte)8);
			this.setCell(2, 1, (byte)9);
			this.setCell(3, 1, (byte)10);
			this.setCell(4, 1, (byte)11);
			this.setCell(5, 1, (byte)12);
			this.setCell(6, 1, EDGE_TILE);
			
			this.fillCells(1, 2, 6, 1, BLANK_TILE);
			this.setCell(6, 2, CORNER_TILE);
		}
		if(subMenu == (byte)2) {
			// === Shape Options ===
			this.setCell(1, 3, (byte)19);
			this.setCell(2, 3, (byte)20);
			this.setCell(3, 3, EDGE_TILE);
			
			this.fillCells(1, 4, 2, 1, BLANK_TILE);
			this.setCell(3, 4, CORNER_TILE);
		}
		if(subMenu == (byte)3) {
			// === Zoom Options ===
			this.setCell(1, 4, (byte)25);
			this.setCell(2, 4, (byte)26);
			this.setCell(3, 4, (byte)27);
			this.setCell(4, 4, (byte)28);
			this.setCell(5, 4, (byte)29);
			this.setCell(6, 4, EDGE_TILE);
			
			this.fillCells(1, 5, 6, 1, BLANK_TILE);
			this.setCell(6, 5, CORNER_TILE);
		}
	}
	
	public final boolean handlePress(int x, int y) {
		// The first band ends at y < 18 while the second starts at y > 18, so only y = 18 in
		// column 0 matches no button and falls to the final branch.
		if(x < (CELL_SIZE + 1) && y < CELL_SIZE) {
			subMenu = NO_SELECTION;
			// Flips between CELL_FILLED and CELL_EMPTY, which paintCell turns into black or white.
			fillMode = (byte)(fillMode == CELL_EMPTY ? CELL_FILLED : CELL_EMPTY);
			rebuildMenu();
			return true;
		}
		else if(x < (CELL_SIZE + 1) && y > CELL_SIZE && y < 2 * CELL_SIZE + 1) {
			// A second press on the active paint tool toggles its brush submenu; the first press
			// only selects the tool.
			if(tool == TOOL_PAINT) {
				subMenu = (byte)(subMenu != TOOL_PAINT ? TOOL_PAINT : NO_SELECTION);
			}
			else {
				tool = TOOL_PAINT;
				subMenu = NO_SELECTION;
			}
			rebuildMenu();
			return true;
		}
		else if(x < (CELL_SIZE + 1) && y > 2 * CELL_SIZE && y < 3 * CELL_SIZE + 1) {
			tool = (byte)1;
			subMenu = NO_SELECTION;
			rebuildMenu();
			return true;
		}
		else if(x < (CELL_SIZE + 1) && y > 3 * CELL_SIZE && y < 4 * CELL_SIZE + 1) {
			if(tool == (byte)2) {
				subMenu = (byte)(subMenu != (byte)2 ? 2 : NO_SELECTION);
			}
			else {
				tool = (byte)2;
				subMenu = NO_SELECTION;
			}
			rebuildMenu();
			return true;
		}
		else if(x < (CELL_SIZE + 1) && y > 4 * CELL_SIZE && y < 5 * CELL_SIZE + 1) {
			subMenu = (byte)(subMenu == (byte)3 ? NO_SELECTION : (byte)3);
			rebuildMenu();
			return true;
		}
		else if(x < (CELL_SIZE + 1) && y > 5 * CELL_SIZE && y < 6 * CELL_SIZE + 1) {
			subMenu = NO_SELECTION;
			game.app.showMainMenu();
			rebuildMenu();
			return true;
		}
		else {
			// Submenu items sit in columns 1 onwards of the open submenu's row; a press there sets
			// the value and closes the submenu.
			if(subMenu == TOOL_PAINT && y > CELL_SIZE && y < 2 * CELL_SIZE + 1) {
				if(x > CELL_SIZE && x < 2 * CELL_SIZE + 1) {
					brushSize = 0;
				}
				if(x > 2 * CELL_SIZE && x < 3 * CELL_SIZE + 1) {
					brushSize = 1;
				}
				if(x > 3 * CELL_SIZE && x < 4 * CELL_SIZE + 1) {
					brushSize = 2;
				}
				if(x > 4 * CELL_SIZE && x < 5 * CELL_SIZE + 1) {
					brushSize = 3;
				}
				if(x > 5 * CELL_SIZE && x < 6 * CELL_SIZE + 1) {
					brushSize = 4;
				}
				subMenu = NO_SELECTION;
				rebuildMenu();
				return true;
			}
			else if(subMenu == (byte)2 && y > 3 * CELL_SIZE && y < 4 * CELL_SIZE + 1) {
				if(x > CELL_SIZE && x < 2 * CELL_SIZE + 1) {
					shapeIndex = 0;
				}
				if(x > 2 * CELL_SIZE && x < 3 * CELL_SIZE + 1) {
					shapeIndex = 1;
				}
				subMenu = NO_SELECTION;
				rebuildMenu();
				return true;
			}
			else if(subMenu == (byte)3 && y > 4 * CELL_SIZE && y < 5 * CELL_SIZE + 1) {
				if(x > CELL_SIZE && x < 2 * CELL_SIZE + 1) {
					zoomLevel = 0;
				}
				if(x > 2 * CELL_SIZE && x < 3 * CELL_SIZE + 1) {
					zoomLevel = 1;
				}
				if(x > 3 * CELL_SIZE && x < 4 * CELL_SIZE + 1) {
					zoomLevel = 2;
				}
				if(x > 4 * CELL_SIZE && x < 5 * CELL_SIZE + 1) {
					zoomLevel = 3;
				}
				if(x > 5 * CELL_SIZE && x < 6 * CELL_SIZE + 1) {
					zoomLevel = 4;
				}
				// Example: x = 40 lies in 37..54, so zoomLevel becomes 1 and the board is rebuilt
				// with 2-pixel cells.
				game.board.setZoom(zoomLevel + 1);
				subMenu = NO_SELECTION;
				rebuildMenu();
				return true;
			}
			else {
				// A press elsewhere closes any open submenu but is still passed on unless it hit
				// column 0.
				subMenu = NO_SELECTION;
				rebuildMenu();
			}
			
			if(x < (CELL_SIZE + 1)) {
				return true;
			}
			else {
				return false;
			}
		}
	}
	
	public final boolean handleDrag(int x, int y) {
		// Drags over column 0 or over the strip of an open submenu are consumed and restore the
		// normal cursor.
		if(x < (CELL_SIZE + 1) || 
				(subMenu == TOOL_PAINT && y > CELL_SIZE && y < 2 * CELL_SIZE + 1 && x < 6 * CELL_SIZE + 1) || 
				(subMenu == (byte)2 && y > 3 * CELL_SIZE && y < 4 * CELL_SIZE + 1 && x < 3 * CELL_SIZE + 1) ||
				(subMenu == (byte)3 && y > 4 * CELL_SIZE && y < 5 * CELL_SIZE + 1 && x < 6 * CELL_SIZE + 1)) {
			game.cursor.setMode(CursorSprite.MODE_NORMAL);
			game.cursor.setBaseFrame(CursorSprite.DEFAULT_FRAME);
			return true;
		}
		else {
			return false;
		}
	}
}
