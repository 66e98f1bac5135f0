import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * The editor's MIDlet: one EditorCanvas redrawn by a GameLoop thread, plus menus and forms built
 * on their first show. Showing any other screen stops the loop, and showEditor starts a new one.
 */
public class AppMain extends MIDlet implements CommandListener {

	Display display;
	GameLoop gameLoop;
	EditorCanvas editorCanvas;

	List mainMenu;
	List fileMenu;
	List editMenu;

	Form helpForm;
	Form propertiesForm;
	Form settingsForm;
	Form saveAsForm;
	List openList;
	Form newForm;
	Form saveConfirmForm;

	Alert overwriteAlert;
	Alert infoAlert;

	/**
	 * Pending-step codes: 0 exit, 1 New form, 2 Open dialog, 3 and 4 back to the editor. A code
	 * handed to Save as, the overwrite alert or the save confirmation travels on to the info
	 * alert, so the step the user asked for runs after saving.
	 */
	int confirmAction;
	int overwriteAction;
	int saveAsAction;
	int alertAction;

	/**
	 * Open and Save as join this folder directly to a file name, so it must end with '/'. It is
	 * set from the record store at first start or from the settings form.
	 */
	String folderPath = "";

	Command noCommand = new Command("Нет", Command.EXIT, 1);
	Command backCommand = new Command("Назад", Command.EXIT, 1);
	Command cancelCommand = new Command("Отмена", Command.OK, 2);
	Command okCommand = new Command("Ок", Command.OK, 1);
	Command yesCommand = new Command("Да", Command.OK, 1);
	Command newCommand = new Command("Новый", Command.OK, 1);
	Command saveCommand = new Command("Сохранить", Command.OK, 1);
	Command openCommand = new Command("Открыть", Command.OK, 1);
	Command selectCommand = new Command("Выбрать", Command.OK, 1);


	/** Показываем рабочее окно редактора */
	public void showEditor() {
		//очистка памяти
		mainMenu = null;
		// Dropping every screen makes the next visit rebuild it, so Properties shows the current
		// board and the Open list is read again.
		fileMenu = null;
		editMenu = null;
		helpForm = null;
		propertiesForm = null;
		settingsForm = null;
		saveAsForm = null;
		openList = null;
		newForm = null;
		saveConfirmForm = null;
		overwriteAlert = null;
		infoAlert = null;
		System.gc();
		//показать редактор
		display.setCurrent(editorCanvas);
		//запускаем поток на перерисвку и реагирование на нажатия клавиш на клавиатуре
		gameLoop = new GameLoop(editorCanvas);
		// A new loop every time, because the show* methods and pauseApp only clear running and
		// drop the old one.
		gameLoop.running = true;
		gameLoop.start();
	}

	/** Показываем главное меню */
	public void showMainMenu(){
		//создаем окно главнго меню если не создано
		if (mainMenu == null){
			String items[] = {"Файл", "Правка", "Настройки", "Свойства","Помощь", "Выход"};
			mainMenu = new List("Меню",Choice.IMPLICIT, items, null);
			mainMenu.addCommand(backCommand);
			mainMenu.setSelectCommand(selectCommand);
			mainMenu.setCommandListener(this);
		}
		//показываем главное меню
		display.setCurrent(mainMenu);
		//нельзя рисовать на канвасе пока думаем, приостанавливаем рисование
		if (gameLoop != null){
			// The redraw stops while a menu is up; the next showEditor, or startApp on resume,
			// creates a new loop.
			gameLoop.running = false;
			gameLoop = null;
		}
	}

