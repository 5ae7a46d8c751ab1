package oracle.security.jazn.spi.xml;

import java.io.IOException;
import java.io.Writer;
import java.net.URL;
import java.security.CodeSource;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.policy.Grantee;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.util.FormattedWriter;
import oracle.security.jazn.util.SecurityLogger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The policy of the XML provider: the &lt;grant&gt; elements of &lt;jazn-policy&gt;.
 * <pre>
 * &lt;grant&gt;
 *   &lt;grantee&gt;
 *     &lt;principals&gt;&lt;principal&gt;...&lt;/principal&gt;&lt;/principals&gt;
 *     &lt;codesource&gt;&lt;url&gt;file:/...&lt;/url&gt;&lt;/codesource&gt;
 *   &lt;/grantee&gt;
 *   &lt;permissions&gt;&lt;permission&gt;...&lt;/permission&gt;&lt;/permissions&gt;
 * &lt;/grant&gt;
 * </pre>
 * A grant applies where all its principals are present and its code
 * source (if any) implies the code's.
 */
public class XMLJAZNPolicy extends PersistableObject implements JAZNPolicy, XMLJAZNObject
{
    private static final Logger LOGGER = SecurityLogger.getLogger();

    /** one grant: a grantee and its permissions */
    private static final class Grant
    {
        final Grantee grantee;
        final XMLPermissionCollection perms;

        Grant(Grantee g, XMLPermissionCollection p)
        {
            grantee = g;
            perms = p;
        }
    }

    private final List _grants = new ArrayList();

    public XMLJAZNPolicy(JAZNConfig config)
    {
        super(config);
    }

