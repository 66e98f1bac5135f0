import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GradientFactory {
  public static Image createGradient(int width, int height, int startColor, int endColor) {
    Image image = Image.createImage(width, height);

    Graphics g = image.getGraphics();

    int xb = startColor & 0x000000FF;
    int xg = (startColor & 0x0000FF00) >> 8;
    int xr = (startColor & 0x00FF0000) >> 16;
    int yb = endColor & 0x000000FF;
    int yg = (endColor & 0x0000FF00) >> 8;
    int yr = (endColor & 0x00FF0000) >> 16;

    for (int i = 0; i < height; i++) {
      g.setColor(
          xr + i * (yr - xr) / height,
          xg + i * (yg - xg) / height,
          xb + i * (yb - xb) / height);
      g.fillRect(0, i, width, 1);
    }

    return image;
  }
}
