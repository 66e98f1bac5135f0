/*
 * Canvas that shows a list of entries one at a time: a top bar whose filled part tracks the entry
 * position, a gradient title strip with a counter, then the wrapped header (title and subtitle)
 * and the body text. Vertical scrolling is a stack of character offsets into the header followed
 * by the body; DOWN pushes the offset where the second visible line begins, and UP pops back. LEFT
 * and RIGHT switch entries cyclically and reset that stack, and keys 3 and 9 forward commands to
 * the registered listener. When no entry is selected, a fixed heading and an optional message are
 * drawn instead.
 */
import com.hellomoto.fullscreen.FullCn;

import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PagedTextCanvas extends FullCn {
  public static final Command backCommand = new Command("Назад", Command.BACK, 3);
  /**
   * followCommand is added or removed per entry by updateCommands; prevCommand and nextCommand are
   * not added as commands here and reach the listener only through key 3 and 9 in handleKey.
   */
  public static final Command followCommand = new Command("Далее", Command.ITEM, 2);
  public static final Command prevCommand = new Command("Предыдущая", Command.ITEM, 2);
  public static final Command nextCommand = new Command("Следующая", Command.ITEM, 2);
  /**
   * Kept alongside the superclass listener so handleKey can call commandAction directly.
   */
  private CommandListener commandListener = null;
  /**
   * Entries in insertion order; currentIndex is -1 when none is selected, otherwise an index into
   * this vector.
   */
  private Vector entries;
  private int currentIndex;
  /**
   * Scroll history for the current entry, as Integer offsets into the header text followed by the
   * body; the top is the first visible character, and an empty stack means the start of the entry.
   */
  private Stack offsetStack;
  /**
   * Set by paint when another body line would pass the bottom; advanceScroll does nothing while it
   * is false, so it reflects the last painted frame.
   */
  private boolean hasMoreText = false;
  /**
   * Copied from the clip on each paint and read by advanceScroll so its line breaking matches
   * paint; zero until the first paint.
   */
  public int viewHeight = 0;
  public int viewWidth = 0;
  private String message;
  /**
   * prefix and itemNumber only appear in the title line, which reads as prefix, position/count and
   * then (#itemNumber).
   */
  public String prefix;
  public int itemNumber = 0;
  /**
   * When true, key 9 is ignored; key 3 still fires.
   */
  public boolean locked = false;

  /**
   * Initial palette, in effect until setColorScheme is called; none of that method's branches
   * restores these values.
   */
  private int bgColor = 0xFFFFFF; // #FFFFFF	 белый
  private int barColor = 0x88AAFF; // #88AAFF	 голубой
  private int scrollColor = 0x446688; // #446688	 серо-синий
  private int titleColor = 0; // #000000	 чёрный
  private int headerColor = 0x0000FF; // #0000FF	 синий
  private int bodyColor = 0; // #000000	 чёрный
  private int borderColor = 0x0000FF; // #0000FF	 синий
  private int scrollBorderColor = 0x80; // #000080 тёмно-синий
  private int gradientStart = 0x88AAFF; // #88AAFF	 голубой
  private int gradientEnd = 0; // #000	чёрный

  public Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
  public Font headerFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
  public Font bodyFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

  public Image leftIcon = null;
  public Image rightIcon = null;

  /**
   * Scratch buffer shared by paint and advanceScroll; in paint it holds the header string from its
   * construction until currEntryOffset is computed, which reads its length.
   */
  public StringBuffer textBuffer = new StringBuffer();

  /**
   * Starts with nothing selected; the icons are optional, and paint moves the title text right
   * when the left icon is present.
   */
  public PagedTextCanvas() {
    this.entries = new Vector();
    this.offsetStack = new Stack();
    this.currentIndex = -1;

    try {
      leftIcon = Image.createImage("/left.png");
      rightIcon = Image.createImage("/right.png");
    } catch (Throwable t) {
    } // ничего страшного, можно запустить без иконок
  }

  public final void setMessage(String message) {
    this.message = message;
    repaint();
  }

  /**
   * 0 selects small, 1 medium and any other value large fonts for all three roles; line heights
   * and wrapping change, but the offset stack is kept.
   */
  public final void setFontSize(int fontSize) {
    if (fontSize == 0) {
      titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
      headerFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
      bodyFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    } else if (fontSize == 1) {
      titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
      headerFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
      bodyFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    } else {
      titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
      headerFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
      bodyFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    }

    repaint();
  }

  /**
   * Schemes 1 and 2 are fixed palettes and every other value takes the last branch; each branch
   * sets all ten colour fields, so nothing carries over from a previous scheme.
   */
  public final void setColorScheme(int colorScheme) {
    if (colorScheme == 1) {
      this.bgColor = 0xF0F1F5; // #F0F1F5	 светло-серый
      this.barColor = 0xF0F1F5; // #F0F1F5	 светло-серый
      this.scrollColor = 0xC7C2D1; // #C7C2D1	 серо-сиреневый
      this.titleColor = 0xFFFFFF; // #FFFFFF	 белый
      this.headerColor = 0x453732; // #453732	 тёмно-коричневый
      this.bodyColor = 0; // #000000	 чёрный
      this.borderColor = 0x453732; // #453732	 тёмно-коричневый
      this.scrollBorderColor = 0x453732; // #453732	 тёмно-коричневый
      this.gradientStart = 0xC7C2D1; // #C7C2D1	 серо-сиреневый
      this.gradientEnd = 0; // #000	чёрный
    } else if (colorScheme == 2) {
      this.bgColor = 0; // #000000	 чёрный
      this.barColor = 0x333333; // #333333	 тёмно-серый
      this.scrollColor = 0xAAAAAA; // #AAAAAA	 светло-серый
      this.titleColor = 0xFFFFFF; // #FFFFFF	 белый
      this.headerColor = 0xBBBBBB; // #BBBBBB	 серый
      this.bodyColor = 0xFFFFFF; // #FFFFFF	 белый
      this.borderColor = 0x888888; // #888888	 тёмно-серый
      this.scrollBorderColor = 0x888888; // #888888	 тёмно-серый
      this.gradientStart = 0; // #000000	 чёрный
      this.gradientEnd = 0x666666; // #666666	 серый
    } else { // иначе синяя схема
      this.bgColor = 0xFFFFFF; // #FFFFFF	 белый
      this.barColor = 0xF1EFE2; // #F1EFE2	 светло-бежевый
      this.scrollColor = 0x9DBBEB; // #9DBBEB	 голубой
      this.titleColor = 0xFFFFFF; // #FFFFFF	 белый
      this.headerColor = 0x0054E5; // #0054E5	 синий
      this.bodyColor = 0x0A1883; // #0A1883	 тёмно-синий
      this.borderColor = 0x0054E5; // #0054E5	 синий
      this.scrollBorderColor = 0x0054E5; // #0054E5	 синий
      this.gradientStart = 0x0054E5; // #0054E5	 синий
      this.gradientEnd = 0; // #000000	 чёрный
    }

    repaint();
  }

  /**
   * Redraws everything from state: background, top bar, then either the selected entry from the
   * offset on top of the stack or the message screen, then the border. Besides drawing it
   * recomputes hasMoreText, viewWidth and viewHeight, which advanceScroll depends on.
   */
  public final void paint(Graphics g) {

    try {
      this.viewHeight = g.getClipHeight();
      this.viewWidth = g.getClipWidth();

      int titleX = 0;
      int headerY = 0;
      int bodyX = 0;
      int messageY = 0;
      int scrollY = 0;

      // Reset first so the message screen, which does not set it, leaves downward scrolling
      // disabled.
      hasMoreText = false;

      g.setColor(this.bgColor);

      g.fillRect(0, 0, this.viewWidth, this.viewHeight);

      g.setColor(this.barColor);
      // Top strip 4 pixels high; with an entry selected it becomes the entry-position bar.
      g.fillRect(0, 0, this.viewWidth, 4);

      if (currentIndex > -1) {
        // рисуем скроллбар в зависимости от количества и положения записей
        g.setColor(scrollBorderColor);
        g.drawRect(0, 0, this.viewWidth - 1, 3);

        if (this.entries.size() > 1) {
          g.setColor(scrollColor);
          // Filled width is index/(count-1) of the view, so the last entry fills it: 5 entries,
          // index 2, width 240 gives 120 pixels. The count > 1 guard avoids dividing by zero.
          g.fillRect(0, 0, (currentIndex * this.viewWidth) / (this.entries.size() - 1), 4);
          g.setColor(scrollBorderColor);
          g.drawRect(
              0, 0, (currentIndex * this.viewWidth) / (this.entries.size() - 1) - 1, 3);
        }

        // The title strip drawn next is a gradient image built anew on every paint, placed at y 4
        // and titleFont height plus 3 tall.
        Entry entry = (Entry) this.entries.elementAt(currentIndex);

        // рисуем градиентный фон заголовка
        g.drawImage(
            GradientFactory.createGradient(
                this.viewWidth,
                (titleFont.getHeight() + 3),
                this.gradientStart,
                this.gradientEnd),
            1,
            4,
            Graphics.TOP | Graphics.LEFT);
        // если иконки загрузились, она рисуется в нужном месте, засчёт чего
        // смещается х текста
        if (leftIcon != null) {
          // Centres the icon vertically on the title text at y 5: title font 14 and icon 10 high
          // gives y = 5 + 2 = 7.
          g.drawImage(
              leftIcon,
              2,
              4 + 1 + (titleFont.getHeight() - leftIcon.getHeight()) / 2,
              Graphics.TOP | Graphics.LEFT);
          titleX = 2 + leftIcon.getWidth();
          titleX += 2;
        } else
          titleX = 2;

        g.setColor(titleColor);
        g.setFont(titleFont);

        // Title text: prefix "A", index 2 of 5 and itemNumber 7 give "A 3/5 (#7)"; a null prefix
        // leaves the leading space.
        textBuffer.setLength(0);
        if (prefix != null) textBuffer.append(prefix);
        textBuffer.append(' ');
        textBuffer.append(currentIndex + 1);
        textBuffer.append('/');
        textBuffer.append(this.entries.size());
        textBuffer.append(" (#");
        textBuffer.append(itemNumber);
        textBuffer.append(')');
        g.drawString(textBuffer.toString(), titleX, 4 + 1, Graphics.TOP | Graphics.LEFT);

        // если иконки загрузились, она рисуется в нужном месте, но смещение
        // происходит справа к левому краю
        if (rightIcon != null) {
          // Right icon is placed 2 pixels from the right edge and centred vertically like the left
          // one.
          int iconX = this.viewWidth - 2 - rightIcon.getWidth();
          g.drawImage(
              rightIcon,
              iconX,
              4 + 1 + (titleFont.getHeight() - rightIcon.getHeight()) / 2,
              Graphics.TOP | Graphics.LEFT);
        }

        // Header area starts below the title strip; scrollY keeps this y as the top of the side
        // scroll bar, and header text begins 2 pixels lower.
        headerY = 4 + (titleFont.getHeight() + 2);

        g.setFont(headerFont);
        g.setColor(headerColor);

        // Header is "title. subtitle", or only the subtitle when the title is null or empty; its
        // length is also where body offsets start.
        textBuffer.setLength(0);
        if (entry.title != null && entry.title.length() > 0) {
          textBuffer.append(entry.title);
          textBuffer.append(". ");
        }
        textBuffer.append(entry.subtitle);

        char[] TextToWrap = textBuffer.toString().toCharArray();
        bodyX = 2;
        // Offset in combined header-then-body coordinates; 0 when the stack is empty.
        int lastEntryOffset = (offsetStack.empty()) ? 0 : ((Integer) offsetStack.peek()).intValue();
        // Total scrollable length, used to scale the side marker.
        int entrySize = textBuffer.length() + entry.text.length();
        int currEntryOffset = lastEntryOffset;
        scrollY = headerY;
        headerY += 2;

        int i = lastEntryOffset;
        int eol = TextToWrap.length;
        int incY = headerFont.getHeight();

        // The header is drawn only while the offset still points inside it; once scrolled past,
        // the body starts at the top.
        if (i < TextToWrap.length) {
          while ((i < eol) && (headerY < this.viewHeight)) {
            // j stops on the next space, or is pulled back to the last character at the end of the
            // text, so the measured run i..j includes one trailing space.
            int j = i;
            while (j < eol) {
              if (TextToWrap[j] == ' ') break;
              j++;
            }

            if (j == eol) j--;

            // The right limit is viewWidth minus the 4-pixel side bar and a 2-pixel margin.
            if ((bodyX + headerFont.charsWidth(TextToWrap, i, (j - i) + 1)) >= (this.viewWidth - 4 - 2)) {
              // Wraps only if something is already on this line; a first word that is too wide is
              // split instead of leaving an empty line.
              if (bodyX > 2) {
                headerY += incY;
                bodyX = 2;
              }

              // проверить последнюю строку на необходимость переноса как большого слова
              if (headerY < this.viewHeight) {
                // Drops characters from the end until the piece fits a full line; the rest is
                // handled on the next pass since i restarts at j+1, and at least one character is
                // drawn each time.
                while ((j > i) && (2 + headerFont.charsWidth(TextToWrap, i, (j - i) + 1))
                    > (this.viewWidth - 4 - 2)) j--;

                g.drawChars(
                    TextToWrap,
                    i,
                    (j - i) + 1,
                    bodyX,
                    headerY,
                    Graphics.TOP | Graphics.LEFT);
                bodyX += headerFont.charsWidth(TextToWrap, i, (j - i) + 1);
              }
            } else {
              g.drawChars(
                  TextToWrap, i, (j - i) + 1, bodyX, headerY, Graphics.TOP | Graphics.LEFT);
              bodyX += headerFont.charsWidth(TextToWrap, i, (j - i) + 1);
            }

            // Skips runs of spaces so the next word starts on a visible character.
            i = j + 1;
            while ((i < eol) && (TextToWrap[i] == ' ')) i++;
          }

          // Moves past the last header line so the body begins on a fresh line.
          headerY += incY;
        }

        bodyX = 2;

        g.setColor(bodyColor);

        g.setFont(bodyFont);
        // Body start: 0 while the offset is inside the header, otherwise the offset minus the
        // header length; a 40-character header and offset 55 start the body at character 15.
        i = (offsetStack.empty()) ? 0 : ((Integer) offsetStack.peek()).intValue();
        if (i < TextToWrap.length) i = 0;
        else i -= TextToWrap.length;

        TextToWrap = entry.text.toCharArray();
        eol = TextToWrap.length;
        incY = bodyFont.getHeight();

        // Same wrapping as the header, but CR and LF also end a word and start a new line.
        while ((i < eol) && (headerY < this.viewHeight)) {
          int j = i;
          while ((j < eol)
              && ((TextToWrap[j] != ' ') && (TextToWrap[j] != '\n') && (TextToWrap[j] != '\r')))
            j++;

          // A word ended by CR or LF is measured and drawn without the break character.
          if ((j == eol) || (TextToWrap[j] == '\r') || (TextToWrap[j] == '\n')) j--;

          if ((bodyX + bodyFont.charsWidth(TextToWrap, i, (j - i) + 1)) >= (this.viewWidth - 4 - 2)) {
            if (bodyX > 2) {
              headerY += incY;
              bodyX = 2;
            }

            // проверить последнюю строку на необходимость переноса как большого
            // слова
            if (headerY < this.viewHeight) {
              while ((j > i) && bodyFont.charsWidth(TextToWrap, i, (j - i) + 1) > (this.viewWidth - 4 - 2)) j--;

              g.drawChars(
                  TextToWrap,
                  i,
                  (j - i) + 1,
                  bodyX,
                  headerY,
                  Graphics.TOP | Graphics.LEFT);
              bodyX += bodyFont.charsWidth(TextToWrap, i, (j - i) + 1);
            }
          } else {
            g.drawChars(
                TextToWrap, i, (j - i) + 1, bodyX, headerY, Graphics.TOP | Graphics.LEFT);
            bodyX += bodyFont.charsWidth(TextToWrap, i, (j - i) + 1);
          }

          i = j + 1;
          // A break after the word moves down one body line plus a 5-pixel paragraph gap.
          if ((i < eol) && ((TextToWrap[i] == '\r') || (TextToWrap[i] == '\n'))) {
            headerY += (incY + 5);
            bodyX = 2;
          }

          // Consumes spaces and all consecutive CR/LF characters, so several blank lines give one
          // break.
          while ((i < eol)
              && ((TextToWrap[i] == ' ')
              || (TextToWrap[i] == '\r')
              || (TextToWrap[i] == '\n'))) i++;
        }

        // True when one more line plus the paragraph gap would pass the bottom; advanceScroll
        // returns without pushing if no body characters actually remain.
        hasMoreText = headerY + incY + 5 > this.viewHeight;

        // Where drawing stopped, converted back to combined coordinates with the header length
        // still held in textBuffer.
        currEntryOffset = i + textBuffer.length();

        // рисуем в скроллбаре маркер текущего положения
        g.setColor(barColor);
        g.fillRect(this.viewWidth - 4, scrollY, 4, this.viewHeight - scrollY);
        g.setColor(scrollBorderColor);
        g.drawRect(this.viewWidth - 4, scrollY, 3, this.viewHeight - scrollY - 1);

        // маркер рисуется, только если запись не помещается на экран целиком
        if (currEntryOffset - lastEntryOffset < entrySize) {
          // The marker spans the visible share of the entry scaled to the bar: entrySize 1000,
          // offsets 200 to 500 and a bar 200 high give top scrollY+40 and height 61.
          g.setColor(scrollColor);
          g.fillRect(
              this.viewWidth - 4,
              scrollY + (lastEntryOffset * (this.viewHeight - scrollY)) / entrySize,
              4,
              ((currEntryOffset - lastEntryOffset) * (this.viewHeight - scrollY)) / entrySize + 1);
          g.setColor(scrollBorderColor);
          g.drawRect(
              this.viewWidth - 4,
              scrollY + (lastEntryOffset * (this.viewHeight - scrollY)) / entrySize,
              3,
              ((currEntryOffset - lastEntryOffset) * (this.viewHeight - scrollY)) / entrySize);
        }
      } else if (message != null) {
        // Message screen, used when no entry is selected: gradient strip at the very top, a fixed
        // heading in the title font, then the message wrapped below it.
        g.drawImage(
            GradientFactory.createGradient(
                this.viewWidth,
                (titleFont.getHeight() + 3),
                this.gradientStart,
                this.gradientEnd),
            0,
            0,
            Graphics.TOP | Graphics.LEFT);
        g.setColor(titleColor);
        g.setFont(titleFont);
        g.drawString("NEWS.EXAMPLE Новости", 2, 0, Graphics.TOP | Graphics.LEFT);
        messageY = titleFont.getHeight() + 3;
        g.setColor(bodyColor);
        g.setFont(bodyFont);
        // Passes viewWidth-2 and viewHeight-messageY as limits, which TextWrapper compares against
        // absolute x and y.
        TextWrapper.drawWrappedText(
            g,
            2,
            messageY,
            this.viewWidth - 2,
            this.viewHeight - messageY,
            message.toCharArray(),
            bodyFont);
      }

      // рисуем рамку
      g.setColor(borderColor);
      // Drawn last so the border lies over everything in both modes.
      g.drawRect(0, 0, this.viewWidth - 1, this.viewHeight - 1);
    } catch (Throwable t) {
    }
  }

  /**
   * Both key callbacks dispatch identically through handleKey.
   */
  public final void KEYPRESSED(int keycode) {
    handleKey(keycode);
  }

  public final void KEYREPEATED(int keycode) {
    handleKey(keycode);
  }

  private void handleKey(int keycode) {
    // Directions come from game actions first; only keys whose action is not one of the four reach
    // the keycode switch.
    switch (getGameAction(keycode)) {
      case FullCn.UP:
        scrollBack();
        break;
      case FullCn.DOWN:
        advanceScroll();
        break;
      case FullCn.LEFT:
        previousEntry();
        break;
      case FullCn.RIGHT:
        nextEntry();
        break;
      default:
        switch (keycode) {
          // Keys 3 and 9 pass nextCommand and prevCommand to the listener; without a listener they
          // do nothing, and 9 is also ignored while locked.
          case FullCn.KEY_NUM3:
            if (commandListener == null) return;
            commandListener.commandAction(nextCommand, this);
            break;
          case FullCn.KEY_NUM9:
            if (commandListener == null || locked) return;
            commandListener.commandAction(prevCommand, this);
            break;
        }
    }
  }

  /**
   * Scrolls one line down: repeats paint's line breaking for the first visible line without
   * drawing, and pushes the offset where the following line begins. It relies on the hasMoreText
   * and viewWidth left by the latest paint.
   */
  private void advanceScroll() {
    if ((currentIndex > -1) && (hasMoreText)) {
      Entry entry = (Entry) entries.elementAt(currentIndex);
      int i = (offsetStack.empty()) ? 0 : ((Integer) offsetStack.peek()).intValue();
      int currWidth = 2;

      textBuffer.setLength(0);
      if (entry.title != null && entry.title.length() > 0) {
        textBuffer.append(entry.title);
        textBuffer.append(". ");
      }
      textBuffer.append(entry.subtitle);
      char[] TextToWrap = textBuffer.toString().toCharArray();

      // The offset lies in the body; from here i is a body-local index.
      if (i >= TextToWrap.length) {
        i = i - TextToWrap.length;
        TextToWrap = entry.text.toCharArray();

        // Nothing left in the body to scroll to.
        if (i >= TextToWrap.length) return;

        int j = i;

        // Gathers whole words while they fit on the line, each measured with its trailing
        // separator as in paint.
        do {
          while ((j < TextToWrap.length)
              && ((TextToWrap[j] != ' ') && (TextToWrap[j] != '\r') && (TextToWrap[j] != '\n')))
            j++;

          if (j == TextToWrap.length) j--;

          // A fitting word that ends in CR or LF closes the line, and the next line starts after
          // all consecutive break characters.
          if ((currWidth + bodyFont.charsWidth(TextToWrap, i, (j - i) + 1))
              <= (this.viewWidth - 4 - 2)) {
            // последнее слово перед переходом на новую линию умещается в строку
            if ((TextToWrap[j] == '\r') || (TextToWrap[j] == '\n')) {
              while ((j < TextToWrap.length) && ((TextToWrap[j] == '\n') || (TextToWrap[j] == '\r'))) j++;

              i = j;
              break;
            }

            currWidth += bodyFont.charsWidth(TextToWrap, i, (j - i) + 1);

            i = j + 1;
            j = i;
          } else {
            // если не умещается в строку, проверяем случаем ли это длинного
            // слова
            break;
          }
        } while (i < TextToWrap.length);

        // The rest of the body fits on this line, so no new offset is pushed.
        if (i >= TextToWrap.length) return;

        // последнее слово перед переходом на новую линию не умещается в строку
        // проверяем на перенос длинного слова
        if ((currWidth == 2)
            && ((currWidth + bodyFont.charsWidth(TextToWrap, i, (j - i) + 1))
            >= (this.viewWidth - 2 - 4))) {
          // The first word alone is wider than a line: shrinks the piece until it fits after the
          // 2-pixel margin and starts the next line just after it.
          while ((j > i) && (currWidth + bodyFont.charsWidth(TextToWrap, i, (j - i) + 1))
              > (this.viewWidth - 2 - 4)) j--;
          i = j + 1;
        }

        // Back to combined coordinates by adding the header length.
        offsetStack.push(new Integer(i + textBuffer.length()));
      } else {
        // The offset is still in the header: the same measurement with the header font, where only
        // spaces separate words.
        int j = i;

        do {
          while ((j < TextToWrap.length) && (TextToWrap[j] != ' ')) j++;

          if (j == TextToWrap.length) j--;

          if ((currWidth + headerFont.charsWidth(TextToWrap, i, (j - i) + 1))
              <= (this.viewWidth - 2 - 4)) {
            currWidth += headerFont.charsWidth(TextToWrap, i, (j - i) + 1);
            i = j + 1;
            j = i;
          } else {
            // если не умещается в строку, проверяем случаем ли это длинного
            // слова
            break;
          }
        } while (i < TextToWrap.length);

        // Pushes the start of the next header line, or the header length when the rest of the
        // header fits, which moves the view to the body start.
        if (i < TextToWrap.length) {
          if ((currWidth == 2)
              && ((currWidth + headerFont.charsWidth(TextToWrap, i, (j - i) + 1))
              >= (this.viewWidth - 2 - 4))) {
            while ((j > i) && (currWidth + headerFont.charsWidth(TextToWrap, i, (j - i) + 1))
                > (this.viewWidth - 2 - 4)) j--;
            i = j + 1;
          }

          offsetStack.push(new Integer(i));
        } else
          offsetStack.push(new Integer(TextToWrap.length));
      }

      repaint();
    }
  }

  /**
   * Pops one step of history; at the start of the entry it does nothing.
   */
  private void scrollBack() {
    if (!(this.offsetStack.empty())) {
      this.offsetStack.pop();
      repaint();
    }
  }

  private void nextEntry() {
    if (entries.size() == 0) return; // только сообщение, листать нечего
    // Wraps from the last entry to the first.
    currentIndex = (currentIndex < entries.size() - 1) ? currentIndex + 1 : 0;
    updateCommands();
    // The new entry opens at its start.
    this.offsetStack.setSize(0);
    repaint();
  }

  private void previousEntry() {
    // Wraps from the first entry to the last; with no entries the result is -1, so nothing is
    // selected.
    currentIndex = ((currentIndex > 0) ? currentIndex : entries.size()) - 1;
    this.offsetStack.setSize(0);
    updateCommands();
    repaint();
  }

  /**
   * Appends an entry and returns the new count, or -1 if an exception is thrown; the first entry
   * added is selected at once so its command state is set.
   */
  public final int addEntry(String title, String subtitle, String text, String link) {
    try {
      entries.addElement(new Entry(title, subtitle, text, link));
      if (currentIndex == -1) {
        currentIndex = 0;
        updateCommands();
      }
      repaint();
      return entries.size();
    } catch (Exception e) {
      System.out.println(e.toString());
      return -1;
    }
  }

  /**
   * Drops all entries and scroll history; serviceRepaints makes the queued repaint finish before
   * returning.
   */
  public final void clear() {
    this.entries.removeAllElements();
    currentIndex = -1;
    this.offsetStack.removeAllElements();
    updateCommands();
    repaint();
    serviceRepaints();
  }

  /**
   * Shows followCommand only for a selected entry whose link is not the string "0"; otherwise
   * removes it.
   */
  private void updateCommands() {
    Entry entry;
    if (currentIndex != -1) {
      entry = (Entry) entries.elementAt(currentIndex);
      if (entry.link.compareTo("0") == 0) {
        this.removeCommand(followCommand);
        return;
      } else this.addCommand(followCommand);
    } else this.removeCommand(followCommand);
  }

  /**
   * Link of the selected entry, or null when none is selected.
   */
  public final String getLink() {
    return (currentIndex != -1) ? ((Entry) entries.elementAt(currentIndex)).link : null;
  }

  /**
   * Returns the selected entry's subtitle, or null when none is selected.
   */
  public final String getText() {
    return (currentIndex != -1) ? ((Entry) entries.elementAt(currentIndex)).subtitle : null;
  }

  /**
   * Also stores the listener for the direct key 3 and 9 dispatch in handleKey.
   */
  public final void setCommandListener(CommandListener l) {
    super.setCommandListener(l);
    this.commandListener = l;
  }

  /**
   * Colour accessors; a change shows at the next repaint, which these setters do not request.
   */
  public static void setGradientStart(PagedTextCanvas canvas, int color) {
    canvas.gradientStart = color;
  }

  public static void setGradientEnd(PagedTextCanvas canvas, int color) {
    canvas.gradientEnd = color;
  }

  public static int getGradientStart(PagedTextCanvas canvas) {
    return canvas.gradientStart;
  }

  public static int getGradientEnd(PagedTextCanvas canvas) {
    return canvas.gradientEnd;
  }

  public static int getTitleColor(PagedTextCanvas canvas) {
    return canvas.titleColor;
  }

  /**
   * Holder for one item: paint and advanceScroll read title, subtitle and text, while
   * updateCommands and getLink read link.
   */
  private static final class Entry {
    public String title;
    public String subtitle;
    public String text;
    public String link;

    Entry(String title, String subtitle, String body, String link) {
      this.title = title;
      this.subtitle = subtitle;
      this.text = body;
      this.link = link;
    }
  }
}
