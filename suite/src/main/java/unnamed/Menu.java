package unnamed;

import com.motorola.extensions.ScalableJPGImage;
import com.motorola.itunes.idle.IdleStarter;
import com.motorola.synerj.apps.mmedia.Camera;
import com.motorola.synerj.apps.mmedia.MediaPlayer;
import com.motorola.synerj.apps.mmedia.Pictures;
import com.motorola.synerj.apps.mmenu.MainMenu;
import com.motorola.synerj.apps.voicenote.VoiceNote;
import com.motorola.synerj.fw.Framework;
import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.PrimaryDisplayListener;
import com.motorola.synerj.ui.PrimaryView;
import com.motorola.synerj.ui.UIGraphics;
import com.motorola.synerj.ui.UIKeyboardListener;
import com.zalvafen.FileSystemAccessor;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Заголовок - ФАЙЛ - Menu.java<BR>
 * Заголовок - КЛАСС - Menu<BR>
 * Это класс главного меню.<BR>
 * Заголовок - МОДИФИКАТОРЫ - public final
 */
public final class Menu extends PrimaryView implements UIKeyboardListener, PrimaryDisplayListener, UIMsgCallback
{
//	Заголовок - ПОЛЯ - VERSION
	private static String VERSION = "Версия " + iStatic.VERSION;

	/**
	 * This becomes null after quit.
	 */
	private PrimaryDisplay display;

	/**
	 * Время последнего показа подсказки.
	 */
	private long lastHintTime;

	/**
	 * Лист с подсказками.
	 */
	private Vector listHint = new Vector();

	/**
	 * Заголовок - ПУБЛИЧНЫЕ ПОЛЯ<BR>
	 * Заголовок - ПОЛЯ - E398_MENU_SOFT_KEY<BR>
	 * Коды клавиш телефона.
	 */
	public static final int E398_MENU_SOFT_KEY = -23;
	public static final int E398_LEFT_SOFT_KEY = -21;
	public static final int E398_RIGHT_SOFT_KEY = -22;
	public static final int E398_UP_KEY = -1;
	public static final int E398_DOWN_KEY = -6;
	public static final int E398_LEFT_KEY = -2;
	public static final int E398_RIGHT_KEY = -5;
	public static final int E398_FIRE_KEY = -20;
	public static final int E398_STAR_KEY = 42;
	public static final int E398_HASH_KEY = 35;
	/**
	 Массив для перевода чисел месяца в строчный месяц.
	 \см showDate
	*/
	public static final String[] months = {
		"января", "февраля", "марта",
		"апреля", "мая", "июня",
		"июля", "августа", "сентября",
		"октября", "ноября", "декабря",
	};

	/**
	 * Картинка таскбара (начальная панель переходов).
	 * <BR>\см taskbar
	 */
	private Image taskbar;

	/**
	 * Окно рабочего стола.
	 * <BR>\см activeWindow
	 */
	private static final int DESKTOP_WINDOW = 1;

	/**
	 * Окно главного меню.
	 * <BR>\см activeWindow
	 */
	private static final int MENU_WINDOW = 2;

	/**
	 * Окно с информацией о программе.
	 * <BR>\см activeWindow
	 */
	private static final int INFO_WINDOW = 3;

	/**
	 * Текущее активное окно.
	 * <BR>\см DESKTOP_WINDOW MENU_WINDOW INFO_WINDOW
	 */
	private int activeWindow;

	/**
	 * Показывать ли текущую дату в информации иконки.
	 * <BR>\см activeWindow
	 */
	private boolean showDate = false;

	/**
	 * Отображаемая строка главного меню.
	 * <BR>\см stringMenu
	 */
	private String[] stringMenu = new String[] {
		"iTunesDB",
		"Настройка",
		"О iShell...",
		"Выгрузить",
		"Выход"
	};

	/**
	 * Вектор иконок главного меню.
	 * <BR>\см imageMenu
	 */
	private Vector imageMenu = new Vector();

	/**
	 * Вектор иконок рабочего стола.
	 * <BR>\см imageIcons
	 */
	private Vector imageIcons = new Vector();

	/**
	 * Выбранный элемент меню.
	 * <BR>\см indexMenu
	 */
	private int indexMenu = 0;

	/**
	 * Выбранный элемент иконки меню.
	 * <BR>\см indexIcon
	 */
	private int indexIcon = 0;

