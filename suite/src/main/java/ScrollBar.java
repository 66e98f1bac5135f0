/*
 * Draws the right and bottom scroll bars and pans the board one pixel per arrow press by changing
 * its offsets. Thumb size and position are recomputed from the board's pixel size and offsets on
 * every paint, so they follow pans and zooms made elsewhere. Presses and drags inside the 6-pixel
 * strips are consumed.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollBar {
  private EditorCanvas game;
  private Image upImage;
  private Image downImage;
  private Image leftImage;
  private Image rightImage;
  private int hThumbWidth;
  private int vThumbHeight;
  private int hThumbX;
  private int vThumbY;
  private static int SCROLL_STEP = 1;
  
  public final void scrollUp() {
    this.game.cursor.setBaseFrame(CursorSprite.DEFAULT_FRAME);
    // Moves the board up only while it is taller than the view and bottomInset - offsetY, the
    // board row at the view's bottom, is still less than heightPx.
    if(this.game.board.heightPx > this.game.bottomInset && this.game.bottomInset - this.game.board.offsetY < this.game.board.heightPx) {
      this.game.board.offsetY -= SCROLL_STEP;
    }
  }
  
  public final void scrollDown() {
    this.game.cursor.setBaseFrame(CursorSprite.DEFAULT_FRAME);
    // Stops once offsetY reaches 0, so the board's top edge does not move below the screen top.
    if(this.game.board.heightPx > this.game.bottomInset && this.game.board.offsetY < 0) {
      this.game.board.offsetY += SCROLL_STEP;
    }
  }
  
  public final void scrollLeft() {
    this.game.cursor.setBaseFrame(CursorSprite.DEFAULT_FRAME);
    // The 19 is where the horizontal bar starts, matching the tool column's hit width; panning
    // stops when the board's right edge reaches the view's right side.
    if(this.game.board.widthPx > this.game.rightInset && this.game.rightInset - this.game.board.offsetX + 19 < this.game.board.widthPx) {
      this.game.board.offsetX -= SCROLL_STEP;
    }
  }
  
  public final void scrollRight() {
    this.game.cursor.setBaseFrame(CursorSprite.DEFAULT_FRAME);
    if(this.game.board.widthPx > this.game.rightInset && this.game.board.offsetX < 19) {
      this.game.board.offsetX += SCROLL_STEP;
    }
  }

  public ScrollBar(EditorCanvas game) {
    this.game = game;
    try {
      this.upImage = Image.createImage("/scroll_up.png");
      this.downImage = Image.createImage("/scroll_down.png");
      this.leftImage = Image.createImage("/scroll_left.png");
      this.rightImage = Image.createImage("/scroll_right.png");
    }
    catch(IOException e) {
    }
  }
  
  public final void paint(Graphics g) {
    // With no board both sizes are 0; the thumbs keep their last values and the divisions below
    // are skipped.
    if(this.game.board.widthPx != 0 && this.game.board.heightPx != 0) {
      if(this.game.rightInset < this.game.board.widthPx) {
        // Thumb length is the visible fraction of the usable track, e.g. rightInset 100, width
        // 140, widthPx 206 gives 100*103/206 = 50.
        this.hThumbWidth = this.game.rightInset * (this.game.width - 22 - 15) / this.game.board.widthPx;
        // Maps offsetX from 19 down to 19 - (widthPx - rightInset) onto thumb x from 25 to 25 plus
        // the free track; with the numbers above, offsetX -87 gives 25 + 53*106/106 = 78.
        this.hThumbX = 19 + 6 + -(this.game.width - this.hThumbWidth - 22 - 15) * (this.game.board.offsetX - 19) / (this.game.board.widthPx - this.game.rightInset);
      }
      else {
        // A zero-size thumb makes the fillRect calls below draw nothing.
        this.hThumbWidth = 0;
        this.hThumbX = 0;
      }

      if(this.game.bottomInset < this.game.board.heightPx) {
        this.vThumbHeight = this.game.bottomInset * (this.game.height - 18) / this.game.board.heightPx;
        this.vThumbY = 0 + 6 + -(this.game.height - this.vThumbHeight - 18) * this.game.board.offsetY / (this.game.board.heightPx - this.game.bottomInset);
      }
      else {
        this.vThumbHeight = 0;
        this.vThumbY = 0;
      }
    }

    g.setColor(149, 227, 177);
    g.fillRect(this.game.width - 6, 0, 6, this.game.height);

    g.fillRect(19, this.game.height - 6, this.game.width - 25, 6);
    
    g.setColor(23, 123, 47);
    g.fillRect(this.game.width - 6, this.vThumbY, 6, this.vThumbHeight);

    g.fillRect(this.hThumbX, this.game.height - 6, this.hThumbWidth, 6);
    
    g.setColor(59, 184, 120);
    g.fillRect(this.game.width - 5, this.vThumbY + 1, 4, this.vThumbHeight - 2);
    
    g.fillRect(this.hThumbX + 1, this.game.height - 5, this.hThumbWidth - 2, 4);

    g.drawImage(this.upImage, this.game.width - 6, 0, Graphics.LEFT|Graphics.TOP);
    g.drawImage(this.downImage, this.game.width - 6, this.game.height - 12, Graphics.LEFT|Graphics.TOP);
    g.drawImage(this.leftImage, 19, this.game.height - 6, Graphics.LEFT|Graphics.TOP);
    g.drawImage(this.rightImage, this.game.width - 12, this.game.height - 6, Graphics.LEFT|Graphics.TOP);

    g.setColor(149, 227, 177);
    // Drawn last so the corner square covers where the two bars meet.
    g.fillRect(this.game.width - 6, this.game.height - 6, 6, 6);
  }
  
  public final boolean handlePress(int x, int y) {
    if(x >= this.game.width - 6 || y >= this.game.height - 6) {
      // The left arrow calls scrollRight, which raises offsetX and reveals the board's left part;
      // the up arrow likewise calls scrollDown.
      if(x > 19 && x < 25 && y > this.game.height - 6) {
        scrollRight();
      }
      if(x > this.game.width - 12 && x < this.game.width - 6 && y > this.game.height - 6) {
        scrollLeft();
      }
      if(x > this.game.width - 6 && y < 6) {
        scrollDown();
      }
      if(x > this.game.width - 6 && y > this.game.height - 12 && y < this.game.height - 6) {
        scrollUp();
      }
      return true;
    }
    else {
      return false;
    }
  }
  
  public final boolean handleDrag(int x, int y) {
    if(x >= this.game.width - 6 || y >= this.game.height - 6) {
      this.game.cursor.setMode(CursorSprite.MODE_NORMAL);
      this.game.cursor.setBaseFrame(CursorSprite.DEFAULT_FRAME);
      return true;
    }
    else {
      return false;
    }
  }
}
