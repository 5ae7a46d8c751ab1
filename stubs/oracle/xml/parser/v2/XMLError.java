/* Stand-in for the XML parser's error list (messages of a validation). */
package oracle.xml.parser.v2;

import java.util.ArrayList;
import java.util.List;

public class XMLError {
    private final List messages = new ArrayList();

    void add(String msg) { messages.add(msg); }

    public int getNumMessages() { return messages.size(); }

    public String getMessage(int i) { return (String) messages.get(i); }

    public void reset() { messages.clear(); }
}
