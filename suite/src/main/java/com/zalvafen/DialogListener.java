package com.zalvafen;

/** Получает ответ диалога: button 1 - Ok, 0 - Отмена; text - текст поля. */
public interface DialogListener {

	/**
	 * id is the value passed to the Dialog and tells which question was answered.
	 */
	public void onDialogResult(int id, int button, String text);
}
