/* Stand-in for the application server's hook point: named hooks run in order when the point fires. */
package oracle.hooks;

import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;

public class HookPoint {
    private final Map hooks = new LinkedHashMap();

    public synchronized void addHook(String name, Hook.Edit1 hook) { hooks.put(name, hook); }

    public synchronized Object fire(Object param) {
        for (Iterator i = hooks.values().iterator(); i.hasNext();) param = ((Hook.Edit1) i.next()).execute(param);
        return param;
    }
}