	/**
	 * While this menu has focus, the timer repaints it every second to keep the clock current.
	 */
	private  Timer timer;	

	/**
	 * These images are static and shared across instances, so each constructor resets them first.
	 */
	public static Image buttonClose = null;
	private String pluginList[];
	public static Image imageBackground = null;

	private static final String[] imagesMenu = new String[] {
		"startitunes.png",
		"startsetting.png",
		"startinfo.png",
		"startshutdown.png",
		"startexit.png"
	};

	private static final String[] imagesIcons = new String[] {
		"tunesdb.png",
		"camera.png",
		"audio.png",
		"picture.png",
		"phonebook.png",
		"recorder.png",
		"apps.png",
		"vr.png",		
	};

	/**
	 * Конструктор.
	 */
	public Menu(PrimaryDisplay _display)
	{
		super(new MenuPrimaryViewDecorator());

		display = _display;

//		set box to entire screen
		setBox(0, 0, 0, 0, PrimaryDisplay.getWidth(), PrimaryDisplay.getHeight(), 3);

//		register for all keyboard events
		setKeyboardListener(this);
		// Any exception in this block ends the setup early. The icons and hints added before it
		// remain.
		try
		{
			taskbar = null;
			buttonClose = null;
			imageBackground = null;
			
			taskbar = createImage("taskbar.png");
			buttonClose = createImage("buttonclose.png");
			imageBackground = createImage("background.png");
			if(imageBackground==null)
			{
				try
				{
					byte b[] = new FileSystemAccessor("/b/iTunes/skins/background.jpg").read();
					if(b!=null)
					{
						// The card's background is scaled to 176 x 220.
						ScalableJPGImage scalableJPGImage = ScalableJPGImage.createImage(b, 0, b.length, 176, 220);
						imageBackground = scalableJPGImage.getImage();
					}
				}
				catch(Exception e)
				{
					imageBackground = null;
				}
			}

			for (int i=0; i<imagesMenu.length; i++)
				imageMenu.addElement(createImage(imagesMenu[i]));

			for (int i=0; i<imagesIcons.length; i++)
				imageIcons.addElement(createImage(imagesIcons[i]));


			// The hints follow the icons' order, one per icon, because paintDesktop looks up a
			// hint by the icon's index.
			listHint.addElement("iTunesDB Creator");
			listHint.addElement("Камера");
			listHint.addElement("Мелодии");
			listHint.addElement("Картинки");
			listHint.addElement("Справочник");
			listHint.addElement("Диктофон");
			listHint.addElement("Приложения");
			listHint.addElement("Voice recorder");

			//плагины: по три строки на каждый (название, иконка, класс)
			InputStream in = Class.forName("unnamed.Menu").getResourceAsStream("/ishell.plugin");
			// When the resource is absent the stream is null. The read then throws, and the outer
			// catch ends the setup after the built-in icons.
			pluginList = Menu.InputStream2Strings(in);
			try{
				in.close();
			}catch(IOException e){}
			
			// Each plugin takes three lines: name, icon resource and class. Lines beyond a
			// multiple of three are ignored.
			for (int i=0; i<pluginList.length/3; i++)
			{
				// The name loses its first and last characters, so "[Game]" gives "Game".
				String s = pluginList[i*3+0].substring(1);
				s = s.substring(0, s.length()-1);
				imageIcons.addElement(Image.createImage(pluginList[i*3+1]));
				listHint.addElement(s);
			}
		}
		catch(Exception e){}

//		activate first active view
		activeWindow = DESKTOP_WINDOW;

		resetHintTime();
	}//Menu()

	/**
	 * Заголовок - ПУБЛИЧНЫЕ МЕТОДЫ<BR>
	 * Заголовок - ПУБЛИЧНЫЕ ПРИВАТНЫЕ МЕТОДЫ - createImage<BR>
	 * Создает картинку по имени путем загрузки ее из ресурсов телефона(сначала пытаемся из файла, потом из ресурса).
	 * @param _filename имя файла картинки
	 * @return загруженная картинка
	 */
	public static Image createImage(String _filename)
	{
		//загружаем из файла
		FileSystemAccessor fileAccessor = new FileSystemAccessor("/b/iTunes/skins/"+_filename);
		Image img = null;
		// A file in the skins folder wins over the bundled resource of the same name.
		if(fileAccessor.exists())
		{
			int size = (int)fileAccessor.fileSize();
			byte[] b = fileAccessor.read();
			img = Image.createImage(b, 0, size);
		}
		//если не загрузилась, загружаем из ресурса :)
		if(img==null)
		{
			try
			{
				// A resource that fails to load gives null.
				img = Image.createImage("/res/"+_filename);
			}
			catch(IOException e)
			{
				img = null;
			}
		}

		return img;
	}//createImage

