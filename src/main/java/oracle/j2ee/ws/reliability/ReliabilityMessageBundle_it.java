/*
 * Supplies the Italian texts of the OWS-25001 to OWS-25021 reliability log messages as one static
 * table that the LogMessageBundle base reads through getContents. A text with {0} takes one
 * argument at that spot.
 */
package oracle.j2ee.ws.reliability;

import oracle.j2ee.ws.common.LogMessageBundle;

public class ReliabilityMessageBundle_it extends LogMessageBundle
    implements ReliabilityMessageID
{
    /**
     * The inherited OJDL_MARKER_CONTENTS row comes first, then each key once, and the blank lines
     * before the closing brace add no rows. In OWS-25012 the backslash before the apostrophe is
     * only a Java escape that leaves one apostrophe in the text, while OWS-25019 stores two
     * apostrophes in a row.
     */
    static final Object[][] contents = {
        OJDL_MARKER_CONTENTS,
        {  "OWS-25001", "Nessun listener configurato per il client"},
        {  "OWS-25002", "Il client ha avviato il listener"},
        {  "OWS-25003", "Il client ha avviato il server sulla porta: {0}"},
        {  "OWS-25004", "Il listener di conferme/errori ha elaborato il messaggio."},
        {  "OWS-25005", "Il listener di conferme/errori sta elaborando il messaggio POST."},
        {  "OWS-25006", "Il listener di conferme/errori è inizializzato."},
        {  "OWS-25007", "Il listener di conferme/errori è stato eliminato."},
        {  "OWS-25008", "Il messaggio duplicato è stato eliminato."},
        {  "OWS-25009", "Il nuovo messaggio affidabile sta per essere memorizzato {0}"},
        {  "OWS-25010", "Interceptor di affidabilità inizializzato"},
        {  "OWS-25011", "Interceptor di affidabilità eliminato"},
        {  "OWS-25012", "Inizializzazione del client dell\'interceptor di affidabilità non riuscita."},
        {  "OWS-25013", "Il client Reliability Interceptor non è riuscito a elaborare la risposta."},
        {  "OWS-25014", "Server HTTP avviato sulla porta: {0}."},
        {  "OWS-25015", "Il server HTTP è stato chiuso."},
        {  "OWS-25016", "Si è verificato un errore nel server HTTP: {0}."},
        {  "OWS-25017", "Il task di ordinamento dei messaggi sta elaborando il messaggio per: {0}"},
        {  "OWS-25018", "Il task di ordinamento dei messaggi sta impostando il codice di errore sul messaggio: {0}"},
        {  "OWS-25019", "Si è verificato un errore durante l''ordinamento dei messaggi: {0}"},
        {  "OWS-25020", "Si è verificato un errore durante il task di conferme/errori: {0}"},
        {  "OWS-25021", "Si è verificato un errore durante il nuovo tentativo del task: {0}"}
        
        
        
        
        
        
        
            
    };




    /**
     * Returns the shared static array, not a copy, so edits to it would affect every later lookup
     * for this locale.
     */
    protected Object[][] getContents()
    {
        return contents;
    }
}
