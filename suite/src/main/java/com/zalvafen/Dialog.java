/*
 * A Form that makes itself current when constructed and shows either plain text or an editable
 * field of at most 255 characters holding that text. Every command goes to the listener with the
 * dialog's id, 1 for Ok and 0 otherwise. The listener also gets the field's current text, or the
 * original text when there is no field. The dialog never leaves the screen itself, so the listener
 * must set the next screen.
 */
package com.zalvafen;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Диалог: показывает себя сам; текст или поле ввода (editable).
 * buttons 0 - только Ok, иначе Ok и Отмена. Любой ответ уходит слушателю,
 * он и возвращает свой экран.
 */
public class Dialog extends Form implements CommandListener {

	private int id;
	private DialogListener listener;
	private String text;
	private TextField field = null;
	private Command okCommand = new Command("Ok", Command.OK, 1);
	private Command cancelCommand = new Command("Отмена", Command.CANCEL, 1);

	public Dialog(int id, Display display, DialogListener listener, String title, String text, int buttons, boolean editable)
	{
		super(title);
		this.id = id;
		this.listener = listener;
		this.text = text;
		if (editable) {
			field = new TextField(null, text, 255, TextField.ANY);
			append(field);
		} else {
			append(text);
		}
		addCommand(okCommand);
		// Any non-zero value adds Cancel, so 1 and 2 both give two buttons.
		if (buttons != 0)
			addCommand(cancelCommand);
		setCommandListener(this);
		display.setCurrent(this);
	}

	public static void showMessage(int id, Display display, DialogListener listener, String title, String text, int buttons)
	{
		new Dialog(id, display, listener, title, text, buttons, false);
	}

	public void commandAction(Command c, Displayable d)
	{
		listener.onDialogResult(id, c == okCommand ? 1 : 0, field == null ? text : field.getString());
	}
}
