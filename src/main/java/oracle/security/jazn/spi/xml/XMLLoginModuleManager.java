/*
 * Builds a map from application name to a list of JAAS AppConfigurationEntry objects by walking a
 * DOM tree, and writes that map back out as a jazn-loginconfig XML block. The constructors and
 * refresh call init on the stored root node. init walks each application element and passes its
 * login-modules list to parseLoginModules, which passes each options list to parseLMOptions.
 * Parsed entries go into the inherited _appConfigEntries map, which writeXML later reads.
 * Credential options found while parsing are rewritten in place in the DOM with an encoded value.
 */
package oracle.security.jazn.spi.xml;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.login.AppConfigurationEntry;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.css.HTMLLatin1CharEncoder;
import oracle.security.jazn.login.LoginModuleManager;
import oracle.security.jazn.spi.ldap.ChecksumHelper;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.FormattedWriter;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * LoginModule manager whose configuration is read from and written to XML.
 * @see oracle.security.jazn.login.LoginModuleManager
 */
public class XMLLoginModuleManager extends LoginModuleManager {
    /**
     * Shared static encoder that escapes application names and option names and values when
     * writeXML emits them.
     */
    private static final HTMLLatin1CharEncoder ENCODER = new HTMLLatin1CharEncoder();
    private HashMap _JAZNLMproperties;
    /**
     * Kept so that refresh can parse the same tree again without the caller passing it in.
     */
    private Node _rootNode;

    /**
     * One logger shared by all instances; every debug message here is guarded by an
     * isLoggable(FINER) check.
     */
    private static final Logger LOGGER = SecurityLogger.getLogger();
    private static final Logger getLogger() { return LOGGER; }

    /**
     * Creates a new XML LoginModule manager without initializing
     */
    public XMLLoginModuleManager() {
        // Passing null makes init log a FINER warning and return, so the manager starts with
        // whatever the inherited map already holds.
        this(null);
    }

    /**
     * Creates and initializes a new XML LoginModule manager from a node and its
     * children.
     */
    public XMLLoginModuleManager(Node rootNode) {
        // Stored before init runs, so a later refresh re-reads exactly this node.
        _rootNode = rootNode;
        init(rootNode);
    }

    public void refresh() {
        // Re-parses the stored tree. init only puts entries, so applications no longer in the tree
        // are not removed by this call.
        init(_rootNode);
    }

    /**
     * Initializes the manager from a specific node and its children.
     */
    public void init(Node rootNode) {
        // A null root is tolerated: init logs at FINER and leaves the entries unchanged.
        if(rootNode==null) {
            if (getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER,"**WARNING** rootNode==null");
            return;
        }
        // The root's children are expected to be application elements. Text and comment children
        // are skipped below.
        NodeList applications = rootNode.getChildNodes();

        // for each application
        for (int i=0; i<applications.getLength(); i++) {
            Node appNode = applications.item(i);
            // ignore comment node or text node
            if (appNode.getNodeType() != appNode.ELEMENT_NODE)
                continue;
            // now process application Name and login modules
            String appName = null;
            // Stays null if the application has no login-modules child, and that null is stored as
            // the application's value.
            ArrayList LMEntries = null;

            // retrieve application properties
            NodeList appProperties = appNode.getChildNodes();
            for (int j=0; j<appProperties.getLength(); j++) {
                Node appPropNode = appProperties.item(j);
                // ignore comment node or text node
                if (appPropNode.getNodeType() != appPropNode.ELEMENT_NODE)
                    continue;
                // Matching is case-insensitive. The name comes from the element's first child, so
                // an empty <name/> leaves appName null.
                if (appPropNode.getNodeName().equalsIgnoreCase("name")) {
                    Node nd = appPropNode.getFirstChild();
                    if (nd != null) {
                        appName = nd.getNodeValue();
                    }
                } else {
                    // must be "login-modules" node
                    NodeList curLoginModules = appPropNode.getChildNodes();
                    // Any element other than name is treated as the login-modules list. If several
                    // appear, the last one parsed wins.
                    LMEntries = parseLoginModules(curLoginModules);
                }
            } //for each app property

            // Applications without a usable name are dropped. A repeated name replaces the earlier
            // entry list in the map.
            if (appName != null) {
                _appConfigEntries.put(appName, LMEntries);
                if (getLogger().isLoggable(Level.FINER))
                    getLogger().log(Level.FINER,"added app="+appName+" config="+LMEntries);
            }
        } // for each application
    }

