package com.ds.epmgraphviewer.epmprocesscommunicationservlet.servlet;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.notifications.LCAHookupNotification;

import java.util.Hashtable;

/**
 * Notification carrying one activity's id, its XML and a parameter table to hookup listeners;
 * every field is set once in the constructor and has no setter.
 */
public class EPMActivityPropertiesNotification extends LCAHookupNotification 
{
private String _activityUUID ;

private String _currXml ;

private Hashtable _params;

/**
  *  Constructor of the object 
  *         
  * @param dataObject The Data Object
  * @param name The notification name
  * @param activityUUID of the selected activity
  * @param currXml curr XML string for the activity
  * @param params cached parameters sent with the notification
  */

public EPMActivityPropertiesNotification(
					ENOVIDataObject dataObject, 
					String name, 
					String activityUUID, 
					String currXml, 
					Hashtable params)
{
	super(dataObject, name);
	this._activityUUID = activityUUID;
	this._currXml = currXml ;
	this._params = params;
}

 public String getactivityUUID() 
{
	 return this._activityUUID;
}

public String getCurrXml() 
{
	return this._currXml; 
	
}

/**
 * Returns the table passed in, not a copy, so changes made by a listener are visible to the
 * sender.
 */
public Hashtable getCachedParams() 
{
		return this._params ;	
}

}