	/** Показываем меню файл */
	public void showFileMenu(){
		//создаем окно меню файл если не создано 
		if (fileMenu == null){
			String items[] = {"Новый", "Открыть", "Сохранить", "Сохранить как"};
			fileMenu = new List("Файл",Choice.IMPLICIT, items , null);
			fileMenu.addCommand(backCommand);
			fileMenu.setSelectCommand(selectCommand);
			fileMenu.setCommandListener(this);
		}
		//показываем меню файл
		display.setCurrent(fileMenu);
		//нельзя рисовать на канвасе пока думаем, приостанавливаем рисование
		if (gameLoop != null){
			gameLoop.running = false;
			gameLoop = null;
		}
	}
	/** Показываем меню правка */
	public void showEditMenu(){
		//создаем окно меню правка если не создано
		if (editMenu == null){
			String items[] = {"Отменить", "Повторить"};
			editMenu = new List("Правка",Choice.IMPLICIT, items, null);
			editMenu.addCommand(backCommand);
			editMenu.setSelectCommand(selectCommand);
			editMenu.setCommandListener(this);
		}
		//показываем меню правка
		display.setCurrent(editMenu);
		//нельзя рисовать на канвасе пока думаем, приостанавливаем рисование
		if (gameLoop != null){
			gameLoop.running = false;
			gameLoop = null;
		}
	}
	/** Показываем настройки */
	public void showSettings(){
		//создаем окно меню настройки если не создано
		if (settingsForm == null){
			settingsForm = new Form("Настройки");
			settingsForm.append( new TextField("Папка:", folderPath, 36, TextField.ANY) );
			settingsForm.addCommand(backCommand);
			settingsForm.addCommand(saveCommand);
			settingsForm.setCommandListener(this);
		}
		//показываем меню настройки
		display.setCurrent(settingsForm);
		//нельзя рисовать на канвасе пока думаем, приостанавливаем рисование
		if (gameLoop != null){
			gameLoop.running = false;
			gameLoop = null;
		}
	}

	/** Показываем окно помощь */
	public void showHelp(){
		//создаем окно меню помощь если не создано
		if (helpForm  == null){
			helpForm = new Form("Помощь");
			helpForm.append( new StringItem("Добро пожаловать в JavaEms2 ", "Посетите http://site.example/javaems с компьютера или телефона для получения дополнительной информации и обновлений") );
			helpForm.addCommand(backCommand);
			helpForm.setCommandListener(this);
		}
		//показываем меню помощь
		display.setCurrent(helpForm);
		//нельзя рисовать на канвасе пока думаем, приостанавливаем рисование
		if (gameLoop != null){
			gameLoop.running = false;
			gameLoop = null;
		}
	}

	/** Показываем информацию об открытом файле */
	public void showProperties(){
		//создаем окно свойста если не создано
		if (propertiesForm  == null){
			// Built once per editor visit from the board as it is then; showEditor drops it.
			propertiesForm = new Form("Свойства");
			propertiesForm.append( new StringItem( "Имя: ", editorCanvas.board.filePath ) );
			propertiesForm.append( new StringItem( "Место: ", editorCanvas.board.folderPath ) );
			// Size is width * height / 8 + 3 bytes, e.g. 32 x 32 gives 1024 / 8 + 3 = 131. Reading
			// cells[0] needs at least one column.
			propertiesForm.append( new StringItem( "Размер: ", ""+(editorCanvas.board.cells.length * editorCanvas.board.cells[0].length / 8 + 3)+" байт" ) );    // n bytes
			propertiesForm.append( new StringItem( "Цвета: ", "2 (ч/б)" ) );
			propertiesForm.append( new StringItem( "Ширина: ", ""+editorCanvas.board.cells.length ) );
			propertiesForm.append( new StringItem( "Высота: ", ""+editorCanvas.board.cells[0].length ) );
			propertiesForm.addCommand(backCommand);
			propertiesForm.setCommandListener(this);
		}
		//показываем меню свойста
		display.setCurrent(propertiesForm);
		//нельзя рисовать на канвасе пока думаем, приостанавливаем рисование
		if (gameLoop != null){
			gameLoop.running = false;
			gameLoop = null;
		}
	}

	/** Показываем окно нового файла */
	public void showNewForm(){
		//создаем окно нового файла если не создано
		if (newForm  == null){
			newForm = new Form("Новый");
			// At most three digits each; commandAction accepts widths 8 to 96 in steps of 8 and
			// heights 1 to 65.
			newForm.append( new TextField("Ширина", "32", 3, TextField.DECIMAL) );
			newForm.append( new TextField("Высота", "32", 3, TextField.DECIMAL) );
			newForm.addCommand(backCommand);
			newForm.addCommand(newCommand);
			newForm.setCommandListener(this);
		}
		//показываем окно нового файла
		display.setCurrent(newForm);
		//нельзя рисовать на канвасе пока думаем, приостанавливаем рисование
		if (gameLoop != null){
			gameLoop.running = false;
			gameLoop = null;
		}
	}

