/*
 * Maps each registry message ID to its Slovak text for the logger's resource bundle, so a record
 * logged under OWS-40003 with a file name shows the Slovak sentence with that name in place of
 * {0}.
 */
package oracle.j2ee.ws.registry;

import java.util.ListResourceBundle;

public class RegistryMessageBundle_sk extends ListResourceBundle implements RegistryMessageID {
    private static final Object[] MARKER_BUNDLE_CONTENTS = { "oracle.core.ojdl.logging.MessageIdKeyResourceBundle", "" };

    static final Object[][] contents = { MARKER_BUNDLE_CONTENTS,
            { "OWS-40001", "Upozornenie spätného volania protokolu: {0}." },

            { "OWS-40002", "Hodnota jconcept je null." },
            { "OWS-40003", "Nebolo možné zaviesť súbor: {0}." },
            { "OWS-40004", "Nemožno vykonať ukončenie do pôvodného kontextu JAXB" },
            { "OWS-40005", "Organizácia je null." },
            { "OWS-40006", "Nenašlo sa žiadne mapovanie poštovej adresy." },
            { "OWS-40007", "Externé prepojenie je null." },
            { "OWS-40008", "Nenašiel sa žiadny atribút mapovania poštovej adresy." },
            { "OWS-40009",
                    "Nenašiel sa žiadny výskyt pre atribút poštovej " + "adresy: {0}." } };

    /**
     * ListResourceBundle calls this when it builds its lookup table, and the shared static array
     * is returned as is.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
