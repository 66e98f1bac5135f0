/*
 * Holds an off-screen image of the board at one cell size, which Board draws at its offsets; the
 * constructor renders all cells and writes the pixel size back, and paintCell changes one cell in
 * both image and array.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BoardImage {
	public Image image;
	public Graphics graphics;
	public int cellSize;
	private Board board;
	
	public BoardImage(int rows, int columns, int cellSize, Board board) {
		this.cellSize = cellSize;
		this.board = board;
		image = Image.createImage(rows * this.cellSize, columns * this.cellSize);
		graphics = image.getGraphics();

		for(int x = 0; x < rows; x++) {
			for(int y = 0; y < columns; y++) {
				// A cell value of 0 (filled) gives black and 1 (empty) gives white.
				graphics.setColor(0xFFFFFF * this.board.cells[x][y]);
				graphics.fillRect(x * this.cellSize, y * this.cellSize, this.cellSize, this.cellSize);
			}
		}
		
		this.board.widthPx = rows * this.cellSize;
		this.board.heightPx = columns * this.cellSize;
	}
	
	public final void paintCell(int i, int j) {
		graphics.setColor(0xFFFFFF * board.game.menuBar.getFillMode());
		graphics.fillRect(i * cellSize, j * cellSize, cellSize, cellSize);
		board.cells[i][j] = board.game.menuBar.getFillMode();
		board.saved = false;
	}
}
