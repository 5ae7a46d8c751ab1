/*
 * Supplies the Norwegian text for the server's log and error messages OWS-04001 through OWS-04112
 * as a table that maps each key to its text. One static contents array holds every row, and
 * getContents hands that array to the inherited LogMessageBundle code. Each message row pairs an
 * ID with a pattern whose {0} and {1} slots are filled from arguments given when the message is
 * reported. A pattern's slot count should therefore match what callers pass for that ID. The first
 * row is a marker entry taken from OJDL_MARKER_CONTENTS rather than a message.
 */
package oracle.j2ee.ws.server;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * Holds no instance state and defines no constructor, so the implicit no-argument constructor is
 * used and every instance returns the same shared table. OJDL_MARKER_CONTENTS is reached through
 * this class's own name. In Java that makes it a static member inherited from LogMessageBundle,
 * from ServerMessageID, or from one of their supertypes. To add a message, append a row to
 * contents under a new OWS ID. The key string is the only link between a row and its ID, so a typo
 * in a key attaches the text to a different ID.
 */
public class ServerMessageBundle_no extends LogMessageBundle implements
    ServerMessageID
{
    /**
     * Static and package-private, so it is built once when the class is initialized and is
     * readable by other classes in oracle.j2ee.ws.server. Every message row has exactly two
     * elements, the ID and then the pattern, written with indexed placeholders in the
     * java.text.MessageFormat style. For example, formatting OWS-04026 with "OrderPort" and
     * "Connection reset" gives "Det oppstod en I/U-feil for porten: OrderPort: Connection reset."
     * OWS-04100 uses {0} twice, so one servlet name fills both spots. Rows such as OWS-04041 are
     * only "{0}", so their whole text comes from the argument. In that style a single quote opens
     * a quoted section, so an apostrophe in new text must be doubled.
     */
    static final Object[][] contents = { ServerMessageBundle_no.OJDL_MARKER_CONTENTS, { "OWS-04001", "Systemkonfigurert forhåndsbehandler for servlet: {0}" },
                                         { "OWS-04002", "Behandlingsavbryter for Web-tjenester har generert et unntak under feilhåndtering: {0}" }, { "OWS-04003", "SOAP-forespørselen for porten: {0} er:\n{1}" },
                                         { "OWS-04004", "Kan ikke oppheve registrering av Web-tjenesten MBeans {0}" },
                                         { "OWS-04005", "Det oppstod en feil for porten: {0}: {1}." }, { "OWS-04006", "Feil ved stakksporing: {0}" },
                                         { "OWS-04007", "Feil ved systemkonfigurert ejb-forhåndsbehandler: {0}" }, { "OWS-04008", "JAXRPC-servleten er ødelagt for porten: {0}." },
                                         { "OWS-04009", "Behandlingsavbryteren for Web-tjenestene kjørte svarkjede." },
                                         { "OWS-04010", "SOAP-svar for porten: {0} er:\n{1}" }, { "OWS-04011", "Feil ved løsing av sluttpunkt for Web-tjeneste: {0}" },
                                         { "OWS-04012", "Feil ved initialisering av jms-lyttere: {0}" }, { "OWS-04013", "Systemkonfigurert ejb-forhåndsbehandler: {0}" },
                                         { "OWS-04014", "Feil i systemkonfigurert servlet-etterbehandler: {0}" },
                                         { "OWS-04015", "Starten av Web-tjenesten var enveis." }, { "OWS-04016", "Løser sluttpunktplassering: {0}" },
                                         { "OWS-04017", "JAXRPC-servleten er initialisert for porten: {0}." },
                                         { "OWS-04018", "Feil ved behandling av soap-melding over jms: {0}" },
                                         { "OWS-04019", "Behandlingsavbryteren for Web-tjenester kjørte forespørselskjeden." },
                                         { "OWS-04020", "Feil ved behandlerstart:" },
                                         { "OWS-04021", "Behandlingsavbryter for Web-tjenester kjørte feilkjeden" },
                                         { "OWS-04022", "Satt inn feilmelding for unntak {0}" }, { "OWS-04023", "Systemkonfigurert servlet-etterbehandler: {0}" },
                                         { "OWS-04024", "Feil i systemkonfigurert ejb-etterbehandler: {0}" },
                                         { "OWS-04025", "Kan ikke registrere Web-tjenesten MBeans for sluttpunkt: {0} feilen er: {1}" },
                                         { "OWS-04026", "Det oppstod en I/U-feil for porten: {0}: {1}." },
                                         { "OWS-04027", "Web-tjenesten er en ejb-Web-tjeneste" }, { "OWS-04028", "Det oppstod en feil ved forsøk på å vise testsiden: {0}" },
                                         { "OWS-04029", "Feil i systemkonfigurert servlet-forhåndsbehandler: {0}" },
                                         { "OWS-04030", "Systemkonfigurert ejb-etterbehandler: {0}" }, { "OWS-04031", "[J2EEDatabaseImplementor] dsName {0} {1} {2} {3}" },
                                         { "OWS-04032", "Feil ved oppstart av målklassekonstruktøren {0} {1}" }, { "OWS-04033", "[J2EEDatabaseImplementor]-metode startet {0} {1}" },
                                         { "OWS-04034", "Feil ved JNDI-oppslag på målet {0} {1}" }, { "OWS-04035", "Feil ved angivelse av tilkoblingsmålet: {0}" },
                                         { "OWS-04036", "Feil ved angivelse av tilkoblingsmålet: {0} {1}" }, { "OWS-04037", "Feil ved oppretting av målet: {0} {1}" },
                                         { "OWS-04038", "{0} {1}" }, { "OWS-04039", "Feil ved lukking av tilkoblingen: {0}" },
                                         { "OWS-04040", "[J2EEDatabaseImplementor]-mål {0} {1}" }, { "OWS-04041", "{0}" },
                                         { "OWS-04042", "Det oppstod en feil ved lasting av DD-ene" }, { "OWS-04043", "{0}" },
                                         { "OWS-04044", "Den refererte wsdl-filen er endret. Implementer {0} på nytt" }, { "OWS-04045", "Misformet forespørselmelding: {0}" },
                                         { "OWS-04046", "{0} {1}" }, { "OWS-04047", "Kan ikke opprette xslt-transformer" },
                                         { "OWS-04048", "xslt-transformering mislyktes" }, { "OWS-04049", "Feil ved oppretting av malen" },
                                         { "OWS-04050", "Kan ikke laste pipeline for behandlingsavbryter for Web-tjenester" }, { "OWS-04051", "ingen jsr109-kjøretid" },
                                         { "OWS-04052", "Kan ikke fastsette operasjons-ID fra SOAP-melding." },
                                         { "OWS-04053", "Kan ikke klargjøre Web-tjeneste, kan ikke lese WSDL {0}" },
                                         { "OWS-04054", "Kan ikke initialisere, manglende Web-tjenesteprosessor" }, { "OWS-04055", "Feil ved sletting av avbrytere {0}" },
                                         { "OWS-04056", "Kan ikke lese SOAP-melding {0}" }, { "OWS-04057", "Ugyldig portkonfigurasjon {0}" },
                                         { "OWS-04058", "Leser WSM-konfigurasjonsfil." }, { "OWS-04059", "Leser WSM-konfigurasjonsfil uten validering." },
                                         { "OWS-04060", "Skriver WSM-konfigurasjonsfil." }, { "OWS-04061", "Intern JMX-feil {0}" },
                                         { "OWS-04062", "Konfigurasjonsfeil i XML-analysator {0}" }, { "OWS-04063", "Starter WSM-konfigurasjonsstyrer" },
                                         { "OWS-04064", "Stopper WSM-konfigurasjonsstyrer" }, { "OWS-04065", "Feil ved oppretting av standard portkonfigurasjon for avbryter {0}" },
                                         { "OWS-04066", "Manglende portinformasjon for tjeneste." },
                                         { "OWS-04067", "Feil ved lesing av konfigurasjonsfilen {0}" }, { "OWS-04068", "Feil ved serialisering av standardkonfigurasjon {0}" },
                                         { "OWS-04069", "Feil ved serialisering av global konfigurasjon for {0} avbryter {1}" }, { "OWS-04070", "Feil ved serialisering av konfigurasjon {0}" },
                                         { "OWS-04071", "Ukjent avbryterkonfigurasjon: {0}" }, { "OWS-04072", "Feil ved skriving av konfigurasjonsfil {0}" },
                                         { "OWS-04073", "Feil ved analyse av wsmgmt-konfigurasjonsfil {0}" }, { "OWS-04074", "Feil ved analyse av wsmgmt-konfigurasjonsfil {0}" },
                                         { "OWS-04075", "Feil ved analyse av wsmgmt-konfigurasjonsfil {0}" }, { "OWS-04076", "port-komponent-kobling: {0} løst til port: {1}" },
                                         { "OWS-04077", "feil ved løsing av port-komponent-kobling: {0} {1}" }, { "OWS-04078", "ser på alle ejb-moduler i program: {0}" },
                                         { "OWS-04079", "fant sluttpunktport i ejb-pakke: {0}" }, { "OWS-04080", "søker etter ejb-modul: {0} i program: {1}" },
                                         { "OWS-04081", "ser på alle Web-moduler i program: {0}" }, { "OWS-04082", "fant sluttpunktport i Web-pakke: {0}" },
                                         { "OWS-04083", "søker etter Web-modul: {0} i program: {1}" }, { "OWS-04084", "{0}" }, { "OWS-04085", "{0}" }, { "OWS-04086", "{0}" },
                                         { "OWS-04087", "Duplisert melding er eliminert" }, { "OWS-04088", "Ny pålitelig melding lagres {0}" },
                                         { "OWS-04089", "Pålitelighetsavbryter ble initialisert" }, { "OWS-04090", "Pålitelighetsavbryter ble initialisert" },
                                         { "OWS-04091", "Feil ved start av impl {0}" }, { "OWS-04092", "Kan ikke konfigurere analysator: ({0})" },
                                         { "OWS-04093", "Kan ikke analysere skjemaet: {0}" }, { "OWS-04094", "ukjent kode <{0}> i {1}" },
                                         { "OWS-04095", "Logger klienttransport for tjenestereferanse {0} til logg {1}" },
                                         { "OWS-04096", "Leser konfigurasjonsfil for klient-WSM." },
                                         { "OWS-04097", "Feil ved oppretting av standard klientportkonfigurasjon for avbryter {0}" },
                                         { "OWS-04098", "Kan ikke modellere porten {0} for testsiden {1}" },
                                         { "OWS-04099", "Kan ikke modellere operasjonen {0} for testsiden {1}" },
                                         { "OWS-04100",
                                           "Finner ikke leverandørport som er tilknyttet servleten med navnet {0}. Kontroller at <leverandørnavn>{0}</leverandørnavn> finnes i oracle-webservices.xml."
                                         },
                                         { "OWS-04101",
                                           "Kan ikke legge til dynamisk leverandørsluttpunkt. Kontroller at tjenestenavnet {0} og portnavnet {1} er unikt. De er angitt som argumenter til ProviderConfig.addService()-metoden eller i sluttpunktet som er tilknyttet WSDL."
                                         },
                                         { "OWS-04102",
                                           "Kan ikke konfigurere dynamisk leverandørsluttpunkt for hele klyngen på grunn av unntak {0}"
                                         }, { "OWS-04103", "Ukjent element <{0}> i deskriptoren {1}" },
                                         { "OWS-04104",
                                           "Konfigurasjonen oracle-webservices.xml refererer en Web-tjenestebeskrivelse med navnet {0}, men det finnes ingen Web-tjenestebeskrivelse med det navnet i webservices.xml."
                                         },
                                         { "OWS-04105",
                                           "Den endelige WSDL-banen {0} kan ikke analyseres som en URL: {1}"
                                         },
                                         { "OWS-04106",
                                           "Verdien på elementet med navnet {0} ({1}) i {2} er ugyldig. Du finner godkjente verdier i XML-skjemaet for denne deskriptoren."
                                         },
                                         { "OWS-04107", "Den rettighetsbeskyttede implementeringstypen er ikke angitt." },
                                         { "OWS-04108",
                                           "Det oppstod en feil ved forsøk på å skrive kjøretidskonfigurasjonen for Web-tjenestesluttpunktet med navnet {0}: {1}"
                                         }, { "OWS-04109", "SOAP-feilen for porten {0} er:\n{1}" },
                                         { "OWS-04110", "Feil ved nedlasting av import: Ugyldig URL" },
                                         { "OWS-04111", "Proxy-informasjonen er ikke angitt, eksterne importnedlastinger kan mislykkes." },
                                         { "OWS-04112", "ugyldig spørrestreng" } };
    
    /**
     * Returns the static contents array itself rather than a copy, so every call and every
     * instance receives the same object. Anything written into it therefore changes what later
     * lookups see. Rows whose text is identical but whose IDs differ are separate entries, each
     * reachable only by its own key. Examples are OWS-04073 to OWS-04075, and OWS-04089 with
     * OWS-04090. Editing one of them leaves the others unchanged. The ordering of rows carries no
     * meaning here; the marker row simply comes first and the message rows follow in ascending ID
     * order.
     */
    protected Object[][] getContents()
    {
        // Returning the field rather than building the table inside this method means the arrays
        // are allocated once, at class initialization, instead of on each call.
        return contents;
    }
}