	/** Показываем окно открытия файла */
	public void showOpenDialog(){
		// The file system is read on its own thread, so the command callback returns at once. A
		// failed read leaves an empty list.
		Thread thread = new Thread( new Runnable() {
			public void run() {
				String[] items = new String[0];
				try {
					FileConnection fc = (FileConnection) Connector.open ("file://"+folderPath);
					Enumeration enum1 = fc.list("*.ems",false);
					Vector filesList = new Vector();
					String name = null;
					while (enum1.hasMoreElements()){
						name = (String)enum1.nextElement();
						// Keeps only the part after the last '/', e.g. "a/pic.ems" gives
						// "pic.ems".
						name = name.substring(name.lastIndexOf('/') + 1);
						filesList.addElement( name );
					}
					items =  new String[ filesList.size() ];
					for (int i = 0; i < filesList.size(); i++) {
						name = (String)filesList.elementAt(i);
						items[i] =  name;
					}
					fc.close();
					fc = null;
					System.gc();
				} catch (IOException e) {
					System.out.println( "read file list from filesystem" );
					e.printStackTrace();
				}
				//создаем окно открытия файла если не создано
				if (openList == null){
					// Names are read on every call, but they are used only when the list is built,
					// and it stays until showEditor drops it.
					openList = new List("Открыть",Choice.IMPLICIT, items, null);
					openList.addCommand(backCommand);
					openList.setSelectCommand(openCommand);
					openList.setCommandListener(editorCanvas.app);
				}
				//показываем окно открытия файла
				display.setCurrent(openList);
				//нельзя рисовать на канвасе пока думаем, приостанавливаем рисование
				if (gameLoop != null){
					gameLoop.running = false;
					gameLoop = null;
				}
			}
		} ) ;
		thread.start();
	}
	/** Показываем окно сохранить как */
	public void showSaveAs(int action){
		saveAsAction = action;
		//создаем окно сохранить как если не создано
		if (saveAsForm  == null){
			saveAsForm = new Form("Сохранить как");
			// Up to 16 characters; ".ems" is added on save when it is missing.
			saveAsForm.append( new TextField("Имя","unnamed.ems", 16, TextField.ANY) );
			saveAsForm.addCommand(saveCommand);
			saveAsForm.addCommand(cancelCommand);
			saveAsForm.setCommandListener(this);
		}
		//показываем окно сохранить как
		display.setCurrent(saveAsForm);
		//нельзя рисовать на канвасе пока думаем, приостанавливаем рисование
		if (gameLoop != null){
			gameLoop.running = false;
			gameLoop = null;
		}
	}
	/** Показываем окно подтвержденя сохранить */
	public void showSaveConfirm(int action){
		confirmAction = action;
		//создаем окно подтвержденя сохранить
		if (saveConfirmForm  == null){
			saveConfirmForm = new Form("Сохранение");
			saveConfirmForm.append( new StringItem("Вы хотите сохранить файл?", "") );
			saveConfirmForm.addCommand(yesCommand);
			saveConfirmForm.addCommand(noCommand);
			saveConfirmForm.addCommand(cancelCommand);
			saveConfirmForm.setCommandListener(this);
		}
		//показываем окно подтвержденя сохранить
		display.setCurrent(saveConfirmForm);
		//нельзя рисовать на канвасе пока думаем, приостанавливаем рисование
		if (gameLoop != null){
			gameLoop.running = false;
			gameLoop = null;
		}
	}
	/** Показываем окно с вопросом перезаписать или нет если файл уже существует */
	public void showOverwriteAlert(int action){
		overwriteAction = action;
		if (overwriteAlert == null) {
			// With two commands the Alert is modal and waits for Yes or No.
			overwriteAlert = new Alert("Перезапись","Такой файл уже есть. Вы хотите его перезаписать?", null, null);
			overwriteAlert.addCommand(yesCommand);
			overwriteAlert.addCommand(noCommand);
			overwriteAlert.setCommandListener(this);
		}
		display.setCurrent(overwriteAlert);
		//нельзя рисовать на канвасе пока думаем, приостанавливаем рисование
		if (gameLoop != null){
			gameLoop.running = false;
			gameLoop = null;
		}
	}
	/** Показываем окно с сообщение об завершении операции */
	public void showAlert(String text, int action){
		alertAction = action;
		if (infoAlert == null) {
			infoAlert = new Alert("JavaEms",text, null, null);
			infoAlert.addCommand(okCommand);
			infoAlert.setCommandListener(this);
			// The timeout is set only when the alert is built. The handler looks at alertAction,
			// not at the command, so OK and the end of the timeout act alike.
			infoAlert.setTimeout(1000);
		}
		// A reused alert keeps its commands and timeout; only the text changes.
		infoAlert.setString(text);
		display.setCurrent(infoAlert);
		//нельзя рисовать на канвасе пока думаем, приостанавливаем рисование
		if (gameLoop != null){
			gameLoop.running = false;
			gameLoop = null;
		}        
	}