    void init(Node policyNode)
    {
        NodeList nl = policyNode.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equalsIgnoreCase("grant"))
                readGrant(n);
        }
    }

    void clear()
    {
        synchronized (_grants) {
            _grants.clear();
        }
    }

    private void readGrant(Node grantNode)
    {
        Set principals = new HashSet();
        CodeSource cs = null;
        XMLPermissionCollection perms = new XMLPermissionCollection(getJAZNConfig());
        NodeList nl = grantNode.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n.getNodeType() != Node.ELEMENT_NODE)
                continue;
            if (n.getNodeName().equalsIgnoreCase("grantee")) {
                NodeList gl = n.getChildNodes();
                for (int j = 0; j < gl.getLength(); j++) {
                    Node g = gl.item(j);
                    if (g.getNodeName().equalsIgnoreCase("principals"))
                        readPrincipals(g, principals);
                    else if (g.getNodeName().equalsIgnoreCase("codesource"))
                        cs = readCodeSource(g);
                }
            } else if (n.getNodeName().equalsIgnoreCase("permissions")) {
                perms = new XMLPermissionCollection(getJAZNConfig(), n);
            }
        }
        Grant grant = findGrant(new Grantee(principals, cs));
        if (grant == null) {
            _grants.add(new Grant(new Grantee(principals, cs), perms));
        } else {
            for (Enumeration e = perms.elements(); e.hasMoreElements();)
                grant.perms.add((Permission)e.nextElement());
        }
    }

    private void readPrincipals(Node node, Set principals)
    {
        NodeList nl = node.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n.getNodeType() != Node.ELEMENT_NODE || !n.getNodeName().equalsIgnoreCase("principal"))
                continue;
            try {
                XMLPrincipal xp = new XMLPrincipal(getJAZNConfig(), n);
                Principal p = xp.getPrincipal();
                principals.add((p != null) ? p : xp);
            } catch (JAZNRuntimeException e) {
                LOGGER.log(Level.WARNING, "Grant principal ignored: " + e.getMessage(), e);
            }
        }
    }

    private static CodeSource readCodeSource(Node node)
    {
        NodeList nl = node.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n.getNodeName().equalsIgnoreCase("url") && n.getFirstChild() != null) {
                try {
                    return new CodeSource(new URL(n.getFirstChild().getNodeValue().trim()), (Certificate[])null);
                } catch (Exception e) {
                    throw new JAZNRuntimeException(e.getMessage(), e);
                }
            }
        }
        return null;
    }

    private Grant findGrant(Grantee g)
    {
        synchronized (_grants) {
            for (Iterator it = _grants.iterator(); it.hasNext();) {
                Grant gr = (Grant)it.next();
                if (gr.grantee.equals(g))
                    return gr;
            }
        }
        return null;
    }

    public void grant(Grantee grantee, Permission perm) throws JAZNException
    {
        if (grantee == null || perm == null)
            throw new IllegalArgumentException();
        synchronized (_grants) {
            Grant g = findGrant(grantee);
            if (g == null) {
                g = new Grant(grantee, new XMLPermissionCollection(getJAZNConfig()));
                _grants.add(g);
            }
            g.perms.add(perm);
        }
        conditionalPersist();
    }

    public void revoke(Grantee grantee, Permission perm) throws JAZNException
    {
        boolean changed = false;
        synchronized (_grants) {
            Grant g = findGrant(grantee);
            if (g != null) {
                changed = g.perms.remove(perm);
                if (!g.perms.elements().hasMoreElements())
                    _grants.remove(g);
            }
        }
        if (changed)
            conditionalPersist();
    }

    /**
     * Drops the grants of a grantee; with <code>cascade</code> also every
     * grant that names one of its principals among others.
     */
    public void dropGrantee(Grantee grantee, boolean cascade) throws JAZNException
    {
        synchronized (_grants) {
            for (Iterator it = _grants.iterator(); it.hasNext();) {
                Grant g = (Grant)it.next();
                if (g.grantee.equals(grantee) ||
                    (cascade && !Collections.disjoint(g.grantee.getPrincipals(), grantee.getPrincipals())))
                    it.remove();
            }
        }
        conditionalPersist();
    }

    public PermissionCollection getPermissions(Grantee grantee, Class permClass) throws JAZNException
    {
        Permissions result = new Permissions();
        Grant g = findGrant(grantee);
        if (g != null)
            for (Enumeration e = g.perms.elements(); e.hasMoreElements();) {
                Permission p = (Permission)e.nextElement();
                if (permClass == null || permClass.isInstance(p))
                    result.add(p);
            }
        return result;
    }

    public boolean hasPermission(Grantee grantee, Permission perm) throws JAZNException
    {
        return collect(new Permissions(), grantee.getPrincipals(), grantee.getCodeSource()).implies(perm);
    }

    public PermissionCollection getPermissions(CodeSource cs)
    {
        return collect(new Permissions(), Collections.EMPTY_SET, cs);
    }

    public PermissionCollection getPermissions(Subject subject, CodeSource cs)
    {
        Collection principals = (subject == null) ? Collections.EMPTY_SET : subject.getPrincipals();
        return collect(new Permissions(), principals, cs);
    }

    /** Adds to <code>perms</code> what the policy grants the principals and code source given. */
    public PermissionCollection getPermissions(Permissions perms, CodeSource cs, Principal[] principals)
    {
        return collect(perms, (principals == null) ? Collections.EMPTY_LIST : Arrays.asList(principals), cs);
    }

    private PermissionCollection collect(Permissions perms, Collection principals, CodeSource cs)
    {
        List grants;
        synchronized (_grants) {
            grants = new ArrayList(_grants);
        }
        for (int i = 0; i < grants.size(); i++) {
            Grant g = (Grant)grants.get(i);
            if (g.grantee.implies(principals, cs))
                for (Enumeration e = g.perms.elements(); e.hasMoreElements();)
                    perms.add((Permission)e.nextElement());
        }
        return perms;
    }

    /** Reads the policy again from the provider's file. */
    public void refresh()
    {
        try {
            getJAZNConfig().getJAZNProvider().refresh();
        } catch (JAZNException e) {
            throw new JAZNRuntimeException(e.getMessage(), e);
        }
    }

    public void writeXML(Writer writer) throws IOException
    {
        writeXML(0, writer);
    }

    public void writeXML(int indentation, Writer writer) throws IOException
    {
        FormattedWriter w = new FormattedWriter(writer, indentation);
        FormattedWriter w1 = new FormattedWriter(writer, indentation + 1);
        FormattedWriter w2 = new FormattedWriter(writer, indentation + 2);
        FormattedWriter w3 = new FormattedWriter(writer, indentation + 3);
        w.writeCommentLn("JACC Policy Data");
        w.writeln("<jazn-policy>");
        List grants;
        synchronized (_grants) {
            grants = new ArrayList(_grants);
        }
        for (int i = 0; i < grants.size(); i++) {
            Grant g = (Grant)grants.get(i);
            w1.writeln("<grant>");
            w2.writeln("<grantee>");
            if (!g.grantee.getPrincipals().isEmpty()) {
                w3.writeln("<principals>");
                for (Iterator it = g.grantee.getPrincipals().iterator(); it.hasNext();) {
                    Principal p = (Principal)it.next();
                    XMLPrincipal xp = (p instanceof XMLPrincipal) ? (XMLPrincipal)p
                                                                  : new XMLPrincipal(getJAZNConfig(), p);
                    xp.writeXML(indentation + 4, writer);
                }
                w3.writeln("</principals>");
            }
            if (g.grantee.getCodeSource() != null) {
                w3.writeln("<codesource>");
                new FormattedWriter(writer, indentation + 4).writeln(
                    "<url>" + g.grantee.getCodeSource().getLocation() + "</url>");
                w3.writeln("</codesource>");
            }
            w2.writeln("</grantee>");
            g.perms.writeXML(indentation + 2, writer);
            w1.writeln("</grant>");
        }
        w.writeln("</jazn-policy>");
    }

    public String toString()
    {
        return "[XMLJAZNPolicy: " + _grants.size() + " grants]";
    }
}
