package com.motorola.synerj.apps.rc;

import com.motorola.synerj.ui.Phone;

/** Stand-in for the phone's recent calls: not rebuilt; launching it shows the phone's plain screen naming it. */
public class RecentCalls {

    private static final RecentCalls app = new RecentCalls();

    public static RecentCalls getRecentCalls() {
        return app;
    }

    public void launch(int list) {
        Phone.launch("Recent calls " + list);
    }
}
