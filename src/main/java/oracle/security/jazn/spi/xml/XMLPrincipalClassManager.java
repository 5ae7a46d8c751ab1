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
import oracle.security.jazn.policy.PrincipalClassDesc;
import oracle.security.jazn.policy.PrincipalClassManager;
import oracle.security.jazn.util.FormattedWriter;
import oracle.security.jazn.util.ItemDesc;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.NVPair;
import oracle.security.jazn.util.SecurityLogger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Default implementation of a PrincipalClassManager.
 */
public class XMLPrincipalClassManager extends PersistableObject implements PrincipalClassManager {
    
    private static XMLPrincipalClassManager _prncplClsMgr = null;
    
    /**
     ** The JAZNConfig instance.
     */
    private JAZNConfig _config;

    private ArrayList _prncplClasses;
    
    // logger
    private static final Logger LOGGER = SecurityLogger.getLogger();
    private static final Logger getLogger(){ return LOGGER; }
    
    /**
     * Default constructor, which simply prepares a new ArrayList for
     * storing principal classes
     */
    public XMLPrincipalClassManager() {
        this(null, null);
    }
 
    /**
     * Constructor that ignores the given configuration and prepares
     * a new ArrayList for storing principal classes
     *
     * @param config the JAZNConfig instance
     */
    public XMLPrincipalClassManager(JAZNConfig config) {
        this(null, null);
    }
 
    /**
     * Constructor to initialize an XMLPrincipalClassManager 
     * instance with the root node of the configured principal
     * classes
     *
     * @param rootNode the root node of the configured Principals
     */
    public XMLPrincipalClassManager(JAZNConfig config, Node rootNode) {
        super(config);
        init(rootNode);
    }
 
    public void init (Node rootNode) {       
        if (getLogger().isLoggable(Level.FINER)) 
            getLogger().log(Level.FINER,"rootNode=" + rootNode);

        if (rootNode == null) { // no principal classes configured
            _prncplClasses = new ArrayList();
            return;
        }
        
        try {
                NodeList principals = rootNode.getChildNodes();
                _prncplClasses = new ArrayList();

                for(int i = 0; i < principals.getLength(); i ++) {
                    if(principals.item(i).getNodeType() == Node.ELEMENT_NODE) {

                        String prncplName = "";
                        int prncplType = -1;
                        String prncplClass = "";
                        String prncplDesc = "";
                        NVPair[] prncplParams = null;
                         
                        // get individual properties of principal
                        NodeList principal = principals.item(i).getChildNodes();
                        for (int j = 0; j < principal.getLength(); j++) {
                            Node curNode = principal.item(j);
                            if(curNode.getNodeType() == Node.ELEMENT_NODE) { 
                                String curNodeName = curNode.getNodeName();
                                if (getLogger().isLoggable(Level.FINER)) 
                                    getLogger().log(Level.FINER,"curNodeName=" + curNodeName);
                                if(curNodeName.equalsIgnoreCase("name")) {
                                    Node nd = curNode.getFirstChild();
                                    if(nd != null)
                                        prncplName = nd.getNodeValue();
                                }
                                else if(curNodeName.equalsIgnoreCase("description")) {
                                    Node nd = curNode.getFirstChild();
                                    if(nd != null)
                                        prncplDesc = nd.getNodeValue();
                                }
                                else if(curNodeName.equalsIgnoreCase("type")) {
                                    Node nd = curNode.getFirstChild();
                                    if(nd != null)
                                        prncplType = getType(nd.getNodeValue());
                                }
                                else if(curNodeName.equalsIgnoreCase("class")) {
                                    Node nd = curNode.getFirstChild();
                                    if(nd != null)
                                        prncplClass = nd.getNodeValue();
                                }
                                else if(curNodeName.equalsIgnoreCase("name-description-map")) {
                                    NodeList prncplParamNodes = curNode.getChildNodes();
                                    ArrayList paramList = new ArrayList();
                                    for(int k = 0; k < prncplParamNodes.getLength(); k++) {
                                        if(prncplParamNodes.item(k).getNodeType() != Node.ELEMENT_NODE)
                                            continue;
                               
                                        String paramName = "";
                                        String paramDesc = "";
                                        NodeList paramPair = prncplParamNodes.item(k).getChildNodes();
                                        for(int l = 0; l < paramPair.getLength(); l++) {
                                            Node paramPairNode = paramPair.item(l);         
                                            if(paramPairNode.getNodeType() == Node.ELEMENT_NODE) {
                                            
                                                String paramPairNodeName = paramPairNode.getNodeName();
                                                Node nd = paramPairNode.getFirstChild();
                                                if (nd != null)
                                                {
                                                    if(paramPairNodeName.equalsIgnoreCase("name"))
                                                        paramName = nd.getNodeValue();
                                                    else if(paramPairNodeName.equalsIgnoreCase("description"))
                                                        paramDesc = nd.getNodeValue();
                                                }
                                            }
                                        }
                                        paramList.add(new NVPair(paramName, paramDesc));
                                    }
                                    prncplParams = (NVPair[]) paramList.toArray(new NVPair[paramList.size()]);
                                }
                            }
                        }
                        _prncplClasses.add(new PrincipalClassDesc(prncplType, 
                                                                  new ItemDesc(prncplClass, prncplDesc, prncplName), 
                                                                  prncplParams));
                    }
                }
 
        } catch (Exception e) {
            getLogger().log(Level.SEVERE, "Failed to parse principal classes", e);
            throw new RuntimeException(e);
        }
    }
    
