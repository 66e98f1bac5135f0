import javax.microedition.lcdui.Graphics;

/**
 * Holds the puzzle cells as cells[column][row], plus the rendered image and its screen offset.
 * handlePress shows that the first index grows to the right.
 */
public final class Board {
	public EditorCanvas game;	
	public byte[][] cells;
 
	public BoardImage tiles;
	public String folderPath = "";
	public String filePath = "";
	public boolean saved = true;	// true iff the board has not been modified since last save/load
	
	public int offsetX = 0;
	public int offsetY = 0;
	
	public int widthPx = 0;
	public int heightPx = 0;
	
	public Board(EditorCanvas game) {
		this.game = game;
	}

	// Paints the image to the screen.
	public final void paint(Graphics g) {
		if(tiles != null) {
			// Paint the tiles image at the provided offset
			g.drawImage(tiles.image, offsetX, offsetY, Graphics.LEFT|Graphics.TOP);
		}
	}

	// Set the zoom of the main display
	public final void setZoom(int size) {
		if(tiles != null) {
			// Going back to DEFAULT_FRAME makes the next press start painting. The centre cell
			// uses the old cellSize, so it must be found before tiles is replaced. Replacing tiles
			// also updates widthPx and heightPx, which the checks below compare against. Example:
			// leftInset 10, rightInset 100, offsetX 0 and cellSize 4 give pixel 60, which is cell
			// 15.
			game.cursor.setBaseFrame(CursorSprite.DEFAULT_FRAME);
			
			// Determine the center cell when called
			int centerOriginalX = (((game.rightInset)/2 + game.leftInset) - offsetX) / tiles.cellSize;
			int centerOriginalY = (((game.bottomInset)/2 + game.topInset) - offsetY) / tiles.cellSize;
			
			// Create the tiles array image at the new zoom level
			tiles = new BoardImage(cells.length, cells[0].length, size, this);
			
			// If the view area is larger than the board, center the board - otherwise bring the center (selected) block into the center spot
			if(game.rightInset > widthPx) {
				offsetX = game.leftInset + (game.rightInset - widthPx) / 2;
			}
			else {
				// This keeps the same cell under the view centre. Cell 15 at size 2 gives offsetX
				// 60 - 30 = 30.
				offsetX = ((game.rightInset)/2 + game.leftInset) - centerOriginalX * size;
			}
			if(game.bottomInset > heightPx) {
				offsetY = game.topInset + (game.bottomInset - heightPx) / 2;
			}
			else {
				offsetY = (((game.bottomInset)/2 + game.topInset) - centerOriginalY * size);
			}
		}
	}

	/**
	 * rows becomes the first index, so it is the horizontal size. save() needs it to be a multiple
	 * of 8.
	 */
	public final void createBoard(int rows, int columns) {
		// Initialize the boards
		cells = new byte[rows][columns];
		
		// Initialize the boards with empty cells
		for(int i = 0; i < rows; i++) {
			for(int j = 0; j < columns; j++) {
				cells[i][j] = ToolMenu.CELL_EMPTY;
			}
		}
		
		// This picks the largest size from 5 down to 1 whose board is strictly narrower and
		// shorter than the view. Example: rightInset 200 and 48 rows give 240 px at size 5 and 192
		// px at size 4, so 4 is chosen.
		byte tileSize = 5;
		
		// Loop thru cell sizes until we find one that fits
		while(tileSize > 0 && (game.rightInset - rows * tileSize <= 0 || game.bottomInset - columns * tileSize <= 0)) {
			tileSize--;
		}
		
		// Center the board in the display
		offsetX = game.leftInset + (game.rightInset - tileSize * rows) / 2;
		offsetY = game.topInset + (game.bottomInset - tileSize * columns) / 2;

		// Create the image array at the new zoom level
		game.menuBar.applyZoom(tileSize, false);
		tiles = new BoardImage(rows, columns, tileSize, this);
		
		saved = true;
		// An empty filePath marks a board not yet written to a file.
		filePath = "";
		folderPath = game.app.folderPath;
	}

