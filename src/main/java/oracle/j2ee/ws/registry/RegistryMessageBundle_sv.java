/*
 * Provides Swedish texts for the registry log keys, looked up by ResourceBundle for Swedish
 * locales, with any key missing here taken from the parent bundle.
 */
package oracle.j2ee.ws.registry;

import java.util.ListResourceBundle;

public class RegistryMessageBundle_sv extends ListResourceBundle implements RegistryMessageID {
    private static final Object[] MARKER_BUNDLE_CONTENTS = { "oracle.core.ojdl.logging.MessageIdKeyResourceBundle", "" };

    /**
     * Keys must match RegistryMessageID exactly: a mistyped key is never found, and the logger
     * then prints the raw ID instead of the text.
     */
    static final Object[][] contents = { MARKER_BUNDLE_CONTENTS,
            { "OWS-40001", "Protokollåteranropsvarning: {0}." },

            { "OWS-40002", "Jconcept är null." },
            { "OWS-40003", "Kan inte ladda filen: {0}." },
            { "OWS-40004", "Avslutar utan att kunna starta JAXB-kontext" },
            { "OWS-40005", "Organisationen är null." },
            { "OWS-40006", "Ingen postadress-mappning." },
            { "OWS-40007", "Extern länk är null." },
            { "OWS-40008", "Inget matchande attribut för postadress-mappning." },
            { "OWS-40009", "Ingen matchning hittades för attribut för postadress-mappning: {0}." } };

    protected Object[][] getContents() {
        return contents;
    }

}
