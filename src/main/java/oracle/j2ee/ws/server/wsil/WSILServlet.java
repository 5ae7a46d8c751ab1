/*
 * Answers every GET and POST with a WSIL inspection document listing the deployed web services
 * whose WSDL is exposed. doPost hands off to doGet. doGet asks WSILUtil for one map per service
 * and turns each map into a Service with an abstract, an optional name and one WSDL Description
 * per web site. The resulting Inspection is streamed through WSILWriter. Trace text from WSILUtil
 * goes to an in-memory writer, and any failure is logged and replaced by an XML comment in the
 * body.
 */
package oracle.j2ee.ws.server.wsil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.j2ee.ws.server.ServerMessages;
import oracle.j2ee.ws.wsil.Abstract;
import oracle.j2ee.ws.wsil.Description;
import oracle.j2ee.ws.wsil.Inspection;
import oracle.j2ee.ws.wsil.Name;
import oracle.j2ee.ws.wsil.Service;
import oracle.j2ee.ws.wsil.WSILWriter;

/** A simple WSIL Servlet
*/

public class WSILServlet extends HttpServlet {

    /**  Handler for HTTP POST
    *
    * @param req HTTPServletRequest
    * @param resp HTTPSerlvetResponse
    * @exception ServletException
    * @exception IOException
    */
    protected void doPost(HttpServletRequest req,HttpServletResponse resp) throws ServletException,IOException {
        // POST carries no extra meaning here; it yields the same inspection document as GET.
        doGet(req,resp);
    }

     /**  Handler for HTTP GET
    *
    * @param req HTTPServletRequest
    * @param resp HTTPSerlvetResponse
    * @exception ServletException
    * @exception IOException
    */
    protected void doGet(HttpServletRequest req,HttpServletResponse resp) throws ServletException,IOException {
        // Set before anything is written, so the header covers both the normal document and the
        // error comment.
        resp.setContentType("text/xml");
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintWriter pw;
        // Collects WSILUtil's trace lines in memory; nothing in this method copies baos into the
        // response.
        pw = new PrintWriter(baos);
        try {
                Inspection inspection = new Inspection();
                // Each element is a Map keyed by the WSILUtil WEBSERVICE_* and SERVICE_NAME
                // constants; its WebSites entry is a List of Maps keyed by the WEBSITE_*
                // constants.
                List wsData = WSILUtil.getWebserviceData(pw);
                for (Iterator wsIter = wsData.iterator(); wsIter.hasNext();) {
                    Map svcData = (Map)wsIter.next();
                    List webSites = (List)svcData.get(WSILUtil.WEBSERVICE_WEBSITES);
                    String app = (String)svcData.get(WSILUtil.WEBSERVICE_APPLICATION);
                    String context = (String)svcData.get(WSILUtil.WEBSERVICE_CONTEXT);
                    Service svc = new Service();
                    svc.addAbstract (new Abstract("Web service: " + app));
                    String serviceName = (String)svcData.get(WSILUtil.SERVICE_NAME);
                    // The service name may be absent from the map; without it the Service carries
                    // only the abstract and the descriptions.
                    if (serviceName != null) {
                        Name name = new Name();
                        pw.println("**>  serviceName: " + serviceName);
                        name.setValue(serviceName);
                        svc.addName(name);
                    }
                    // A service with an empty site list still gets a Service entry, just with no
                    // Description.
                    for (Iterator siteIter = webSites.iterator(); siteIter.hasNext();) {
                        Map siteData = (Map)siteIter.next();
                        String protocol =(String)siteData.get(WSILUtil.WEBSITE_PROTOCOL);
                        String host =(String)siteData.get(WSILUtil.WEBSITE_HOST);
                        String port =(String)siteData.get(WSILUtil.WEBSITE_PORT);
                        String rootContext = (String)siteData.get(WSILUtil.WEBSITE_CONTEXT);
                        String url = protocol +"://" + host + ":" + port + rootContext + context + "?WSDL";
                        Description description = new Description();
                        description.setReferencedNamespace ("http://schemas.xmlsoap.org/wsdl/");
                        description.setLocation(url);
                        svc.addDescription(description);
                    }
                    inspection.addService(svc);
                }
                WSILWriter writer = new WSILWriter();
                writer. writeInspection(resp.getOutputStream(), inspection);
        } catch (Exception e)  {
                // Reached for failures anywhere in discovery or writing; if WSILWriter had already
                // written part of the document, the comment follows that partial output.
                ServerMessages.severeException(e);
                resp.getOutputStream().println("<!--");
                resp.getOutputStream().println("The web service inspection data could not be read; see the server log.");
                resp.getOutputStream().println("-->");
        }
    }

    /**
     * Supplies a fixed user name and password to JAAS callbacks.
     */
    class SimpleCallbackHandler implements CallbackHandler {
        private String username = null;
        private String password = null;

        public SimpleCallbackHandler(String pUsername, String pPassword) {
            username = pUsername;
            password = pPassword;
        }

        /**
         * Fills each NameCallback and PasswordCallback from the stored values in array order; the
         * first callback of any other type throws UnsupportedCallbackException, and callbacks
         * before it stay filled.
         */
        public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
            for (int i=0; i<callbacks.length; i++) {
                if (callbacks[i] instanceof NameCallback) {
                    NameCallback nc = (NameCallback) callbacks[i];
                    nc.setName(username);
                } else if (callbacks[i] instanceof PasswordCallback) {
                    PasswordCallback pc = (PasswordCallback) callbacks[i];
                    pc.setPassword(password.toCharArray());
                } else {
                    throw new UnsupportedCallbackException (callbacks[i], "Unrecognized Callback");
                }
            }
        }
    }        
}
