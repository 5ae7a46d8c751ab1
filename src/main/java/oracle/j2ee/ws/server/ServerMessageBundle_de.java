/*
 * Supplies the German texts for the server-side OWS-04001 to OWS-04112 log and error messages by
 * handing a fixed table of key and pattern pairs to the LogMessageBundle it extends. The table is
 * built once, as a static array, when the class is initialized, and getContents returns that same
 * array to whatever lookup the superclass performs. Each row pairs a message key with a pattern
 * whose numbered placeholders are filled from the caller's arguments. The Danish table in this
 * package uses the same key set, in the same order, and differs only in the texts.
 */
package oracle.j2ee.ws.server;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * Only supplies data: it adds no lookup or formatting logic of its own and relies on
 * LogMessageBundle for how rows are found and used. Implementing ServerMessageID puts any
 * constants that interface declares in scope without qualification, so the table can name
 * OJDL_MARKER_CONTENTS directly, whether that row is declared there or in the superclass. A new
 * message needs one row here under a key that no other row already uses, and the same key added to
 * the Danish table, so that both languages keep the same key set.
 */
public class ServerMessageBundle_de extends LogMessageBundle implements ServerMessageID {
    /**
     * Holds the inherited OJDL_MARKER_CONTENTS row first, then one {key, pattern} row per message,
     * keyed OWS-04001 through OWS-04112 in ascending order. Patterns use java.text.MessageFormat
     * syntax, so {n} takes argument n. For example, OWS-04003 with the arguments EchoPort and
     * <env/> yields "Die SOAP-Anforderung für Port EchoPort lautet:" followed by a line break, a
     * space and <env/>. OWS-04100 uses {0} twice, so one argument fills both places. The \"
     * escapes in OWS-04104 to OWS-04108 are Java escapes for literal double quotes around the
     * inserted name. Rows that are only {0} print just the caller's text.
     */
    static final Object[][] contents = { OJDL_MARKER_CONTENTS, {
            "OWS-04001",
            "Vom System konfigurierter Servlet-Pre-Handler: {0}"
                    },
                    {
            "OWS-04002",
            "Der Web Services Management Interceptor hat während der Fehlerverarbeitung eine Exception generiert: {0}"
                    },
                    {
            "OWS-04003",
            "Die SOAP-Anforderung für Port {0} lautet:\n {1}"
                    },
                    {
            "OWS-04004",
            "Aufheben der Registrierung von Web Service-MBeans {0} nicht erfolgreich"
                    },
                    {
            "OWS-04005",
            "Fehler für Port: {0}: {1}."
                    },
                    {
            "OWS-04006",
            "Fehler-Stack Trace: {0}"
                    },
                    {
            "OWS-04007",
            "Fehler bei vom System konfigurierten EJB-Pre-Handler: {0}"
                    },
                    {
            "OWS-04008",
            "Das JAXRPC-Servlet wurde für den Port {0} gelöscht."
                    },
                    {
            "OWS-04009",
            "Der Web Services Management Interceptor hat die Antwortkette ausgeführt."
                    },
                    {
            "OWS-04010",
            "Die SOAP-Antwort für Port {0} lautet:\n {1}"
                    },
                    {
            "OWS-04011",
            "Fehler beim Lösen von Web Service-Endpunkt: {0}"
                    },
                    {
            "OWS-04012",
            "Fehler beim Initialisieren von JMS-Listenern: {0}"
                    },
                    {
            "OWS-04013",
            "Vom System konfigurierter EJB-Pre-Handler: {0}"
                    },
                    {
            "OWS-04014",
            "Fehler bei vom System konfigurierten Servlet-Post-Handler: {0}"
                    },
                    {
            "OWS-04015",
            "Der Web Service wurde aufgerufen."
                    },
                    {
            "OWS-04016",
            "Endpunkt-Speicherort {0} wird gelöst"
                    },
                    {
            "OWS-04017",
            "Das JAXRPC-Servlet wurde für den Port {0} initialisiert."
                    },
                    {
            "OWS-04018",
            "Fehler beim Verarbeiten von SOAP-Nachricht über JMS: {0}"
                    },
                    {
            "OWS-04019",
            "Der Web Services Management Interceptor hat die Anforderungskette ausgeführt."
                    },
                    {
            "OWS-04020",
            "Fehler beim Handler-Aufruf:"
                    },
                    {
            "OWS-04021",
            "Der Web Services Management Interceptor hat die Fehlerkette ausgeführt."
                    },
                    {
            "OWS-04022",
            "Eingefügte Fehlernachricht für Exception {0}"
                    },
                    {
            "OWS-04023",
            "Vom System konfigurierter Servlet-Post-Handler: {0}"
                    },
                    {
            "OWS-04024",
            "Fehler bei vom System konfigurierten EJB-Post-Handler: {0}"
                    },
                    {
            "OWS-04025",
            "Registrieren von Web Service-MBeans für Endpunkt {0} nicht erfolgreich. Fehler: {1}"
                    },
                    {
            "OWS-04026",
            "I/O-Fehler für Port: {0}: {1}."
                    },
                    {
            "OWS-04027",
            "Der Web Service ist ein EJB-Web Service"
                    },
                    {
            "OWS-04028",
            "Fehler beim Anzeigen der Testseite: {0}"
                    },
                    {
            "OWS-04029",
            "Fehler bei vom System konfigurierten Servlet-Pre-Handler: {0}"
                    },
                    {
            "OWS-04030",
            "Vom System konfigurierter EJB-Post-Handler: {0}"
                    },
                    {
            "OWS-04031",
            "[J2EEDatabaseImplementor] dsName {0} {1} {2} {3}"
                    },
                    {
            "OWS-04032",
            "Fehler beim Instanziieren von Zielklassen-Konstruktor {0} {1}"
                    },
                    {
            "OWS-04033",
            "[J2EEDatabaseImplementor]-Methode aufgerufen {0} {1}"
                    },
                    {
            "OWS-04034",
            "Fehler bei JNDI-Lookup bei Ziel {0} {1}"
                    },
                    {
            "OWS-04035",
            "Fehler beim Festlegen von Verbindungsziel: {0}"
                    },
                    {
            "OWS-04036",
            "Fehler beim Festlegen von Verbindungsziel: {0} {1}"
                    },
                    {
            "OWS-04037",
            "Fehler beim Erstellen von Ziel: {0} {1}"
                    },
                    {
            "OWS-04038",
            "{0} {1}"
                    },
                    {
            "OWS-04039",
            "Fehler beim Trennen von Verbindung: {0}"
                    },
                    {
            "OWS-04040",
            "[J2EEDatabaseImplementor]-Ziel {0} {1}"
                    },
                    {
            "OWS-04041",
            "{0}"
                    },
                    {
            "OWS-04042",
            "Fehler beim Laden von DDs"
                    },
                    {
            "OWS-04043",
            "{0}"
                    },
                    {
            "OWS-04044",
            "Die referenzierte WSDL-Datei wurde geändert. Stellen Sie {0} erneut bereit."
                    },
                    {
            "OWS-04045",
            "Fehlerhafte Anforderungsnachricht: {0}"
                    },
                    {
            "OWS-04046",
            "{0} {1}"
                    },
                    {
            "OWS-04047",
            "Erstellen von XSLT-Transformer nicht möglich"
                    },
                    {
            "OWS-04048",
            "XSLT-Transformation nicht erfolgreich"
                    },
                    {
            "OWS-04049",
            "Fehler beim Erstellen von Template"
                    },
                    {
            "OWS-04050",
            "Laden von Pipeline für Web Services Management Interceptor nicht möglich"
                    },
                    {
            "OWS-04051",
            "Keine jsr109-Laufzeit"
                    },
                    {
            "OWS-04052",
            "Bestimmen der Vorgangs-ID aus SOAP-Nachricht nicht möglich."
                    },
                    {
            "OWS-04053",
            "Bereitstellung von Web Service durch Provisioning nicht möglich. Lesen von WSDL-Datei {0} nicht möglich"
                    },
                    {
            "OWS-04054",
            "Initialisieren nicht möglich. WebServicesProcessor fehlt"
                    },
                    {
            "OWS-04055",
            "Fehler beim Löschen von Interceptor {0}"
                    },
                    {
            "OWS-04056",
            "Lesen von SOAP-Nachricht {0} nicht möglich"
                    },
                    {
            "OWS-04057",
            "Ungültige Port-Konfiguration {0}"
                    },
                    {
            "OWS-04058",
            "WSM-Konfigurationsdatei wird gelesen."
                    },
                    {
            "OWS-04059",
            "Die WSM-Konfigurationsdatei wird ohne Validierung gelesen."
                    },
                    {
            "OWS-04060",
            "WSM-Konfigurationsdatei wird geschrieben."
                    },
                    {
            "OWS-04061",
            "Interner JMX-Fehler {0}"
                    },
                    {
            "OWS-04062",
            "Fehler bei der Konfiguration von XML-Parser {0}"
                    },
                    {
            "OWS-04063",
            "WSM Configuration Manager wird gestartet"
                    },
                    {
            "OWS-04064",
            "WSM Configuration Manager wird gestoppt"
                    },
                    {
            "OWS-04065",
            "Fehler beim Erstellen der Standard-Port-Konfiguration für Interceptor {0}"
                    },
                    {
            "OWS-04066",
            "Port-Informationen für Service fehlen."
                    },
                    {
            "OWS-04067",
            "Fehler beim Lesen von Konfigurationsdatei {0}"
                    },
                    {
            "OWS-04068",
            "Fehler beim Serialisieren von Standardkonfiguration {0}"
                    },
                    {
            "OWS-04069",
            "Fehler beim Serialisieren von globaler Konfiguration für {0} Interceptor {1}"
                    },
                    {
            "OWS-04070",
            "Fehler beim Serialisieren von Konfiguration {0}"
                    },
                    {
            "OWS-04071",
            "Unbekannte Interceptor-Konfiguration: {0}"
                    },
                    {
            "OWS-04072",
            "Fehler beim Schreiben von Konfigurationsdatei {0}"
                    },
                    {
            "OWS-04073",
            "Fehler beim Parsen von WSMGMT-Konfigurationsdatei {0}"
                    },
                    {
            "OWS-04074",
            "Fehler beim Parsen von WSMGMT-Konfigurationsdatei {0}"
                    },
                    {
            "OWS-04075",
            "Fehler beim Parsen von WSMGMT-Konfigurationsdatei {0}"
                    },
                    {
            "OWS-04076",
            "port-component-link: {0} in Port {1} gelöst"
                    },
                    {
            "OWS-04077",
            "Fehler beim Lösen von port-component-link: {0} {1}"
                    },
                    {
            "OWS-04078",
            "Alle ejb-modules in Anwendung {0} werden geprüft"
                    },
                    {
            "OWS-04079",
            "Endpunkt-Port in EJB-Package {0} gefunden"
                    },
                    {
            "OWS-04080",
            "ejb-module {0} in Anwendung {1} wird geprüft"
                    },
                    {
            "OWS-04081",
            "Alle web-modules in Anwendung {0} werden geprüft"
                    },
                    {
            "OWS-04082",
            "Endpunkt-Port in Web-Package {0} gefunden"
                    },
                    {
            "OWS-04083",
            "web-module {0} in Anwendung {1} wird geprüft"
                    },
                    {
            "OWS-04084",
            "{0}"
                    },
                    {
            "OWS-04085",
            "{0}"
                    },
                    {
            "OWS-04086",
            "{0}"
                    },
                    {
            "OWS-04087",
            "Mehrfach vorhandene Nachricht wurde entfernt"
                    },
                    {
            "OWS-04088",
            "Neue Reliability-Nachricht wird gespeichert {0}"
                    },
                    {
            "OWS-04089",
            "Der Reliability Interceptor wurde initialisiert"
                    },
                    {
            "OWS-04090",
            "Der Reliability Interceptor wurde initialisiert"
                    },
                    {
            "OWS-04091",
            "Fehler beim Aufrufen der Implementierung {0}"
                    },
                    {
            "OWS-04092",
            "Konfigurieren von Parser {0} nicht möglich"
                    },
                    {
            "OWS-04093",
            "Parsen von Schema {0} nicht möglich"
                    },
                    {
            "OWS-04094",
            "unbekanntes Tag <{0}> in {1}"
                    },
                    {
            "OWS-04095",
            "Logging von Client-Transport für service-ref {0} in Log {1} wird ausgeführt"
                    },
                    {
            "OWS-04096",
            "Client-WSM-Konfigurationsdatei wird gelesen."
                    },
                    {
            "OWS-04097",
            "Fehler beim Erstellen der Client-Standard-Port-Konfiguration für Interceptor {0}"
                    },
                    {
            "OWS-04098",
            "Port {0} für die Testseite kann nicht modelliert werden: {1}"
                    },
                    {
            "OWS-04099",
            "Vorgang {0} für die Testseite kann nicht modelliert werden: {1}"
                    },
                    {
            "OWS-04100",
            "Provider Port konnte nicht gefunden werden, der dem Servlet {0} zugeordnet ist. Stellen Sie sicher, dass  <provider-name>{0}</provider-name> in oracle-webservices.xml vorhanden ist."
                    },
                    {
            "OWS-04101",
            "Dynamischer Provider-Endpunkt konnte nicht hinzugefügt werden. Stellen Sie sicher, dass Service-Name {0} und Port-Name {1} eindeutig sind. Sie werden als Argumente für die ProviderConfig.addService()-Methode oder in der dem Endpunkt zugeordneten WSDL angegeben."
                    },
                    {
            "OWS-04102",
            "Dynamischer Provider-Endpunkt konnte im Cluster nicht konfiguriert werden wegen Exception {0}"
                    },
                    {
            "OWS-04103",
            "Unbekanntes Element <{0}> im Deskriptor: {1}"
                    },
                    {
            "OWS-04104",
            "Die oracle-webservices.xml-Konfiguration referenziert eine Web Service-Beschreibung mit dem Namen \"{0}\", aber in webservices.xml ist keine Web Service-Beschreibung mit diesem Namen vorhanden."
                    },
                    {
            "OWS-04105",
            "Der finale WSDL-Pfad \"{0}\" kann als URL nicht geparst werden: {1}"
                    },
                    {
            "OWS-04106",
            "Der Wert des Elements mit dem Namen \"{0}\" ({1}) in {2} ist ungültig. Zulässige Werte finden Sie im XML-Schema des Deskriptors."
                    },
                    {
            "OWS-04107",
            "Der proprietäre Implementortyp wurde nicht angegeben."
                    },
                    {
            "OWS-04108",
            "Bei dem Versuch, die Laufzeitkonfiguration für den Web Service-Endpunkt mit dem Namen \"{0}\" zu schreiben, ist ein Fehler aufgetreten: {1}"
                    },
                    {
            "OWS-04109",
            "Der SOAP-Fehler für Port: {0} ist:\n{1}"
                    },
                    {
            "OWS-04110",
            "Fehler beim Herunterladen des Imports: Ungültiger URL"
                    },
                    {
            "OWS-04111",
            "Proxy-Informationen sind nicht festgelegt, externe Import-Downloads verlaufen möglichweise fehlerhaft."
                    },
                    {
            "OWS-04112",
            "ungültige Abfragezeichenfolge"
                    } };

    /**
     * Returns the shared static array itself rather than a copy, so every instance and every
     * caller sees the same rows. The field is final, but that fixes only the reference and not the
     * elements, so callers must treat the result as read-only. A write to any row would alter the
     * German text for all later lookups in the running program. Because the rows are built once,
     * in the static initializer, each call does nothing but return the reference, and all calls
     * give back identical content.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