	/**
	 * Рисует рабочий стол и активное окно.<BR>
	 * @param g - kонтекст отрисовки
	 */
	public final void paint(UIGraphics g)
	{
		paintDesktop(g);

		switch (activeWindow)
		{
		case MENU_WINDOW: paintMenu(g); break;
		case INFO_WINDOW:{
			UIBase.drawBox(g, 16, 16, getWidth()-16-16, getHeight()*5/6-16-16);
			//пишем заголовок и закрываем
			int height = DrawString.height;
			g.setColor(Skin.colorCaption);
			g.fillRect(18, 18, getWidth()-18-18, 16);
		    g.drawImage(buttonClose, getWidth()-16-buttonClose.getWidth()-3, 20, 0);
			DrawString.drawString(g, "Информация", 18+2, 26-height/2);

			//пишем текст
			String s = "iShell";
			DrawString.drawString(g, s, (getWidth()-DrawString.stringWidth(s))/2, 24+16+0*height);
			s = VERSION;
			DrawString.drawString(g, s, (getWidth()-DrawString.stringWidth(s))/2, 24+16+1*height);
			s = "Петров П.П.";
			DrawString.drawString(g, s, (getWidth()-DrawString.stringWidth(s))/2, 24+16+2*height);
			s = "г. Энск,";
			DrawString.drawString(g, s, (getWidth()-DrawString.stringWidth(s))/2, 24+16+3*height);
			s = "2006 год";
			DrawString.drawString(g, s, (getWidth()-DrawString.stringWidth(s))/2, 24+16+4*height);

			s = "Всего: "+Runtime.getRuntime().totalMemory()/1000+"Кб";
			DrawString.drawString(g, s, (getWidth()-DrawString.stringWidth(s))/2, 24+16+5*height);
			// Garbage is collected before the free memory is read. Both figures are divided by
			// 1000.
			System.gc();
			s = "Доступно: "+Runtime.getRuntime().freeMemory()/1000+"Кб";
			DrawString.drawString(g, s, (getWidth()-DrawString.stringWidth(s))/2, 24+16+6*height);

			break;
		}//INFO_WINDOW:
		}//switch (activeWindow)
	}//paint
	
	public void loseFocus(PrimaryDisplay _display)
	{
		stopTimer();
	}
	
	public void gainFocus(PrimaryDisplay _display)
	{
		startTimer();
	}
	
	public void destroyed(PrimaryDisplay _display)
	{
		loseFocus(_display);
	}

	public void onKeyDown(int key_code)
	{
			switch (key_code)
			{
                case -101:
                	//уменьшаем громкость
                	int volume = IdleStarter.player_.getVolume();
                	// The volume stays within the player's range. At a limit the same volume is
                	// set again.
                	if(IdleStarter.player_.getMinVolume() < volume)
						IdleStarter.player_.setVolume(--volume);
                	else
						IdleStarter.player_.setVolume(volume);
	                break;
                case -100:
                	//увеличиваем громкость
                	int _volume = IdleStarter.player_.getVolume();
					if(IdleStarter.player_.getMaxVolume() > _volume)
						IdleStarter.player_.setVolume(++_volume);
					else
						IdleStarter.player_.setVolume(_volume);
                    break;
                }
	}//onKeyDown
	
	public void onKeyLongPress(int key_code)
	{
	}
	
	public void onKeyReleased(int key_code)
	{
	}
	public void onKeyRepeated(int key_code)
	{
	}
	
