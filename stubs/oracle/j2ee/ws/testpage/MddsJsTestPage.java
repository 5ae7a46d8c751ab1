/*
 * Stand-in for the web-service runtime's test page: an HTML page naming the port, linking its
 * WSDL, and offering a form per operation whose fields are the operation's input parts; posting
 * a form sends the matching SOAP request to the endpoint and shows the answer.
 */
package oracle.j2ee.ws.testpage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.mdds.SAAJEnvelopeBuilder;
import oracle.j2ee.ws.mdds.adt.ADTEnvelopeSerializer;
import oracle.webservices.mdds.ComplexPrototype;
import oracle.webservices.mdds.MddsException;
import oracle.webservices.mdds.MessagePrototype;
import oracle.webservices.mdds.adt.ComplexNode;
import oracle.webservices.mdds.adt.MessageNode;
import oracle.webservices.model.Model;
import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;
import oracle.webservices.model.Service;

public class MddsJsTestPage {

    private static final String IMAGE_PREFIX = "img_";

    private Model model;
    private String portName;
    private boolean publishWsdl;

    public void init(File tempDir, Model model, TestPageErrorHandler errors, String portName, String filePrefix,
                     boolean publishWsdl) {
        this.model = model;
        this.portName = portName;
        this.publishWsdl = publishWsdl;
    }

    public void destroy() {
    }

    public void setModel(Model model) { this.model = model; }

    public Model getModel() { return model; }

    public void setPortName(String portName) { this.portName = portName; }

    /** The test page of one port of a model (provider endpoints). */
    public void doPage(HttpServletRequest request, HttpServletResponse response, Model model, TestPageErrorHandler errors,
                       String portName, List interceptors, String filePrefix, boolean rest) throws IOException {
        this.model = model;
        this.portName = portName;
        this.publishWsdl = true;
        doPage(request, response, interceptors, rest);
    }

    /** True for the query keys that ask for one of the test page's images. */
    public static boolean isTestPageImageKey(String query) {
        return query != null && query.startsWith(IMAGE_PREFIX);
    }

    public static String getImageFileName(String query) {
        return "oracle/j2ee/ws/testpage/images/" + query.substring(IMAGE_PREFIX.length()) + ".gif";
    }

    private Port port() {
        Service[] services = model == null ? new Service[0] : model.getServices();
        for (int i = 0; i < services.length; i++) {
            Port p = services[i].getPort(portName);
            if (p != null) return p;
        }
        return null;
    }

    private Operation operation(String name) {
        Port p = port();
        Operation[] ops = p == null ? new Operation[0] : p.getOperations();
        for (int i = 0; i < ops.length; i++) if (ops[i].getOperationName().equals(name)) return ops[i];
        return null;
    }

    /** The test page (GET). */
    public void doPage(HttpServletRequest request, HttpServletResponse response, List interceptors, boolean rest)
        throws IOException {
        response.setContentType("text/html; charset=UTF-8");
        PrintWriter out = response.getWriter();
        String self = request.getRequestURI();
        out.println("<html><head><title>" + TestPageUtils.htmlEncode(portName) + " test page</title></head><body>");
        out.println("<h1>" + TestPageUtils.htmlEncode(portName) + "</h1>");
        if (publishWsdl) out.println("<p><a href=\"" + self + "?WSDL\">Service Description (WSDL)</a></p>");
        if (interceptors != null && !interceptors.isEmpty()) out.println("<p>Enabled: " + interceptors + "</p>");
        Port p = port();
        Operation[] ops = p == null ? new Operation[0] : p.getOperations();
        for (int i = 0; i < ops.length; i++) {
            out.println("<h2>" + TestPageUtils.htmlEncode(ops[i].getOperationName()) + "</h2>");
            out.println("<form method=\"post\" action=\"" + self + "\">");
            out.println("<input type=\"hidden\" name=\"operation\" value=\"" + TestPageUtils.htmlEncode(ops[i].getOperationName()) + "\"/>");
            ComplexPrototype params = params(ops[i]);
            for (int j = 0; params != null && j < params.getNumParts(); j++) {
                String n = TestPageUtils.htmlEncode(params.getPartName(j));
                out.println(n + ": <input type=\"text\" name=\"" + n + "\"/><br/>");
            }
            out.println("<input type=\"submit\" value=\"Invoke\"/></form>");
        }
        out.println("</body></html>");
        out.flush();
    }

    private static ComplexPrototype params(Operation op) {
        MessagePrototype mp = op.getInputMessage() == null ? null
            : (MessagePrototype) op.getInputMessage().getExtension(MessagePrototype.EXTENSION_TYPE);
        if (mp == null) return null;
        return mp.isDocLitWrapped() ? mp.getWrappedParams() : mp;
    }

    /** A test page form post: sends the operation's SOAP request to this endpoint and shows the answer. */
    public void doPage(HttpServletRequest request, HttpServletResponse response) throws IOException, MddsException {
        Operation op = operation(request.getParameter("operation"));
        if (op == null) {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "unknown operation");
            return;
        }
        try {
            MessagePrototype mp = (MessagePrototype) op.getInputMessage().getExtension(MessagePrototype.EXTENSION_TYPE);
            MessageNode node = new MessageNode();
            ComplexPrototype params = params(op);
            ComplexNode target = node;
            if (mp.isDocLitWrapped()) {
                target = new ComplexNode();
                node.setPart(mp.getPartName(0), target);
            }
            for (int j = 0; params != null && j < params.getNumParts(); j++) {
                target.setPart(params.getPartName(j), request.getParameter(params.getPartName(j)));
            }
            SAAJEnvelopeBuilder envelope = new SAAJEnvelopeBuilder();
            new ADTEnvelopeSerializer().serialize(mp, node, envelope);
            SOAPConnection c = SOAPConnectionFactory.newInstance().createConnection();
            SOAPMessage answer = c.call(envelope.getMessage(), request.getRequestURL().toString());
            c.close();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            answer.writeTo(bytes);
            response.setContentType("text/html; charset=UTF-8");
            PrintWriter out = response.getWriter();
            out.println("<html><body><h1>" + TestPageUtils.htmlEncode(op.getOperationName()) + "</h1><pre>"
                + TestPageUtils.htmlEncode(bytes.toString("UTF-8")) + "</pre></body></html>");
            out.flush();
        } catch (javax.xml.soap.SOAPException e) {
            throw new MddsException(e.getMessage(), e);
        }
    }
}
