// Stand-in for the web server's user session.
package com.dassault_systemes.catjsystem;

public class CATSession 
{
}
