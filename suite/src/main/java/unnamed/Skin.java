package unnamed;

/**
 * Цвета iShell, положение фона рабочего стола и время показа подсказки.
 */
public class Skin
{
	/**
	 * Colors are 0xRRGGBB. The fields are not final, so they can be changed at run time.
	 */
	public static int colorBackground = 0xD4D0C8;
	public static int colorCaption = 0xA6CAF0;
	public static int colorHint = 0xFFFFE1;
	public static int colorHintFrame = 0x000000;
	public static int colorIconSelect = 0x0000FF;
	public static int colorMenuSelect = 0xA6CAF0;
	public static int colorPBStatus = 0x000000;

	public static int imageBackgroundX = 0;
	public static int imageBackgroundY = 0;

	/**
	 * Сколько миллисекунд показывается подсказка иконки.
	 */
	public static long hintTime = 3000;
}
