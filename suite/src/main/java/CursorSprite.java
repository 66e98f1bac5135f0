/*
 * A cursor sprite cut into 7x7 frames, whose shown frame is always baseFrame plus mode; setMode
 * also moves the reference pixel between (0,0) and (3,3).
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class CursorSprite extends Sprite {
	public static byte MODE_NORMAL = 0;
	public static byte MODE_ALT = 1;

	public static byte DEFAULT_FRAME = 0;
	public static byte FRAME_SPACING = 4;
	
	public byte baseFrame = DEFAULT_FRAME;
	public byte mode = MODE_NORMAL;

	public CursorSprite(Image image) {
		super(image, 7, 7);
	}

	public final void setBaseFrame(byte baseFrame) {
		if(this.baseFrame != baseFrame) {
			this.baseFrame = baseFrame;
			this.setFrame(baseFrame + mode);
		}
	}

	public final void setMode(byte mode) {
		if(this.mode != mode) {
			this.mode = mode;
			this.setFrame(baseFrame + mode);
			
			int x = getRefPixelX();
			int y = getRefPixelY();
			
			// The sprite is put back at the old reference position, so switching modes shifts the
			// drawn image by three pixels.
			defineReferencePixel(mode == MODE_NORMAL ? 0 : 3, mode == MODE_NORMAL ? 0 : 3);
			setRefPixelPosition(x, y);
		}
	}
}
