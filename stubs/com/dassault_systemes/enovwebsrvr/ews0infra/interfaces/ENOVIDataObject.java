// Stand-in for the web server's data object type.
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

public interface ENOVIDataObject 
{
}