    /**
     * Turns each element child into one AppConfigurationEntry, keeping only modules that have both
     * a class and a control flag.
     */
    private ArrayList parseLoginModules(NodeList curLoginModules) {
        ArrayList LMEntries = new ArrayList();
        String moduleName = null;
        String moduleDesc = null;
        String moduleClass = null;
        AppConfigurationEntry.LoginModuleControlFlag moduleCtlFlg = null;
        HashMap moduleOptions = null;

        // for each login module
        for (int k=0; k<curLoginModules.getLength(); k++) {
            // ignore comment node or text node
            if (curLoginModules.item(k).getNodeType() != Node.ELEMENT_NODE)
                continue;

            // Per-module state is reset here so that values from the previous module never carry
            // over. Options default to an empty map when no options element exists.
            moduleOptions = new HashMap();
            moduleName = null;
            moduleDesc = null;
            moduleClass = null;
            moduleCtlFlg = null;

            // retrieve each login module property
            NodeList curLMProperties = curLoginModules.item(k).getChildNodes();
            for (int l=0; l<curLMProperties.getLength(); l++) {
                Node curLMNode = curLMProperties.item(l);
                // ignore comment node or text node
                if (curLMNode.getNodeType() != Node.ELEMENT_NODE)
                    continue;

                // Description is read only for the debug log; it is not stored in the resulting
                // entry.
                String curLMNodeName = curLMNode.getNodeName();

                if (curLMNodeName.equalsIgnoreCase("name")) {
                    Node nd = curLMNode.getFirstChild();
                    if (nd != null) {
                        moduleName = nd.getNodeValue();
                    }
                } else if (curLMNodeName.equalsIgnoreCase("description")) {
                    Node nd = curLMNode.getFirstChild();
                    if (nd != null) {
                        moduleDesc = nd.getNodeValue();
                    }
                } else if (curLMNodeName.equalsIgnoreCase("class")) {
                    Node nd = curLMNode.getFirstChild();
                    if (nd != null) {
                        moduleClass = nd.getNodeValue();
                    }
                } else if (curLMNodeName.equalsIgnoreCase("control-flag")) {
                    Node nd = curLMNode.getFirstChild();
                    if (nd != null) {
                        // Misc.getCtlFlg maps the text to a control flag object. writeXML uses the
                        // overload that maps it back to text.
                        moduleCtlFlg = Misc.getCtlFlg(nd.getNodeValue());
                    }
                } else if (curLMNodeName.equalsIgnoreCase("options")) {
                    NodeList optionsList = curLMNode.getChildNodes();
                    moduleOptions = parseLMOptions(optionsList);
                } //fi name or description or class or control-flag or options
            } //for each LM node property

            // For the log line, the credential option is swapped for Env.PASSWD_IN_DEBUG, then the
            // real value is put back. The map that reaches the entry is unchanged.
            if(getLogger().isLoggable(Level.FINER)){
                 String oldCred = new String();
                 oldCred = (String)moduleOptions.get(Env.LDAP_PROVIDER_CREDENTIAL);
                 if(oldCred != null){
                     moduleOptions.remove(Env.LDAP_PROVIDER_CREDENTIAL);
                     moduleOptions.put(Env.LDAP_PROVIDER_CREDENTIAL,Env.PASSWD_IN_DEBUG);
                 }
                 getLogger().log(Level.FINER,"moduleName="+moduleName+
                                            " class="+moduleClass+" desc="+moduleDesc+
                                            " ctlFlag="+moduleCtlFlg+" options="+moduleOptions);
                 // restore the real credential after logging the masked one
                 if(oldCred != null){
                     moduleOptions.remove(Env.LDAP_PROVIDER_CREDENTIAL);
                     moduleOptions.put(Env.LDAP_PROVIDER_CREDENTIAL, oldCred);
                 }
            }

            // Missing class or control flag skips the module with only a FINER warning. Other
            // modules in the list are still parsed.
            if (moduleClass != null && moduleCtlFlg != null) {
                AppConfigurationEntry newEntry = new AppConfigurationEntry(moduleClass,
                                                                           moduleCtlFlg, moduleOptions);
                LMEntries.add(newEntry);
                if(getLogger().isLoggable(Level.FINER))
                    getLogger().log(Level.FINER,"added entry="+newEntry);
            } else if (getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER,"**WARNING** Missing config entries");
        }  //for each LM
        // An empty list is returned when no element children are present.
        return LMEntries;
    }

