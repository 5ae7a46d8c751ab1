/*
 * Represents a database user as a serializable JAAS principal whose name alone drives equality,
 * hashing and the name ordering of compareTo.
 */
package oracle.security.jazn.login.module.db.principals;

import java.io.Serializable;
import java.security.Principal;

public class DBUserPrincipal
        implements Principal, Serializable {

    private String _name;

    public DBUserPrincipal()
    {
    }

    public DBUserPrincipal(String name) {
        _name = name;
    }

    public boolean equals(Object another) {
        if (another == null) {
            return false;
        } else if (this == another) {
            return true;
        } else if (another.getClass().equals(this.getClass())) {
            if (((DBUserPrincipal) another).getName().equals(_name)) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    public String toString() {
        return (new StringBuffer().append("DBUserPrincipal: ").append(_name).toString());
    }

    public int hashCode() {
        return _name.hashCode();
    }

    public String getName() {
        return _name;
    }

    public int compareTo(DBUserPrincipal that) {
        return getName().compareTo(that.getName());
    }

    /**
     * Casts first, so an argument of any other type throws ClassCastException instead of returning
     * a result.
     */
    public int compareTo(Object o) {
        return compareTo((DBUserPrincipal) o);
    }
}
