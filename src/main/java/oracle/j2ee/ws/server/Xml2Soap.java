package oracle.j2ee.ws.server;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;

import org.xml.sax.SAXException;

/**
 * Reads an XML document as a SAAJ element.
 */
class Xml2Soap {

    static SOAPElement parse(InputStream in)
        throws IOException, SAXException, ParserConfigurationException, SOAPException {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return SOAPFactory.newInstance().createElement(f.newDocumentBuilder().parse(in).getDocumentElement());
    }
}
