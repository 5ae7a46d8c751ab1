/* Stand-in for the web-service runtime's pull reader over XML (states as numbers). */
package oracle.j2ee.ws.common.streaming;

import javax.xml.namespace.QName;

public interface XMLReader {
    int BOF = 0;
    int START = 1;
    int END = 2;
    int CHARS = 3;
    int PI = 4;
    int EOF = 5;

    /** Moves to the next event; returns the new state. */
    int next();

    /** Moves to the next start or end tag, skipping white space, comments and PIs. */
    int nextElementContent();

    int getState();

    QName getName();

    String getLocalName();

    String getURI();

    /** The text of a CHARS state. */
    String getValue();

    /** Value of an attribute of the current start tag, or null. */
    String getAttributeValue(String uri, String localName);

    /** Namespace URI bound to a prefix where the reader stands. */
    String getURI(String prefix);

    /** From a start tag, moves to its end tag. */
    void skipElement();

    void close();
}