	public void onKeyShortPress(int key_code)
	{
		switch (activeWindow)
		{
		case MENU_WINDOW:{
			if (key_code==E398_DOWN_KEY)
			{
				// The menu selection wraps at both ends of the five rows.
				indexMenu++;
				if (indexMenu>=stringMenu.length)
					indexMenu = 0;
			}
			else
			if (key_code==E398_UP_KEY)
			{
				indexMenu--;
				if (indexMenu<0)
					indexMenu = stringMenu.length-1;
			}
			else
			//если нажали ФАЙР
			if (key_code==E398_FIRE_KEY)
			{
				// The cases follow stringMenu's order, 0 to 4.
				switch (indexMenu)
				{
				//"iTunesDB",
				case 0: createDb(); break;
				//"Настройка",
				case 1: {
					PrimaryDisplay display = PrimaryDisplay.getPrimaryDisplay();
					MenuSetting menuSetting = new MenuSetting(display); 
					display.start();
					display.pushView(menuSetting);
					} break;
				//"О iShell...",
				case 2: activeWindow = INFO_WINDOW; break;
				//"Выгрузить",
				case 3:
					Framework.context.requestShutdown();
					break;
				//"Выход"
				case 4:
					quit();
					break;
				}
			}
			else activeWindow = DESKTOP_WINDOW;
			repaint();
			break;
		}//case MENU_WINDOW:
		case DESKTOP_WINDOW:{
			if (key_code==E398_LEFT_SOFT_KEY)
				activeWindow = MENU_WINDOW;
			else
			if (key_code==E398_RIGHT_SOFT_KEY)
				showDate = !showDate;
			else
			if (key_code==E398_DOWN_KEY)
			{
				resetHintTime();
				indexIcon++;
				if (indexIcon>=imageIcons.size())
					indexIcon = 0;
			}
			else
			if (key_code==E398_UP_KEY)
			{
				resetHintTime();
				indexIcon--;
				if (indexIcon<0)
					indexIcon = imageIcons.size()-1;
			}
			else
			if (key_code==E398_RIGHT_KEY)
			{
				resetHintTime();
				boolean last = indexIcon==imageIcons.size()-1;
				// This steps 4 icons. Past the end it stops at the last icon, and from the last
				// icon it wraps to the first. With 10 icons, 7 goes to 9 and 9 goes to 0.
				indexIcon+=4;
				if (indexIcon>=imageIcons.size())
					indexIcon = last? 0: imageIcons.size()-1;
			}
			else
			if (key_code==E398_LEFT_KEY)
			{
				resetHintTime();
				// Stepping back mirrors this: past the start it stops at 0, and from 0 it wraps to
				// the last icon.
				boolean first = indexIcon==0;
				indexIcon-=4;
				if (indexIcon<0)
					indexIcon = first? imageIcons.size()-1: 0;
			}
			else
			if (key_code==E398_FIRE_KEY)
			{
				switch (indexIcon)
				{
				case 0: createDb(); break;
				case 1:
					Camera.getCameraApplication().launch();
					break;
				case 2:
					MediaPlayer.getMediaPlayerApplication().launch();
					break;
				case 3:
					Pictures.getPicturesApplication().launch();
					break;
				case 4:
					com.motorola.synerj.apps.pbk.PhoneBook.getPhonebook().launch();
					break;
				case 5:
					(new Recorder(PrimaryDisplay.getPrimaryDisplay())).start();
					break;
				case 6:
					(new Apps(PrimaryDisplay.getPrimaryDisplay())).start();
					break;
				case 7:
					VoiceNote.getVoiceNote().launch();
					break;
				}//switch (indexIcon)
				//иконки после встроенных - плагины
				if(indexIcon>7)
				{
					try
					{
						// Icons 0 to 7 are built in. Icon 8 reads line (8-1-7)*3+2 = 2, the first
						// plugin's class. A plugin that fails to start is ignored.
						Class pluginClass = Class.forName(pluginList[(indexIcon-1-7)*3+2]);
						UIBase uiBase = (UIBase)pluginClass.newInstance();
						uiBase.start();
					}catch(Exception e){}
				}
			}
			else
			if (key_code==E398_MENU_SOFT_KEY)
			{

					MainMenu.getMainMenu().launch();

			}
			repaint();
			break;
		}//case DESKTOP_WINDOW:
		// Any key on the information window returns to the menu.
		case INFO_WINDOW: activeWindow = MENU_WINDOW; repaint(); break;
		}//switch (activeWindow)
	}//onKeyShortPress

	private void quit()
	{
		// The display is dropped after stopping.
		display.popView(this);
		display.stop();
		display = null;
	}

