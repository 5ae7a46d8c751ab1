/* Stand-in for the web-service runtime's prototype of a structure: named, typed parts. */
package oracle.webservices.mdds;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class ComplexPrototype extends Prototype {
    private final List names = new ArrayList();
    private final List prototypes = new ArrayList();

    public ComplexPrototype(QName type) { super(type); }

    public void addPart(String name, Prototype p) {
        names.add(name);
        prototypes.add(p);
    }

    public int getNumParts() { return names.size(); }

    public String getPartName(int i) { return (String) names.get(i); }

    public Prototype getPartPrototype(int i) { return (Prototype) prototypes.get(i); }

    public boolean isPartRequired(int i) { return true; }
}
