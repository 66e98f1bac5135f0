package com.motorola.synerj.svc.user;

import java.util.Vector;

import com.motorola.synerj.ui.Phone;

/** Stand-in for SynerJ's AppManager: the installed programs are the suite's MIDlets (its MIDlet-n lines). */
public class AppManager {

    private static final AppManager instance = new AppManager();

    public static AppManager getInstance() {
        return instance;
    }

    public SuiteEntry[] getSuitesList() {
        Vector v = new Vector();
        String line;
        for (int n = 1; (line = Phone.property("MIDlet-" + n)) != null; n++) {
            v.addElement(new SuiteEntry(line.substring(0, line.indexOf(',')).trim()));
        }
        SuiteEntry[] list = new SuiteEntry[v.size()];
        v.copyInto(list);
        return list;
    }
}