	/**
	 * Writes board.save() to folderPath + filePath on a new thread and returns at once, so callers
	 * show "saved" before the write ends.
	 */
	public void saveFileToFilesystem(){
		Thread thread = new Thread( new Runnable() {
			public void run() {
				try {
					FileConnection fc = null;
					fc = (FileConnection)Connector.open("file://" + editorCanvas.board.folderPath + editorCanvas.board.filePath, Connector.READ_WRITE);
					// create() throws on an existing file, so an old one is deleted and the
					// connection reopened first.
					if (fc.exists()) {
						fc.delete();
						fc.close();
						fc = (FileConnection)Connector.open("file://" + editorCanvas.board.folderPath + editorCanvas.board.filePath, Connector.READ_WRITE);
					}
					fc.create();
					OutputStream os = fc.openOutputStream();
					byte[] data = null;
					data = editorCanvas.board.save();
					os.write(data);
					os.close();
					fc.close();
					data = null;
					fc = null;
					os = null;
					System.gc();
				}
				catch (IOException e) {
					//файл не записан: сообщение об успехе заменяется ошибкой
					showAlert("Error", 3);
				}
			}
		});
		thread.start();
	}

	/** обработчик событий для всех команд приложения */
	public void commandAction(Command c, Displayable d) {
		//обработаем события в главном домне
		if (mainMenu == d){
			// Screens are told apart by identity. A field that showEditor set to null matches no
			// displayable.
			if (backCommand == c) {
				showEditor();
			}
			if (selectCommand == c) {
				// Indices follow the items array in showMainMenu; keep both in step.
				if (mainMenu.getSelectedIndex() == 0) showFileMenu();
				if (mainMenu.getSelectedIndex() == 1) showEditMenu();
				if (mainMenu.getSelectedIndex() == 2) showSettings();
				if (mainMenu.getSelectedIndex() == 3) {
					//если файл открыт
					if (editorCanvas.board.tiles != null) {
						showProperties();
					} else {
						showAlert("Файл не создан и не открыт", 3);
					}
				}
				if (mainMenu.getSelectedIndex() == 4) showHelp(); //показываем помощь
				if (mainMenu.getSelectedIndex() == 5) { //если картинка была отредактирована то выход с подтверждением
					// Unsaved changes go through the save confirmation with code 0, which can end
					// in exit.
					if (editorCanvas.board.saved == true) {
						destroyApp(false);
						notifyDestroyed();
					} else {
						showSaveConfirm(0);
					}
				}
			}
		}
		//обрабатываем события в меню файл
		if (fileMenu == d){
			if (backCommand == c) {
				showMainMenu();
			}
			if (selectCommand == c) { //обработчик выбора елемента списка
				// Codes 1 and 2 bring the New form or the Open dialog back after saving. Codes 3
				// and 4 mark Save and Save as, which both return to the editor.
				if (fileMenu.getSelectedIndex() == 0) { //если нажат пункт меню новый
					//если в открытом файле изменения не сохраненные то спросить о сохранении
					if (editorCanvas.board.saved == true) {
						showNewForm();
					} else {
						showSaveConfirm(1);
					}
				//если нажат пункт меню открыть
				} else if (fileMenu.getSelectedIndex() == 1) {
					//если в открытом файле изменения не сохраненные то спросить о сохранении
					if (editorCanvas.board.saved == true) {
						showOpenDialog();
					} else {
						showSaveConfirm(2);
					}
				//если нажат пункт меню сохранить
				} else if (fileMenu.getSelectedIndex() == 2) {
					//если файл создан или открыт
					if (editorCanvas.board.tiles != null) {
						//если имени файла нет сохранить как
						if (editorCanvas.board.filePath == "") {
							showSaveAs(3);
						//если имя файла есть то запускаем запись файла
						} else {
							System.out.println("write bytes to filesystem");
							saveFileToFilesystem();
							showAlert("Файл сохранен", 3);
						}
					} else {
						showAlert("Файл не создан и не открыт", 3);
					}
				//если нажат пункт меню сохранить как
				} else if (fileMenu.getSelectedIndex() == 3) {
					if (editorCanvas.board.tiles != null) {
						showSaveAs(4);
					} else {
						showAlert("Файл не создан и не открыт", 3);
					}
				}
			}
		}
		//обрабатываем события в окне перезаписи файла
		if (overwriteAlert == d) {
			if (yesCommand == c) { //если выбрано да перезаписыываем файл
				System.out.println("write bytes to filesystem");
				saveFileToFilesystem();
				showAlert("Файл сохранен", overwriteAction);
			}
			if (noCommand == c) { //если выбрано нет показываем окно сохранить как
				// No goes back to Save as with the same pending code.
				showSaveAs(overwriteAction);
			}
		}
		//обрабатываем события в окне сохранить как
		if (saveAsForm == d) {
			if (cancelCommand == c) { //если нажата отменить вернуть главное меню или меню файл
				// Code 0 came from Exit, so Cancel returns to the main menu; every other code
				// returns to the file menu.
				if (saveAsAction == 0){
					showMainMenu();
				} else {
					showFileMenu();
				}
			}
			if (saveCommand == c) { //если нажата сохранить
				TextField text = (TextField)saveAsForm.get(0); //взять значение имени файла из окна сохранить как
				editorCanvas.board.filePath = text.getString();
				// E.g. "pic" becomes "pic.ems". The name is set on the board before the existence
				// check.
				if (!editorCanvas.board.filePath.endsWith(".ems")) {
					editorCanvas.board.filePath += ".ems";
				}
				// The current settings folder is copied onto the board, so a later Save writes
				// there even if the settings change.
				editorCanvas.board.folderPath = folderPath;

				// Checking for the file opens a file connection, so it runs on its own thread. An
				// error returns to the editor (code 3).
				Thread thread = new Thread( new Runnable() {
					public void run() {
						boolean isExists = false;
						try {
							FileConnection fc = null;
							fc = (FileConnection)Connector.open("file://" + editorCanvas.board.folderPath + editorCanvas.board.filePath, Connector.READ_WRITE);
							isExists = fc.exists();
							fc.close();
							fc = null;
							System.gc();
						}
						catch (IOException e) {
							System.out.println( "check file exists: error");
							e.printStackTrace();
							showAlert("Error", 3);
							return;
						}
						if (isExists) { //если файл существует то показать вопрос перезаписать
							showOverwriteAlert(saveAsAction);
						} else {
							System.out.println("write bytes to filesystem");
							saveFileToFilesystem();
							showAlert("Файл сохранен", saveAsAction);
						}
					}
				});
				thread.start();
			}
		}
		//обрабатываем события в окне подтверждения сохранить
		if (saveConfirmForm == d) {
			if (cancelCommand == c) {
				if (confirmAction == 0){
					showMainMenu();
				} else {
					showFileMenu();
				}
			}
			// No drops the changes and runs the pending step. Codes 3 and 4 never reach this form.
			if (noCommand == c) {
				if (confirmAction == 0) {
					destroyApp(false);
					notifyDestroyed();
				}
				if (confirmAction == 1) {
					showNewForm();
				}
				if (confirmAction == 2) {
					showOpenDialog();
				}
			}
			if (yesCommand == c) {
				// An unnamed board goes through Save as, carrying the pending code.
				if (editorCanvas.board.filePath == "") {
					showSaveAs(confirmAction);
				} else {
					System.out.println("write bytes to filesystem");
					saveFileToFilesystem();
					showAlert("Файл сохранен", confirmAction);
				}
			}
		}
		//обрабатываем событие в окне нового файла
		if (newForm == d) {
			if (backCommand == c) {
				showFileMenu();
			}
			if (newCommand == c) {
				int widthTxtVal = 0, heightTxtVal = 0;
				// If the width fails to parse, the height is never read and stays 0. Both zeros
				// are rejected below.
				try {
					TextField widthTxt = (TextField)newForm.get(0);
					widthTxtVal = Integer.parseInt(widthTxt.getString());
					TextField heightTxt = (TextField)newForm.get(1);
					heightTxtVal = Integer.parseInt(heightTxt.getString());
				} catch (NumberFormatException e) {
					//пусто или не целое число: размеры неверные
				}
				if ( (widthTxtVal == 8 || widthTxtVal == 16 || widthTxtVal == 24 || widthTxtVal == 32 ||
						widthTxtVal == 40 || widthTxtVal == 48 || widthTxtVal == 56 || widthTxtVal == 64  ||
						widthTxtVal == 72 || widthTxtVal == 80 || widthTxtVal == 88 || widthTxtVal == 96) &&
						(heightTxtVal > 0 && heightTxtVal < 66) ) {
					System.out.println("new file created : picture changed");
					editorCanvas.board.createBoard( widthTxtVal, heightTxtVal);
					showEditor();
				} else {
					// Code 1 brings the New form back.
					showAlert("Неверные размеры. Высота от 1 до 65. Ширина от 8 до 96 и кратна 8", 1);
				}
			}
		}
		//последствия действий в окне открыть файл
		if (openList == d) {
			if (backCommand == c) {
				showFileMenu();
			}
			if (openCommand == c) {
				// The board's name and folder are set before the file is read, and they stay set
				// if the file fails to open or to validate.
				editorCanvas.board.filePath = openList.getString(openList.getSelectedIndex());
				if (!editorCanvas.board.filePath.endsWith(".ems")) {
					editorCanvas.board.filePath += ".ems";
				}
				editorCanvas.board.folderPath = folderPath;
				Thread thread = new Thread( new Runnable() {
					@SuppressWarnings("synthetic-access")
					public void run() {
						FileConnection fc = null;
						DataInputStream dataInputStream;
						try {
							boolean isExists = false;
							fc = (FileConnection) Connector.open ("file://" + editorCanvas.board.folderPath + editorCanvas.board.filePath);
							isExists = fc.exists();
							if ( isExists ){
								// The whole file is read at once into an array of its size. Only
								// data that Board.isValidData accepts reaches the editor.
								int size = (int) fc.fileSize();
								byte fileData[] = new byte[size];
								dataInputStream = fc.openDataInputStream();
								dataInputStream.readFully(fileData);
								if (Board.isValidData(fileData)==true) {
									System.out.println("open file : bytes red from filesystem");
									editorCanvas.board.load(fileData);
									showEditor();
								} else {
									// Code 2 returns to the Open dialog.
									showAlert("Формат файла не поддерживается", 2);
								}
								dataInputStream.close();
								dataInputStream = null;
								fileData = null;
							} else {
								showAlert("Файл не существует, проверьте настройки", 2);
							}
							fc.close();
							fc = null;
							System.gc();
						}
						catch (IOException e) {
							System.out.println( "open file: error");
							e.printStackTrace();
							showAlert("Error", 2);
						}
					}
				});
				thread.start();
			}
		}
		//последствия действий в окне информации
		if (infoAlert == d) {
			if (alertAction == 0) { //если нажатие закрыть
				destroyApp(false);
				notifyDestroyed();
			}
			if (alertAction == 1) { //если при переходе на новый файл было преедложение сохранить
				showNewForm();
			}
			if (alertAction == 2) { //если при переходе на открыть файл было предложение сохранить
				showOpenDialog();
			}
			if (alertAction == 3 || alertAction == 4) { //если нажата ок вернутся в редактор
				showEditor();
			}
		}
		//дейсвия в меню правка
		if (editMenu == d){
			if (backCommand == c) {
				showMainMenu();
			}
			if (selectCommand == c) {
				if (editMenu.getSelectedIndex() == 0) {
					System.out.println("picture.undo()");
				} else if (editMenu.getSelectedIndex() == 1) {
					System.out.println("picture.redo()");
				}
				showEditor();
			}
		}
		//меню настроек
		if (settingsForm == d) {
			if (backCommand == c) {
				showMainMenu();
			}
			if (saveCommand == c) {
				System.out.println("save settings data to rms");
				folderPath = ((TextField)settingsForm.get(0)).getString();
				try {
					// The store holds a single record: the old ones are deleted and one writeUTF
					// string is added, which startApp reads back with readUTF.
					RecordStore settingsRs = RecordStore.openRecordStore("default_folder", true);
					//удаляем все старые записи
					RecordEnumeration enum1 = settingsRs.enumerateRecords(null, null, false);
					while (enum1.hasNextElement()) {
						settingsRs.deleteRecord(enum1.nextRecordId());
					}
					//записываем путь по умолчанию
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream daos = new DataOutputStream(baos);
					daos.writeUTF(folderPath);
					byte[] b = baos.toByteArray();
					settingsRs.addRecord(b, 0, b.length);
					baos.close();
					//закрываем хранилище записей
					settingsRs.closeRecordStore();
				} catch (Exception e) {
					System.out.println("save settings data to rms: errors");
					e.printStackTrace();
				}
				showAlert("Настройки сохранены", 3);
			}
		}
		// Help and Properties carry only Back, so any command returns to the main menu.
		if (helpForm == d) {
			showMainMenu();
		}
		if (propertiesForm == d){
			showMainMenu();
		}
	}
	
