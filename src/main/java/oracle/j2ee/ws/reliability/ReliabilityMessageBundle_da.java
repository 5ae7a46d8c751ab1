/*
 * Supplies Danish texts for the same twenty-one reliability log message IDs, OWS-25001 to
 * OWS-25021. They cover listener start and shutdown, duplicate removal, storage of new reliable
 * messages, http server state, and errors in the ordering, ack/fault and retry tasks.
 */
package oracle.j2ee.ws.reliability;

import oracle.j2ee.ws.common.LogMessageBundle;

public class ReliabilityMessageBundle_da extends LogMessageBundle implements ReliabilityMessageID {

    /**
     * OJDL_MARKER_CONTENTS stays first, before the keyed rows. IDs must match those in the other
     * language tables exactly, and the {0} placeholders must be kept, so the same arguments fit
     * each text.
     */
    static final Object[][] contents = {
        OJDL_MARKER_CONTENTS,
        {"OWS-25001", "Der er ikke konfigureret nogen listener for klienten"},
        {"OWS-25002", "Klienten har startet listener"},
        {"OWS-25003", "Klienten har startet serveren i porten: {0}"},
        {"OWS-25004", "ack/fault-listener har behandlet meddelelsen."},
        {"OWS-25005", "ack/fault-listener behandler postmeddelelsen."},
        {"OWS-25006", "ack/fault-listener er initialiseret."},
        {"OWS-25007", "ack/fault-listener er fjernet."},
        {"OWS-25008", "Dubleret meddelelse blev elimineret"},
        {"OWS-25009", "Ny sikker meddelelse gemmes {0}"},
        {"OWS-25010", "Pålideligheds-interceptor blev initialiseret"},
        {"OWS-25011", "Pålideligheds-interceptor er fjernet tilintetgjort"},
        {"OWS-25012", "Initialisering af pålidelighedsklient fejlede."},
        {"OWS-25013", "Pålidelighedsklient kunne ikke behandle svar."},
        {"OWS-25014", "Http-serveren er startet i porten: {0}."},
        {"OWS-25015", "Http-serveren blev lukket ned."},
        {"OWS-25016", "Der opstod en fejl på http-serveren: {0}."},
        {"OWS-25017", "Meddelelsessorteringsopgave behandler meddelelse for: {0}"},
        {"OWS-25018", "Meddelelsessorteringsopgave sætter fejlkode i meddelelsen: {0}"},
        {"OWS-25019", "Der opstod en fejl under sortering af meddelelser: {0}"},
        {"OWS-25020", "Der opstod en fejl under ack/fault-opgave: {0}"},
        {"OWS-25021", "Der opstod en fejl under en retry-opgave: {0}"}
    };

    /**
     * Returns the one static table itself rather than a copy, so changes to it would reach every
     * caller.
     */
    protected Object[][] getContents() {
        return contents;
     }
}
