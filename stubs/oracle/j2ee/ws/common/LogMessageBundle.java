/* Stand-in for the web-service runtime's base of log message bundles (a list resource bundle). */
package oracle.j2ee.ws.common;

import java.util.ListResourceBundle;

public abstract class LogMessageBundle extends ListResourceBundle {
}
