package com.dorbevel.util;

import com.dorbevel.server.cluster.ServerIdentification;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ias.opmn.optic.IasApplication;
import oracle.ias.opmn.optic.OpmnConn;
import oracle.ias.opmn.optic.OpmnHostPort;
import oracle.ias.opmn.optic.OpmnProcess;
import oracle.ias.opmn.optic.OpmnQuery;
import oracle.ias.opmn.optic.OpticException;
import oracle.j2ee.clustering.ClusteringMessages;
import oracle.j2ee.util.TraceLogger;

public class OpmnHelper
{
  public static final String RMI_CONN_TYPE = "rmi";
  public static final String RMIS_CONN_TYPE = "rmis";
  public static final String IIOP_CONN_TYPE = "iiop";
  public static final String AJP_CONN_TYPE = "ajp";

  private static final String ORACLE_HOME = OC4JRuntimeProperties.getOracleHome();
  private static final String _query =  "/dump?type=dms&dmsarg=[nountype=opmn_ias_instance&format=xml]";
  private static Logger m_logger = TraceLogger.getLogger(OpmnHelper.class);

  private static final OpmnHelperInternal OPMN_INTERNAL_SINGLETON =
    new OpmnHelperInternal(new StandardOpmnAccess());

  private static OpmnHelperInternal getInstance()
  {
    return OPMN_INTERNAL_SINGLETON;
  }

  /**
   * Returns a ServerIdentification list of oc4j children associated with a
   * specific OPMN identity<i>(hostname/port)</i>, an <i>oc4jInstanceName</i>
   * and an optional <i>applicationName</i>.<p>
   * <code>connectionType</code> can be:
   * <li>OpmnHelper.RMI_CONN_TYPE
   * <li>OpmnHelper.RMIS_CONN_TYPE
   * <li>OpmnHelper.IIOP_CONN_TYPE
   * <li>OpmnHelper.AJP_CONN_TYPE
   **/
  public synchronized static ServerIdentification[] getOc4jServers(
    String  opmnHost, 
    int     opmnPort, 
    String  oc4jInstanceName, 
    String  connectionType, 
    String  applicationName)
  {
    return getInstance().getOc4jServers(
      opmnHost, opmnPort, oc4jInstanceName, connectionType, applicationName);
  }
  
  /**
   * Returns the ORMI port for a given OC4J process
   */
  public static int getOrmiPortForOc4jProcess(String processId) 
    throws OpmnException
  {
    return getInstance().getOrmiPortForOc4jProcess(processId);
  }

  /**
   * Returns the ORMIS port for a given OC4J process
   */
  public static int getOrmisPortForOc4jProcess(String processId) 
    throws OpmnException
  {
    return getInstance().getOrmisPortForOc4jProcess(processId);
  }

  /**
   * Returns the OPMN process for a given OC4J process id
   */ 
  public static OpmnProcess getOc4jProcess(String processId)
    throws OpmnException
  {
    return getInstance().getOc4jProcess(processId);
  }
  
  /**
   * stop an oc4j process
   */ 
  public static void stopOc4j(String uid)
    throws OpmnException
  {
    getInstance().stopOc4j(uid);
  }

  interface OpmnAccess
  {
    /**
     * Retrieve a list of processes that match a specific query
     */
    public List getProcessList(
      String opmnHost, 
      int opmnPort, 
      String query)
    throws OpticException;
    
    /**
     * Retrieve a list of processes that match a specific query
     */
    public List getProcessList(
      String opmnHost, 
      String query)
    throws OpticException;
  }

  static class OpmnHelperInternal
  {
    private final OpmnAccess m_opmnAccess;

    protected OpmnHelperInternal(OpmnAccess opmnAccess)
    {
      m_opmnAccess = opmnAccess;
    }

