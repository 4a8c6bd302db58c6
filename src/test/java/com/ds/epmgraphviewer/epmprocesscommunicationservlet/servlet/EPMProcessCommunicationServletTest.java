/*
 * Tests EPMProcessCommunicationServlet one cmd parameter at a time by checking its reply and the
 * notifications that its session's hookup received. setUp gives each test a fresh service, session
 * and hookup. The expected graphs come from the same EPMProcessMonitorModel the replies are
 * compared with. request reports whether the reply stream was closed, which tells an empty reply
 * apart from none.
 */
package com.ds.epmgraphviewer.epmprocesscommunicationservlet.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ca.galaxia.GalWFUtil;
import ca.galaxia.monitor.EPMProcessMonitorModel;

import com.dassault_systemes.catjdialog.CATHookup;
import com.dassault_systemes.catjsystem.CATServletRequest;
import com.dassault_systemes.catjsystem.CATSession;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.ProcessInstance;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class EPMProcessCommunicationServletTest 
{
	private ExecutionService service;
	private CATSession session;
	private CATHookup hookup;

	@Before
	public void setUp()
	{
		service = new ExecutionService();
		// P's activity A started subprocess S, which addProcessInstance registers as well; B has
		// no activities, so its graph is a process element with nothing inside.
		service.addProcessInstance(new ProcessInstance("P", "Main",
			new ActivityInstance("A", "Call", new ProcessInstance("S", "Sub", new ActivityInstance("S1", "Step", null)))));
		service.addProcessInstance(new ProcessInstance("B", "Block"));
		// The service is held statically, so resetting it here undoes the null that
		// getxmlRepliesEmptyWithoutService stores.
		GalWFUtil.putServiceInHash(service);
		session = new CATSession();
		hookup = new CATHookup(session);
	}

	private String request(String body, String... nameValues) throws Exception
	{
		// A one-element array, because the anonymous stream can only capture an effectively final
		// local yet must record the close.
		final boolean[] closed = { false };
		// The override only sets the flag, so the written bytes stay readable after close.
		ByteArrayOutputStream reply = new ByteArrayOutputStream() { public void close() { closed[0] = true; } };
		new EPMProcessCommunicationServlet().request(null, session,
			new CATServletRequest(map(nameValues), new ByteArrayInputStream(body.getBytes("UTF-8")), reply));
		// null when the servlet wrote no reply
		return closed[0] ? reply.toString("UTF-8") : null;
	}

	private static Map<String, String> map(String... nameValues)
	{
		Map<String, String> m = new HashMap<String, String>();
		// Names and values alternate, so an odd count throws ArrayIndexOutOfBoundsException on the
		// last name; a repeated name keeps its last value.
		for (int i = 0; i < nameValues.length; i += 2)
			m.put(nameValues[i], nameValues[i + 1]);
		return m;
	}

	private String graph(String uuid, String webType)
	{
		// Always uses view mode "ALL", and throws NullPointerException for an id the service does
		// not hold.
		return new EPMProcessMonitorModel().getXMLGraph(service, uuid, webType, "ALL");
	}

	private EPMActivityPropertiesNotification onlyNotification(String name)
	{
		// Fails unless the request sent exactly one notification.
		assertEquals(1, hookup.getSentNotifications().size());
		EPMActivityPropertiesNotification n = (EPMActivityPropertiesNotification) hookup.getSentNotifications().get(0);
		assertEquals(name, n.getName());
		return n;
	}

	@Test
	public void getxmlRepliesWithTheProcessGraph() throws Exception
	{
		assertEquals(graph("P", "W"), request("", "cmd", "getxml", "UUID", "P", "WEBTYPE", "W", "AutoActViewMode", "ALL"));
		// An explicit IS_SUBGRAPH_MODE of false must give the same reply as leaving it out.
		assertEquals(graph("P", "W"), request("", "cmd", "getxml", "UUID", "P", "IS_SUBGRAPH_MODE", "false", "WEBTYPE", "W", "AutoActViewMode", "ALL"));
		assertEquals(0, hookup.getSentNotifications().size());
	}

	@Test
	public void getxmlInSubgraphModeRepliesWithTheBlockGraphAndSendsBlockProperties() throws Exception
	{
		String reply = request("", "cmd", "getxml", "UUID", "P", "IS_SUBGRAPH_MODE", "true", "BLOCK_UUID", "B",
			"EPM_PROC_UUID", "P", "WEBTYPE", "W", "AutoActViewMode", "ALL");
		// The reply is the graph of BLOCK_UUID, B, not of UUID, P.
		assertEquals(graph("B", "W"), reply);
		EPMActivityPropertiesNotification n = onlyNotification("setBlockProperties");
		assertEquals("B", n.getactivityUUID());
		assertEquals(reply, n.getCurrXml());
		// EPM_PROC_UUID is expected unchanged and the other flags under names with a "P_" prefix.
		assertEquals(map("EPM_PROC_UUID", "P", "P_BLOCK_UUID", "B", "P_IS_SUBGRAPH_MODE", "true"), n.getCachedParams());
	}

	@Test
	public void showpropertySendsTheBodyWithTheExpansionFlagInverted() throws Exception
	{
		// new char[300] is all '\0', which replace turns into 300 'x'; with the non-ASCII ü this
		// checks that a long body arrives unchanged through UTF-8 encoding.
		String xml = "<activity id=\"A\" name=\"Pr\u00fcfung\" note=\"" + new String(new char[300]).replace('\0', 'x') + "\"/>";
		assertEquals("SUCCESS", request(xml, "cmd", "showproperty", "UUID", "A", "EPM_PROC_UUID", "P",
			"IS_EXPANDED", "true", "IS_SUBGRAPH_MODE", "false"));
		EPMActivityPropertiesNotification n = onlyNotification("ShowPropertiesPanel");
		assertEquals("A", n.getactivityUUID());
		assertEquals(xml, n.getCurrXml());
		// Besides the request's flags, P_ADD_BEGIN_END_NODE is expected as "false", and
		// P_IS_EXPANDED keeps the "true" it was given.
		assertEquals(map("EPM_PROC_UUID", "P", "P_IS_EXPANDED", "true", "P_IS_SUBGRAPH_MODE", "false",
			"P_ADD_BEGIN_END_NODE", "false"), n.getCachedParams());
	}

	@Test
	public void getSubprocessGraphxmlRepliesWithTheSubprocessGraphAndSendsItAsTitle() throws Exception
	{
		// The UUID is activity A's id with "GAL-" in front; the expected reply is the graph of S,
		// the subprocess A started, with webType "GWFProcessInstance".
		String reply = request("", "cmd", "getSubprocessGraphxml", "UUID", "GAL-A", "EPM_PROC_UUID", "P", "AutoActViewMode", "ALL");
		assertEquals(graph("S", "GWFProcessInstance"), reply);
		EPMActivityPropertiesNotification n = onlyNotification("SetDialogBoxTitle");
		assertEquals("S", n.getactivityUUID());
		// This notification carries no current XML; the graph goes in P_CACHED_XML instead.
		assertNull(n.getCurrXml());
		assertEquals(map("EPM_PROC_UUID", "P", "P_CACHED_XML", reply), n.getCachedParams());
	}

	@Test
	public void refreshGraphSendsTheViewModeAndRepliesEmpty() throws Exception
	{
		assertEquals("", request("", "cmd", "refreshGraph", "EPM_PROC_UUID", "P", "IS_SUBGRAPH_MODE", "false", "IS_EXPANDED", "true"));
		EPMActivityPropertiesNotification n = onlyNotification("setAutomaticActViewMode");
		assertEquals(map("EPM_PROC_UUID", "P", "P_IS_SUBGRAPH_MODE", "false", "P_IS_EXPANDED", "true"), n.getCachedParams());
	}

	@Test
	public void requestsThatThrowWriteAndSendNothing() throws Exception
	{
		// The cases are no cmd, showproperty without IS_EXPANDED, and getSubprocessGraphxml with
		// the bare id "A"; each must leave the reply unclosed and send nothing.
		assertNull(request("", "UUID", "P"));
		assertNull(request("<a/>", "cmd", "showproperty", "UUID", "A", "EPM_PROC_UUID", "P", "IS_SUBGRAPH_MODE", "false"));
		assertNull(request("", "cmd", "getSubprocessGraphxml", "UUID", "A", "EPM_PROC_UUID", "P"));
		assertEquals(0, hookup.getSentNotifications().size());
	}

	@Test
	public void getxmlRepliesEmptyWithoutService() throws Exception
	{
		GalWFUtil.putServiceInHash(null);
		// With no service, both graph commands still close the reply, empty.
		assertEquals("", request("", "cmd", "getxml", "UUID", "P"));
		assertEquals("", request("", "cmd", "getSubprocessGraphxml", "UUID", "GAL-A", "EPM_PROC_UUID", "P"));
		assertEquals(0, hookup.getSentNotifications().size());
	}

	@Test
	public void refreshGraphWithoutSubgraphModeSendsNothingAndStillRepliesEmpty() throws Exception
	{
		// Without IS_SUBGRAPH_MODE no notification goes out, yet the reply is still closed and
		// empty.
		assertEquals("", request("", "cmd", "refreshGraph", "EPM_PROC_UUID", "P", "IS_EXPANDED", "true"));
		assertEquals(0, hookup.getSentNotifications().size());
	}
}
