// Stand-in for the workflow server's activity instance: an id, a name and the subprocess it started.
package com.ibm.workflow.api;

public class ActivityInstance 
{
	private final String _oid;
	private final String _name;
	private final ProcessInstance _subProcess;

	/** subProcess is null when the activity started none. */
	public ActivityInstance(String oid, String name, ProcessInstance subProcess)
	{
		this._oid = oid;
		this._name = name;
		this._subProcess = subProcess;
	}

	public String persistentOid()
	{
		return this._oid;
	}

	public String name()
	{
		return this._name;
	}

	public ProcessInstance subProcessInstance()
	{
		return this._subProcess;
	}
}
