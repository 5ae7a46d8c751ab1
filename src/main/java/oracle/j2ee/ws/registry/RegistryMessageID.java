/*
 * Defines the keys under which registry messages are logged and under which each
 * RegistryMessageBundle locale stores its text.
 */
package oracle.j2ee.ws.registry;

public interface RegistryMessageID {
    /**
     * Each ID is this prefix plus a three-digit suffix, so NULL_JCONCEPT becomes OWS-40002, and a
     * new constant needs a row with that key in each bundle.
     */
    public static final String MESSAGE_PREFIX = "OWS-40";

    public static final String PROTOCOL_CALLBACK_ERROR = MESSAGE_PREFIX + "001";
    public static final String NULL_JCONCEPT = MESSAGE_PREFIX + "002";
    public static final String COULD_NOT_LOAD_FILE = MESSAGE_PREFIX + "003";
    public static final String UNABLE_TO_INITIAL = MESSAGE_PREFIX + "004";
    public static final String NULL_ORGANIZATION = MESSAGE_PREFIX + "005";
    public static final String NO_POSTAL_ADDRESS_MAPPING = MESSAGE_PREFIX + "006";
    public static final String NULL_EXTERNAL_LINK = MESSAGE_PREFIX + "007";
    public static final String NO_MATCHING_ADDRESS = MESSAGE_PREFIX + "008";
    public static final String NO_MATCH_FOR_ATTRIBUTE = MESSAGE_PREFIX + "009";
}
