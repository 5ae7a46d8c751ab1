/* Stand-in for the SAAJ runtime's message bundle: the message of a request envelope over the port's size limit. */
package oracle.j2ee.ws.saaj;

import java.util.ListResourceBundle;

public class SAAJMessageBundle extends ListResourceBundle {
    private static final Object[][] CONTENTS = {
        { "OWS-12138", "The request envelope is larger than the size limit of the port" } };

    protected Object[][] getContents() {
        return CONTENTS;
    }
}
