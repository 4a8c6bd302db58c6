// Stand-in for the workflow server's process instance: an id, a name and its activities.
package com.ibm.workflow.api;

import java.util.Arrays;
import java.util.List;

public class ProcessInstance 
{
	private final String _oid;
	private final String _name;
	private final List<ActivityInstance> _activities;

	public ProcessInstance(String oid, String name, ActivityInstance... activities)
	{
		this._oid = oid;
		this._name = name;
		this._activities = Arrays.asList(activities);
	}

	public String persistentOid()
	{
		return this._oid;
	}

	public String name()
	{
		return this._name;
	}

	public List<ActivityInstance> activities()
	{
		return this._activities;
	}
}
