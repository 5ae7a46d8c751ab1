/*
 * Shared JAXB plumbing for the security config serializers: it builds one context over the
 * oracle.security.wss.config package, with a single unmarshaller and marshaller, and converts
 * between DOM nodes and config objects. The context is built in the constructor and rebuilt lazily
 * by the next marshall or unmarshall call after releaseJAXBContext clears it. Those three methods
 * are synchronized because they share the one marshaller pair. Two static helpers copy DOM
 * children between documents.
 */
package oracle.security.wss.interceptors;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import oracle.j2ee.ws.common.mgmt.ConfigSerializer;
import oracle.security.jazn.util.SecurityLogger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class which abstracts serialization for the security interceptors.
 */
public abstract class SecurityBaseSerializer implements ConfigSerializer
{
    private static final Logger LOGGER = SecurityLogger.getLogger();

    private JAXBContext jaxbContext;
    private Unmarshaller unmarshaller;
    private Marshaller marshaller;

    /**
     * A failed build is only logged, leaving the context null; the next marshall or unmarshall
     * call tries again and then throws.
     */
    protected SecurityBaseSerializer(){
        try{
            initSerializer();
        } catch(Exception e){
            LOGGER.log(Level.SEVERE, e.getLocalizedMessage(), e);
        }
    }

    private void initSerializer() throws JAXBException{
        if (jaxbContext == null) {
            jaxbContext = JAXBContext.newInstance("oracle.security.wss.config",
                                                  getClass().getClassLoader());
            unmarshaller = jaxbContext.createUnmarshaller();
            marshaller = jaxbContext.createMarshaller();
        }
    }

    protected synchronized Object unmarshall(org.w3c.dom.Node node) throws JAXBException{
        try{
            initSerializer(); // just making sure that jaxbcontext is init
            return unmarshaller.unmarshal(node);
        }
        catch(JAXBException jaxbe){
            LOGGER.log(Level.SEVERE, jaxbe.getLocalizedMessage(), jaxbe);
            throw jaxbe;
        }
    }

    protected synchronized Node marshall(Object object) throws JAXBException{
        Node ret = null;
        try{
            initSerializer(); // just making sure that jaxbcontext is init
            ret = marshaller.getNode(object);
        }
        catch(JAXBException jaxbe){
            LOGGER.log(Level.SEVERE, jaxbe.getLocalizedMessage(), jaxbe);
            throw jaxbe;
        }
        return ret;
    }

    protected static Element importAndRenameElement(Document document, String name,
                                                    Element element) {
        // Only child nodes are copied, deep and in order; the source element's attributes and
        // namespace are not carried over.
        Element rename = document.createElementNS("", name);
        importChildren(element, rename);
        return rename;
    }

    protected static void importChildren(Node source, Node target){
        Document document = target.getOwnerDocument();

        NodeList children = source.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            // importNode copies each child into the target's document, so the source tree is left
            // unchanged.
            target.appendChild(document.importNode(child, true));
        }
    }


    public synchronized void releaseJAXBContext(){
        jaxbContext = null;
        unmarshaller = null;
        marshaller = null;
    }
}
