/*
 * Builds JNDI enumerations over a flat map whose keys are slash-separated names, showing only one
 * level below a prefix. A key with further segments collapses into a single entry for its first
 * segment, reported as a Context. listBindings pairs each name with a class name and a value,
 * using a SubContext for nested names. list returns class names only. Both hold the map's monitor
 * while iterating.
 */
package oracle.oc4j.naming;

import com.dorbevel.naming.MapNamingEnumeration;
import com.dorbevel.naming.SubContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingEnumeration;

public class BindingsEnumeration {

    public static NamingEnumeration listBindings(Context context, String prefix, Map bindings) {
        // A non-empty prefix gets a trailing slash so "env" matches "env/x" but not "envx".
        // Example: with prefix "env", key "env/jdbc/ds" leaves "jdbc/ds", where the slash at 4
        // yields a "jdbc" subcontext entry. Key "env/x" leaves the leaf "x".
        if (prefix.length()>0)
            prefix=prefix + "/";
        
        Map map = new HashMap();

        // Locking the map keeps writers that also lock it from changing it mid-iteration.
        synchronized (bindings) {
            for (Iterator e = bindings.entrySet().iterator() ; e.hasNext();) {
                Map.Entry entry = (Map.Entry)e.next();

                String key = entry.getKey().toString();

                if (key.startsWith(prefix)) {
                    key=key.substring(prefix.length());
                    int pos=key.indexOf('/');

                    if (pos<0) {
                        map.put(key, new Object[] {
                            getClassForEnumeration(entry.getValue()),
                            entry.getValue()
                        });
                    } else {
                        String subKey=key.substring(0,pos); 
                        
                        // Several keys under one subcontext all write the same name, leaving one
                        // entry per subcontext.
                        map.put(subKey, new Object[] {
                            Context.class.getName(),
                            new SubContext(context,prefix+subKey)
                        });
                    }                  
                }
            }
        }

        return new MapNamingEnumeration(map, true);
    }
    
    public static NamingEnumeration list(String prefix, Map bindings) {
        if (prefix.length()>0)
            prefix=prefix + "/";

        Map map = new HashMap();

        synchronized (bindings) {
            for (Iterator e = bindings.entrySet().iterator() ; e.hasNext();) {
                Map.Entry entry = (Map.Entry)e.next();

                String key = entry.getKey().toString();

                if (key.startsWith(prefix)) {
                    key=key.substring(prefix.length());
                    int pos=key.indexOf('/');

                    if (pos<0) {
                        map.put(key, getClassForEnumeration(entry.getValue()));
                    } else {
                        String subKey=key.substring(0,pos); 
                        
                        map.put(subKey, Context.class.getName());                        
                    }
                }
            }
        }

        return new MapNamingEnumeration(map,false);
    }
    
    /**
     * Bound Context values report the Context interface rather than their implementation class. A
     * null value throws NullPointerException.
     */
    private static String getClassForEnumeration(Object o) {
        if (o instanceof Context)
            return Context.class.getName();
        
        return o.getClass().getName();
    }
}
