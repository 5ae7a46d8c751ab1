/*
 * Marks the JAX-RPC servlet for the servlet single-thread model.
 */
package oracle.j2ee.ws.server;

import javax.servlet.SingleThreadModel;

public abstract class SingleThreadJAXRPCServlet extends JAXRPCServlet implements SingleThreadModel {
}
