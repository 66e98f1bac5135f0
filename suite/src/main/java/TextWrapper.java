/*
 * Draws a character array word by word, wrapping before a word that would cross the right bound
 * and splitting a word wider than a full line. Spaces, CR and LF separate words; a CR or LF also
 * starts a new line, and consecutive ones collapse into one break with no extra gap. Drawing
 * continues while the line's top y is below height, and words fit while their end x is below
 * width; both are compared as absolute coordinates.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextWrapper {
  public static void drawWrappedText(
      Graphics g, int x, int y, int width, int height, char[] TextToWrap, Font font) {
    int i = 0;
    int currHeight = y;
    int currX = x;
    int eol = TextToWrap.length;
    int incY = font.getHeight();

    while ((i < eol) && (currHeight < height)) {
      int j = i;

      while ((j < eol)
          && ((TextToWrap[j] != ' ') && (TextToWrap[j] != '\n') && (TextToWrap[j] != '\r')))
        j++;

      if ((j == eol) || (TextToWrap[j] == '\r') || (TextToWrap[j] == '\n')) j--;

      if ((currX + font.charsWidth(TextToWrap, i, (j - i) + 1)) >= (width)) {
        if (currX > x) {
          currHeight += (incY);
          currX = x;
        }

        // проверить последнюю строку на необходимость переноса как большого
        // слова
        if (currHeight < height) {
          while ((j > i) && (x + font.charsWidth(TextToWrap, i, (j - i) + 1)) > (width)) j--;

          g.drawChars(TextToWrap, i, (j - i) + 1, currX, currHeight, Graphics.TOP | Graphics.LEFT);
          currX += font.charsWidth(TextToWrap, i, (j - i) + 1);
        }
      } else {
        g.drawChars(TextToWrap, i, (j - i) + 1, currX, currHeight, Graphics.TOP | Graphics.LEFT);
        currX += font.charsWidth(TextToWrap, i, (j - i) + 1);
      }

      i = j + 1;
      if ((i < eol) && ((TextToWrap[i] == '\r') || (TextToWrap[i] == '\n'))) {
        currHeight += incY;
        currX = x;
      }

      while ((i < eol)
          && ((TextToWrap[i] == ' ') || (TextToWrap[i] == '\r') || (TextToWrap[i] == '\n'))) i++;
    }
  }
}
