package com.motorola.synerj.svc.user;

/** Stand-in for SynerJ's listener of the user settings (time, date, language, resets). */
public interface SettingsListener {

    void timeChanged();

    void dateFormatChanged(int format);

    void timeFormatChanged(int format);

    void masterClear();

    void masterReset();

    void creditChanged();

    void languageChanged(String language);
}
