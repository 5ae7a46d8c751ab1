/*
 * Holds an in-memory list of permission class descriptors, lets callers add, find and remove them
 * by display name, and writes them back out as XML. init builds the shared _permClasses list from
 * a DOM subtree. For every element child of the root it reads the name, description, type and
 * class text. It hands the nested action and target lists to the two parse helpers and stores one
 * PermissionClassDesc per element. addPermissionClass and removePermissionClass call
 * conditionalPersist after changing the list. writeXML wraps every stored descriptor's own XML
 * output in a jazn-permission-classes element.
 */
package oracle.security.jazn.spi.xml;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.policy.PermissionClassDesc;
import oracle.security.jazn.policy.PermissionClassManager;
import oracle.security.jazn.util.FormattedWriter;
import oracle.security.jazn.util.ItemDesc;
import oracle.security.jazn.util.NVPair;
import oracle.security.jazn.util.SecurityLogger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLPermissionClassManager extends PersistableObject implements PermissionClassManager
{
  /**
   * Kept as a field but never assigned or read in this class.
   */
  private Document _permClassDoc;
  /**
   * Raw list of PermissionClassDesc; every public method reads or changes this one list, and init
   * replaces it.
   */
  private ArrayList _permClasses;
  private static final Logger LOGGER = SecurityLogger.getLogger();
  private static final String ACTION_DESC_TAG = "action-descriptor";
  private static final String TARGET_DESC_TAG = "target-descriptor";

  private static final Logger getLogger()
  {
    return LOGGER;
  }

  public XMLPermissionClassManager()
  {
    // A null root leaves the manager with an empty list.
    this(null, null);
  }

  public XMLPermissionClassManager(JAZNConfig config)
  {
    this(config, null);
  }

  public XMLPermissionClassManager(JAZNConfig config, Node rootNode)
  {
    super(config);
    init(rootNode);
  }

  /**
   * Replaces any previous contents; with a null root the result is an empty list.
   */
  public void init(Node rootNode)
  {
    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "rootNode="+rootNode);

    if(rootNode == null)
    {
      _permClasses = new ArrayList();
      return;
    }

    try
    {
      NodeList permissions  = rootNode.getChildNodes();
      // Assigned before parsing, so if an element fails the list keeps the descriptors parsed so
      // far while the RuntimeException propagates.
      _permClasses = new ArrayList();

      for(int i = 0; i < permissions.getLength(); i++)
      {
        // Text and comment nodes between permission-class elements are skipped; each element
        // becomes exactly one descriptor, even if it has no recognised children.
        if(permissions.item(i).getNodeType() == Node.ELEMENT_NODE)
        {
          String permName    = "";
          // Stays -1 when there is no type element or its text is not one of the names getType
          // knows.
          int    permType = -1;
          String permClass  = "";
          String permDesc   = "";
          NVPair[] permActions = null;
          NVPair[] permTargets = null;

          NodeList permission = permissions.item(i).getChildNodes();

          for(int j = 0; j < permission.getLength(); j++)
          {
            Node curNode = permission.item(j);

            if(curNode.getNodeType() == Node.ELEMENT_NODE)
            {
              String curNodeName = curNode.getNodeName();

              if (getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, "curNodeName="+curNodeName);

              // Tag names match case-insensitively; if a tag repeats, the later one overwrites the
              // earlier, and only the element's first child node is read as its text.
              if(curNodeName.equalsIgnoreCase("name"))
              {
                Node nd = curNode.getFirstChild();
                if (nd != null)
                  permName = nd.getNodeValue();
              }
              else if(curNodeName.equalsIgnoreCase("description"))
              {
                Node nd = curNode.getFirstChild();
                if (nd != null)
                  permDesc = nd.getNodeValue();
              }
              else if(curNodeName.equalsIgnoreCase("type"))
              {
                Node nd = curNode.getFirstChild();
                if (nd != null)
                  permType = getType(nd.getNodeValue());
              }
              else if(curNodeName.equalsIgnoreCase("class"))
              {
                Node nd = curNode.getFirstChild();
                if (nd != null)
                 permClass = nd.getNodeValue();
              }
              else if(curNodeName.equalsIgnoreCase("actions") ||
                      curNodeName.equalsIgnoreCase("action-descriptors"))
              {
                NodeList actions = curNode.getChildNodes();
                permActions      = parsePermissionActions(actions);
              }
              else if(curNodeName.equalsIgnoreCase("targets") ||
                      curNodeName.equalsIgnoreCase("target-descriptors"))
              {
                NodeList targets = curNode.getChildNodes();
                permTargets      = parsePermissionTargets(targets);
              }
            }
          }

          // The class name, description and display name are grouped into an ItemDesc;
          // getPermissionClass later matches on this display name.
          _permClasses.add(new PermissionClassDesc(permType, new ItemDesc(permClass,
                                                                          permDesc,
                                                                          permName),
                                                   permTargets,
                                                   permActions));
        }
      }
    }
    catch(Exception e)
    {
      getLogger().log(Level.SEVERE, "Failed to parse permission classes", e);
      // Any parsing failure becomes an unchecked exception, so the constructors that call init can
      // also throw it.
      throw new RuntimeException(e);
    }
  }

  /**
   * Builds one NVPair (name, description) per action-descriptor child and returns an empty array
   * when there are none; a descriptor missing either field gets an empty string for it.
   */
  private NVPair[] parsePermissionActions(NodeList actions)
  {
    Collection permActions = new ArrayList();

    for(int k = 0; k < actions.getLength(); k++)
    {
      // Compared by node name, so text nodes (named #text) never match and are skipped.
      if(ACTION_DESC_TAG.equalsIgnoreCase(actions.item(k).getNodeName()))
      {
        NodeList actionParams    = actions.item(k).getChildNodes();
        String permActionName    = "";
        String permActionDesc    = "";

        for(int l = 0; l < actionParams.getLength(); l++)
        {
          Node actionParamNode = actionParams.item(l);

          if(actionParamNode.getNodeType() == Node.ELEMENT_NODE)
          {
            String actionParamNodeName = actionParamNode.getNodeName();

            if(getLogger().isLoggable(Level.FINER))
              getLogger().log(Level.FINER, "actionParamNodeName="+actionParamNodeName);

            if(actionParamNodeName.equalsIgnoreCase("name"))
            {
              Node nd = actionParamNode.getFirstChild();
              if (nd != null)
              {
                permActionName = nd.getNodeValue();
                if (getLogger().isLoggable(Level.FINER))
                  getLogger().log(Level.FINER, "permActionName="+permActionName);
              }
            }
            else if(actionParamNodeName.equalsIgnoreCase("description"))
            {
              Node nd = actionParamNode.getFirstChild();
              if (nd != null)
              {
                permActionDesc = nd.getNodeValue();
                if (getLogger().isLoggable(Level.FINER))
                  getLogger().log(Level.FINER, "permActionDesc="+permActionDesc);
              }
            }
          }
        }

        permActions.add(new NVPair(permActionName, permActionDesc));
      }
    }

    return (NVPair [])permActions.toArray(new NVPair[permActions.size()]);
  }

  /**
   * Mirrors parsePermissionActions for target-descriptor children, with one rewrite of the target
   * name.
   */
  private NVPair[] parsePermissionTargets(NodeList targets)
  {
    Collection permTargets = new ArrayList();

    for(int k = 0; k < targets.getLength(); k++)
    {
      if(TARGET_DESC_TAG.equalsIgnoreCase(targets.item(k).getNodeName()))
      {
        NodeList targetParams    = targets.item(k).getChildNodes();
        String permTargetName    = "";
        String permTargetDesc    = "";

        for(int l = 0; l < targetParams.getLength(); l++)
        {
          Node targetParamNode = targetParams.item(l);

          if(targetParamNode.getNodeType() == Node.ELEMENT_NODE)
          {
            String targetParamNodeName = targetParamNode.getNodeName();

            if(targetParamNodeName.equalsIgnoreCase("name"))
            {
              Node nd = targetParamNode.getFirstChild();
              if (nd != null)
              {
                permTargetName = nd.getNodeValue();

                // The plain XML spelling ALL_FILES is turned into <<ALL_FILES>>, the token
                // java.io.FilePermission uses to mean every file; the match is case-sensitive.
                if(permTargetName.equals("ALL_FILES"))
                  permTargetName = "<<ALL_FILES>>";

                if(getLogger().isLoggable(Level.FINER))
                  getLogger().log(Level.FINER, "permTargetName="+permTargetName);
              }
            }
            else if(targetParamNodeName.equalsIgnoreCase("description"))
            {
              Node nd = targetParamNode.getFirstChild();
              if (nd != null)
              {
                permTargetDesc = nd.getNodeValue();
                if (getLogger().isLoggable(Level.FINER))
                  getLogger().log(Level.FINER, "permTargetDesc="+permTargetDesc);
              }
            }
          }
        }

        permTargets.add(new NVPair(permTargetName, permTargetDesc));
      }
    }

    return (NVPair [])permTargets.toArray(new NVPair[permTargets.size()]);
  }

  /**
   * Returns the live list itself, so changes made through it by the caller bypass
   * conditionalPersist.
   */
  public Collection getPermissionClasses() throws JAZNException
  {
    return _permClasses;
  }

  public boolean addPermissionClass(PermissionClassDesc permClassDesc) throws JAZNException
    {
      // Relies on PermissionClassDesc equality; a duplicate is rejected before the list or the
      // persisted copy changes.
      if (_permClasses.contains(permClassDesc))
        throw new JAZNException("Permission class already exists");
      _permClasses.add(permClassDesc);
      conditionalPersist();
      return true;
    }

  /**
   * Linear scan with an exact, case-sensitive display-name match; the first match wins and null
   * means none.
   */
  public PermissionClassDesc getPermissionClass(String permClassName)
  {
    Iterator permIter = _permClasses.iterator();

    while(permIter.hasNext())
    {
      PermissionClassDesc curPerm = (PermissionClassDesc)permIter.next();

      if(curPerm.getClassDesc().getDisplayName().equals(permClassName))
        return curPerm;
    }

    return null;
  }

  public boolean removePermissionClass(String permClassName,
                                       boolean cascade
                                       ) throws JAZNException
  {
    // Iterates over a shallow copy so that removing from _permClasses inside the loop does not
    // upset the iterator.
    ArrayList tmp = (ArrayList)_permClasses.clone();
    Iterator permIter = tmp.iterator();

    while(permIter.hasNext())
    {
      PermissionClassDesc perm = (PermissionClassDesc)permIter.next();

      // Every entry with this display name is removed, and conditionalPersist runs once per
      // removal; the method returns true even when nothing matched.
      if(perm.getClassDesc().getDisplayName().equals(permClassName))
      {
        _permClasses.remove(_permClasses.indexOf(perm));
        conditionalPersist();
      }
    }

    return true;
  }

  /**
   * Case-insensitive mapping, e.g. "JAZN" gives 1 and "Ext" gives 3; unknown text gives -1.
   */
  private static int getType(String type)
  {
    if(type.equalsIgnoreCase("jdk"))
      return 0;
    else if(type.equalsIgnoreCase("jazn"))
      return 1;
    else if(type.equalsIgnoreCase("orcl"))
      return 2;
    else if(type.equalsIgnoreCase("ext"))
      return 3;

    return -1;
  }

  public void writeXML(Writer writer)
    throws java.io.IOException
  {
    writeXML(0, writer);
  }

  public void writeXML(int indentation, Writer writer)
    throws java.io.IOException
  {
    // A negative indentation or a null writer is rejected before anything is written.
    if (indentation < 0 || writer == null)
      throw new IllegalArgumentException();

    FormattedWriter fwriter = new FormattedWriter(writer, indentation);
    Iterator permIter = _permClasses.iterator();
    fwriter.writeln("<jazn-permission-classes>");

    while(permIter.hasNext())
    {
      PermissionClassDesc perm = (PermissionClassDesc)permIter.next();
      // Each descriptor writes itself straight to the raw writer one level deeper, e.g.
      // indentation 0 puts the wrapper tags at level 0 and the descriptors at level 1.
      perm.writeXML(indentation + 1, writer);
    }

    fwriter.writeln("</jazn-permission-classes>");
  }

}