    /**
     * Returns an array of identified OC4J servers
     */
    public synchronized ServerIdentification[] getOc4jServers(
      String  opmnHost, 
      int     opmnPort, 
      String  oc4jInstanceName, 
      String  connectionType, 
      String  applicationName)
    {
      List list = new ArrayList();

      try
      {
        List candidates = m_opmnAccess.getProcessList(
        opmnHost, opmnPort, _query);
  
        for (int c=0; c<candidates.size(); c++)
        {
          OpmnProcess candidate = (OpmnProcess)candidates.get(c);

          if (ServerProperties.getOpmnQueryDebug()) {
              m_logger.log(Level.INFO,"OpmnProcess[" + c + "]: " + candidate);
          }
          if (candidate.getType().equalsIgnoreCase("OC4J") && 
              candidate.getStatus().equalsIgnoreCase("Alive") &&
              candidate.getProcessTypeName().equalsIgnoreCase(oc4jInstanceName) &&
              OpmnProcContainsApplication(applicationName, candidate.getAppList()))
          {
            List connections = candidate.getConnList();
                
            for ( int m=0; m<connections.size(); m++ )
            {
              OpmnConn connection = (OpmnConn)connections.get(m);
                
              if (connection.getType().equalsIgnoreCase(connectionType) )
              {
                list.add(new ServerIdentification(
                  connection.getHost(), 
                  Integer.parseInt(connection.getPort()), 
                  -1L
                  ));
              }
            }
          }
          /**
           * Append information regarding the local OC4J Server, which is
           * still in Init state and therefore has no connections reported yet.
           *
           * The CONDITIONS for the OC4J instance are as follows:
           *
           * OC4J.status       = Init
           * OC4J.instancename = OC4J_INSTANCENAME
           *
           * The CONDITIONS for the LOCAL JVM / RT server are as follows:
           *
           * OC4J.instancename    = OC4J_INSTANCENAME
           * OC4J.uid             = uid of the running OC4J instance
           * OC4J.iasinstancename = the parent OPMN iasinstancename
           */
          else if ( candidate.getType().equalsIgnoreCase("OC4J") && 
                    candidate.getStatus().equalsIgnoreCase("Init") &&
                    candidate.getProcessTypeName().equalsIgnoreCase(oc4jInstanceName) && 
                    OpmnProcContainsApplication(applicationName, candidate.getAppList()) &&
                    ServerProperties.getRunningInIAS() &&
                    ServerProperties.getOracleOc4jInstanceName().equalsIgnoreCase(oc4jInstanceName) &&
                    candidate.getUid().equalsIgnoreCase(ServerProperties.getOracleOnsUID()) && 
                    candidate.getIasInstanceName().equalsIgnoreCase(ServerProperties.getOracleOnsInstanceName()))
          {
              if (connectionType.equalsIgnoreCase(OpmnHelper.RMI_CONN_TYPE)) {
                  list.add(new ServerIdentification(opmnHost, RMIProperties.getPortRmi(), -1L));
              }
              if (connectionType.equalsIgnoreCase(OpmnHelper.RMIS_CONN_TYPE)) {
                  list.add(new ServerIdentification(opmnHost, RMIProperties.getPortRmis(), -1L));
              }
          }
        }
      }
      catch (OpticException oe)
      {
        ClusteringMessages.warningInOpmnGetServers(opmnHost, opmnPort, oe);
      }
  
      return (ServerIdentification[])list.toArray(new ServerIdentification[ list.size() ]);
    }
    

    /**
     * Returns the ORMI port for a given OC4J process
     */
    public int getOrmiPortForOc4jProcess(String processId) 
      throws OpmnException
    {
      return getOrmiPortForProcess(getOc4jProcess(processId));
    }
    
    /**
     * Returns the ORMIS port for a given OC4J process
     */
    public int getOrmisPortForOc4jProcess(String processId) 
      throws OpmnException
    {
      return getOrmisPortForProcess(getOc4jProcess(processId));
    }

    /**
     * Returns the OPMN process for a given OC4J process id
     */ 
    public OpmnProcess getOc4jProcess(String processId)
      throws OpmnException
    {
      try
      {
        List candidates = m_opmnAccess.getProcessList(ORACLE_HOME, _query);

        if (candidates == null)
        {
          throw new OpmnException("Candidate process list is null");
        }
        
        return getOpmnProcessForProcessid(candidates, processId);
      }
      catch (OpticException oex)
      {
        throw new OpmnException("Unable to obtain OC4J process for id: " + 
          processId + " due to an exception", oex);
      }
    }
    
