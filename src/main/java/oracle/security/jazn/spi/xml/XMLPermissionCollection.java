/*
 * A java.security PermissionCollection backed by a Permissions set, which can be filled from a DOM
 * node and written back out as XML. The node constructor turns every "permission" child into a
 * Permission through parsePermissionNode. If the class cannot be loaded, it stores an
 * UnresolvedPermission instead. add and remove are synchronized and refuse changes once
 * setReadOnly has been called. remove builds a new set and swaps the volatile reference, so the
 * unsynchronized implies and elements calls always see one whole set.
 */
package oracle.security.jazn.spi.xml;

import java.io.IOException;
import java.io.Writer;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.security.UnresolvedPermission;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.css.HTMLLatin1CharEncoder;
import oracle.security.jazn.spi.PermissionWrapper;
import oracle.security.jazn.spi.PolicyUtil;
import oracle.security.jazn.util.FormattedWriter;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class  implements the elements of the Java
 * permission collection class. In addition, the
 * fine grained control over the XML Serialization
 * is available here
 */

public class XMLPermissionCollection extends PermissionCollection implements XMLJAZNObject
{
  private JAZNConfig _config;
  /**
   * Volatile because remove replaces the whole object while implies and elements read it without
   * locking.
   */
  private volatile Permissions _pc = new Permissions();
  /**
   * Checked only by this class's add and remove; both throw SecurityException once it is set.
   */
  private boolean _readOnly;
  private static final Logger LOGGER = SecurityLogger.getLogger();

  private static final Logger getLogger()
  {
    return LOGGER;
  }

  /**
   * Public constructor
   */
  public XMLPermissionCollection() {
    this(null);
  }

  public XMLPermissionCollection(JAZNConfig config) {
    // A null config falls back to the process-wide JAZNConfig.
    _config = (config==null?JAZNConfig.getJAZNConfig():config);
  }

  public XMLPermissionCollection(JAZNConfig config, Node node) {

      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "config="+config+", node="+node);

      // Unlike the one-argument constructor, this one stores a null config as is, and a null node
      // fails with NullPointerException at getChildNodes.
      _config = config;

      NodeList nl = node.getChildNodes();
      Node n = null;

