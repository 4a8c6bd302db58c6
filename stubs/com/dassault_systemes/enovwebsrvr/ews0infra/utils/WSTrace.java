// Stand-in for the web server's trace of one method: it writes to standard error.
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

public class WSTrace 
{
	private final String _method;

	WSTrace(String method)
	{
		this._method = method;
		System.err.println("[trace] start " + method);
	}

	public void println(String line)
	{
		System.err.println("[trace] " + this._method + ": " + line);
	}

	public void endMethod()
	{
		System.err.println("[trace] end " + this._method);
	}
}