	// Determines if array contains valid data
	public static boolean isValidData(byte[] data) {
		// 1. is first byte the format header?
		if(data.length < 3 || data[0] != (byte)2) {
			// The checks are: header byte 2, a width that is a multiple of 8 from 8 to 96, a
			// height from 1 to 65, then exactly width*height/8 data bytes. Because the width is a
			// multiple of 8, that division is exact. Example: 16 by 10 needs 20 data bytes, 23 in
			// all.
			return false;
		}
		// 2. is second byte a valid puzzle width?
		if(data[1] != (byte)8 && data[1] != (byte)16 && data[1] != (byte)24 && data[1] != (byte)32 && data[1] != (byte)40 && 
				data[1] != (byte)48 && data[1] != (byte)56 && data[1] != (byte)64 && data[1] != (byte)72 && data[1] != (byte)80 &&
				data[1] != (byte)88 && data[1] != (byte)96) {
			return false;
		}
		// 3. is third byte a valid puzzle height?
		if(data[2] <= (byte)0 || data[2] >= (byte)66) {
			return false;
		}
		// 4. does the provided size match the expected size?
		if(data[1] * data[2] / (byte)8 != data.length - (byte)3) {
			return false;
		}

		// Valid data
		return true;
	}
	
	// Loads from a byte array
	public final void load(byte[] data) {
		// Expects data that passed isValidData, because a width that is not a multiple of 8 or a
		// short array would overrun. filePath and folderPath are left as they were.
		int index = 3;
		
		// 1. Initialize the boards
		cells = new byte[data[1]][data[2]];

		// 2. Set the initial state of the boards
		for(int x = 0; x < data[2]; x++) {
			// Bytes run row by row. Each byte holds 8 horizontally adjacent cells, with the
			// leftmost in the top bit.
			for(int y = 0; y < data[1]; y += 8) {
				cells[y][x] = ((data[index] & 0x80) == 0x80) ? ToolMenu.CELL_FILLED : ToolMenu.CELL_EMPTY;
				cells[y + 1][x] = ((data[index] & 0x40) == 0x40) ? ToolMenu.CELL_FILLED : ToolMenu.CELL_EMPTY;
				cells[y + 2][x] = ((data[index] & 0x20) == 0x20) ? ToolMenu.CELL_FILLED : ToolMenu.CELL_EMPTY;
				cells[y + 3][x] = ((data[index] & 0x10) == 0x10) ? ToolMenu.CELL_FILLED : ToolMenu.CELL_EMPTY;
				cells[y + 4][x] = ((data[index] & 0x8) == 0x8) ? ToolMenu.CELL_FILLED : ToolMenu.CELL_EMPTY;
				cells[y + 5][x] = ((data[index] & 0x4) == 0x4) ? ToolMenu.CELL_FILLED : ToolMenu.CELL_EMPTY;
				cells[y + 6][x] = ((data[index] & 0x2) == 0x2) ? ToolMenu.CELL_FILLED : ToolMenu.CELL_EMPTY;
				cells[y + 7][x] = ((data[index] & 0x1) == 0x1) ? ToolMenu.CELL_FILLED : ToolMenu.CELL_EMPTY;
				index++;
			}
		}

		byte tileSize = 5;
		
		// Loop thru cell sizes until we find one that fits
		while(tileSize > 0 && (game.rightInset - data[1] * tileSize <= 0 || game.bottomInset - data[2] * tileSize <= 0)) {
			tileSize--;
		}
		
		// Center the board in the display
		offsetX = game.leftInset + (game.rightInset - tileSize * data[1]) / 2;
		offsetY = game.topInset + (game.bottomInset - tileSize * data[2]) / 2;
		
		// Create the image array at the new zoom level
		game.menuBar.applyZoom(tileSize, false);
		tiles = new BoardImage(data[1], data[2], tileSize, this);

		saved = true;
	}

