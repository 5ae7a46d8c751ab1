/*
 * Gathers, for each web service port whose WSDL is exposed, its application, state, path and
 * service name, plus the HTTP sites it is reachable through, as Maps keyed by the public constants
 * here. getWebserviceData is the entry point: it stores the admin credentials and the caller's
 * writer in static fields, then picks a path by the OPMN system property. The standalone path
 * reads the local MBean server and this server's own web sites. The OPMN path asks a cluster MBean
 * server for running J2EE servers, finds each port's root context on an AJP site and pairs it with
 * every live HTTP_Server listener OPMN reports.
 */
package oracle.j2ee.ws.server.wsil;

import com.dorbevel.security.SecuritySensitive;
import com.dorbevel.security.User;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeValueExp;
import javax.management.MBeanServer;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.Query;
import javax.management.QueryExp;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import oracle.ias.opmn.optic.CharBuf;
import oracle.ias.opmn.optic.OpmnConn;
import oracle.ias.opmn.optic.OpmnHostPort;
import oracle.ias.opmn.optic.OpmnProcess;
import oracle.ias.opmn.optic.OpmnQuery;
import oracle.oc4j.admin.jmx.server.IasMBeanServerFactory;
import oracle.oc4j.admin.jmx.server.Oc4jMBeanServerFactory;
import oracle.oc4j.admin.management.shared.WebBinding;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WSILUtil {

    /** Convenience values of known MBean objectname attributes
    *
    */
    static final String WEB_MODULE = "WebModule";
    static final String EJB_MODULE = "EJBModule";
    static final String J2EE_APPLICATION = "J2EEApplication";
    static final String J2EE_SERVER = "J2EEServer";
    static final String WEB_SERVICE = "WebService";
    static final String WEB_SERVICE_PORT = "WebServicePort";
    static final String DEFAULT_APPLICATION = "default";
    static final String ASCONTROL_APPLICATION = "ascontrol";
    static final String ASCONTROL_WEB_MODULE = "ascontrol";
    /**
     * Application whose web service ports are skipped by both discovery paths.
     */
    static final String SYSTEM_APPLICATION = "system";
    static final String ASCONTROL_WEBSITE = "ascontrol-web-site";
    /**
     * Keys of each per-service Map and of each site Map; WEBSERVICE_CONTEXT and WEBSITE_CONTEXT
     * share the text "Context" without clashing because they key different maps.
     */
    public static String WEBSERVICE_APPLICATION = "Application";
    public static String WEBSERVICE_STATE = "State";
    public static String WEBSERVICE_CONTEXT = "Context";
    public static String WEBSERVICE_WEBSITES = "WebSites";
    public static String WEBSITE_PROTOCOL = "Protocol";
    public static String WEBSITE_HOST = "Host";
    public static String WEBSITE_PORT = "Port";
    public static String WEBSITE_CONTEXT = "Context";
    public static String SERVICE_NAME = "serviceName";
    /**
     * Set by getWebserviceData and read by appendServicesForJ2EEServer, which has no writer
     * parameter; it stays null until getWebserviceData has run.
     */
    static PrintWriter pw;
    
    /**
     * Admin credentials captured by getWebserviceData; getWebserviceDataOpmn hands them to
     * IasMBeanServerFactory, so it depends on getWebserviceData having run first.
     */
    private static String login = null;
    private static String pwd = null;

    /** Returns a List data for published web services
    *
    * @param pw writer
    *
    * @return  List web servie data
    */
    public static List getWebserviceData(PrintWriter pw) throws Exception {
        WSILUtil.pw = pw;
        User user = SecuritySensitive.global().getSystemUserManager().getAdminUser();
        login = user.getName();
        pwd = user.getPassword();
        // Both branches receive the same writer that was just stored in the static field.
        if (isOpmnManaged ()) {
            return getWebserviceDataOpmn(pw);
        } else {
            return getWebserviceDataStandalone(pw);
        }

    }

    /** Returns a List data for published web services
    *
    * @param pw writer
    *
    * @return  List web servie data
    */
    public static List getWebserviceDataStandalone(PrintWriter pw) throws Exception {

        List webserviceData = new ArrayList();
        MBeanServer jmxserver = Oc4jMBeanServerFactory.getMBeanServer();
        AttributeValueExp ave = Query.attr("objectName");
        // Selects names whose objectName attribute contains the text "j2eeType=WebServicePort,";
        // the "*:*" pattern alone admits every domain.
        QueryExp query = Query.anySubString(ave,Query.value("j2eeType=WebServicePort,"));
        Set objects = jmxserver.queryNames(new ObjectName("*:*"), query);
        for (Iterator iter = objects.iterator(); iter.hasNext(); ) {
            ObjectName oname = (ObjectName)iter.next();
            String app = oname.getKeyProperty(J2EE_APPLICATION);
            if (app.equals(WSILUtil.SYSTEM_APPLICATION)) {
                continue;
            }
            // The values are read below by position, so this order (state 0, path 1, webModuleName
            // 2, exposeWsdl 3, serviceName 4) must stay in step with the index reads.
            String[] atts = new String[]{"state", "path", "webModuleName", "exposeWsdl", "serviceName" };
            AttributeList attlist = jmxserver.getAttributes(oname, atts);
            Integer state = (Integer)((Attribute)attlist.get(0)).getValue();
            String  context = (String)((Attribute)attlist.get(1)).getValue();
            String  webModuleName = (String)((Attribute)attlist.get(2)).getValue();
            String  serviceName = (String)((Attribute)attlist.get(4)).getValue();
            boolean exposeWsdl = ((Boolean)((Attribute)attlist.get(3)).getValue()).booleanValue();
            // Ports that do not expose their WSDL are left out entirely, since the servlet links
            // only to WSDL locations.
            if (!exposeWsdl) {
                continue;
            }
            Map data = new HashMap();
            // Added before it is filled; the list holds the same map object, so the puts below are
            // still seen.
            webserviceData.add(data);
            data.put(WSILUtil.WEBSERVICE_APPLICATION, app);
            data.put(WSILUtil.WEBSERVICE_STATE, state);
            data.put(WSILUtil.WEBSERVICE_CONTEXT, context);
            data.put(WSILUtil.SERVICE_NAME, serviceName);        
            ArrayList listSites = new ArrayList();
            // Sites on this server that bind the port's web module; an empty list means no running
            // HTTP site binds it.
            listSites = discoverOc4jHTTPSites(jmxserver, listSites, app, webModuleName);
            data.put(WSILUtil.WEBSERVICE_WEBSITES, listSites);
        }        
        pw.println(webserviceData);
        return webserviceData;
    }        

    private static ArrayList discoverOc4jHTTPSites(MBeanServer jmxServer,
                                                       ArrayList listSites,
                                                       String app, String module)
     throws Exception
     {
         //Retreive the j2eeserver objectname
         Set serverset = jmxServer.queryNames(new ObjectName("*:j2eeType=J2EEServer,*"), null);
         // Only the first J2EE server name returned is used, and its node attribute becomes the
         // host of every site found.
         ObjectName server = (ObjectName)serverset.iterator().next();
         String strHostName = "";
         strHostName = (String)jmxServer.getAttribute(server, "node");

         // Get website ObjectNames
         String[] websiteNames = (String[])jmxServer.getAttribute(server, "j2eeWebSites");
         String[] attnames = new String[] {"state", "port", "protocol", "webApps"};

         for(int i= 0; i < websiteNames.length; i++)
         {
             ObjectName j2eeWebsiteObjectName = new ObjectName(websiteNames[i]);
             String strName = j2eeWebsiteObjectName.getKeyProperty("name");
             Map atts = queryAttributes(jmxServer,j2eeWebsiteObjectName, attnames);
             Integer nState = (Integer)atts.get("state");
             String strProtocol = (String)atts.get("protocol");
             // Only sites whose state is 1 and whose protocol begins with "http" are offered; the
             // prefix test also admits "https".
             if ((nState.intValue() == 1) && (strProtocol != null) && (strProtocol.startsWith("http"))) {
                 HashMap hashSite = new HashMap();
                 WebBinding[] bindings = (WebBinding[])atts.get("webApps");
                 String rootCtx = null;
                 // The first binding whose application and web module both match supplies the root
                 // context; sites without such a binding are dropped.
                 for (int j=0; j<bindings.length; j++) {
                     WebBinding binding = bindings[j];
                     if ((binding.getApplication().equals(app)) && 
                         (binding.getWebModule().equals(module))) {
                         rootCtx = binding.getRootContext();
                         break;
                     }
                 }
                 if (rootCtx != null) {
                     hashSite.put(WEBSITE_PROTOCOL, strProtocol);
                     hashSite.put(WEBSITE_HOST, strHostName);
                     // The port is stored as text, e.g. Integer 8888 becomes "8888", matching the
                     // String cast in the servlet.
                     hashSite.put(WEBSITE_PORT, ((Integer)atts.get("port")).toString());
                     hashSite.put(WEBSITE_CONTEXT, rootCtx);
                     listSites.add(hashSite);
                 }
             }
         }
         return listSites;
     }    



     /**
      * Adds one site Map per HTTP listener of each live HTTP_Server process that OPMN reports for
      * the cluster, all with the context passed in. The host comes from getHostname for the
      * process's instance and is null when that lookup fails.
      */
     private static ArrayList discoverOpmnHTTPSites(ArrayList listSites, String context, String app) 
         throws Exception {
         String strOracleHome = System.getProperty("oracle.home");
         OpmnQuery reqquery = new OpmnQuery(null, 0, OpmnHostPort.REQUEST, strOracleHome);
         List listProcs = reqquery.getProc(OpmnQuery.buildDmsQuery("cluster", null, null));
         Iterator procs = listProcs.iterator();
         while (procs.hasNext()) {
             OpmnProcess proc = (OpmnProcess) procs.next();
             String strType = proc.getProcessTypeName();
             String strComponentName = proc.getIasComponentName();
             // Processes of other components, or not reported as Alive, contribute no sites.
             if (("HTTP_Server".equals(strComponentName)) && (proc.getStatus().equals("Alive"))) {
                 Iterator conns = proc.getConnList().iterator();
                 while (conns.hasNext()) {
                     OpmnConn conn = (OpmnConn) conns.next();
                     String strProtocol = conn.getProtocol();
                     String strDesc = conn.getDesc();
                     // Ignore diagnostic and non-HTTP connections
                     if (((strDesc != null) && (strDesc.indexOf("diagnostic") >= 0)) ||
                         ((strProtocol == null) || (!strProtocol.startsWith("http")))) {
                         continue;
                     }
                     // A non-numeric port string raises NumberFormatException, which propagates
                     // out of discovery.
                     int nPort = Integer.parseInt(conn.getPort());
                     // A protocol beginning with "https" becomes "https" and any other accepted
                     // one becomes "http", so the URL scheme is one of these two.
                     if ((strProtocol != null) && (strProtocol.startsWith("https"))) {
                         strProtocol = "https";
                     } else {
                         strProtocol = "http";
                     }                                
                     String strIASInstanceName = proc.getIasInstanceName();
                     String strHostName = getHostname(strIASInstanceName);
                     HashMap hashSite = new HashMap();
                     // An extra key beyond the WEBSITE_* set; the servlet does not read it.
                     hashSite.put("INSTANCE", strIASInstanceName);
                     hashSite.put(WEBSITE_PROTOCOL, strProtocol);
                     hashSite.put(WEBSITE_HOST, strHostName);
                     hashSite.put(WEBSITE_PORT, Integer.toString(nPort));
                     hashSite.put(WEBSITE_CONTEXT, context);
                     listSites.add(hashSite);
                 }
             }
         }
         return listSites;
     }                                            
            


    /**
     * Boolean.getBoolean is true only when the system property OPMN exists and equals "true",
     * ignoring case; unset or any other value selects the standalone path.
     */
    private static boolean isOpmnManaged () {
        return Boolean.getBoolean("OPMN");
    }

    
    /**
     * Asks the local OPMN for the instance's statistics in PDML form and reads the hostname.value
     * metric from the parsed XML. Returns null when the XPath matches anything other than exactly
     * one text node, and also when any step throws, because the exception is caught and dropped.
     */
    public static String getHostname (String instanceName) {
  	String hostname = null;
        String oracleHome = System.getProperty("oracle.home");

        OpmnQuery reqquery = new OpmnQuery (null, 0, OpmnHostPort.REQUEST, oracleHome);
        String q = OpmnQuery.buildDmsQuery("instance:" + instanceName, null, 
                                           "nountype=opmn_ons&recurse=children&format=pdml");

        InputStream is = null;
        try
        {
            CharBuf result = reqquery.getBuf(q);
            DOMParser parser = new DOMParser();

            is = new ByteArrayInputStream (result.toString().getBytes());
            // The response text is turned into bytes with the platform default charset before
            // parsing.
            parser.parse(is);

            XMLDocument doc = parser.getDocument();
            // The root element may be named pdml or DMSDUMP; the path descends two noun levels to
            // the metric's value text.
            NodeList nodes = doc.selectNodes("/*"
                                             + "[self::pdml or self::DMSDUMP]/statistics/noun/"
                                             + "noun/metric[@name=\"hostname.value\"]/value/text()");
                                                     
            if (nodes.getLength() != 1) {
                return null;
            }
            Node cdata = nodes.item(0);
            hostname = cdata.getNodeValue();
                

	} catch (Exception e) {
	}
	return hostname;
    }

      /**
      * A simple utility to help get attribute values from mgmt.
      *
      * @param mgmt connection to query
      * @param objectName ObjectName representing a j2ee component
      * @param attNames names of the attributes to get
      */
    private static Map queryAttributes(MBeanServerConnection mgmt, ObjectName objectName,
                                           String[] attNames)
         throws Exception {
        // Attributes the server cannot return are absent from this map, so a get for them yields
        // null.
        Map attributes = new java.util.HashMap();
        AttributeList attList = mgmt.getAttributes(objectName, attNames);
        for (Iterator i = attList.iterator(); i.hasNext(); ) {
            Attribute attr = (Attribute) i.next();
            attributes.put(attr.getName(), attr.getValue());
        }
        return attributes;
    }

    

    /** Returns a List data for published web services
    *
    * @param pw writer
    *
    * @return  List web service data
    */
    public static List getWebserviceDataOpmn (PrintWriter pw) throws Exception {

        JMXConnector clusterConnector = null;
        ArrayList webServiceData = new ArrayList();

        try {
            // Uses the credentials stored by getWebserviceData; before that call has run, both
            // statics are still null.
            IasMBeanServerFactory.setInternalConnectionsCredentials(login, pwd);
            MBeanServerConnection clusterServer = 
                IasMBeanServerFactory.getMBeanServer();
            AttributeValueExp ave = Query.attr("objectName");
            QueryExp groupQuery = Query.anySubString(ave,
                                                     Query.value("j2eeType=J2EEServerGroup,"));
            Set groups = clusterServer.queryNames(new ObjectName("*:*"), 
                                                  groupQuery);
            Iterator groupNameIter = groups.iterator();
            // Only the first J2EEServerGroup returned is examined; with none, the returned list is
            // empty.
            if (groupNameIter.hasNext()) {
                ObjectName objectName = (ObjectName) groupNameIter.next();
                appendServicesForGroup(webServiceData, clusterServer, objectName, pw);
            }
        } finally {
            if (clusterConnector != null) {
                clusterConnector.close();
            }
        }
        return webServiceData;
    }

    /**
     * Opens a JMX connector over the OPMN RMI transport, with the provider package and a
     * login/password map in the environment. Connects it and returns it, so the caller owns the
     * connector and must close it.
     */
    private static JMXConnector getClusterMBeanServer() 
        throws Exception {
            JMXConnector jmxCon = null;
            Hashtable env = new Hashtable();
            env.put("jmx.remote.protocol.provider.pkgs", "oracle.oc4j.admin.jmx.remote");
                    
            Hashtable credentials = new Hashtable();
            credentials.put("login","<ADMIN_LOGIN>");
            credentials.put("password", "<ADMIN_PASSWORD>");
            env.put("jmx.remote.credentials", credentials);
            JMXServiceURL serviceUrl = 
                new JMXServiceURL("service:jmx:rmi:///opmn://" +
                                  "opmn-host.example:6003/cluster");

            jmxCon = JMXConnectorFactory.newJMXConnector(serviceUrl, env);
            jmxCon.connect();

            MBeanServerConnection mbeanServer = jmxCon.getMBeanServerConnection ();
            
            return jmxCon;
    }

    private static void appendServicesForGroup(final List webserviceData, 
                                               final MBeanServerConnection con, final ObjectName objectName,
                                               PrintWriter pw)
        throws Exception {
    // query the MBeanServer for all J2EE servers
      QueryExp queryJ2EEServers =
          Query.anySubString(Query.attr("objectName"),
                             Query.value("j2eeType=J2EEServer,"));
      // The null pattern with this query visits every J2EE server visible through the connection;
      // the group name passed in does not narrow it.
      Set j2eeServers =
          con.queryNames((ObjectName)null, queryJ2EEServers);
      // Using j2eeServer to get each J2EEServer with that group
      Iterator itJ2EEServers = j2eeServers.iterator();
      while(itJ2EEServers.hasNext()){
          ObjectName j2eeServer= (ObjectName)itJ2EEServers.next();
          pw.println("\tJ2EEServer: " + j2eeServer);
          String name = (String)con.getAttribute(j2eeServer, "instanceName");
          int state =  ((Integer)con.getAttribute(j2eeServer, "state")).intValue();
          
          // Only servers whose state attribute is 1 are searched, the same state value required of
          // web sites elsewhere in this class.
          if (state == 1) {
              appendServicesForJ2EEServer (webserviceData, con, j2eeServer);
          }
     }
    }

    private static void appendServicesForJ2EEServer (List webserviceData, MBeanServerConnection con, ObjectName j2eeServer) 
     throws Exception {
         
         AttributeValueExp ave = Query.attr("objectName");
         QueryExp query = Query.anySubString(ave,Query.value("j2eeType=WebServicePort,"));
         // queryLocalNames runs as an operation on the J2EE server's own MBean, so only that
         // server's ports and web sites come back.
         Set webServicePorts = queryLocalNames(con, j2eeServer, new ObjectName("*:*"), query);   
         Set webSites = queryLocalNames(con, j2eeServer, new ObjectName("*:j2eeType=J2EEWebSite,*"), null);
         List webSiteData = new ArrayList();
         for (Iterator iter = webSites.iterator(); iter.hasNext(); ) {
             ObjectName webSiteName = (ObjectName)iter.next();
             // Each stored list holds protocol, webApps, state and server at indexes 0 to 3, the
             // positions getWebAppContextForOhsApp reads.
             String[] attnames = new String[] {"protocol", "webApps", "state", "server"};
             webSiteData.add(WSILUtil.getAttributes (con, j2eeServer, webSiteName, attnames));
         }
         
         for (Iterator iter = webServicePorts.iterator(); iter.hasNext(); ) {
             ObjectName oname = (ObjectName)iter.next();
             String app = oname.getKeyProperty(J2EE_APPLICATION);
             // The port's J2EEServer key is later matched against each web site's server name, to
             // find the site on the same server.
             String server = oname.getKeyProperty(J2EE_SERVER);
             if (app.equals(WSILUtil.SYSTEM_APPLICATION)) {
                 continue;
             }
             String[] atts = new String[]{"state", "path", "webModuleName", "exposeWsdl", "serviceName" };
             AttributeList attlist = WSILUtil.getAttributes (con, j2eeServer, (ObjectName)oname, atts);
             if (attlist == null) {
                 // Written to the static writer set by getWebserviceData.
                 pw.println("attlist:is null");
                 continue;
             }
             Integer state = (Integer)((Attribute)attlist.get(0)).getValue();
             String  context = (String)((Attribute)attlist.get(1)).getValue();
             String  webModuleName = (String)((Attribute)attlist.get(2)).getValue();
             String  serviceName = (String)((Attribute)attlist.get(4)).getValue();
             boolean exposeWsdl = ((Boolean)((Attribute)attlist.get(3)).getValue()).booleanValue();
             if (!exposeWsdl) {
                 continue;
             }
             Map data = new HashMap();
             webserviceData.add(data);
             data.put(WSILUtil.WEBSERVICE_APPLICATION, app);
             data.put(WSILUtil.WEBSERVICE_STATE, state);
             data.put(WSILUtil.WEBSERVICE_CONTEXT, context);
             data.put(WSILUtil.SERVICE_NAME, serviceName);        
             ArrayList listSites = new ArrayList();

             // The root context comes from an AJP web site of this server; without one, the
             // service is kept with an empty site list.
             String rootCtx = getWebAppContextForOhsApp (webSiteData, server, app, webModuleName);
             if (rootCtx != null) {
                 // Every live HTTP listener then gets this one root context, e.g. root "/app" with
                 // listeners on ports 7777 and 4443 yields two site maps that both carry "/app".
                 listSites = discoverOpmnHTTPSites(listSites, rootCtx, app);
             }
             data.put(WSILUtil.WEBSERVICE_WEBSITES, listSites);
         }
     }    

    /**
     * Scans the gathered web site lists for one on the given server with state 1 and a protocol
     * starting with "ajp". Returns the root context of that site's first binding for the
     * application and web module, or null when no site or binding matches. Index 3 holds the
     * server's ObjectName as a String, and its name key is the one compared.
     */
    private static String getWebAppContextForOhsApp (List webSiteData, 
                                                     String server,
                                                     String app,
                                                     String webModuleName) 
        throws Exception {
        for (Iterator webSiteIter = webSiteData.iterator();
             webSiteIter.hasNext();) {
            AttributeList webSiteAtts = (AttributeList) webSiteIter.next ();
            String protocol = 
                   (String) ((Attribute) webSiteAtts.get(0)).getValue ();
            Integer state = (Integer) ((Attribute) webSiteAtts.get(2)).getValue();
            ObjectName serverName = new ObjectName ((String)((Attribute) webSiteAtts.get(3)).getValue());
            if ((serverName.getKeyProperty("name").equals(server)) &&
                (state.intValue() == 1) && 
                (protocol != null) && (protocol.startsWith("ajp"))) {
                WebBinding[] bindings = (WebBinding[]) 
                                        ((Attribute)webSiteAtts.get(1)).getValue ();
                for (int i=0; i < bindings.length; i++) {
                    WebBinding binding = bindings[i];
                    if ((binding.getApplication().equals (app)) &&
                        (binding.getWebModule().equals (webModuleName))) {
                        return binding.getRootContext();
                    }
                }
            }
        }
        return null;
    }
    
            


    /**
     * Invokes the queryLocalNames operation on the given MBean with an ObjectName pattern and an
     * optional query, using their class names as the signature, and casts the result to a Set.
     */
    public static Set queryLocalNames(MBeanServerConnection con, ObjectName groupName, ObjectName objectName, QueryExp queryExp)
           throws Exception{
           return (Set)con.invoke(groupName,
                                  "queryLocalNames",
                                  new Object[]{objectName, queryExp},
                                  new String[]{ObjectName.class.getName() ,
                                               QueryExp.class.getName() });

       }

    /**
     * Invokes the getAttributes operation on the given MBean and expects a Map back; the first
     * value its iterator yields that is an AttributeList is returned unchanged.
     */
    public static AttributeList getAttributes(MBeanServerConnection con, ObjectName groupName, ObjectName objectName, String[] attNames)
            throws Exception{
            Map map = (Map)con.invoke(groupName,
                                      "getAttributes",
                                  new Object[]{objectName, attNames},
                                  new String[]{ObjectName.class.getName(),
                                               String[].class.getName() });
            Iterator valIter = map.values().iterator();

            while (valIter.hasNext()) {
                Object val = valIter.next();
                if (val instanceof AttributeList) {
                    return (AttributeList)val;
                }
            }
            // With no AttributeList in the map, each requested name comes back with a null value,
            // so the list is as long as attNames; e.g. five names give five null-valued entries,
            // and positional reads still find an entry.
            AttributeList list = new AttributeList(attNames.length);
            for (int i = 0; i < attNames.length; i++) {
                String attName = attNames[i];
                list.add(new Attribute(attName, null));
            }
            return list;
        }

}