    /**
     * Builds the options map from <option> elements. Each option holds name, value and description
     * children, and description is read but not kept.
     */
    private HashMap parseLMOptions(NodeList optionsList) {
        // Initial capacity is the child count, which includes text nodes, so it is at least the
        // number of options.
        HashMap moduleOptions = new HashMap(optionsList.getLength());
        for(int m=0; m<optionsList.getLength(); m++){
            // ignore node if it is not "option" node
            if (!optionsList.item(m).getNodeName().equalsIgnoreCase("option"))
                continue;


            // Get all the option properties: name, value and desc
            NodeList optionProperties = optionsList.item(m).getChildNodes();
            String optionName = null;
            String optionValue = null;
            String optionDesc = null;
            for(int n=0; n<optionProperties.getLength(); n++){
                Node optionNode = optionProperties.item(n);
                // ignore comment node or text node
                if (optionNode.getNodeType() != optionNode.ELEMENT_NODE)
                    continue;
                // Children whose first child is null, such as empty elements, leave the current
                // name, value or description untouched.
                String optionNodeName = optionNode.getNodeName();
                Node nd = optionNode.getFirstChild();
                if (nd != null) {
                    if (optionNodeName.equalsIgnoreCase("name")) {
                        optionName = nd.getNodeValue();
                    } else if (optionNodeName.equalsIgnoreCase("value")) {
                        optionValue= nd.getNodeValue();
                    } else if (optionNodeName.equalsIgnoreCase("description")) {
                        optionDesc = nd.getNodeValue();
                    }
                }

                // The put runs after every child once a name is known. For children name then
                // value, the map first gets (name, null), then (name, value). Only the last value
                // read is kept.
                if (optionName != null) {
                    // if this is the "password" portion, obfuscate the password
                    if( (optionValue != null) && optionName.equalsIgnoreCase(Env.LDAP_PROVIDER_CREDENTIAL)){
                        String obCred = null;
                        // Values already carrying the {903} prefix are left as they are, so
                        // parsing the same tree again does not encode them twice.
                        if(!optionValue.startsWith("{903}")){
                            // A leading '!' is removed before encoding. For example, "!abc" is
                            // encoded from "abc".
                            String pwd = ( optionValue.startsWith("!") ) ?
                                    optionValue.substring(1) : optionValue;
                            // getBytes uses the platform default charset, so the encoded result
                            // depends on it for non-ASCII text.
                            byte[] clrCred = pwd.getBytes();
                            obCred = "{903}"+ChecksumHelper.encAsc(clrCred);
                            // The first child of the value element is the current optionNode,
                            // because name is handled earlier and cannot reach here. That text
                            // node is overwritten, so the DOM now holds the encoded form.
                            nd = optionNode.getFirstChild();
                            if (nd != null) {
                                nd.setNodeValue(obCred);
                            }
                            // Calls setDirtyBit on the instance's JAZN provider after the tree has
                            // been changed.
                            JAZNConfig.getOC4JInstanceXMLConfig().getJAZNProvider().setDirtyBit();
                            // The map receives the encoded value, not the clear one.
                            optionValue = obCred;
                        }
                    }

                    moduleOptions.put(optionName,optionValue);
                }
            }
        }//for
        return moduleOptions;

    }