	/**
	 * Запускает таймер.
	 */
	private void startTimer()
	{
		// Only one timer runs, however often focus is gained.
		if (timer==null)
		{
			timer = new Timer();
			//каждую секунду перерисовываем
			timer.scheduleAtFixedRate(new MenuTimerTask(this), 1000, 1000);
		}
	}

	/**
	 * Отключает таймер.
	 */
	private void stopTimer()
	{
		if (timer!=null)
		{
			timer.cancel();
			timer = null;
		}//if (timer!=null)
	}//stopTimer

	/**
	 * Срабатывает по событию заданному по таймеру.
	 */
	public void ontimer()
	{
		//перерисуем
		repaint();
	}//ontimer

	/**
	 * Заголовок - ПРИВАТНЫЕ МЕТОДЫ - paintDesktop<BR>
	 * Рисует рабочий стол.<BR>
	 * @param g - kонтекст отрисовки
	 */
	private void paintDesktop(UIGraphics g)
	{
		//заливаем цветом фона
       g.setColor(Skin.colorBackground);	
		g.fillRect(0, 0, getWidth(), getHeight());
		if(imageBackground!=null)
			g.drawImage(imageBackground, Skin.imageBackgroundX, Skin.imageBackgroundY, 0);
		
		//таскбар
		g.drawImage(taskbar, 0, getHeight()-taskbar.getHeight(), 0);

		//часы
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		String s = (hour <10?"0"+hour: ""+hour) +(minute<10?":0"+minute: ":"+minute);
		int width = DrawString.stringWidth(s);
		// The clock is centred in the right-hand 50 pixels. With a width of 176 and text 30 wide,
		// x is 176-30-8 = 138.
		int x = getWidth()-width-(50-width)/2;
		int y = getHeight()-DrawString.height-(taskbar.getHeight()-DrawString.height)/2;
		DrawString.drawString(g, s, x, y);

		//иконки
		int width_icon = 40;
		int[] coordinateIcon = new int[] { 8, 8 };//top left
		//идем по всем иконкам
		for (int i=0; i<imageIcons.size(); i++)
		{
			//уже коорды - в соответствии с пад рисуем иконку
			g.drawImage((Image)imageIcons.elementAt(i), coordinateIcon[0]+4, coordinateIcon[1]+4, 0);
			//выбор
			if (i==indexIcon)
			{
				g.setColor(Skin.colorIconSelect);
				g.drawRect(coordinateIcon[0], coordinateIcon[1], width_icon, width_icon);
			}
			// Icons run down a column. When the next icon would reach the taskbar, a new column
			// starts 40 pixels to the right.
			coordinateIcon[1]+=width_icon;
			//если перепрыгнули за границу
			if (coordinateIcon[1]>(getHeight()-taskbar.getHeight()-width_icon))
			{
				coordinateIcon[0]+=width_icon;
				coordinateIcon[1] = 8;
			}
		}//for (i=0; i < imageIcons.size(); i++)

		//рисуем подсказку или время показа иконки
		boolean draw = false;
 		// A hint is shown for Skin.hintTime ms after the icon changes. After that the date is
 		// shown, if it is switched on.
 		if (System.currentTimeMillis()-lastHintTime<Skin.hintTime)
 		{
			draw = true;
			s = ""+listHint.elementAt(indexIcon);
 		}
 		else
 			if (showDate)
 			{
 				draw = true;
	 			calendar = Calendar.getInstance();
	 			int day = calendar.get(Calendar.DAY_OF_MONTH);
	 			int month = calendar.get(Calendar.MONTH);
	 			int year = calendar.get(Calendar.YEAR);
				// Calendar.MONTH counts from 0, matching the months array.
				s = ""+day+" "
					+months[month]+" "
					+year+"г.";
			}//if (showDate)
		if (draw)
		{
			width = DrawString.stringWidth(s)+4;
			g.setColor(Skin.colorHint);
			g.fillRect(getWidth()-width-2, getHeight()-(DrawString.height+4)-taskbar.getHeight()-2, width, DrawString.height+4);
			g.setColor(Skin.colorHintFrame);
			g.drawRect(getWidth()-width-2, getHeight()-(DrawString.height+4)-taskbar.getHeight()-2, width, DrawString.height+4);

			DrawString.drawString(g, s, getWidth()-width-2+1, getHeight()-DrawString.height-2-taskbar.getHeight()-2);
		}//if (draw)
	}//paintDesktop

