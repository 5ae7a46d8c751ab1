/*
 * Stand-in for the XML parser's JAXB context factory (named by a package's jaxb.properties):
 * a package's ObjectFactory reads DOM elements into its JaxbNode classes, and marshalling hands
 * back the object's own DOM element.
 */
package oracle.xml.jaxb;

import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.helpers.AbstractMarshallerImpl;
import javax.xml.bind.helpers.AbstractUnmarshallerImpl;
import javax.xml.transform.Result;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;

import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class JaxbContextImpl extends JAXBContext {

    private final Object factory;

    private JaxbContextImpl(Object factory) {
        this.factory = factory;
    }

    public static JAXBContext createContext(String contextPath, ClassLoader loader, Map properties)
        throws JAXBException {
        return createContext(contextPath, loader);
    }

    public static JAXBContext createContext(String contextPath, ClassLoader loader) throws JAXBException {
        try {
            String pkg = contextPath.split(":")[0];
            Class<?> c = Class.forName(pkg + ".ObjectFactory", true, loader);
            return new JaxbContextImpl(c.getConstructor().newInstance());
        } catch (Exception e) {
            throw new JAXBException(e.toString(), e);
        }
    }

    public Unmarshaller createUnmarshaller() {
        return new AbstractUnmarshallerImpl() {
            public Object unmarshal(Node node) throws JAXBException {
                try {
                    Object o = factory.getClass().getMethod("unmarshal", Node.class)
                        .invoke(factory, XMLNode.wrap(node));
                    if (o == null) throw new UnmarshalException("unknown element " + node.getLocalName());
                    return o;
                } catch (java.lang.reflect.InvocationTargetException e) {
                    Throwable t = e.getCause();
                    if (t instanceof JAXBException) throw (JAXBException) t;
                    throw new UnmarshalException(t.toString(), t);
                } catch (ReflectiveOperationException e) {
                    throw new UnmarshalException(e.toString(), e);
                }
            }

            protected Object unmarshal(XMLReader reader, InputSource source) throws JAXBException {
                throw new UnmarshalException("only DOM input is read");
            }

            public UnmarshallerHandler getUnmarshallerHandler() {
                throw new UnsupportedOperationException();
            }
        };
    }

    public Marshaller createMarshaller() {
        return new AbstractMarshallerImpl() {
            public Node getNode(Object obj) throws JAXBException {
                if (!(obj instanceof JaxbNode)) throw new JAXBException("not a JAXB object: " + obj);
                return ((JaxbNode) obj).getDOMNode();
            }

            public void marshal(Object obj, Result result) throws JAXBException {
                try {
                    TransformerFactory.newInstance().newTransformer().transform(new DOMSource(getNode(obj)), result);
                } catch (javax.xml.transform.TransformerException e) {
                    throw new JAXBException(e.toString(), e);
                }
            }
        };
    }

    @SuppressWarnings("deprecation")
    public javax.xml.bind.Validator createValidator() {
        throw new UnsupportedOperationException();
    }
}
