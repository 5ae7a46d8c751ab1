package oracle.j2ee.ws.registry;

import java.util.ListResourceBundle;

/** Default-language messages of the registry log (the keys of its translations). */
public class RegistryMessageBundle extends ListResourceBundle implements RegistryMessageID {
    private static final Object[] MARKER_BUNDLE_CONTENTS = { "oracle.core.ojdl.logging.MessageIdKeyResourceBundle", "" };

    static final Object[][] contents = { MARKER_BUNDLE_CONTENTS, { PROTOCOL_CALLBACK_ERROR, "Protocol callback warning: {0}." },
            { NULL_JCONCEPT, "The jconcept is null." }, { COULD_NOT_LOAD_FILE, "Could not load the file: {0}." },
            { UNABLE_TO_INITIAL, "Unable to initialize the JAXB context." }, { NULL_ORGANIZATION, "The organization is null." },
            { NO_POSTAL_ADDRESS_MAPPING, "There is no mapping for the postal address." }, { NULL_EXTERNAL_LINK, "The external link is null." },
            { NO_MATCHING_ADDRESS, "There is no matching mapping attribute for the postal address." },
            { NO_MATCH_FOR_ATTRIBUTE, "No match was found for the postal address attribute: {0}." } };

    protected Object[][] getContents() {
        return contents;
    }
}
