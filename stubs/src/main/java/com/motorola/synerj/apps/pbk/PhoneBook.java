package com.motorola.synerj.apps.pbk;

import com.motorola.synerj.ui.Phone;

/** Stand-in for the phone's phonebook: not rebuilt; launching it shows the phone's plain screen naming it. */
public class PhoneBook {

    private static final PhoneBook app = new PhoneBook();

    public static PhoneBook getPhonebook() {
        return app;
    }

    public void launch() {
        Phone.launch("Phonebook");
    }
}
