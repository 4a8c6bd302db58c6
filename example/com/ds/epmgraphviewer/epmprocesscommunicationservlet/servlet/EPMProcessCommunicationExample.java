/*
 * Runs one request through EPMProcessCommunicationServlet without a web server and prints what
 * came out. main first builds an in-memory execution service and stores it where GalWFUtil hands
 * it out. It then registers a hookup for a fresh session, turns the arguments into parameters and
 * passes standard input as the body. After the call it prints the reply bytes and each
 * notification the hookup collected, in order.
 */
package com.ds.epmgraphviewer.epmprocesscommunicationservlet.servlet;

import ca.galaxia.GalWFUtil;

import com.dassault_systemes.catjdialog.CATHookup;
import com.dassault_systemes.catjsystem.CATServletRequest;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.pprnblcabase.notifications.LCAHookupNotification;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.ProcessInstance;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Does the web server's part for one request: parameters from the arguments (NAME=value), the
 * body from standard input; prints the reply and the notifications that the hookup received.
 */
public class EPMProcessCommunicationExample 
{
	public static void main(String[] args) throws Exception
	{
		ExecutionService service = new ExecutionService();
		ProcessInstance creditCheck = new ProcessInstance("P2", "Credit check", new ActivityInstance("P2A1", "Check credit", null));
		// addProcessInstance also registers P2, the subprocess that A1 started, so P2 and its
		// activity P2A1 can be found by id too.
		service.addProcessInstance(new ProcessInstance("P1", "Order approval",
			new ActivityInstance("A1", "Review order", creditCheck), new ActivityInstance("A2", "Ship", null)));
		service.addProcessInstance(new ProcessInstance("B1", "Approval block", new ActivityInstance("B1A1", "Approve", null)));
		GalWFUtil.putServiceInHash(service);

		CATSession session = new CATSession();
		// Constructing the hookup registers it for this session, so it must happen before the
		// request or the notifications have nowhere to go.
		CATHookup hookup = new CATHookup(session);
		Map<String, String> params = new HashMap<String, String>();
		for (String arg : args)
			params.put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
		ByteArrayOutputStream reply = new ByteArrayOutputStream();

		new EPMProcessCommunicationServlet().request(null, session, new CATServletRequest(params, System.in, reply));

		System.out.println("reply: " + reply.toString("UTF-8"));
		for (LCAHookupNotification n : hookup.getSentNotifications())
		{
			EPMActivityPropertiesNotification eve = (EPMActivityPropertiesNotification) n;
			System.out.println("notification " + eve.getName() + ": activityUUID=" + eve.getactivityUUID()
				+ " currXml=" + eve.getCurrXml() + " params=" + eve.getCachedParams());
		}
	}
}
