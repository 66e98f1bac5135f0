/*
 * Paints a vertical gradient into a new mutable image, one full-width row at a time, stepping each
 * RGB channel linearly from startColor toward endColor; the top byte of each colour is masked off.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GradientFactory {
  public static Image createGradient(int width, int height, int startColor, int endColor) {
    Image image = Image.createImage(width, height);

    Graphics g = image.getGraphics();

    int startB = startColor & 0x000000FF;
    int startG = (startColor & 0x0000FF00) >> 8;
    int startR = (startColor & 0x00FF0000) >> 16;
    int endB = endColor & 0x000000FF;
    int endG = (endColor & 0x0000FF00) >> 8;
    int endR = (endColor & 0x00FF0000) >> 16;

    for (int i = 0; i < height; i++) {
      // Each channel is start plus i/height of the difference, in integer maths: start 0, end 255,
      // height 10 gives row 5 = 127 and row 9 = 229.
      g.setColor(
          startR + i * (endR - startR) / height,
          startG + i * (endG - startG) / height,
          startB + i * (endB - startB) / height);
      g.fillRect(0, i, width, 1);
    }

    return image;
  }
}
