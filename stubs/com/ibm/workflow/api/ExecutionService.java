// Stand-in for the workflow server's execution service: process and activity instances held in memory by id.
package com.ibm.workflow.api;

import java.util.HashMap;
import java.util.Map;

public class ExecutionService 
{
	private final Map<String, ProcessInstance> _processes = new HashMap<String, ProcessInstance>();
	private final Map<String, ActivityInstance> _activities = new HashMap<String, ActivityInstance>();

	/** Adds the process with its activities and, in turn, the subprocesses that they started. */
	public void addProcessInstance(ProcessInstance process)
	{
		this._processes.put(process.persistentOid(), process);
		for (ActivityInstance activity : process.activities())
		{
			this._activities.put(activity.persistentOid(), activity);
			if (activity.subProcessInstance() != null)
				addProcessInstance(activity.subProcessInstance());
		}
	}

	/** Returns null when no process has this id. */
	public ProcessInstance persistentProcessInstance(String oid)
	{
		return this._processes.get(oid);
	}

	/** Returns null when no activity has this id. */
	public ActivityInstance persistentActivityInstance(String oid)
	{
		return this._activities.get(oid);
	}
}
