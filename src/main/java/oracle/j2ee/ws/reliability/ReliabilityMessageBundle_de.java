/*
 * Supplies German texts for reliability log messages OWS-25001 to OWS-25021. These describe the
 * client listener, the ack/fault listener, removal of duplicate messages, the Reliability
 * Interceptor, the reliability client, the HTTP server, and errors in the sorting, ack/fault and
 * retry tasks.
 */
package oracle.j2ee.ws.reliability;

import oracle.j2ee.ws.common.LogMessageBundle;

public class ReliabilityMessageBundle_de extends LogMessageBundle implements ReliabilityMessageID {

    /**
     * The leading OJDL_MARKER_CONTENTS entry precedes the keyed rows. Each ID maps to one text,
     * and texts such as OWS-25003 and OWS-25018 keep their {0} placeholder, as in the other
     * language tables, so the same arguments are filled in.
     */
    static final Object[][] contents = {
        OJDL_MARKER_CONTENTS,
        {"OWS-25001", "Für den Client ist kein Listener konfiguriert"},
        {"OWS-25002", "Der Client hat den Listener gestartet"},
        {"OWS-25003", "Der Client hat den Server auf Port {0} gestartet"},
        {"OWS-25004", "Der ack/fault-Listener hat die Nachricht verarbeitet."},
        {"OWS-25005", "Der ack/fault-Listener verarbeitet die Nachricht."},
        {"OWS-25006", "Der ack/fault-Listener ist initialisiert."},
        {"OWS-25007", "Der ack/fault-Listener ist gelöscht."},
        {"OWS-25008", "Mehrfach vorhandene Nachricht wurde entfernt"},
        {"OWS-25009", "Neue Reliability-Nachricht wird gespeichert {0}"},
        {"OWS-25010", "Der Reliability Interceptor wurde initialisiert"},
        {"OWS-25011", "Der Reliability Interceptor wurde gelöscht"},
        {"OWS-25012", "Initialisierung des Reliability-Client nicht erfolgreich."},
        {"OWS-25013", "Der Reliability-Client konnte die Antwort nicht erfolgreich verarbeiten."},
        {"OWS-25014", "Der HTTP-Server wurde auf Port {0} gestartet."},
        {"OWS-25015", "Der HTTP-Server wurde heruntergefahren."},
        {"OWS-25016", "Fehler im HTTP-Server: {0}."},
        {"OWS-25017", "Die Task für die Sortierung von Nachrichten verarbeitet Nachricht für {0}"},
        {"OWS-25018", "Die Task für die Sortierung von Nachrichten legt den Fehlercode bei der Nachricht {0} fest"},
        {"OWS-25019", "Fehler bei der Nachrichtensortierung: {0}"},
        {"OWS-25020", "Fehler bei ack/fault-Task: {0}"},
        {"OWS-25021", "Fehler bei retry-Task: {0}"}
    };

    /**
     * Returns the shared static array itself, with no copy, so a caller that changed it would
     * alter it for all.
     */
    protected Object[][] getContents() {
        return contents;
     }
}