      for(int i=0; i<nl.getLength(); i++)
      {
        n = nl.item(i);

        // The tag match ignores case, and children with other names, such as text nodes, are
        // ignored.
        if (n.getNodeName().equalsIgnoreCase("permission"))
        {
          Permission p = parsePermissionNode(n);
          _pc.add(p);
        }
      }
  }

  private Permission parsePermissionNode(Node permNode)
  {
    NodeList nl         = permNode.getChildNodes();
    Node n              = null;
    String permCls      = null;
    String permName     = null;
    String permActions  = null;

    for (int i=0; i<nl.getLength(); i++)
    {
      n = nl.item(i);
      String name = n.getNodeName();
      Node nd = n.getFirstChild();

      // Children without any child node are skipped, so an empty name or actions element leaves
      // that value null.
      if(nd != null) {

        if(name.equalsIgnoreCase("class"))
        {
          permCls = nd.getNodeValue();

            if (getLogger().isLoggable(Level.FINER))
              getLogger().log(Level.FINER, "permCls="+permCls);
          }
          else if(name.equalsIgnoreCase("name"))
          {
            permName = nd.getNodeValue();

            if (getLogger().isLoggable(Level.FINER))
              getLogger().log(Level.FINER, "permName="+permName);
          }
          else if(name.equalsIgnoreCase("actions"))
          {
            permActions = nd.getNodeValue();

            if (getLogger().isLoggable(Level.FINER))
              getLogger().log(Level.FINER, "permActions="+permActions);
          }
      }

    }

    // Class is the only required field; without it the entry is rejected with a localized message.
    if(permCls == null)
        throw new IllegalArgumentException(Misc.getResourceBundle().getString("INVALID_ARGUMENT"));

    /**
     * Obtain the permission Instance
     */
    Permission perm = null;

    try
    {
      perm = PolicyUtil.getPermissionInstance(permCls, permName, permActions);
    }
    catch(java.lang.ClassNotFoundException cnfe) {

      if(getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, cnfe.getMessage(), cnfe);

      /**
       * The permission class cannot be loaded,
       * hence create a generic UnresolvedPermission object.
       */
      perm = new UnresolvedPermission(permCls, permName, permActions, null);

      if(getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "Permission cannot be resolved. Added URP="+perm);


    }
    catch(Exception e)
    {
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, e.getMessage(), e);
      // Any other failure while building the permission becomes an unchecked exception that aborts
      // the enclosing constructor.
      throw new JAZNRuntimeException(e.getMessage(), e);
    }

    return perm;
  }

  public void writeXML(int indentation, Writer writer, Permission perm)
    throws java.io.IOException
  {
    if (indentation < 0 || writer == null)
        throw new IllegalArgumentException();

    FormattedWriter fwriter = new FormattedWriter(writer, indentation);
    FormattedWriter indentedWriter = new FormattedWriter(writer, indentation+1);
    fwriter.writeln("<permission>");
    PermissionWrapper pw = new PermissionWrapper(perm);
    indentedWriter.writeln("<class>" + htmlEncode(pw.getClassName()) + "</class>");

    // For AllPermission only the class is written; for the rest, actions are left out when null or
    // empty.
    if(!pw.getClassName().equals("java.security.AllPermission")) {
      indentedWriter.writeln("<name>" + htmlEncode(pw.getName()) + "</name>");

      if(pw.getActions() != null && !pw.getActions().equals(""))
          indentedWriter.writeln("<actions>" + htmlEncode(pw.getActions()) + "</actions>");
    }
    fwriter.writeln("</permission>");
  }

  /**
   * Default implementation of the XMLJAZNObject interface
   */
  public void writeXML(Writer writer) throws IOException
  {
    writeXML(0, writer);
  }

  public void writeXML(int indentation, Writer writer)
    throws java.io.IOException
  {
    if (indentation < 0 || writer == null)
        throw new IllegalArgumentException();

    FormattedWriter fwriter = new FormattedWriter(writer, indentation);
    fwriter.writeln("<permissions>");
    Enumeration elements = elements();

    while(elements.hasMoreElements())
    {
      Permission perm = (Permission)elements.nextElement();
      // Each permission is written one level deeper than the surrounding permissions element.
      writeXML(indentation + 1, writer, perm);
    }

    fwriter.writeln("</permissions>");
  }

  public synchronized boolean remove(Permission perm) {

    if(_readOnly)
      throw new SecurityException();

    boolean permRemoved = false;
    Permissions perms = new Permissions();
    Enumeration elements = _pc.elements();
    Permission p = null;
    while(elements.hasMoreElements())
    {
      p =(Permission)elements.nextElement();
      // Uses equals, so every equal entry is dropped; if nothing matches, the existing set is kept
      // and false is returned.
      if(p.equals(perm))
        permRemoved = true;
      else
        perms.add(p);
    }

    if(permRemoved)
      _pc = perms;

    return permRemoved;
  }

  /**
   * Adds a non-null permission unless the collection is read-only.
   */
  public synchronized void add(Permission permission) {

    if(_readOnly)
      throw new SecurityException();

    // A null permission is ignored silently rather than rejected.
    if(permission != null)
      _pc.add(permission);

  }

  /**
   * support the implies method.
   */
  public boolean implies(Permission permission) {
    return _pc.implies(permission);
  }

  /**
   * returns all elements as an Enumeration.
   */
  public Enumeration elements() {
    return _pc.elements();
  }

  public void setReadOnly()
  {
    _readOnly = true;
  }

  public boolean isReadOnly()
  {
    return _readOnly;
  }

  private static HTMLLatin1CharEncoder s_encoder = new HTMLLatin1CharEncoder();
  private static String htmlEncode(String s) {
    // Text passes through the shared Latin-1 HTML encoder so markup characters in names and
    // actions cannot break the XML; null is returned unchanged.
    return s == null ? s : s_encoder.process(s);
  }
}
