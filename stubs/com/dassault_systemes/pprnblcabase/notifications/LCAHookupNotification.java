// Stand-in for the base class of notifications sent through a hookup.
package com.dassault_systemes.pprnblcabase.notifications;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

public class LCAHookupNotification 
{
	private final String _name;

	public LCAHookupNotification(ENOVIDataObject dataObject, String name)
	{
		this._name = name;
	}

	public String getName()
	{
		return this._name;
	}
}
