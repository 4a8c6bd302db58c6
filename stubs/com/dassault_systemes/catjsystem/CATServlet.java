// Stand-in for the web server's servlet base class: the server calls request once per request.
package com.dassault_systemes.catjsystem;

public abstract class CATServlet 
{
	public abstract void request(String econtext, CATSession session, CATServletRequest request);
}
