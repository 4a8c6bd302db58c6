// Stand-in for the process monitor's graph model: writes a process instance and its activities as XML.
package ca.galaxia.monitor;

import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.ProcessInstance;

public class EPMProcessMonitorModel 
{
	/** Throws NullPointerException when the service holds no process with this id. */
	public String getXMLGraph(ExecutionService service, String uuid, String webType, String autoActViewMode)
	{
		ProcessInstance process = service.persistentProcessInstance(uuid);
		StringBuilder xml = new StringBuilder("<process id=\"").append(attr(process.persistentOid()))
			.append("\" name=\"").append(attr(process.name()))
			.append("\" webType=\"").append(attr(webType))
			.append("\" autoActViewMode=\"").append(attr(autoActViewMode)).append("\">");
		for (ActivityInstance activity : process.activities())
			xml.append("<activity id=\"").append(attr(activity.persistentOid()))
				.append("\" name=\"").append(attr(activity.name())).append("\"/>");
		return xml.append("</process>").toString();
	}

	private static String attr(String value)
	{
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
