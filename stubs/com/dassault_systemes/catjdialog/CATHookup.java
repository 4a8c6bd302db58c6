// Stand-in for a session's channel to the viewer's dialogs: it keeps what it was sent, in order.
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.pprnblcabase.notifications.LCAHookupNotification;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class CATHookup 
{
	private static final Map<CATSession, CATHookup> HOOKUPS = new WeakHashMap<CATSession, CATHookup>();

	private final List<LCAHookupNotification> _sent = new ArrayList<LCAHookupNotification>();

	/** Makes the hookup of the given session. */
	public CATHookup(CATSession session)
	{
		HOOKUPS.put(session, this);
	}

	/** Returns the session's hookup, or null when it has none. */
	public static CATHookup getHookup(CATSession session)
	{
		return HOOKUPS.get(session);
	}

	public void sendNotification(LCAHookupNotification notification)
	{
		this._sent.add(notification);
	}

	/** The notifications sent so far, in order. */
	public List<LCAHookupNotification> getSentNotifications()
	{
		return new ArrayList<LCAHookupNotification>(this._sent);
	}
}
