package com.motorola.itunes;

import com.motorola.synerj.fw.EventManager;

/** Reports the end of a DOD request to the phone: 0 done, 1 failed. */
public class DodStatus
{
	public static final String DOD_COMPLETED = "ITUNES_DOD_COMPLETED";

	/**
	 * status is posted unchanged as the event data; nothing here checks that it is 0 or 1.
	 */
	public static void dodCompleted(int status)
	{
		EventManager.postEvent(DOD_COMPLETED, status);
	}
}
