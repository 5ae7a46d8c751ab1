/*
 * Holds the Swedish-language server log and error messages for the web service runtime, each keyed
 * by an OWS-04xxx identifier. The texts cover servlet and EJB handler chains, the management and
 * reliability interceptors, SOAP and JMS processing, port resolution, and reading and writing
 * configuration files. The class keeps the table in one static array and hands it to its
 * LogMessageBundle superclass through getContents, so callers look messages up by key and never
 * touch the array directly. Many texts carry positional placeholders such as {0} and {1}, which
 * the caller's arguments fill in order.
 */
package oracle.j2ee.ws.server;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * Names the server message bundle for the sv locale suffix and extends LogMessageBundle, which
 * asks it for its table through getContents. The keys in the table are written as string literals
 * rather than read from ServerMessageID, so any key added here must be spelled exactly as the code
 * that logs it spells it.
 */
public class ServerMessageBundle_sv extends LogMessageBundle implements
		ServerMessageID {

	/**
	 * Each row is a two-element array of key and message text, and OJDL_MARKER_CONTENTS sits
	 * first, ahead of the numbered keys. Placeholders follow the java.text.MessageFormat style,
	 * with braces and a zero-based index. For example, OWS-04005 with the arguments "p1" and
	 * "timeout" reads "Ett fel uppstod för port: p1: timeout.". OWS-04100 uses {0} twice, so one
	 * argument appears in both places. Some entries, such as OWS-04041 and OWS-04084, are only
	 * "{0}", so the whole text comes from the caller's argument. A key that appears twice would
	 * make lookups ambiguous, so each key needs to stay unique when entries are added. Texts with
	 * a newline before {1}, such as OWS-04003 and OWS-04010, put the SOAP payload on its own line.
	 */
	static final Object[][] contents = new Object[][] {
		OJDL_MARKER_CONTENTS,
		{ "OWS-04001",
				"Systemkonfigurerad servlet-förhanterare: {0}" },
		{ "OWS-04002",
				"Management Interceptor för webbtjänster genererade ett undantag under felhantering: {0}" },
		{ "OWS-04003", "SOAP-begäran för port: {0} är:\n {1}" },
		{ "OWS-04004",
				"Fel vid avregistrering av webbtjänsten MBeans {0}" },
		{ "OWS-04005", "Ett fel uppstod för port: {0}: {1}." },
		{ "OWS-04006", "Felstackspårningen: {0}" },
		{ "OWS-04007",
				"Fel i systemkonfigurerad ejb-förhanterare: {0}" },
		{ "OWS-04008", "JAXRPC-servleten har förstörts för port: {0}." },
		{ "OWS-04009", "Management Interceptor för webbtjänster körde svarskedjan." },
		{ "OWS-04010", "SOAP-svaret för port: {0} är:\n {1}" },
		{ "OWS-04011",
				"Fel vid lösning av webbtjänstslutpunkt: {0}" },
		{ "OWS-04012",
				"Fel vid initiering av jms-avlyssnare: {0}" },
		{ "OWS-04013", "Systemkonfigurerad ejb-förhanterare: {0}" },
		{ "OWS-04014",
				"Fel i systemkonfigurerad servlet-efterbehandlare: {0}" },
		{ "OWS-04015", "Webbtjänstanropet var ett envägsanrop." },
		{ "OWS-04016", "Löser slutpunktsplats: {0}" },
		{ "OWS-04017", "JAXRPC-servleten har initierats för port:{0}." },
		{ "OWS-04018",
				"Fel vid bearbetning av soap-meddelande över jms: {0}" },
		{ "OWS-04019", "Management Interceptor för webbtjänster körde jobbkedjan." },
		{ "OWS-04020", "Fel under hanteraranrop: " },
		{ "OWS-04021", "Management Interceptor för webbtjänster körde felkedjan." },
		{ "OWS-04022",
				"Infogade felmeddelande för undantag {0}" },
		{ "OWS-04023",
				"Systemet konfigurerade servlet-efterhanteraren: {0}" },
		{ "OWS-04024",
				"Fel i systemkonfigurerad ejb-efterhanterare: {0}" },
		{ "OWS-04025",
				"Kunde inte registrera webbtjänsten MBeans för slutpunkten {0}, felet är {1}" },
		{ "OWS-04026", "Ett I/O-fel uppstod för port: {0}: {1}." },
		{ "OWS-04027", "Webbtjänsten är en ejb-webbtjänst" },
		{ "OWS-04028",
				"Ett fel uppstod när en testsida skulle visas: {0}" },
		{ "OWS-04029",
				"Fel i systemkonfigurerad servletförhanterare: {0}" },
		{ "OWS-04030", "Systemkonfigurerad ejb-efterhanterare: {0}" },
		{ "OWS-04031", "[J2EEDatabaseImplementor] dsName {0} {1} {2} {3}" },
		{ "OWS-04032", "Fel när en instans skulle skapas av målklasskonstruerare {0} {1}" },
		{ "OWS-04033", "[J2EEDatabaseImplementor] anropad metod {0} {1}" },
		{ "OWS-04034", "Fel vid JNDI-uppslagning på mål {0} {1}" },
		{ "OWS-04035", "Fel vid inställning av anslutningsmål: {0}" },
		{ "OWS-04036", "Fel vid inställning av anslutningsmål: {0} {1}" },
		{ "OWS-04037", "Fel vid skapande av mål: {0} {1}" },
		{ "OWS-04038", "{0} {1}" },
		{ "OWS-04039",
				"Fel uppstod när anslutning stängdes: {0}" },
		{ "OWS-04040", "[J2EEDatabaseImplementor]-mål {0} {1}" },
		{ "OWS-04041", "{0}" },
		{ "OWS-04042",
				"Ett fel uppstod när DD:er ((distribueringsbeskrivningar)) laddades" },
		{ "OWS-04043", "{0}" },
		{ "OWS-04044", "Den refererade wsdl-filen har ändrats, distribuera om {0}" },
		{ "OWS-04045", "Felaktigt utformad begäran: {0}" },
		{ "OWS-04046", "{0} {1}" },
		{ "OWS-04047", "Kan inte skapa xslt-transformerare" },
		{ "OWS-04048", "xslt-transformering utfördes inte" },
		{ "OWS-04049", "Fel vid skapande av mall" },
		{ "OWS-04050", "Kunde inte ladda management interceptor-kanalen för webbtjänster" },
		{ "OWS-04051", "icke-jsr109-körning" },
		{ "OWS-04052",
				"Kan inte avgöra åtgärds-id från SOAP-meddelandet." },
		{ "OWS-04053", "Kan inte tilldela webbtjänsten, kan inte läsa WSDL {0}" },
		{ "OWS-04054", "Kan inte initiera, WebServicesProcessor saknas" },
		{ "OWS-04055",
				"Fel vid radering av interceptorer {0}" },
		{ "OWS-04056", "Kan inte läsa SOAP-meddelande {0}" },
		{ "OWS-04057", "Ogiltig portkonfiguration {0}" },
		{ "OWS-04058", "Läser WSM-konfigurationsfil." },
		{ "OWS-04059",
				"Läser WSM-konfigurationsfil utan validering." },
		{ "OWS-04060", "Skriver till WSM-konfigurationsfil." },
		{ "OWS-04061", "Intern JMX-fel {0}" },
		{ "OWS-04062", "Konfigurationsfel i XML-parser {0}" },
		{ "OWS-04063", "Startar WSM konfigurationshanterare" },
		{ "OWS-04064", "Stoppar WSM konfigurationshanterare" },
		{ "OWS-04065", "Fel när standardportkonfiguration för interceptor skapades {0}  " },
		{ "OWS-04066",
				"Portinformation för tjänst saknas." },
		{ "OWS-04067", "Ett fel inträffade vid läsning av konfigurationsfilen {0}" },
		{ "OWS-04068",
				"Fel vid serialisering av standardkonfiguration {0}" },
		{ "OWS-04069",
				"Fel vid serialisering av global konfiguration för {0} interceptor {1}" },
		{ "OWS-04070",
				"Fel vid serialisering av konfiguration {0}" },
		{ "OWS-04071",
				"Okänd interceptor-konfiguration: {0}" },
		{ "OWS-04072",
				"Fel vid skrivning till konfigurationsfilen {0}" },
		{ "OWS-04073",
				"Fel vid tolkning av wsmgmt-konfigurationsfilen {0}" },
		{ "OWS-04074", "Fel vid tolkning av wsmgmt-konfigurationsfilen {0}" },
		{ "OWS-04075", "Fel vid tolkning av wsmgmt-konfigurationsfilen {0}" },
		{
				"OWS-04076",
				"port-komponent-länk: {0} tolkades som porten {1}" },
		{ "OWS-04077", "fel vid lösning av port-komponent-länk: {0} {1}" },
		{ "OWS-04078", "söker alla ejb-moduler i applikation: {0}" },
		{ "OWS-04079", "slutpunktsport hittades i ejb-paket: {0}" },
		{ "OWS-04080", "söker efter ejb-modul: {0} i applikation: {1}" },
		{ "OWS-04081", "söker efter alla webbmoduler i applikation: {0}" },
		{ "OWS-04082", "slutpunktsport hittades i webbpaketet: {0}" },
		{ "OWS-04083", "söker efter webbmodulen: {0} i applikation: {1}" },
		{ "OWS-04084", "{0}" },
		{ "OWS-04085", "{0}" },
		{ "OWS-04086", "{0}" },
		{ "OWS-04087", "Dubblettmeddelande eliminerades" },
		{ "OWS-04088", "Nytt pålitligt meddelande lagras {0}" },
		{ "OWS-04089", "Reliability Interceptor initierades" },
		{ "OWS-04090", "Reliability Interceptor initierades" },
		{ "OWS-04091", "Fel vid start av impl {0}"	},
		{ "OWS-04092", "Kan inte konfigurera parser: {0}" },
		{ "OWS-04093", "Kan inte tolka schemat: {0}" },
		{ "OWS-04094", "okänd tagg <{0}> in {1}" },
		{ "OWS-04095", "Loggar klienttransport för tjänste-ref {0} till att logga {1}" },
		{ "OWS-04096", "Läser WSM-konfigurationsfil för klient." },
		{ "OWS-04097", "Det inträffade ett fel när klientens standardportkonfiguration för interceptor {0} skapades" },
		{ "OWS-04098", "Kan inte modellera porten {0} för testsida: {1}"},
		{ "OWS-04099", "Kan inte modellera åtgärden {0} för testsida: {1}"},
		{"OWS-04100", "Det gick inte att hitta den leverantörsport som är associerad med servleten {0}. Kontrollera att <provider-name>{0}</provider-name> står med i filen oracle-webservices.xml."},
		{"OWS-04101", "Kunde inte lägga till dynamisk leverantörsslutpunkt. Kontrollera att tjänstenamnet {0} och portnamnet {1} är unika. De anges som argument till metoden ProviderConfig.addService() eller i den slutpunkt som är associerad med WSDL."},
		{"OWS-04102", "Kunde inte konfigurera dynamisk leverantörsslutpunkt över kluster p.g.a. undantag {0}"},
		{"OWS-04103", "Okänt element, <{0}>, i deskriptorn: {1}"},
		{"OWS-04104", "Konfigurationen i oracle-webservices.xml refererar till en webbtjänstbeskrivning med namnet \"{0}\", men det finns ingen webbtjänstbeskrivning med det aktuella namnet i webservices.xml."},
		{"OWS-04105", "Den sista WSDL-sökvägen \"{0}\" kan inte tolkas som en URL-adress: {1}"},
		{"OWS-04106", "Värdet för elementet med namnet \"{0}\" ({1}) i {2} är ogiltigt. Godkända värden finns i XML-schemat för deskriptorn."},
		{"OWS-04107", "Den proprietära implementeringstypen anges inte."},
		{"OWS-04108", "Ett fel påträffades vid försök att skriva körningskonfigurationen för webbtjänstslutpunkten med namnet \"{0}\": {1}"},
		{"OWS-04109", "SOAP-felet för porten {0} är:\n {1}" },
		{"OWS-04110", "Fel vid nedladdning av import: ogiltig URL-adress." },
		{"OWS-04111", "Ingen proxyinformation är angiven, extern nedladdning av importer kan misslyckas." },
		{"OWS-04112", "Ogiltig frågesträng" }
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see oracle.j2ee.ws.common.LogMessageBundle#getContents()
	 */
	protected Object[][] getContents() {
		// Returns the shared static array itself, not a copy, so every caller and every bundle
		// instance sees the same rows, and the array is built once when the class loads.
		return contents;
	}
}
