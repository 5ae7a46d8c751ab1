/* Stand-in for the application server's application life-cycle hook points. */
package oracle.oc4j.hooks;

import oracle.hooks.HookPoint;

public class ApplicationProtocol {
    public static final HookPoint POST_UNDEPLOY_APPLICATION = new HookPoint();
}
