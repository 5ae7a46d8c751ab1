package oracle.j2ee.ws.wsil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Writes a WS-Inspection document as XML.
 */
public class WSILWriter {

    public void writeInspection(OutputStream out, Inspection inspection) throws IOException {
        try {
            XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8");
            w.writeStartDocument("UTF-8", "1.0");
            w.setDefaultNamespace(Inspection.NS);
            w.writeStartElement(Inspection.NS, "inspection");
            w.writeDefaultNamespace(Inspection.NS);
            for (Iterator s = inspection.getServices().iterator(); s.hasNext();) {
                Service service = (Service) s.next();
                w.writeStartElement(Inspection.NS, "service");
                for (Iterator i = service.getAbstracts().iterator(); i.hasNext();) {
                    w.writeStartElement(Inspection.NS, "abstract");
                    w.writeCharacters(((Abstract) i.next()).getText());
                    w.writeEndElement();
                }
                for (Iterator i = service.getNames().iterator(); i.hasNext();) {
                    w.writeStartElement(Inspection.NS, "name");
                    w.writeCharacters(((Name) i.next()).getValue());
                    w.writeEndElement();
                }
                for (Iterator i = service.getDescriptions().iterator(); i.hasNext();) {
                    Description d = (Description) i.next();
                    w.writeEmptyElement(Inspection.NS, "description");
                    w.writeAttribute("referencedNamespace", d.getReferencedNamespace());
                    w.writeAttribute("location", d.getLocation());
                }
                w.writeEndElement();
            }
            w.writeEndElement();
            w.writeEndDocument();
            w.flush();
        } catch (XMLStreamException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