    /**
     * stop an oc4j process
     */ 
    public void stopOc4j(String uid)
      throws OpmnException
    {
      if (uid == null)
      {
        throw new OpmnException("Unable to stop OC4J. NULL uid");
      }
      
      try
      {
        String localhost  = OpmnHostPort.LOCAL;
        int localport     = 0;
        String oh         = System.getProperty("oracle.ons.oraclehome");
        String query      = "/stop?mode=async&uniqueid=" + uid;
        
        OpmnQuery oq = new OpmnQuery(null, localport, localhost, oh);
        oq.getBuf(query);
      }
      catch (Exception oex)
      {
        throw new OpmnException("Unable to stop OC4J", oex);
      }
    }
    
    /**
     * return the OpmnProcess that matches a specific OC4J process-id
     */
    OpmnProcess getOpmnProcessForProcessid(List procList, String processId)
      throws OpmnException
    {
      for (int procIndx = 0; procIndx < procList.size(); procIndx++)
      {
        OpmnProcess proc = (OpmnProcess)procList.get(procIndx);
        
        if (proc.getType().equalsIgnoreCase("OC4J"))
        {
          String indexInSet = processId.replaceFirst(proc.getProcessTypeName(), "");
          indexInSet = indexInSet.replaceFirst(".", "");
          indexInSet = indexInSet.replaceFirst(proc.getProcessSetName(), "");
          indexInSet = indexInSet.replaceFirst(".", "");

          if (proc.getIndexInSet().equals(indexInSet))
          {
            return(proc);
          }
        }
      }

      throw new OpmnException("No matching process");
    }
    
    /**
     * Iterate over the connections of an OPMN process and extract the ORMI port
     */
    private int getOrmiPortForProcess(OpmnProcess proc)
      throws OpmnException
    {
      List ports = proc.getConnList();

      for (int portIndx = 0; portIndx < ports.size(); portIndx++)
      {
        OpmnConn oc = (OpmnConn)ports.get(portIndx);
        
        if (OpmnHelper.RMI_CONN_TYPE.equalsIgnoreCase(oc.getType()))
        {
          return(Integer.parseInt(oc.getPort()));
        }
      }
      
      throw new OpmnException("Unable to obtain ORMI port for OC4J process: " 
        + proc);
    }
    
    /**
     * Iterate over the connections of an OPMN process and extract the ORMIS port
     */
    private int getOrmisPortForProcess(OpmnProcess proc)
      throws OpmnException
    {
      List ports = proc.getConnList();

      for (int portIndx = 0; portIndx < ports.size(); portIndx++)
      {
        OpmnConn oc = (OpmnConn)ports.get(portIndx);
        
        if (OpmnHelper.RMIS_CONN_TYPE.equalsIgnoreCase(oc.getType()))
        {
          return(Integer.parseInt(oc.getPort()));
        }
      }
      
      throw new OpmnException("Unable to obtain ORMIS port for OC4J process: " 
        + proc);
    }
    
    /**
     * Returns true if the Opmn Proc contains application, false otherwise
     */
    private static boolean OpmnProcContainsApplication(String applicationName, List applications)
    {
      if (applicationName == null || applicationName.equalsIgnoreCase("") || applications.isEmpty())
      {
        // either no applicationName is given or OPMN query did not return any applications
        return true;
      }

      for (int i=0, max=applications.size(); i<max; i++)
      {
        IasApplication iasApplication = (IasApplication)applications.get(i);
        if (applicationName.equalsIgnoreCase(iasApplication.getName()))
        {
          return true;
        }
      }
      return false;
    }
  }  
  private static class StandardOpmnAccess implements OpmnAccess
  {
    public List getProcessList(String opmnHost, int opmnPort, String query)
    throws OpticException
    {
      return OpmnQuery.getProc(opmnHost, opmnPort, query);
    }
    
    public List getProcessList(String opmnHost, String query)
    throws OpticException
    {
      return OpmnQuery.getProc(opmnHost, query);
    }
  }
}