    public synchronized static PrincipalClassManager getPrincipalClassManager() {
            if (_prncplClsMgr == null) {
                _prncplClsMgr = new XMLPrincipalClassManager();
            }
            return _prncplClsMgr;
    }

    /**
     * Returns a collection containing all of the principal classes in the system
     * which are Java classes
     *
     * @return a collection of <code>PrincipalClassDesc</code> objects 
     * @throws JAZNException if an error occurs
     */
    public Collection getPrincipalClasses()
        throws JAZNException
    {
        return _prncplClasses;
    }  

    /**
     * Configures a Java principal class
     *
     * @param prinClassDesc the principal being added
     * @return boolean true if defined principal is successfully added
     * @throws JAZNException if the principal class is already configured
     */ 
    public boolean addPrincipalClass(PrincipalClassDesc prinClassDesc)
        throws JAZNException
    {
        if (getLogger().isLoggable(Level.FINER) )
            getLogger().log(Level.FINER,"prinClassDesc=" + prinClassDesc);
        if (_prncplClasses.contains(prinClassDesc))
            throw new JAZNException(Misc.getResourceBundle().getString(
                "The operation is not permitted."));

        _prncplClasses.add(prinClassDesc);
        conditionalPersist();
        return true;
    }

    /**
     * Returns the principal class configured with the given display name
     *
     * @return <code>PrincipalClassDesc</code> if the class is configured,
     * otherwise null
     */
    public PrincipalClassDesc getPrincipalClass (String prinClassName)
    {
        Iterator prinIter = _prncplClasses.iterator();
        while (prinIter.hasNext()) {
            PrincipalClassDesc curPrin = (PrincipalClassDesc)prinIter.next();
            if (curPrin.getClassDesc().getDisplayName().
                equals(prinClassName))
                return curPrin; 
        }
        return null;
    }

    /**
     * Removes a principal class from configuration 
     *
     * @param prinClassName the name of the principal class in question
     * @param cascade not used by this implementation
     * @return always true
     * @throws JAZNException if an error occurs
     */ 
    public boolean removePrincipalClass(String prinClassName, boolean cascade)
        throws JAZNException
    {

        Iterator prinIter = ((ArrayList)_prncplClasses.clone()).iterator();
        while (prinIter.hasNext()) {
            PrincipalClassDesc prin = (PrincipalClassDesc)prinIter.next();
            if (prin.getClassDesc().getDisplayName().
                equals(prinClassName)) {
                _prncplClasses.remove(_prncplClasses.indexOf(prin));
                conditionalPersist();
            }
        }
        return true;
    }
    

    /**
     * Get the integer value of each principal type
     * (jdk = 0, jazn = 1, orcl = 2, ext = 3, otherwise -1).
     * 
     * @params type principal type in String (e.g. JDK)
     * @return integer 
     */
    private static int getType(String type)
    {
        if (type.equalsIgnoreCase("jdk"))
            return 0;
        else if (type.equalsIgnoreCase("jazn"))
            return 1;
        else if (type.equalsIgnoreCase("orcl"))
            return 2;
        else if (type.equalsIgnoreCase("ext"))
            return 3;
        return -1;   
    }

 
    /**
     * Writes all the principal classes
     *
     * @param writer the io object to which the schema will be written
     * @throws IOException if a streaming error occurs
     */
    
    public void writeXML(Writer writer) throws IOException
    {
        writeXML(0, writer);
    } 
            
    /**
     * Writes all the principal classes
     * 
     * @param indentation the starting indent level
     * @param writer the io object to which the schema will be written
     * @throws IOException if a streaming error occurs
     */
    public void writeXML(int indentation, Writer writer) throws IOException
    {
        if (indentation < 0 || writer == null) {
            throw new IllegalArgumentException();
        }
        
        FormattedWriter fwriter = new FormattedWriter(writer, indentation);
        Iterator prncplIter = _prncplClasses.iterator();

        fwriter.writeln("<jazn-principal-classes>");
                 
        while (prncplIter.hasNext())
            ((PrincipalClassDesc)prncplIter.next()).writeXML(indentation + 1, writer);

        fwriter.writeln("</jazn-principal-classes>");
    }

}
