/*
 * Supplies Czech texts for reliability log messages OWS-25001 through OWS-25021. Each text is
 * looked up by its message ID and reports events of the client and ack/fault listeners, the
 * reliability interceptor and client, the http server, and the ordering, ack/fault and retry
 * tasks.
 */
package oracle.j2ee.ws.reliability;

import oracle.j2ee.ws.common.LogMessageBundle;

public class ReliabilityMessageBundle_cs extends LogMessageBundle implements ReliabilityMessageID {

    /**
     * Each row pairs an ID with its text, after the leading OJDL_MARKER_CONTENTS entry. Rows with
     * {0}, such as OWS-25003 and OWS-25014, keep the same placeholder as the other languages, so
     * any argument lands in the same spot.
     */
    static final Object[][] contents = {
        OJDL_MARKER_CONTENTS,
        {"OWS-25001", "Pro klienta nebyla definována žádná služba listener"},
        {"OWS-25002", "Klient spustil službu listener"},
        {"OWS-25003", "Klient spustil server na portu : {0}"},
        {"OWS-25004", "Služba listener pro potvrzení/selhání zpracovala zprávu."},
        {"OWS-25005", "Služba listener pro potvrzení/selhání zpracovává operaci po odeslání zprávy."},
        {"OWS-25006", "Služba listener pro potvrzení/selhání je inicializována."},
        {"OWS-25007", "Služba listener pro potvrzení/selhání je zrušena."},
        {"OWS-25008", "Duplicitní zpráva byla vyloučena"},
        {"OWS-25009", "Probíhá ukládání nové spolehlivé zprávy {0}"},
        {"OWS-25010", "Program pro zjišťování spolehlivosti (Reliability Interceptor) byl inicializován"},
        {"OWS-25011", "Program pro zjišťování spolehlivosti (Reliability Interceptor) byl zrušen"},
        {"OWS-25012", "Inicializace klienta spolehlivosti selhala."},
        {"OWS-25013", "Klientovi spolehlivosti se nepodařilo zpracovat odpověď."},
        {"OWS-25014", "Server http byl spuštěn na portu : {0}."},
        {"OWS-25015", "Činnost serveru http byla ukončena."},
        {"OWS-25016", "Došlo k chybě na serveru http: {0}."},
        {"OWS-25017", "Úloha seřazení zpráv zpracovává zprávu pro: {0}"},
        {"OWS-25018", "Úloha seřazení zpráv nastavuje chybový kód u zprávy: {0}"},
        {"OWS-25019", "Při řazení zpráv došlo k chybě: {0}"},
        {"OWS-25020", "Při úloze potvrzení/selhání došlo k chybě: {0}"},
        {"OWS-25021", "Při úloze opakování došlo k chybě: {0}"}
    };

    /**
     * Hands back the static table directly, with no copy made, so it is shared by every caller.
     */
    protected Object[][] getContents() {
        return contents;
     }
}