    /**
     * Writes LoginModule information in XML format to a Writer.
     */
    public void writeXML(Writer writer) throws IOException {
        // Writes with no indentation.
        writeXML(0, writer);
    }

    /**
     * Writes LoginModule information in XML format to a Writer, indenting the
     * lines.
     * @param indentation the width of the XML indentation
     * @param writer the writer to use when writing
     */
    public void writeXML(int indentation, Writer writer) throws IOException {
        // A negative indentation or a null writer is rejected before anything is written.
        if (indentation < 0 || writer == null)
            throw new IllegalArgumentException();
        Set applications = _appConfigEntries.keySet();
        // With no applications, nothing is written, not even the enclosing jazn-loginconfig
        // element.
        if (applications==null || applications.size()==0) {
            return;
        }

        // One FormattedWriter per nesting depth, from indentation up to indentation+6, all writing
        // to the same underlying writer.
        FormattedWriter fwriter = new FormattedWriter(writer, indentation);

        // write <jazn-loginconfig>
        fwriter.writeCommentLn("Login Module Data");
        fwriter.writeln("<jazn-loginconfig>");
        FormattedWriter fwriter1 = new FormattedWriter(writer, indentation+1);
        FormattedWriter fwriter2 = new FormattedWriter(writer, indentation+2);
        FormattedWriter fwriter3 = new FormattedWriter(writer, indentation+3);
        FormattedWriter fwriter4 = new FormattedWriter(writer, indentation+4);
        FormattedWriter fwriter5 = new FormattedWriter(writer, indentation+5);
        FormattedWriter fwriter6 = new FormattedWriter(writer, indentation+6);

        // foreach application-name
        Iterator appsIter = applications.iterator();
        while (appsIter.hasNext()) {
            // Application order follows the map's key iteration order, which a HashMap-style map
            // does not fix.
            String appName = (String) appsIter.next();

            // write <application>
            fwriter1.writeln("<application>");
            // write <name>xxx</name>
            fwriter2.writeln("<name>" + ENCODER.process(appName) + "</name>");
            // get value for a particular application name
            ArrayList loginModules = (ArrayList) _appConfigEntries.get(appName);
            // write <login-modules>
            if (loginModules != null)
                fwriter2.writeln("<login-modules>");
            // foreach Login module
            for (int i=0; loginModules != null && i<loginModules.size(); i++) {
                // The class name is written as returned, while names and values go through
                // ENCODER.
                AppConfigurationEntry LMEntry = (AppConfigurationEntry) loginModules.get(i);
                // write <login-module>
                fwriter3.writeln("<login-module>");
                // write <class>xxx</class>
                fwriter4.writeln("<class>" + LMEntry.getLoginModuleName() + "</class>");
                // write <control-flag>xxx</control-flag>
                fwriter4.writeln("<control-flag>" + Misc.getCtlFlg(LMEntry.getControlFlag()) + "</control-flag>");
                // write <options>
                Map options = LMEntry.getOptions();
                // An entry with no options writes no <options> element at all.
                if (options.size() > 0) {
                    fwriter4.writeln("<options>");
                    Iterator optionsIter = options.keySet().iterator();
                    while (optionsIter.hasNext()) {
                        String optionName = (String) optionsIter.next();
                        // Option descriptions are not written; only name and value are emitted.
                        String optionValue = (String) options.get(optionName);
                        fwriter5.writeln("<option>");
                        fwriter6.writeln("<name>" + ENCODER.process(optionName) + "</name>");
                        fwriter6.writeln("<value>" + ENCODER.process(optionValue) + "</value>");
                        fwriter5.writeln("</option>");
                    }
                    fwriter4.writeln("</options>");
                }
                fwriter3.writeln("</login-module>");
            }
            if (loginModules != null)
                fwriter2.writeln("</login-modules>");
            fwriter1.writeln("</application>");
        }
        // Closes the block opened before the application loop.
        fwriter.writeln("</jazn-loginconfig>");
    }
}
