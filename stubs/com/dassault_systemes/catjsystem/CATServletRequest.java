// Stand-in for the web server's request: its parameters, its body and the stream the reply goes to.
package com.dassault_systemes.catjsystem;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class CATServletRequest 
{
	private final Map<String, String> _params;
	private final InputStream _input;
	private final OutputStream _output;

	public CATServletRequest(Map<String, String> params, InputStream input, OutputStream output)
	{
		this._params = params;
		this._input = input;
		this._output = output;
	}

	/** Returns null when the parameter is absent. */
	public String getParameter(String name)
	{
		return this._params.get(name);
	}

	public InputStream getInput()
	{
		return this._input;
	}

	public OutputStream getOutput()
	{
		return this._output;
	}
}
