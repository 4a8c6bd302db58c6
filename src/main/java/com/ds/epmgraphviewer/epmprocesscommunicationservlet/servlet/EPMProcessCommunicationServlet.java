/*
 * Answers the graph viewer's client requests, branching on the "cmd" parameter. It either builds
 * process graph XML through a monitor model or reads XML posted in the request body. It then
 * passes request values to the session's hookup as notifications, keying their parameter table by
 * the process UUID. Where no exception is thrown, the final xml string is written to the response
 * as UTF-8, and it is empty when no branch set it. Each helper starts a trace and ends it in
 * finally.
 */
package com.ds.epmgraphviewer.epmprocesscommunicationservlet.servlet;

import ca.galaxia.GalWFUtil;
import ca.galaxia.monitor.EPMProcessMonitorModel;

import com.dassault_systemes.catjdialog.CATHookup;
import com.dassault_systemes.catjsystem.CATServlet;
import com.dassault_systemes.catjsystem.CATServletRequest;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.ProcessInstance;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Hashtable;

public class EPMProcessCommunicationServlet extends CATServlet {

/**
 * Name under which each method's trace entry and exit are recorded.
 */
static private final String TRACE_NAME = "EPMGraphViewer.EPMProcessCmndController.EPMProcessCommunicationServlet" ;

	/**
	 * Any exception is printed and the method returns without writing a response, though the
	 * finally block still ends the trace.
	 */
	@Override
	public void request(String econtext, CATSession usessionAttributes, CATServletRequest iservletRequest) 
	{
		WSTrace trace 	= WSTraceMgr.startMethod(TRACE_NAME,"EPMProcessCommunicationServlet::request");
		try { 
			String xml = "";
			String UUID = iservletRequest.getParameter("UUID");
			String procUUID = iservletRequest.getParameter("EPM_PROC_UUID");
			String blockUUID = iservletRequest.getParameter("BLOCK_UUID");			
			
			System.out.println("BLOCK_UUID in servlet ="+blockUUID);
			
			String cmd = iservletRequest.getParameter("cmd");
			// This check stands apart from the chain below, so "refreshGraph" only sends a
			// notification and then reaches the write step with xml still "".
			if(cmd.equals("refreshGraph"))
			{
				setAutoActViewMode(usessionAttributes, iservletRequest);
			}
			
			if(cmd.equals("getxml"))
			{
				String webType = iservletRequest.getParameter("WEBTYPE");
				String autoActViewMode = iservletRequest.getParameter("AutoActViewMode");
				
				String isSubgraphMode = iservletRequest.getParameter("IS_SUBGRAPH_MODE");
				System.out.println("BLOCK_UUID :"+blockUUID);
				System.out.println("IS_SUBGRAPH_MODE :"+isSubgraphMode);
				System.out.println("WEBTYPE :"+webType);
				// Subgraph mode builds the graph for the block UUID instead of UUID and then
				// notifies the hookup with that xml. The returned "SUCCESS" is only printed.
				if(isSubgraphMode != null && isSubgraphMode.equals("true")){
					xml = getXML(blockUUID,webType,autoActViewMode);
					String addBeginEndNode = setBlockUUID(usessionAttributes,procUUID,xml,blockUUID,isSubgraphMode);
					System.out.println("added? "+addBeginEndNode);						
				}else{		
					xml = getXML(UUID,webType,autoActViewMode);
				}	
			}
			else if(cmd.equals("showproperty"))
			{
				String isExpanded = iservletRequest.getParameter("IS_EXPANDED");
				String isSubgraphMode = iservletRequest.getParameter("IS_SUBGRAPH_MODE");
				
				System.out.println("isExpanded :"+isExpanded+" blockUUID:"+blockUUID+" isSubGraphMode:"+isSubgraphMode);
				
			
				InputStream input = iservletRequest.getInput();	
				// Each read fills at most 256 bytes, and the loop stops when read returns -1. For
				// example, a 600-byte body might arrive as 256, 256 and 88.
				byte[] b = new byte[256];
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
			
				int n = input.read(b);
				while( n != -1){
					System.out.println("Reading next 256 bytes");
					bo.write(b, 0, n);
					n = input.read(b);
				}
				
				// Decoded as UTF-8, as the reply below is written.
				xml = bo.toString("UTF-8");
				System.out.println("In The Servlet#######################"+xml);
				if(xml.equals("")){
					System.out.println("In The Servlet#######################Could not get xml");
				}
				// toggleExpand inverts IS_EXPANDED: "true" gives "false", and any other value
				// gives "true". It is sent as the _ADD_BEGIN_END_NODE entry.
				String toggleExpand = "true";
				if(isExpanded.equals("true")){
					toggleExpand = "false";
				}
				else	toggleExpand = "true";
				// xml is replaced by setUUID's "SUCCESS", so the reply is that word and not the
				// posted XML.
				xml = setUUID(UUID, procUUID, usessionAttributes,xml,isExpanded,blockUUID,isSubgraphMode,toggleExpand);
			}
			else if(cmd.equals("getSubprocessGraphxml"))
			{
				
				String subWorkItemUUID	  = iservletRequest.getParameter("UUID");
				// A "GAL-" prefix is stripped before lookup, so "GAL-abc" becomes "abc".
				if(subWorkItemUUID.substring(0, 4).equals("GAL-"))
					subWorkItemUUID = subWorkItemUUID.substring(4);
			    ExecutionService service = GalWFUtil.getServiceFromHash();
				if(service != null)
				{		
					// The graph is built for the activity's sub-process instance, with the web
					// type fixed to GWFProcessInstance. Its OID and XML then go to the dialog
					// title notification.
					ProcessInstance subProcess = service.persistentActivityInstance(subWorkItemUUID).subProcessInstance();
					String subProcessOID = subProcess.persistentOid();
					xml = getXML(subProcessOID,"GWFProcessInstance",iservletRequest.getParameter("AutoActViewMode"));
					SetDialogBoxTitle(subProcessOID, procUUID, usessionAttributes, xml);
				}
			}
			
			// The writer wraps the output stream as UTF-8, and the flush and close send the
			// buffered text.
			OutputStream output = iservletRequest.getOutput();
			OutputStreamWriter writer = new OutputStreamWriter(output, "UTF-8");
			BufferedWriter bufferWriter = new BufferedWriter(writer);
			PrintWriter printWriter = new PrintWriter(bufferWriter);
			trace.println(xml);
			printWriter.print(xml);
			printWriter.flush();
			printWriter.close();
		} 	catch (Exception e) 	{
			e.printStackTrace(); 
			return;
		} finally{
			trace.endMethod();
		}
	
	}

