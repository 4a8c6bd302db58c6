// Stand-in for the workflow helper that holds the logged-in user's execution service.
package ca.galaxia;

import com.ibm.workflow.api.ExecutionService;

public class GalWFUtil 
{
	private static ExecutionService _service;

	/** Returns null before a service was put there. */
	public static ExecutionService getServiceFromHash()
	{
		return _service;
	}

	public static void putServiceInHash(ExecutionService service)
	{
		_service = service;
	}
}