	public void startApp() {
		// No current screen means the first start. On a resume only the editor gets a new loop;
		// any other screen stays as it was, with no loop.
		display = Display.getDisplay(this);
		//запускаем при первом старте программы
		if ( display.getCurrent() == null ){
			//окно заставка
			Canvas splashCanvas=new Canvas(){
				protected void paint(Graphics g) {
					g.setColor(0x3BB878);
					g.fillRect(0, 0, getWidth(), getHeight());
					try {
						Image  logoImg = Image.createImage("/wellcome_top.png");
						g.drawImage(logoImg, (getWidth() - 69)/2, (getHeight() - 112)/2, Graphics.TOP | Graphics.LEFT );
						logoImg = Image.createImage("/wellcome_bottom.png");
						g.drawImage(logoImg, (getWidth() - 128)/2, getHeight() - 24, Graphics.TOP | Graphics.LEFT );
						logoImg = null;
						g = null;
					}
					catch (IOException e) {
						// Without the images, only the background fill is shown.
						return;
					}
				}
			};
			splashCanvas.setFullScreenMode(true);
			display.setCurrent(splashCanvas);
			// repaint only asks for a paint; the 750 ms sleep keeps the splash up before the
			// editor replaces it.
			splashCanvas.repaint();
			try {
                Thread.sleep(750);
            } catch (InterruptedException ex) {
            }
			//считванием настроки при первом старте программы
			System.out.println("load settings data from rms");
			try {
				// The first record, if any, is the folder written by the settings form. A read
				// error keeps the default.
				RecordStore r=RecordStore.openRecordStore("default_folder", true);
				RecordEnumeration enum1 = r.enumerateRecords(null, null, false);
				if (enum1.hasNextElement()) {
					byte[] stringData = enum1.nextRecord();
					ByteArrayInputStream stringDataStream = new ByteArrayInputStream(stringData);
					DataInputStream temp = new DataInputStream(stringDataStream);
					folderPath = temp.readUTF();
				}
				r.closeRecordStore();
			} catch (Exception e) {
				System.out.println("load settings data from rms: errors");
				e.printStackTrace();
			}
			//если не удалось открыть считать настройки
			if (folderPath == "") {
				folderPath = "/a/mobile/picture/";
			}
			//создаем рабочее окно и масштабы при первом запуске
			System.gc();
			//показываем рабочее окно
			editorCanvas = new EditorCanvas(this);
			editorCanvas.setFullScreenMode(true);
			display.setCurrent(editorCanvas);
			// Created here but started below, on the same path as the resume.
			gameLoop = new GameLoop(editorCanvas);
		} else {
			//если программа уже запущена и приостановлена
			if (display.getCurrent() == this.editorCanvas) {
				gameLoop = new GameLoop(editorCanvas);
			} else {
				return;
			}
		}
		//запуск потока перерисовки
		gameLoop.running = true;
		gameLoop.start();
	}

	public void pauseApp() {
		// Only stops the loop; startApp makes a new one if the editor is still the current screen.
		if (gameLoop != null){
			gameLoop.running = false;
			gameLoop = null;
		}
		System.gc();
	}

	public void destroyApp(boolean unconditional) {
		if (gameLoop != null){
			gameLoop.running = false;
			gameLoop = null;
		}
		System.gc();
	}
}
