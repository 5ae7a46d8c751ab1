/*
 * Holds the Spanish wording for Spain of the reliability log messages, keyed OWS-25001 to
 * OWS-25021, and returns it through getContents for the LogMessageBundle base class to search.
 */
package oracle.j2ee.ws.reliability;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * The _es_ES suffix ties the class to Spanish as used in Spain; its texts match
 * ReliabilityMessageBundle_es key for key, so both locales print the same messages.
 */
public class ReliabilityMessageBundle_es_ES extends LogMessageBundle implements ReliabilityMessageID {


    /**
     * The marker row leads the table and the twenty-one keyed rows follow; each {0}, as in
     * OWS-25009, is replaced by the first message argument.
     */
    final static Object[][] contents = {
          OJDL_MARKER_CONTENTS,

    	{"OWS-25001", "No se ha  configurado el listener para el cliente"},
        {"OWS-25002", "El cliente ha iniciado el listener"},
        {"OWS-25003", "El cliente ha iniciado el servidor en el puerto: {0}"},

        {"OWS-25004", "El listener de confirmación / fallo ha procesado el mensaje."},
        {"OWS-25005", "El listener de confirmación / fallo está procesando el  mensaje enviado."},
        {"OWS-25006", "Se ha inicializado el listener de confirmación / fallo."},
        {"OWS-25007", "El listener de confirmación / fallo está destruido."},

        {"OWS-25008", "Se ha eliminado el mensaje duplicado"},
        {"OWS-25009", "Se está almacenando un nuevo mensaje fiable {0}"},

        {"OWS-25010", "Se ha inicializado el interceptor de fiabilidad"},
        {"OWS-25011", "Se ha destruido el interceptor de fiabilidad"},
        {"OWS-25012", "Fallo al inicializar el cliente de fiabilidad."},
        {"OWS-25013", "Fallo al procesar la respuesta del cliente de fiabilidad."},
        {"OWS-25014", "El servidor HTTP se ha iniciado en el puerto: {0}."},
        {"OWS-25015", "Se ha cerrado el servidor http."},
        {"OWS-25016", "Se ha producido un error en el servidor HTTP: {0}."},

        {"OWS-25017", "La tarea de ordenación de mensajes está procesando un mensaje para: {0}"},
        {"OWS-25018", "La tarea de ordenación de mensajes está definiendo un código Fault en el mensaje: {0}"},
        {"OWS-25019", "Se ha producido un error durante la ordenación de mensajes: {0}"},
        {"OWS-25020", "Se ha producido un error durante la tarea de confirmación/fallo: {0}"},
        {"OWS-25021", "Se ha producido un error durante la tarea de reintento: {0}"},
    };

    /**
     * Hands back the shared static array directly, so callers must not write to it.
     */
    protected Object[][] getContents() {
        return contents;
    }

}
