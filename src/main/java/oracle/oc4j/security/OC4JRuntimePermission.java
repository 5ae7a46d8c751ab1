/*
 * Named runtime permission matched by BasicPermission's name and trailing-wildcard rules;
 * BasicPermission ignores the actions string.
 */
package oracle.oc4j.security;

import java.security.BasicPermission;

public class OC4JRuntimePermission extends BasicPermission {

    public OC4JRuntimePermission(String name) {
        // Defaults actions to "*" so both constructors share one path.
        this(name, "*");
    }

    public OC4JRuntimePermission(String name, String actions) {
        super(name, actions);
    }

}
