/* Stand-in for the monitoring service's noun (a named node of the metric tree); kept by name. */
package oracle.dms.instrument;

import java.util.HashMap;
import java.util.Map;

public class Noun {
    private static final Map NOUNS = new HashMap();

    private final String name;
    private final String type;

    private Noun(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public static synchronized Noun create(String name, String type) {
        Noun n = (Noun) NOUNS.get(name);
        if (n == null) NOUNS.put(name, n = new Noun(name, type));
        return n;
    }

    public String getName() { return name; }

    public String getType() { return type; }
}