	// Saves as a byte array
	public final byte[] save() {
		// Returns null when no board exists. Widths up to 96 fit the signed width byte. The loops
		// read their bounds back from data[1] and data[2].
		int index = 3;
		
		if(tiles == null) {
			return null;
		}
		
		// Initilize the data array
		// byte 0 = header
		// byte 1 = width
		// byte 2 = height
		// bytes 3.. = data
		byte[] data = new byte[3 + cells.length * cells[0].length / 8];
		data[0] = (byte)2;
		data[1] = (byte)cells.length;
		data[2] = (byte)cells[0].length;
		
		// Process each row, 1 bit per cell
		for(int x = 0; x < data[2]; x++) {
			for(int y = 0; y < data[1]; y += 8) {
				if(cells[y][x] == ToolMenu.CELL_FILLED) {
					data[index] |= 0x80;
				}
				if(cells[y + 1][x] == ToolMenu.CELL_FILLED) {
					data[index] |= 0x40;
				}
				if(cells[y + 2][x] == ToolMenu.CELL_FILLED) {
					data[index] |= 0x20;
				}
				if(cells[y + 3][x] == ToolMenu.CELL_FILLED) {
					data[index] |= 0x10;
				}
				if(cells[y + 4][x] == ToolMenu.CELL_FILLED) {
					data[index] |= 0x8;
				}
				if(cells[y + 5][x] == ToolMenu.CELL_FILLED) {
					data[index] |= 0x4;
				}
				if(cells[y + 6][x] == ToolMenu.CELL_FILLED) {
					data[index] |= 0x2;
				}
				if(cells[y + 7][x] == ToolMenu.CELL_FILLED) {
					data[index] |= 0x1;
				}
				index++;
			}
		}
		
		// Board is now marked clean
		saved = true;
		
		return data;
	}
	
	// Handles a press in the board view area
	public final boolean handlePress(int x, int y) {
		// A press paints the cell and switches to FRAME_SPACING, which lets drags paint. The next
		// press switches back and paints nothing. Returns true for any press inside the board,
		// whatever the tool.
		if(tiles != null) {
			if(x >= offsetX && x < offsetX + cells.length * tiles.cellSize && y >= offsetY && y < offsetY + cells[0].length * tiles.cellSize) {
				int i = (x - offsetX) / tiles.cellSize;
				int j = (y - offsetY) / tiles.cellSize;
				
				if(game.menuBar.getTool() == ToolMenu.TOOL_PAINT) {
					if(game.cursor.baseFrame == CursorSprite.DEFAULT_FRAME) {
						tiles.paintCell(i, j);
						game.cursor.setBaseFrame(CursorSprite.FRAME_SPACING);
					}
					else {
						game.cursor.setBaseFrame(CursorSprite.DEFAULT_FRAME);
					}
				}
			
				return true;
			}
			else {
				return false;
			}
		}
		return false;
	}

	// handles a drag in the board view area
	public final boolean handleDrag(int x, int y) {
		// A drag over the board puts the cursor in MODE_ALT. It paints only after a press has set
		// FRAME_SPACING.
		if(tiles != null) {
			if(x >= offsetX && x < offsetX + cells.length * tiles.cellSize && y >= offsetY && y < offsetY + cells[0].length * tiles.cellSize) {
				int i = (x - offsetX) / tiles.cellSize;
				int j = (y - offsetY) / tiles.cellSize;

				game.cursor.setMode(CursorSprite.MODE_ALT);
				
				if(game.menuBar.getTool() == ToolMenu.TOOL_PAINT) {
					if(game.cursor.baseFrame == CursorSprite.FRAME_SPACING) {
						tiles.paintCell(i,  j);
					}
				}
				
				return true;
			}
			else {
				return false;
			}
		}
		return false;
	}
}
