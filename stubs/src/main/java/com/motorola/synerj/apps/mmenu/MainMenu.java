package com.motorola.synerj.apps.mmenu;

import com.motorola.synerj.ui.Phone;

/** Stand-in for the phone's main menu: not rebuilt; launching it shows the phone's plain screen naming it. */
public class MainMenu {

    private static final MainMenu app = new MainMenu();

    public static MainMenu getMainMenu() {
        return app;
    }

    public void launch() {
        Phone.launch("Main menu");
    }
}
