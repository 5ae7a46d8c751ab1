/*
 * Supplies the Romanian texts for the registry log message IDs through the standard
 * ListResourceBundle lookup, chosen by the _ro suffix when the base bundle name is resolved for a
 * Romanian locale.
 */
package oracle.j2ee.ws.registry;

import java.util.ListResourceBundle;

public class RegistryMessageBundle_ro extends ListResourceBundle implements RegistryMessageID {
    private static final Object[] MARKER_BUNDLE_CONTENTS = { "oracle.core.ojdl.logging.MessageIdKeyResourceBundle", "" };

    /**
     * Each row pairs a key equal to a RegistryMessageID constant, such as OWS-40001, with its
     * text, and {0} is filled from the single log parameter.
     */
    static final Object[][] contents = { MARKER_BUNDLE_CONTENTS, { "OWS-40001", "Avertisment la reapelarea protocolului: {0}." }, { "OWS-40002", "jconcept este nul." },
            { "OWS-40003", "Nu s-a putut \u00eenc\u0103rca fi\u015fierul: {0}." }, { "OWS-40004", "Ie\u015firea nu poate seta valorile ini\u0163iale prestabilite pentru contextul JAXB" }, { "OWS-40005", "Organiza\u0163ia este nul\u0103." }, { "OWS-40006", "Nu exist\u0103 mapare pentru adresa po\u015ftal\u0103." },
            { "OWS-40007", "Leg\u0103tura extern\u0103 este nul\u0103." },
            { "OWS-40008",
                    "Nu exist\u0103 nici un atribut de mapare " + "corespunz\u0103tor pentru adresa po\u015ftal\u0103." },
            { "OWS-40009", "Nu au fost g\u0103site coresponden\u0163e pentru " + "atributul adresei po\u015ftale: {0}." } };

    protected Object[][] getContents() {
        return contents;
    }
}