	/**
	 * Returns "" when GalWFUtil has no execution service. Otherwise a new monitor model renders
	 * the graph for this UUID on each call.
	 */
	private String getXML(String UUID, String webType,String autoActViewMode)
	{	
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"EPMProcessCommunicationServlet::getXML");
		try{
			ExecutionService service = GalWFUtil.getServiceFromHash();
			if(service != null){
				EPMProcessMonitorModel procMonModel 	= new EPMProcessMonitorModel();
				return procMonModel.getXMLGraph(service,UUID,webType,autoActViewMode);
			}
			else
				return "";
		} finally {
			trace.endMethod();
		}
	}
	
	
	/**
	 * Keys are prefixed with the process UUID, such as "P1_BLOCK_UUID", so that values for
	 * different processes stay apart. The block key is added only when blockUUID is non-null.
	 * Returns "SUCCESS" whether or not the session has a hookup.
	 */
	private String setBlockUUID(CATSession usession, String procUUID, String xml,String blockUUID,String isSubgraphMode) 
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"EPMProcessCommunicationServlet::setBlockUUID");
		
		try{
			Hashtable parameters = new Hashtable();
			parameters.put("EPM_PROC_UUID", procUUID);				
			if(null!=blockUUID)
				parameters.put(procUUID+"_BLOCK_UUID", blockUUID);				
			parameters.put(procUUID+"_IS_SUBGRAPH_MODE",isSubgraphMode);
				
			EPMActivityPropertiesNotification eve = new EPMActivityPropertiesNotification(null, "setBlockProperties",blockUUID, xml,parameters);
		    CATHookup h = CATHookup.getHookup(usession);
		    if (null != h)
					h.sendNotification(eve);	    
			return "SUCCESS";
		} finally {
			trace.endMethod();
		}
	}
	
	/**
	 * Sends a "ShowPropertiesPanel" notification carrying the activity UUID and the posted XML.
	 * Its table holds the expansion state, the optional block UUID, the subgraph flag and the
	 * toggled begin/end flag, each under process-prefixed keys. Returns "SUCCESS" whether or not a
	 * hookup exists.
	 */
	private String setUUID(String UUID,String procUUID, CATSession usession, String xml,String isExpanded,String blockUUID, String isSubgraphMode, String toggleExpand) 
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"EPMProcessCommunicationServlet::setUUID");

		try{
			Hashtable parameters = new Hashtable();
			parameters.put("EPM_PROC_UUID", procUUID);	
			parameters.put(procUUID+"_IS_EXPANDED",isExpanded);
			if(null!=blockUUID)
				parameters.put(procUUID+"_BLOCK_UUID", blockUUID);				
			parameters.put(procUUID+"_IS_SUBGRAPH_MODE",isSubgraphMode);
			parameters.put(procUUID+"_ADD_BEGIN_END_NODE",toggleExpand);
						
			EPMActivityPropertiesNotification eve = new EPMActivityPropertiesNotification(null, "ShowPropertiesPanel",UUID, xml,parameters);
		    CATHookup h = CATHookup.getHookup(usession);
		    if (null != h)
					h.sendNotification(eve);	    
			return "SUCCESS";
		} finally {
			trace.endMethod();
		}
	}
	
	/**
	 * The notification's own XML field is null; the sub-process graph XML travels in the table
	 * under the process-prefixed _CACHED_XML key.
	 */
	private void SetDialogBoxTitle(String processOID,String procUUID, CATSession usession, String xml) 
	{		
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"EPMProcessCommunicationServlet::SetDialogBoxTitle");
		try{
			Hashtable parameters = new Hashtable();
			parameters.put("EPM_PROC_UUID", procUUID);	
			parameters.put(procUUID+"_CACHED_XML", xml);	
				
			EPMActivityPropertiesNotification eve = new EPMActivityPropertiesNotification(null, "SetDialogBoxTitle",processOID, null,parameters);
		    CATHookup h = CATHookup.getHookup(usession);
		    if (null != h)
					h.sendNotification(eve);	   	    
		} finally {
			trace.endMethod();
		}
	}
	
	/**
	 * Reads the flags straight from the request and sends a "setAutomaticActViewMode" notification
	 * with no activity UUID or XML. Runtime exceptions are printed and swallowed, so the request
	 * still goes on to write its response.
	 */
	private void setAutoActViewMode(CATSession usession, CATServletRequest iservletRequest)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"EPMProcessCommunicationServlet::setAutoActViewMode");
		try{
			Hashtable parameters = new Hashtable();
			String procUUID = iservletRequest.getParameter("EPM_PROC_UUID");
			parameters.put("EPM_PROC_UUID", procUUID);	
			parameters.put(procUUID+"_IS_SUBGRAPH_MODE", iservletRequest.getParameter("IS_SUBGRAPH_MODE"));	
			parameters.put(procUUID+"_IS_EXPANDED", iservletRequest.getParameter("IS_EXPANDED"));	
			EPMActivityPropertiesNotification eve = new EPMActivityPropertiesNotification(null, "setAutomaticActViewMode",null,null,parameters);
			CATHookup h = CATHookup.getHookup(usession);
			if (null != h)
					h.sendNotification(eve);
		}
		catch(RuntimeException rtE)
		{
			rtE.printStackTrace();
	    } finally {
	    	trace.endMethod();
	    }
	} 
}
