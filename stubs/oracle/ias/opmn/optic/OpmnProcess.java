/*
 * Stand-in for a process the process manager reports.
 */
package oracle.ias.opmn.optic;

import java.util.ArrayList;
import java.util.List;

public class OpmnProcess
{
  private final String m_type;
  private final String m_status;
  private final String m_processTypeName;
  private final String m_processSetName;
  private final String m_indexInSet;
  private final String m_uid;
  private final String m_iasInstanceName;
  private final String m_iasComponentName;
  private final List m_connections = new ArrayList();
  private final List m_applications = new ArrayList();

  public OpmnProcess(String type, String status, String processTypeName, String processSetName, String indexInSet,
                     String uid, String iasInstanceName, String iasComponentName)
  {
    m_type = type;
    m_status = status;
    m_processTypeName = processTypeName;
    m_processSetName = processSetName;
    m_indexInSet = indexInSet;
    m_uid = uid;
    m_iasInstanceName = iasInstanceName;
    m_iasComponentName = iasComponentName;
  }

  public String getType() { return m_type; }

  public String getStatus() { return m_status; }

  public String getProcessTypeName() { return m_processTypeName; }

  public String getProcessSetName() { return m_processSetName; }

  public String getIndexInSet() { return m_indexInSet; }

  public String getUid() { return m_uid; }

  public String getIasInstanceName() { return m_iasInstanceName; }

  public String getIasComponentName() { return m_iasComponentName; }

  /** the OpmnConn entries */
  public List getConnList() { return m_connections; }

  /** the IasApplication entries */
  public List getAppList() { return m_applications; }

  public String toString()
  {
    return m_type + " " + m_processTypeName + " " + m_status + " " + m_connections.size() + " ports";
  }
}