	/**
	 * Заголовок - ПРИВАТНЫЕ МЕТОДЫ - paintMenu<BR>
	 * Рисует главное меню.<BR>
	 * @param g - kонтекст отрисовки
	 */
	private void paintMenu(UIGraphics g)
	{
		// The box sits just above the taskbar at 16 pixels per row. For 5 rows it is 84 high.
		UIBase.drawBox(g, 2, getHeight()-taskbar.getHeight()-2-(4+stringMenu.length*16), 100+4, 4+stringMenu.length*16);
		int y = getHeight()-taskbar.getHeight()-(4+stringMenu.length*16);
		//идем по всему меню
		for (int i=0; i<stringMenu.length; i++)
		{
			//если надо выделить выбранное
			if (i==indexMenu)
			{
				g.setColor(Skin.colorMenuSelect);
				g.fillRect(4,  y, 102, 16);
			}//if (i==indexMenu)
			//рисуем строку меню
			DrawString.drawString(g, stringMenu[i], 20, y);
			g.drawImage((Image)imageMenu.elementAt(i), 2+2, y, 0);
			y+=16;
		}//end for
	}//paintMenu

	/**
	 * Запрашивает подтверждение создания базы данных iTunes.
	 */
	private void createDb()
	{
		// The dialog is kept so its callback can tell that this question was answered.
		msgCreateDb = new UIMsg(this, "Подтверждение", "Создать базу?", UIMsg.MB_OKCANCEL);
		msgCreateDb.start();
	}//createDb

	/**
	 * Копирует файл в масив струк.
   @param bytearray Файл
   @return Массив строк
	*/
	public static String[] bytes2Strings(byte[] bytearray)
	{
		String[] s = null;
		if (bytearray!=null)
		{
			//если была в коодировке
			char[] temp = iDBCreate.ascii2utf(new String(bytearray).replace('\r', ' ').replace('\t', ' ')).toCharArray();
			String line = "";
			Vector v = new Vector();
			//ищем строки по одному
			for (int i=0; i<temp.length; i++)
			{
				if (temp[i]!='\n')
					line+=temp[i];
				//если перепрыгнули, то в вектор
				if (temp[i]=='\n' || i==temp.length-1)
				{
					v.addElement(line.trim());
					line = "";
				}
			}//for (i=0; i<temp.length; i++)
			//запихиваем в лист строк
			s = new String[v.size()];
			for (int i=0; i<v.size(); i++)
					s[i] = ""+v.elementAt(i);
		}//if(bytearray!=null)
		return s;
	}//bytes2Strings

	/**
	 * Копирует InputStream в масив струк.
   @param s Поток
   @return Массив строк
	*/
	public static String[] InputStream2Strings(InputStream s)
	{
		String[] Strings = null;
		try
		{
			String line = "";
			Vector v = new Vector();
			//ищем строки по одному
			int a;
			while((a=s.read())!=-1)
			{
				// Each byte becomes one char, and ascii2utf then converts every line.
				char temp = (char)a;

				if (temp!='\n'&&temp!='\r')
					line+=temp;
				//если перепрыгнули, то в вектор
				if (temp=='\n')
				{
					v.addElement(line.trim());
					line = "";
				}
			}//while((a=s.read())!=-1)
			//последняя строка без перевода строки
			if (line.length()>0)
				v.addElement(line.trim());
			//запихиваем в лист строк
			Strings = new String[v.size()];
			for (int i=0; i<v.size(); i++)
					Strings[i] = iDBCreate.ascii2utf(""+v.elementAt(i));
		}
		catch (IOException e)
		{
			  // A read error gives null rather than a partial list.
			  Strings = null;
		}//catch
		return Strings;
	}//InputStream2Strings

	private void resetHintTime()
	{
		//сбрасываем время показа
		lastHintTime = System.currentTimeMillis();
	}//resetHintTime

	/*from UIMsgCallback*/
	public void MsgCallbackProc(UIMsg msg, int button_pressed, String s)
	{
		// The dialog is always stopped. Only OK on the create question creates the database.
		msg.stop();
 		if (msg==msgCreateDb && button_pressed==UIMsg.ID_OK)
 			//создаем базу
 			iStatic.createDb();
 		msgCreateDb = null;
	}//MsgCallbackProc

	//msg
	UIMsg msgCreateDb;
}//end of class Menu
